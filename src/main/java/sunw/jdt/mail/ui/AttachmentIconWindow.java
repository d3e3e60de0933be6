/*
 * A small borderless white window showing one left-aligned label in the attachment icon font,
 * linked to an AttachmentIcon that it reports to. setText resizes the window to fit its text.
 * Leaving the window forwards a mouse-exit to the icon, and an action from the window's first
 * child becomes a single press on the icon.
 */
package sunw.jdt.mail.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class AttachmentIconWindow extends Window implements MouseListener, ActionListener {
    AttachmentIcon monitor;
    Label name;
    public AttachmentIconWindow(Frame owner, AttachmentIcon icon) {
	super(owner);
	monitor = icon;
	name = new Label(" ", Label.LEFT);
	name.setFont(AttachmentIcon.FONT);
	setLayout(new BorderLayout());
	add("Center", name);
	setBackground(Color.white);
	addMouseListener(this);
    }

    public void setText(String s) {
	name.setText(s);
	FontMetrics fm = getFontMetrics(AttachmentIcon.FONT);
	// The extra 5 pixels pad the text; e.g. text 40 pixels wide gives a window 45 wide and always
	// 20 high.
	int sw = fm.stringWidth(s) + 5;
	setSize(sw, 20);
    }

    public void mouseExited(MouseEvent e) {
	// The event is re-sourced to this window, with the position fixed at 999,999 instead of the
	// pointer's real position.
	MouseEvent e2 = new MouseEvent(this, e.getID(), e.getWhen(),
				       e.getModifiers(), 999, 999,
				       e.getClickCount(), e.isPopupTrigger());
	monitor.mouseExited(e2);
    }

    public void mouseEntered(MouseEvent e) {
    }
    public void mousePressed(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }
    public void mouseClicked(MouseEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
	Component comps[] = getComponents();
	// The first child is the label added in the constructor, so only actions from it reach the
	// icon.
	if (e.getSource() == comps[0]) {
	    MouseEvent ee = new MouseEvent(monitor,
					   MouseEvent.MOUSE_PRESSED, 0,
					   0, 0, 0, 1, false);
	    monitor.mousePressed(ee);
	}
    }
}
