// Stand-in for the Shanyan one-key login SDK's com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener.
package com.chuanglan.shanyan_sdk.listener

fun interface GetPhoneInfoListener {
    fun getPhoneInfoStatus(code: Int, result: String)
}
