package com.evvofen.driver.widget

import android.content.Context
import com.evvofen.driver.moduleMine.model.TradeModel

/**
 * Single-choice picker of trade types, the TradeTypeDialog (grid, close, confirm with the chosen
 * item or null) under the name the wallet screens use.
 */
class OptionPickerDialog(
    context: Context,
    options: MutableList<TradeModel>,
    result: (TradeModel?) -> Unit
) : TradeTypeDialog(context, options, result)
