/*
 * Gathers host, user and password for a Store through a Login dialog and then connects the store
 * with them. prompt shows the dialog, reports event code 4 to the store's listeners and ends by
 * throwing ConnectionInProgressException. The real connect happens later, in loginActionPerformed,
 * when the dialog reports a result. A static table maps each store to its open dialog, so repeated
 * prompts for one store reuse one dialog until a cancel or a successful connect removes the entry.
 */
package sunw.jdt.mail;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Hashtable;

import sunw.jdt.mail.event.StoreChangedEvent;
import sunw.jdt.mail.ui.ExceptionNotice;
import sunw.jdt.mail.ui.Login;
import sunw.jdt.mail.ui.LoginEvent;
import sunw.jdt.mail.ui.LoginListener;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.DialogListenerOwner;
import sunw.jdt.util.ui.ManagedDialog;

public class AuthInfo implements LoginListener {

  public String host;
  public String user;
  public String password;


  /**
   * Shared by every instance and keyed by Store. Hashtable rejects null keys, so prompt needs a
   * non-null store.
   */
  private static Hashtable authInProgress = new Hashtable(2);
  private Component parent;
  private Store store;
  private Login login;
  private int flags;

  public AuthInfo() {
    this(null, null, null);
  }

  public AuthInfo(String host, String user,String password) {
    this.host = host;
    this.user = user;
    this.password = password;
  }

  /**
   * Keeps the arguments for loginActionPerformed, which reads flags as bits tested against Store
   * constants.
   */
  public void prompt(int flags, Component parent, Store store)
    throws MessagingException {
      this.flags  = flags;
      this.parent = parent;
      this.store  = store;
      prompt();
    }

  /**
   * A dialog already registered for the store is reused as is, with the listeners and prefilled
   * values set by whoever built it. This instance becomes a listener only of a dialog it builds
   * itself.
   */
  private void prompt() throws MessagingException {
    if (login == null) {
      login = (Login) authInProgress.get(store);
      if (login == null) {
	login = new Login(flags, parent);
	authInProgress.put(store, login);
	// A parent that owns a dialog listener takes precedence over the application-wide one from
	// MailResource.
	DialogListener lsnr = MailResource.getDialogListener();
	if (parent instanceof DialogListenerOwner) {
	  lsnr = ((DialogListenerOwner)parent).getDialogListener();
	}
	if (lsnr != null) {
	  ((ManagedDialog) login).addDialogListener(lsnr);
	}
	if (host != null) login.setHostName(host);
	if (user != null) login.setUserName(user);
	if (password != null) login.setPassword(password);
	login.addLoginListener(this);
	if(parent instanceof LoginListener) {
	  login.addLoginListener((LoginListener)parent);
	}
      }
    }

    // AUTH_REQUIRED disables the Cancel button
    if ((flags & Store.AUTH_REQUIRED) != 0) {
      login.disableCancel();
    }

    ((ManagedDialog)login).show();
    store.notifyStoreChangedListeners(
             new StoreChangedEvent(store, 4));
    // Callers get this exception as the normal outcome and must wait for the dialog's events.
    throw new ConnectionInProgressException("Connecting...");
  }

  public void loginActionPerformed(LoginEvent le) {
    switch (le.getID()) {
    // For CANCEL no credentials are read. The store's entry is dropped, so a later prompt
    // builds a fresh dialog.
    case LoginEvent.CANCEL:
      if (store != null) {
	store.notifyStoreChangedListeners(
		  new StoreChangedEvent(store, 2));
	authInProgress.remove(store);
      }
      return;
    }

    // A host or user that is blank after trimming counts as missing. The password is taken
    // untrimmed.
    host = login.getHostName();
    if (host != null){
      host = host.trim();
      if (host.length() == 0)
	host = null;
    }
    user = login.getUserName();
    if (user != null){
      user = user.trim();
      if (user.length() == 0)
	user = null;
    }

    password = login.getPassword();

    // If NEED flags are set and info
    // is missing, show msg and redisplay Login dialog
    if ((host == null && (flags & Store.NEED_HOST) != 0)
	||
	(user == null && (flags & Store.NEED_USER) != 0)
	||
	(password == null && (flags & Store.NEED_PASSWORD) != 0)) {
      ((ManagedDialog)login).show();
      // The notice lists host and user only, so when the password alone is missing it shows no
      // field lines.
      showNeedInfoNotice();
      return;
    }
    System.out.println("Using Authentication information: host="+
	       displayName(host) +
	       ", user=" + displayName(user));
    try {
      // Only SET_DEFAULT of the flags reaches connect. On failure the map entry stays, so the
      // redisplayed dialog keeps serving this store.
      store.connect(flags & Store.SET_DEFAULT,
		    null, host, user, password);
      authInProgress.remove(store);
    }
    catch (MessagingException mex) {
      System.out.println("Connect failed: " + mex);
      le.setError(true);
      ((ManagedDialog)login).show();
      showLoginFailedNotice();
    }
    catch (IOException ioe) {
      System.out.println("Connect failed: " + ioe);
      // An I/O failure is turned into a CANCEL event, which drops the store's dialog from the map.
      generateLoginEvent(le.getSource(), LoginEvent.CANCEL);
    }
  }

  public void generateLoginEvent(Object source, int id) {
    System.out.println("getAuthInfo generateLoginEvent"); 
    if (login != null) login.generateLoginEvent(source, id);
  }


  private void showNeedInfoNotice() {
    String title   = MailResource.getString("mail.authinfo.error.info.title", true);
    String msg1    = MailResource.getString("mail.authinfo.error.info.msg1",  true);
    String hostTxt = MailResource.getString("mail.authinfo.error.info.hostname",  true);
    String userTxt = MailResource.getString("mail.authinfo.error.info.username",  true);
    String msg2    = MailResource.getString("mail.authinfo.error.info.msg2",  true);
    String sep     = "\n";
    // Example with host and user both missing: msg1, an indented line for each of them, a blank
    // line, then msg2.
    String msg = msg1+sep;
    if (host == null &&
	(flags & Store.NEED_HOST) != 0) 
      msg = msg + "     "+hostTxt+sep;
    if (user == null &&
	(flags & Store.NEED_USER) != 0) 
      msg = msg + "     "+userTxt+sep;
    msg = msg+sep;
    msg = msg+msg2;
    ExceptionNotice ne = new ExceptionNotice(title, msg);
    ne.show();
  }

  private void showLoginFailedNotice() {
    String key   = "mail.authinfo.error.failed";
    ExceptionNotice ne = new ExceptionNotice(key);
    ne.show();
  }


  private static final String displayName (String n) {
    if (n==null) return "<null>";
    return n;
  }

  /**
   * Returns the user typed input, or the supplied default, after
   * prompting the user. If an exception occurs, returns the default.
   */
  private static final String get(String prompt, String deflt) {
    PrintStream out = System.out;
    DataInputStream in = new DataInputStream(System.in);
    out.print(prompt+": ");
    // For prompt Host with default mailhost the console shows "Host: [mailhost] ", and an empty
    // reply returns the default.
    if (deflt != null)
      out.print("[" + deflt + "] ");
    out.flush();

    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      String input = reader.readLine();
      if (input.length() == 0)
	input = deflt;
      return input;
    }
    catch (IOException e) {
      return deflt;
    }
  }
}
