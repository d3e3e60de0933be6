package sunw.jdt.mail.ui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The column header of the address list: "Short Name" at the left and "Addresses" where the
 * address column of the list below begins.
 */
class AddressListLabel extends Canvas {

    private int position;

    AddressListLabel(int columnPosition) {
	position = columnPosition;
	setFont(new Font("SansSerif", Font.PLAIN, 12));
    }

    void setPosition(int columnPosition) {
	position = columnPosition;
	invalidate();
	repaint();
    }

    public Dimension getPreferredSize() {
	FontMetrics fm = getFontMetrics(getFont());
	String addresses = MailResource.getString("mailview.address_list.addresses.label", true);
	return new Dimension(position + 5 + fm.stringWidth(addresses) + 10, fm.getHeight() + 4);
    }

    public void paint(Graphics g) {
	FontMetrics fm = g.getFontMetrics();
	int y = fm.getAscent() + 2;
	g.drawString(MailResource.getString("mailview.address_list.shortname.label", true), 5, y);
	g.drawString(MailResource.getString("mailview.address_list.addresses.label", true),
		     position + 5, y);
    }
}
