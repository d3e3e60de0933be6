/*
 * Maps image keys to GIF paths and turns a key into an AWT Image. getImage gets the file name
 * through the bundle, where a property value overrides the table. It builds a URL under jdt.base
 * and reads from it once to prove the file is there, then hands the URL to the Toolkit. With no
 * jdt.base, no properties set, or any failure along the way, it returns a shared transparent blank
 * instead. The blanks are made lazily under the class lock, one 8 × 8 for sash keys and one 16 ×
 * 16 for all other keys.
 */
package sunw.jdt.resources.mail;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;

import sunw.jdt.util.misc.JDTListResourceBundle;

/**
 * Key-to-image-file table for the mail screens. A file is looked up under
 * JDT.BASE/images/[DIR/]; a property of the same key names another file. When the file is not
 * there (no art is shipped yet) a blank transparent image of the same use stands in, so every
 * known key gives an image. An unknown key throws MissingResourceException.
 */
public class MailImages extends JDTListResourceBundle {
    /**
     * Every path begins with "mail/", so the dir argument of getImage adds a level above it.
     * Several keys share one file, such as cancel.gif, help.gif and login.gif.
     */
    static final private Object[][] contents = {
	// toolbar buttons ("mailview.button." + name + ".image")
	{"mailview.button.prev.image", "mail/prev.gif"},
	{"mailview.button.next.image", "mail/next.gif"},
	{"mailview.button.delete.image", "mail/delete.gif"},
	{"mailview.button.save.image", "mail/save.gif"},
	{"mailview.button.print.image", "mail/print.gif"},
	{"mailview.button.reply.image", "mail/reply.gif"},
	{"mailview.button.reply_all.image", "mail/reply_all.gif"},
	{"mailview.button.forward.image", "mail/forward.gif"},
	{"mailview.button.include.image", "mail/include.gif"},
	{"mailview.button.cal.image", "mail/cal.gif"},
	{"mailview.button.dex.image", "mail/dex.gif"},
	{"mailview.button.undelete.image", "mail/undelete.gif"},
	{"mailview.button.search.image", "mail/search.gif"},
	{"mailview.button.props.image", "mail/props.gif"},
	{"mailview.button.address.image", "mail/address.gif"},
	{"mailview.button.compose.image", "mail/compose.gif"},
	{"mailview.button.cancel.image", "mail/cancel.gif"},
	{"mailview.button.help.image", "mail/help.gif"},
	{"mailview.button.close.image", "mail/close.gif"},
	{"mailview.button.viewingcharset.image", "mail/charset.gif"},
	{"mailview.button.attach.image", "mail/attach.gif"},
	{"mailview.button.sig.image", "mail/sig.gif"},
	{"mailview.button.delete_att.image", "mail/delete_att.gif"},
	{"mailview.button.send.image", "mail/send.gif"},
	{"mailview.button.save_attachment.image", "mail/save_attachment.gif"},
	{"mailview.button.RenameFolder.image", "mail/rename_folder.gif"},
	{"mailview.button.DeleteFolder.image", "mail/delete_folder.gif"},
	// dialogs
	{"mailview.confirm.image", "mail/confirm.gif"},
	{"mailview.cancel.image", "mail/cancel.gif"},
	{"mailview.help.image", "mail/help.gif"},
	{"mail.login.icon", "mail/login.gif"},
	{"mail.authenticate.image", "mail/login.gif"},
	{"mailview.folder_mgmt.new.image", "mail/new_folder.gif"},
	{"mailview.addresslist.toCC.image", "mail/tocc.gif"},
	{"mailview.nameview.image", "mail/nameview.gif"},
	{"mailview.clear.image", "mail/clear.gif"},
	{"mailview.sw.attentionImage", "mail/attention.gif"},
	{"mailview.sw.newmailImage", "mail/newmail.gif"},
	{"mailview.animation.progress1.image", "mail/progress1.gif"},
	{"mailview.animation.progress2.image", "mail/progress2.gif"},
	{"mailview.animation.progress3.image", "mail/progress3.gif"},
	{"mailview.animation.progress4.image", "mail/progress4.gif"},
	{"mailview.animation.progress5.image", "mail/progress5.gif"},
	{"mailview.animation.progress6.image", "mail/progress6.gif"},
	// attachments
	{"mailview.attachment.html.image", "mail/att_html.gif"},
	{"mailview.attachment.text.image", "mail/att_text.gif"},
	{"mailview.attachment.url.image", "mail/att_url.gif"},
	{"mailview.attachment.audio.image", "mail/att_audio.gif"},
	{"mailview.attachment.audio.play.image", "mail/audio_play.gif"},
	{"mailview.attachment.audio.stop.image", "mail/audio_stop.gif"},
	{"mailview.attachment.gif.image", "mail/att_gif.gif"},
	{"mailview.attachment.jpeg.image", "mail/att_jpeg.gif"},
	{"mailview.attachment.unknown.image", "mail/att_unknown.gif"},
	{"mailview.attachment.postscript.image", "mail/att_ps.gif"},
	{"mailview.attachment.appointment.image", "mail/att_appt.gif"},
	{"mailview.attachment.mail.image", "mail/att_mail.gif"},
	// sash
	{"mailview.sash.left", "mail/sash_left.gif"},
	{"mailview.sash.right", "mail/sash_right.gif"},
	{"mailview.sash.up", "mail/sash_up.gif"},
	{"mailview.sash.down", "mail/sash_down.gif"},
	{"mailview.sash.horiz", "mail/sash_horiz.gif"},
	{"mailview.sash.horizleft", "mail/sash_horizleft.gif"},
	{"mailview.sash.horizright", "mail/sash_horizright.gif"},
	{"mailview.sash.vert", "mail/sash_vert.gif"},
	{"mailview.sash.vertbottom", "mail/sash_vertbottom.gif"},
	{"mailview.sash.verttop", "mail/sash_verttop.gif"},
	// folders and stores
	{"mail.comp.folder.image.newmailFlag", "mail/flag_new.gif"},
	{"mail.comp.folder.image.attachmentFlag", "mail/flag_att.gif"},
	{"mail.comp.store.image.inbox", "mail/inbox.gif"},
	{"mail.comp.store.image.deleted", "mail/deleted.gif"},
	{"mail.comp.store.image.sent", "mail/sent.gif"},
	{"mail.comp.store.image.mailfolder", "mail/mailfolder.gif"},
	{"mail.comp.store.image.folder", "mail/folder.gif"},
	{"mail.comp.store.image.folderOpen", "mail/folder_open.gif"},
	{"mail.comp.store.image.disconnect", "mail/disconnect.gif"},
	{"mail.comp.store.image.bookmark", "mail/bookmark.gif"},
	{"mail.comp.store.image.lock", "mail/lock.gif"},
    };

