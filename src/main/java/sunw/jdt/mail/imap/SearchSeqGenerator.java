/*
 * Turns a tree of search terms into a flat Vector of DataType tokens for an IMAP SEARCH command.
 * generateSearchSeq picks a handler by the term's class. AND, OR and NOT call back into it for
 * their operands, and the other handlers emit a keyword atom followed by its argument. Unsupported
 * terms, comparison values or recipient types raise SearchException.
 */
package sunw.jdt.mail.imap;

import java.util.Vector;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.search.AndTerm;
import sunw.jdt.mail.search.BodyTerm;
import sunw.jdt.mail.search.DateTerm;
import sunw.jdt.mail.search.FlagTerm;
import sunw.jdt.mail.search.FromTerm;
import sunw.jdt.mail.search.HeaderTerm;
import sunw.jdt.mail.search.NotTerm;
import sunw.jdt.mail.search.OrTerm;
import sunw.jdt.mail.search.RecipientTerm;
import sunw.jdt.mail.search.SearchException;
import sunw.jdt.mail.search.SentDateTerm;
import sunw.jdt.mail.search.SizeTerm;
import sunw.jdt.mail.search.SubjectTerm;
import sunw.jdt.mail.search.Term;

/**
 *
 * This class is responsible for generating
 * the IMAP search sequence.
 *
 *
 */

class SearchSeqGenerator {


    /**
     * Each term is matched by instanceof in this order. A null term, or any class not listed,
     * falls through to the SearchException, so a new term type needs its own branch here. The
     * flag, size and sent-date handlers take no charset.
     */
    static Vector generateSearchSeq(Term term,
				    String charset) throws SearchException {

	if (term instanceof AndTerm)
	    return and((AndTerm)term, charset);
	else if (term instanceof OrTerm)
	    return or((OrTerm)term, charset);
	else if (term instanceof NotTerm)
	    return not((NotTerm)term, charset);
	else if (term instanceof HeaderTerm)
	    return header((HeaderTerm)term, charset);
	else if (term instanceof FlagTerm)
	    return flag((FlagTerm)term);
	else if (term instanceof FromTerm)
	    return from((FromTerm)term, charset);
	else if (term instanceof RecipientTerm)
	    return recipient((RecipientTerm)term, charset);
	else if (term instanceof SubjectTerm)
	    return subject((SubjectTerm)term, charset);
	else if (term instanceof BodyTerm)
	    return body((BodyTerm)term, charset);
	else if (term instanceof SizeTerm)
	    return size((SizeTerm)term);
	else if (term instanceof SentDateTerm)
	    return sentdate((SentDateTerm)term);
	else
	    throw new SearchException("Search too complex");
    }

    /**
     * Appends each element of v2 to v1 in place and returns v1 itself, so v1 must be a vector the
     * caller owns; v2 is left unchanged. Capacity is grown once, before the copy.
     */
    static Vector concatenate(Vector v1, Vector v2) {
	v1.ensureCapacity(v1.size() + v2.size());
	for (int i = 0; i < v2.size(); i++)
	    v1.addElement(v2.elementAt(i));
	return v1;
    }

    /**
     * No operator token is needed, since IMAP treats adjacent search keys as all required, so the
     * two operand sequences are simply joined. Only terms[0] and terms[1] are read.
     */
    private static Vector and(AndTerm term,
			      String charset) throws SearchException {
	// Just concatenate the terms.
	return concatenate(generateSearchSeq(term.terms[0], charset),
			   generateSearchSeq(term.terms[1], charset));
    }

    /**
     * Emits OR followed by two operand groups. For example, a subject term "x" ORed with a mode-0
     * flag term for FLAGGED and SEEN gives [OR, SUBJECT, "x", LIST[FLAGGED, SEEN]].
     */
    private static Vector or(OrTerm term,
			     String charset) throws SearchException {
	Vector v = new Vector();
	Vector v1;
	
	v.addElement(new DataType(DataType.ATOM, "OR"));
	
	v1 = generateSearchSeq(term.terms[0], charset);
	// AndTerm and FlagTerm can expand to several keys. They are nested as a single DataType(LIST,
	// ...) element so that OR covers the whole group. Other operands give one key, or a prefix
	// form such as NOT/OR, and are spliced in flat.
	if ((term.terms[0] instanceof AndTerm) ||
	    (term.terms[0] instanceof FlagTerm))
	    v.addElement(new DataType(DataType.LIST, v1));
	else
	    concatenate(v, v1);

	// The second operand follows the same wrapping rule as the first.
	v1 = generateSearchSeq(term.terms[1], charset);
	if ((term.terms[1] instanceof AndTerm) ||
	    (term.terms[1] instanceof FlagTerm))
	    v.addElement(new DataType(DataType.LIST, v1));
	else
	    concatenate(v, v1);

	return v;
    }

    private static Vector not(NotTerm term,
			      String charset) throws SearchException {
	Vector v = new Vector();
	Vector v1;

	v.addElement(new DataType(DataType.ATOM, "NOT"));
	v1 = generateSearchSeq(term.term, charset);
	// A multi-key operand is wrapped in a LIST so that NOT negates the whole group rather than
	// only its first key.
	if ((term.term instanceof AndTerm) ||
	    (term.term instanceof FlagTerm))
	    v.addElement(new DataType(DataType.LIST, v1));
	else
	    concatenate(v, v1);
	return v;
    } 

