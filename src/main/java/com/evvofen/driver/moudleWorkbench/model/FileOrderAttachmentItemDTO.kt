/*
 * @Keep preserves this class and its names when the code is shrunk. All three string fields
 * default to empty.
 */
package com.evvofen.driver.moudleWorkbench.model

import androidx.annotation.Keep

@Keep
data class FileOrderAttachmentItemDTO(
    var absoluteLocation: String = "",
    var filename: String = "",
    var title: String = ""
)
