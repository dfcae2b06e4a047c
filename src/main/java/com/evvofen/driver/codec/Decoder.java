/*
 * Base decoding contract: any Object goes in and a decoded Object comes out, or DecoderException
 * is thrown.
 */
package com.evvofen.driver.codec;

public interface Decoder {
    Object decode(Object source) throws DecoderException;
}
