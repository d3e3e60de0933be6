package sunw.jdt.mail.util;

import java.util.Vector;

/**
 * MessageSets are associated with some operations on a folder.
 * They specify an (inclusive) range of message numbers or
 * UIDs.  Note that if start == end, the set consists of a
 * single message.
 *
 */
public final class MessageSet {
    /**
     * Inclusive range: start 5 and end 7 cover 3 messages.
     */
    public int start;
    public int end;

    public MessageSet() {}

    public MessageSet(int start, int end) {
	this.start = start;
	this.end = end;
    }

    // The number of messages in this block.
    public int size() {
	return end - start + 1;
    }

    /**
     * Chops an array of message numbers or UIDs up into block ranges.
     * 
     * @param idArray numbers to alter
     * @return array of block ranges
     */
    public static MessageSet[] createMessageSets(int[] idArray) {
	// Merges ascending consecutive runs in input order: {1,2,3,7,9,10} gives 1-3, 7-7, 9-10. Input
	// is not sorted first, and a repeat breaks a run: {4,4} gives two sets. An empty array gives
	// no sets.
	Vector v = new Vector();
	for (int i = 0, len = idArray.length;  i < len; i++) {
	    int j = i + 1;
	    MessageSet block = new MessageSet();
	    block.start = idArray[i];

	    // Find ranges (skip over numbers for efficiency).
	    for (; j < len && idArray[j] == idArray[j - 1] + 1; j++);
	    block.end = idArray[j - 1];

	    v.addElement(block);
	    // The loop's i++ then resumes at the first number after the run.
	    i = j - 1;
	}

	// Load into an array.
	MessageSet[] blocks = new MessageSet[v.size()];
	v.copyInto(blocks);
	return blocks;
    }


    /**
     * Count the total number of messages in an array of MessageSets.
     * 
     * @param sets may be <tt>null</tt>
     * @return number of messages in <tt>sets</tt>
     */
    public static int size(MessageSet[] sets) {
	int total = 0;
	if (sets == null) return 0;
	for (int i = 0; i < sets.length; i++) {
	    total += sets[i].size();
	}
	return total;
    }
}
