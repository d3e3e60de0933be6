/*
 * An AWT panel that edits the protocol, host and user name of a mail store URL as three labeled
 * text-field rows in a GridBagLayout. setURL copies those parts into the fields; getURL builds a
 * new URLName from the field text. The constructor builds the layout, so the protected fields
 * exist before a subclass constructor runs.
 */
package sunw.jdt.mail.comp.store.display.awt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.store.display.util.URLInfoAdapter;

/**
 *
 * Panel to handle basic store information
 *
 */

public class AWTStoreInfo extends Panel
			  implements URLInfoAdapter {
    /**
     * Created in initLayout; AWTFolderInfo makes these read-only after the super constructor has
     * run.
     */
    protected TextField		userNameField;
    protected TextField		hostNameField;
    protected TextField		protocolField;


    /**
     * Construct the store info panel.
     */
    public AWTStoreInfo() {
	initLayout();
    }

    /**
     * Get the component for display.
     */
    public Component getComponent() {
	return this;
    }


    /**
     * Get the new URLName that represents what
     * is in the url info dialog.
     */
    public URLName getURL() {
	String prot_str = protocolField.getText();
	String host_str = hostNameField.getText();
	String name_str = userNameField.getText();

	// Port -1 and null file and password: anything else in the URL given to setURL is dropped, so
	// AWTFolderInfo adds the folder name itself.
	return new URLName(prot_str, host_str, -1, null, name_str, null);
    }

    /**
     * Set the URLName that this URL info dialog shall edit.
     */
    public void setURL(URLName url) {
	String prot_str, host_str, name_str;

	prot_str = url.getProtocol();
	host_str = url.getHost();
	name_str = url.getUsername();

	// Null parts show as empty text, so getURL later returns them as empty strings rather than
	// null.
	protocolField.setText(prot_str != null ? prot_str : "");
	hostNameField.setText(host_str != null ? host_str : "");
	userNameField.setText(name_str != null ? name_str : "");
    }


    //****
    // Helper methods
    //****

    /**
     * Init the GridBagLayout with the host, user and protocol rows.
     */
    private void initLayout() {
	GridBagLayout g = new GridBagLayout();
	GridBagConstraints con = new GridBagConstraints();
	// The layout is set before any row is added; AWTFolderInfo casts getLayout() back to
	// GridBagLayout to append its own row.
	setLayout(g);

	con.fill = GridBagConstraints.NONE;
	con.anchor = GridBagConstraints.EAST;
	// RELATIVE makes the label the next-to-last cell and the field's REMAINDER ends the row, so
	// each label/field pair forms one row. The label's weightx 1.0 takes the spare width while the
	// field keeps its 20-column size; with EAST anchoring both sit to the right.
	con.gridwidth = GridBagConstraints.RELATIVE;
	con.gridheight = 1;
	con.weightx = 1.0;
	con.weighty = 1.0;
	Label l = new Label("Host Name:");
	g.setConstraints(l, con);
	add(l);

	con.fill = GridBagConstraints.NONE;
	con.anchor = GridBagConstraints.EAST;
	con.gridwidth = GridBagConstraints.REMAINDER;
	con.gridheight = 1;
	con.weightx = 0.0;
	con.weighty = 1.0;
	// Rows appear in creation order: host, then user, then protocol.
	hostNameField = new TextField(20);
	hostNameField.setEditable(true);
	g.setConstraints(hostNameField, con);
	add(hostNameField);

	con.fill = GridBagConstraints.NONE;
	con.anchor = GridBagConstraints.EAST;
	con.gridwidth = GridBagConstraints.RELATIVE;
	con.gridheight = 1;
	con.weightx = 1.0;
	con.weighty = 1.0;
	l = new Label("User Name:");
	g.setConstraints(l, con);
	add(l);

	con.fill = GridBagConstraints.NONE;
	con.anchor = GridBagConstraints.EAST;
	con.gridwidth = GridBagConstraints.REMAINDER;
	con.gridheight = 1;
	con.weightx = 0.0;
	con.weighty = 1.0;
	userNameField = new TextField(20);
	userNameField.setEditable(true);
	g.setConstraints(userNameField, con);
	add(userNameField);

	con.fill = GridBagConstraints.NONE;
	con.anchor = GridBagConstraints.EAST;
	con.gridwidth = GridBagConstraints.RELATIVE;
	con.gridheight = 1;
	con.weightx = 1.0;
	con.weighty = 1.0;
	l = new Label("Protocol:");
	g.setConstraints(l, con);
	add(l);

	con.fill = GridBagConstraints.NONE;
	con.anchor = GridBagConstraints.EAST;
	con.gridwidth = GridBagConstraints.REMAINDER;
	con.gridheight = 1;
	con.weightx = 0.0;
	con.weighty = 1.0;
	protocolField = new TextField(20);
	protocolField.setEditable(true);
	g.setConstraints(protocolField, con);
	add(protocolField);
    }
}
