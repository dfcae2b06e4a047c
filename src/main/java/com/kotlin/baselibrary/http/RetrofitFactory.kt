package com.kotlin.baselibrary.http

import android.text.TextUtils
import com.evvofen.commonlibrary.ConfigSave
import com.evvofen.commonlibrary.http.SSLSocketClient
import com.evvofen.commonlibrary.utils.AppUtils
import com.evvofen.commonlibrary.utils.LogUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import f.a0
import f.d0
import f.g0
import f.p0.a_2
import f.z
import java.net.Proxy
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
    /**
     * Builds a new Retrofit and client on every call, so ConfigSave values are read again for each
     * service.
     */
    fun <T> create(service: Class<T>): T = intiRetrofit().create(service)

    fun createOkHttpClient():d0{
        return initClient()
    }

    /**
     * BASE_URL must be stored in ConfigSave.map as a String, or the cast throws.
     */
    private fun intiRetrofit():Retrofit{
        return Retrofit.Builder()
            .baseUrl(ConfigSave.map["BASE_URL"] as String)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(initClient()).build()
    }


    private fun initClient(): d0 {
        // APP_CHANNEL must be stored as a String. It selects both the socket factory and the proxy
        // setting.
        val appChannel = ConfigSave.map["APP_CHANNEL"] as String
        LogUtils.d("RetrofitFactory", "appChannel:$appChannel")
        return d0.a_2()
            .a(initHeaderInterceptor())
            .a(initBaseUrlInterceptor())
            .a(initLogInterceptor())
            .b(initNetWorkInteceptor())
            .e(10, TimeUnit.SECONDS)
            .L(10, TimeUnit.SECONDS)
            .M(switchSocketFactory(appChannel), platformTrustManager())
            .proxy(appChannel)
            .c()
    }

    // The system's default trust manager, used alongside the channel's socket factory
    private fun platformTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory fall back to the platform's default trusted
        // certificates.
        factory.init(null as KeyStore?)
        // Throws NoSuchElementException if the platform offers no X509TrustManager.
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    fun switchSocketFactory(channel: String): SSLSocketFactory {
        // Only PRO gets getSSLSocketFactory. STAGE, DEV and any unknown channel all share
        // getSSLSocketFactory2.
        when(channel){
            "PRO" -> return SSLSocketClient.getSSLSocketFactory()
            "STAGE" -> return SSLSocketClient.getSSLSocketFactory2()
            "DEV" -> return SSLSocketClient.getSSLSocketFactory2()
            else -> return SSLSocketClient.getSSLSocketFactory2()
        }
    }
    private fun d0.a_2.proxy(appChannel: String): d0.a_2 {
        // Only PRO passes Proxy.NO_PROXY. Every other channel returns the builder unchanged.
        return when(appChannel){
            "PRO"->{
                K(Proxy.NO_PROXY)
                this
            }
            "STAGE"->{
                this
            }
            "DEV"->{
                this
            }
            else ->{
                this
            }
        }
    }






    private fun initHeaderInterceptor():a0{
        // The token is read on every request, so a new login applies without rebuilding the
        // client. With no token stored, Authorization is sent as an empty string.
        return a0 { chain ->
            val requestBuilder: g0.a_2 = chain.request().i()
                .a("Accept", "application/json")
                .a("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                .a("charset", "UTF-8")
                .a("version", AppUtils.getAppPackageName())
                .a("client", "android")
                .a("Authorization", SpStoreUtil.getString("token", "")!!)
                .a("appKey", "YOUR_APP_KEY")
                .a("appToken", "YOUR_APP_TOKEN")
            chain.e(requestBuilder.b())
        }
    }

    private fun initNetWorkInteceptor():a0 {
        return a0 {
            chain -> chain.e(chain.request())
        }
    }

    // A "url_name" header replaces the request's scheme, host, port and first path segment
    private fun initBaseUrlInterceptor():a0{
        return a0 { chain ->
            var oldRequest = chain.request();
            val oldUrl = oldRequest.k()

            val requestBuilder: g0.a_2 = oldRequest.i()
            val urlHeader = oldRequest.d("url_name")

            LogUtils.e("RetrofitFactory", "urlHeader:" + urlHeader)
            // isEmpty is true for both a missing and an empty header, and either case forwards the
            // original request.
            var newRequest = if (!TextUtils.isEmpty(urlHeader)) {
                requestBuilder.g("url_name")

                var newBaseUrl = z.b.g(urlHeader!!)
                LogUtils.e("RetrofitFactory", "newBaseUrl:" + newBaseUrl)
                // A header that does not parse falls back to the old URL, so scheme, host and port
                // stay as they were.
                if (newBaseUrl == null) {
                    newBaseUrl = oldUrl
                }

                val newFullUrl = oldUrl
                    .k()
                    .q(newBaseUrl!!.r())
                    .g(newBaseUrl.i())
                    .m(newBaseUrl.n())
                    .v(0, replaceSegments(oldUrl, newBaseUrl))
                    .c()
                LogUtils.e("RetrofitFactory", "newFullUrl:" + newFullUrl)

                requestBuilder.j(newFullUrl).b()
            } else {
                oldRequest
            }

            chain.e(newRequest)
        }
    }

    // Keeps the old first path segment when the new base URL has no path
    internal fun replaceSegments(oldUrl: z, newUrl: z): String {
        val oldpathSegment = oldUrl.m()
        val newpathSegment = newUrl.m()

        LogUtils.e("RetrofitFactory", "oldPathSegments:$oldpathSegment")
        LogUtils.e("RetrofitFactory", "newPathSegments:$newpathSegment")
        LogUtils.e("RetrofitFactory", newpathSegment.contains(""))

        // Only the first segment is replaced. Example: old [api, users] with new [""] gives "api",
        // and new [v2, x] gives "v2".
        if (newpathSegment.size == 1 && newpathSegment.contains("")) {
            LogUtils.e("RetrofitFactory", "replace1:${oldpathSegment[0]}")

            return oldpathSegment[0]
        } else {

            LogUtils.e("RetrofitFactory", "replace0:${newpathSegment[0]}")
            return newpathSegment[0]
        }
    }



    private fun initLogInterceptor(): a_2 {
        val logging = a_2()
        logging.b(a_2.a_3.BODY)
        return logging
    }
}
