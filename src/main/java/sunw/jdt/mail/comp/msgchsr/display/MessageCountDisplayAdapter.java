/*
 * Contract for a component showing five message counts (total, displayed, deleted, new and
 * current), each with its own getter and setter.
 */
package sunw.jdt.mail.comp.msgchsr.display;

import java.awt.Component;

public interface MessageCountDisplayAdapter
{
    public Component getComponent();
    public int getTotal();
    public void setTotal(int value);
    public int getDisplayed();
    public void setDisplayed(int value);
    public int getDeleted();
    public void setDeleted(int value);
    public int getNew();
    public void setNew(int value);
    public int getCurrent();
    public void setCurrent(int value);
    /**
     * The parameter order here is total, displayed, current, new, deleted, which differs from the
     * order of the getters.
     */
    public void setCounts(int total, int displayed, int current, 
			  int _new,   int deleted)
;
}
