/*
 * Declares BaseModel, a class with no members or behaviour.
 */
package com.evvofen.commonlibrary.base

class BaseModel
