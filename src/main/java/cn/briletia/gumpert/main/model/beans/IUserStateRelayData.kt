package cn.briletia.gumpert.main.model.beans

/** An item whose click may need the user to be logged in or to hold the privilege card before its target opens. */
interface IUserStateRelayData {
    fun getTargetUrl(): String
    fun needLogin(): Boolean
    fun needVip(): Boolean
}
