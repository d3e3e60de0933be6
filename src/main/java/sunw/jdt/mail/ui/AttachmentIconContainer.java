package sunw.jdt.mail.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Vector;

import sunw.jot.ColumnLayout;

    /**
     * The AttachmentIconContainer is a collection of one or more
     * attachment icons, arranged by a ColumnLayout.
     *
     */

public class AttachmentIconContainer extends Panel  {

    /**
     * Specifies that the attachment icons in an attachment icon
     * container are read-only; users cannot delete the
     * attachments.
     *
     * @see sunw.jdt.mail.ui.AttachmentIcon#setProtection
     */
	public static final int READ_ONLY = 0;
    /**
     * Specifies that the attachment icons in an attachment icon
     * container are read-write; users can delete the
     * attachments.
     *
     * @see sunw.jdt.mail.ui.AttachmentIcon#setProtection
     */
	public static final int READ_WRITE = 1;

	/**
	 * Index into objects of the selected icon, or -1 for none.
	 */
	private int nowActive = -1;
	private static final int MINH = 67;
	private static final int MINW = 100;

	/**
	 * Holds the icons in the order they were added, in parallel with the panel's own children.
	 */
	private Vector objects;
	private Dimension minDim;
	private boolean browserUp;
	private int protection;	

    /**
     * Constructs an AttachmentIconContainer.  By default, the 
	 * protection level is READ_ONLY.
     *
     * @see AttachmentIcon#setProtection
     */
	public  AttachmentIconContainer() {
		this(AttachmentIconContainer.READ_ONLY);
	}

    /**
     * Constructs an AttachmentIconContainer.
     *
     * @param protection The protection level applied to the attachments
	 *                   in the AttachmentIconContainer.  This can be
	 *					 one of READ_ONLY or READ_WRITE.
     *
     * @see AttachmentIcon#setProtection
     */
	public AttachmentIconContainer(int protection) {
		this.protection = protection;
		objects = new Vector();
		minDim = new Dimension(MINW, MINH);
		setBackground(Color.white);
		setLayout(new ColumnLayout());
		browserUp = false;
	}

    /**
    * Adds an attachment icon to the AttachmentIconContainer and
    * applies the container's protection level to it.
    *
    * @param obj The attachment icon to add.
    * @return The added attachment icon.
    */
	public Component add(AttachmentIcon obj) {
		super.add(obj);
		objects.addElement(obj);
        obj.setProtection(protection);
		return obj;
	}

	public void removeCurrent() {
		if (nowActive >= 0) {
			// User has selected the delete option, so we should
			// eliminate the attachment's resources properly.
			((AttachmentIcon) objects.elementAt(nowActive)).delete();

			super.remove((Component) objects.elementAt(nowActive));
      		objects.removeElementAt(nowActive);
			nowActive = -1;
		}
	}

    /**
    * Removes an AttachmentIcon object from the AttachmentIconContainer.
    *
    * @param obj The attachment icon to remove.
    */
	public void remove(AttachmentIcon obj) {
		// User may remove from container 
		super.remove(obj);
				
       	// Position is found by identity. The selection is cleared only when the removed icon was
       	// the current one.
       	int position;
       	for (position = 0; position < objects.size(); position++) {
           	if (obj == (AttachmentIcon) objects.elementAt(position))
               	break;
       	}
       	objects.removeElementAt(position);
       	if (nowActive == position)
       		nowActive = -1;
       	else if (nowActive > position)
       		nowActive--;
		validate();
	}

    /**
    * Removes all AttachmentIcon objects from the AttachmentIconContainer.
    */
	public void removeAll() {
		// Each icon's viewers are closed before the icons are removed.
		for (int i = 0; i < objects.size(); i++) {
			((AttachmentIcon) objects.elementAt(i)).delete();
		}
		super.removeAll();	
      	objects.removeAllElements();
		validate();
		nowActive = -1;
	}

    /**
    * Returns the AttachmentIcon object that is currently selected.
    * @return The AttachmentIcon object that is currently selected.
    */
	public AttachmentIcon getCurrent() {
		if (nowActive >= 0)
			return (AttachmentIcon) objects.elementAt(nowActive);
		else
			return null;
	}

    /**
    * Makes the given AttachmentIcon object the current one and unmarks
    * the previously current one.
    * @param obj The AttachmentIcon object to make current.
    */
	public void setCurrent(AttachmentIcon obj) {
		AttachmentIcon ai = getCurrent();
		// Compared by identity. The old icon is unmarked before the lookup below.
		if (ai != null && ai != obj) {
			ai.markSelected(false);	
		}
		
		// If we can't find the object in the list, we
		// don't set it as the current object.
		int position;
		for (position = 0; position < objects.size(); position++) {
			if (obj == objects.elementAt(position)) {
				break;
			}
		}

		if (position == objects.size()) {
			// object not in list, so don't set it! 
			return;
		}

		nowActive = position;
	}

    /**
    * Gets the protection level applied to attachment icons in
	* this container (READ_ONLY or READ_WRITE).
	*/

	public int getProtection() {
		return protection;
	}

    /**
    * Returns the number of objects in the AttachmentIconContainer.
    */

	public int objectNum() {
		return objects.size();
	}

	public void paintComponents(Graphics gr) {
		super.paintComponents(gr);
	}
	
	public void paint(Graphics gr) {
		super.paint(gr);
		gr.setColor(getBackground());
		Rectangle r = gr.getClipBounds();
		// The icons are Canvas peers that draw in their own windows, so this fill covers only the
		// container's own surface.
		gr.fillRect(r.x, r.y, r.width, r.height);
	}
}
