package sunw.jdt.datatypes.audio.utils;

/**
 * One click of audio samples as the reader hands it to the speaker. A click of length 0 marks
 * the end of the stream.
 */
class AudioClick {

    final byte[] data;

    final int offset;

    final int length;

    AudioClick(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
