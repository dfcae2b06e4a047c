package callback

import com.evvofen.commonlibrary.http.BaseResponse
import com.evvofen.driver.KhaosResponseSubscriber
import com.kotlin.baselibrary.http.BaseException

/**
 * What a screen hands to api.ApiService: a KhaosResponseSubscriber (result in onResultData, a
 * failed code in onError, a lapsed sign-in in onToLogin) that also passes on the server's message.
 * On success onResultDataWithMessage follows onResultData with the message; a code other than
 * success or sign-in goes to onResultDataWithMessageInScan, which by default reports it to onError.
 */
abstract class ApiCallback<T> : KhaosResponseSubscriber<T>() {
    private var code = ""

    override fun onNext(t: BaseResponse<T?>) {
        code = t.code
        if (t.code != "1" && t.code != "200" && t.code != "610") return onResultDataWithMessageInScan(t.data, t.message)
        super.onNext(t)
        if (t.code != "610") onResultDataWithMessage(t.data, t.message)
    }

    open fun onResultDataWithMessage(t: T?, message: String?) {
    }

    open fun onResultDataWithMessageInScan(t: T?, message: String?) {
        onError(BaseException(code, message))
    }
}
