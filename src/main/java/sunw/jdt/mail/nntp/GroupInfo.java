package sunw.jdt.mail.nntp;

// Class to hold group info
//   returned by LIST or GROUP commands

final class GroupInfo {
	String name;
	/**
	 * first and last are the lowest and highest article numbers; total is the article count.
	 */
	int first;
	int last;
	int total;
}
