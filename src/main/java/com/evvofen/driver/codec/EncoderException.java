/*
 * Checked exception for a failed encode, with a message and optionally the cause.
 */
package com.evvofen.driver.codec;

/**
 * Thrown when encodering fails.
 */
public class EncoderException extends Exception {
    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
