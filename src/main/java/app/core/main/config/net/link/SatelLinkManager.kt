/*
 * Holds the ad platform credentials and a fixed table from app position to slot id. getAdPosition
 * is the same lookup as getSatelLink.
 */
package app.core.main.config.net.link

import cn.briletia.gumpert.main.consts.satellink.SatelLinkPositions

/** The ad platform's credentials and the ad slot of each position in the app. */
object SatelLinkManager {

    val appId = "YOUR_SATELLINK_APP_ID"
    val appKey = "YOUR_SATELLINK_APP_KEY"
    val appSecret = "YOUR_SATELLINK_APP_SECRET"

    private val slots = mapOf(
        SatelLinkPositions.HOME_TOP_BANNER to "YOUR_SATELLINK_HOME_TOP_BANNER_ID",
        SatelLinkPositions.HOME_BUTTON_BANNER to "YOUR_SATELLINK_HOME_BUTTON_BANNER_ID",
        SatelLinkPositions.MINE_DIALOG to "YOUR_SATELLINK_MINE_DIALOG_ID"
    )

    /**
     * An unknown position yields an empty string rather than null.
     */
    fun getSatelLink(position: String): String = slots[position] ?: ""

    fun getAdPosition(position: String): String = getSatelLink(position)
}
