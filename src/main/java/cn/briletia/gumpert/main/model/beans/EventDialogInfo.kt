/*
 * Serializable image URL and target pair; both default to empty strings.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class EventDialogInfo(
    var img_url: String = "",
    var target: String = "",
) : Serializable
