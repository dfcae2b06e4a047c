package com.evvofen.driver.moduleFund.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * What sending the bank-card binding code returns: the code's id, sent back with the bind request.
 */
@Keep
data class SendBandCardCodeRespnse(
    val code: String?
) : Serializable
