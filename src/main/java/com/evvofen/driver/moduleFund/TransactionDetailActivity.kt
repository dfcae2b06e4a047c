package com.evvofen.driver.moduleFund

/**
 * Top-level, so usable across the package without a class prefix.
 */
const val Frozen = "Frozen"
const val Transaction = "Transaction"
