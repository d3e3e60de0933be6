/*
 * Turns events from one mail view's toolbar, selection changes, save menu, folder dialog, charset
 * menu, message view and alias dialog into actions on that view. The constructor registers with
 * the toolbar and starts a delete controller, which then handles delete and undelete. Selection
 * changes set toolbar state: an empty folder or no selected message leaves only compose, props and
 * undelete enabled, and a loaded message enables every listed button. Dialogs and popup menus are
 * built on first use and kept in fields, so their listeners are attached only once. Reply, forward
 * and compose all get a compose dialog, attach any missing listeners, fill it, set focus and show
 * it.
 */
package sunw.jdt.mail.applet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;
import java.util.StringTokenizer;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.AddressException;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessageViewEvent;
import sunw.jdt.mail.MessageViewListener;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.applet.display.FolderManagementDialog;
import sunw.jdt.mail.applet.display.FolderManagementEvent;
import sunw.jdt.mail.applet.display.FolderManagementListener;
import sunw.jdt.mail.applet.display.SaveMenuAdapter;
import sunw.jdt.mail.applet.display.SaveMenuEvent;
import sunw.jdt.mail.applet.display.SaveMenuListener;
import sunw.jdt.mail.applet.display.ViewCharsetMenuAdapter;
import sunw.jdt.mail.applet.display.ViewCharsetMenuEvent;
import sunw.jdt.mail.applet.display.ViewCharsetMenuListener;
import sunw.jdt.mail.applet.display.awt.AWTSaveMenu;
import sunw.jdt.mail.applet.display.awt.ViewCharsetMenu;
import sunw.jdt.mail.comp.util.BasicMailViewContext;
import sunw.jdt.mail.comp.util.Command;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.MessageSelection;
import sunw.jdt.mail.comp.util.Selection;
import sunw.jdt.mail.comp.util.SelectionEvent;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.comp.util.StoreSelection;
import sunw.jdt.mail.ui.AliasDialog;
import sunw.jdt.mail.ui.AliasEvent;
import sunw.jdt.mail.ui.AliasListener;
import sunw.jdt.mail.ui.ExceptionNotice;
import sunw.jdt.mail.ui.FindDialog;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.MailToolbar;
import sunw.jdt.mail.ui.MailToolbarEvent;
import sunw.jdt.mail.ui.MailToolbarListener;
import sunw.jdt.mail.ui.PropertiesDialog;
import sunw.jdt.util.ui.BasicDialog;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.ManagedDialog;
import sunw.jdt.util.ui.URLEvent;

