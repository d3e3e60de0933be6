package sunw.jdt.mail.comp.attachmentchooser;

import java.io.InputStream;

import sunw.jdt.mail.DtDataType;

/**
 * A page of the attachment chooser: it chooses one attachment and describes it.
 */
public interface AttachmentChooserInterface {

    public void setFocus();

    /**
     * The attachment's file name.
     */
    public String getName();

    /**
     * Null when nothing usable is chosen.
     */
    public String getDescription();

    public InputStream getInputStream();

    public DtDataType getDtDataType();

    /**
     * Null discards the choice.
     */
    public void setInitialLocation(String path);

    public void clearSelection();
}
