// Stand-in for the Speech SDK's TranslationRecognizer (the cloud recognizer is not available): it
// recognizes and translates no words. Recognizer splits the pushed audio into utterances; this
// raises them as events whose text names the utterance and its length, with one translation per
// target language: that text marked with the language, as in "[en] utterance 3 (1.2 s)".
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationErrorCode;
import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TranslationRecognizer extends Recognizer {
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognizing =
            new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognized =
            new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionCanceledEventArgs> canceled =
            new EventHandlerImpl<>();
    private final SpeechTranslationConfig config;

    public TranslationRecognizer(SpeechTranslationConfig translationConfig,
            AudioConfig audioConfig) {
        super(translationConfig.getAuthorizationToken(), audioConfig);
        this.config = translationConfig;
    }

    @Override
    protected void raise(String text, BigInteger offset, boolean isFinal) {
        Map<String, String> translations = new LinkedHashMap<>();
        for (String language : config.getTargetLanguages()) {
            translations.put(language, "[" + language + "] " + text);
        }
        (isFinal ? recognized : recognizing).fireEvent(this, new TranslationRecognitionEventArgs(
                new TranslationRecognitionResult(text, offset, translations)));
    }

    @Override
    protected void raiseCanceled(CancellationErrorCode errorCode) {
        canceled.fireEvent(this, new TranslationRecognitionCanceledEventArgs(errorCode));
    }
}
