/*
 * Exposes an AWT component plus a URLName that callers can read and replace.
 */
package sunw.jdt.mail.comp.store.display.util;

import java.awt.Component;

import sunw.jdt.mail.URLName;

public interface URLInfoAdapter 
{   
    public Component getComponent();
    
    public URLName getURL();

    public void setURL(URLName url);
}
