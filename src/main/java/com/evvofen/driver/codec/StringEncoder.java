/*
 * Encoder contract that adds an overload encoding one String into another.
 */
package com.evvofen.driver.codec;

public interface StringEncoder extends Encoder {
    String encode(String source) throws EncoderException;
}
