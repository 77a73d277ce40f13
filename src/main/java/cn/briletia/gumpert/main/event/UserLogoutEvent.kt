package cn.briletia.gumpert.main.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Logout event; carries no user.
 */
class UserLogoutEvent : LiveEvent
