// Stand-in for the Speech SDK's TranslationRecognitionResult (the cloud recognizer is not
// available): a result with one translation per target language.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult;

import java.math.BigInteger;
import java.util.Map;

public final class TranslationRecognitionResult extends SpeechRecognitionResult {
    private final Map<String, String> translations;

    public TranslationRecognitionResult(String text, BigInteger offset,
            Map<String, String> translations) {
        super(text, offset);
        this.translations = translations;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }
}
