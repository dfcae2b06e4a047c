package listener

/**
 * A click on the row at [position] of a list.
 */
interface OnItemClickListener {
    fun onItemClick(position: Int)
}
