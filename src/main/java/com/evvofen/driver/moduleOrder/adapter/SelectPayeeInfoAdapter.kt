/*
 * Shows a single-choice list of waybill payees, one row per payees entry with no header, so the
 * selected position indexes payees directly. Each row's title is built from the receiver's name
 * and mobile. The selected row shows its top and bottom text lines and uses the main text color,
 * while every other row hides those lines and uses the sub-text color. A tap records the position
 * and refreshes the whole list, and callers read the choice through getSelectedPosition, which
 * stays -1 until a tap.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.evvofen.commonlibrary.R
import com.evvofen.driver.moudleWorkbench.model.WayBillDetailPayeeInfoListModel

class SelectPayeeInfoAdapter(
    private val context: Context,
    private val payees: MutableList<WayBillDetailPayeeInfoListModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index into payees, or -1 when no row has been tapped yet.
     */
    private var selectedPosition = -1

    /**获取选中位置*/
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun getItemCount(): Int {
        return payees.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = payees[position]
        val itemHolder = holder as SelectHolder
        val sb = StringBuilder()
        // Each part is added only when StringUtils.isEmpty returns false, so a row may show only the mobile,
        // only the name, or an empty title.
        if (!StringUtils.isEmpty(model.freightReceiverName)) {
            sb.append(model.freightReceiverName)
        }

        if (!StringUtils.isEmpty(model.freightReceiverMobile)) {
            // The tab separator is added only together with the mobile, so a row with no name
            // starts with two tabs.
            sb.append("\t\t${model.freightReceiverMobile}")
        }
        itemHolder.getTitleText().text = sb.toString()

        if (position == selectedPosition) {
            itemHolder.getTopText().visibility = View.VISIBLE
            itemHolder.getBottomText().visibility = View.VISIBLE
            itemHolder.getTitleText().setTextColor(
                context.resources.getColor(R.color.colorMainText)
            )
        } else {
            // GONE takes the lines out of the layout, so unselected rows are shorter than the
            // selected one.
            itemHolder.getTopText().visibility = View.GONE
            itemHolder.getBottomText().visibility = View.GONE
            itemHolder.getTitleText().setTextColor(
                context.resources.getColor(R.color.colorSubText)
            )
        }
        // The position is kept from bind time, and the full refresh redraws every row against the
        // new selectedPosition.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            this.notifyDataSetChanged()
        }


    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // This layout, the view ids and the colors come from the common library's R, not the
        // driver module's.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_info_select, parent, false)
        return SelectHolder(view)
    }

    class SelectHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val topText: TextView = rootView.findViewById(R.id.tvTopLinear)
        private val titleText: TextView = rootView.findViewById(R.id.tvTitle)
        private val bottomText: TextView = rootView.findViewById(R.id.tvBottomLinear)

        fun getTopText(): TextView {
            return topText
        }

        fun getTitleText(): TextView {
            return titleText
        }

        fun getBottomText(): TextView {
            return bottomText
        }

    }

}
