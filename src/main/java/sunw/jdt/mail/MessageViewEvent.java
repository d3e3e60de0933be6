/*
 * Carries a user action on a message view as an AWT event whose id selects which single payload it
 * holds: a URL, an address string, or a message Body for the attachment ids.
 */
package sunw.jdt.mail;

import java.awt.AWTEvent;
import java.net.URL;

/**********************************************************************
* SELECTION EVENT ------------------------------------------
**********************************************************************/

/**
 * An event class to notify objects of an action done by the user
 */
public class MessageViewEvent extends AWTEvent
{

   // ACTIVITIES ------------------

   public static final int SELECT_ATTACHMENT = 2000;
   public static final int DESELECT_ATTACHMENT = 2001;
   public static final int DELETE_ATTACHMENT = 2002;
   public static final int SELECT_URL = 2003;
   public static final int SELECT_ADDRESS = 2004;

   private Body body;
   private URL url;
   private String address;
   
 
   /**
    * Only the field matching the id is set and the others stay null; any other id stores the
    * payload as a Body, and a payload of the wrong type for its id throws ClassCastException here.
    */
   public MessageViewEvent(Object source, int id, Object dataobj) {
      super(source, id);

      if (id == SELECT_URL)
	  url = (URL) dataobj;
      else if (id == SELECT_ADDRESS) 
	  address = (String) dataobj;
      else
	  body = (Body) dataobj;
   }
   
   public Body getBody() {
      return body;
   }

   public String getAddress() {
       return address;
   }

   public URL getURL() {
      return url;
   }
}
