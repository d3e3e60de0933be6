package sunw.jdt.util.ui;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A button drawn by the program: a 3D border, raised or pressed, around content drawn by the
 * subclass. It fires ActionEvents (source this button, command its name) when clicked or when
 * Space/Enter is pressed on it. Springy buttons spring back; sticky buttons stay pressed until
 * clicked again (or, in an ExclusiveDrawableButtonGroup, until another member is chosen); menu
 * buttons fire on press. A help string is shown in a bubble when the pointer rests on it.
 */
public abstract class DrawableButton extends Canvas implements MouseListener, KeyListener {
    static final int SPRINGY = 0, STICKY = 1, MENU = 2;
    private static Timer bubbleTimer;

    /** Whether the button looks pressed (for sticky buttons: is on). */
    protected boolean isPressed_;
    private int mode = SPRINGY;
    private boolean armed;
    private ActionListener actionListener;
    private String help;
    ExclusiveDrawableButtonGroup group;

    protected DrawableButton() {
	addMouseListener(this);
	addKeyListener(this);
	addMouseListener(new Bubble());
    }

    public synchronized void addActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /** Delivers e unchanged to this button's action listeners. */
    protected void processActionEvent(ActionEvent e) {
	ActionListener l = actionListener;
	if (l != null)
	    l.actionPerformed(e);
    }

    /** Text of the help bubble; null for none. */
    public void setHelpString(String help) {
	this.help = help;
    }

    /** An ordinary push button. */
    public void setSpringyAction() {
	mode = SPRINGY;
    }

    /** A button that opens a menu: it fires when pressed. */
    public void setMenuAction() {
	mode = MENU;
    }

    /** true: the button toggles and stays pressed; false: an ordinary push button. */
    public void setStickyAction(boolean sticky) {
	mode = sticky ? STICKY : SPRINGY;
    }

    public boolean isPressed() {
	return isPressed_;
    }

    /** Shows the button pressed without firing. */
    public void arm() {
	setPressed(true);
    }

    void setPressed(boolean b) {
	if (isPressed_ != b) {
	    isPressed_ = b;
	    repaint();
	}
    }

    /** Width of the 3D border. */
    protected int getBorderWidth() {
	return 2;
    }

    public String toString() {
	return getName();
    }

    /** Acts as a completed click. */
    void click() {
	if (mode == STICKY) {
	    if (group != null)
		group.setCurrent(this);
	    else
		setPressed(!isPressed_);
	}
	processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName()));
    }

    public void mousePressed(MouseEvent e) {
	if (!isEnabled())
	    return;
	armed = true;
	if (mode != STICKY)
	    setPressed(true);
	if (mode == MENU)
	    processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName()));
    }

    public void mouseReleased(MouseEvent e) {
	if (!armed)
	    return;
	armed = false;
	if (mode != STICKY)
	    setPressed(false);
	if (mode != MENU && isEnabled() && contains(e.getPoint()))
	    click();
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    /** Space or Enter clicks the button. */
    public void keyPressed(KeyEvent e) {
	int k = e.getKeyCode();
	if (isEnabled() && (k == KeyEvent.VK_SPACE || k == KeyEvent.VK_ENTER))
	    click();
    }

    public void keyReleased(KeyEvent e) {}

    public void keyTyped(KeyEvent e) {}

    public Color getBackground() {
	Color c = super.getBackground();
	return c != null ? c : SystemColor.control;
    }

    /** The font to measure and draw with, never null. */
    Font font() {
	Font f = getFont();
	return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
    }

    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	Color bg = getBackground();
	g.setColor(bg);
	g.fillRect(0, 0, d.width, d.height);
	Color light = new Color(new HighlightFilter(true, 50).filterRGB(0, 0, bg.getRGB()));
	Color dark = new Color(new HighlightFilter(false, 50).filterRGB(0, 0, bg.getRGB()));
	int b = getBorderWidth();
	for (int i = 0; i < b; i++) {
	    g.setColor(isPressed_ ? dark : light);
	    g.drawLine(i, i, d.width - 1 - i, i);
	    g.drawLine(i, i, i, d.height - 1 - i);
	    g.setColor(isPressed_ ? light : dark);
	    g.drawLine(i, d.height - 1 - i, d.width - 1 - i, d.height - 1 - i);
	    g.drawLine(d.width - 1 - i, i, d.width - 1 - i, d.height - 1 - i);
	}
	int off = isPressed_ ? 1 : 0;
	Graphics c = g.create(b + off, b + off, d.width - 2 * b, d.height - 2 * b);
	c.setFont(font());
	c.setColor(isEnabled() ? getForeground() : dark);
	drawContent(c, d.width - 2 * b, d.height - 2 * b);
	c.dispose();
    }

    /** Draws the face inside the border, at (0,0) with the given size. */
    protected abstract void drawContent(Graphics g, int width, int height);

    /** The image as drawn: greyed out when the button is disabled. */
    Image look(Image image) {
	if (image == null || isEnabled())
	    return image;
	return createImage(new FilteredImageSource(image.getSource(), new HighlightFilter(true, 50)));
    }

    public void setEnabled(boolean b) {
	super.setEnabled(b);
	repaint();
    }

    /** Shows the help string in a bubble when the pointer rests on the button. */
    private class Bubble extends MouseAdapter {
	private TimerTask task;
	private Window window;

	public void mouseEntered(MouseEvent e) {
	    if (help == null)
		return;
	    synchronized (DrawableButton.class) {
		if (bubbleTimer == null)
		    bubbleTimer = new Timer("help-bubbles", true);
	    }
	    cancel();
	    task = new TimerTask() {
		public void run() {
		    EventQueue.invokeLater(new Runnable() {
			public void run() {
			    open();
			}
		    });
		}
	    };
	    bubbleTimer.schedule(task, 800);
	}

	public void mouseExited(MouseEvent e) {
	    cancel();
	}

	public void mousePressed(MouseEvent e) {
	    cancel();
	}

	private void cancel() {
	    if (task != null)
		task.cancel();
	    task = null;
	    if (window != null)
		window.dispose();
	    window = null;
	}

	private void open() {
	    final String text = help;
	    Component top = DrawableButton.this;
	    while (top != null && !(top instanceof Window))
		top = top.getParent();
	    if (text == null || top == null || !isShowing() || task == null)
		return;
	    Point p;
	    if (DrawableButton.this instanceof BubbleMessagePositionItem)
		p = ((BubbleMessagePositionItem) DrawableButton.this).getMessageLocation();
	    else {
		p = getLocationOnScreen();
		p.y += getSize().height + 2;
	    }
	    Font f = null;
	    for (Component c = getParent(); c != null && f == null; c = c.getParent())
		if (c instanceof Toolbar)
		    f = ((Toolbar) c).helpFont;
	    final Font font = f != null ? f : new Font("Dialog", Font.PLAIN, 10);
	    window = new Window((Window) top) {
		public void paint(Graphics g) {
		    g.setFont(font);
		    g.setColor(Color.black);
		    Dimension d = getSize();
		    g.drawRect(0, 0, d.width - 1, d.height - 1);
		    g.drawString(text, 3, 2 + g.getFontMetrics().getAscent());
		}
	    };
	    window.setBackground(new Color(255, 255, 225));
	    FontMetrics fm = window.getFontMetrics(font);
	    window.setBounds(p.x, p.y, fm.stringWidth(text) + 6, fm.getHeight() + 4);
	    window.setFocusableWindowState(false);
	    window.setVisible(true);
	}
    }
}
