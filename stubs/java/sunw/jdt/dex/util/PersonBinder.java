/*
 * Stand-in for the address book's (NameView's) login binding, part of a small working
 * replacement of the address book sunw.jdt.dex. It looks the user up in the people file (see
 * sunw.jdt.dex.objects.Person) by the LOGIN line of the entries.
 */
package sunw.jdt.dex.util;

import java.util.Properties;
import java.util.Vector;

import sunw.jdt.dex.dialog.NameViewEvent;
import sunw.jdt.dex.dialog.NameViewListener;
import sunw.jdt.dex.objects.DexObjectException;
import sunw.jdt.dex.objects.Person;
import sunw.jdt.util.ui.HelpListener;

/**
 * Finds the address book entry of the logged-in user.
 */
public class PersonBinder {

	/**
	 * Tells the listener, before returning, of the person whose LOGIN is the user's login (the
	 * property mail.user, else the system property user.name), or of null when there is none.
	 * The event's data is Boolean.FALSE: the person was found without asking the user, so the
	 * help listener is not needed.
	 */
	public static void getPersonForLogin(NameViewListener l, HelpListener h, Properties props) {
		String login = (props == null) ? null : props.getProperty("mail.user");
		if (login == null || login.trim().length() == 0)
			login = System.getProperty("user.name");
		Person found = null;
		try {
			Vector people = Person.readAll();
			for (int i = 0; i < people.size() && found == null; i++) {
				Person p = (Person) people.elementAt(i);
				if (login != null && login.trim().equals(p.getLogin()))
					found = p;
			}
		} catch (DexObjectException e) {
			System.err.println("PersonBinder: " + e.getMessage());
		}
		l.nameViewActionPerformed(new NameViewEvent(PersonBinder.class, NameViewEvent.CHOSEN,
			found, Boolean.FALSE));
	}
}
