/*
 * Native operations that AppLaunchWrapper forwards to. It treats int results as status codes: 0
 * from open means success, and 1 from viewerExists means a viewer exists.
 */
package sunw.jdt.datatypes.launchapp;

public interface NativeLaunch
{
    public String getFileName();

    public void setFileName(String sFileName);

    public String getExtension();

    public void setExtension(String sExtension);

    public int getExtension(String sMimeType);

    public int getIconPixels(String sIconName, int pixels[]);

    public int viewerExists(String sExtension);

    public int open(String sFileName);

    public String extToMime(String sMimeType);

    /**
     * Called once per filled buffer, ending with a zero-length call; a negative result is a write
     * failure.
     */
    public int write(byte buffer[], int len);

    public void openAtt(String sFileName);

    public int close(String sFileName);

}
