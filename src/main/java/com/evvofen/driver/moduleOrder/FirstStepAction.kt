/*
 * Action with no arguments that starts the activity's location client when invoked.
 */
package com.evvofen.driver.moduleOrder

internal class FirstStepAction(private val activity: UploadTicketsActivity) : Function0<Unit> {
    public override fun invoke() {
        activity.initLocationClient()
    }
}
