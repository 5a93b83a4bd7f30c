package com.skydoves.sandwich.coroutines

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

/**
 * custom retrofit adapter
 */
class CoroutinesResponseCallAdapter(
  val resultType: Type
) : CallAdapter<Any?, Any?> {

  /**
   * The body type for Retrofit's converter, not the wrapper type.
   */
  override fun responseType(): Type = resultType

  /**
   * Each call is wrapped unexecuted; work starts on enqueue.
   */
  override fun adapt(call: Call<Any?>): Any? = ApiResponseCallDelegate(call)
}
