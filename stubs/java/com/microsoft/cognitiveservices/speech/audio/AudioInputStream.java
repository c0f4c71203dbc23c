// Stand-in for the Speech SDK's AudioInputStream (the cloud recognizer is not available): a
// stream of audio that a recognizer reads while it runs.
package com.microsoft.cognitiveservices.speech.audio;

import java.util.function.Consumer;

public class AudioInputStream {
    volatile Consumer<byte[]> reader;

    AudioInputStream() {
    }

    public static PushAudioInputStream createPushStream(AudioStreamFormat format) {
        return new PushAudioInputStream();
    }

    /** Stand-in plumbing: the running recognizer that reads this stream, or null. */
    public void setReader(Consumer<byte[]> reader) {
        this.reader = reader;
    }
}
