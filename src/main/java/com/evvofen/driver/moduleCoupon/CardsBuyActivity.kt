/*
 * Shows a purchase page for a distribution card and starts checkout for it. initView binds the
 * views, fills in fixed text and a placeholder price, and wires up the buy button and the auth
 * dialog. getData reads the origin tag from the intent, and initData queries the card list. The
 * query callback picks the first record whose equityTypeCode is DISTRIBUTION_CARD, then updates
 * the title, background image, price, pay amount and remaining count. It writes into views bound
 * in initView, so those must be bound before a response arrives. The buy button checks
 * approveStatus before routing to payment, and onReceive closes the page when the pay screen
 * reports "finish".
 */
package com.evvofen.driver.moduleCoupon

import android.os.Bundle
import android.os.Handler
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.approveStatus
import com.evvofen.driver.cache.toStep
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleCoupon.model.CardRequest
import com.evvofen.driver.moduleCoupon.model.CardResponseModel
import com.evvofen.driver.moduleCoupon.model.CardsRecord
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.widget.CommonDialog

class CardsBuyActivity : KhaosBaseActivity() {

    /**
     * Stays null until a query returns a matching record, and a later response with no match
     * leaves it unchanged; the buy click reads it to decide between paying and a toast.
     */
    var cardsRecord: CardsRecord? = null

    /**
     * Created near the end of initView; the buy click calls it with ?. so a null dialog shows
     * nothing.
     */
    var toAuthDialog: CommonDialog? = null

    /**
     * Origin tag passed unchanged into the pay bundle; getData replaces the "" default and may set
     * it to null when the intent carries no bundle.
     */
    var cardsBuyFrom: String? = ""

