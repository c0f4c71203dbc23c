// Stand-in for the Speech SDK's TranslationRecognitionCanceledEventArgs (the cloud recognizer is
// not available): why a TranslationRecognizer was cancelled.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationErrorCode;

public final class TranslationRecognitionCanceledEventArgs {
    private final CancellationErrorCode errorCode;

    public TranslationRecognitionCanceledEventArgs(CancellationErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public CancellationErrorCode getErrorCode() {
        return errorCode;
    }
}
