package sunw.jdt.datatypes.audio.utils;

public interface MediaProducer {
  /**
   * Returns the next click, or null when none is ready yet.
   */
  public Object get(Object who);
  /* a data click of media */
}
