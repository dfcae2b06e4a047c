/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.evvofen.driver.moduleGoods.model;

public class CarrierWxPayModelSupport {
}
