/*
 * Declares no fields or methods, so instances carry no data or behavior.
 */
package com.evvofen.driver.login.model;

public class GetLoginUserInfoSupport {
}
