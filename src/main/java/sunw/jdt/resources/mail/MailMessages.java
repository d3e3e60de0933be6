package sunw.jdt.resources.mail;

import sunw.jdt.util.misc.JDTListResourceBundle;

/**
 * Key-to-text table for the mail screens: titles, dialog bodies, tooltips, status lines, help
 * paths and a few settings kept as strings. Code looks up a value by its dotted key, so renaming a
 * key breaks every lookup that still uses the old name. Changing only the text on the right is
 * safe for lookups.
 */
public class MailMessages extends JDTListResourceBundle {
    /**
     * Every row must hold exactly two elements: a String key and then its value. The trailing
     * comma inside the cancel notice row and the comment inside the compose label row do not add
     * an element. Java ignores a final comma in an array initializer, so those rows still have two
     * entries. A row with one element or three would break any code that reads the pairs by
     * position.
     */
    static final private Object[][] contents = {
		// LOCALIZE THIS

        { "mail.login.title", "Log In to Mail Server" },
        { "mail.login.label", "Log In" },
        { "mail.cancel.label", "Cancel" },
        { "mail.help.label", "" },
        { "mail.hostname.label", "Mail Server:" },
        { "mail.username.label", "Username:" },
        { "mail.password.label", "Password:" },
        { "mail.init.title", "Initializing" },
        { "mail.init.message", "Initializing MailView, please wait ..." },
        { "mail.init_folders.message", "Initializing folders, please wait ..." },
	{ "mailview.folder.close.msg", "Closing unused folder: {0} ..." },
	{ "mailview.folder.expunge.msg", "Destroying deleted messages in folder: {0} ..." },
	{ "mailview.folder.change.msg", "Viewing Folder: {0} ..." },
	
	{ "mailview.folder.close.exception.title", 	  "Unable to close folder" },
	{ "mailview.folder.close.exception.msg",	  "The folder \"{0}\" could not be closed\ndue to a problem communicating with\nthe mail server.\n\nDeleted messages may not have been\ndestroyed." },
	
	{ "mailview.folder.expunge.exception.title",  "Unable to destroy deleted messages" },
	{ "mailview.folder.expunge.exception.msg",    "Deleted messages in the folder \"{0}\"\ncould not be destroyed due to a problem\ncommunicating with the mail server." },
	
	{ "mail.undelete.msg",                        "Undeleting message ..." },
	{ "mail.delete.msg",                          "Deleting message ..." },
	{ "mail.save.msg",                            "Saving message ..." },

        { "mail.inbox.label", "Inbox" },
        { "mail.deleted.label", "Trash" },
        { "mail.sent.label", "Sent Mail" },
	{ "mailview.store.unconnected.label",	"(Not Connected)" }, //MOVE TO PROPS
        { "mail.comp.store.group.default.label", "Mail Stores" }, //MOVE TO PROPS
        { "mailview.store.connected.label", "{0}@{1} ({2})" },//MOVE TO PROPS
	{ "mail.append.msg", "Appending message to folder: {0}..." },

        // Progress strings for reconnecting and opening message stores
	{ "mail.store.reconnect.progress.title", "Reconnecting to Message Store" },
	{ "mail.store.reconnect.progress.msg", "Re-initializing message store..." },
	{ "mail.store.open.folder.title", "Opening Folder" },
	{ "mail.store.open.folder.msg", "Please wait..." },
	{ "mail.store.open.title", "Opening Message Store" },
	{ "mail.store.open.msg", "Initializing message store..." },

        { "mail.comp.folder.bookmarks.help", "View folder \"{0}\" on {1}" },
        { "mail.comp.store.label.format", "{0}@{1} ({2})" },

	{ "mail.comp.store.label.default", 			 "Default Store" }, 

        /** Error message displayed when the folder pointed to a folder button is
         * not found
         */
	{ "mailview.bookmarks.outdated.title", "Outdated Folder Button" }, 
	{ "mailview.bookmarks.outdated.msg",   "The Folder for this Folder Button could not be found.\nDo you want to remove the Folder Button?" },

        /* Error cause string prepended to mesg exception strings */
	{ "mailview.error.title", "Mail Box Exception" }, 

	/** Error message displayed when the mail folder cannot be opened
	  */
	{ "mailview.store.error.folderOpen.title", "Cannot Open Selected Folder" }, 
	{ "mailview.store.error.folderOpen.msg",   "The folder you selected cannot be opened.\nContinue using the folders\nthat you can open.  Report the problem\nfolder to your system administrator.\n" },
	
	/**	Error message displayed when the Inbox Folder does not connect */
	{ "mailview.store.error.inboxMonitor.title", "Error in Inbox Folder" }, 
	{ "mailview.store.error.inboxMonitor.msg",   "Incoming messages cannot be displayed\nin your Inbox folder. Click the Inbox\ntab to restore the folder.  If that doesn't\nwork, log completely out of your system, then\nlog back in.  Restart MailView and click on the\nInbox tab.  Contact your system administrator\nif the problem continues." },

	/** Error message displayed when we cannot get a folder or cannot list all folder */
	{ "mailview.store.error.connection.title", "Cannot Access Mail Folders" }, 
	{ "mailview.store.error.connection.msg",   "Your mail folders cannot be opened.\nThere may be a problem connecting to the server.\nPlease try your request again." },
	
        /**
         * Notice title string; 
         * Mesg for the notice string is displayed in the recipients Label
         */
        { "mail.notice.title", "MailView - {0}" },

    
        /** @serial Title of error dialog when obtaining user authentication info.
         */
	{ "mail.authinfo.error.info.title", "Enter Account Information" }, 
        /** @serial First line of the message box content for login error.
         */
	{ "mail.authinfo.error.info.msg1", "Additional information is required to access\nyour account. Please provide the following\ninformation:\n" },
        /** @serial Second line of the message box content for login error.
         */
	{ "mail.authinfo.error.info.msg2", "If you do not know the correct entries,\nask your system administrator." },
        /** @serial The 'hostname' informaton category
         */
	{ "mail.authinfo.error.info.hostname", "a host name" }, 
        /** @serial The 'username' information category
         */
	{ "mail.authinfo.error.info.username", "a user name" }, 
        /** @serial Title of error dialog when login fails.
         */
	{ "mail.authinfo.error.failed.title", "Unable to Login to Mail" },
        /** @serial Message box content for store connect error.
         */
	{ "mail.authinfo.error.failed.msg", "Your attempt to login to the message\nstore failed.\n\nPlease try again." },    
    
        /**
         * Text displayed in the 'Next' button tooltip
         */
        { "mailview.button.next.help", "Next Message" },

        /**
         * Text displayed in the 'Prev' button tooltip
         */
        { "mailview.button.prev.help", "Previous Message" },


        /**
         * Text displayed in the 'Reply' button tooltip
         */
        { "mailview.button.reply.help", "Reply to Sender" },


        /**
         * Text displayed in the 'Forward' button tooltip
         */
        { "mailview.button.forward.help", "Forward Message" },

        /**
         * Text displayed in the 'Save' button tooltip
         */
        { "mailview.button.save.help", "Move to Mail Folder" },


        /**
         * Text displayed in the 'Savetoinbox' button tooltip
         */
        { "mailview.button.savetoinbox.help", "Move Message to Inbox" },


        /**
         * Text displayed in the 'Print' button tooltip
         */
        { "mailview.button.print.help", "Print Message" },

        /**
         * Text displayed in the 'Compose' button tooltip
         */
        { "mailview.button.compose.help", "Compose New Message" },


        /**
         * Text displayed in the 'Undelete' button tooltip
         */
        { "mailview.button.undelete.help", "Retrieve Deleted Message" },


        /**
         * Text displayed in the 'Cal' button tooltip
         */
        { "mailview.button.cal.help", "Add Attached Appointment to Calendar" },


        /**
         * Text displayed in the 'Dex' button tooltip
         */
        { "mailview.button.dex.help", "Add Sender to Personal Address List" },


        /**
         * Text displayed in the 'Address' button tooltip
         */
        { "mailview.button.address.help", "Open Personal Address List" },


        /**
         * Text displayed in the 'Delete' button tooltip
         */
        { "mailview.button.delete.help", "Delete Message" },

        /**
         * Text displayed in the 'Search' button tooltip
         */
        { "mailview.button.search.help", "Find Messages" },
	
	/**
 	 * Tooltip for the 'help' button
	 */
        { "mailview.button.help.help", "Help" }, 

	/**
 	 * Tooltip for the properties button
	 */
        { "mailview.button.props.help", "Set Properties" }, 

	/**
  	 * Tooltip for the cancel button of the compose panel
	 */
	{ "mailview.button.cancel.help", "Cancel and Discard Message" },

	/**
 	 * Tooltip for the include button of the compose panel
	 */
	{ "mailview.button.include.help", "Include Text of Selected Message" },


	/**
 	 * Tooltip for the reply all button of the compose panel
	 */
	{ "mailview.button.reply_all.help", "Reply to All Recipients of Selected Message" },

	/**
 	 * Tooltip for the signature button of the compose panel
	 */
	{ "mailview.button.sig.help", "Add Signature" },

	/**
 	 * Tooltip for the send button of the compose panel
	 */
	{ "mailview.button.send.help", "Send This Message" },

	/**
 	 * Tooltip for the delete_att button of the compose panel
	 */
	{ "mailview.button.delete_att.help", "Delete Selected Attachment" },

	/**
 	 * Tooltip for the attach button of the compose panel
	 */
	{ "mailview.button.attach.help", "Add Attachment" },

	/**
 	 * Tooltip for the close button
	 */
	{ "mailview.button.close.help", "Close" },

	/**
	 * Tooltip for the sending charset button
	 */
	{ "mailview.button.sendingcharset.help", "Send Message in Charset" },

	/**
	 * Tooltip for the viewing charset button
	 */
	{ "mailview.button.viewingcharset.help", "View Message in Charset" },


	/**
 	 * Tooltip for the save attachment
	 */
	{ "mailview.button.save_attachment.help", "Save Attachment" },

	/**
 	 *Tooltip for the print attachment
	 */
	{ "mailview.button.print_attachment.help", "Print Attachment" },

        /**@string The name of "Date" column in the header list table.
         */
        { "mailview.header.date.label", "Date" },

        /**@string text to be displayed in the "Date & Flags" column header
         */
        { "mailview.header.date&flags.label", "Date" },

        /**@string text to be displayed in the "Flags & Date" column header
         */
        { "mailview.header.flags&date.label", "Date" },

        /**@string The name of "Flags" column in the header list table.
         */
        { "mailview.header.flags.label", "!" },

        /**@string The name of "From" column in the header list table.
         */
        { "mailview.header.from.label", "From" },

        /**
         * The name of "Message number" table column in the header list.
         */
        { "mailview.header.msgno.label", "#" },

        /**
         * The name of "To" column in the header list table.
         */
        { "mailview.header.to.label", "To" },

        /**
         * The name of "Size" column in the header list table.
         */
        { "mailview.header.size.label", "Size" },

        /**
         * The name of "Subject" column in the header list table.
         */
        { "mailview.header.subject.label", "Subject" },

        /**
         * Tooltip for the "Date" column header.
         */
        { "mailview.header.date.help", "Sort By Date" },

        /**
         * Tooltip for the "Date" column header.
         */
        { "mailview.header.date&flags.help", "Sort By Date" },

        /**
         * Tooltip for the "Date" column header.
         */
        { "mailview.header.flags&date.help", "Sort By Date" },

        /**
         * Tooltip for the "From" column header.
         */
        { "mailview.header.from.help", "Sort By Sender" },

        /**
         * Tooltip for the "#" column header.
         */
        { "mailview.header.msgno.help", "Sort By Message Number" },

        /**
         * Tooltip for the "To" column header.
         */
        { "mailview.header.to.help", "Sort By Recipient" },

        /**
         * Tooltip for the "Size" column header.
         */
        { "mailview.header.size.help", "Sort By Message Size" },

        /**
         * Tooltip for the "Subject" column header.
         */
        { "mailview.header.subject.help", "Sort By Subject" },

	/**
	 * Status message to be displayed in the status bar when a message is being loaded
	 */
	 { "mailview.status.loadingmessage", "Loading selected message..." },
	/**
	 * Status message to indicate that an appointment is being scheduled.
	 */
	 { "mailview.status.schedulingapt" , "Scheduling appointment..." },

	 /**
	  * Status message when undelete fails
	  */
	 { "mailview.undelete.failed.status", "Nothing to undelete." },
	 
	/**
	 * @string outofmemory exception specific message
	 */
	{ "mailview.compose.outOfMemory", "Not enough memory to perform operation" },

	 /** NOTE: The original message has been included as an atachment. */
    	{ "mailview.compose.included_message", "NOTE: The original message has been included as an atachment.\n" },

	/**
	 * The label displayed for the subject line in the composition panel
	 */
	{ "mailview.compose.subject.label", "Subject:" }, 

	/**
	 * The label displayed for the recipient line in the composition panel
	 */
	{ "mailview.compose.to.label", "To:" }, 

	/**
	 * The label displayed for "Cc" in the composition panel
	 */
	{ "mailview.compose.cc.label", "Cc:" }, 

	/**
	 * The label displayed for "Bcc" in the composition panel
	 */
	{ "mailview.compose.bcc.label", "Bcc:" }, 

	/**
	 * The label displayed for the "Add to Address Book" button.
	 */
	{ "mailview.compose.add_address.label", "Add to Personal Address List" }, 

	/** The label displayed on the button to access NameView in the composition panel */
	{ "mailview.compose.nameview.label", "Find Address..." }, 

    	/** The tooltip for the 'To/Cc' column header in the message table. */
    	{ "mailview.compose.to_cc.help", "Choose Name from Address List" },

	/** The label displayed for the Compose window title in the viewer
    	*/
    	{ "mailview.viewer.compose.label", "Send Mail"
		  /* localize */ },

	/**
	 * The separator referring to name.
	 */
	{ "mailview.compose.formattedname", "GIVEN_NAME \" \" SURNAME" }, 

	/**
	 * The title of the message viewer frame
	 */
	{ "mailview.msg_viewer.title", "Message Viewer" },
    
	/** URL to be displayed for NameView help */
	{ "mailview.msg_viewer.nameview.help.url", 
			  "en/help/MailView/mail.nameview.html" },
    
	/**
	 * Title of the dialog displayed if we the user cannot login
	 */
	{ "mailview.error.login.failed.title", "Login to MailView Failed"},
	/**
	 * Message box content for login error (IMAP)
	 */
	{ "mailview.error.login.failed.msg", "Verify your account information (server,\nuser name, and password) and log in again.\nIf that doesn't work, your account may not\nbe set up properly.  Contact your system\nadministrator." },
	/**
	 * Title of the dialog displayed when there isn't enough memory
	 */
	{ "mailview.error.outOfMemory.title", "Unable to Start MailView" },
	/**
	 * Message box content for OOM error
	 */
	{ "mailview.error.outOfMemory.msg",       "There is not enough memory to start\nMailView.  Try switching between\napplications on the Selector or reloading the\npage.  If you still can't start MailView,\ncontact your system administrator." },
	/** 
	 * Title of Dialog box displayed when initialization fails
	 */
	{ "mailview.error.init.title", "Unable to Start MailView" },
	/**
	 * Message box content for initialization error
	 */
	{ "mailview.error.init.msg", "MailView failed to initialize.\nLog out of your system.  Check your\nsystem configuration and change it\nif necessary before logging back in." },
	/**
	 * Title of Dialog box displayed if we cannot reply to a message.
	 */
	{ "mailview.error.reply.title", "Unable to Reply to Message" },
	/**
	 * message box content if we cannot reply to a message.
	 */
	{ "mailview.error.reply.msg",             "You have not selected a message to which to\nreply. Select a message by clicking its header\nin the message header list, then click the Reply\nbutton again." },
	/**
	 * Title of Dialog box displayed if we cannot forward a messsage.
	 */
	{ "mailview.error.forward.title", "Unable to Forward Message" },
	/**
	 * message box content if we cannot forward a messsage.
	 */
	{ "mailview.error.forward.msg",           "You have not selected a message to forward.\nSelect a message by clicking its header in\nthe message header list, then click the\nForward button again." },
	/**
	 * Title of dialog displayed when reconnect fails
	 */
	{ "mailview.error.reconnect.failed.title", "Reconnect to MailView Failed" },
	/**
	 * Message box content if we fail on reconnect
	 */
	{ "mailview.error.reconnect.failed.msg", "Your attempt to reconnect MailView\nto the mail server failed. Log completely\nout of your system, log in again, and\nrestart MailView.  If you still cannot start\nMailView, contact your system administrator." },
	/**
	 * Header placed in appointment not scheduled notice dialog box
	 */
	{ "mailview.error.schedule.no_appts.title", "Appointment Not Scheduled" },
	/**
	 * Body of appointment not scheduled notice dialog box.
	 */
	{ "mailview.error.schedule.no_appts.msg",   "This message does not contain valid appointment information." },
	/**
	 * Appointment not scheduled notice dialog box header.
	 */
	{ "mailview.error.schedule.parser.title", "Appointment Not Scheduled" },
	/**
	 * Appointment not schedule notice dialog box body.
	 */
	{ "mailview.error.schedule.parser.msg",   "This message does not contain valid appointment information." },
	/**
	 * Appointment not scheduled notice dialog box header.
	 */
	{ "mailview.error.schedule.bad_time.title", "Appointment Not Scheduled, Data Missing" },
	/**
	 * Appointment not scheduled notice dialog box body.
	 */
	{ "mailview.error.schedule.bad_time.msg",   "CalendarView cannot schedule this appointment.  It does not contain\na start and/or end time." },
	/**
	 * Appointment not scheduled notice dialog box header.
	 */
	{ "mailview.error.schedule.no_primary_cal.title", "Appointment Not Scheduled, Calendar Not Found" },
	/**
	 * Appointment not scheduled notice dialog box body.
	 */
	{ "mailview.error.schedule.no_primary_cal.msg",   "CalendarView cannot locate your calendar to schedule this appointment.\n\nPlease contact your system administrator." },
	/**
	 * Appointment not scheduled notice dialog box header.
	 */
	{ "mailview.error.schedule.no_cal.title", "Appointment Not Scheduled, Calendar Does Not Exist" },
	/**
	 * Appointment not scheduled notice dialog box body.
	 */
	{ "mailview.error.schedule.no_cal.msg",   "CalendarView cannot schedule the appointment. Your calendar does not exist.\nPlease contact your system administrator." },
	/**
	 * Header placed above an appointment not scheduled dialog box.
	 */
	{ "mailview.error.schedule.no_auth.title", "Appointment Not Scheduled, Access Denied" },
	/**
	 * Body of appointment not scheduled dialog box.
	 */
	{ "mailview.error.schedule.no_auth.msg",   "CalendarView cannot schedule the appointment. You do not have access to the calendar." },
	/**
	 * Header above appointment not schedule notice dialog box.
	 */
	{ "mailview.error.schedule.host.title", "Appointment Not Scheduled, Unknown Host" },
	/**
	 * Below shows in dialog box when appointment cannot be scheduled because the
	 * host was not found.
	 */
	{ "mailview.error.schedule.host.msg",   "CalendarView cannot schedule the appointment. The host is unknown or does not exist.\nPlease contact your system administrator." },
	/**
	 * Header placed in appointment not scheduled dialog box
	 */
	{ "mailview.error.schedule.rpc.title", "Appointment Not Scheduled, Calendar Server Not Running" },
	/**
     * Body of appointment not schedule dialog box.
	 */
	{ "mailview.error.schedule.rpc.msg",   "CalendarView cannot schedule the appointment. The calendar server is not\nrunning on the host named in your calendar address\nPlease contact your system administrator." },
	/**
	 * Header for appointment not schedule dialog box.
	 */
	{ "mailview.error.schedule.default.title", "Appointment Not Scheduled, Error Parsing Message" },
	/**
	 * Body for Appt Not Scheduled dialog box
	 */
	{ "mailview.error.schedule.default.msg", "CalendarView cannot schedule the appointment. There  was a problem parsing the message." },
	/**
	 * message box title if we cannot reply to a message from the viewer.
	 */
	{ "mailview.error.messageviewer.reply.title", "Unable to Reply to Message" },
	/**
	 * message box content if we cannot reply to a message from the viewer.
	 */
	{ "mailview.error.messageviewer.reply.msg",             "You have not selected a message to which to\nreply. Select a message by clicking its header\nin the message header list, then click the Reply\nbutton again." },
	/**
	 * Title of Dialog box displayed if we cannot forward a messsage from the viewer.
	 */
	{ "mailview.error.messageviewer.forward.title", "Unable to Forward Message" },
	/**
	 * message box content if we cannot forward a message from the viewer.
	 */
	{ "mailview.error.messageviewer.forward.msg",           "You have not selected a message to forward.\nSelect a message by clicking its header in\nthe message header list, then click the\nForward button again." },
	/**
	 * Dialog box header for duplicate alias.
	 */
	{ "mailview.error.alias.duplicate.title", "Shortcut Name Already Exists" },
	/**
	 * Dialog box body for duplicate alias.
	 */
	{ "mailview.error.alias.duplicate.msg",   "The Shortcut name you entered already exists.\nPlease enter a unique Shortcut name." },
	/**
	 * Dialog box header for missing alias.
	 */
	{ "mailview.error.alias.missingshortcut.title", "Missing Shortcut Name" },
	/**
	 * Dialog box body for missing alias.
	 */
	{ "mailview.error.alias.missingshortcut.msg",   "One of the entries in the Address List is\nmissing a Shortcut name.  Click in the empty\nShortcut cell and type a name or delete the\nfaulty entry." },
	/**
	 * Dialog box header for missing address.
	 */
	{ "mailview.error.alias.missingaddress.title", "Missing Address" },
	/**
	 * Dialog box body for missing address.
	 */
	{ "mailview.error.alias.missingaddress.msg",     "One of the entries in the Address List is\nmissing an Address.  Click in the empty\nAddress cell and type one or more email\naddresses or delete the faulty entry." },
	/**
	 * Dialog box header for failed save.
	 */
	{ "mailview.error.compose.save.title", "Unable to Save Outgoing Message" },
	/**
	 * Dialog box body for failed save.
	 */
	{ "mailview.error.compose.save.msg",     "An error occurred while trying to save\nthe message in your Sent Mail folder.\nYou do not need to resend the message.\n\nIf you do not have a Sent Mail folder,\ncontact your system administrator." },
	/**
	 * Dialog box header for no address.
	 */
	{ "mailview.error.compose.noaddress.title", "No Valid Address" },
	/**
	 * Dialog box body for no address.
	 */
	{ "mailview.error.compose.noaddress.msg",   "This person was not added to your\nTo,Cc, or Bcc list because the NameView record\ndoes not contain a valid email address" },
	/**
	 * Dialog box header for send failure
	 */
	{ "mailview.error.compose.send.title", "Unable to Send Message" },
	/**
	 * dialog box body for send failure.
	 */
	{ "mailview.error.compose.send.msg",     "An error occurred while trying to send the\nmessage.  Please try resending the message." },
	/**
	 * Dialog box header for include failure.
	 */
	{ "mailview.error.compose.include.title", "Unable to Include Selected Message" },
	/**
	 * Dialog box body for include failure.
	 */
	{ "mailview.error.compose.include.msg",     "The contents of the current message cannot be\nincluded in the message you are composing.\nTry clicking the Include button again.\nIf that doesn't work, contact your system\nadministrator." },
	/**
	 * Dialog box header for no include
	 */
	{ "mailview.error.compose.noinclude.title", "Unable to Include Selected Message" },
	/**
	 * Dialog box body for no include.
	 */
	{ "mailview.error.compose.noinclude.msg",   "You have not selected a message to include\nin the message you are composing.  Select a\nmessage by clicking its header in the\nmessage header list, then click the Include\nbutton again." },
	/**
	 * Dialog box header for reply failure
	 */
	{ "mailview.error.compose.reply.title", "Unable to Send Reply" },
	/**
	 * Dialog box body for reply failure.
	 */
	{ "mailview.error.compose.reply.msg",     "Your reply cannot be sent to all recipients of\nthe message. Try clicking the Send button\nagain.  If that doesn't work, remove all\naddresses in the To and Cc fields and\nmanually type them in." },
	/**
	 * Dialog box header for no reply
	 */
	{ "mailview.error.compose.noreply.title", "Unable to Reply to Message" },
	/**
	 * Dialog box body for no reply.
	 */
	{ "mailview.error.compose.noreply.msg",   "You have not selected a message to which to\nreply.  Select a message by clicking its\nheader in the message header list,\nthen click the Reply button again." },
	/**
	 * Dialog box header for errors launching selector icon.
	 */
	{ "mailview.error.sw.title", "MailView Notification Errors" },
	
	/**
	 * Indicates the selector notification could not be started
	 */
	{ "mailview.error.sw.no_notification.msg",	"The MailView selector notification\ncould not be started. The selector\nicon will not show new mail or other\nmail conditions, as it would\nnormally.\n\n" },
	/**
	 * Indicates that parts of the notification could not be started.
	 */
	{ "mailview.error.sw.notification.msg",	"The MailView selector notification\ncould not be completely initialized.\nSome portions of notifcation may not\nfunction normally.\n\n" },
	/**
	 * Dialog box body for icon errors
	 */
	{ "mailview.error.sw.attnicon.msg",	"  - Attention icon could not be found.\n    The icon will not display conditions\n    that may require your attention.\n" },
	/**
	 * Dialog box body for error launching selector icon.
	 */
	{ "mailview.error.sw.attnsound.msg",	"  - Attention sound could not be found.\n" },
	/**
	 * Dialog box body for error launching selector icon.
	 */
	{ "mailview.error.sw.newmail.msg",	"  - New mail icon could not be found.\n    The icon will not display the arrival\n    of new mail.\n" },
	/**
	 * Dialog box body for error launching selector icon.
	 */
	{ "mailview.error.sw.disconnected.msg",	"  - Disconnected icon could not be found.\n    The icon will not display the loss of\n    the connection to the mail server.\n" },
	/**
	 * Dialog box header for no get main folder
	 */
	{ "mailview.folder.error.get.title", "Cannot Switch Folders" },
	/**
	 * Dialog box body for no get main folder.
	 */
	{ "mailview.folder.error.get.msg",   "The folder you selected cannot be opened.\nYour server is not properly configured or your\nproperties file is not properly set-up.\nContact your system administrator." },
	/**
	 * Dialog box header for no create folder
	 */
	{ "mailview.folder.error.create.title", "Cannot Switch Folders" },
	/**
	 * Dialog box body for no create folder.
	 */
	{ "mailview.folder.error.create.msg",   "The folder you selected cannot be opened.\nYour server is not properly configured or your\nproperties file is not properly set-up.\nContact your system administrator." },
	/**
	 * Dialog box header for no save message into folder.
	 */
	{ "mailview.folder.error.save.title", "Cannot Move Message into Folder" },
	/**
	 * Dialog box body for no save message into folder.
	 */
	{ "mailview.folder.error.save.msg",   "You do not have permission to move\na message into the current folder. Ask your\nsystem administrator to check the folder's\npermissions." },
	/**
	 * Dialog box header for folder of unknown type (not YST|HTML|MIME)
	 */
	{ "mailview.folder.error.show.title", "Unknown Folder Format!" },
	/**
	 * Dialog box body for folder of unknown type (not YST|HTML|MIME)
	 */
	{ "mailview.folder.error.show.msg",   "MailView could not open the selected folder. \nPress 'Close' and select any valid folder to continue..." },
	/**
	 * Title of the compose panel
	 */
	{ "mailview.compose.title", "Compose" },
	/**
	 * Title of the reply panel
	 */
	{ "mailview.reply.title", "Reply" },
	/**
	 * Title of the forward panel
	 */
	{ "mailview.forward.title", "Forward" },
	/**
	 * Indicates the 'More' button of the composition button bar.
	 */
	{ "mailview.compose.more", "More" }, 

	/**
	 * @string unknown size is "unknown"
	 */
	{ "mailview.headersize.unknown", "Unknown" },

	/**
	 * @string unknown date is "N/A"
	 */
	{ "mailview.headerdate.unknown", "N/A" },

	/**
	 * @string date string for the layout
	 */
	{ "mailview.headerdate.format.date", "EEE MMM dd yy" },

	/**
	 * @string time string for the layout
	 */
	{ "mailview.headerdate.format.time", "  hh:mm a" },

	/**
	 * @string Use this character for the seen flag
	 */
	{ "mailview.headerflags.seen", "" },

	/**
	 * @string Use this character for the recent flag
	 */
	{ "mailview.headerflags.recent", "N" },

	/**
	 * @string Use this character for the unknown flag
	 */
	{ "mailview.headerflags.unknown", "U" },

	/**
	 * @string Use this character for the attachment flag
	 */
	{ "mailview.headerflags.attachment", "*" },

        /**
          * The job string displayed in the print dialog box.
          */
        { "mailview.message.printjob", "Message" },

        /**
         * Text for the message number display field
         */
        { "mailview.message.count", "{0} of {1}, {2} New" },

        /**
         * Text for the message number display field when there are no messages
         */
        { "mailview.message.count.none", "No Messages" },

        /**
         * Text for the message number display field when there are messages
	 * but none selected.
	 */
	 { "mailview.message.count.noselection", "None Selected of {1}, {2} New" },
	/**
	 * Title of the dialog used to reconnect to the msg store.
	 */
	 { "mailview.reconnect.title", "Mail Service Lost" },
	/**
	 * Reconnect button label
	 */
	 { "mailview.reconnect.label", "Reconnect" },
	/**
	 * Message box body content for reconnect dialog.
	 */
	 { "mailview.reconnect.msg", "MailView has lost the connection to\nyour mail server.\n\nThis could possibly be the result of an\nattempt to use your mail folder from\nanother system.\n\nThe mail server may also have failed to\nserve requested information.\n\nIf you would like to attempt to re-establish\nthe connection, click below." },
        
	 { "mailview.reconnect.auth.msg", "Authentication required for reconnect." },
        
	 { "mailview.reconnect.storeok.msg", "Reconnecting... Store okay." },

	 { "mailview.reconnect.openstore.msg", "Reconnecting... Open store." },
	 /**
	   * Progress messages displayed while reconnecting.
	   */
	 { "mailview.reconnect.reloadview.msg", "Reconnecting... Reload viewed folder." },

	 { "mailview.reconnect.failed.msg", "Reconnect failed." },

	 { "mailview.reconnect.success.msg", "Reconnect completed." },

	 /**
	  * @string Cancel button label
	  */
	 { "mailview.button.cancel.label", "Cancel" },

	 /**
	  * @string close button label
	  */
	 { "mailview.button.close.label", "Close" },

	 /**
	  * @string discard button label
	  */
	 { "mailview.button.discard.label", "Discard" },

	 /**
	  * @string ok button label
	  */
	 { "mailview.button.ok.label", "OK" },

	 /**
	  * @string Save button label
	  */
	 { "mailview.save.label", "Save" },

	 /**
	  * @string send button label
	  */
	 { "mailview.button.send.label", "Send" },

	 /**
	  * @string discard label
	  */
	 { "mailview.discard.label", "Delete" },

	 /**
	  * @string restore label
	  */
	 { "mailview.restore.label", "Return" },

	 /**
	  * @string cancel label
	  */
	 { "mailview.cancel.label", "Cancel" },

	 /**
	  * @string close label
	  */
	 { "mailview.close.label", "Close" },

	 { "mailview.attachmentdlg.title", "Attachment Viewer" },

	 /**
	  * The title of the MessageViewer dialog box
	  */
	 { "mailview.message.applet.title", "Message Viewer" },

	 { "mailview.attachment.viewer.postscript.msg", "This attachment cannot be viewed." },

	{ "mailview.attachment.viewer.audio.tot", "Total:  " },
	{ "mailview.attachment.viewer.audio.tot2", "Total:  0:00" },
	{ "mailview.attachment.viewer.audio.msg1", "Audio file done." },
	{ "mailview.attachment.viewer.audio.msg2", "Couldn't open audio file.  Retrying..." },
	{ "mailview.attachment.viewer.audio.msg3", "Unable to play audio file." },
	{ "mailview.attachment.viewer.audio.msg4", "Playing audio." },
	{ "mailview.attachment.viewer.audio.msg5", "Audio stopped." },

	{ "mailview.question.title", "Question Notice" },

    /**@string HotJava signature
    */
    { "mailview.compose.signature", "\t** This message was created by HotJava Views **" },

    /**
     * The default font name for composing.
     */
    { "mailview.compose.fontname", "Monospaced" },

	/**
	 * Title of the address list
	 */
	{ "mailview.address_list.title", "Personal Address List" },

	/**
	 *  Label for the OK button in the Addresslist
	 */
	{ "mailview.address_list.ok.label", "OK" }, 

	/* Label for the cancel button in the Addresslist */
	{ "mailview.address_list.cancel.label", "Cancel" }, 

	/* Tooltip for the delete button in the Addresslist */
	{ "mailview.address_list.delete.help", "Delete This Line" }, 

	/* Tooltip for the NameView button in the Addresslist */
	{ "mailview.address_list.nameview.help", "Find Address..." }, 

	/* Shortname label for Addresslist shortname column */
	{ "mailview.address_list.shortname.label", "Short Name" }, 

	/* Addresses label for Addresslist addresses column */
	{ "mailview.address_list.addresses.label", "Addresses" }, 

    /**
     * The label on the name/add filler button to add names to the To field in the composition panel
     */
    { "mailview.address_list.to.label", "To:" },

    /**
     * Tooltip for individual names on the to button
     */
    { "mailview.address_list.to.help", "Add Selected Name to To List" },

    /**
     * The label on the name/add filler button to add names to the Cc field in the composition panel
     */
    { "mailview.address_list.cc.label", "Cc:" },

    /**
     *     Tooltip for individual names on the cc button
     */
    { "mailview.address_list.cc.help", "Add Selected Name to Cc List" },

    /**
     * Help location for the NameView frame.
     */
    { "mailview.address_list.nameview.help.url",
    		"en/help/MailView/mail.search.list.html" },

	/**
	 * The header for the error displayed if a person is selected in NameView in the addresslist and
	 * the person information doesn't contain valid email information.
	 */
	{ "mailview.address_list.noaddress.title", "No Valid Address" }, 

	/**
	 * The body for the error displayed if a person is selected in NameView in the addresslist and
	 * the person information doesn't contain valid email information.
	 */
	{ "mailview.address_list.noaddress.msg", "This person was not added to your\nAddress List because the NameView record\ndoes not contain a valid email address" }, 

    	/** \def The property panel title. */
    	{ "mailview.properties.title", "MailView Properties" },

    	/** \def The property panel title. */
    	{ "mailview.properties.compose.title", "Compose Properties" },

    	/**
    	 * Warning dialog presented if user cannot save his properties.
    	 */
    	{ "mailview.properties.nosave.title", "Unable to Save Properties" },

    	/**
    	 * Warning dialog text if user cannot save his properties.
    	 */
    	{ "mailview.properties.nosave.msg", "You do not have permission to make changes\nto the properties file.  Please contact\nyour system administrator." },

	/**
	 * Label for Modified dialog under file menu.
	 */
	{ "mailview.properties.modified.msg", "Properties were modified.  Save properties?" }, 

	/**
	 * String displayed as the header of the shortcut
	 */
    { "mailview.properties.shortcut", "Short Name             Addresses" },

	/**
	 * Menu item used to delete an item from the shortcut
	 */
	{ "mailview.properties.deleteentry", "Delete Entry" }, 	
	
	/**
	 * Default name to display on the tabs.
	 */
	{ "mailview.properties.defaultname", "Tab" }, 

	/** Header tab label for the MailView Properties tab panel. */
	{ "mailview.proppanel.header.name", " Headers" },

	/**
 	 * Label used for "hidden" column
	 */
	{ "mailview.proppanel.header.other", "Hidden Fields" },

	/**
	 * Label used for "current" column
	 */
	{ "mailview.proppanel.header.current", "Displayed Fields" },

	/**
	 * Title used for Header properties panel
	 */
	{ "mailview.proppanel.header.config", "MailViewer Header Configuration" },

	/**
	 * Label used for the "simple" mode
	 */
	{ "mailview.proppanel.header.simple", "Simple" },

	/**
	 * Label used for the "advanced" mode
	 */
	{ "mailview.proppanel.header.advanced", "Advanced" },

	/**
	 * Label used for the combo mode.
	 */
	{ "mailview.proppanel.header.combo", "Combo" },

	/**
	 * Label used to name a current token of type date&flags
	 */
	{ "mailview.proppanel.token.date&flags", "Date & Symbols" },

	/**
	 * Label used to name a current token of type flags&date
	 */
	{ "mailview.proppanel.token.flags&date", "Symbols & Date" },

	/**
	 * Label used to name a current token of type from
	 */
	{ "mailview.proppanel.token.from", "From" },

	/**
	 * Label used to name a current token of type to
	 */
	{ "mailview.proppanel.token.to", "To" },

	/**
	 * Label used to name a current token of type subject
	 */
	{ "mailview.proppanel.token.subject", "Subject" },

	/**
	 * Label used to name a current token of type msgno
	 */
	{ "mailview.proppanel.token.msgno", "Message number" },

	/**
	 * Label used to name a current token of type size
	 */
	{ "mailview.proppanel.token.size", "Message size" },

	/**
	 * Label used to name a current token of type flags
	 */
	{ "mailview.proppanel.token.flags", "Symbols only" },

	/**
	 * Label used to name a current token of type date
	 */
	{ "mailview.proppanel.token.date", "Date only" },
   
    /** General-user-preferences label for the MailView Properties tab panel. */
    { "mailview.proppanel.general.name", " General" },
    { "mailview.proppanel.general.server", 
                "Name of server where mail is located:" },
    { "mailview.proppanel.general.newmail", 
                "Check for new mail every" },

    /** The following entry should not be localized. */
    { "mailview.proppanel.general.checknewmail.time", 
   		"30|30 seconds|60|1 minute|120|2 minutes|300|5 minutes|900|15 minutes|1740|30 minutes" },
    { "mailview.proppanel.general.newmail.time2", "1 minute" },
    { "mailview.proppanel.general.newmail.time3", "2 minutes" },
    { "mailview.proppanel.general.newmail.time4", "5 minutes" },
    { "mailview.proppanel.general.newmail.time5", "15 minutes" },
    { "mailview.proppanel.general.newmail.time6", "30 minutes" },

    { "mailview.proppanel.general.select", 
                "Selecting an address in the Message Viewer:" },
    { "mailview.proppanel.general.select.none", 
                "Does nothing" },
    { "mailview.proppanel.general.select.compose", 
                "Opens Compose window" },
    { "mailview.proppanel.general.select.dex", 
                "Searches NameView directory" },

    /** Selection note.  May be translated appropriately.  */
    { "mailview.proppanel.general.fontLabel", 
                    "Size of font used in the Message Viewer:" },

    /** Selection note.  May be translated appropriately.  */
    { "mailview.proppanel.general.rm.trash", 
                    "Retain messages in Trash folder for" },
    { "mailview.proppanel.general.trash.days", "days." },

    { "mailview.proppanel.general.folder.history1", 
                    "Remember the last" },
    { "mailview.proppanel.general.folder.history2", 
                  "message folders" },
    
    { "mailview.proppanel.general.newmail.announce", 
		"Announce new mail with sound" },

    { "mailview.proppanel.general.viewer.wordwrap", 
    	    "Wrap long text lines in message viewer" },

    { "mailview.proppanel.general.base.foldername", 
      "Base folder for saved messages" },

    /** Compose-user-preferences label for the MailView Properties tab panel. */
    { "mailview.proppanel.compose.name", " Compose" },
    { "mailview.proppanel.compose.indent", 
                "Prefix for included message lines:" },
    { "mailview.proppanel.compose.bcc", 
    			"Add Blind Cc (Bcc) field to Compose" },
    { "mailview.proppanel.compose.alwaysSig", 
    			"Always add signature" },
    { "mailview.proppanel.compose.record", 
                "Save a copy of sent messages in folder:" },
    { "mailview.proppanel.compose.save", 
                "Backup Compose window" },
    { "mailview.proppanel.compose.sec", " seconds." },
    
    /** Label for the mail signature setting. */
    { "mailview.proppanel.compose.sig", "Mail Signature" },

	/**
	 * Default text displayed in cancel notice.
	 */
	{ "mailview.cancelnotice.defaultmsg", "The message you are composing is about to be deleted.\n Would you prefer to return to the compose window instead?", 
	},

	/* localize */ 

	/**
	 * Cancel notice box title.
	 */
	{ "mailview.cancelnotice.title", "Warning" },

	/** Title of the find dialog box. */
	{ "mailview.find.title", "Find" },
	/**
	 * Find button label.
	 */
	{ "mailview.find.label", "Find" },
	/**
	 * Find Tooltip
	 */
	{ "mailview.find.help", "Find text in messages" }, /* Tooltip */

	/**
	 * Find next button label.
	 */
	{ "mailview.find.next.label", "Next" },
	/**
	 * Find next tooltip
	 */
	{ "mailview.find.next.help", "Find the next matching message." }, /* Tooltip */

	/**
	 * Find previous button label.
	 */
	{ "mailview.find.prev.label", "Previous" },
	/**
	 * Find previous tooltip
	 */
	{ "mailview.find.prev.help", "Find the previous matching message." }, /* Tooltip */

	/**
	 * String displayed in title bar for the find window.
	 */
	{ "mailview.find.findmsg", "Find Messages containing these words \nor partial words" },
	/**
	 * String displayed during seach while wait cursor is active.
	 */
        { "mailview.searching.message", "Searching..." },

	/**
	 * String displayed after search to indicate number of results.
	 */
	{ "mailview.find.status.matches", "{0,number} matches found." },

	/**
	 * String displayed when empty search string is given.
	 */
	{ "mailview.emptystring.message", "Empty Search request..." },
	/**
	 * Label for search request panel.
	 */
	{ "mailview.find.search.label", "Search:" },
	/**
	 * First drop down box option in search.
	 */
	{ "mailview.find.header.choice", "Header" },
	/**
	 * Second drop down box option in search.
	 */
	{ "mailview.find.body.choice", "Body" },
	/**
	 * Third drop down box option in serach.
	 */
	{ "mailview.find.header&body.choice", "Header and Body" },

	/**
	 * HTML formatting text strings for date
	 */
	{ "mailview.html.date", "<B>Date:</B>" },
	/**
	 * Plain text string for date. (Text viewer)
	 */
	{ "mailview.html.date.plain", "Date:  " },
	/**
	 * HTML String displayed in message viewer
	 */
	{ "mailview.html.to", "<B>To:</B>" },
	/**
	 * Plain text string.
	 */
	{ "mailview.html.to.plain", "To:  " },
	/**
	 * HTML string displayed in message viewer
	 */
	{ "mailview.html.from", "<B>From:</B>" },
	/**
	 * Plain text string.
	 */
	{ "mailview.html.from.plain", "From:  " },
	/**
	 * HTML string displayed in message viewer
	 */
	{ "mailview.html.subject", "<B>Subject:</B>" },
	/**
	 * Plain text string
	 */
	{ "mailview.html.subject.plain", "Subject:  " },
	/**
	 * HTML: String displayed to designate CC data in displayed message
	 */
	{ "mailview.html.cc", "<B>Cc:</B>" },
	/**
	 * Plain text string for Cc in text viewer.
	 */
	{ "mailview.html.cc.plain", "Cc:  " },

	/**
	 * String displayed in message viewer.
	 */
	{ "mailview.viewer.header.Date", "Date:" },
	/**
	 * String displayed in message viewer.
	 */
	{ "mailview.viewer.header.To", "To:" },
	/**
	 * String displayed in message viewer.
	 */
	{ "mailview.viewer.header.From", "From:" },
	/**
	 * String displayed in message viewer.
	 */
	{ "mailview.viewer.header.Subject", "Subject:" },
	/**
	 * String displayed in message viewer
	 */
	{ "mailview.viewer.header.Cc", "Cc:" },

	/**
 	 * The title of the "Save Message to Folder menu"
	 */
	{ "mailview.save.menu.title", "Save Message to Folder" },

	/**
	 * The label for the "Other Folders..." menu item
	 */
	{ "mailview.save.menu.other.label", "Other Folders..." },

	/**
 	 * The label for the "New Folder..." menu item
	 */
	{ "mailview.save.menu.newFolder.label", "New Folder..." },

	/**
	 * The title of the new folder create fail dialog box.
	 */
	{ "mailview.save.menu.newFolder.failed.title", "Unable to Create Folder" },

	/**
	 * The body of the new folder failed dialog box.
	 */
	{ "mailview.save.menu.newFolder.failed.msg", "You cannot create a new folder. This\ncould be because you do not have a\nstore or folder selected or because\nthe server does not allow creating\nsubfolders in the currently-selected\nfolder or store.\n\nTHIS WORDING NEEDS SERIOUS HELP\nFROM HI OR DOCS!!!" },
			      /* localizable */ 

	/**
	 * Tooltip for 'back' button 
	 */
	{ "mailview.chooser.browser.back.help", "Back" },

	/**
	 * Tooltip for 'forward' button
	 */
	{ "mailview.chooser.browser.fwd.help", "Forward" },

	/**
	 * Tooltip for "Stop" button
	 */
	{ "mailview.chooser.browser.stop.help", "Stop Loading" },

	/**
	 * Tooltip for "Reload" button
	 */
	{ "mailview.chooser.browser.reload.help", "Reload Page" },

	/**
	 * Tooltip for "Home" button
	 */
	{ "mailview.chooser.browser.home.help", "Home" },

	/**
	 * Text prompt to the left of text entry in the AttachementChooser text entry
	 * area.
	 */
	{ "mailview.chooser.textfield.label", "GoTo:" }, /* Localizable */ 

	/* label for the "Attach" button in the AttachmentChooser */ 

	{ "mailview.chooser.attachbtn.label", "Attach" }, /* localize */ 

	/* Label for "Save" button of Filechooser */ 

	{ "mailview.chooser.savebtn.label", "Save" }, /* localize */ 

	/* Label for Create button of Filechooser */ 

	{ "mailview.chooser.createbtn.label", "Create" }, /* localize */ 

	/* Default title of the filechooser */ 

	{ "mailview.chooser.filechooser.title.default", "File Chooser" }, /* localize */

	/* Title of the load form of the filechooser */ 

	{ "mailview.chooser.filechooser.title.load", "Load File" }, /* localize */ 

	/* Title of the save form of the filechooser */ 

	{ "mailview.chooser.filechooser.title.save", "Save File" }, /* localize */ 

	/**
	 * Names of the tabs
	 */
	{ "mailview.chooser.tabname.file", "File" }, /* localize */ 

	{ "mailview.chooser.tabname.url", "URL" }, /* localizable */ 

	/* Title of the add form of the filechooser */ 

	{ "mailview.chooser.attchmntchooser.title.default", "Choose Attachment" }, /* localize */

	/* The label of the "Up" button of the Filechooser */ 

	{ "mailview.chooser.updir.button", "Up" }, 

	/* The label of the "New Folder" button of the Filechooser */ 

	{ "mailview.chooser.newfolder.button", "New Folder" }, 

	/* text on the label that is next to the text field for the file name */

	{ "mailview.chooser.filefield.label", "File: " }, 

	/* Text in the checkbox determining whether all filenames or only graphic filenames are displayed. */

	{ "mailview.chooser.allfiles.label", "  Show All Files" }, 

	/* The label for the "URL" Radiobutton of the Attachment Chooser. */

	{ "mailview.chooser.url.choice", "URL (address)" }, 

	/* The label for the "File" radiobutton of the AttachmentChooser.*/

	{ "mailview.chooser.content.choice", "File (content)" }, 

	/* label used instead of attached file name for url attachemnts */

	{ "mailview.attachname.url", "URL" }, 

	/* label used for attachment files that have no name */

	{ "mailview.attachname.noname", "NoName" }, 

	/* title of the file chooser... when we create a new folder, not
		whether we are "choosing" a new folder. */

	{ "mailview.new_folder.title", "Create New Folder" }, /* localize */ 

	/* The label on the "OK" button of the "New folder" dialog.*/

	{ "mailview.new_folder.okbtn.label", "OK" }, /* localize */ 

	/* The label on the "Cancel" button of the "New folder" dialog.*/

	{ "mailview.new_folder.cancelbtn.label", "Cancel" }, /* localize */

	/* Label next to the file name text field in the New Folder dialog.*/

	{ "mailview.new_folder.folder.label", "Folder Name: " }, /* localize */

	/* error message shown when the new folder cannot be created */

	{ "mailview.new_folder.error.createdir", "Could not create directory '{0}'." }, /* localize */
	{ "mailview.new_folder.error.validdir",  "Enter a valid directory name." },     /* localize */
	{ "mailview.new_folder.error.simple",    "Enter a simple (not multiple-path) directory name." }, 
	{ "mailview.new_folder.onlymessages.label", "Folder can contain only messages" }, 
	{ "mailview.new_folder.onlyfolders.label", "Folder can contain only sub-folders" }, 
	{ "mailview.new_folder.error.invalidfolder", "Invalid folder name" }, /* localize */
	{ "mailview.new_folder.error.existsfolder", "Folder already exists" }, /* localize */
	{ "mailview.new_folder.buttonhelp", "Create New Folder in Current Folder" }, /* localize */

	/* Error message displayed when none is selected and nothing is entered.*/

	{ "mailview.chooser.error.nofileselected", "A file has to be selected" },

	/* Error that says file does not exist */

	{ "mailview.chooser.error.filedoesntexist", "File does not exist" }, 

	/* The phrase that precedes the file name when asking whether we should overwrite it.*/

	{ "mailview.chooser.error.overwrite", "Overwriting file " }, 

	/* The question mark at the end of the message asking whether we should overwrite the file.*/

	{ "mailview.chooser.error.questmark", "?" },

	{ "mailview.chooser.error.dir_unreadable", "Can not enter this directory" }, /* localize */ 
	{ "mailview.chooser.error.dir_unwritable", "Can not write in this directory" }, /* localize */ 
	{ "mailview.chooser.error.file_unreadable", "Can not read this file" }, /*localize */ 
	{ "mailview.chooser.error.file_unwritable", "Can not write this file" }, /* localize */

	/**
	 * Labels for attachment buttons
	 */
	{ "mailview.attachment.default.label", "Attachment" },

	/********POPUP MENU FOR ATTACHMENTS************/

	{ "mailview.attachment.popup.title", "Commands" }, /* localize */ 
	{ "mailview.attachment.menuitem.view", "View" }, /* localize */ 
	{ "mailview.attachment.menuitem.print", "Print" }, /* localize */ 
	{ "mailview.attachment.menuitem.save", "Save" }, /* localize */ 
	{ "mailview.attachment.menuitem.delete", "Delete" }, /* localize */
	{ "mailview.attachment.menuitem.help", "Help" }, /* localize */

	/**
	 * The title of the folder manager frame
	 */
	{ "mailview.folder_mgmt.title", "Other Folders" },
   /* localizable */

	/** The title of the close button in the folder manager frame */
	{ "mailview.folder_mgmt.close.label", "Close" },
   /* localizable */

	/** The title of the new button in the folder manager frame */
	{ "mailview.folder_mgmt.new.label", "New Folder" },
   /* localizable */

	/** The title of the save button in the folder manager frame */
	{ "mailview.folder_mgmt.save.label", "Save Message" },
   /* localizable */

	/* Folder manager options menu items */
	{ "mailview.folder_mgmt.menuitem.rename", "Rename" }, /* localize */
	{ "mailview.folder_mgmt.menuitem.delete", "Delete" }, /* localize */
	{ "mailview.folder_mgmt.menuitem.addfolder", "Add Folder Button" }, /* localize */

	{ "mailview.folder_mgmt.menuitem.removefolder", "Remove Folder Button" }, /* localize */

	/**
	 * Deleting non-empty folder warning
	 */
	{ "mailview.deleting_folder.title", "Warning: Folder not empty" }, /* localize */
	{ "mailview.deleting_folder.msg", "The folder contains messages or subfolders.\nDo you want to delete the folder and all \n the messages and subfolders that it contains?" }, /* localize */

	/** The title of the rename folder dialog*/
	{ "mailview.renamefolder.title", "Rename folder" },

	{ "mailview.renamefolder.folder.label", "Folder Name: " }, /* localize */

	{ "mailview.renamefolder.error.invalidfolder", "Rename failed: Invalid name" }, /* localize */
		
	/* The title of the menu used for setting the charset to view the snt message in.  */
	{ "mailview.viewing.charset.menu.title", "View Message in Charset" },

	/* The title of the submenu containing the default item in the viewing charset menu*/
	{ "mailview.viewing.charset.menu.default", "default" }, 

	/**
	 * The place holder string for the automatic character set.
	 */
	{ "mailview.viewing.charset.menu.automatic", "automatic" },

	/* The title of the dialogbox that displayes the error if the charset is not available.*/
	{ "mailview.charset.error.title", "Character Set Unavailable" },

	/* The body of the dialogbox that displays the error if the charset is not available. */
	{ "mailview.charset.error.msg", "The character set you have selected, {0} is\nunavailable. Loading the previous character set. {1}." },

	{ "mailview.viewing.charset.enu", "" },

	{ "mailview.viewing.charset.fra", "" },

	{ "mailview.viewing.charset.deu", "" },

	{ "mailview.viewing.charset.ita", "" },

	{ "mailview.viewing.charset.esn", "" },

	{ "mailview.viewing.charset.jpn", "ISO-8859-1:ISO-2022-JP:JIS:SJIS:EUCJIS" },

	{ "mailview.viewing.charset.chs", "GB2312:GBK:Big5:CNS11643:ISO-2022-CN:ISO-8859-1" },

	{ "mailview.viewing.charset.cht", "Big5:CNS11643:ISO-2022-CN:GB2312:GBK:ISO-8859-1" },

	{ "mailview.viewing.charset.kor", "ISO-8859-1:KSC5601:ISO-2022-KR" },

	{ "mailview.sending.charset.enu", "" },

	{ "mailview.sending.charset.fra", "" },

	{ "mailview.sending.charset.deu", "" },

	{ "mailview.sending.charset.ita", "" },

	{ "mailview.sending.charset.esn", "" },

	{ "mailview.sending.charset.jpn", "ISO-8859-1:ISO-2022-JP" },

	{ "mailview.sending.charset.chs", "GB2312:GBK:Big5:CNS11643:ISO-2022-CN:ISO-8859-1" },

	{ "mailview.sending.charset.cht", "Big5:CNS11643:ISO-2022-CN:GB2312:GBK:ISO-8859-1" },

	{ "mailview.sending.charset.kor", "ISO-8859-1:KSC5601:ISO-2022-KR" },

	/* MVTrashCollector subject line for notifications */ 

	{ "mailview.trash.collection.notice.subject", "Trash Collected" }, 
		/* localize */ 

	/* MVTrashCollector message for notifications */ 

	{ "mailview.trash.collection.notice.body", "The following number of messages had been\nin the trash folder longer than the minimum\ntime required to hold them: {0}. These were\nremoved during this collection." }, 
				  /* localizeable */ 

	/* MVTrashCollectior message for notifications when it finds no messages to collect. */ 

	{ "mailview.trash.nocollection.notice.body", "There were no messages in the trash folder\nremoved during this collection." }, 
	/* MVTrashCollector start collection message */ 

	{ "mailview.trash.collection.start.msg", "Removing old messages from trash..." }, 
		/* localizeable */ 

	/* MVTrashCollector finished collection message */ 

	{ "mailview.trash.collection.finish.msg", "Trash emptied." }, 
	/* MVTrashCollector informational notice */ 

	{ "mailview.trash.notice.title", "Trash Collection Scheduled" }, 
		/* localize */ 

	/* MVTrashCollector informational notice */ 

	{ "mailview.trash.notice.msg", "Deleted messages will be held in the trash\nfolder for the following number of days: {0}.\nThe number of days a deleted message is kept\nin the trash can be adjusted in user properties.\n" }, 
	/************************* Help Strings *******************************/

	/**
	 * The help display context and first component of the URL for MailView help.
	 */
	{ "mailview.help.url",           "en/help/MailView/mail.main.html" }, 

	/**
	 * The help display context and help URL for the composition window.
	 */
	{ "mailview.compose.help.url", "en/help/MailView/mail.compose.html" }, 

	{ "mailview.compose.partial.url",	"en/help/MailView/mail.compose.partial.html" }, 

	/**
	 * URL for attachment, calendar help URL.
	 */
	{ "mailview.attachment.cal.help.url", "en/help/MailView/mail.attach.calendar.html" }, 

	/**
	 * URL for attachment, graphic help URL.
	 */
	{ "mailview.attachment.graphic.help.url", "en/help/MailView/mail.attach.graphic.html" }, 

	/**
	 * URL for attachment, text help URL.
	 */
	{ "mailview.attachment.text.help.url", "en/help/MailView/mail.attach.text.html" }, 

	/**
	 * URL for attachment, msg help URL.
	 */
	{ "mailview.attachment.msg.help.url", "en/help/MailView/mail.attach.msg.html" }, 

	/**
	 * URL for attachment, url help URL.
	 */
	{ "mailview.attachment.url.help.url", "en/help/MailView/mail.attach.url.html" }, 

	/**
	 * URL for attachment, postscript help URL.
	 */
	{ "mailview.attachment.ps.help.url", "en/help/MailView/mail.attach.postscript.html" }, 

	/**
	 * URL for attachment, uncknown text help URL.
	 */
	{ "mailview.attachment.unkntext.help.url", "en/help/MailView/mail.attach.unkntext.html" }, 

	/**
	 * URL for attachment, uncknown help URL.
	 */
	{ "mailview.attachment.unknown.help.url", "en/help/MailView/mail.attach.unknown.html" }, 

	/**
	 * URL for attachment, audio help URL.
	 */
	{ "mailview.attachment.audio.help.url", "en/help/MailView/mail.attach.audio.html" }, 

	/**
	 * URL for attachment, html help URL.
	 */
	{ "mailview.attachment.html.help.url", "en/help/MailView/mail.attach.html.html" }, 

	/**
	 * The help display context and help URL for the NameView window.
	 */
	{ "mailview.name.help.url", "en/help/MailView/mail.name.html" }, 

	/**
	 * The help display context and help URL for the Find window.
	 */
	{ "mailview.find.help.url", "en/help/MailView/mail.find.html" }, 

	/**
	 * The help display context and help URL for the Scheduling window.
	 */
	{ "mailview.sched.help.url", "en/help/MailView/mail.schedule.html" }, 

	/**
	 * The help display context and help URL for the Calendar message window.
	 */
	{ "mailview.calmsg.help.url",  "en/help/MailView/mail.calmsg.html" }, 

	/**
	 * help for the Properties window.
	 */
	{ "mailview.props.help.url", "en/help/MailView/mail.properties.html" }, 

	/**
	 * The help display context and help URL for the Properties window.
	 */
	{ "mailview.props.compose.help.url", "en/help/MailView/mail.props.compose.html" }, 

	/**
	 * The help notice context and URL for the add and remove headers panel.
	 */
	{ "mailview.props.headers.help.url", "en/help/MailView/mail.props.headers.html" }, 

	/**
	 * The help notice context and URL for the general preferences panel.
	 */
	{ "mailview.props.general.help.url", "en/help/MailView/mail.props.general.html" }, 

	/**
	 * The help context and location for the login dialog.
	 */
	{ "mailview.login.help.url", "en/help/MailView/mail.login.html" }, 

	{ "mailview.viewer.help.url", "en/help/MailView/mail.attach.msg.html" }, 

	/**
	 * The help context and location for the create address from NameView dialog.
	 */
	{ "mailview.create_addr.help.url", "en/help/MailView/mail.search.address.html" },
	/** The help context and location for the email address dialog.
	*/
	{ "mailview.email.help.url", "en/help/MailView/mail.email.html" }, 

	/** The help context and location for forwarding a message.
	*/
	{ "mailview.forward.help.url", "en/help/MailView/mail.forward.html" }, 

	/** The help context and location for the partial forward buttons.
	*/
	{ "mailview.forward.partialbtns.help.url", "en/help/MailView/mail.forward.partial.html" }, 

	/** The help context and location for the glossary.
	*/
	{ "mailview.glossary.help.url", "en/help/MailView/mail.glossary.html" }, 

	/** The help context and location for the how-to topics.
	*/
	{ "mailview.howtotopics.help.url", "en/help/MailView/mail.howtotopics.html" }, 

	/** The help context and location for including a message.
	*/
	{ "mailview.include.help.url", "en/help/MailView/mail.include.html" }, 

	/** The help context and location for replying to a message.
	*/
	{ "mailview.reply.help.url", "en/help/MailView/mail.reply.html" }, 

	/** The help context and location for the partial reply buttons.
	*/
	{ "mailview.reply.partialbtns.help.url", "en/help/MailView/mail.reply.partial.html" }, 

	/** The help context and location for saving to a folder.
	*/
	{ "mailview.save_folder.help.url", "en/help/MailView/mail.save.folder.html" }, 

	/** The help context and location for searching addresses.
	*/
	{ "mailview.search_addr.help.url", "en/help/MailView/mail.search.address.html" }, 

	/** The help context and location for the signature.
	*/
	{ "mailview.sig.help.url", "en/help/MailView/mail.signature.html" }, 

	/** The help context and location for the window controls.
	*/
	{ "mailview.wincontrol.help.url", "en/help/MailView/mail.wincontrol.html" }, 

	/** The generic help anchor for the attachement button.
	*/
	{ "mailview.attachment.help.url", "en/help/MailView/mail.attachment.html" }, 

	/** The help context and location for forwarding an attachment.
	*/
	{ "mailview.forward_attachment.help.url", "en/help/MailView/mail.forward.attachment.html" }, 

	/** The help context and location for appointments handler.
	*/
	{ "mailview.compose_appt.help.url", "en/help/CalendarView/calendar.mail.html" }, 

	/** The help context and location for the address list window
	*/
	{ "mailview.address_list.help.url", "en/help/MailView/mail.addresslist.window.html" }, 

	/** The help context and location for the attachment chooser.
	*/
	{ "mailview.attachchooser.help.url", "en/help/MailView/mail.attachchooser.html" }, 

	/** The help location for the url attachement option of the attachmentchooser.
	*/
	{ "mailview.attachchooser.url.help.url", "en/help/MailView/mail.add.urlattach.html" }, 

	/** The help location for the file attachment option of the attachmentchooser.
	*/
	{ "mailview.attachchooser.file.help.url", "en/help/MailView/mail.attachchooser.html" }, 

	/** The help context for the filechooser
	*/
	{ "mailview.filechooser.help.url", "en/help/MailView/mail.filechooser.html" }, 

	/** The generic help location for the folder creation dialog.
	*/
	{ "mailview.createfolder1.help.url", "en/help/MailView/mail.create.folder.1.html" }, 

	/** The generic help location for the folder creation dialog.
	*/
	{ "mailview.createfolder2.help.url", "en/help/MailView/mail.create.folder.2.html" }, 

	/** The help location for the Rename folder operation.
	*/
	{ "mailview.folder_rename.help.url", "en/help/MailView/mail.folder.rename.html" }, 

	/*************** Miscellaneous text strings ******************/

	/** The help location for the Create new folder button*/
	{ "mailview.new_folder.help.url", "en/help/MailView/mail.new.folder.html" }, 

	/** The label for the 'Text file' option in the AttachmentChooser */
	{ "mailview.attachment.text.label", "Text file" }}; 


    /**
     * Returns the same array object on every call, not a copy, so any write into the result
     * changes the table for every later caller. Callers must treat the result as read-only. The
     * method never returns null, and the result always holds every row declared above in
     * declaration order.
     */
    public Object[][] getContents() {
    	return contents;
    }
}
