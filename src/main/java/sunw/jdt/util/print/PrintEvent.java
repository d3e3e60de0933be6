package sunw.jdt.util.print;

import java.awt.event.ActionEvent;

/**
 * Sent by a PrintDialog to its ActionListeners when the user chose to print; it carries the
 * options chosen.
 */
public class PrintEvent extends ActionEvent {

    private PrintOptions options;

    public PrintEvent(Object source, PrintOptions options) {
	super(source, ACTION_PERFORMED, "print");
	this.options = options;
    }

    public PrintOptions getPrintOptions() {
	return options;
    }
}