    private static Vector header(HeaderTerm term,
				 String charset) throws SearchException {
	Vector v = new Vector(3);
	v.addElement(new DataType(DataType.ATOM, "HEADER"));
	v.addElement(new DataType(DataType.ASTRING, term.headerName));
	// Only the pattern carries the charset; the header name is sent without it.
	v.addElement(new DataType(DataType.ASTRING, term.pattern, charset));
	return v;
    }

    /**
     * Emits one atom for each bit set in flags, in the fixed order DELETED, ANSWERED, DRAFT,
     * FLAGGED, RECENT, SEEN. Mode 0 selects the plain keyword and any other mode selects the
     * negated form, so SEEN becomes UNSEEN and RECENT becomes OLD. Flags of 0 yield an empty
     * vector.
     */
    private static Vector flag(FlagTerm term) throws SearchException {
	int flags = term.flags;
	int mode = term.mode;

	Vector v = new Vector();

	if ((flags & Message.DELETED) != 0)
	    v.addElement(new DataType(DataType.ATOM,
		(mode == 0) ? "DELETED" : "UNDELETED"));
	if ((flags & Message.ANSWERED) != 0)
	    v.addElement(new DataType(DataType.ATOM, 
		(mode == 0) ? "ANSWERED" : "UNANSWERED"));
	if ((flags & Message.DRAFT) != 0)
	    v.addElement(new DataType(DataType.ATOM,
		(mode == 0) ? "DRAFT" : "UNDRAFT"));
	if ((flags & Message.FLAGGED) != 0)
	    v.addElement(new DataType(DataType.ATOM,	
		(mode == 0) ? "FLAGGED" : "UNFLAGGED"));
	if ((flags & Message.RECENT) != 0)
	    v.addElement(new DataType(DataType.ATOM,
		(mode == 0) ? "RECENT" : "OLD"));
	if ((flags & Message.SEEN) != 0)
	    v.addElement(new DataType(DataType.ATOM,
		(mode == 0) ? "SEEN" : "UNSEEN"));

	return v;
    }

    /**
     * The charset parameter is unused here; the argument is the address object's toString text.
     */
    private static Vector from(FromTerm term,
			       String charset) throws SearchException {
	Vector v = new Vector(2);
	v.addElement(new DataType(DataType.ATOM, "FROM"));
	v.addElement(new DataType(DataType.ASTRING, term.address.toString()));
	return v;
    }

    private static Vector recipient(RecipientTerm term,
				    String charset) throws SearchException {
	Vector v = new Vector(2);

	// Only TO, CC and BCC map to a keyword. Any other value throws before an address is added.
	switch (term.type) {
	case Envelope.TO:
	    v.addElement(new DataType(DataType.ATOM, "TO"));
	    break;
	case Envelope.CC:
	    v.addElement(new DataType(DataType.ATOM, "CC"));
	    break;
	case Envelope.BCC:
	    v.addElement(new DataType(DataType.ATOM, "BCC"));
	    break;
	default:
	    throw new SearchException("Illegal Recipient type");
	}

	// Reached only for TO, CC or BCC, so the vector holds the keyword and then the address.
	v.addElement(new DataType(DataType.ASTRING, term.address.toString()));
	return v;
    }

    private static Vector subject(SubjectTerm term,
				  String charset) throws SearchException {
	Vector v = new Vector(2);
	v.addElement(new DataType(DataType.ATOM, "SUBJECT"));
	v.addElement(new DataType(DataType.ASTRING, term.pattern, charset));
	return v;
    }

    private static Vector body(BodyTerm term,
			       String charset) throws SearchException {
	Vector v = new Vector(2);
	v.addElement(new DataType(DataType.ATOM, "BODY"));
	v.addElement(new DataType(DataType.ASTRING, term.pattern, charset));
	return v;
    }

    private static Vector size(SizeTerm term) throws SearchException {
	Vector v = new Vector(2);

	switch (term.comparison) {
	// Comparison 5 maps to LARGER and 2 maps to SMALLER. Any other value throws, so another
	// comparison needs its own case here.
	case 5:
	    v.addElement(new DataType(DataType.ATOM, "LARGER"));
	    break;
	case 2:
	    v.addElement(new DataType(DataType.ATOM, "SMALLER"));
	    break;
	default:
	    throw new SearchException("Cannot handle Comparison");
	}
	// The size is added as an ATOM, like the keywords, not as a charset-bearing ASTRING.
	v.addElement(new DataType(DataType.ATOM, Integer.toString(term.number)));
	return v;
    }

    /**
     * Comparison 3 maps to SENTON, 5 to SENTSINCE and 2 to SENTBEFORE. Any other value throws
     * before the date is formatted.
     */
    private static Vector sentdate(DateTerm term) throws SearchException {
	Vector v = new Vector(2);

	switch (term.comparison) {
	case 3:
	    v.addElement(new DataType(DataType.ATOM, "SENTON"));
	    break;
	case 5:
	    v.addElement(new DataType(DataType.ATOM, "SENTSINCE"));
	    break;
	case 2:
	    v.addElement(new DataType(DataType.ATOM, "SENTBEFORE"));
	    break;
	default:
	    throw new SearchException("Cannot handle Comparison");
	}
	// Util.toDateString joins the day, a three-letter month and the full year with hyphens, with
	// no leading zero on the day.
	v.addElement(new DataType(DataType.ATOM, Util.toDateString(term.date)));
	return v;
    }


}
