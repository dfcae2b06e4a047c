/*
 * Lets the user pick a trade type from a three-column grid to filter fund records. The adapter
 * renders tradeTypeList, and the item click listener keeps tradeModel and preView in step so one
 * cell is highlighted. Confirm passes tradeModel, which may be null, to mResult without closing
 * the dialog.
 */
package com.evvofen.driver.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.R
import com.evvofen.driver.moduleFund.adapter.TradeTypeAdapter
import com.evvofen.driver.moduleMine.model.TradeModel

/**
 * 资金流水按类型筛选
 */
open class TradeTypeDialog(
    context: Context,
    var tradeTypeList: MutableList<TradeModel>,
    var mResult: (TradeModel?) -> Unit
) : Dialog(context, R.style.commonDialog_transparent) {
    lateinit var rv: RecyclerView
    lateinit var btnConfirm: TextView
    lateinit var btnclose: TextView
    lateinit var adapter: TradeTypeAdapter
    /**
     * The last clicked item view, compared by reference to tell a repeat click on the same cell
     * from a click on another cell.
     */
    var preView: View?=null
    /**
     * The current choice handed to mResult; it is null when nothing has been chosen or when the
     * chosen cell was clicked again to clear it.
     */
    var tradeModel : TradeModel ?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_trade_type)
        rv=findViewById(R.id.rv_trade_type)
        btnConfirm=findViewById(R.id.btn_confirm)
        btnclose=findViewById(R.id.btn_close)
        btnclose.OnClick {
            dismiss()
        }
        btnConfirm.OnClick {
            mResult(tradeModel)
        }
        var gridLayoutManager=GridLayoutManager(context,3)
        rv.layoutManager=gridLayoutManager
        adapter= TradeTypeAdapter(R.layout.common_text,tradeTypeList)
        rv.adapter=adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (tradeTypeList.size>position){
                tradeModel=tradeTypeList.get(position)
                if (preView==null){
                    view.setSelected(true)
                    preView=view
                    LogUtils.e("TRADETYPE","0000")
                }else if (preView==view){
                    if (!view.isSelected){
                        view.setSelected(true)
                    }else{
                        view.setSelected(false)
                        tradeModel=null
                    }
                    LogUtils.e("TRADETYPE","1111")
                }else{
                    view.setSelected(true)
                    preView!!.setSelected(false)
                    preView=view
                    LogUtils.e("TRADETYPE","2222")
                }
            }
        }
    }
}
