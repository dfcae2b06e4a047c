/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.evvofen.driver.moduleCoupon.model;

public class PurchaseCardResponseSupport {
}
