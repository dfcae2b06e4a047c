package com.evvofen.driver.utils

import java.util.Objects

/**
 * Only companion members are reachable, because the private constructor blocks outside
 * instantiation.
 */
class Json2Map private constructor() {
    companion object {
        @JvmStatic
        fun obj2Map(objects: Objects): Map<String, Objects> {
            val map = mapOf<String, Objects>()
            val fields = objects.javaClass.declaredFields
            // fields are iterated but nothing is put into the map
            for (field in fields) {

            }
            return map
        }
    }

}
