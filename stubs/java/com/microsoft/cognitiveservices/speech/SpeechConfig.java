// Stand-in for the Speech SDK's SpeechConfig (the cloud recognizer is not available): the
// authorization token and the recognition language. The region is not used.
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig {
    private final String authorizationToken;
    private String speechRecognitionLanguage;

    protected SpeechConfig(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public static SpeechConfig fromAuthorizationToken(String authorizationToken, String region) {
        return new SpeechConfig(authorizationToken);
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public String getSpeechRecognitionLanguage() {
        return speechRecognitionLanguage;
    }

    public void setSpeechRecognitionLanguage(String value) {
        speechRecognitionLanguage = value;
    }
}
