/*
 * Shows contract records in a RecyclerView, one row per ContractDetaliModel, with number, status,
 * template name, creation time and a confirm button. onCreateViewHolder inflates the row layout,
 * MyCarViewHolder looks up its views once, and onBindViewHolder fills them from mList at the given
 * position. The row and the confirm button both report clicks to the one listener set through
 * setOnKtItemClickListener, passing the item and the tapped view so the caller can tell the two
 * apart.
 */
package com.evvofen.driver.moduleMine.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.ContractDetaliModel
import com.evvofen.driver.utils.safeStr

/**
 * The adapter only reads mList, and getItemCount returns its size.
 */
class ContractListAdapter(private val mList: List<ContractDetaliModel>) :
    RecyclerView.Adapter<ContractListAdapter.MyCarViewHolder>() {
    /**
     * The view argument is either the row's contentView or its contract_confirm button, so the
     * receiver compares it to know which was tapped.
     */
    interface IKotlinItemClickListener {
        fun onItemClickListener(info: ContractDetaliModel, view: View)
    }

    /**
     * This stays null until setOnKtItemClickListener is called, and both click handlers
     * dereference it with !!, so it must be set before the user can tap a row.
     */
    private var itemClickListener: IKotlinItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCarViewHolder {
        return MyCarViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_contract_agree, null)
        )
    }

    override fun onBindViewHolder(holder: MyCarViewHolder, position: Int) {
        // TextUtils.isEmpty is true for null or empty, so contractCode is shown only when
        // contractNo is missing or blank.
        if (TextUtils.isEmpty(mList[position].contractNo)) {
            holder.cantract_number.text = mList[position].contractCode
        } else {
            holder.cantract_number.text = mList[position].contractNo
        }
        // A status name given with the item takes priority, and the fixed labels below are used
        // only for the three known status codes when that name is empty.
        if (TextUtils.isEmpty(mList[position].contractStatusName)) {
            when (mList[position].contractStatus) {
                "cancel" -> {
                    holder.contract_status.text="已到期"
                }
                "signed" -> {
                    holder.contract_status.text="已签约"
                }
                "waiting" -> {
                    holder.contract_status.text="待签约"
                }
            }
        } else {
            holder.contract_status.text=mList[position].contractStatusName
        }
        holder.contract_start_time.text=mList[position].createTime
        holder.contract_name.text = safeStr(mList[position].templateName)
        // This checks the raw contractStatus, not contractStatusName. Setting GONE in the else
        // branch matters because holders are recycled, and a row reused after a "waiting" item
        // would otherwise keep the button visible.
        if (mList[position].contractStatus == "waiting") {
            holder.contract_confirm.visibility=View.VISIBLE
        } else {
            holder.contract_confirm.visibility=View.GONE
        }
        //设置Item点击监听
        holder.contentView.OnClick {
            // Both handlers pass mList[position] as it was at bind time, together with the view
            // that was tapped.
            itemClickListener!!.onItemClickListener(mList[position], holder.contentView)
        }
        holder.contract_confirm.OnClick {
            itemClickListener!!.onItemClickListener(mList[position], holder.contract_confirm)

        }




    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Each call replaces any earlier listener, so only the last one receives clicks.
     */
    fun setOnKtItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * The views are looked up once in init and kept in fields, so binding does not repeat
     * findViewById for each row.
     */
    inner class MyCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentView: LinearLayout
        var cantract_number: TextView
        var contract_status: TextView
        var contract_name: TextView
        var contract_start_time: TextView
        var contract_confirm: Button


        init {
            // Each of these ids must exist in item_contract_agree, because a null result cannot be
            // stored in these non-null fields.
            contentView = itemView.findViewById(R.id.cantract_item_content)
            cantract_number = itemView.findViewById(R.id.contract_num)
            contract_status = itemView.findViewById(R.id.contract_status)
            contract_name = itemView.findViewById(R.id.contract_name)
            contract_start_time = itemView.findViewById(R.id.contract_start_time)
            contract_confirm = itemView.findViewById(R.id.contract_confirm)

        }
    }
}
