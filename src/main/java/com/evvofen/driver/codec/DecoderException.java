/*
 * Checked exception for a failed decode, with a message and optionally the cause.
 */
package com.evvofen.driver.codec;

/**
 * Thrown when decodering fails.
 */
public class DecoderException extends Exception {
    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
