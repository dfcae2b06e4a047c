/*
 * A city with its code and its list of areas, serving as a picker's middle level. It shows its
 * name.
 */
package com.evvofen.driver.moduleOrder.model

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

data class CityBean(
        val name: String,
        val code: String,
        val area: List<AreaBean>): IPickerViewData,Serializable{
    override fun getPickerViewText(): String {
        return name
    }
}
