package sunw.jdt.mail.comp.util;

/**
 * An abstract notion of a selection. This class should be extended.
 */
public class Selection {
}
