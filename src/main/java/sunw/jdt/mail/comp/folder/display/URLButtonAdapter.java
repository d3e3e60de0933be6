package sunw.jdt.mail.comp.folder.display;

import java.awt.Component;

import sunw.jdt.mail.URLName;

/**
 * This provides a mapping between a button and it's associated URL
 * and label.
 *
 */
public interface URLButtonAdapter {

    /** For ease in putting the bar into a hierachy */
    Component getComponent();

    /**
     * Return the URL Name associated with this button.
     */
    URLName getURL();
}
