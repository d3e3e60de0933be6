/*
 * A mutable holder for how a folder is shown: its full name, a display label, an image and an
 * integer sort key, each read and replaced through an accessor pair with no checking.
 */
package sunw.jdt.mail.comp.util;

import java.awt.Image;

public class FolderVisuals {
  protected String fullname;
  protected String label;
  protected Image image;
  protected int sort;

  public FolderVisuals(String fullname,
                       String label,
                       Image image,
                       int sort) {
    this.fullname = fullname;
    this.label = label;
    this.image = image;
    this.sort = sort;
  }

  //accessors
  public String getFullName() {
    return fullname;
  }

  public String getLabel() {
    return label;
  }

  public Image getImage() {
    return image;
  }

  /**
   * The sort field is exposed as getSorting and setSorting, not under its own name.
   */
  public int getSorting() {
    return sort;
  }

  //modifiers
  public void setFullName(String fullname) {
    this.fullname = fullname;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setImage(Image image) {
    this.image = image;
  }

  public void setSorting(int sort) {
    this. sort = sort;
  }
}
