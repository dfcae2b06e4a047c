/*
 * Filter screen that gathers an order or waybill number, shipper, driver name, plate number and
 * dispatch date, packs them into a CarrierScreenModel, posts it on the event bus and then
 * finishes. The isFormOrderManager flag, read from the intent in getData, chooses both the visible
 * field group and the target. Orders go to CarrierOrderListFragment. Otherwise drivers get
 * OrderStatusListFragment and other users WaybillListFragment. initView reads that flag, so
 * getData must run before it. The date comes from a wheel picker in showDate and is formatted by
 * getTime, and the reset dialog clears every input.
 */
package com.evvofen.driver.moudleWorkbench

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moudleWorkbench.model.CarrierScreenModel
import com.evvofen.driver.widget.CommonDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ScreenActivity : KhaosBaseActivity() {

    lateinit var first_title: TextView
    lateinit var chooseDate: LinearLayout
    lateinit var orderScreenItem: LinearLayout
    lateinit var waybillScreenItem: LinearLayout
    lateinit var etScreenOrderno: EditText
    lateinit var etScreenShipper: EditText
    lateinit var etScreenDriverName: EditText
    lateinit var etScreenCarnum: EditText
    lateinit var etScreenDate: TextView
    lateinit var screenResetBtn: Button
    lateinit var screenConfirmBtn: Button
    /**
     * Created at the end of initView, after the reset button's listener that shows it, so the
     * null-safe calls cover the time before it exists.
     */
    var resetDialog: CommonDialog? = null

    /**
     * Set only in getData from the intent extra of the same name. True means the screen filters
     * orders and false means waybills.
     */
    var isFormOrderManager = false

    override fun initView() {
        first_title = findViewById(R.id.first_title)
        // This label is right only if getData has already loaded the flag.
        first_title.text = if (isFormOrderManager) "订单编号" else "运单编号"

        chooseDate = findViewById(R.id.choose_date)
        orderScreenItem = findViewById(R.id.order_screen_item)
        waybillScreenItem = findViewById(R.id.waybill_screen_item)

        etScreenOrderno = findViewById(R.id.et_screen_orderno)
        etScreenShipper = findViewById(R.id.et_screen_shipper)
        etScreenDriverName = findViewById(R.id.et_screen_driver_name)
        etScreenCarnum = findViewById(R.id.et_screen_carnum)
        etScreenDate = findViewById(R.id.et_screen_date)
        screenResetBtn = findViewById(R.id.screen_reset_btn)
        screenConfirmBtn = findViewById(R.id.screen_confirm_btn)

        if (isFormOrderManager) {
            orderScreenItem.visibility = View.VISIBLE
            waybillScreenItem.visibility = View.GONE
        } else {
            orderScreenItem.visibility = View.GONE
            waybillScreenItem.visibility = View.VISIBLE

            // The shipper field is hidden in waybill mode, yet confirm still reads its text into
            // consignorName.
            etScreenShipper.visibility = View.GONE
        }

        chooseDate.OnClick { showDate() }
        // The reset button only opens the confirmation dialog. The fields are cleared in that
        // dialog's confirm handler.
        screenResetBtn.OnClick {
            resetDialog?.show()
        }
        screenConfirmBtn.OnClick {
            // Each input is copied as plain text, so an empty field becomes an empty string, not
            // null. useCarDate is either the yyyy-MM-dd text set by the picker or empty after a
            // reset.
            val carrierScreenModel = CarrierScreenModel()
            carrierScreenModel.orderNo = etScreenOrderno.text.toString()
            carrierScreenModel.consignorName = etScreenShipper.text.toString()
            carrierScreenModel.driverNmae = etScreenDriverName.text.toString()
            carrierScreenModel.carNo = etScreenCarnum.text.toString()
            carrierScreenModel.useCarDate = etScreenDate.text.toString()
            // type records the mode as the string "order" or "waybill" alongside the field values.
            carrierScreenModel.type = if (isFormOrderManager) "order" else "waybill"
            // Routing works like this. Order mode goes to CarrierOrderListFragment. In waybill
            // mode, a userType of "DRIVER" goes to OrderStatusListFragment, and any other user,
            // including a null userInfo, goes to WaybillListFragment.
            if(isFormOrderManager) {
                bus.post(EventMessage(from = javaClass.simpleName,to = "CarrierOrderListFragment",data = carrierScreenModel))
            }else{
                if(userInfo?.userType == "DRIVER"){
                    bus.post(EventMessage(from = javaClass.simpleName,to = "OrderStatusListFragment",data = carrierScreenModel))
                }else{
                    bus.post(EventMessage(from = javaClass.simpleName,to = "WaybillListFragment",data = carrierScreenModel))
                }
            }
            // The screen closes right after posting. The criteria travel only in the bus message
            // and are not returned as an activity result.
            finish()
        }
        // Confirm empties all five inputs, sets the date hint again and closes the dialog. Cancel
        // only closes it.
        resetDialog = CommonDialog(this, "是否确认重置已填项？", null, View.OnClickListener {
            etScreenOrderno.setText("")
            etScreenShipper.setText("")
            etScreenDriverName.setText("")
            etScreenCarnum.setText("")
            etScreenDate.text = ""
            etScreenDate.hint = "请选择派车日期"
            resetDialog?.dismiss()
        }, View.OnClickListener {
            resetDialog?.dismiss()
        }, "确认", "取消")
    }

    /**
     * A missing extra defaults to false, which means waybill mode. initView reads this flag, so
     * this method has to run before it.
     */
    override fun getData() {
        isFormOrderManager = intent.getBooleanExtra("isFormOrderManager", false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_screen
    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = "筛选"
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
        header.setBackgroundColor(resources.getColor(R.color.white))
    }

    /**
     * Both parameters are ignored. The status bar view is always hidden, and light mode is applied
     * with white.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, Color.WHITE)
    }

    override fun initData() {
    }

    /**
     * 拉起时间选择器
     */
    private fun showDate() {
        // The picker opens on the current date. It is a new Calendar on every call, so an earlier
        // pick is not restored.
        var selectedDate = Calendar.getInstance()
        //  设置日期范围
        val startDate = Calendar.getInstance()
        // Calendar months start at zero, so month 1 is February and the allowed range runs from 1
        // Feb 2018 to 1 Feb 2028.
        startDate.set(2018, 1, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2028, 1, 1)

        // The setType flags show only the year, month and day wheels, so the hour, minute and
        // second labels are never displayed.
        val pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            /**
             * type:年月日时分秒 0~5 依次为true  ,Type:[true, true, true, false, false, false]
             */
            override fun onTimeSelect(date: Date, View: View?) {

                // Each selection overwrites the date text. For example, 5 March 2020 becomes
                // "2020-03-05".
                etScreenDate.text = getTime(date)
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setContentTextSize(18)
            .setTitleSize(20)//标题文字大小
            .setTitleText("选择派车日期")//标题文字
            .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)//是否循环滚动
            .setDividerColor(resources.getColor(R.color.black))
            .setTitleColor(resources.getColor(R.color.black))//标题文字颜色
            .setSubmitColor(resources.getColor(R.color.datetext))//确定按钮文字颜色
            .setCancelColor(resources.getColor(R.color.datetext))//取消按钮文字颜色
            .setTitleBgColor(resources.getColor(R.color.com_nav_background))//标题背景颜色
            .setBgColor(resources.getColor(R.color.white))//滚轮背景颜色
            .setDate(selectedDate)//初始选中当前时间
            .setRangDate(startDate, endDate)//起始终止年月日设定
            .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒标签
            .isDialog(false)//是否显示为对话框样式
            .build()
        // If showing the picker fails, the error is printed and swallowed, and the date text stays
        // as it was.
        try {
            pvTime.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        // A new formatter is made on each call and uses the default locale and time zone. The time
        // of day is dropped.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val str = format.format(date)
        return str
    }
}
