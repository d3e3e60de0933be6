/*
 * Callback that receives each AliasEvent from a broadcaster.
 */
package sunw.jdt.mail.ui;

import java.util.EventListener;

public interface AliasListener extends EventListener {
    
    public void aliasActionPerformed(AliasEvent event);
}
