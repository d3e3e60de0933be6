package sunw.jdt.mail.comp.util;

import java.awt.Image;

import sunw.jdt.mail.ui.MailResource;

/**
 * A <code>Command</code> is an object which encapsulates some piece of logic
 * that can be dismantled/assembled as desired.
 *
 */
public abstract class Command {
        protected String name;
        protected String label;
        protected MailViewContext context;

        public static Command [] getCommands() {
            return null;
        }

        /**
         * Loads the class named s from the commands package and instantiates it through its
         * no-argument constructor. For example, "Foo" loads sunw.jdt.mail.comp.util.commands.Foo.
         * Any failure, including an unknown name or a class that is not a Command, yields null.
         */
        public static Command getCommand(String s) {
            String commandClassName = "sunw.jdt.mail.comp.util.commands." + s;
            Command command;

            try {
                command = (Command)(Class.forName(commandClassName).newInstance());
            } catch (Exception e) {
                return null;
            }
            return command;
        }
        

        /** Gets the name */
        public String getName() {
                return name;
        }
        
        /** Gets the label */
        public String getLabel() {
                // Label and icon are resource keys built from name; for example, name "Foo" reads
                // mailview.button.Foo.label.
                return MailResource.getString("mailview.button." + name + 
                                  ".label", true);
        }
        
        /** Gets the icon */
        public Image getIcon() {
                return MailResource.getImage("mailview.button." + name + 
                                     ".image");
        }
        
        /** Executes the command */
        public abstract void execute();
        
        /** Sets the context */
        public void setContext(MailViewContext cxt) {
                context = cxt;
        }
        
        /** 
         * Returns if the command can be executed with a given context
         */
        public boolean executable() {
            // By default any context allows execution; subclasses may override this.
            return true;
        }
}
