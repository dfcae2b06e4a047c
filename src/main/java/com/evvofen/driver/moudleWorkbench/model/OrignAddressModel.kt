/*
 * Mutable serializable holder of province, city and district codes plus a type, all defaulting to
 * empty strings.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class OrignAddressModel(
        var provinceCode: String = "",
        var cityCode: String = "",
        var districtCode: String = "",
        var type: String = ""
) : Serializable {
}
