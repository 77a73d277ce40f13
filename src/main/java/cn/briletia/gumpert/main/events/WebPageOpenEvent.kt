/*
 * Bus event that carries a single URL string and no page tag.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

class WebPageOpenEvent(val url: String) : LiveEvent
