/*
 * Applet that hosts the mail client UI. init sets up global properties, the dialog monitor and the
 * optional trash monitor, shows a delayed progress notice, and starts a MailViewInitializer with
 * this applet. initComponents builds a vertical split with the message chooser and toolbar on top
 * and the message view below, all wired to a MailViewController. start and stop switch the dialog
 * monitor and the trash monitor on and off, and destroy closes the cached folders and runs trash
 * collection.
 */
package sunw.jdt.mail.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Properties;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessageView;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.msgchsr.MessageChooser;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.FolderEnumeration;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.Selection;
import sunw.jdt.mail.comp.util.SelectionEvent;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.MailToolbar;
import sunw.jdt.mail.ui.NotifyEvent;
import sunw.jdt.mail.ui.ProgressNotice;
import sunw.jdt.mail.ui.Sash;
import sunw.jdt.mail.ui.SplitLayout;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.DialogListenerOwner;
import sunw.jdt.util.ui.DialogMonitor;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ManagedDialog;
import sunw.jdt.util.ui.URLEvent;
import sunw.jdt.util.ui.URLListener;

/**
 *
 * This is a graphical, Java "mail client" applet: a message chooser with
 * a toolbar above a message view.
 */

public class MailView extends Applet implements HelpListener, URLListener,
                                                DialogListenerOwner {  
  /*
   * Components
   */

  private MessageChooser messageChooser;
  private MailToolbar toolbar;
  private MessageView messageView;

  /**
   * Colon-separated toolbar entries passed to MailToolbar together with the mailview.mail.toolbar
   * key.
   */
  private static String defbuttons = 
	  "prev:next:SPACE:delete:save:print:reply:forward:cal:dex:SPACE:"+
	  "undelete:search:props:address:compose:RIGHT:!cancel:help";

  private MailViewController controller;
  TrashMonitor trashMonitor;
  MailViewInitializer mvi;
  /**
   * When set, the next start builds a fresh MailViewInitializer and then clears the flag.
   */
  boolean resetViewer = false;
  DialogMonitor dialogMonitor;
  ProgressNotice progressNotice;

  public void init() {

    /*
     * Initialize the globals
     */

    try {  
      // A failure is only printed, and initialization goes on with whatever state the call left
      // behind.
      MailResource.createJDTProperties("mail", this);
    }
    catch (Exception e) {
      // big error

      System.out.println("Global initialization exception: ");
      e.printStackTrace();
    }

    /*
     * create a monitor for dialogs, dialogs are started without the
     * benefit of a UIFactory, so the monitor pegged here is disconnected 
     * from UIFactories.
     */

    dialogMonitor = new DialogMonitor();
    dialogMonitor.start();
    // Registered globally so that dialogs opened through MailResource report to this monitor.
    MailResource.setDialogListener(dialogMonitor);
    MailResource.setHelpListener(this);

    /*
     * This is to set up the subscription to trash cleansers
     */

    if (MailResource.getBooleanProp("mailview.trash.collection", true))
      trashMonitor = new TrashMonitor();

    // Kept in a field because showStatus sends status text to this notice while the field is
    // non-null.
    progressNotice = ProgressNotice.delayedShowDefault(
		       MailResource.getString("mail.init.title", true),
		       MailResource.getString("mail.init.message", true));
    ((ManagedDialog)(progressNotice)).addDialogListener(dialogMonitor);

    setLayout(new BorderLayout()); 

    mvi = new MailViewInitializer(this);
    mvi.start();
  }

  public void start() {
    dialogMonitor.setActive(true);

    if (trashMonitor != null)
      trashMonitor.start();

    if (resetViewer) {
      mvi = new MailViewInitializer(this);
      mvi.start();
      resetViewer = false;
    }
  }

  public void stop() {
    dialogMonitor.setActive(false);

    if (trashMonitor != null)
      trashMonitor.stop();
  }

  public void destroy() { 
    // Clears the global applet reference only if it still points at this instance.
    if (MailResource.applet == this)
      MailResource.applet = null;

    try {
      if (messageChooser != null) {
	messageChooser.setSelection(null);
	messageChooser.getFolderMonitor().stop();  // make sure no unsolicited events
      }

      FolderCache fc = FolderCache.getCache();
      FolderEnumeration eFolders = fc.getAllCachedFolders();

      // Any exception stops the loop, so folders after the failing one are not closed.
      while (eFolders.hasMoreFolders()) {
	Folder f = eFolders.nextFolder();

	if (f.isOpen())
	  f.close(true);
      }
    }
    catch (Exception e) {
      System.out.println("Exception occured logging out of mail: " + e);
      e.printStackTrace();
    }

    /*
     * Trash collection
     */

    if (trashMonitor != null) {
      trashMonitor.stop();
      // The monitor is stopped before checkTrash runs, so the check happens once here at shutdown.
      trashMonitor.checkTrash();
    }
  }
  
  /**
   * Adds each newly selected folder's store to the trash monitor once; selections other than
   * folders, and null folders or stores, are ignored.
   */
  SelectionListener selectionController =
    new SelectionListener() {
      public void selectionChanged(SelectionEvent e) {
	if (trashMonitor == null)
	  return;

	try {
	  Selection sel = e.getSelection();

	  if (!(sel instanceof FolderSelection))
	    return;

	  Store s = ((FolderSelection)sel).getCurrentFolder().getStore();

	  if (trashMonitor.isMonitoredStore(s))
	    return;

	  trashMonitor.addStore(s);
	}
	catch (MessagingException mE) {}
	catch (NullPointerException npE) {}
      }
    };

  /**********************************************************************/

  public void initComponents(Properties p) {
    messageChooser = new MessageChooser(p);
    messageChooser.addSelectionListener(selectionController);

    toolbar = new MailToolbar("mailview.mail.toolbar", defbuttons);

    messageView = new MessageView();
    Sash sash = new Sash();
    sash.setOrientation(0);

    controller = new MailViewController(this);
    messageChooser.addSelectionListener(controller);
    messageView.addMessageViewListener(controller);

    SplitLayout sl = new SplitLayout();
    sl.setOrientation(SplitLayout.VERTICAL);
    setLayout(sl);

    // In the grid bag the chooser takes all extra height, and the toolbar, placed on its own row
    // by REMAINDER, stretches only in width.
    Panel p1 = new Panel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weighty = 1.0;
    c.weightx = 1.0;
    p1.add(messageChooser, c);

    c.fill = GridBagConstraints.HORIZONTAL;
    c.weighty = 0.0;
    c.weightx = 1.0;
    p1.add(toolbar, c);

    // The tabs, top and bottom names are the constraints that SplitLayout uses to place the sash
    // and the two panes.
    add("tabs", sash);
    add("top", p1);
    add("bottom", messageView);

    // The current folder is cleared before restoreState runs, and the layout is then validated
    // again so the new components are shown.
    controller.setCurrentFolder(null);
    controller.restoreState();

    invalidate();
    validate();
  }

  /**
   * An empty message restores the initial loading text on the progress notice; with no notice,
   * text goes to the browser only while the dialog monitor is active.
   */
  public void showStatus(String msg) {
    if (progressNotice != null) {
      if (msg.equals(""))
	progressNotice.setMessage(MailResource.getString("mail.init.message", true));
      else
	progressNotice.setMessage(msg);
    }
    else if (dialogMonitor != null && dialogMonitor.getActive())
      super.showStatus(msg);
  }

  /* no ops */

  public void generateNotifyEvent(NotifyEvent e) {
  }

  /**
   * Nothing is shown when the applet has no context; help opens in the target frame named
   * swHelpViewerPanel.
   */
  public void helpActionPerformed(HelpEvent e) {
    AppletContext ac = getAppletContext();

    if (ac != null)
      ac.showDocument(e.getHelp(), "swHelpViewerPanel");
  }

  public void urlActionPerformed(URLEvent e) {
    AppletContext ac = getAppletContext();

    if (ac != null)
      ac.showDocument(e.getURL(), "Web Viewer");
  }

  public MailToolbar getToolbar() {
    return toolbar;
  }

  public MessageView getMessageView() {
    return messageView;
  }
  
  public MessageChooser getMessageChooser() {
    return messageChooser;
  }

  public DialogListener getDialogListener() {
    return dialogMonitor;
  }
}
