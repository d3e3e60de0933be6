/*
 * Describes one MIME part from a fetched body structure, with nested parts held in bodies and, for
 * messages, an envelope.
 */
package sunw.jdt.mail.imap;

import java.util.Hashtable;
import java.util.Vector;

final class BodyStructure {
	public String type;
	public String subtype;
	public String encoding;
	public int lines;
	public int size;
	public String disposition;
	public String msg_id;
	public String description;
	public String md5;
	public String attachment;
	public Hashtable parameters;
	public String section_id;
	public Vector bodies;
	public EnvelopeData env;

	/**
	 * Assigns dotted part numbers recursively; force makes multipart children reuse prefix without
	 * adding a level. Called with ("",1,true) on a multipart: children become 1 and 2; a
	 * message/rfc822 at 2 gets "2" and its body is numbered under "2.", so a text body becomes
	 * "2.1".
	 */
	void setSectionId(String prefix, int index, boolean force) {
		if (type.equalsIgnoreCase("multipart")) {
			for (int i = 0; i < bodies.size(); i++)
				((BodyStructure) bodies.elementAt(i)).setSectionId(
					force ? prefix : (prefix + index + '.'),
					i + 1,
					false);
		} else if (
			type.equalsIgnoreCase("message") && subtype.equalsIgnoreCase("rfc822")) {
			section_id = prefix + index;
			((BodyStructure) bodies.elementAt(0)).setSectionId(
				prefix + index + '.',
				1,
				true);
		} else
			section_id = prefix + index;
	}
}
