package sunw.jdt.mail.ui;

import java.awt.FontMetrics;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 *	Internal structure used to store an alias entry.
 *
 */

class Alias
{
	String	name, addresses, selectedCell;
	
	public Vector	lines;

	int	addressWidth,		// Width of address column when lines/rows were last
					// calculated in pixels.

		startRow,		// Start row for this alias.
		rows,			// Number of rows needed for this alias.
		x;			// x coordinate, only set when alias is clicked.

	boolean	drawn,			// Alias has been drawn.
		selected,		// Alias is currently selected.
		editMode;		// Alias is in edit mode.

	/**
	 * setSelected compares x only with SHORTNAME. Any other x, ADDRESS included, selects the
	 * addresses cell.
	 */
	public static final int	SHORTNAME	=  0;
	public static final int	ADDRESS		= 100;


	/**
	 *	Constructor
	 *
	 *	@param name		shortname for this alias.
	 *	@param addrs		address for this alias.
	 */

	Alias(String name, String addrs) 
	{
		// Addresses passed here are stored as given. Only setAddresses strips newlines.
		this.name 	= name;
		addresses  	= addrs;
		rows		= 1;
		startRow	= 0;
		drawn		= false;
		selected	= false;
		editMode	= false;
		// addressWidth starts at 0, so the first getAddresses call with a nonzero width always
		// wraps.
		addressWidth	= 0;
		// -1 means no click has been recorded yet.
		x		= -1;

	}

	
	/**
	 *	Remove any newlines from a string.
	 *
	 *	@param str	String to remove newlines from.
	 *	@return		String with newlines removed.  If no newlines
	 *			are present, b is returned.
	 */

	public String removeNewlines(String str)
	{
		// A null str throws NullPointerException here.
		String	a, b = new String(str);


		// Replace newlines with a space.
		if(b.indexOf("\n", 0) > -1) {
			
			a = new String("");	
			StringBuffer	addr 		= new StringBuffer(b.length());
			// StringTokenizer skips empty tokens, so runs of newlines collapse into one space.
			// Every line gets a trailing space, so "a\n\nb" becomes "a b ".
			StringTokenizer st 		= new StringTokenizer(b, "\n");
	
			// Add all lines to string buffer, separated
			// by spaces.

			while(st.hasMoreTokens()) {
				a = st.nextToken();
				addr.append(a+(new String(" ")));
			}

			return(addr.toString());

		} else {
			return(b);
		}

	}


	public boolean isEditMode()					{ return editMode; }
	public void	   setEditMode(boolean editMode)  	{ this.editMode = editMode; }

	public boolean isDrawn()				{ return(drawn); }
	public void	   setDrawn(boolean drawn)		{ this.drawn = drawn; }

	public boolean isSelected()				{ return(selected); }
	public void	   setSelected(boolean selected)	{ this.selected = selected; }

	/*
	 *  Use this method to set an alias as selected,
	 *  and pass in the x coordinate clicked to make
	 *  the appropriate cell as selected.
	 *
	 *	@param	selected	selected or not selected
	 *	@param	x		x coordinate clicked
	 */
	public void setSelected(boolean selected, int x)
	{
		this.selected	= selected;
		this.x 	    	= x;

		// Only an x of exactly 0 selects the shortname.
		if(x == SHORTNAME) {
			selectedCell	= name;
		}
		else {
			selectedCell	= addresses;
		}

	}
	
	// Return currently selected cell.
	public String getSelectedCell() {return(selectedCell); }

	// Start row
	public int  getStartRow()			{ return startRow; }
	public void setStartRow(int startRow)		{ this.startRow = startRow; }

	// x pos if selected
	public int  getX()				{ return x; }
	public void setX(int x)				{ this.x = x; }

	// addresses width
	public int  getAddressWidth()			{ return addressWidth; }
	public void setAddressWidth(int addressWidth)	{ this.addressWidth = addressWidth; }


	// addresses
	public String getAddresses()			{ return addresses; }
	public void	  setAddresses(String addrs)	{ this.addresses = removeNewlines(addrs); lines = null; addressWidth = 0; }

	/**
	 *	Used to ensure addresses are wrapped properly during the 
	 *	paint routine.  If the column width is unchanged,
	 *	wrapLines only used once.  If the column width
	 *	is adjusted by the user, the addresses will be re-wrapped.
	 *
	 *	@param	fm		Font metrics.
	 *	@param	columnWidth	Width of addresses field.
	 *
	 *	@return 	Vector containing lines.
	 */

	public Vector getAddresses(FontMetrics fm, int columnWidth)
	{
		// The cache is keyed on column width. Changing the addresses resets the cached width, so
		// the next call re-wraps them. A first call with width 0 returns an empty Vector.
		if(lines == null) {
			lines = new Vector();
		}

		if(columnWidth != addressWidth) {
			addressWidth = columnWidth;
		
			// Recalculate
			lines = wrapLines(addresses, fm, columnWidth);
		}

		return lines;
	}

	// shortname
	public String getShortName()			{ return name; }
	public void	  setShortName(String name)	{ this.name = name; }

	// rows
	public int  getRows()				{ return rows; }
	public void setRows(int rows) 			{ this.rows = rows; }



	/**
	 *	Returns the pixel length of a String.
	 *
	 *	@param str 	the string
	 *	@return		the pixel length of the string
	 */

	public int lineLength(String str, FontMetrics fm) 
	{
		int length	= 0;

		// With no FontMetrics every string measures 0, so nothing is ever wrapped.
		if(fm != null) {
			length = fm.stringWidth(str);
		}

		return(length);
	
	}


	/**
	 *	Split lines into substrings fitting into the width.
	 *
	 *	@param	str	Line to split.
	 *	@param	width	Width to split line into.
	 */

	private String splitLine(String str, FontMetrics fm, int width)
	{
		int length	= 0;
		String line	= str;

		// The line is cut back to its last space until it fits. If no space remains past index 0,
		// the too-wide remainder is returned as is.
		while( lineLength(line, fm) > width ) {

			// Find previous space from this point.
			length	= line.lastIndexOf(' ');	

			// If we're down to 0, break out of loop.
			if(length <= 0) {
				break;
			}
			line	= line.substring(0, length);
		}

		return line;
	}


	/**
	 *	Wrap lines and return Vector containing each line.
	 *
	 *	@param	addrs	Addresses to wrap
	 *	@param	width	Length of lines.		
	 */

	private Vector wrapLines(String addrs, FontMetrics fm, int width)
	{
		Vector v	 	= new Vector();
		String str	= addrs;
		String s 	= addrs;
		boolean notlast = true;


		// Loop through and wrap lines until we come to the last line.
		// NOTE: rows is set to the number of lines in the field.
		StringBuffer result = new StringBuffer();

		while( lineLength(str, fm) > width ) {		

			// Add line to vector.
			s = splitLine(str, fm, width);

			// Add this line to our vector.
			v.addElement(s);

			// see if we're at the last line
			if( str.length() <= s.length()+1) {
				notlast = false;

				break;
			}

			// Strip this string out.
			str = str.substring(str.length() - ((str.length()-s.length()) -1));
		}

		// Anything left over at the end goes on its 
	        // own line.
		if(notlast) {
			v.addElement(str);
		}

		// How many rows?

		for(Enumeration e = v.elements(); e.hasMoreElements();) {
			result.append(e.nextElement() + "\n");
		}
		// At least one line is always added, so rows is at least 1.
		rows 		= v.size();	

		// Just copy everything in.
		if(lines == null) {
			lines = new Vector();
		}
		lines = v;

		return lines;
	}


} // end of class Alias
