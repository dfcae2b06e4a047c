/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.evvofen.driver.moduleActivity.model;

public class ActivityInfoResponseSupport {
}
