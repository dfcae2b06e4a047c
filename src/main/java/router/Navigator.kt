package router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvofen.driver.moduleMine.agent.AgentFeeActivity
import com.evvofen.driver.moduleMine.agent.AgentInfoActivity
import com.evvofen.driver.moduleMine.agent.DetailActivity
import com.evvofen.driver.moduleMine.agent.QueryAgentFeeActivity
import com.evvofen.driver.moduleMine.driver.ReplaceDriverDetailActivity
import com.evvofen.driver.moduleOrder.ConfirmOrderAcceptanceActivity
import com.evvofen.driver.moduleWallet.BankCardSelectRebuildActivity
import com.evvofen.driver.moduleWallet.ResetPassRebuildActivity
import com.evvofen.driver.moduleWallet.SecuritySettingRebuildActivity
import com.evvofen.driver.moduleWallet.TransactionListDetailActivity
import com.evvofen.driver.moduleWallet.TransactionListRebuildActivity
import com.evvofen.driver.moduleWallet.WalletAuthenticationActivity
import com.evvofen.driver.moduleWallet.WalletAuthenticationNewActivity
import com.evvofen.driver.moduleWallet.WithdrawalRebuildActivity
import com.evvofen.driver.routers.routers
import com.evvofen.driver.scan.ScanOrderDetailsActivity
import java.io.Serializable
import com.evvofen.driver.app.MainActivity as FlutterHostActivity

/**
 * Navigation of the rebuilt screens: each method starts the existing screen its name means, with
 * the extras that screen reads (its RouterConstant keys through routers, ExtrasKeys otherwise).
 */
object Navigator {
    val instance: Navigator get() = this

    private fun start(activity: Activity, target: Class<*>, extras: Bundle?, requestCode: Int = -1) {
        val intent = Intent(activity, target)
        extras?.let { intent.putExtras(it) }
        if (requestCode == -1) activity.startActivity(intent) else activity.startActivityForResult(intent, requestCode)
    }

    private fun startWithBundle(activity: Activity, target: Class<*>, bundle: Bundle?, requestCode: Int = -1) =
        start(activity, target, Bundle().apply { putBundle(ExtrasKeys.bundleKey(), bundle) }, requestCode)

    /** The native tab host (com.evvofen.driver.MainActivity). */
    fun toNativePage(activity: Activity, bundle: Bundle?) = routers.toMainActivity(activity, bundle)
    fun toDefaultPage(activity: Activity) = toNativePage(activity, null)
    fun toLogin(activity: Activity, bundle: Bundle?) = routers.toLogin(activity, bundle)

    /** The Flutter host; it opens the page named by the bundle's "toFlutter". */
    fun toFlutterPage(activity: Activity, bundle: Bundle) = start(activity, FlutterHostActivity::class.java, bundle)
    fun launchFlutter(activity: Activity, bundle: Bundle) = toFlutterPage(activity, bundle)
    fun toCustomerService(activity: Activity, bundle: Bundle) = toFlutterPage(activity, bundle)

    /** Driver certification: the vehicle step with driver id and mobile, or the certification info. */
    fun toDriverVerify(activity: Activity, bundle: Bundle) = routers.toAuthActivity1(activity, bundle)
    fun toIdentityAuth(activity: Activity, bundle: Bundle?) = routers.toAuthDetailActivity(activity, bundle)
    fun launch_auth(activity: Activity, bundle: Bundle?) = toIdentityAuth(activity, bundle)

    fun launchScanOrderDetail(activity: Activity, detail: Serializable?, scanResult: Serializable) =
        start(activity, ScanOrderDetailsActivity::class.java, Bundle().apply {
            putSerializable(ExtrasKeys.orderDetailsKey(), detail)
            putSerializable(ExtrasKeys.scanResultKey(), scanResult)
        })
    fun openPage(activity: Activity, bundle: Bundle) = start(activity, ConfirmOrderAcceptanceActivity::class.java, bundle)
    fun toTransportOrderDetail(context: Context, id: Long, isDriver: Boolean) = routers.toWaybillDetailActivity(context, id, isDriver)

    /** Hands the bundle back to the screen that started this one; the caller finishes. */
    fun navigateBack(activity: Activity, bundle: Bundle?) {
        bundle?.let { activity.setResult(Activity.RESULT_OK, Intent().putExtras(it)) }
    }
    fun goBack(activity: Activity) = activity.finish()

    /** Wallet: pay password (its "SETTING_PWD" extra says set or forgotten), banks, account. */
    fun toSetPassword(activity: Activity, bundle: Bundle?) = start(activity, ResetPassRebuildActivity::class.java, bundle)
    fun toWalletPassword(activity: Activity, bundle: Bundle?) = toSetPassword(activity, bundle)
    fun toSettingPassword(activity: Activity, bundle: Bundle?) = toSetPassword(activity, bundle)
    fun toSecurityPage(activity: Activity, bundle: Bundle?) = toSetPassword(activity, bundle)
    fun toSecuritySetting(activity: Activity, bundle: Bundle?) = startWithBundle(activity, SecuritySettingRebuildActivity::class.java, bundle)
    fun toSelectBank(activity: Activity, bundle: Bundle?, requestCode: Int) =
        startWithBundle(activity, BankCardSelectRebuildActivity::class.java, bundle, requestCode)
    fun toAuthentication(activity: Activity, bundle: Bundle) = start(activity, WalletAuthenticationNewActivity::class.java, bundle)
    fun toBindBankCard(activity: Activity, bundle: Bundle) = start(activity, WalletAuthenticationActivity::class.java, bundle)
    fun toAccountInfo(activity: Activity, bundle: Bundle) = start(activity, WithdrawalRebuildActivity::class.java, bundle)
    fun toTransactionList(activity: Activity, bundle: Bundle) = startWithBundle(activity, TransactionListDetailActivity::class.java, bundle)
    fun toFrozenDetail(activity: Activity, bundle: Bundle) = start(activity, TransactionListRebuildActivity::class.java, bundle)
    fun toOldWallet(activity: Activity, bundle: Bundle?) = routers.toMyWalletActivity(activity, bundle)

    /** Freight receivers (代收人): the list, its entries, and adding one by phone. */
    fun navigate(activity: Activity, bundle: Bundle?) = activity.startActivity(
        Intent(activity, AgentFeeActivity::class.java).putExtras(bundle ?: Bundle())
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    )
    fun navigateAfterReceiverAdded(activity: Activity, bundle: Bundle?) = navigate(activity, bundle)
    fun navigateOnReceiverExists(activity: Activity, bundle: Bundle?) = navigate(activity, bundle)
    fun goAgentFeeDetail(activity: Activity, bundle: Bundle) = start(activity, AgentInfoActivity::class.java, bundle)
    fun goAddAgentFee(activity: Activity, bundle: Bundle?) = start(activity, QueryAgentFeeActivity::class.java, bundle)
    fun openAgentFeeDetail(activity: Activity, bundle: Bundle, requestCode: Int) =
        start(activity, DetailActivity::class.java, bundle, requestCode)
    fun openDriverDetail(activity: Activity, bundle: Bundle) = start(activity, ReplaceDriverDetailActivity::class.java, bundle)
}
