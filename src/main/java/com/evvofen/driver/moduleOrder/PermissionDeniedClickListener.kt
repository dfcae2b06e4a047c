/*
 * Dialog button listener that ignores which button was pressed and shows a short
 * permission-failure toast.
 */
package com.evvofen.driver.moduleOrder

import android.content.DialogInterface
import com.blankj.utilcode.util.ToastUtils

internal class PermissionDeniedClickListener : DialogInterface.OnClickListener {
    public override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        ToastUtils.showShort("权限申请失败！")
    }
}
