// Stand-in for the Speech SDK's CancellationErrorCode (the cloud recognizer is not available):
// why recognition was cancelled. The stand-in raises only AuthenticationFailure.
package com.microsoft.cognitiveservices.speech;

public enum CancellationErrorCode {
    AuthenticationFailure,
    ConnectionFailure,
    ServiceTimeout,
    ServiceError,
    ServiceUnavailable
}
