// Stand-in for the Speech SDK's SpeechRecognitionEventArgs (the cloud recognizer is not
// available): the result carried by a recognizing or recognized event.
package com.microsoft.cognitiveservices.speech;

public final class SpeechRecognitionEventArgs {
    private final SpeechRecognitionResult result;

    public SpeechRecognitionEventArgs(SpeechRecognitionResult result) {
        this.result = result;
    }

    public SpeechRecognitionResult getResult() {
        return result;
    }
}
