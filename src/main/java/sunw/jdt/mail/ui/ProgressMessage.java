/*
 * Holds one title and message pair for an entry on ProgressNotice's message stack.
 */
package sunw.jdt.mail.ui;

class ProgressMessage {
    String title;
    String msg;

    ProgressMessage(String title, String msg) {
	this.title = title;
	this.msg = msg;
    }
}
