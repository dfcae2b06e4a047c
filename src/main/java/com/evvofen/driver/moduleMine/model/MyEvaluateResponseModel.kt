/*
 * It has no members, so it carries no data beyond being Serializable.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

class MyEvaluateResponseModel : Serializable {

}
