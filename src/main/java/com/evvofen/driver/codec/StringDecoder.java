/*
 * Decoder contract that adds an overload decoding one String into another.
 */
package com.evvofen.driver.codec;

public interface StringDecoder extends Decoder {
    String decode(String source) throws DecoderException;
}
