package com.evvofen.driver.moudleWorkbench.model

/**
 * @description: 附件
 */
data class AttachmentModel(
    var absoluteLocation: String = "",
    var filename: String = "",
    var title: String = "",
    var transportOrderId: Int = 0,
    var type: String = "",
    var fileOrderAttachmentItemDTOs: MutableList<FileOrderAttachmentItemDTO> = mutableListOf()
)
