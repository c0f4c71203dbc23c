// Stand-in for the Speech SDK's Recognizer base (the cloud recognizer is not available). It
// recognizes no words; it does the one part that runs offline, splitting the pushed audio
// (16 kHz, 16-bit, mono PCM) into utterances at silences:
// - a 20 ms frame whose RMS level is at least SPEECH_RMS is speech; the first one starts an
//   utterance, and 300 ms of silence after its last speech frame ends it;
// - while an utterance grows, each further 0.5 s raises a partial (recognizing) result; its end,
//   or a stop or close while it is open, raises the final (recognized) result;
// - the text is "utterance <n> (<length> s)", n counting from 1 per recognizer, the length from
//   its first to its last speech frame with one decimal; the offset is its first sample in 100-ns
//   ticks, counted over all audio this recognizer has read.
// A blank authorization token cancels at start with AuthenticationFailure and reads no audio.
// Events are raised in order on one background thread, as the SDK raises them off the caller's.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.AudioInputStream;

import java.math.BigInteger;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class Recognizer {
    private static final int RATE = 16000;
    private static final int FRAME = RATE / 50;
    private static final double SPEECH_RMS = 500;
    private static final int END_SILENCE_FRAMES = 15;
    private static final int PARTIAL_EVERY = RATE / 2;

    /** One thread at most, ended when idle, so nothing needs shutting down. */
    private final ExecutorService events = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), task -> {
                Thread thread = new Thread(task, "speech-recognizer");
                thread.setDaemon(true);
                return thread;
            });
    private final AudioInputStream stream;
    private volatile String authorizationToken;

    // Segmentation state, used on the events thread alone.
    private final byte[] frame = new byte[FRAME * 2];
    private int filled;
    private long position;
    private int utterances;
    private long start = -1;
    private long end;
    private long nextPartial;
    private int silentFrames;

    protected Recognizer(String authorizationToken, AudioConfig audioConfig) {
        this.authorizationToken = authorizationToken;
        this.stream = audioConfig.getStream();
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String token) {
        authorizationToken = token;
    }

    public Future<Void> startContinuousRecognitionAsync() {
        String token = authorizationToken;
        if (token == null || token.trim().isEmpty()) {
            return events.submit(() -> {
                raiseCanceled(CancellationErrorCode.AuthenticationFailure);
                return null;
            });
        }
        stream.setReader(bytes -> events.execute(() -> read(bytes)));
        return events.submit(() -> null);
    }

    /** Audio pushed after this is not read; the future completes once an open utterance is raised. */
    public Future<Void> stopContinuousRecognitionAsync() {
        stream.setReader(null);
        return events.submit(() -> {
            endUtterance();
            return null;
        });
    }

    public void close() {
        stopContinuousRecognitionAsync();
    }

    protected abstract void raise(String text, BigInteger offset, boolean isFinal);

    protected abstract void raiseCanceled(CancellationErrorCode errorCode);

    private void read(byte[] bytes) {
        for (byte b : bytes) {
            frame[filled++] = b;
            if (filled == frame.length) {
                filled = 0;
                readFrame();
            }
        }
    }

    private void readFrame() {
        double sum = 0;
        for (int i = 0; i < frame.length; i += 2) {
            int sample = (short) ((frame[i] & 0xff) | (frame[i + 1] << 8));
            sum += (double) sample * sample;
        }
        position += FRAME;
        if (Math.sqrt(sum / FRAME) >= SPEECH_RMS) {
            if (start < 0) {
                start = position - FRAME;
                utterances++;
                nextPartial = PARTIAL_EVERY;
            }
            end = position;
            silentFrames = 0;
            if (end - start >= nextPartial) {
                nextPartial += PARTIAL_EVERY;
                raiseUtterance(false);
            }
        } else if (start >= 0 && ++silentFrames >= END_SILENCE_FRAMES) {
            endUtterance();
        }
    }

    private void endUtterance() {
        if (start >= 0) {
            raiseUtterance(true);
            start = -1;
        }
    }

    private void raiseUtterance(boolean isFinal) {
        String text = String.format(Locale.ROOT, "utterance %d (%.1f s)", utterances,
                (end - start) / (double) RATE);
        raise(text, BigInteger.valueOf(start * 10_000_000L / RATE), isFinal);
    }
}
