package sunw.jdt.mail.ui;

class SubjectHeader extends CaseIndependentString {
   /** Computed in getComparableString. */
   private boolean isRe = false;
   
   SubjectHeader(String value) {
	super (value);
   }
   
   /**
    * Strip out any leading "Re:"s and initial space.
    */
   protected String getComparableString() {
     // This runs once per object, and isRe is only meaningful after it has run. Example: "RE: re:
     // Hello" gives "hello" with isRe true. Spaces before the first "Re:" are not skipped.
     if (!cached) {
	 int stripStart = 0;
	 while (string.regionMatches(true, stripStart, "Re:", 0, 3)) {
	     isRe = true;
	     stripStart += 3;
	     // skip whitespace
	     while (stripStart < string.length() && string.charAt(stripStart) == ' ')
		 stripStart++;
	 }
	 baseString = string.substring(stripStart).toLowerCase();
	 cached = true;
     }
     return baseString;
   }
   
   /**
    * If superclass says the objects are equal, 
    * a "Re: " version of the subject is bigger.
    */
   public int compareTo(Object o) {
     SubjectHeader that = (SubjectHeader)o;
     int scmp = super.compareTo(o);
     if (scmp != 0)
	 return scmp;
     else {
	 // On a tie the plain subject sorts before the reply. Any number of "Re:" prefixes counts the
	 // same.
	 if (!isRe && that.isRe)
	     return -1;
	 else if (isRe && !that.isRe)
	     return 1;
	 else
	     return 0;
     }
   }
}
