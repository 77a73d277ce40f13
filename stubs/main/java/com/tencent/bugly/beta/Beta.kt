// Stand-in for Tencent Bugly's upgrade module com.tencent.bugly.beta.Beta.
package com.tencent.bugly.beta

object Beta {
    /** Activities on which an upgrade dialog may show. */
    @JvmField
    val canShowUpgradeActs: MutableList<Class<*>> = ArrayList()
}
