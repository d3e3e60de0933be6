package sunw.jdt.mail.applet.display.awt;

import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.applet.display.ViewCharsetMenuAdapter;
import sunw.jdt.mail.applet.display.ViewCharsetMenuEvent;
import sunw.jdt.mail.applet.display.ViewCharsetMenuListener;
import sunw.jdt.mail.ui.MailResource;

/**
 * Menu created upon request for choosing the viewing charset.  Note that
 * the charsets offered depend on the default locale's language.
 */
public class ViewCharsetMenu extends PopupMenu
  implements ViewCharsetMenuAdapter, ActionListener {

  Vector listeners = new Vector();
  Vector charsets = new Vector();

  /**
   * Constructor, for now, do nothing. Call createMenus in addNotify.
   */
  public ViewCharsetMenu()
  {
    super(MailResource.getString("mailview.viewing.charset.menu.title", true));
  }

  /**
   * Add an automatic item and one item per charset of the language.
   */
  protected void createMenus()
  {
    // The property key uses the three-letter language code, e.g. "mailview.viewing.charset.eng".
    // Its value is a colon-separated list, so "a:b" gives two items after the automatic one.
    String language = Locale.getDefault().getISO3Language();
    String mailmap = MailResource.getString(
      "mailview.viewing.charset." + language, true);

    StringTokenizer st = new StringTokenizer(mailmap, ":");

    // getParent() is only usable once the menu is attached, which is why building is deferred to
    // addNotify.
    Font def = getParent().getFont();

    String auto = MailResource.getString("mailview.viewing.charset.menu.automatic", true);
    MenuItem mi = new MenuItem(auto);
    if (def != null) {
      mi.setFont(def);
    }
    add(mi);
    mi.addActionListener(this);

    while (st.hasMoreTokens()) {
      String charset = st.nextToken();
      mi = new MenuItem(charset);
      if (def != null) {
	mi.setFont(def);
      }
      add(mi);
      mi.addActionListener(this);
    }
  }

  /**
   * Component
   */
  public PopupMenu getComponent()
  {
    return this;
  }

  /**
   * Registration.
   */
  public void addViewCharsetMenuListener(ViewCharsetMenuListener listener)
  {
    listeners.addElement(listener);
  }

  /**
   * Deregistration.
   */
  public void removeViewCharsetMenuListener(ViewCharsetMenuListener listener)
  {
    listeners.removeElement(listener);
  }

  /**
   * Map action events to ViewCharsetMenuEvent exposure.
   */
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    // Every item that registers this listener is a MenuItem, so the cast holds.
    MenuItem item = (MenuItem)source;
    // Listeners receive only the label. The automatic choice arrives as its localized label text,
    // not as a charset name.
    String label = item.getLabel();

    sendEvent(new ViewCharsetMenuEvent(label));
  }

  /**
   * For each registered listener, expose a new ViewCharsetMenuEvent.
   */
  private void sendEvent(ViewCharsetMenuEvent event)
  {
    ViewCharsetMenuListener listener;
    Enumeration enumv = listeners.elements();

    while (enumv.hasMoreElements()) {
      listener = (ViewCharsetMenuListener)enumv.nextElement();
      listener.viewCharsetMenuSelection(event);
    }
  }

  /**
   * Add Notify
   */
  public void addNotify() {
    super.addNotify();
    if (getItemCount() == 0) {
      createMenus();
    }
  }

}
