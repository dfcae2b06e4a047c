/*
 * Routes the app between screens: each function builds an explicit Intent for one destination,
 * attaches arguments and starts it from the caller's Context or Fragment. Many routes wrap the
 * caller's Bundle as one nested Bundle extra under a RouterConstant key, so the receiving screen
 * must unpack it with getBundleExtra on that same key; others put Boolean, Int, Long or String
 * extras directly under literal keys. Many functions cast the Context to BaseActivity before
 * starting, so they require an activity of that type, while the rest call Context.startActivity
 * directly. Routes that take a request code start for result, and the result returns to whichever
 * Activity or Fragment launched it.
 */
package com.evvofen.driver.routers

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseWebActivity
import com.evvofen.driver.MainActivity
import com.evvofen.driver.SplashActivity
import com.evvofen.driver.login.LoginActivity
import com.evvofen.driver.login.MsgLoginActivity
import com.evvofen.driver.login.PasswordSetActivity
import com.evvofen.driver.login.RegisterActivity
import com.evvofen.driver.map.MapActivity
import com.evvofen.driver.moduleActivity.AwardRecordListActivity
import com.evvofen.driver.moduleActivity.AwardWebActivity
import com.evvofen.driver.moduleCoupon.CardsBuyActivity
import com.evvofen.driver.moduleCoupon.CouponCardsActivity
import com.evvofen.driver.moduleCoupon.CouponPayActivity
import com.evvofen.driver.moduleCoupon.PayActivity
import com.evvofen.driver.moduleCoupon.PayCarrierInfoFeeActivity
import com.evvofen.driver.moduleFund.BankCardSelectActivity
import com.evvofen.driver.moduleFund.BindCardActivity
import com.evvofen.driver.moduleFund.ChargeActivity
import com.evvofen.driver.moduleFund.MyBankCardActivity
import com.evvofen.driver.moduleFund.MyWalletActivity
import com.evvofen.driver.moduleFund.RealNameAuthActivity
import com.evvofen.driver.moduleFund.SecurityPswActivity
import com.evvofen.driver.moduleFund.SecuritySettingActivity
import com.evvofen.driver.moduleFund.TransactionDetailActivity
import com.evvofen.driver.moduleFund.UnBindCardActivity
import com.evvofen.driver.moduleFund.UpdateSecurityMsgActivity
import com.evvofen.driver.moduleFund.UpdateSecurityPassActivity
import com.evvofen.driver.moduleFund.WithdrawActivity
import com.evvofen.driver.moduleGoods.GoodFindRecordActivity
import com.evvofen.driver.moduleGoods.GoodsDetailActivity
import com.evvofen.driver.moduleGoods.GoodsOfferActivity
import com.evvofen.driver.moduleGoods.MyOfferActivity
import com.evvofen.driver.moduleMine.AccountActivity
import com.evvofen.driver.moduleMine.AuthActivity
import com.evvofen.driver.moduleMine.AuthActivity1
import com.evvofen.driver.moduleMine.AuthActivity2
import com.evvofen.driver.moduleMine.AuthActivity3
import com.evvofen.driver.moduleMine.AuthChooseCarInfoActivity
import com.evvofen.driver.moduleMine.AuthDetailActivity
import com.evvofen.driver.moduleMine.CameraActivity
import com.evvofen.driver.moduleMine.CarrierAuthenticationActivity
import com.evvofen.driver.moduleMine.ChangeEnvironmentActivity
import com.evvofen.driver.moduleMine.CommonRouteActivity
import com.evvofen.driver.moduleMine.ContractListActivity
import com.evvofen.driver.moduleMine.ImageActivity
import com.evvofen.driver.moduleMine.MineIndividualizationActivity
import com.evvofen.driver.moduleMine.MyAppActivity
import com.evvofen.driver.moduleMine.RouteAddActivity
import com.evvofen.driver.moduleOrder.OrderDetailActivity
import com.evvofen.driver.moudleWorkbench.AddOrEditCarActivity
import com.evvofen.driver.moudleWorkbench.AddOrEditDriverActivity
import com.evvofen.driver.moudleWorkbench.CarManagerActivity
import com.evvofen.driver.moudleWorkbench.CarrierOrderDetailActivity
import com.evvofen.driver.moudleWorkbench.CarrierOrderStowageActivity
import com.evvofen.driver.moudleWorkbench.DriverManagerActivity
import com.evvofen.driver.moudleWorkbench.OrderManagerActivity
import com.evvofen.driver.moudleWorkbench.ScreenActivity
import com.evvofen.driver.moudleWorkbench.WaybillDetailActivity
import com.evvofen.driver.moudleWorkbench.WaybillrManagerActivity
import com.evvofen.driver.webview.CommonWebActivity

