package sunw.jdt.mail.comp.attachmentchooser;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.InputStream;

import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.DtDataTypeFactory;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.util.DataTypingUtility;
import sunw.jdt.mail.util.FileDataSource;

/**
 * The file page of the choosers: the current directory, Up and New Folder buttons, the list
 * of its entries, the file name field and "Show All Files". A FileChooserController does the
 * file logic.
 */
public class FileChooser extends Panel implements AttachmentChooserInterface {

    private FileChooserController controller;
    private ListFileChooser list;
    private TextField fileField;
    /**
     * The file the last getDescription() accepted.
     */
    private File file;
    /**
     * The name setInitialLocation gave, or null.
     */
    private String initial;

    public FileChooser(int mode) {
	controller = new FileChooserController(mode);
	list = new ListFileChooser();
	fileField = new TextField(30);
	Label dirLabel = new Label();
	Label statusLabel = new Label();
	controller.setFileChooser(list);
	controller.setDirectoryLabel(dirLabel);
	controller.setStatusLabel(statusLabel);
	controller.setFileField(fileField);

	Button up = new Button(MailResource.getString("mailview.chooser.updir.button", true));
	up.setActionCommand("upBtn");
	up.addActionListener(controller);
	Button newDir = new Button(MailResource.getString("mailview.chooser.newfolder.button", true));
	newDir.setActionCommand("newDirBtn");
	newDir.addActionListener(controller);
	Checkbox all = new Checkbox(MailResource.getString("mailview.chooser.allfiles.label", true));
	all.addItemListener(controller);

	// a double click (or ENTER) on a row, and a click on a plain file, pick that entry
	list.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		pick();
	    }
	});
	list.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		int i = list.getSelectedIndex();
		if (e.getStateChange() == ItemEvent.SELECTED && i >= 0
			&& !list.getFile(i).isDirectory())
		    pick();
	    }
	});

	Panel top = new Panel(new BorderLayout());
	top.add("Center", dirLabel);
	Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
	buttons.add(up);
	buttons.add(newDir);
	top.add("East", buttons);

	Panel bottom = new Panel(new BorderLayout());
	Panel field = new Panel(new BorderLayout());
	field.add("West", new Label(MailResource.getString("mailview.chooser.filefield.label", true)));
	field.add("Center", fileField);
	bottom.add("North", field);
	bottom.add("Center", all);
	bottom.add("South", statusLabel);

	setLayout(new BorderLayout());
	add("North", top);
	add("Center", list);
	add("South", bottom);

	controller.setFile(System.getProperty("user.home"));
    }

    private void pick() {
	int i = list.getSelectedIndex();
	if (i >= 0)
	    controller.actionPerformed(new FileActionEvent(list, 2041, list.getFile(i)));
    }

    /**
     * ENTER in these components confirms the dialog.
     */
    public Component[] getKeyEventProducers() {
	return new Component[] { fileField };
    }

    public void setInitialLocation(String path) {
	initial = path;
	controller.setInitialLocation(path);
    }

    public void setFocus() {
	fileField.requestFocus();
    }

    /**
     * Clears what a reopened dialog left; the initial location stays in the file field.
     */
    public void clearSelection() {
	controller.clearSelection();
	if (initial != null)
	    controller.setInitialLocation(initial);
    }

    /**
     * The chosen file's path, or null (with the reason in the status line) when nothing usable
     * is chosen.
     */
    public String getDescription() {
	file = controller.getFile();
	return file == null ? null : file.getPath();
    }

    public File getFile() {
	return file;
    }

    public String getName() {
	return file == null ? null : file.getName();
    }

    public InputStream getInputStream() {
	try {
	    return file == null ? null : new FileDataSource(file).getInputStream();
	} catch (Exception e) {
	    return null;
	}
    }

    public DtDataType getDtDataType() {
	if (file == null)
	    return null;
	DtDataType dt = null;
	try {
	    InputStream in = getInputStream();
	    String type;
	    try {
		type = DataTypingUtility.guessContentTypeFromPrefix(in);
	    } finally {
		closeQuietly(in);
	    }
	    if (type == null)
		type = DataTypingUtility.guessContentTypeFromName(file.getName());
	    if (type == null) {
		in = getInputStream();
		try {
		    type = DataTypingUtility.guessContentTypeFromStream(in,
			MailResource.getIntProp("mailview.datatyping.readahead", 10000));
		} finally {
		    closeQuietly(in);
		}
	    }
	    dt = DtDataTypeFactory.getDtDataType(type);
	    dt.setDataSource(new FileDataSource(file));
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return dt;
    }

    private static void closeQuietly(InputStream in) {
	if (in == null)
	    return;
	try {
	    in.close();
	} catch (Exception e) {
	}
    }
}
