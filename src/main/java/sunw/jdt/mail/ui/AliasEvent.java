/*
 * AWT event sent by the alias dialog, with id TO or CC, carrying one string read through
 * getShortName.
 */
package sunw.jdt.mail.ui;

import java.awt.AWTEvent;

public class AliasEvent extends AWTEvent {

    public static final int TO = 2000;
    public static final int CC = 2001;

    /**
     * Holds either an alias short name or a plain address, depending on the sender.
     */
    private String shortName;

    public AliasEvent(Object source, int id) {
	super(source, id);
    }	
    
    public void setShortName(String shortName) {
	this.shortName = shortName;
    }

    public String getShortName() {
	return shortName;
    }
}
