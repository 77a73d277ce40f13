/*
 * LiveEvent payload carrying the logged-in user's UserInfo to subscribers on the bus.
 */
package cn.briletia.gumpert.main.event

import cn.briletia.gumpert.main.model.beans.UserInfo
import com.jeremyliao.liveeventbus.core.LiveEvent

class UserLoginEvent(val user: UserInfo) : LiveEvent
