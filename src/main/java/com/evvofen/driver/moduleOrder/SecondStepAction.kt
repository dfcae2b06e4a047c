/*
 * Action with no arguments that makes the activity show its permission dialog.
 */
package com.evvofen.driver.moduleOrder

internal class SecondStepAction(private val activity: UploadTicketsActivity) : Function0<Unit> {
    public override fun invoke() {
        activity.showPermissionDialog()
    }
}