    lateinit var declare : TextView
    lateinit var ic1 : RelativeLayout
    lateinit var ic2 : RelativeLayout
    lateinit var ic3 : RelativeLayout
    lateinit var cardsValue : TextView
    lateinit var agreement : TextView
    lateinit var cardContent : TextView
    lateinit var buy : ConstraintLayout
    lateinit var cardsRemain : TextView
    lateinit var ivPic : ImageView
    override fun initView() {

        declare = findViewById(R.id.tv_enquity_declare)
        // Grey 12sp lead-in followed by the currency sign and the amount in orange, with the
        // amount bold at 16sp.
        SpanUtils.with(declare)
                .append("购卡享3大特权，预计省")
                .setFontSize(SizeUtils.sp2px(12F))
                .setForegroundColor(resources.getColor(R.color.FF333333))
                .append("¥")
                .setForegroundColor(resources.getColor(R.color.color_FFFF612E))
                .append("301").setBold()
                .setForegroundColor(resources.getColor(R.color.color_FFFF612E))
                .setFontSize(SizeUtils.sp2px(16F))
                .create()
        ic1 = findViewById(R.id.ic1)
        ic2 = findViewById(R.id.ic2)
        ic3 = findViewById(R.id.ic3)
        ivPic = findViewById(R.id.iv_pic_cards)

        // All three equity rows use the same child ids, so each lookup is scoped to its own
        // container rather than the activity.
        val iv1 = ic1.findViewById<ImageView>(R.id.iv)
        val title1 = ic1.findViewById<TextView>(R.id.tv_title)
        val content1 = ic1.findViewById<TextView>(R.id.tv_content)

        iv1.setImageResource(R.mipmap.icon_equity1)
        title1.text = resources.getString(R.string.desc_equity_title1)
        content1.text = resources.getString(R.string.desc_equity_content1)

        val iv2 = ic2.findViewById<ImageView>(R.id.iv)
        val title2 = ic2.findViewById<TextView>(R.id.tv_title)
        val content2 = ic2.findViewById<TextView>(R.id.tv_content)
        iv2.setImageResource(R.mipmap.icon_equity2)
        title2.text = resources.getString(R.string.desc_equity_title2)
        content2.text = resources.getString(R.string.desc_equity_content2)

        val iv3 = ic3.findViewById<ImageView>(R.id.iv)
        val title3 = ic3.findViewById<TextView>(R.id.tv_title)
        val content3 = ic3.findViewById<TextView>(R.id.tv_content)

        iv3.setImageResource(R.mipmap.icon_equity3)
        title3.text = resources.getString(R.string.desc_equity_title3)
        content3.text = resources.getString(R.string.desc_equity_content3)

        cardsValue = findViewById(R.id.cards_value)
        // Placeholder price shown until the query response calls setCardsValue again.
        setCardsValue("498")
        agreement = findViewById(R.id.agreement)
        SpanUtils.with(agreement).append("购买即代表同意")
                .append("《示例配货卡规则》")
                .setForegroundColor(resources.getColor(R.color.white))
                .setClickSpan(object : ClickableSpan(){
                    // Tapping the rules text in the agreement line opens the web activity on a
                    // fixed rules page.
                    override fun onClick(widget: View) {
                        val bundle : Bundle = Bundle()
                        bundle.putString(RouterConstant.WEB_URL,"https://events.example/app/coupon/peihuo.html")
                        routers.toWebActivity(this@CardsBuyActivity,bundle)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Overrides the default link styling so the link stays white, and
                        // underlined, on this background.
                        ds.color = resources.getColor(R.color.white)
                        ds.isUnderlineText = true
                    }

                })   .create()
        cardContent = findViewById(R.id.tv_cards_content)
        SpanUtils.with(cardContent)
                .append("免费").setFontSize(SizeUtils.sp2px(20F))
                .setForegroundColor(resources.getColor(R.color.color_FFF2323B))
                .append("无门槛").setFontSize(SizeUtils.sp2px(12F))
                .setForegroundColor(resources.getColor(R.color.color_FF754E19))
                .append("   x   ").setFontSize(SizeUtils.sp2px(16F))
                .setForegroundColor(resources.getColor(R.color.color_FF999999))
                .append("10").setFontSize(SizeUtils.sp2px(20F))
                .setForegroundColor(resources.getColor(R.color.color_FFF2323B))
                .append("张").setFontSize(SizeUtils.sp2px(12F))
                .setForegroundColor(resources.getColor(R.color.color_FF754E19))
                .create()

        buy = findViewById(R.id.cl_buy)

        // approve status: 1002 approved, 1001 pending review, 1003 rejected, empty not yet submitted
        buy.OnClick {
            // Example: status "1002" with remainNumber 3 goes to payment; with remainNumber 0, or
            // before any record loaded, it shows the out-of-cards toast.
            if(approveStatus=="1002"){
                if(cardsRecord!=null && cardsRecord?.remainNumber!! >0){
                    val bundle = Bundle()
                    // EQUITY_ID is put only when the record has an id.
                    cardsRecord?.id?.let {
                        bundle.putLong(RouterConstant.EQUITY_ID,it)
                    }
                    bundle.putSerializable(RouterConstant.PAY_SOURCE, RouterConstant.PAYRESOURCE.PAY_CARD)
                    bundle.putString(RouterConstant.CARDS_BUY_FROM, cardsBuyFrom)
                    // Holds "0.00" unless a query response has already set it from changeAmount.
                    bundle.putString(RouterConstant.PAY_VALUE,payValue)
                    routers.toPayActivity(this,bundle)
                } else {
                    ToastUtils.showShort("没有更多的配货卡啦！")
                }
            } else if(TextUtils.isEmpty(approveStatus)) {
                toAuthDialog?.show()
            }else if(approveStatus=="1001") {
                ToastUtils.showShort("账号认证待审核！")
            }else if(approveStatus=="1003") {
                ToastUtils.showShort("账号认证未通过，请查看！")
                // The one-second delay lets the rejection toast show before the auth detail screen
                // opens.
                Handler().postDelayed({
                run {
                    routers.toAuthDetailActivity(this,Bundle())
                }
            },1000)
            }
        }

        cardsRemain = findViewById(R.id.tv_remain)

        // The confirm callback routes by toStep: 0 and 1 open the first auth step with driver id
        // and mobile, while 2, 3 and any other value open the auth detail screen. Both buttons
        // dismiss the dialog.
        toAuthDialog = CommonDialog(this, getString(R.string.to_auth_message),null,{
            when(toStep){
                0 -> {
                    val bundle : Bundle = Bundle()
                    // DRIVER_ID is added only when the cached user has an id.
                    userInfo?.id?.let { bundle.putLong(RouterConstant.DRIVER_ID, it) }
                    bundle.putString(RouterConstant.MOBILE,userInfo?.mobile)
                    // The simple class name tells the auth screen which page started it.
                    bundle.putString(RouterConstant.PREFROM,this.javaClass.simpleName)
                    routers.toAuthActivity1(this,bundle)
                }
                1 -> {
                    val bundle : Bundle = Bundle()
                    userInfo?.id?.let { bundle.putLong(RouterConstant.DRIVER_ID, it) }
                    bundle.putString(RouterConstant.MOBILE,userInfo?.mobile)
                    bundle.putString(RouterConstant.PREFROM,this.javaClass.simpleName)
                    routers.toAuthActivity1(this,bundle)
                }
                2 -> {
                    val bundle : Bundle = Bundle()
                    bundle.putString(RouterConstant.PREFROM,this.javaClass.simpleName)
                    routers.toAuthDetailActivity(this,bundle)
                }
                3 -> {
                    val bundle : Bundle = Bundle()
                    bundle.putString(RouterConstant.PREFROM,this.javaClass.simpleName)
                    routers.toAuthDetailActivity(this,bundle)
                }
                else -> {
                    val bundle : Bundle = Bundle()
                    bundle.putString(RouterConstant.PREFROM,this.javaClass.simpleName)
                    routers.toAuthDetailActivity(this,bundle)
                }
            }
            toAuthDialog?.dismiss()
        },{
            toAuthDialog?.dismiss()
        },getString(R.string.to_go_now),getString(R.string.wait_to_go))
    }

