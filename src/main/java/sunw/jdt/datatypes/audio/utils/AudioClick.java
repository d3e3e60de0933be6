package sunw.jdt.datatypes.audio.utils;

/**
 * One click of audio samples as the reader hands it to the speaker; the speaker needs only its
 * length in bytes. A click of length 0 marks the end of the stream.
 */
class AudioClick {

    final int length;

    AudioClick(byte[] data, int offset, int length) {
        this.length = length;
    }
}
