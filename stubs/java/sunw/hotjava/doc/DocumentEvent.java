/*
 * Stand-in for sunw.hotjava.doc.DocumentEvent of the HotJava HTML browser bean (another program,
 * not available): an event that the stand-in bean hands to processDocumentEvent.
 */
package sunw.hotjava.doc;

import java.util.EventObject;

/**
 * A document event: id 1002 means a link was activated, with a NamedLink as argument.
 */
public class DocumentEvent extends EventObject {
    int id;
    Object argument;

    public DocumentEvent(Object source, int id, Object argument) {
	super(source);
	this.id = id;
	this.argument = argument;
    }

    public int getID() {
	return id;
    }

    public Object getArgument() {
	return argument;
    }
}
