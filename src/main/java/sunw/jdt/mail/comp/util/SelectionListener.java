package sunw.jdt.mail.comp.util;

/**
 * Notification of selection events.
 */
public interface SelectionListener {
  /**
   * The new selection arrives through e.getSelection().
   */
  public void selectionChanged(SelectionEvent e);
}
