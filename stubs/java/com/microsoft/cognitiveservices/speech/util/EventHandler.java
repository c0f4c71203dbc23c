// Stand-in for the Speech SDK's EventHandler (the cloud recognizer is not available): one
// listener of a recognizer event.
package com.microsoft.cognitiveservices.speech.util;

public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}
