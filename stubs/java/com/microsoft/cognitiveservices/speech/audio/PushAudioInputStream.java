// Stand-in for the Speech SDK's PushAudioInputStream (the cloud recognizer is not available):
// the app writes PCM into it; a running recognizer reads a copy of each write, and audio written
// while none runs, or after close, is not kept.
package com.microsoft.cognitiveservices.speech.audio;

import java.util.function.Consumer;

public final class PushAudioInputStream extends AudioInputStream {
    private volatile boolean closed;

    PushAudioInputStream() {
    }

    public void write(byte[] dataBuffer) {
        Consumer<byte[]> current = reader;
        if (!closed && current != null) {
            current.accept(dataBuffer.clone());
        }
    }

    public void close() {
        closed = true;
    }
}
