package sunw.jdt.mail.comp.util;

/**
 * An abstract notion of a task. This interface should be implemented.
 */
public interface Task {
}
