/*
 * Marks an unparsable .newsrc line; NewsRC.load keeps it as a comment.
 */
package sunw.jdt.mail.nntp;

class NewsGroupParseError extends Exception
{
}
