// Stand-in for the Speech SDK's TranslationRecognitionEventArgs (the cloud recognizer is not
// available): the result carried by a recognizing or recognized event.
package com.microsoft.cognitiveservices.speech.translation;

public final class TranslationRecognitionEventArgs {
    private final TranslationRecognitionResult result;

    public TranslationRecognitionEventArgs(TranslationRecognitionResult result) {
        this.result = result;
    }

    public TranslationRecognitionResult getResult() {
        return result;
    }
}
