package sunw.jdt.mail.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A Panel with no layout manager holding a CustomTextArea larger than itself, so the text area's
 * scrollbars fall outside and are clipped.
 */
public class MailTextArea extends Panel implements KeyListener {

    /**
     * Pixels added to each dimension to push the scrollbars out of view.
     */
    static final int scrollbarOffset = 18;

    CustomTextArea textarea;
    Frame frame;
    int saveCursorType;

    /**
     * Constructs a new MailTextArea control.
     * @param rows the number of rows
     * @param cols the number of columns
     */
    MailTextArea(int rows, int cols) {
	// With no layout manager, the text area is placed only by reshapeTextArea.
	setLayout(null);
	textarea = new CustomTextArea(rows, cols);

	textarea.addKeyListener(this);
	add(textarea);
    }


    /**
     * Resets the cursor position at the given position.
     */
    public void setCursorPosition(int position) {
	textarea.setCaretPosition(position);
    }

    /**
     * Control whether the contents are editiable.
     * @param editable if true the contents of the control can be edited
     *                 by the user.
     */
    public void setEditable(boolean editable) {
	textarea.setEditable(editable);
    }


    /**
     * Set the text contents and select all of it.
     * @param text new text for the control
     */
    public void setText(String text) {
	// The whole new text is left selected.
	textarea.setText(text);
	textarea.selectAll();
    }


    /**
     * Sets the current font.
     */
    public void setFont(Font font) {
	textarea.setFont(font);
    }
    

    /**
     * Gets the text.
     * @return the text of this text area.
     */
    public String getText() {
	return textarea.getText();
    }
    

    /**
     * Replaces text between the indicated start and end
     * positions with the specified replacement text.
     * the character at <code>end</code> is not deleted.
     * @param str the text to use as the replacement
     * @param start the start position
     * @param end the end position
     */
    public void replaceRange(String str, int start, int end) {
	textarea.replaceRange(str, start, end);
    }


    public void setBounds(int x, int y, int width, int height) {
	super.setBounds(x, y, width, height);
	// Keeps the text area sized to the panel after every resize.
	reshapeTextArea(width, height);
    }


    public void requestFocus() {
	textarea.requestFocus();
    }

    // Enlarges the text area beyond the panel so its scrollbars are clipped
    private void reshapeTextArea(int width, int height) {

	// Guards against a resize arriving before textarea is assigned.
	if (textarea == null) {
	    return;
	}

	Dimension size = new Dimension();

	size.height = height + scrollbarOffset;
	size.width = width + scrollbarOffset;

	if (size.height < height) {
	    size.height = height + scrollbarOffset; //maxinteger bug
	}

	if (size.width < width) {
	    size.width = width + scrollbarOffset;  //maxinteger bug
	}

	Dimension textareaSize = textarea.getSize();
	textarea.getLocation();


	if ((textareaSize.width != size.width)
	    || (textareaSize.height != size.height)) {

	    // Shifted by 2 pixels and grown by 2 more; a 300x200 panel gets a text area at (-2,-2)
	    // sized 320x220.
	    textarea.setBounds(-2, -2,
			size.width  + 2,
			size.height + 2);

	}

    }


    private Frame getFrame() {
	if (frame == null) {
	    Component parent = this;

	    while (parent != null && !(parent instanceof Frame))
		parent = parent.getParent();
	    frame = (Frame)parent;
	}

	return frame;
    }


    //
    // MailTextArea public methods
    //
    public void addMailTextAreaListener(MailTextAreaListener listener) {
	// Listeners are registered on the inner text area, which fires the events.
	if (textarea != null) {
	    textarea.addMailTextAreaListener(listener);
	}
    }

    public void removeMailTextAreaListener(MailTextAreaListener listener) {
	if (textarea != null) {
	    textarea.removeMailTextAreaListener(listener);
	}
    }



    // KeyListener methods
    public void keyPressed(KeyEvent evt) { }
    public void keyReleased(KeyEvent evt) { }

    public void keyTyped(KeyEvent evt) {
    }


}
