package com.evvofen.driver.moduleWallet.models

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The rows of StockAdapter: each StockInfo is one row of the given item type.
 */
class StockEntity {
    class StockInfo(override val itemType: Int = 0) : MultiItemEntity
}
