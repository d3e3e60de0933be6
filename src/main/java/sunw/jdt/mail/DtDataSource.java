/*
 * Source of data bytes as an InputStream, which DtDataType.setDataSource accepts.
 */
package sunw.jdt.mail;

import java.io.InputStream;

public interface DtDataSource {
    public InputStream getInputStream() throws Exception;
}
