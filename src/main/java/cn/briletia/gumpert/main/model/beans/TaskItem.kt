/*
 * Serializable bean for one task, with its id, title, url, two progress counts, status and
 * remaining times.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class TaskItem(
    var id: Int = 0,
    var title: String = "",
    var task_url: String = "",
    var process_total: Int = 0,
    var process_success: Int = 0,
    var status: Int = 0,
    var surplus_times: Int = 0
) : Serializable
