package sunw.jdt.util.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.util.Properties;

/**
 * A non-modal message dialog: a heading, a multi-line message and an optional (animated) image,
 * with one dismiss button that calls cancel(). Subclasses replace or add buttons.
 */
public class Notice extends BasicDialog {

    private Label heading = new Label();
    private MessageCanvas text = new MessageCanvas();

    /**
     * @param props the program's settings
     * @param title the window title
     * @param messageTitle the heading shown above the message
     * @param message the message text; lines are split at '\n'
     */
    public Notice(Properties props, Frame owner, String title, String messageTitle,
		  String message) {
	super(owner, title, false, null, new Panel(new BorderLayout(0, 6)), null, "OK");
	Panel p = (Panel) getContentComponent();
	heading.setFont(new Font("Dialog", Font.BOLD, 12));
	p.add("North", heading);
	p.add("Center", text);
	setMessageTitle(messageTitle);
	setMessage(message);
    }

    public void setMessage(String message) {
	text.setMessage(message);
	invalidate();
    }

    public void setMessageTitle(String title) {
	heading.setText(title == null ? "" : title);
	heading.setVisible(title != null && title.length() > 0);
	invalidate();
    }

    /** Shows the frames one after another. */
    public void setImage(Image[] frames) {
	getImageView().setFrames(frames);
	invalidate();
    }

    /** Time each animation frame is shown, in milliseconds. */
    public void setFrameDelay(int ms) {
	getImageView().frameDelay = ms;
    }

    /** Pause after each full animation cycle, in milliseconds. */
    public void setLoopDelay(int ms) {
	getImageView().loopDelay = ms;
    }

    public void shown() {
	super.shown();
	getImageView().animate();
    }
}
