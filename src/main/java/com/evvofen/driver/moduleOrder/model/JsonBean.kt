/*
 * A top picker level: a named entry with code that holds cities, each holding areas. It displays
 * its name.
 */
package com.evvofen.driver.moduleOrder.model

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

data class JsonBean(
        val name: String,
        val code: String,
        val city: List<CityBean>): IPickerViewData,Serializable{
    override fun getPickerViewText(): String {
        return name
    }
}
