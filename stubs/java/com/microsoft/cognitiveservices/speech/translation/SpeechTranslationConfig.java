// Stand-in for the Speech SDK's SpeechTranslationConfig (the cloud recognizer is not available):
// a SpeechConfig with the languages to translate into.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SpeechConfig;

import java.util.ArrayList;
import java.util.List;

public final class SpeechTranslationConfig extends SpeechConfig {
    private final List<String> targetLanguages = new ArrayList<>();

    private SpeechTranslationConfig(String authorizationToken) {
        super(authorizationToken);
    }

    public static SpeechTranslationConfig fromAuthorizationToken(String authorizationToken,
            String region) {
        return new SpeechTranslationConfig(authorizationToken);
    }

    public void addTargetLanguage(String value) {
        targetLanguages.add(value);
    }

    public List<String> getTargetLanguages() {
        return targetLanguages;
    }
}
