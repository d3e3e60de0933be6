package sunw.jdt.mail.internet;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Internet Date parser
 */

public class InternetDate {
	/**
	 * Similar to Date.parse().  Does a better job.
	 */
	public static Date parse(String s) {
                // Every field starts at -1, meaning "not seen yet", and the checks below rely on
                // that.
		int monthNbr = monthNbr = -1;
		int dayNbr = -1;
		int hours = hours = -1;
		int minutes = minutes = -1;
		int seconds = seconds = -1;
		int year = -1;
		int gmt = -1;
		char tok = '\000';  //the last character token seen

		if (s == null) {
			throw new IllegalArgumentException();
		}
		int i = 0;
		char c;
		int length = s.length();
		while (i < length) {
			//get the next char from the string, then go to the next position.
			c = s.charAt(i++);
			// Whitespace, control characters and commas only separate tokens.
			if (c <= ' ' || c == ',')
				continue;

			//skip a comment
			if (c == '(') {
				// Comments may nest; level counts open parentheses. An unclosed comment consumes
				// the rest of the input.
				int level = 1;
				while (i < length) {
					c = s.charAt(i++);
					if (c == '(')
						level++;
					else if (c == ')' && --level <= 0)
						break;
				}
				continue;
			}
			if (c >= '0' && c <= '9') {
                                int value = c - '0';
				// the character ending the number is not consumed
				while (i < length && (c = s.charAt(i)) >= '0' && c <= '9') {
					value = (value * 10) + (c - '0');
					i++;
				}
				// A number after '+', or after '-' once the year is known, is a zone offset in
				// minutes. Below 24 it is hours: "+05" gives 300. Otherwise it is hhmm: "0530"
				// gives 30 + 5*60 = 330. A '+' offset is negated so that adding it turns local
				// time into GMT.
				if (tok == '+' || (tok == '-' && year >= 0)) {
					// Numeric timezone, either hours or hhmm
					if ((value/24) == 0)
						value = value*60;
					else
						value = (value%100) + ((value/100)*60);
					if (tok == '+')
						value = -value;
					// Only accept when gmt equals nothing or
					// equals zero
					if (gmt != 0 && gmt != -1)
						throw new IllegalArgumentException();
					gmt = value;
					tok = '\000';
					continue;
				}
				// Any number of 70 or more is the year, kept as years since 1900: "97" and "1997"
				// both give 97.
				if (value >= 70) {
					if (year >= 0)
						throw new IllegalArgumentException();
					// A year must be followed by whitespace, a comma, a slash or the end.
					if (c > ' ' && c != ',' && c != '/'
							&& i < length)
						throw new IllegalArgumentException();
					year = value < 1900 ? value : value - 1900;
				} else if (c == ':') {
					if (hours < 0)
						hours = (byte) value;
					else if (minutes < 0)
						minutes = (byte) value;
					else
						throw new IllegalArgumentException();
				} else if (c == '/') {
					if (monthNbr < 0)
						monthNbr = (byte) value;
					else if (dayNbr < 0)
						dayNbr = (byte) value;
					else
						throw new IllegalArgumentException();
				} else if (i < length && c != ',' && c > ' ' && c != '-') {
					throw new IllegalArgumentException();
				} else if (hours >= 0 && minutes < 0) {
					// A number ended otherwise fills the minutes after "hh:", the seconds after
					// "hh:mm:", and else the day. "10:30:45" gives 10, 30, 45.
					minutes = (byte) value;
				} else if (minutes >= 0 && seconds < 0) {
					seconds = (byte) value;
				} else if (dayNbr < 0) {
					dayNbr = (byte) value;
				} else {
					throw new IllegalArgumentException();
				}
				tok = '\000';
				continue;
			}
			int ch = c;
			if (ch == '/' || ch == ':' || ch == '+' || ch == '-') {
				tok = c;
				continue;
			}
			int st = i - 1;
			// scan the letters following the first character of the word
			while (i < length) {
				c = s.charAt(i);
				if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z'))
					break;
				i++;
			}
			// A lone letter or symbol is rejected; a word needs at least two characters.
			if (i <= st + 1)
				throw new IllegalArgumentException();
			// Got a word, so let's try to parse it
			ch = findMatch(s, st, i-st);

			// Process the different types of tokens.
			// A token can set the time zone, set the AM/PM flag, and
			// or set the month of the year.
			if (ch == 0) {
				// this is the "noise" word
			} else if (ch == 1) {
				// 12-hour-clock indicator
				if (hours > 12 || hours < 0) {
					// "pm" needs a time already parsed, with hours from 0 to 12; it adds 12 below twelve.
					throw new IllegalArgumentException();
				}
				if (hours < 12)
					hours += 12;
			} else if (ch <= 13) {
				// Month words map to 2..13 and are stored as 0..11, as Calendar expects. A second
				// month is rejected.
				if (monthNbr >= 0)
					throw new IllegalArgumentException();
				monthNbr = (byte) (ch-2);
			} else {
				// Zone words give their offset west of GMT in minutes, e.g. "est" 300, replacing
				// any earlier zone. "gmt", "ut", "utc", "am" and weekday names give 0 and are
				// skipped.
				gmt = ch;
			}
			tok = '\000';
			// -1 means no word matched.
			if (ch >= 0)
				continue;
			throw new IllegalArgumentException();
		}
		// Year, month and day are required; missing time parts and the zone default to 0.
		if (year < 0 || monthNbr < 0 || dayNbr < 0) {
			throw new IllegalArgumentException();
		}

		if (seconds < 0)
			seconds = 0;
		if (minutes < 0)
			minutes = 0;
		if (hours < 0)
			hours = 0;
		if (gmt == -1)
			gmt = 0;
		return ourUTC(year, monthNbr, dayNbr, hours, minutes, seconds, gmt);
	}

