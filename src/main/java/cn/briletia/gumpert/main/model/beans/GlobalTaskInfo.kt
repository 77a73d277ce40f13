/*
 * Serializable task summary whose fields default to zero, empty strings, an empty list and null.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class GlobalTaskInfo(
    var is_hide: Int = 0,
    var task_tips: String = "",
    var task_amount: String = "",
    var task: List<TaskItem> = listOf(),
    var progress_bar: TaskProgress? = null,
) : Serializable
