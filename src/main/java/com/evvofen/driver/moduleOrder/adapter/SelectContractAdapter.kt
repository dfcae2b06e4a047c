/*
 * Shows a single-choice RecyclerView of contract payees, with a fixed text header row ("我自己收款")
 * placed before the contracts. Position 0 is always the header and position k binds contracts[k -
 * 1]. Tapping any row stores its adapter position in selectedPosition and redraws the whole list,
 * so only that row shows the selected icon and highlight color. Callers read getSelectedPosition
 * afterwards: -1 means nothing was picked, 0 means the header, and k means contracts[k - 1].
 */
package com.evvofen.driver.moduleOrder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.ReplaceDriverResponse

/**
 * 选择合同
 */
class SelectContractAdapter(
    private val context: Context,
    private val contracts: MutableList<ReplaceDriverResponse>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headerViewType = 0
    private val itemViewType = 1
    /**
     * -1 until the user taps a row; afterwards an adapter position that counts the header, not an
     * index into contracts.
     */
    private var selectedPosition = -1

    /**获取选中位置*/
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty contracts list still shows one row, the
        // header.
        return contracts.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerViewType
        } else {
            itemViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val header = holder as HeaderHolder
            header.getContractText().text = "我自己收款"
            if (position == selectedPosition) {
                header.getStatusImage().setImageResource(R.drawable.ic_selected)
                header.getContractText().setTextColor(
                    context.resources.getColor(R.color.color_3380db)
                )

            } else {
                header.getContractText().setTextColor(
                    context.resources.getColor(R.color.colorMainText)
                )
                header.getStatusImage().setImageResource(R.drawable.ic_default)

            }
        } else {
            // Shifts by one because the header takes position 0; for example, position 3 binds
            // contracts[2].
            val model = contracts[position - 1]
            val itemHolder = holder as SelectHolder
            itemHolder.getContractText().text =
                model.freightReceiverName + "\t\t" + model.freightReceiverMobile

            if (position == selectedPosition) {
                itemHolder.getStatusImage().setImageResource(R.drawable.ic_selected)
                itemHolder.getContractText().setTextColor(
                    context.resources.getColor(R.color.color_3380db)
                )

            } else {
                itemHolder.getStatusImage().setImageResource(R.drawable.ic_default)
                itemHolder.getContractText().setTextColor(
                    context.resources.getColor(R.color.colorMainText)
                )
            }

        }
        // The listener keeps the position from bind time, and notifyDataSetChanged rebinds every
        // row so the previously selected row goes back to the default icon and color.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            this.notifyDataSetChanged()
        }


    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_select_contract, parent, false)
        // Both holder types inflate the same layout and look up the same view ids; only the
        // binding in onBindViewHolder tells them apart.
        return if (viewType == itemViewType) {
            SelectHolder(view)
        } else {
            HeaderHolder(view)
        }
    }

    class SelectHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val contractText: TextView = rootView.findViewById(R.id.tvContract)
        private val statusImage: ImageView = rootView.findViewById(R.id.ivStatus)

        fun getStatusImage(): ImageView {
            return statusImage
        }

        fun getContractText(): TextView {
            return contractText
        }


    }

    class HeaderHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val contractText: TextView = rootView.findViewById(R.id.tvContract)
        private val statusImage: ImageView = rootView.findViewById(R.id.ivStatus)

        fun getStatusImage(): ImageView {
            return statusImage
        }

        fun getContractText(): TextView {
            return contractText
        }

    }
}
