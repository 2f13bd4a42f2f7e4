/*
 * Grows without limit as chunks arrive; toByteArray returns a fresh copy of everything appended so
 * far, in order.
 */
package com.zallarix.speech.audio;

import java.io.ByteArrayOutputStream;

/**
 * The PCM recorded so far; append copies the caller's buffer, which it reuses.
 */
class PcmBuffer {
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    void append(byte[] buf, int len) {
        data.write(buf, 0, len);
    }

    byte[] toByteArray() {
        return data.toByteArray();
    }
}