class MailViewController 
  implements SelectionListener, MailToolbarListener, MessageViewListener, 
  SaveMenuListener, FolderManagementListener, 
  ViewCharsetMenuListener, AliasListener
{

	/**
	 * The view whose toolbar, message chooser and message view every action reads and updates.
	 */
	protected MailView view;
	protected PropertiesDialog propsDialog;
	protected AliasDialog aliasDialog;
	protected FindDialog findDialog;
	/**
	 * Built on the first SAVE toolbar event; until then addToSaveMenu cannot add recent folders.
	 */
	protected SaveMenuAdapter saveMenu;
	protected FolderManagementDialog folderDialog;
	/**
	 * Looked up by the name "NewFolder" on the first NEW_FOLDER menu event, then reused.
	 */
	protected Command newCommand;
	protected ViewCharsetMenuAdapter charsetMenu;
	/**
	 * Receives the DELETE and UNDELETE toolbar events.
	 */
	protected DeleteController deleteController;

	/**
	 * Resource value for the key mail.deleted.name, with "deleted" as the default.
	 */
	protected String deletedName = 
	sunw.jdt.mail.ui.MailResource.getStringProp("mail.deleted.name", "deleted");

	/**
	 * The toolbar listener is registered and the delete controller started here, so toolbar events
	 * can reach it once construction returns.
	 */
	public MailViewController(MailView view) {
		this.view = view;
		view.getToolbar().addMailToolbarListener(this);

		deleteController = new DeleteController(view);
		deleteController.start();
	}

	/**
	 * Releasing L or l is consumed by returning true, with no other action; every other key
	 * returns false.
	 */
	public boolean keyUp(Event evt, int key) {
		switch (key) {
		case 'L':
		case 'l':
			return true;

		default:
			return false;
		}
	}

	/* SelectionListener interface */
	
	public void selectionChanged(SelectionEvent e) 
	{
		// Dispatches on the selection's runtime type; a StoreSelection does nothing, and any other
		// type is ignored.
		Selection sel = e.getSelection();

		if (sel instanceof FolderSelection) { // message list
			FolderSelection selection = (FolderSelection) sel;
			setCurrentFolder(selection.getCurrentFolder());
		} else if (sel instanceof StoreSelection) {
		} else if (sel instanceof MessageSelection) { // message selected
			// Reset the MessageView charset selection
			view.getMessageView().resetCharset();

			MessageSelection selection = (MessageSelection) sel;
			newMessageSelected(selection.getCurrentMessage());
		}
	}	

	// ViewCharsetMenuListener interface

	public void viewCharsetMenuSelection(ViewCharsetMenuEvent e) {

	        // The current message is read before the charset changes and then set again, so the
	        // view shows that same message in the chosen charset.
	        Message m = view.getMessageView().getMessage(); // to pass thru the mail view
		view.getMessageView().setCharset(e.getSelection());
		view.getMessageView().setMessage(m);
	}

	// SaveMenuListener interface

	public void saveMenuSelection(SaveMenuEvent e) {
		// The dialog is created once, and listeners are added only then, so reopening it never
		// registers them twice.
		if (e.getType() == SaveMenuEvent.MORE_FOLDERS) { // save to another folder
			if (folderDialog == null) {
				// The folder dialog works on the store view model of the view's message chooser.
				folderDialog = new FolderManagementDialog(view.getMessageChooser().getStoreViewModel());
				folderDialog.addFolderManagementListener(this);
				((BasicDialog) folderDialog).addHelpListener(view);
				((ManagedDialog) folderDialog).addDialogListener(MailResource.getDialogListener());
			}
			// center the dialog
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centering example: a 1024x768 screen and a 400x300 dialog give a location of (312,
			// 234).
			Dimension appSize = ((Component) folderDialog).getSize();
			((Component) folderDialog).setLocation(new Point ((screenSize.width/2)-(appSize.width/2),(screenSize.height/2)-(appSize.height/2)));
			((ManagedDialog) folderDialog).show();
		} else if (e.getType() == SaveMenuEvent.NEW_FOLDER) {
			if (newCommand == null) {
				newCommand = Command.getCommand("NewFolder");
			}
			// The context starts with a null folder and store; it is filled only if the folder
			// lookup succeeds, otherwise the method returns before the command runs.
			BasicMailViewContext context = new BasicMailViewContext(null, null);

			try {
				Folder currentFolder = view.getMessageChooser().getFolderSelection().getCurrentFolder();
				// The store is taken from the selected folder before that folder may be replaced
				// by its parent or by null.
				Store store = currentFolder.getStore();
				
				// When the folder cannot hold folders, the new folder goes under the parent
				// instead. A folder with no parent leaves the folder null, so only the store is
				// passed on.
				if ((currentFolder.getType() & Folder.HOLDS_FOLDERS) == 0) {
					if (currentFolder.getParent() == null) {
						currentFolder = null;
					} else {
						currentFolder = currentFolder.getParent();
					}
				}
				
				// The folder passed on may be null, which leaves only the store to place the new
				// folder.
				context.set(currentFolder, store);
				
			} catch (MessagingException me) {
				// Unlike most notices in this class, the dialog listener is added here only when
				// one exists.
				ManagedDialog pdial = new ExceptionNotice("mailview.save.menu.newFolder.failed");
				
				DialogListener dl = MailResource.getDialogListener();
				if (dl != null) {
					pdial.addDialogListener(dl);
				}
				
				pdial.show();
				return;
			}
			
			// The command shares one context per call, set just before it runs.
			newCommand.setContext(context);
			newCommand.execute();

		}

	}

	// FolderManagementListener

	public void folderManagerEvent(FolderManagementEvent e) {
		// Only SAVE events feed the recent-folders menu.
		if (e.getType() == FolderManagementEvent.SAVE) {
			// A null selection is handled inside addToSaveMenu, which then returns at once.
			addToSaveMenu((FolderSelection)e.getSelection());
		}

	}

	/**
	 * Add  the current folder, and all selected folders to the recents list.
	 */
	private void addToSaveMenu(FolderSelection selection) {
		if (selection == null) {
			return;
		}
		
		// A NullPointerException in this block, such as one caused by a save menu not yet built,
		// is caught and ignored, so the menu may stay unchanged or be partly updated.
		try {
			Folder currentFolder = selection.getCurrentFolder();
			Folder[] folders = selection.getFolders();
			
			// Folders are compared by reference, so only the exact current folder object is
			// skipped here and added last.
			for (int i = 0; i < folders.length; i++) {
				if (folders[i] != currentFolder) {
					saveMenu.addRecent(folders[i]);
				}
			}
			
			saveMenu.addRecent(currentFolder);  // last one should be on top
			
			// The menu is rebuilt from the recents list only after all folders are added.
			saveMenu.fillMenu();

		} catch (NullPointerException npe) {
		}
	}

	/**
	 * A null folder and a failed message count both count as zero messages.
	 */
	public void setCurrentFolder(Folder folder) 
	{
		int fcount = 0; // number of messages in folder
                if (folder != null) {
                        try {
                                fcount = folder.countMessages();
                        } catch (MessagingException me) {
                                fcount = 0;
                        }
                }
		
		// A count of zero or less disables every button first, then turns only compose, props and
		// undelete back on; reversing the order would disable those three again.
		if (fcount <= 0) { // empty folder
		        disableAllButtons();
			MailToolbar toolbar = view.getToolbar();

			// re-enable the following power buttons
			toolbar.enable("compose");
			toolbar.enable("props");
			toolbar.enable("undelete");

		} else {

	                // enable all the buttons only when messages exist
		        enableAllButtons();
		}
	}

	protected void storeConnected(Store store) 
	{
	}

	protected void storeDisconnected(Store store) 
	{
	}

	/**
	 * A null message clears the view, ignores any error while doing so, and leaves only compose,
	 * props and undelete enabled.
	 */
	protected void newMessageSelected(Message msg) 
	{
	  // Reset the MessageView charset selection
	  view.getMessageView().resetCharset();

	  if (msg == null) {
	    // remove the current message
	    try {
	      view.getMessageView().setMessage(null);
	    } catch(Exception e) {}

	    // Disable all the buttons except compose, props and undelete
	    disableAllButtons();
	    MailToolbar toolbar = view.getToolbar();
	    // re-enable the following power buttons
	    toolbar.enable("compose");
	    toolbar.enable("props");
	    toolbar.enable("undelete");
	    return;
	  }

	  try {
                        // Status-bar failures, for example a null MailResource.applet, are caught
                        // and ignored so that the message still loads.
                        MailResource.applet.showStatus(MailResource.getString("mailview.status.loadingmessage",true));
          } catch(Exception e) {}
	  
	  // enable all the buttons
	  enableAllButtons();

	  // The message loads between the two status updates, so the loading text stays shown until
	  // setMessage returns.
	  view.getMessageView().setMessage(msg);

          try {
                        MailResource.applet.showStatus("");
          } catch(Exception e) {}
        }

	/**
	 * Assorted utilities.
	 **/

	private void promptLoginFailed() 
	{
	  // Disable all the buttons except compose, props
	  disableAllButtons();
	  // Unlike the no-message case, undelete stays disabled after a failed login; only compose and
	  // props come back.
	  MailToolbar toolbar = view.getToolbar();
	  // re-enable the following power buttons
	  toolbar.enable("compose");
	  toolbar.enable("props");

	  ManagedDialog dialog = new ExceptionNotice("mailview.error.login.failed");
	  dialog.addDialogListener(MailResource.getDialogListener());
	  dialog.show();
	}

	/**
	 * Only SELECT_URL is handled, and links starting with mailto: are not passed to the URL
	 * viewer; other event IDs do nothing.
	 */
	public void messageViewActionPerformed(MessageViewEvent e) {
		switch (e.getID()) {
			case MessageViewEvent.SELECT_URL:
				if (!e.getURL().toString().startsWith("mailto:"))
					url_viewer(e.getURL());
				break;
		}
	}

	/**
	 * The next message is wrapped in a one-element array and selected at index 0; a null result
	 * means there is no next message, so the method only beeps.
	 */
	public void next() {
	  	Message message[] = new Message[1];
	  	message[0] = view.getMessageChooser().getNextMessage();

		// check if next message exists
		if (message[0] != null) {
			view.getMessageChooser().setMessageSelection(new MessageSelection(message, 0));
		} 
		else {
			// Nothing to do, just beep
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/**
	 * Mirrors next(), using the previous message.
	 */
	public void previous() {
	  	Message message[] = new Message[1];
	  	message[0] = view.getMessageChooser().getPrevMessage();

		if (message[0] != null) {
			view.getMessageChooser().setMessageSelection(new MessageSelection(message, 0));
		} else {
			// Nothing to do, just beep
			Toolkit.getDefaultToolkit().beep();
		}
	}

	// Restore the previously saved state of the mail session
	public void restoreState() {
          // Restores only when the property mailview.compose.restore is exactly "true".
          boolean restore = false;
          if ((sunw.jdt.mail.ui.MailResource.getStringProp
                ("mailview.compose.restore")).equals("true"))
          restore = true; 
          
          if (restore) { 
	    String messageState = new String("");
	    // Only a saved message.state of NOT_SENT reopens a compose dialog; a missing or other
	    // state does nothing.
	    messageState = sunw.jdt.mail.ui.MailResource.getSavedState().getProperty("message.state");
	    if (messageState == null) return;
	    if (messageState.equals("NOT_SENT")) {
	      ComposeDialog cd = new ComposeDialog(MailResource.frame, view, view.getMessageChooser(), true);
	      if (cd != null) {
		// Listeners are attached only when the dialog has none yet, so reusing it never registers
		// them twice.
		if (cd.getDialogListener() == null) {
		  ((ManagedDialog)cd).addDialogListener(MailResource.getDialogListener());
		}
		if (cd.getHelpListener() == null) {
		  cd.addHelpListener(view);
		}
		cd.cachePropertiesDialog("MailView_ref");
	        ((ManagedDialog)cd).show(); 
	      }
	    }
          }
	}
        /**
         * If getComposeDialog returns null, nothing is shown.
         */
        public void reply() {
	  try {
		MessageSelection ms = view.getMessageChooser().getMessageSelection();
		if (ms != null) {
			ComposeDialog cd = ComposeDialog.getComposeDialog(view.getMessageChooser());
			if (cd != null) {
				if (cd.getDialogListener() == null) {
					((ManagedDialog)cd).addDialogListener(MailResource.getDialogListener());
				}
				if (cd.getHelpListener() == null) {
					cd.addHelpListener(view);
				}
				// The reply is built from the current message's envelope, and focus goes to the
				// REPLY_FOCUS field; an envelope failure shows the same reply notice.
				cd.replySender(ms.getCurrentMessage().getEnvelope());
				cd.cachePropertiesDialog("MailView_ref");
                cd.setFocus(ComposeDialog.REPLY_FOCUS);
				((ManagedDialog)cd).show();
			}
		} else {
			// With no selection a notice is shown; a MessagingException shows it too.
			ManagedDialog pdial = new ExceptionNotice("mailview.error.reply");
			pdial.addDialogListener(MailResource.getDialogListener());
			pdial.show();
		}
	  } catch (MessagingException me) {
		ManagedDialog pdial = new ExceptionNotice("mailview.error.reply");
		pdial.addDialogListener(MailResource.getDialogListener());
		pdial.show();
	  }
        }

	/**
	 * Forwards every message in the selection, not only the current one; a missing selection or a
	 * MessagingException shows the forward notice.
	 */
	public void forward() {
	  try {
		MessageSelection ms = view.getMessageChooser().getMessageSelection();
		if (ms != null) {
			ComposeDialog cd = ComposeDialog.getComposeDialog(view.getMessageChooser());
			if (cd != null) {
				if (cd.getDialogListener() == null) {
					((ManagedDialog)cd).addDialogListener(MailResource.getDialogListener());
				}
				if (cd.getHelpListener() == null) {
					cd.addHelpListener(view);
				}
				cd.forward(ms.getMessages());
				cd.cachePropertiesDialog("MailView_ref");
				cd.setFocus(ComposeDialog.REGULAR_FOCUS);
				((ManagedDialog)cd).show();
			}
		} else {
			ManagedDialog pdial = new ExceptionNotice("mailview.error.forward");
			pdial.addDialogListener(MailResource.getDialogListener());
			pdial.show();
		}
	  } catch (MessagingException me) {
		ManagedDialog pdial = new ExceptionNotice("mailview.error.forward");
		pdial.addDialogListener(MailResource.getDialogListener());
		pdial.show();
	  }
        }

        /**
         * No selection or no current message returns without printing; otherwise the message
         * view's viewer does the printing.
         */
        public void print() {
		MessageSelection selection = view.getMessageChooser().getMessageSelection();
		if (selection == null) return; // done

		Message msg = selection.getCurrentMessage();
		if (msg == null) return; // done

		view.getMessageView().getViewer().print(msg);
        }

        /**
         * Opens an empty compose dialog, built the same way as in reply and forward.
         */
        public void compose() {
		ComposeDialog cd = ComposeDialog.getComposeDialog(view.getMessageChooser());
		if (cd != null) {
			if (cd.getDialogListener() == null) {
				((ManagedDialog)cd).addDialogListener(MailResource.getDialogListener());
			}
			if (cd.getHelpListener() == null) {
				cd.addHelpListener(view);
			}
			cd.cachePropertiesDialog("MailView_ref");
			cd.setFocus(ComposeDialog.REGULAR_FOCUS);
			((ManagedDialog)cd).show();
		}
        }

	/**
	 * Adds one recipient to the field given by fieldType, such as ComposeDialog.TO_RECIPIENTS or
	 * CC_RECIPIENTS from aliasActionPerformed.
	 */
	public void compose(int fieldType, Address address) {
		ComposeDialog cd = ComposeDialog.getComposeDialog(view.getMessageChooser());
		if (cd != null) {
			if (cd.getDialogListener() == null) {
				((ManagedDialog)cd).addDialogListener(MailResource.getDialogListener());
			}
			if (cd.getHelpListener() == null) {
				cd.addHelpListener(view);
			}
			cd.cachePropertiesDialog("MailView_ref");
			cd.addRecipient(fieldType, address);
			cd.setFocus(ComposeDialog.REGULAR_FOCUS);
			((ManagedDialog)cd).show();
		}
	}

        /**
         * Each call starts a new scheduleAppointmentThread for the current message, so the work
         * runs off the calling thread.
         */
        public void scheduleAppointment() {
		MessageSelection selection = view.getMessageChooser().getMessageSelection();
		if (selection == null) return; // done

		Message msg = selection.getCurrentMessage();
		if (msg == null) return; // done

		new scheduleAppointmentThread(msg,view).start();
       }

       /**
        * The alias dialog is shared with saveSenderAddress; whichever runs first builds it and
        * attaches its listeners.
        */
       public void showAddressList() {
		if (aliasDialog == null) {
			aliasDialog = new AliasDialog(MailResource.frame);
			aliasDialog.addHelpListener(view);
			((ManagedDialog) aliasDialog).addDialogListener(MailResource.getDialogListener());
			aliasDialog.addAliasListener(this);
		}
		aliasDialog.show();
       }

       /**
        * Builds an alias name from the first From address: the personal name with its
        * space-separated words joined by underscores, or, with no personal name, the address up to
        * '@'. Example: a personal name of "A B  C" gives "A_B_C", because repeated spaces yield no
        * empty tokens.
        */
       public void saveSenderAddress() {
	  String shortName;
		
	  try {
		MessageSelection ms = view.getMessageChooser().getMessageSelection();
		if (ms == null) return; // done

		Message msg = ms.getCurrentMessage();
		if (msg == null) return; // done

		// Only the first From address is used; a null array or a blank address returns without
		// saving.
		Address addresses[] = msg.getEnvelope().getFrom();
		if (addresses == null) return; // done

		String address = addresses[0].getAddress();
		if (address == null) return; // done
		if (address.trim().length() <= 0) return; // done

		shortName = addresses[0].getPersonal();
		StringBuffer sb;
		 
		if ((shortName == null) || (shortName.trim().length() <= 0)) {
		    shortName = address;
		    // The index must be above 0, so an address starting with '@' keeps the whole address
		    // as its name.
		    int index = address.indexOf('@');
		    if (index > 0) {
      	    	    	shortName = address.substring(0,index);
		    }
		}
			
		sb = new StringBuffer(shortName.length());
		StringTokenizer stk = new StringTokenizer(shortName," ");
		sb.append(stk.nextToken()); // at least one first
		while (stk.hasMoreTokens()) {
			sb.append("_");
			sb.append(stk.nextToken());
		}
		
		if (aliasDialog == null) {
			aliasDialog = new AliasDialog(MailResource.frame);
			aliasDialog.addHelpListener(view);
			((ManagedDialog) aliasDialog).addDialogListener(MailResource.getDialogListener());
			aliasDialog.addAliasListener(this);
		}

		// When the dialog is hidden it is shown with the new alias filled in and the aliases are
		// saved; when it is already open, the alias is added to the open dialog instead.
		if (!((Window) aliasDialog).isShowing()) {

			aliasDialog.show(sb.toString(), address);

			aliasDialog.saveAliases();
		} else {
			aliasDialog.addAlias(sb.toString(), address);
		}
		
  	  } catch (MessagingException me) {};
       }

	/**
	 * The properties dialog comes from MailResource and gets its help and dialog listeners only on
	 * the first call.
	 */
	public void settings() {
		if (propsDialog == null) {
			propsDialog = MailResource.getPropDialog();
			((BasicDialog)propsDialog).addHelpListener(view);
			((ManagedDialog)propsDialog).addDialogListener(MailResource.getDialogListener());
		}
		propsDialog.show();
	}

	public void search() {
		if (findDialog == null) {
			// The find dialog is bound to the folder view returned on this first call and is
			// reused afterwards.
			findDialog = new FindDialog(view.getMessageChooser().getCurrentFolderView());
			((BasicDialog) findDialog).addHelpListener(view);
			((ManagedDialog) findDialog).addDialogListener(MailResource.getDialogListener());
		}

		((ManagedDialog) findDialog).show();
	}

	public void help() {
        	// The help URL comes from the resource key mailview.help.url.
        	view.helpActionPerformed(new HelpEvent(view,
                       2000,
                       MailResource.getURL("mailview.help.url")));
		}

	/**
	 * The URL event names this controller as its source, unlike help, which names the view.
	 */
	protected void url_viewer(URL url) {
				view.urlActionPerformed(new URLEvent(this, 2000, url));
			}
		
	/**
	 * Each of the 14 named buttons is enabled only if it is now disabled; help is not in the list,
	 * so these methods never change it.
	 */
	protected void enableAllButtons() {
		MailToolbar toolbar = view.getToolbar();

		if (!toolbar.buttonEnabled("prev")) {
			toolbar.enable("prev");
		 }

		if (!toolbar.buttonEnabled("next")) {
			toolbar.enable("next");
		 }

                if (!toolbar.buttonEnabled("delete")) {
                        toolbar.enable("delete");
                 }

                if (!toolbar.buttonEnabled("save")) {
                        toolbar.enable("save");
                 }

                if (!toolbar.buttonEnabled("print")) {
                        toolbar.enable("print");
                 }

                if (!toolbar.buttonEnabled("undelete")) {
                        toolbar.enable("undelete");
                 }

                if (!toolbar.buttonEnabled("compose")) {
                        toolbar.enable("compose");
                 }

                if (!toolbar.buttonEnabled("props")) {
                        toolbar.enable("props");
                 }

                if (!toolbar.buttonEnabled("reply")) {
                        toolbar.enable("reply");
                 }

                if (!toolbar.buttonEnabled("forward")) {
                        toolbar.enable("forward");
                 }

                if (!toolbar.buttonEnabled("search")) {
                        toolbar.enable("search");
                 }
                if (!toolbar.buttonEnabled("cal")) {
                        toolbar.enable("cal");
                 }
                if (!toolbar.buttonEnabled("dex")) {
                        toolbar.enable("dex");
                 }
                if (!toolbar.buttonEnabled("viewingcharset")) {
                        toolbar.enable("viewingcharset");
                 }
		
	}

	/**
	 * Disables the same 14 buttons that enableAllButtons enables, each one only if it is now
	 * enabled.
	 */
	public void disableAllButtons() {
		MailToolbar toolbar = view.getToolbar();

		if (toolbar.buttonEnabled("prev")) {
			toolbar.disable("prev");
		 }

                if (toolbar.buttonEnabled("next")) {
                        toolbar.disable("next");
                 }

                if (toolbar.buttonEnabled("delete")) {
                        toolbar.disable("delete");
                 }

                if (toolbar.buttonEnabled("save")) {
                        toolbar.disable("save");
                 }

		if (toolbar.buttonEnabled("print")) {
                        toolbar.disable("print");
                 }

		if (toolbar.buttonEnabled("undelete")) {
                        toolbar.disable("undelete");
                 }

		if (toolbar.buttonEnabled("compose")) {
                        toolbar.disable("compose");
                 }

		if (toolbar.buttonEnabled("props")) {
                        toolbar.disable("props");
                 }

		if (toolbar.buttonEnabled("reply")) {
                        toolbar.disable("reply");
                }

		if (toolbar.buttonEnabled("forward")) {
                        toolbar.disable("forward");
                 }

		if (toolbar.buttonEnabled("search")) {
                        toolbar.disable("search");
                 }

		if (toolbar.buttonEnabled("cal")) {
                        toolbar.disable("cal");
                 }

		if (toolbar.buttonEnabled("dex")) {
                        toolbar.disable("dex");
                 }
                if (toolbar.buttonEnabled("viewingcharset")) {
                        toolbar.disable("viewingcharset");
                 }
	}
		
	///////////////////////// MailToolbarListener interface /////////////////////////

	public void mailToolbarActionPerformed(MailToolbarEvent e)
	{
		// The event source is cast to Component so that popup menus can be added to it and shown
		// over it.
		Component toolbar = (Component) e.getSource();

		switch (e.getID())
		{
			case MailToolbarEvent.PREV:
				previous();
				break;

			case MailToolbarEvent.NEXT:
				next();
				break;

			case MailToolbarEvent.DELETE:
				deleteController.delete();
				break;

			case MailToolbarEvent.UNDELETE:
				deleteController.undelete();
				break;

			case MailToolbarEvent.SAVE:
                // The save menu is built, given this listener and added to the toolbar only once;
                // later SAVE events only show it again.
                if (saveMenu == null) {
			    	saveMenu = new AWTSaveMenu();
			    	saveMenu.addSaveMenuListener(this);
			    	toolbar.add(saveMenu.getComponent());
		        }
				
				// The menu opens at x = 0 and y = toolbar height, just below the toolbar's left
				// edge.
				saveMenu.getComponent().show(toolbar, 0, toolbar.getSize().height);
				break;

			case MailToolbarEvent.REPLY:
				reply();
				break;

			case MailToolbarEvent.FORWARD:
				forward();
				break;

			case MailToolbarEvent.PRINT:
               	print();
				break;

			case MailToolbarEvent.COMPOSE:
               compose();
               break;

			case MailToolbarEvent.SEARCH:
                search();
                break;

			case MailToolbarEvent.CAL:
                scheduleAppointment();
                break;

			case MailToolbarEvent.ADDRESS:
                showAddressList();
                break;
			case MailToolbarEvent.VIEW_CHARSET:
		// Like the save menu, the charset menu is built once and added to the toolbar, then shown
		// at offset (10, 10).
		if (charsetMenu == null) {
			charsetMenu = new ViewCharsetMenu();
			charsetMenu.addViewCharsetMenuListener(this);
			toolbar.add(charsetMenu.getComponent());
		}
				
		charsetMenu.getComponent().show(toolbar, 10, 10);
		break;

			case MailToolbarEvent.PROPS:
                settings();
                break;

			case MailToolbarEvent.HELP:
                help();
                break;

			// The DEX event saves the current sender as an alias; event IDs with no case here are
			// ignored.
			case MailToolbarEvent.DEX:
               	saveSenderAddress();
               break;
		}
	}

	///////////////////////// AliasDialogListener interface /////////////////////////

	public void aliasActionPerformed(AliasEvent e)
	{
		// TO and CC both build an Address from the alias short name and open a compose dialog with
		// it in that field; other event IDs do nothing.
		switch (e.getID())
		{
			case AliasEvent.TO:
				// Compose Dialog - perform action
				System.out.println("AliasEvent.TO");
				try {
					// An alias that is not a valid address is dropped silently.
					compose(ComposeDialog.TO_RECIPIENTS,new Address(e.getShortName()));
				} catch(AddressException ae) {}
				break;

			case AliasEvent.CC:
				// Compose Dialog - perform action
				System.out.println("AliasEvent.CC");
				try {
					compose(ComposeDialog.CC_RECIPIENTS,new Address(e.getShortName()));
				} catch(AddressException ae) {}
				break;
		}
	}
}
