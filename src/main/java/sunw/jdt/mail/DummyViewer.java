package sunw.jdt.mail;

/**
 * Checked by DtDataTypeFactory only on Windows with mailview.attach.native set.
 */
public interface DummyViewer {
  // Marker for data types that may be replaced by a native viewer
  // on Windows
}