    override fun getData() {
        // The origin tag comes from a nested bundle, not from intent extras directly.
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_CARDS_BUY)
        cardsBuyFrom = bundle?.getString(RouterConstant.CARDS_BUY_FROM)
        LogUtils.e(TAG,"cardsBuyFrom:${cardsBuyFrom}")
    }

    /**
     * Only the main price varies; the currency sign, "/张" suffix and struck-through 699 reference
     * price are fixed. Example: value "398" renders ¥ 398/张 followed by 699/张 crossed out.
     */
    fun setCardsValue(value : String){
        SpanUtils.with(cardsValue)
                .append("¥").setFontSize(SizeUtils.sp2px(12F))
                .setForegroundColor(resources.getColor(R.color.color_FFFAE8CD))
                .append(value).setBold()
                .setFontSize(SizeUtils.sp2px(20F))
                .append("/张").setFontSize(SizeUtils.sp2px(12F))
                .append("   ").append("699/张").setFontSize(SizeUtils.sp2px(11F)).setStrikethrough()
                .create()
    }

    /**
     * Gets the unformatted changeAmount string, while the shown price passes through
     * BigDecimalUtil.strs, so the two may differ in format.
     */
    var payValue : String = "0.00"

    override fun getLayoutId(): Int = R.layout.activity_cards_buy

    /**
     * Inflates a new image view on each call; the query callback uses it as the full-screen
     * background.
     */
    override fun initInceptLayout(): View = View.inflate(this,R.layout.big_imageview,null)

    override fun setStatusBar(visiable: Int, color: Int) {
        // Ignores the color argument and always uses a transparent background under the status
        // bar.
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    override fun initTitle() {
        // Transparent header so the background image shows behind the title bar.
        header.setBackgroundColor(resources.getColor(R.color.transparent))
        left.visibility = View.VISIBLE
        txtTitle.text = getString(R.string.desc_buy_cards)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {
        val cardRequest : CardRequest = CardRequest(1, 10)
        // One card-list query per initData call; each response overwrites the page state.
        doQueryCardList(cardRequest)
    }


    fun doQueryCardList(cardRequest: CardRequest){
        Biz.queryCardList(cardRequest,this,object :KhaosResponseSubscriber<CardResponseModel>(){
            override fun onResultData(t: CardResponseModel?) {
                // Example: records [X(other type), Y(DISTRIBUTION_CARD), Z(DISTRIBUTION_CARD)]
                // give Y; only the first match is used.
                val records : List<CardsRecord>? = t?.records?.filter { record ->
                    TextUtils.equals(record.equityTypeCode,"DISTRIBUTION_CARD")
                }
                if(records!=null &&records!!.size>0){
                    cardsRecord = records!!.get(0)
                    val imageUrl : String? = cardsRecord?.purchaseLink
                    // The server's equity name replaces the fixed title set in initTitle.
                    txtTitle.text = cardsRecord?.equityName
                    imageUrl?.run {
                        var imageView : ImageView = initInceptLayout() as ImageView
                        this.run {
                            load(this@CardsBuyActivity, imageUrl, imageView, 0)
                            // Clears the previous image before adding the new one so repeated
                            // responses don't stack views; -1, -1 fills the parent in both
                            // directions.
                            interceptBackground.removeAllViews()
                            interceptBackground.addView(imageView,-1,-1)
                        }
                    }
                }

                // Runs only when a record with a non-null changeAmount exists; it updates the
                // displayed price and the amount later sent to payment together.
                cardsRecord?.changeAmount?.run {
                    toString()?.run {
                        setCardsValue(BigDecimalUtil.strs(this))
                        payValue = this
                    }
                }

                cardsRecord?.remainNumber?.run {
                    // Example: 5 shows "仅剩5个名额", and 0 hides the label instead of showing zero.
                    if(this!=0L) {
                        cardsRemain.text = "仅剩${this}个名额"
                    } else {
                        cardsRemain.visibility = View.GONE
                    }
                }

            }

            override var baseActivity: BaseActivity?
                get() = this@CardsBuyActivity
                set(value) {}



        })
    }


    /**
     * Only the exact String "finish" from the sender "PayActivity" closes this page; other
     * messages just go to the base handler.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        if(TextUtils.equals(from,"PayActivity")){
            if(t is String && TextUtils.equals(t,"finish")){
                finish()
            }
        }
    }

}
