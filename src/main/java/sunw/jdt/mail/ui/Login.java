/*
 * Builds a login dialog whose host, user and password rows are chosen by bit flags, and reports
 * the outcome to listeners as a LoginEvent with id LOGIN or CANCEL. The constructor fills a static
 * panel that was handed to the superclass, then swaps in a fresh one for the next dialog. Return
 * in a field moves focus to the next row present, and in the last row it confirms. When the dialog
 * is shown, focus goes to the first required field that is still empty.
 */
package sunw.jdt.mail.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import sunw.jdt.mail.Store;
import sunw.jdt.util.ui.BasicDialog;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ManagedDialog;

public class Login extends BasicDialog 
					implements KeyListener {

	/**
	 * Null until a listener is added; one listener after the first add, and a MailEventMulticaster
	 * chain after more.
	 */
	protected LoginListener loginListener;

	protected Panel loginPanel;

	/* panel handed to the superclass constructor; replaced after each dialog is built */
	protected static Panel newloginPanel = new Panel();

	protected TextField hostNameField;
	protected TextField userNameField;
	protected TextField passwordField;
	
	/**
	 * Bit set of the NEED_ constants; for example NEED_USER | NEED_PASSWORD = 6 builds only the
	 * user and password rows.
	 */
	protected int flags;
	protected static final int NEED_HOST     = 1;
	protected static final int NEED_USER     = 2;
	protected static final int NEED_PASSWORD = 4;

	public Login() {
		// The owner is the Frame found by walking up from MailResource.frame.
		this(NEED_USER | NEED_PASSWORD, MailResource.frame);
	}

	public Login(int flags, Component comp) {
		// The panel must already exist when super() runs, because constructor arguments cannot use
		// instance fields; the static panel carries it in, and initLoginPanel fills it afterwards.
		// getFrame may return null when comp has no Frame ancestor.
		super(getFrame(comp),
				MailResource.getString("mail.login.title", true),
				false,
				getImage("mail.login.icon"), 
				newloginPanel,
				MailResource.getString("mail.login.label", true), 
				MailResource.getString("mail.cancel.label", true));

		// Help events reach the applet only when it implements HelpListener.
		if (MailResource.applet instanceof HelpListener) {	
			this.addHelpListener((HelpListener)MailResource.applet);
		}

		setConfirm(MailResource.getString("mail.login.label", true), getImage("mailview.confirm.image"));
		setCancel(MailResource.getString("mail.cancel.label", true), getImage("mailview.cancel.image"));
		setHelp(MailResource.getString("mail.help.label", true), getImage("mailview.help.image"), MailResource.getURL("mailview.login.help.url"));
		// Must be set before initLoginPanel, which reads it to decide which rows to build.
		this.flags = flags;
		loginPanel = newloginPanel;
		initLoginPanel(loginPanel);
		// A new panel for the next Login, so later dialogs don't add their components to this
		// dialog's panel.
		newloginPanel = new Panel();
		// Runs after the rows are added, so the size fits them.
		pack();
	}

	public void addNotify() {
		super.addNotify();

		// Lays the dialog out again now that its peer exists.
		invalidate();
		validate();

		Point p = getLocation();
		// Only a dialog still at the origin is moved; the offset centres an assumed 300x300 box,
		// so a 1024x768 screen gives (362, 234) whatever the real dialog size.
		if (p.x == 0 && p.y == 0) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension d = new Dimension(300, 300);
			setLocation(dim.width / 2 - d.width / 2, 
						dim.height / 2 - d.height / 2);
		}
	}

	public void disableCancel() {
		// A null label and image are passed to setCancel, and validate() then redoes the layout.
		setCancel(null, null);
		validate();
	}

	public void enableCancel() {
		setCancel(MailResource.getString("mail.cancel.label", true), getImage("mailview.cancel.image"));
		validate();
	}

	/**
	 * Returns comp itself if it is a Frame, else the nearest Frame among its parents, or null when
	 * none is found.
	 */
	protected static Frame getFrame(Component comp) {
		Frame frame = null;
		while (comp != null) {
			if (comp instanceof Frame) {
				frame = (Frame)comp;
				break;
			}
			comp = comp.getParent();
		}
		return frame;
	}

	
	/* override */
	public void confirm()
	{
		// The superclass runs its confirm first; listeners get LOGIN after that.
		super.confirm();
		generateLoginEvent(LoginEvent.LOGIN);
	}

	/* override */
	public void cancel()
	{
		// Fires CANCEL and hides the dialog without calling the superclass cancel.
		generateLoginEvent(LoginEvent.CANCEL);
		hide();
	}

	/* override */
	public void windowClosing(WindowEvent e) {
		// Closing the window counts as cancelling, so listeners get CANCEL before the superclass
		// handles the close.
		generateLoginEvent(LoginEvent.CANCEL);
		super.windowClosing(e);
	}

	public String getHostName() {
		// Null when flags did not ask for this row, so the field was never built; the other
		// getters and setters follow the same rule.
		String string = null;
		if (hostNameField != null) {
			string = hostNameField.getText();
		}
		return string;
	}

	public void setHostName(String string) {
		if (hostNameField != null) {
			hostNameField.setText(string);
		}
	}

	public void setHostNameEditable(boolean value) {
		if (hostNameField != null) {
			hostNameField.setEditable(value);
		}
	}

	public String getUserName() {
		String string = null;
		if (userNameField != null) {
			string = userNameField.getText();
		}
		return string;
	}

	public void setUserName(String string) {
		if (userNameField != null) {
			userNameField.setText(string);
		}
	}

	public void setUserNameEditable(boolean value) {
		if (userNameField != null) {
			userNameField.setEditable(value);
		}
	}

	public String getPassword() {
		String string = null;
		if (passwordField != null) {
			string = passwordField.getText();
		}
		return string;
	}

	public void setPassword(String string) {
		if (passwordField != null) {
			passwordField.setText(string);
		}
	}

	public void setPasswordEditable(boolean value) {
		if (passwordField != null) {
			passwordField.setEditable(value);
		}
	}

	/* override */
	public void shown()
	{
		super.shown();
		// Focus is set after the superclass has shown the dialog.
		setInitialFocus();
	}

	private static Image getImage(String name) {
		// The URL is jdt.base + "images/" + the file named by the property; a malformed URL leaves
		// the image null.
		String filename = Store.getProperty(name);
		Image image = null;
		try {
			String imagesBaseURL = Store.getProperty("jdt.base");
			String fileURL = imagesBaseURL + "images/" + filename;
			URL url = new URL(fileURL);
			image = Toolkit.getDefaultToolkit().getImage(url);
		} catch (MalformedURLException murle) {
			/* ignore */
		}
		return image;
	}

	/**
	 * Each row is a label with RELATIVE width and a field with REMAINDER, which ends the row. The
	 * label's weightx of 1.0 and EAST anchor put the spare width left of the label, so labels sit
	 * right-aligned beside their fields. The rows are added as host, user, password, and
	 * addNextVisit gets them in the same order.
	 */
	private void initLoginPanel(Panel loginPanel) {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		loginPanel.setLayout(gridbag);

		if ((flags & NEED_HOST) != 0) {
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.EAST;
			c.gridwidth = GridBagConstraints.RELATIVE;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 1.0;
			Label hostNameLabel = new Label(MailResource.getString("mail.hostname.label", true));
			gridbag.setConstraints(hostNameLabel, c);
			loginPanel.add(hostNameLabel);

			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.EAST;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 1;
			c.weightx = 0.0;
			c.weighty = 1.0;
			hostNameField = new SelectingTextField(this, 20);
			hostNameField.setEditable(true);
			hostNameField.addKeyListener(this);
			gridbag.setConstraints(hostNameField, c);
			loginPanel.add(hostNameField);
			addNextVisit(hostNameField);
		}

		if ((flags & NEED_USER) != 0) {
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.EAST;
			c.gridwidth = GridBagConstraints.RELATIVE;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 1.0;
			Label userNameLabel = new Label(MailResource.getString("mail.username.label", true));
			gridbag.setConstraints(userNameLabel, c);
			loginPanel.add(userNameLabel);

			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.EAST;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 1;
			c.weightx = 0.0;
			c.weighty = 1.0;
			userNameField = new SelectingTextField(this, 20);
			userNameField.setEditable(true);
			userNameField.addKeyListener(this);
			gridbag.setConstraints(userNameField, c);
			loginPanel.add(userNameField);
			addNextVisit(userNameField);
		}

		if ((flags & NEED_PASSWORD) != 0) {
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.EAST;
			c.gridwidth = GridBagConstraints.RELATIVE;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 1.0;
			Label passwordLabel = new Label(MailResource.getString("mail.password.label", true));
			gridbag.setConstraints(passwordLabel, c);
			loginPanel.add(passwordLabel);

			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.EAST;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 1;
			c.weightx = 0.0;
			c.weighty = 1.0;
			passwordField = new SelectingTextField(this, 20);
			passwordField.setEditable(true);
			passwordField.addKeyListener(this);
			// The password shows as '*' characters.
			passwordField.setEchoChar('*');
			gridbag.setConstraints(passwordField, c);
			loginPanel.add(passwordField);
			addNextVisit(passwordField);
		}
	}

	/**
	 * The dialog takes focus before the field does; if every required field already has text,
	 * focus is left alone.
	 */
	private void setInitialFocus() {
		/* focus the first required field that is still empty */
		if ((flags & NEED_HOST) != 0 && hostNameField != null && hostNameField.getText().length() == 0) {
			requestFocus();
			hostNameField.requestFocus();
		} else if ((flags & NEED_USER) != 0 && userNameField != null && userNameField.getText().length() == 0) {
			requestFocus();
			userNameField.requestFocus();
		} else if ((flags & NEED_PASSWORD) != 0 && passwordField != null && passwordField.getText().length() == 0) {
			requestFocus();
			passwordField.requestFocus();
		}
	}

	/* KeyListener, focus on next field on return */
	public void keyPressed(KeyEvent e) { }
	public void keyReleased(KeyEvent e) {
		// With all three rows, Enter in host moves to user, in user moves to password, and in
		// password calls confirm(). Without a user row, host jumps straight to password, and a row
		// with nothing after it confirms.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource() instanceof TextField) {
				TextField textField = (TextField)e.getSource();
				if (textField == hostNameField && userNameField != null) {
					userNameField.requestFocus();
				} else if ((textField == hostNameField || textField == userNameField) && passwordField != null) {
					passwordField.requestFocus();
				} else if (textField == hostNameField || textField == userNameField || textField == passwordField) {
					confirm();
				}
			}
		}
	}
	public void keyTyped(KeyEvent e) { }


	/* select all text when TextField gains focus */
	static class SelectingTextField extends TextField implements FocusListener {
		/**
		 * The text is selected on each gain of permanent focus, so typing replaces a prefilled
		 * value.
		 */
		private Login dialog;
		public SelectingTextField(Login dialog, int cols) {
			super(cols);
			this.dialog = dialog;
			addFocusListener(this);
		}
		public void focusGained(FocusEvent e) {
			// Temporary focus changes, such as switching windows, don't select the text again.
			if (!e.isTemporary()) {
				selectAll();
			}
		}
		public void focusLost(FocusEvent e) { }
	}


// ***** Event Handling *****

	public void addLoginListener(LoginListener l) {
		// MailEventMulticaster chains the listeners, so each one that was added is called in turn.
		loginListener = MailEventMulticaster.add(loginListener, l);
	}

	public void removeLoginListener(LoginListener l) {
		loginListener = MailEventMulticaster.remove(loginListener, l);
	}

	public void generateLoginEvent(int id)
	{
		if (loginListener != null) {
			// The event's source is this dialog; its origin field is not set here.
			LoginEvent le = new LoginEvent(this, id);
			 loginListener.loginActionPerformed(le);
		}
	}

	/**
	 * Same as the method above, but the caller picks the event's source.
	 */
	public void generateLoginEvent(Object source, int id)
	{
		if (loginListener != null) {
			LoginEvent le = new LoginEvent(source, id);
			loginListener.loginActionPerformed(le);
		}
	}

}
