package listener

/**
 * A click on the goods row at [position].
 */
interface GoodsItemClickListener {
    fun onItemClick(position: Int)
}
