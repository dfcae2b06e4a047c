/*
 * Encoder contract that turns a byte array into encoded bytes, or throws EncoderException.
 */
package com.evvofen.driver.codec;

/**
 * Binary encoder interface.
 */
public interface BinaryEncoder extends Encoder {
    byte[] encode(byte[] data) throws EncoderException;
}
