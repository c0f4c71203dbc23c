// Stand-in for the Speech SDK's AudioConfig (the cloud recognizer is not available): the audio
// stream a recognizer reads.
package com.microsoft.cognitiveservices.speech.audio;

public final class AudioConfig {
    private final AudioInputStream stream;

    private AudioConfig(AudioInputStream stream) {
        this.stream = stream;
    }

    public static AudioConfig fromStreamInput(AudioInputStream audioStream) {
        return new AudioConfig(audioStream);
    }

    /** Stand-in plumbing, read by the recognizer. */
    public AudioInputStream getStream() {
        return stream;
    }
}
