/*
 * Contract that lets a properties dialog track, collect, revert and explain a page's changes.
 */
package sunw.jdt.mail.ui;

import java.net.URL;
import java.util.Enumeration;

public interface PropSheetControl {
    public void setDirty(int which);
    public boolean isDirty();
    public Enumeration getChangedProps();
    public void clean();
    public void resetPropsToDefault();
    public URL getHelpURL();
}
