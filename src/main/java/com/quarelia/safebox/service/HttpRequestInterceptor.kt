package com.quarelia.safebox.service

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import timber.log.Timber

class HttpRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        // Builds an unchanged copy of the request, then logs it before it is sent.
        val request = realChain.request().newBuilder().build()
        Timber.d("$request")
        return realChain.proceed(request)
    }

}
