/*
 * Decoder contract that takes a byte array and returns decoded bytes.
 */
package com.evvofen.driver.codec;

public interface BinaryDecoder extends Decoder {
    byte[] decode(byte[] data) throws DecoderException;
}
