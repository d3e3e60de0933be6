package sunw.jdt.mail.comp.folder;

import java.awt.Container;
import java.io.IOException;
import java.util.Enumeration;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.comp.util.MessageSelection;
import sunw.jdt.mail.event.FlagChangedEvent;
import sunw.jdt.mail.event.FlagChangedListener;
import sunw.jdt.util.props.JDTPropertyChangeEvent;
import sunw.jdt.util.props.JDTPropertyChangeListener;

/**
 * Keeps the view's header list in step with changes to the deleted flag. It also rebuilds the view
 * when "mailview.headers" changes.
 */
class FolderDisplayController implements FlagChangedListener, JDTPropertyChangeListener {
    FolderView view;

    FolderDisplayController(FolderView fc) {
	view = fc;
    }


    public void flagChanged(FlagChangedEvent flagEvent) {
	try {
	    // Only a difference in the DELETED flag counts; any other flag change is ignored.
	    Message msg = flagEvent.getMessage();
	    if (((flagEvent.getFlags() ^ msg.getFlags()) & Message.DELETED)  != 0) {
		Message[] messages = new Message[1];
		messages[0] = msg;
		// The message's current deleted bit decides whether the header is removed or re-inserted.
		if ((msg.getFlags() & Message.DELETED) != 0) {
		    try {
			removeDeletedMessages(new MessageSelection(messages, 0));
		    } catch (Exception e) {
			System.out.println("Error updating folder view headers." +
			    e.getMessage());
		    }
		} else {
		    try {
			addUndeletedMessages(new MessageSelection(messages, 0));
		    } catch (Exception e) {
			System.out.println("Error updating folder view headers." +
			    e.getMessage());
		    }
		}
	    }
	} catch (MessagingException me) {
	    System.out.println("Messaging exception changing flag: " + me.getMessage());
	}
    }

    // Adds back to the header list a set of messages that were previously
    // deleted, then restores the selection.
    public void addUndeletedMessages(MessageSelection selection)
      throws MessagingException, IOException {
	if (view.folder == null)
	    return;

	if (selection == null)
	    return;

	Message[] messages = selection.getMessages();

	/* store the selection so we can reset after the add */
	Message selectedMessage = selection.getCurrentMessage();

	/* XXX should be inserting the messages intelligently */
	for (int i = 0 ; i < messages.length ; i++)
	    view.headerList.insertHeader(messages[i].getMessageNumber(),
		messages[i].getFlags());

	// The count label is refreshed before the saved current message is re-selected.
	view.updateMessageCountLabel();

	if (selectedMessage != null) {
	    Message [] msg = new Message[1];
	    msg[0] = selectedMessage;
	    view.setMessageSelection(new MessageSelection(msg, 0));
	}
    }

    // Removes a set of deleted messages from the header list.
    // Afterwards the view's next message is selected, or its previous
    // message if there is no next one.
    public void removeDeletedMessages(MessageSelection selection)
	throws MessagingException, IOException {
	if (view.folder == null)
	    return;

	if (selection == null)
	    return;

	int i;

	Message[] messages = selection.getMessages();

    Message messageToSelect;

    // The next message, or the previous one if there is no next, is chosen before any header is
    // deleted. If neither exists, a selection holding a single null message is set.
    if ((messageToSelect = view.getNextMessage()) == null)
        messageToSelect = view.getPrevMessage();

	for (i = 0 ; i < messages.length ; i++) {
	    view.headerList.deleteHeader(messages[i]);
	}

	Message [] msg = new Message[1];
	msg[0] = messageToSelect;
	view.setMessageSelection(new MessageSelection(msg, 0));
    }

    /**
     * The rebuild runs at most once per event, on the first "mailview.headers" entry. All other
     * properties are skipped.
     */
    public void jdtPropertyChange(JDTPropertyChangeEvent pe) {
	Enumeration en = pe.getChangedProperties();

	while (en.hasMoreElements()) {
	    String propName = (String)en.nextElement();

	    if (!propName.equals("mailview.headers"))
		continue;
	    // The message selection is saved before setupGUI. The folder selection is re-applied to
	    // refill the rebuilt list, and then the saved messages are selected again.
	    MessageSelection ms = view.getMessageSelection();

	    view.setupGUI();
	    view.setFolderSelection(view.getFolderSelection());
	    view.setMessageSelection(ms);

	    ((Container)view.headerList).validate();
	    view.doLayout();
	    view.validate();
	    return;
	}
    }
}