/**
 * Holds no fields, so its functions can be called from any screen in any order. The functions that
 * call contxt.startActivity without the BaseActivity cast still need FLAG_ACTIVITY_NEW_TASK when
 * handed a non-Activity Context, and only toLogin and toMsgLoginActivity add it.
 */
object routers {

    /**
     * NEW_TASK lets this run from a non-Activity Context such as an application or service
     * context; CLEAR_TOP finishes every activity above an existing LoginActivity in the task, so
     * going back to login does not leave older screens stacked over it.
     */
    fun toLogin(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, LoginActivity::class.java)
        // The bundle is nested, not merged: LoginActivity sees one extra under BUNDLE_LOGIN, and a
        // null bundle still stores that key with a null value.
        intent.putExtra(RouterConstant.BUNDLE_LOGIN, bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        contxt.startActivity(intent)
    }

    /**
     * Adds no task flags, so the caller is expected to be an Activity; the three fragment helpers
     * below reach MainActivity only through this function.
     */
    fun toMainActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, MainActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_MAIN, bundle)
        contxt.startActivity(intent)
    }

    fun toGoodsFragment(contxt: Context) {
        val bundle = Bundle()
        // Example: this yields extras {BUNDLE_MAIN: {CURRENT_FRAGMENT: 0}}; toOrderFragment and
        // toMineFragment differ only in the index, 1 and 2, so the Int must be read from the
        // nested bundle, not from the intent's top-level extras.
        bundle.putInt(RouterConstant.CURRENT_FRAGMENT, 0)
        toMainActivity(contxt, bundle)
    }

    fun toOrderFragment(contxt: Context) {
        val bundle = Bundle()
        bundle.putInt(RouterConstant.CURRENT_FRAGMENT, 1)
        toMainActivity(contxt, bundle)
    }
    fun toMineFragment(contxt: Context) {
        val bundle = Bundle()
        bundle.putInt(RouterConstant.CURRENT_FRAGMENT, 2)
        toMainActivity(contxt, bundle)
    }

    /**
     * Wraps the bundle under BUNDLE_LOGIN, the same key toLogin and toRegisterActivity use, so the
     * destination has to read that key.
     */
    fun toGoodFindRecordActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, GoodFindRecordActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_LOGIN, bundle)
        contxt.startActivity(intent)
    }

    fun toRegisterActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, RegisterActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_LOGIN, bundle)
        contxt.startActivity(intent)
    }


    fun toGoodsDetailActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, GoodsDetailActivity::class.java)
        intent.putExtra(RouterConstant.BUNDEL_GOODS_DETAIL, bundle)
        contxt.startActivity(intent)
    }

    /**
     * BUNDEL_ORDER_DETAIL is shared with toCarrierOrderDetailActivity, which adds two String
     * extras beside it.
     */
    fun toOrderDetailActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, OrderDetailActivity::class.java)
        intent.putExtra(RouterConstant.BUNDEL_ORDER_DETAIL, bundle)
        contxt.startActivity(intent)
    }

    /**
     * Uses the fragment's host activity as the Intent's package context but starts through the
     * fragment, so the result comes back to this fragment's onActivityResult with requestCode.
     */
    fun toAuthActivity(fragment: Fragment, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(fragment.activity, AuthActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_AUTH, bundle)
        fragment.startActivityForResult(intent, requestCode)
    }


    /**
     * The bundle is sent twice: nested in the intent under BUNDLE_WEB, and as the second argument
     * of Activity.startActivity, which Android treats as launch options. The Context must be a
     * BaseActivity or the cast throws ClassCastException.
     */
    fun toWebActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, BaseWebActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_WEB, bundle)
        (contxt as BaseActivity).startActivity(intent, bundle)
    }

    /**
     * Mirrors toWebActivity with CommonWebActivity as target, including passing the bundle as
     * launch options.
     */
    fun toCommonWebActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, CommonWebActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_WEB, bundle)
        (contxt as BaseActivity).startActivity(intent, bundle)
    }

    fun toAwardWebActivity(contxt: Context, bundle: Bundle?) {
        // All three web routes use BUNDLE_WEB, so a bundle built for one can be handed to another
        // unchanged.
        val intent = Intent(contxt, AwardWebActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_WEB, bundle)
        (contxt as BaseActivity).startActivity(intent, bundle)
    }

    /**
     * The bundle travels under RouterConstant.BUNDLE_AUTH_DETAIL, the key the receiver reads.
     */
    fun toAuthDetailActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, AuthDetailActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_AUTH_DETAIL, bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    /**
     * Unlike the web routes, the bundle is not passed as launch options, so only the nested
     * BUNDLE_MAP extra carries data.
     */
    fun toMyMap(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, MapActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_MAP, bundle)
        (contxt as BaseActivity).startActivity(intent)
    }




    /**
     * Starts for result from the BaseActivity itself, so the result arrives in that activity's
     * onActivityResult under requestCode, not in a fragment's handler as with the Fragment
     * overloads here.
     */
    fun toImageActivity(contxt: Context, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(contxt, ImageActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_IMAGE, bundle)
        (contxt as BaseActivity).startActivityForResult(intent, requestCode)

    }

    fun toMsgLoginActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, MsgLoginActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_MSG, bundle)
        // CLEAR_TASK, which only takes effect together with NEW_TASK, removes every activity in
        // the target task before MsgLoginActivity starts, so it becomes the root and Back leaves
        // the app instead of returning to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

        contxt.startActivity(intent)
    }

    fun toCommonRouteActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, CommonRouteActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)
    }

    /**
     * Context overload: the result goes to the calling BaseActivity's onActivityResult.
     */
    fun toRouteAddActivity(contxt: Context, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(contxt, RouteAddActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_ROUTE, bundle)
        (contxt as BaseActivity).startActivityForResult(intent, requestCode)
    }

    /**
     * Fragment overload with the same key and request code; Kotlin picks it when the first
     * argument is a Fragment, and the result returns to that fragment.
     */
    fun toRouteAddActivity(fragment: Fragment,bundle: Bundle?, requestCode: Int) {
        val intent = Intent(fragment.activity, RouteAddActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_ROUTE, bundle)
        fragment.startActivityForResult(intent, requestCode)
    }

    fun toMyAppActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, MyAppActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)

    }

    /**
     * Coupon, pay and card-purchase routes each use their own key (BUNDLE_COUPON, BUNDLE_PAY,
     * BUNDLE_CARDS_BUY), so a bundle is found only if sent through the route matching its
     * destination.
     */
    fun toCouponPayActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, CouponPayActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_COUPON, bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toPayActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, PayActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_PAY, bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toCardsBuy(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, CardsBuyActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_CARDS_BUY, bundle)
        (contxt as BaseActivity).startActivity(intent)
    }


    fun toCouponCardsActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, CouponCardsActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toSplashActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, SplashActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toPasswordSetActivity(contxt: Context, bundle: Bundle?){
        val intent = Intent(contxt, PasswordSetActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toAccountActivity(contxt: Context, bundle: Bundle?){
        val intent = Intent(contxt, AccountActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toMyBankCardActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, MyBankCardActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_BANKLIST,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toUpdateSecurityPassActivity(contxt: Context, bundle: Bundle?) {
        val intent = Intent(contxt, UpdateSecurityPassActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)
    }

    /**
     * The three auth steps use different keys: step 1 reuses BUNDLE_AUTH like toAuthActivity,
     * while steps 2 and 3 use BUNDLE_ACTIVITY2 and BUNDLE_ACTIVITY3, so forwarding a bundle from
     * one step to the next means calling the next route, which re-wraps it under the new key.
     */
    fun toAuthActivity1(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, AuthActivity1::class.java)
        intent.putExtra(RouterConstant.BUNDLE_AUTH,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toAuthActivity2(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, AuthActivity2::class.java)
        intent.putExtra(RouterConstant.BUNDLE_ACTIVITY2,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toAuthActivity3(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, AuthActivity3::class.java)
        intent.putExtra(RouterConstant.BUNDLE_ACTIVITY3,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toMyWalletActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, MyWalletActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_MYWALLET,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }
    fun toRealNameAuthActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, RealNameAuthActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_REAL_NAME,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }
    fun toBindCardActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, BindCardActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_BINDCARD,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toChargeActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, ChargeActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_CHARGE,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toWithdrawActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, WithdrawActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_WITHDRAW,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    /**
     * bundle has a default but request does not, so skipping the bundle requires a named argument,
     * e.g. toBankCardSelectActivity(ctx, request = 3); the selection then returns to the
     * BaseActivity's onActivityResult with code 3.
     */
    fun toBankCardSelectActivity(contxt: Context, bundle: Bundle? = null, request: Int) {
        val intent=Intent(contxt, BankCardSelectActivity::class.java)
        (contxt as BaseActivity).startActivityForResult(intent, request)
    }


    fun toSecuritySettingActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, SecuritySettingActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toUnBindCardActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, UnBindCardActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_UNBIND,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toSecurityPswActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, SecurityPswActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_SECURITY_PSW,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toUpdateSecurityMsgActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, UpdateSecurityMsgActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toTransactionDetailActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, TransactionDetailActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_TRANSACTIONDETAIL,bundle)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toAwardRecordListActivity(contxt: Context, bundle: Bundle?) {
        val intent=Intent(contxt, AwardRecordListActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)
    }

    /**
     * The result returns to the BaseActivity under requestCode; BUNDLE_CAMERA is nested like the
     * other keyed routes.
     */
    fun toCameraActivity(contxt: Context, bundle: Bundle?, requestCode: Int){
        val intent=Intent(contxt, CameraActivity::class.java)
        intent.putExtra(RouterConstant.BUNDLE_CAMERA,bundle)
        (contxt as BaseActivity).startActivityForResult(intent, requestCode)
    }

    fun toMinePrivacyActivity(contxt: Context, bundle: Bundle?,isopen: Boolean){
        val intent =Intent(contxt,MineIndividualizationActivity::class.java)
        // pushIsOpen is a top-level Boolean extra, read with getBooleanExtra rather than from a
        // nested bundle.
        intent.putExtra("pushIsOpen",isopen)
        (contxt as BaseActivity).startActivity(intent)
    }
    fun toOrderManagerActivity(contxt: Context, bundle: Bundle?,isChoose:Boolean){
        val intent=Intent(contxt,OrderManagerActivity::class.java)
        // isChoose travels as a top-level Boolean; the driver and car manager routes below use the
        // same literal key but start for result.
        intent.putExtra("isChoose",isChoose)
        (contxt as BaseActivity).startActivity(intent)
    }

    fun toWaybillrManagerActivity(contxt: Context, bundle: Bundle?){
        val intent=Intent(contxt,WaybillrManagerActivity::class.java)
        (contxt as BaseActivity).startActivity(intent)
    }

    /**
     * Starts for result, so whatever DriverManagerActivity sets with setResult reaches the calling
     * BaseActivity's onActivityResult under requestCode.
     */
    fun toDriverManagerActivity(contxt: Context, bundle: Bundle?,requestCode: Int,isChoose:Boolean){
        val intent=Intent(contxt,DriverManagerActivity::class.java)
        intent.putExtra("isChoose",isChoose)
        (contxt as BaseActivity).startActivityForResult(intent,requestCode)
    }


    /**
     * Same result path as the driver route; this signature takes no Bundle parameter.
     */
    fun toCarManagerActivity(contxt: Context,requestCode: Int,isChoose:Boolean){
        val intent=Intent(contxt,CarManagerActivity::class.java)
        intent.putExtra("isChoose",isChoose)
        (contxt as BaseActivity).startActivityForResult(intent,requestCode)
    }


    /**
     * driverId and isAdd are top-level Int and Boolean extras; driverId must be read with
     * getIntExtra, since a getter of another type on an Int value returns its default.
     */
    fun toAddOrEditDriverActivity(contxt: Context, bundle: Bundle?, isAdd:Boolean, driverId:Int){
        val intent=Intent(contxt, AddOrEditDriverActivity::class.java)
        intent.putExtra("driverId",driverId)
        intent.putExtra("isAdd",isAdd)
        (contxt as BaseActivity).startActivity(intent)
    }


    fun toAddOrEditCarActivity(contxt: Context, carId:Int, bundle: Bundle?, isAdd:Boolean)
    {
        // carId comes before bundle here, the reverse of the driver route's parameter order, so
        // positional calls must follow each signature.
        var intent= Intent(contxt, AddOrEditCarActivity::class.java)
        intent.putExtra("carId",carId)
        intent.putExtra("isAdd",isAdd)
        (contxt as BaseActivity).startActivity(intent)
    }

    /**
     * Besides the nested bundle, Groupcode and OrderNum go in as top-level String extras under
     * capitalised literal keys, which the receiver must match exactly, case included.
     */
    fun toCarrierOrderDetailActivity(contxt: Context, bundle: Bundle?,groupcode:String,orderNum:String) {
        val intent = Intent(contxt, CarrierOrderDetailActivity::class.java)
        intent.putExtra(RouterConstant.BUNDEL_ORDER_DETAIL, bundle)
        intent.putExtra("Groupcode",groupcode)
        intent.putExtra("OrderNum",orderNum)
        contxt.startActivity(intent)
    }

    /**
     * formPage is a plain String; all three keys are literals, so a spelling difference on either
     * side makes getStringExtra return null.
     */
    fun toCarrierOrderStowageActivity(contxt: Context, groupcode:String,orderNum:String,formPage:String) {
        val intent = Intent(contxt, CarrierOrderStowageActivity::class.java)
        intent.putExtra("Groupcode",groupcode)
        intent.putExtra("OrderNum",orderNum)
        intent.putExtra("formPage",formPage)
        contxt.startActivity(intent)
    }

    // 筛选页面
    fun toScreenActivity(contxt: Context, isFormOrderManager:Boolean) {
        // isFormOrderManager is a top-level Boolean; a receiver using getBooleanExtra gets its
        // given default when the key is absent.
        val intent = Intent(contxt, ScreenActivity::class.java)
        intent.putExtra("isFormOrderManager",isFormOrderManager)
        contxt.startActivity(intent)
    }

    // 合同查看
    fun toContractListActivity(contxt: Context) {
        // Starts with no extras through Context.startActivity, so no BaseActivity cast is
        // involved.
        val intent = Intent(contxt, ContractListActivity::class.java)
        contxt.startActivity(intent)
    }

    fun toWaybillDetailActivity(contxt: Context,id:Long,isDriver:Boolean) {
        val intent = Intent(contxt, WaybillDetailActivity::class.java)
        // waybillNo is stored as a Long here; reading it with getIntExtra returns the fallback, so
        // 123L read as Int gives the default, not 123.
        intent.putExtra("waybillNo",id)
        intent.putExtra("isDriver",isDriver)
        contxt.startActivity(intent)
    }

    fun toCarrierAuthenticationActivity(contxt: Context,type:String) {
        val intent = Intent(contxt, CarrierAuthenticationActivity::class.java)
        // Puts the String type under the same literal key waybillNo that toWaybillDetailActivity
        // fills with a Long, so CarrierAuthenticationActivity must read it with getStringExtra.
        intent.putExtra("waybillNo",type)
        contxt.startActivity(intent)
    }

    // 环境跳转
    fun toChangeEnvironmentActivity(contxt: Context) {
        // No extras and no cast; works from any Activity Context.
        val intent = Intent(contxt, ChangeEnvironmentActivity::class.java)
        contxt.startActivity(intent)
    }

    // 报价页面
    fun toGoodsOfferActivity(contxt: Context,id:Int) {
        val intent = Intent(contxt, GoodsOfferActivity::class.java)
        // goodId is a top-level Int extra; toPayCarrierInfoFeeActivity uses the same key and type.
        intent.putExtra("goodId",id)
        contxt.startActivity(intent)
    }

    // 我的报价页面
    fun toMyOfferActivity(contxt: Context) {
        val intent = Intent(contxt, MyOfferActivity::class.java)
        contxt.startActivity(intent)
    }

    fun toAuthChooseCarInfoActivity(contxt: Context) {
        val intent = Intent(contxt, AuthChooseCarInfoActivity::class.java)
        contxt.startActivity(intent)
    }

    fun toPayCarrierInfoFeeActivity(contxt: Context,id:Int) {
        val intent = Intent(contxt, PayCarrierInfoFeeActivity::class.java)
        // Same goodId key and Int type as toGoodsOfferActivity, so an id used for one route passes
        // to the other unchanged.
        intent.putExtra("goodId",id)
        contxt.startActivity(intent)
    }

}
