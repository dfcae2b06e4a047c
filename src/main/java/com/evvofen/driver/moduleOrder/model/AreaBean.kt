/*
 * One area, with name and code. A picker shows its name, and it is serializable.
 */
package com.evvofen.driver.moduleOrder.model

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

data class AreaBean(
        val name: String,
        val code: String): IPickerViewData,Serializable{
    override fun getPickerViewText(): String {
        return name
    }
}
