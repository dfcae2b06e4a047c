package dialog

import android.app.Activity
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView

/**
 * The pay-password pad: shown as soon as it is made; payPassView reports the six digits.
 */
class PayPasswordDialog(activity: Activity) : PayPassDialog(activity) {
    val payPassView: PayPassView get() = payViewPass
}
