package sunw.jdt.mail.comp.store.display.awt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.store.display.util.URLInfoAdapter;

/**
 *
 * Panel to handle basic folder information
 *
 */

public class AWTFolderInfo extends AWTStoreInfo
			 implements URLInfoAdapter {
    protected TextField		folderField;


    /**
     * Construct the folder info panel.  The store fields are shown
     * read-only; only the folder name can be edited.
     */
    public AWTFolderInfo() {
	// The superclass constructor has already created these fields. Making them read-only leaves
	// the folder name as the only value this panel edits.
	userNameField.setEditable(false);
	hostNameField.setEditable(false);
	protocolField.setEditable(false);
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
	String _folderStr = folderField.getText();
	// Protocol, host and user come from the superclass fields. The superclass always returns port
	// -1 and no password, so the new URLName has those as well.
	URLName _url = super.getURL();

	return new URLName(_url.getProtocol(), _url.getHost(), _url.getPort(),
			   _folderStr, _url.getUsername(),
			   _url.getPassword());
    }

    /**
     * Set the URLName that this URL info dialog shall edit.
     */
    public void setURL(URLName url) {
	super.setURL(url);

	// Run after super.setURL so the store fields are filled first. The folder field shows the
	// URL's file part.
	folderField.setText(url.getFile());
    }


    //****
    // Helper methods
    //****

    /**
     * Add the folder name row to the GridBagLayout set up by the
     * superclass.
     */
    private void initLayout() {
	// Reuses the GridBagLayout set by the superclass constructor, so this row goes below the
	// protocol row. The cast fails if the layout is ever replaced.
	GridBagLayout g = (GridBagLayout)getLayout();
	GridBagConstraints con = new GridBagConstraints();
	con.fill = GridBagConstraints.NONE;
	con.anchor = GridBagConstraints.EAST;
	con.gridwidth = GridBagConstraints.RELATIVE;
	con.gridheight = 1;
	con.weightx = 1.0;
	con.weighty = 1.0;
	Label l = new Label("Folder Name:");
	g.setConstraints(l, con);
	add(l);

	con.fill = GridBagConstraints.NONE;
	con.anchor = GridBagConstraints.EAST;
	con.gridwidth = GridBagConstraints.REMAINDER;
	con.gridheight = 1;
	con.weightx = 0.0;
	con.weighty = 1.0;
	folderField = new TextField(20);
	folderField.setEditable(true);
	g.setConstraints(folderField, con);
	add(folderField);
    }
}
