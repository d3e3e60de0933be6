package sunw.jdt.datatypes.multipart;

import sunw.jdt.mail.internet.SunV3Multipart;

/**
 * An object in this class represents a DT sun attachment object.
 *
 */
public class x_sun_attachment extends SunV3Multipart {
    
}
