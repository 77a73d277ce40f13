/*
 * Progress as current out of total, both 0 by default.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class TaskProgress(var current: Int = 0, var total: Int = 0) : Serializable
