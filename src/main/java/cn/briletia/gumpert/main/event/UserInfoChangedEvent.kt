/*
 * LiveEvent payload carrying the changed UserInfo to subscribers on the bus.
 */
package cn.briletia.gumpert.main.event

import cn.briletia.gumpert.main.model.beans.UserInfo
import com.jeremyliao.liveeventbus.core.LiveEvent

class UserInfoChangedEvent(val user: UserInfo) : LiveEvent
