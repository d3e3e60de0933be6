package sunw.jdt.util.print;

import java.awt.AWTEventMulticaster;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.util.Properties;

import sunw.jdt.util.ui.BasicDialog;

/**
 * The print options dialog: it lists the printers and asks for the number of copies and, unless
 * the content goes to the printer raw (PostScript), the page orientation. Print closes it and
 * sends a PrintEvent with the chosen options to its ActionListeners; Cancel closes it with no
 * event. Its constructor throws NoPrintersException when there is no printer.
 */
public class PrintDialog extends BasicDialog {

    private String jobTitle;
    private Choice printer = new Choice();
    private TextField copies = new TextField("1", 3);
    private CheckboxGroup orientation = new CheckboxGroup();
    private Checkbox landscape;
    private ActionListener actionListener;

    /**
     * @param props		the property set
     * @param parent		the owner
     * @param modal		whether the dialog is modal
     * @param jobTitle		what is printed, e.g. "Message"
     * @param contentType	the MIME type of what is printed
     */
    public PrintDialog(Properties props, Frame parent, boolean modal, String jobTitle,
		       String contentType) throws NoPrintersException {
	this(props, parent, modal, jobTitle, contentType, Printers.getPrinters());
    }

    private PrintDialog(Properties props, Frame parent, boolean modal, String jobTitle,
			String contentType, String[] printers) {
	super(parent, "Print: " + jobTitle, modal, null, null, "Print", "Cancel");
	this.jobTitle = jobTitle;
	for (int i = 0; i < printers.length; i++)
	    printer.addItem(printers[i]);
	boolean raw = "application/postscript".equals(contentType);
	Panel p = new Panel(new GridBagLayout());
	row(p, "Printer:", printer);
	row(p, "Copies:", copies);
	if (!raw) {
	    Panel o = new Panel(new GridLayout(0, 1));
	    o.add(new Checkbox("Portrait", orientation, true));
	    o.add(landscape = new Checkbox("Landscape", orientation, false));
	    row(p, "Orientation:", o);
	}
	setComponent(p);
	pack();
    }

    /** Adds a labelled row to the options panel. */
    private static void row(Panel p, String label, Component c) {
	GridBagConstraints g = new GridBagConstraints();
	g.gridx = 0;
	g.anchor = GridBagConstraints.NORTHEAST;
	g.insets = new Insets(4, 0, 4, 6);
	p.add(new Label(label), g);
	g.gridx = 1;
	g.anchor = GridBagConstraints.NORTHWEST;
	p.add(c, g);
    }

    public void addActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /** Collects the options, closes the dialog and sends the PrintEvent. */
    public void confirm() {
	int n;
	try {
	    n = Integer.parseInt(copies.getText().trim());
	} catch (NumberFormatException e) {
	    n = 1;
	}
	PrintOptions po = new PrintOptions(printer.getSelectedItem(), jobTitle, n,
					   landscape != null && landscape.getState());
	super.confirm();
	if (actionListener != null)
	    actionListener.actionPerformed(new PrintEvent(this, po));
    }
}
