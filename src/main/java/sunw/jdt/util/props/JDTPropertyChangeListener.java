package sunw.jdt.util.props;

import java.util.EventListener;

/**
 * Told about user settings saved into a JDTBoundProperties.
 */
public interface JDTPropertyChangeListener extends EventListener {
    public void jdtPropertyChange(JDTPropertyChangeEvent e);
}
