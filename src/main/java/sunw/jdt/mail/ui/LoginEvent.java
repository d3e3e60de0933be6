/*
 * Carries the result of a login dialog: the id is LOGIN or CANCEL, with an optional Login origin
 * and an error flag that the constructors leave false.
 */
package sunw.jdt.mail.ui;

import java.awt.AWTEvent;

public class LoginEvent  extends AWTEvent {

	/**
	 * Only the three-argument constructor or setLoginDialog sets it; otherwise it stays null.
	 */
	public Login origin;
	protected boolean error = false;

	public static final int LOGIN = 2000;
	public static final int CANCEL = 2001;

	public LoginEvent(Object source, int id) {
		super(source, id);
	}

	public LoginEvent(Object source, int id, Login origin) {
		super(source, id);
		this.origin = origin;
	}

	public Login getLoginDialog() {
		return origin;
	}

	public void setLoginDialog(Login login) {
		origin = login;
	}

	public void setError(boolean value) {
		error = value;
	}

	public boolean isError() {
		return error;
	}

}
