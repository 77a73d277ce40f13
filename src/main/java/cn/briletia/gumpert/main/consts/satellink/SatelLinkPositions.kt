/*
 * Placement keys for own-network ads on the home and mine pages.
 */
package cn.briletia.gumpert.main.consts.satellink

object SatelLinkPositions {
    const val HOME_TOP_BANNER = "home_top_banner"
    const val HOME_BUTTON_BANNER = "home_button_banner"
    const val MINE_DIALOG = "mine_dialog"
}