	private static int findMatch(String in, int offset, int len) {
		// The lookup table is built on first use, grouping words by first letter.
		if (keyTable == null)
			buildKeyTable();

		// This is a case-insensitive prefix test, so "Jan" and "Janu" both find "january". Within
		// one first letter the earlier entry in words wins, so "ma" gives "march", not "may".
		char ch2 = Character.toLowerCase(in.charAt(offset));
		for (int i = keyTable.length-1; i >= 0; i--) {
			if (keyTable[i].firstchar == ch2) {
				for (int j=keyTable[i].value.size()-1; j>=0; j--) {
					//get the current tuple
					combo tt = (combo) keyTable[i].value.elementAt(j);
					if (tt.name.regionMatches(true,0,in,offset,len)) {
						return tt.action;
					}
				}
				return -1;
			}
		}
		return -1;
	}
		
	private static void buildKeyTable() {
		keypair kp;
		Vector work = new Vector();
		for (int i=words.length-1; i >=0; i--) {
			combo tt = new combo(words[i], timeValues[i]);
			char ch = words[i].charAt(0);
			kp = null;
			for (Enumeration e = work.elements(); e.hasMoreElements(); ) {
				keypair k = (keypair) e.nextElement();
				if (k.firstchar == ch) {
					kp = k;
					break;
				}
			}
			if (kp == null) {
				kp = new keypair(ch, new Vector());
				work.addElement(kp);
			}
			kp.value.addElement(tt);
		}
		keypair[] table = new keypair[work.size()];
		work.copyInto(table);
		keyTable = table;
	}

	/*
	 * table lookup index.
	 */
	private static volatile keypair[] keyTable = null;

	//Calendar used to denote the overall operating environment for this
	//set of time-zones
	private static Calendar cal = 
	      new GregorianCalendar(TimeZone.getTimeZone("GMT"));

	private static synchronized Date ourUTC(int year, int mon, int day, 
		int hour, int minute, int second, int tzone) {
		// cal is one static calendar; clear() drops fields left from the previous parse.
		cal.clear();
		cal.set(Calendar.YEAR, year + 1900);
		cal.set(Calendar.MONTH, mon);
		cal.set(Calendar.DATE, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		// The zone offset is added to the minutes and the lenient calendar carries the overflow:
		// 10:00 with "est" sets minute 300, giving 15:00 GMT.
		cal.set(Calendar.MINUTE, minute + tzone);
		cal.set(Calendar.SECOND, second);
		return cal.getTime();
	}

	// all of the stuff that tells us meaning of the interesting words
	// in the date lines we are parsing.
	private final static String[] words = {
		"am", "pm",
		"monday", "tuesday", "wednesday", "thursday",
		"friday", "saturday", "sunday",
		"january", "february", "march", "april",
		"may", "june", "july", "august",
		"september", "october", "november", "december",
              /* Time zone abbreviations. */
		"gmt", "ut", "utc", "est", "edt", "cst",
		"cdt", "mst", "mdt", "pst", "pdt"
	};

	// These are the values which "words" maps to
	//
	// Time zone abbreviations take their value from their offset
	// from GMT in minutes.
	// 	
	private final static int[] timeValues = {
		0,1,
		0,0,0,0,0,0,0,
		2,3,4,5,6,7,8,9,10,11,12,13,
		0,0,0,300,240,360,300,420,360,480,420
	};
}
