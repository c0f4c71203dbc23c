// Stand-in for the Speech SDK's SpeechRecognitionCanceledEventArgs (the cloud recognizer is not
// available): why a SpeechRecognizer was cancelled.
package com.microsoft.cognitiveservices.speech;

public final class SpeechRecognitionCanceledEventArgs {
    private final CancellationErrorCode errorCode;

    public SpeechRecognitionCanceledEventArgs(CancellationErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public CancellationErrorCode getErrorCode() {
        return errorCode;
    }
}
