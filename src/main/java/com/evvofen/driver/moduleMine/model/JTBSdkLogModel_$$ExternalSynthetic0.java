/*
 * Declares an empty public class with no fields or methods.
 */
package com.evvofen.driver.moduleMine.model;

public class JTBSdkLogModel_$$ExternalSynthetic0 {
}
