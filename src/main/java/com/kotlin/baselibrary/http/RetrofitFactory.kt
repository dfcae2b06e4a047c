/*
 * Builds Retrofit services and OkHttp clients whose settings come from the APP_CHANNEL and
 * BASE_URL entries in ConfigSave.map. Each create call builds a new Retrofit and a new client. The
 * client runs the header interceptor, then the base-URL interceptor, then the logging interceptor,
 * and finally a pass-through network interceptor. The channel picks the SSL socket factory and,
 * for "PRO", the proxy setting. A request can carry a "url_name" header that redirects it to
 * another host, and replaceSegments chooses the first path segment.
 */
package com.kotlin.baselibrary.http

import android.text.TextUtils
import com.evvofen.commonlibrary.ConfigSave
import com.evvofen.commonlibrary.http.SSLSocketClient
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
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
     * Nothing is cached, so every call builds a separate Retrofit and OkHttpClient.
     */
    fun <T> create(service: Class<T>): T = intiRetrofit().create(service)

    fun createOkHttpClient():OkHttpClient{
        return initClient()
    }

    private fun intiRetrofit():Retrofit{
        // The cast throws if BASE_URL is missing or is not a String, and Retrofit rejects a base
        // URL whose path doesn't end in '/'.
        return Retrofit.Builder()
            .baseUrl(ConfigSave.map["BASE_URL"] as String)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(initClient()).build()
    }


    private fun initClient(): OkHttpClient {
        // The cast throws if APP_CHANNEL is missing or is not a String.
        val appChannel = ConfigSave.map["APP_CHANNEL"] as String
        LogUtils.d("RetrofitFactory", "appChannel:$appChannel")
        // Application interceptors run in the order they are added, so the logger sees the added
        // headers and the rewritten URL.
        return OkHttpClient.Builder()
            .addInterceptor(initHeaderInterceptor())
            .addInterceptor(initBaseUrlInterceptor())
            .addInterceptor(initLogInterceptor())
            .addNetworkInterceptor(initNetWorkInteceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .sslSocketFactory(switchSocketFactory(appChannel), platformTrustManager())
            .proxy(appChannel)
            .build()
    }

    // The system's default trust manager, used alongside the channel's socket factory
    private fun platformTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init(null as KeyStore?)
        // first throws NoSuchElementException if no X509TrustManager is returned.
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * Only "PRO" gets getSSLSocketFactory; every other channel, listed or unknown, gets
     * getSSLSocketFactory2.
     */
    fun switchSocketFactory(channel: String): SSLSocketFactory {
        when(channel){
            "PRO" -> return SSLSocketClient.getSSLSocketFactory()
            "STAGE" -> return SSLSocketClient.getSSLSocketFactory2()
            "DEV" -> return SSLSocketClient.getSSLSocketFactory2()
            else -> return SSLSocketClient.getSSLSocketFactory2()
        }
    }
    /**
     * This extension is chosen over the builder's own proxy member only because its argument is a
     * String. Only "PRO" changes anything; other channels keep OkHttp's default proxy selection.
     */
    private fun OkHttpClient.Builder.proxy(appChannel: String): OkHttpClient.Builder {
        return when(appChannel){
            "PRO"->{
                // This calls the builder's member proxy(Proxy), not this extension. NO_PROXY makes
                // requests connect directly.
                proxy(Proxy.NO_PROXY)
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






    private fun initHeaderInterceptor():Interceptor{
        // The token is read from SpStoreUtil on each request, so a token saved after the client
        // was built is still sent. The !! throws if getString returns null.
        return Interceptor { chain ->
            val requestBuilder: Request.Builder = chain.request().newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                .addHeader("charset", "UTF-8")
                .addHeader("version", AppUtils.getAppPackageName())
                .addHeader("client", "android")
                .addHeader("Authorization", SpStoreUtil.getString("token", "")!!)
                .addHeader("appKey", "YOUR_APP_KEY")
                .addHeader("appToken", "YOUR_APP_TOKEN")
            chain.proceed(requestBuilder.build())
        }
    }

    /**
     * Passes the request on unchanged and adds nothing to the chain.
     */
    private fun initNetWorkInteceptor():Interceptor {
        return Interceptor {
            chain -> chain.proceed(chain.request())
        }
    }

    // A "url_name" header replaces the request's scheme, host, port and first path segment
    private fun initBaseUrlInterceptor():Interceptor{
        return Interceptor { chain ->
            var oldRequest = chain.request();
            val oldUrl = oldRequest.url

            val requestBuilder: Request.Builder = oldRequest.newBuilder()
            val urlHeader = oldRequest.header("url_name")

            LogUtils.e("RetrofitFactory", "urlHeader:" + urlHeader)
            // Without a non-empty url_name header, the original request goes on untouched.
            var newRequest = if (!TextUtils.isEmpty(urlHeader)) {
                // Removed so the routing header is not sent to the server.
                requestBuilder.removeHeader("url_name")

                var newBaseUrl = urlHeader!!.toHttpUrlOrNull()
                LogUtils.e("RetrofitFactory", "newBaseUrl:" + newBaseUrl)
                // If the header can't be parsed, the old URL is used. Only the header is dropped,
                // and the URL is rebuilt unchanged.
                if (newBaseUrl == null) {
                    newBaseUrl = oldUrl
                }

                val newFullUrl = oldUrl
                    .newBuilder()
                    .scheme(newBaseUrl!!.scheme)
                    .host(newBaseUrl.host)
                    .port(newBaseUrl.port)
                    .setPathSegment(0, replaceSegments(oldUrl, newBaseUrl))
                    .build()
                LogUtils.e("RetrofitFactory", "newFullUrl:" + newFullUrl)

                requestBuilder.url(newFullUrl).build()
            } else {
                oldRequest
            }

            chain.proceed(newRequest)
        }
    }

    // Keeps the old first path segment when the new base URL has no path
    internal fun replaceSegments(oldUrl: HttpUrl, newUrl: HttpUrl): String {
        val oldpathSegment = oldUrl.pathSegments
        val newpathSegment = newUrl.pathSegments

        LogUtils.e("RetrofitFactory", "oldPathSegments:$oldpathSegment")
        LogUtils.e("RetrofitFactory", "newPathSegments:$newpathSegment")
        LogUtils.e("RetrofitFactory", newpathSegment.contains(""))

        if (newpathSegment.size == 1 && newpathSegment.contains("")) {
            LogUtils.e("RetrofitFactory", "replace1:${oldpathSegment[0]}")

            return oldpathSegment[0]
        } else {

            LogUtils.e("RetrofitFactory", "replace0:${newpathSegment[0]}")
            return newpathSegment[0]
        }
    }



    private fun initLogInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        // The Authorization value is shown as redacted in log output.
        logging.redactHeader("Authorization")
        // Release builds log nothing, while debug builds log headers and full bodies.
        logging.setLevel(if (AppUtils.isAppDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        return logging
    }
}
