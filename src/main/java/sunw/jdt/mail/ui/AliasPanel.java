/*
 * Panel that holds an AliasCanvas listing aliases inside a ScrollPane, with a column-header label
 * above it. It gives the canvas its own clone of the aliases held by MailResource. saveAliases
 * writes the canvas table back to the alias file and marks the user property as modified. Sizing
 * follows the canvas width until the panel first paints; from then on it reports the last painted
 * size.
 */
package sunw.jdt.mail.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

class AliasPanel extends Panel implements ComponentListener {
    
    protected AliasCanvas canvas;
    protected ScrollPane canvasScroller;
    protected AddressListLabel shortcut;
    /**
     * Size recorded by the last paint; getPreferredSize reports it once resized is true.
     */
    int savedWidth;
    int savedHeight;
    
    public AliasPanel() {
	// The clone gives the canvas its own table instead of the one MailResource returns.
	Properties currentAliases = (Properties)MailResource.getAliases().clone();
	GridBagLayout gridBag = new GridBagLayout();
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	setLayout(gridBag);

	// Create AliasCanvas
	canvas = new AliasCanvas(currentAliases);
	// The panel listens to the canvas so the scroller can be laid out again when the canvas
	// changes size.
	canvas.addComponentListener(this);

	// Create label that will display column header
	shortcut = new AddressListLabel(canvas.getColumnPosition());

	// So canvas that knows where shortcut label is
	canvas.setLabel(shortcut);
	canvas.repaint();

	// Add shortcut label to layout
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.weightx = 0.0;
	gridBagConstraints.weighty = 0.0;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(shortcut, gridBagConstraints);
	add(shortcut);
	shortcut.repaint();

	// Create scroller for canvas
	canvasScroller = new ScrollPane();
	// Scrolling moves 20 pixels per vertical step and 5 per horizontal step.
	canvasScroller.getVAdjustable().setUnitIncrement(20);
	canvasScroller.getHAdjustable().setUnitIncrement(5);
	canvasScroller.add(canvas);

	// Add scroller to layout
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.weighty = 1.0;
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBag.setConstraints(canvasScroller, gridBagConstraints);
	add(canvasScroller);
	canvasScroller.doLayout();

	scrollToBottom();
    }	// end AliasPanel()


    // Utility methods

    public void scrollToBottom() {
	Dimension canvasSize = canvas.getSize();
	Dimension viewport = canvasScroller.getViewportSize();
	Point currentPos = canvasScroller.getScrollPosition();

	// Adding the full canvas height moves past the end, and ScrollPane clamps the position to the
	// last legal one, which is the bottom. Nothing happens when the canvas fits in the viewport.
	if (canvasSize.height > viewport.height)
	    canvasScroller.setScrollPosition(currentPos.x, 
		    currentPos.y + canvasSize.height);
    }

    public void scrollToTop() {
	Dimension canvasSize = canvas.getSize();
	Dimension viewport = canvasScroller.getViewportSize();

	if (canvasSize.height > viewport.height)
	    canvasScroller.setScrollPosition(0,0);
    }

    public void scrollDown() {
	try {
	System.out.println("Current scrollposition = " + canvasScroller.getScrollPosition());
	} catch (NullPointerException e) {
	}
    }
	
	
    boolean resized = false;

    // Make sure canvasScroller is laid out properly and base the preferred
    // size on the canvas width; once painted, keep the last painted size
    public Dimension getPreferredSize() {
	// Make sure scroller is laid out
	canvasScroller.doLayout();

	// With a 400-pixel canvas and insets of 2 on each side the width is 404. A width at or above
	// the screen width is cut to half the screen, for example 512 on a 1024-wide screen.
	int width = canvas.getPreferredSize().width + 
	    canvasScroller.getInsets().left + canvasScroller.getInsets().right;
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	if (width >= screenSize.width) width = screenSize.width / 2;
	Dimension sz = null;
	// Before the first paint the height is fixed at 265. After it, the painted size wins, so a
	// user resize survives the dialog's pack calls.
	if (resized != true)
	    sz = new Dimension(width, 265);
	else if (resized == true) sz = new Dimension(savedWidth, savedHeight);
	return sz;
    }

    public void paint(Graphics g) {
	super.paint(g);
	Dimension sz = getSize();
	savedWidth = sz.width;
	savedHeight = sz.height;
	resized = true;
    }

    /**
     * Tying the minimum size to the preferred size stops layouts from shrinking the panel below
     * it.
     */
    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    public Properties loadAliases() {
	Properties currentAliases = (Properties)MailResource.getAliases().clone();
	canvas.setAliases(currentAliases);
    	return currentAliases;
    }
    /**
     * A null table from the canvas raises PropertiesException before anything is written. The
     * saved table is a clone of the canvas table, and the user properties are updated and saved
     * only after the alias file is written.
     */
    public void saveAliases() throws IOException, Exception, PropertiesException {
	Hashtable modifiedAliases = canvas.getAliases();
	if (modifiedAliases == null) throw new PropertiesException();

	MailResource.saveAliasFile((Properties)(modifiedAliases.clone()));
	MailResource.props.userPut("mailview.aliases",
		"mod");
	MailResource.props.userSave();
    }


    public void addAlias(String shortName, String address) {
	canvas.addAlias(shortName, address);
	canvas.repaint();
	// Scrolls so that the appended entry is in view.
	scrollToBottom();
    }

    public void deleteAlias() {
	canvas.deleteEntry();
	canvas.repaint();
    }

    public void componentHidden(ComponentEvent event) {}

    public void componentMoved(ComponentEvent event) {}

    public void componentResized(ComponentEvent event) {
	// Lays the scroller out again so its scrollbars match the canvas's new size.
	canvasScroller.doLayout();
    }

    public void componentShown(ComponentEvent event) {}

    public String getSelectedShortName() {
	return canvas.getSelectedShortName();
    }
}
