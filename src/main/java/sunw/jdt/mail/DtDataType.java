package sunw.jdt.mail;

import java.awt.Component;
import java.awt.Image;
import java.io.OutputStream;
import java.net.URL;

/**
 * Handler for one content type: it labels an attachment, reads bytes from a DtDataSource, shows
 * them and prints them.
 */
public interface DtDataType extends Cloneable {
    // Returns the icon and the name to be used to tag an attachment in a
    // list of attachments, and the URL of the help information for this
    // data type.
    public Image getIcon() throws Exception;
    public String getName();
    public URL getHelpURL();

    // Returns the content type associated with this data type.
	public String getContentType();
    // Parameters is a string of the form: "key=value;key2=value2"
    public void setContentTypeParameters(String parameters);
    public String getContentTypeParameters();
    public boolean isText();

    // Set the source for the data. Call putByteStream or getContent()
    // after you set the source.
    public void setDataSource(DtDataSource source);

    // Writes the data, including any pending edits, to the output stream.
    public void putByteStream(OutputStream os) throws Exception;

    // Returns the data in a form the application can use.
    public Object getContent() throws Exception;
    // Implementations decide whether to accept or reject the data being set.
    public void setContent(Object content) throws Exception;

    // Prints the content; the argument carries the print options.
    public void printContent(Object printexp) throws Exception;

    // Returns a component that displays the data.
    public Component getViewer() throws Exception;

    public boolean viewerSelfContained();
    /**
     * Public so callers outside the package can copy a handler. DtDefaultDataType returns null
     * when copying fails.
     */
    public Object clone() throws CloneNotSupportedException;
}
