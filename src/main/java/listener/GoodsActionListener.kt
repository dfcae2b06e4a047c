package listener

/**
 * A click on the action button of the goods row at [position].
 */
interface GoodsActionListener {
    fun onActionClick(position: Int)
}
