/*
 * Registration and notification contract for sources of AliasEvents.
 */
package sunw.jdt.mail.ui;

public interface AliasEventBroadcaster {

    public void addAliasListener(AliasListener aliasListener);	    
    public void removeAliasListener(AliasListener aliasListener);
    public void notifyAliasListeners(AliasEvent aliasEvent);
}
