/*
 * Dismisses the AlertDialog held in a shared reference cell when a view is clicked.
 */
package com.evvofen.driver.moduleOrder

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

internal class DismissDialogAction(private val dialog: Ref.ObjectRef<AlertDialog?>) : Function1<View, Unit> {
    public override fun invoke(view: View) {
        // Throws if the cell is still null at click time.
        dialog.element!!.dismiss()
    }
}
