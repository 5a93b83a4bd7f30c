package com.skydoves.sandwich.coroutines

import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback

/** Simple CallAdapter delegate to ease implementing your own */
abstract class CallDelegate<TIn, TOut>(val proxy: Call<TIn>) : Call<TOut> {

  /**
   * Final so that subclasses supply behaviour only through enqueueImpl.
   */
  final override fun enqueue(callback: Callback<TOut>) = enqueueImpl(callback)
  abstract fun enqueueImpl(callback: Callback<TOut>)

  /**
   * Cancel state and request are read from the wrapped call.
   */
  override fun cancel() = proxy.cancel()

  override fun isCanceled(): Boolean = proxy.isCanceled

  override fun request(): Request = proxy.request()

  @Suppress("UNCHECKED_CAST")
  final override fun clone(): Call<TOut> = (this as ApiResponseCallDelegate<*>).cloneImpl() as Call<TOut>
}