    /**
     * Static, so every instance of the bundle hands out the same blank Image objects; they are
     * only touched inside the synchronized getBlank.
     */
    private static Image	blank = null;
    private static Image	blankSash = null;

    public Object[][] getContents() {
	// Returns the table itself; ListResourceBundle reads it to build its key lookup.
	return contents;
    }

    /**
     * The image of key name, looked up in images/dir under jdt.base. Never null for a known
     * key; the last two flags are not used.
     */
    public Image getImage(String name, String dir, boolean b, boolean nodelay) {
	// Goes through JDTListResourceBundle, so a property with this key replaces the file name from
	// the table.
	String file = getString(name, true);	// MissingResourceException for an unknown key
	try {
	    // props stays null until setProperties is called; until then base is null and every key
	    // gives a blank.
	    String base = props == null ? null : props.getProperty("jdt.base");
	    if (base != null) {
		// For example, base "file:/opt/jdt/", dir "x" and file "mail/prev.gif" resolve to
		// file:/opt/jdt/images/x/mail/prev.gif. The base needs its trailing slash, since relative
		// resolution replaces the last path segment.
		URL url = new URL(new URL(base), "images/" + (dir != null ? dir + "/" : "") + file);
		// Opening and closing the stream proves the file can be read now. Toolkit.getImage only
		// starts loading later, so it would not fail here.
		InputStream in = url.openStream();
		in.close();
		return Toolkit.getDefaultToolkit().getImage(url);
	    }
	} catch (Exception e) {
	}
	// Reached when there is no base or when the URL or the stream throws; sash keys get the
	// 8-pixel blank, and all others get the 16-pixel one.
	return getBlank(name.startsWith("mailview.sash.") ? 8 : 16);
    }

    /**
     * Synchronized, so two threads cannot each build a blank; every call after the first returns
     * the same object.
     */
    private static synchronized Image getBlank(int size) {
	if (size == 8) {
	    if (blankSash == null)
		blankSash = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
	    return blankSash;
	}
	if (blank == null)
	    blank = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	return blank;
    }
}
