/*
 * Lets a consumer attach to the producer it will pull media clicks from.
 */
package sunw.jdt.datatypes.audio.utils;

public interface MediaConsumer {
    public void connect(MediaProducer prod);

}
