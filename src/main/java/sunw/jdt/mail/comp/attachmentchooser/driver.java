/*
 * Test harness that runs as an applet or as a standalone frame and opens the attachment chooser
 * and file chooser dialogs, one button each. Each click either builds a modal dialog, shows it and
 * prints its description afterward, or calls a static helper and prints what it returns. All five
 * handlers pass the shared frame f as the dialog owner.
 */
package sunw.jdt.mail.comp.attachmentchooser;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sunw.jdt.util.ui.ManagedDialog;

public class driver extends Applet implements ActionListener {
    Button saveButton;
    Button tabbedDlg, cardDlg, staticFileButton, staticTabbedButton, loadButton;

    /**
     * Assigned only in main, so when the class runs purely as an applet it stays null and null is
     * what every dialog gets as its frame.
     */
    static Frame f;

    public void init() {
	// Five rows, one for each button, stacked in the order they are added below.
	setLayout(new GridLayout(5, 1));

	tabbedDlg = new Button("Tabbed AttachmentChooser");
	tabbedDlg.addActionListener(this);
	add(tabbedDlg);

	staticTabbedButton = new Button("Static Tabbed AttachmentChooser");
	staticTabbedButton.addActionListener(this);
	add(staticTabbedButton);

	staticFileButton = new Button("Static FileSelectorDialog");
	staticFileButton.addActionListener(this);
	add(staticFileButton);

	saveButton = new Button("FileChooserDialog SAVE");
	saveButton.addActionListener(this);
	add(saveButton);

	loadButton = new Button("FileChooserDialog LOAD");
	loadButton.addActionListener(this);
	add(loadButton);
    }

    /**
     * Buttons are told apart by object identity of the event source; a source that matches none of
     * the five is ignored.
     */
    public void actionPerformed(ActionEvent e) {
	Object o = e.getSource();
	if (o == saveButton) {
	    FileChooserDialog dlg = new FileChooserDialog(f, FileChooserDialog.SAVE);
	    dlg.setModal(true);	// show() returns once a file is chosen
	    ((ManagedDialog) dlg).show();
	    System.out.println("driver FILE selection: " + dlg.getDescription());
	} else if (o == staticFileButton) {
	    System.out.println("driver STATIC FILE selection: " +
		FileChooserDialog.doFileChooserDialog(f));
	} else if (o == tabbedDlg) {
	    AttachmentChooserDialog dl = new AttachmentChooserDialog(
		f);
	    dl.setModal(true);
	    ((ManagedDialog) dl).show();
	    System.out.println("driver ATTACHMENT selection: " + dl.getDescription());
	} else if (o == staticTabbedButton) {
	    System.out.println("driver STATIC ATTACHMENT selection: " +
		AttachmentChooserDialog.doAttachmentChooserDialog(f));
	} else if (o == loadButton) {
	    FileChooserDialog dlg = new FileChooserDialog(f, FileChooserDialog.LOAD);
	    dlg.setModal(true);	// show() returns once a file is chosen
	    ((ManagedDialog) dlg).show();
	    System.out.println("driver basic-based FILE selection: " + dlg.getDescription());
	}
    }

    /**
     * The standalone entry point calls init itself, because no applet context does so here, and it
     * sets f before any button can be clicked.
     */
    public static void main(String args[]) {
	f = new Frame("driver");
	driver d = new driver();
	d.init();
	f.add(d);
	f.pack();
	// Called after pack, so this fixed size replaces the packed size.
	f.setSize(200, 150);
	f.setVisible(true);
    }
}
