/*
 * The logged-in user's profile, and the login response that carries it along with the token and
 * sid.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class UserInfo(
    var user_id: String = "",
    var nickname: String = "",
    var head_img: String = "",
    var phone: String = "",
    var vip_status: Int = 0
) : Serializable

data class LoginResult(var token: String = "", var sid: String = "", var user_info: UserInfo = UserInfo()) : Serializable
