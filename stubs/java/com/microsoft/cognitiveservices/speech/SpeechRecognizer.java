// Stand-in for the Speech SDK's SpeechRecognizer (the cloud recognizer is not available): it
// recognizes no words. Recognizer splits the pushed audio into utterances; this raises them as
// recognizing and recognized events whose text names the utterance and its length.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.math.BigInteger;

public final class SpeechRecognizer extends Recognizer {
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled =
            new EventHandlerImpl<>();

    public SpeechRecognizer(SpeechConfig speechConfig, AudioConfig audioConfig) {
        super(speechConfig.getAuthorizationToken(), audioConfig);
    }

    @Override
    protected void raise(String text, BigInteger offset, boolean isFinal) {
        (isFinal ? recognized : recognizing).fireEvent(this,
                new SpeechRecognitionEventArgs(new SpeechRecognitionResult(text, offset)));
    }

    @Override
    protected void raiseCanceled(CancellationErrorCode errorCode) {
        canceled.fireEvent(this, new SpeechRecognitionCanceledEventArgs(errorCode));
    }
}
