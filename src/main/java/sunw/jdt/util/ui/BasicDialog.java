package sunw.jdt.util.ui;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.util.Vector;

/**
 * A ManagedDialog with a content component (an optional icon to its left) above a row of
 * confirm, cancel and help buttons. The buttons call the overridable confirm(), cancel() and
 * help(); confirm and cancel close the dialog. Help sends a HelpEvent with helpURL to the help
 * listeners.
 */
public class BasicDialog extends ManagedDialog implements KeyListener, HelpEventBroadcaster {

    /** The page that help() asks the help listeners to show. */
    protected URL helpURL;

    private int margin;
    private Panel body = new Panel(new BorderLayout(8, 0));
    private Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER, 8, 0));
    private ImageView icon = new ImageView();
    private Component component;
    private ImageTextButton confirmButton, cancelButton, helpButton;
    private Vector helpListeners = new Vector();
    private Vector visits = new Vector();

    public BasicDialog(Frame owner, String title, boolean modal, Image icon, Component component,
		       String confirmLabel, String cancelLabel) {
	this(owner, title, modal, icon, component, confirmLabel, cancelLabel, 6, 6);
    }

    /**
     * @param margin space in pixels around the content and the buttons
     * @param gap vertical space in pixels between the content and the button row
     */
    public BasicDialog(Frame owner, String title, boolean modal, Image icon, Component component,
		       String confirmLabel, String cancelLabel, int margin, int gap) {
	super(owner, title, modal);
	this.margin = Math.max(margin, 4);
	setLayout(new BorderLayout(0, gap));
	add("Center", body);
	add("South", buttons);
	body.add("West", this.icon);
	setImage(icon);
	setComponent(component);
	if (confirmLabel != null)
	    setConfirm(confirmLabel, null);
	if (cancelLabel != null)
	    setCancel(cancelLabel, null);
	setFocusTraversalPolicy(new VisitPolicy());
    }

    public Insets getInsets() {
	Insets i = super.getInsets();
	return new Insets(i.top + margin, i.left + margin, i.bottom + margin, i.right + margin);
    }

    /** Puts c (or nothing, for null) in the content area, replacing the earlier content. */
    public void setComponent(Component c) {
	if (component != null)
	    body.remove(component);
	component = c;
	if (c != null)
	    body.add("Center", c);
	invalidate();
    }

    Component getContentComponent() {
	return component;
    }

    ImageView getImageView() {
	return icon;
    }

    /** Sets the icon beside the content; null removes it. */
    public void setImage(Image image) {
	icon.setFrames(image == null ? null : new Image[] { image });
	invalidate();
    }

    /** Creates, relabels or (both null) removes the confirm button. */
    public void setConfirm(String label, Image image) {
	confirmButton = makeButton(confirmButton, label, image);
	layoutButtons();
    }

    /** Creates, relabels or (both null) removes the cancel button. */
    public void setCancel(String label, Image image) {
	cancelButton = makeButton(cancelButton, label, image);
	layoutButtons();
    }

    /** Sets the help button and the help page; all null removes the button. */
    public void setHelp(String label, Image image, URL helpURL) {
	this.helpURL = helpURL;
	helpButton = makeButton(helpButton, label, image);
	layoutButtons();
    }

    private ImageTextButton makeButton(ImageTextButton b, String label, Image image) {
	if (label == null && image == null)
	    return null;
	if (b == null) {
	    b = new ImageTextButton(image, label);
	    b.addActionListener(clicks);
	} else {
	    b.setImage(image);
	    b.setLabel(label);
	}
	return b;
    }

    /** Refills the button row: confirm, cancel, help. */
    private void layoutButtons() {
	buttons.removeAll();
	if (confirmButton != null) buttons.add(confirmButton);
	if (cancelButton != null) buttons.add(cancelButton);
	if (helpButton != null) buttons.add(helpButton);
	buttons.setVisible(buttons.getComponentCount() > 0);
	invalidate();
    }

    private ActionListener clicks = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    Object s = e.getSource();
	    if (s == confirmButton) confirm();
	    else if (s == cancelButton) cancel();
	    else if (s == helpButton) help();
	}
    };

    public synchronized void addHelpListener(HelpListener l) {
	if (l != null)
	    helpListeners.addElement(l);
    }

    public synchronized void removeHelpListener(HelpListener l) {
	helpListeners.removeElement(l);
    }

    public void notifyHelpListeners(HelpEvent e) {
	Vector v;
	synchronized (this) {
	    v = (Vector) helpListeners.clone();
	}
	for (int i = 0; i < v.size(); i++)
	    ((HelpListener) v.elementAt(i)).helpActionPerformed(e);
    }

    /** Closes the dialog. */
    public void confirm() {
	hide();
    }

    /** Closes the dialog. */
    public void cancel() {
	hide();
    }

    /** Asks the help listeners to show helpURL (nothing when it is null). */
    public void help() {
	if (helpURL != null)
	    notifyHelpListeners(new HelpEvent(this, 2000, helpURL));
    }

    /** Appends c to the keyboard (Tab) visiting order. */
    public void addNextVisit(Component c) {
	visits.addElement(c);
    }

    /** Enter confirms (or cancels when there is no confirm button); Escape cancels. */
    public void keyPressed(KeyEvent e) {
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    if (confirmButton != null) confirm(); else cancel();
	} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
	    cancel();
    }

    public void keyReleased(KeyEvent e) {}

    public void keyTyped(KeyEvent e) {}

    /** Tab order: the addNextVisit components in their order, the rest as usual. */
    private class VisitPolicy extends ContainerOrderFocusTraversalPolicy {
	private Component step(Component c, int dir) {
	    int n = visits.size();
	    int i = visits.indexOf(c);
	    for (int k = 1; k <= n; k++) {
		Component x = (Component) visits.elementAt(((i + dir * k) % n + n) % n);
		if (x.isShowing() && x.isEnabled() && x.isFocusable())
		    return x;
	    }
	    return null;
	}

	public Component getComponentAfter(Container root, Component c) {
	    Component x = visits.contains(c) ? step(c, 1) : null;
	    return x != null ? x : super.getComponentAfter(root, c);
	}

	public Component getComponentBefore(Container root, Component c) {
	    Component x = visits.contains(c) ? step(c, -1) : null;
	    return x != null ? x : super.getComponentBefore(root, c);
	}

	public Component getFirstComponent(Container root) {
	    Component x = visits.isEmpty() ? null : step((Component) visits.lastElement(), 1);
	    return x != null ? x : super.getFirstComponent(root);
	}
    }

    /** Shows an image, or cycles through several (see Notice). */
    static class ImageView extends Canvas implements Runnable {
	Image[] frames;
	int frame, frameDelay = 500, loopDelay;
	private Thread animator;

	void setFrames(Image[] f) {
	    if (f != null) {
		MediaTracker t = new MediaTracker(this);
		for (int i = 0; i < f.length; i++)
		    if (f[i] != null) t.addImage(f[i], 0);
		try { t.waitForID(0, 1000); } catch (InterruptedException e) {}
	    }
	    frames = f;
	    frame = 0;
	    setVisible(f != null);
	    repaint();
	}

	public Dimension getPreferredSize() {
	    int w = 0, h = 0;
	    for (int i = 0; frames != null && i < frames.length; i++) {
		if (frames[i] == null) continue;
		w = Math.max(w, frames[i].getWidth(this));
		h = Math.max(h, frames[i].getHeight(this));
	    }
	    return new Dimension(Math.max(w, 1), Math.max(h, 1));
	}

	public Dimension getMinimumSize() {
	    return getPreferredSize();
	}

	public void paint(Graphics g) {
	    Image[] f = frames;
	    if (f != null && f.length > 0 && f[frame % f.length] != null)
		g.drawImage(f[frame % f.length], 0, 0, this);
	}

	/** Starts cycling the frames while showing. */
	synchronized void animate() {
	    if (frames != null && frames.length > 1 && animator == null) {
		animator = new Thread(this, "Notice-animation");
		animator.setDaemon(true);
		animator.start();
	    }
	}

	public void run() {
	    try {
		do {
		    Thread.sleep(Math.max(frameDelay, 50));
		    Image[] f = frames;
		    if (f == null) break;
		    frame = (frame + 1) % f.length;
		    if (frame == 0 && loopDelay > 0)
			Thread.sleep(loopDelay);
		    repaint();
		} while (isShowing());
	    } catch (InterruptedException e) {
	    }
	    synchronized (this) {
		animator = null;
	    }
	}
    }
}
