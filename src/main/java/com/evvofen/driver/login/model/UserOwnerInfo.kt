/*
 * Bundles a user's device, network and two Double location values as a Serializable record; every
 * property is nullable and has no default.
 */
package com.evvofen.driver.login.model

data class UserOwnerInfo(
    val ip : String?,
    val manufacturer : String?,
    val mobile : String?,
    val network : String?,
    val operator : String?,
    val userCode : String?,
    val userName : String?,
    val locationX : Double?,
    val locationY : Double?
):java.io.Serializable
