package com.evvofen.driver.moduleGoods.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.SizeUtils
import com.evvofen.driver.R
import com.evvofen.driver.moduleGoods.model.GoodsRecordModel
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.utils.findGoodsStatusView
import com.evvofen.driver.utils.formatHH
import com.evvofen.driver.utils.getDateToString
import com.evvofen.driver.utils.goodsConfirmViewV2
import com.evvofen.driver.utils.goodsStatusView
import com.evvofen.driver.utils.safePrice
import java.math.BigDecimal
import session.UserSession
import listener.GoodsActionListener
import listener.GoodsItemClickListener

/**
 * Binds GoodsRecordModel rows. The view type is a layout resource id, which onCreateViewHolder
 * inflates directly and maps to a holder class.
 */
class GoodsListRebuildAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var goodsList:List<GoodsRecordModel> = emptyList()
    /**
     * Chooses how bindOldItem draws the status label. 1 uses status alone, and 2 also uses
     * applicationStatus. Any other value, including the default 0, leaves the label as it was.
     */
    private var statusMode:Int = 0
    private var context:Context? = null

    /**
     * Both listeners are read only inside click handlers, so they must be assigned before the
     * first click. Reading them unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener:GoodsItemClickListener
    lateinit var actionListener:GoodsActionListener

    override fun getItemViewType(position: Int): Int {
        return R.layout.goods_item
    }

    override fun getItemCount(): Int {
        return goodsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is captured when the row is bound, so a click reports the index from that
        // bind.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemClick(position)
        }
        if (holder is RebuildHolderNew) {
            bindNewItem(holder,goodsList[position],position)
            return
        }else{
            bindOldItem(holder as RebuildHolderOld,goodsList[position],position)
        }

    }

    private fun bindNewItem(holderNew: RebuildHolderNew, goodsRecordModel: GoodsRecordModel, position: Int) {
        holderNew.goodsCode.text = "货源编号"+goodsRecordModel.goodsId
        holderNew.publishDate.text = goodsRecordModel.applicationTime+"发布"
        holderNew.startView.text = goodsRecordModel.loadingAddress

        holderNew.lengthView.text = "goodsRecordModel字段未定"

        holderNew.targetLocationView.text = goodsRecordModel.unloadingAddress

        val tagsList = arrayListOf("大豆","小麦","5晚","大吉大利")
        addTagViews(holderNew.tagContainer,tagsList)
        holderNew.bossName.text = goodsRecordModel.goodOwnerAccount
        holderNew.priceView.text = goodsRecordModel.weight.toString()
        holderNew.phoneToOwnerView.setOnClickListener{
            actionListener.onActionClick(position)
        }
    }

    @SuppressLint("ResourceType")
    fun addTagViews(parent: LinearLayout,list:List<String>?){
        list?.let {
            for (s in it) {
                val tagView = LayoutInflater.from(context!!).inflate(R.layout.view_holder_goods_tag,parent,false)
                val tvTagName = tagView.findViewById<TextView>(R.id.tvTag)
                tvTagName.text = s
                val layoutParams = tvTagName.layoutParams as LinearLayout.LayoutParams
                // Tags are compared by value, so the first tag and any later tag with the same
                // text get no left margin. The others are spaced 8dp apart.
                if (s == it.first()) {
                    layoutParams.leftMargin = SizeUtils.dp2px(0f)
                }else {
                    layoutParams.leftMargin = SizeUtils.dp2px(8f)
                }
                tvTagName.layoutParams = layoutParams
                parent.addView(tagView)
            }
        }
    }

    private fun  bindOldItem(holder: RebuildHolderOld, item: GoodsRecordModel, pos: Int) {
        holder.cargoName.text =item.name
        when (statusMode) {
            1 -> {
                goodsStatusView(holder.goodsStatus, item.status)
            }
            2 -> {
                findGoodsStatusView(holder.goodsStatus, item.applicationStatus,item.status)
            }
        }

        if (TextUtils.equals(item.status,"PUBLISHING") || TextUtils.equals(item.status,"ASSIGNING")) {
            val applicationStatus = item.applicationStatus
        }

        holder.carWeight.text = item.weight + item.weightUnitName
        // Visibility is set on both branches because RecyclerView reuses holders, and a view left
        // untouched keeps the previous row's state.
        if (item.isUrgent == 1) {
            holder.hotIcon.visibility = View.VISIBLE
        } else {
            holder.hotIcon.visibility = View.GONE
        }
       val freightAllowance = holder.freightAllowance
       // 确保变量不为空且不为0
        val allowance  = item.freightAllowanceAmount
        // compareTo is used rather than equals, so 0 and 0.00 both count as zero and hide the
        // badge. A null amount hides it too.
        if(allowance != null&&allowance.compareTo(BigDecimal.ZERO)!=0) {
            freightAllowance.visibility = View.VISIBLE
            val allowanceStr = BigDecimalUtil.round2(allowance.toString())
            // A trailing ".00" is dropped, so "30.00" shows as "+30元" while "12.50" stays
            // "+12.50元".
            val finalStr =
                (if (allowanceStr.endsWith(".00")) allowanceStr.replace(".00", "") else allowanceStr) + "元"
            freightAllowance.text = "+$finalStr"
        }else{
            freightAllowance.visibility = View.GONE
        }

        holder.carLength.text =item.carLengthUnitName
        // INVISIBLE rather than GONE keeps the field's space, so neighbouring fields don't shift
        // when the value is empty.
        if (TextUtils.isEmpty(item.carLengthUnitName)) {
            holder.carLength.visibility = View.INVISIBLE
        } else {
            holder.carLength.visibility = View.VISIBLE
        }
        holder.carType.text = item.carModelName
        if (TextUtils.isEmpty(item.carModelName)) {
            holder.carType.visibility =View.INVISIBLE
        } else {
            holder.carType.visibility = View.VISIBLE
        }
        holder.price.text = safePrice(item.transportPrice)
        holder.unit.text = item.transportPriceModelName
        val time = holder.time
        // An end time of 0 means none is set, and then only the start is shown.
        if (item.drivingEndTime != 0L) {
            time.text = getDateToString(item.drivingStartTime) + "-" + formatHH(item.drivingEndTime) + "用车"
        } else {
            time.text = getDateToString(item.drivingStartTime) + "用车"
        }


        holder.loadingCity.text = item.loadingCity //起始地
        holder.unloadingCity.text = item.unloadingCity //目的地
        val userModel = UserSession.getUserInfo()
        // With no user the null-safe equals yields false, so the status button is hidden.
        if (userModel?.userType.equals("DRIVER")) {
            goodsConfirmViewV2(
                holder.statusButton,
                item.applicationStatus,
                item.status
            )
        } else {
            holder.statusButton.visibility = View.GONE
        }

        val contractedLayout = holder.contractedLayout
        val contractedText = holder.contractedText
        // A null count and a zero count both hide the contracted banner. Otherwise the banner
        // shows how many drivers are in contact.
        if (item.applyNumber == null) {
            contractedLayout.visibility = View.GONE
        } else {
            if (item.applyNumber == 0) {
                contractedLayout.visibility = View.GONE
            } else {
                contractedLayout.visibility = View.VISIBLE
                contractedText.text = "已有" + item.applyNumber.toString() + "位司机正在沟通..."
            }
        }
        OnClick(holder.statusButton){
                actionListener.onActionClick(pos)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.goods_item -> {
                val oldRootView = LayoutInflater.from(parent.context).inflate(R.layout.goods_item, parent, false)
                 RebuildHolderOld(oldRootView)
            }
            R.layout.goods_item_rebuild -> {
                val newRootView = LayoutInflater.from(parent.context).inflate(R.layout.goods_item_rebuild,parent,false)
                 RebuildHolderNew(newRootView)
            }
            else -> {
                val oldRootView = LayoutInflater.from(parent.context).inflate(R.layout.goods_item, parent, false)
                 BaseViewHolder(oldRootView)
            }
        }
    }

}
