package com.evvofen.driver.codec;

/**
 * Encodes an "Object" into an "Object"
 */
public interface Encoder {
    /**
     * Generic encode contract on Object; failures surface as the checked EncoderException.
     */
    Object encode(Object source) throws EncoderException;
}
