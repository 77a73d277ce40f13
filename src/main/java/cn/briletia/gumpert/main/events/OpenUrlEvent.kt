/*
 * Bus event pairing a page's UUID tag with a UrlEvent payload.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class OpenUrlEvent(val pageTag: UUID, val urlEvent: UrlEvent) : LiveEvent
