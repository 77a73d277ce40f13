// Stand-in for the Shanyan one-key login SDK's com.chuanglan.shanyan_sdk.listener.InitListener.
package com.chuanglan.shanyan_sdk.listener

fun interface InitListener {
    fun getInitStatus(code: Int, result: String)
}
