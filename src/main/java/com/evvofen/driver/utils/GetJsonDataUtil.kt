package com.evvofen.driver.utils

/**
 * Reader of the JSON data the goods screens keep; they only create it.
 */
class GetJsonDataUtil
