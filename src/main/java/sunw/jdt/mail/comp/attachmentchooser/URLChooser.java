/*
 * Lets the user attach either a web address itself or the content it points to, chosen from a
 * two-entry Choice above a MiniBrowser. Choice index 0 attaches the URL as text/x_url. Any other
 * index fetches the document and guesses its content type from its leading bytes, then its file
 * name, then a longer read-ahead. Passing null to setInitialLocation sets disgard, which makes
 * every getter return null until clearSelection or a non-null location clears it.
 */
package sunw.jdt.mail.comp.attachmentchooser;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Panel;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.DtDataTypeFactory;
import sunw.jdt.mail.MemoryDataSource;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.util.DataTypingUtility;
import sunw.jdt.util.ui.MiniBrowser;

public class URLChooser extends Panel implements AttachmentChooserInterface {
    
    private MiniBrowser browser;
    private Choice choice;
    /**
     * When true, getName, getDescription, getInputStream and getDtDataType all return null.
     */
    private boolean disgard = false;
    
    public URLChooser() {
	this.setLayout(new BorderLayout());

	choice = new Choice();
	choice.add(MailResource.getString("mailview.chooser.url.choice", true));
	choice.add(MailResource.getString("mailview.chooser.content.choice", true));
	this.add("North", choice);

	browser = new MiniBrowser();
	this.add("Center", browser);
    }

    public void setFocus() {
    }

    public String getName() {
        if(disgard)
            return null;

        String noname =  MailResource.getString("mailview.attachname.noname", true);
	// Index 0 attaches the address, so a fixed URL name is used instead of a file name.
	if(choice.getSelectedIndex() == 0)
	    return MailResource.getString("mailview.attachname.url", true);

	try {
	    String file = browser.getDocument().getFile().trim();
	    
	    if(file.equals("/") || file == null)
		return noname;
	    else {
		int idx = file.lastIndexOf("/");
		if(idx != -1) {
		    // The name is the last path segment with one leading "~" removed: "/docs/~readme.txt"
		    // gives "readme.txt". A path of "/" or one with no slash gives the no-name string, and
		    // a missing document reaches the NullPointerException handler, which also gives it.
		    String tmpName = file.substring(idx + 1, file.length());
		    if(tmpName.startsWith("~"))
			tmpName = tmpName.substring(1, tmpName.length());
		    return tmpName;
		}
		else
	            return noname;
	    }
	} catch(NullPointerException e) {
	    return noname;
	}

    }
     
    public String getDescription() {
        if(disgard)
            return null;

	URL doc = browser.getDocument();
	if(doc != null) {
	    return doc.toString();
	} else {
	    return null;
	}
    }

    /**
     * Opens a new stream on the displayed document on each call. If opening fails, the exception
     * is printed and null is returned.
     */
    public InputStream getInputStream() {
        if(disgard)
            return null;

        InputStream is = null;
	try {
	    URL doc = browser.getDocument();
	    if(doc == null) {
                return null;
            } else {
                is = doc.openStream();
            }
	} catch(Exception e) {
	    e.printStackTrace();
	}
	return is;
    }

    public DtDataType getDtDataType() {
        if(disgard)
            return null;

        String url = getDescription();
        if(url == null || url.length() <= 0) {
            return null;
        }
        
        DtDataType dt = null;
	try {
	    // For the URL choice, the content is the address string itself.
	    if(choice.getSelectedIndex() == 0) {
		dt = DtDataTypeFactory.getDtDataType("text/x_url");
		dt.setContent(url);
	    } else {
		InputStream is = getInputStream();
	
		String type;
		try {
		    // Each guess closes its stream, so the read-ahead step and the data source below open
		    // fresh streams. The read-ahead size comes from the mailview.datatyping.readahead
		    // property, with 10000 as the default.
		    type = DataTypingUtility.guessContentTypeFromPrefix(is);
		} finally {
		    if(is != null)
		        is.close();
		}

		//
		// If we can't figure out the type use the file name
		// to see if it figures it out, e.g. extension index.html, gif etc ...
		// 

		if(type == null) {
                    String fileName = browser.getDocument().getFile();
                    type = DataTypingUtility.guessContentTypeFromName(fileName);
		}

		if(type == null) {
		    is = getInputStream();
		    try {
		        type = DataTypingUtility.guessContentTypeFromStream(
		            is,
		            MailResource.getIntProp("mailview.datatyping.readahead", 10000));
		    } finally {
		        if(is != null)
		            is.close();
		    }
		}

		dt = DtDataTypeFactory.getDtDataType(type);
		// Any exception in these steps is printed, and the method returns dt as far as it was
		// built, possibly null.
		dt.setDataSource(new MemoryDataSource(getInputStream()));
	    }
	} catch(Exception e) {
	    e.printStackTrace();
	}
        return dt;
    }

    public void setInitialLocation(String path) {
        if(path == null) {
            // A null path marks the chooser as discarded without changing what the browser shows.
            disgard = true;
            return;
        }
        disgard = false;
        try {
            URL url = new URL(path);
            browser.showDocument(url);
        } catch(MalformedURLException mue) {
            // A string that does not parse as a URL sends the browser to its home page.
            browser.goHome();
        }
    }

    public void clearSelection() {
        disgard = false;
    }
}
