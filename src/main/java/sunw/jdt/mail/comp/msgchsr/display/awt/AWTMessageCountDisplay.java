/*
 * Label that shows message counts as localized text. Every setter stores its value and calls
 * update, which rebuilds the text and resizes the label.
 */
package sunw.jdt.mail.comp.msgchsr.display.awt;

import java.awt.Component;
import java.awt.Label;

import sunw.jdt.mail.comp.msgchsr.display.MessageCountDisplayAdapter;
import sunw.jdt.mail.ui.MailResource;

public class AWTMessageCountDisplay extends Label
    implements MessageCountDisplayAdapter
{
    /**
     * -1 marks a count as not yet known; while total is negative, update shows the "none" message.
     */
    private int total		= -1;
    private int _new		= -1;
    private int displayed	= -1;
    private int deleted		= -1;
    private int count		= -1;

    public AWTMessageCountDisplay() {
	super();
	update();
    }

    public Component getComponent() {
	return this;
    }

    public int getTotal() {
	return total;
    }

    public void setTotal(int value) {
	total = value;
	update();
    }

    public int getDisplayed() {
	return displayed;
    }

    public void setDisplayed(int value) {
	displayed = value;
	update();
    }

    public int getDeleted() {
	return deleted;
    }

    public void setDeleted(int value) {
	deleted = value;
	update();
    }

    public int getNew() {
	return _new;
    }

    public void setNew(int value) {
	_new = value;
	update();
    }

    public int getCurrent() {
	return count;
    }

    public void setCurrent(int value) {
	count = value;
	update();
    }

    public void setCounts(int total, int displayed, int count, int _new,
			  int deleted)
    {
	this.total = total;
	this.displayed = displayed;
	this.count = count;
	this._new = _new;
	this.deleted = deleted;
	update();
    }

    /**
     * The text includes only current, displayed and new. Total acts only as a negative-or-not
     * switch, and the deleted count is not shown.
     */
    private void update() {
	String msg;
	if (total < 0)
	    msg = MailResource.getString("mailview.message.count.none", true);
	else {
	    final String msgs[] = {"mailview.message.count",
				   "mailview.message.count.noselection"};
	    final Object[] values = {new Integer(count),
				     new Integer(displayed),
				     new Integer(_new)};
	    // A current count above zero selects the normal message; zero or less selects the
	    // no-selection variant.
	    msg = MailResource.getString((count > 0)?
					 msgs[0] : msgs[1],
					 values, true);
	}
	setText(msg);
	// Resizing to the preferred size after setText lets the label grow or shrink to fit the new
	// text.
	setSize(getPreferredSize());
	validate();
    }
}
