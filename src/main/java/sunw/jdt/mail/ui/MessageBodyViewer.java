package sunw.jdt.mail.ui;

import java.io.InputStream;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessageViewListener;

/** 
 * MessageBodyViewer is a simple interface for displaying the main
 * body of an email message.  Attachments can be handled separately
 * using attachment icons (for example).
 */
public interface MessageBodyViewer {
	/** 
	 * clear the viewer 
	 */
	public void clear();

	/** 
	 * display a String (usually main body) in the viewer 
	 * @param str	message body to display
	 */
	public void showBody(String str);

	/** 
	 * display text from an input stream 
	 * @param ins	InputStream to display
	 */
	public void showBody(InputStream ins);

	/** 
	 * display the main body of an email message
	 * @param msg	Message whose main body is displayed
	 */
	public void showMainBody(Message msg);

	/**
	 * add a MessageView listener 
	 * @param	l	the listener
	 */
	public void addMessageViewListener(MessageViewListener l);

	/**
	 * remove a MessageView listener 
	 * @param	l	the listener
	 */
	public void removeMessageViewListener(MessageViewListener l);

	/**
	 * query whether the viewer supports html, in which case
	 * showMainBody may be called with a message whose content type
	 * is text/html.
	 * @return	true or false depending on support for text/html
	 */
	public boolean supportsHtml();

	/**
	 * print the main body of an email message
	 * @param msg	Message to print
	 * @param printOptions	the print options
	 */
	public void print(Message msg, Object printOptions);

	/**
	 * set the character set used to display the message
	 * @param charset	name of character set
	 */
	public void setCharacterSet(String charset);
}
