/*
 * Two policy values, STRICT and LENIENT; no behavior is attached to them here.
 */
package com.evvofen.driver.codec;

public enum CodecPolicy {
    STRICT,
    LENIENT;

    private CodecPolicy() {
    }
}
