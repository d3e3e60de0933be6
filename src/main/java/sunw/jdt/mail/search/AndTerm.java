/*
 * Combines two terms with short-circuit AND: the second term is evaluated, and can throw, only
 * when the first matches.
 */
package sunw.jdt.mail.search;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Matches when both terms match.
 */
public class AndTerm extends Term {
    public Term[] terms;

    public AndTerm(Term t1, Term t2) {
	terms = new Term[] { t1, t2 };
    }

    public boolean match(Message msg) throws MessagingException {
	return terms[0].match(msg) && terms[1].match(msg);
    }
}
