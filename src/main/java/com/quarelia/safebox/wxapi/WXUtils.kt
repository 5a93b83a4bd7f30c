package com.quarelia.safebox.wxapi

object WXUtils {
    /**
     * A transaction id unique enough to tell WeChat requests apart, e.g. "file1617181920212".
     */
    @JvmStatic
    fun buildTransaction(type: String): String = type + System.currentTimeMillis()
}
