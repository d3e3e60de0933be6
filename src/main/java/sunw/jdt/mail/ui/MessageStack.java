/*
 * Keeps a bounded stack of messages with the newest on top. When the stack is full, push drops the
 * oldest entries. getArray lists the entries from oldest to newest.
 */
package sunw.jdt.mail.ui;

import java.util.EmptyStackException;
import java.util.Stack;

import sunw.jdt.mail.Message;

public class MessageStack {

    private Stack stack = new Stack();
    private int maxSize;

    public MessageStack(int maxSize) {
	this.stack.ensureCapacity(maxSize);
	this.maxSize = maxSize;
    }

    /**
     * Entries are removed from the bottom until there is room, so after setMaxSize lowers the
     * limit, several may be dropped. Only the last one removed is returned, or null if none was
     * dropped.
     */
    public Message push(Message message) {
	Message old = null;
	while (full()) {
	    old = (Message) stack.firstElement();
	    stack.removeElementAt(0);
	}

	stack.push(message);

	return old;
    }

    public Message pop() throws EmptyStackException {
	return (Message) stack.pop();
    }

    public Message peek() throws EmptyStackException {
	return (Message) stack.peek();
    }

    // Return true if this stack is empty; otherwise return false
    public boolean empty() {
	return stack.empty();
    }

    public boolean full() {
	return (stack.size() >= maxSize) ? true : false;
    }

    public int getMaxSize() {
	return maxSize;
    }

    public void setMaxSize(int maxSize) {
	this.maxSize = maxSize;
    }

    /**
     * Stack.search returns 1 for the top entry, 2 for the one below it, and -1 if the message is
     * absent; it matches by equals.
     */
    public int search(Message message) {
	return stack.search(message);
    }

    public void remove(Message message) {
	// Removes only the first matching entry, counting from the bottom.
	stack.removeElement(message);
    }

    public Message[] getArray() {
	int i, s;
	s = stack.size();
	Message[] array = new Message[s];
	for (i = 0; i < s; i++) {
	    array[i] = (Message) stack.elementAt(i);
	}
	return array;
    }
}
