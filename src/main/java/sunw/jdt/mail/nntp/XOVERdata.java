/*
 * Parses one tab-separated XOVER line into an article's number, subject, author, date, message id,
 * references, size and line count, in that order.
 */
package sunw.jdt.mail.nntp;

import java.util.Date;

import sunw.jdt.mail.internet.InternetDate;

/**
 * Holds the overview fields of one article as returned by XOVER.
 */
final class XOVERdata {

    int article_id; 
    String subject; 
    String author; 
    Date date; 
    String msg_id;
    String references; 
    int size; 
    int lines; 

    XOVERdata() {} 

    /* 
     * Parse one line of the XOVER data.
     */
    XOVERdata(String line) { 

	int start = 0; 
	// Each field runs from start to the next tab; if a tab is missing, end is -1 and substring
	// throws.
	int end = line.indexOf('\t', start); 

	article_id = Integer.parseInt(line.substring(start, end)); 
	start = end + 1; 

	end = line.indexOf('\t', start); 
	subject = line.substring(start, end); 
	start = end + 1; 

	end = line.indexOf('\t', start); 
	author = line.substring(start, end); 
	start = end + 1; 

	end = line.indexOf('\t', start); 
	date = InternetDate.parse(line.substring(start, end)); 
	start = end + 1; 

	end = line.indexOf('\t', start); 
	msg_id = line.substring(start, end); 
	start = end + 1; 

	end = line.indexOf('\t', start); 
	references = line.substring(start, end); 
	start = end + 1; 

	end = line.indexOf('\t', start); 
	size = Integer.parseInt(line.substring(start, end)); 
	start = end + 1; 

	end = line.indexOf('\t', start); 
	// The line count may end the line, so without a trailing tab it takes the rest; later fields
	// are ignored.
	if (end == -1) {
	    lines = Integer.parseInt(line.substring(start)); 
	} else { 
	    lines = Integer.parseInt(line.substring(start, end)); 
	} 
    } 
}
