/*
 * Pairs the object that raised a selection change with the Selection it reports.
 */
package sunw.jdt.mail.comp.util;

import java.util.EventObject;

public class SelectionEvent extends EventObject {
  protected Selection sel;

  public SelectionEvent(Object source, Selection sel) {
    super(source);
    this.sel = sel;
  }  
  
  public Selection getSelection() {
    return sel;
  }
}
