/*
 * Checked exception type with no fields or messages of its own.
 */
package sunw.jdt.mail.ui;

class PropertiesException extends Exception {
}
