/*
 * Declares no members, so instances hold no state or behavior.
 */
package com.evvofen.driver.moduleFund.model;

public class BalancePaymentRequestSupport {
}
