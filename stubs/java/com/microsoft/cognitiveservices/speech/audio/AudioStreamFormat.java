// Stand-in for the Speech SDK's AudioStreamFormat (the cloud recognizer is not available). The
// stand-in recognizer reads every stream as the format the app gives: 16 kHz, 16-bit, mono PCM.
package com.microsoft.cognitiveservices.speech.audio;

public final class AudioStreamFormat {
    private AudioStreamFormat() {
    }

    public static AudioStreamFormat getWaveFormatPCM(long samplesPerSecond, short bitsPerSample,
            short channels) {
        return new AudioStreamFormat();
    }
}
