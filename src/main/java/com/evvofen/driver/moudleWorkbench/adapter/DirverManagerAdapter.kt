/*
 * Shows a list of drivers, each row with an avatar, name, ID-card number and phone number, built
 * from the list passed in. Taps on a row's content area or on its delete view go to one registered
 * listener, which gets the row position, the tapped view and the driver id. The list object passed
 * in is the one this adapter mutates when a row is pinned to the top. Callers must register a
 * listener before rows can be tapped.
 */
package com.evvofen.driver.moudleWorkbench.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.evvofen.driver.R
import com.evvofen.driver.moudleWorkbench.SwipeMenuLayout
import com.evvofen.driver.moudleWorkbench.model.DriverInofListModel
import de.hdodenhof.circleimageview.CircleImageView

class DirverManagerAdapter(private val mList: MutableList<DriverInofListModel>) : RecyclerView.Adapter<DirverManagerAdapter.MyViewHolder>() {


    //创建 Holder 对象，用于缓存 View 以提升性能
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflating with a null parent means the item root's layout parameters from XML are not
        // resolved against the RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rec_view, null)
        return MyViewHolder(view)
    }


    //绑定并显示数据
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // An empty or null avatar URL shows the bundled default profile image through Glide;
        // otherwise the shared image loader fetches the URL.
        if (TextUtils.isEmpty(mList.get(position)?.driverHeadPage)){
            Glide.with(holder.iv_avatar.context).load(R.mipmap.default_profile).into(holder.iv_avatar)
        }else{
            load(holder.iv_avatar.context, mList[position].driverHeadPage, holder.iv_avatar)
        }
        holder.tv_title.text = mList[position].driverName
        // The two labels are fixed text and are set on every bind.
        holder.idNumber_title.text = "身份证："
        holder.phone_title.text = "手机号码："
        holder.item_tv_idnumber.text = mList[position].cardNo
        holder.tv_phoneNumber.text = mList[position].driverMobile
        //利用主体文本内容监听点击事件
        holder.contentView.OnClick {
            // 接口回调
            itemClickListener!!.onItemClickListener(position, holder.contentView,mList[position].id)
        }
        //删除
        holder.view_del.OnClick {
            // 接口回调
            itemClickListener!!.onItemClickListener(position, holder.view_del,mList[position].id)
        }
        // Pinning moves the tapped item to index 0. For example, with [A,B,C] and a tap on C at
        // position 2, the list becomes [A,B] and then [C,A,B]. notifyDataSetChanged rebinds every
        // row, so the click lambdas pick up the new positions.
        holder.tv_top.OnClick {
            //置顶
            val itemLine = mList.get(position)
            mList.removeAt(position)
            mList.add(0, itemLine)
            notifyDataSetChanged()
        }
    }

    //获取数据的数量
    override fun getItemCount(): Int {
        // The count comes straight from the shared list, so pinning leaves the size unchanged.
        return mList.size
    }

    //自定义的Holder，保存了Item的布局内容且一次获取所有View，省去了每次编辑时getItemView
    inner class MyViewHolder (itemView: View):RecyclerView.ViewHolder(itemView){
        var tv_title: TextView
        var tv_phoneNumber: TextView
        var item_tv_idnumber: TextView
        var phone_title: TextView
        var idNumber_title: TextView
        var tv_top: TextView
        var contentView: View
        var view_del: TextView
        var view_edit: TextView
        var swipeMenuLayout: SwipeMenuLayout
        var iv_avatar: CircleImageView

        init {
            tv_title = itemView.findViewById(R.id.item_tv_title)
            tv_phoneNumber = itemView.findViewById(R.id.item_tv_phonenumber)
            item_tv_idnumber = itemView.findViewById(R.id.item_tv_idnumber)
            phone_title = itemView.findViewById(R.id.phone_title)
            idNumber_title = itemView.findViewById(R.id.idnumber_title)
            tv_top = itemView.findViewById(R.id.item_tv_top)
            contentView = itemView.findViewById(R.id.item_content)
            view_del = itemView.findViewById(R.id.item_tv_del_driver)
            view_edit = itemView.findViewById(R.id.item_tv_edit)
            swipeMenuLayout = itemView.findViewById(R.id.item_layout_swip)
            // The cast throws ClassCastException if item_avatar is not a CircleImageView.
            iv_avatar=itemView.findViewById<View>(R.id.item_avatar) as CircleImageView
        }
    }

    /**
     * This stays null until setOnKtItemClickListener is called, and the click handlers above
     * dereference it.
     */
    private var itemClickListener: IKotlinItemClickListener? = null
    fun setOnKtItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface IKotlinItemClickListener {
        fun onItemClickListener(position: Int, view: View,driverId:Int)
    }
}
