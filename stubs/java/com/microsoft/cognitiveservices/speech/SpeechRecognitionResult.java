// Stand-in for the Speech SDK's SpeechRecognitionResult (the cloud recognizer is not available):
// the text of one utterance and its start in 100-ns ticks from the start of the audio.
package com.microsoft.cognitiveservices.speech;

import java.math.BigInteger;

public class SpeechRecognitionResult {
    private final String text;
    private final BigInteger offset;

    public SpeechRecognitionResult(String text, BigInteger offset) {
        this.text = text;
        this.offset = offset;
    }

    public String getText() {
        return text;
    }

    public BigInteger getOffset() {
        return offset;
    }
}
