package sunw.jdt.mail.comp.msgchsr.display.config;

/**
 * The interface provides name description of a display
 * that is to be used by the MessageChooserComponent.
 */

public
interface MessageChooserDisplayConfig {

   /**
    * Name of MessageChooserComponent display. 
    * This also the name of the properties section
    * that is to contain configuration information ( look and feel ).
    */
   public String getDisplayName();


   /**
    * Name of MessageChooserComponent count display.
    * This is also the name of properties section 
    * that is to contain configuration information (look and feel).
    */
   public String getCountName();

}
