/*
 * OkHttp interceptor that logs each outgoing request at debug level and passes it on unchanged.
 */
package com.quarelia.safebox.service

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class HttpRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().build()
        Timber.d("$request")
        return chain.proceed(request)
    }

}
