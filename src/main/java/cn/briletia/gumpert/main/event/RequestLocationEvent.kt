/*
 * LiveEvent payload carrying a page's UUID tag, so a location request can be tied to the page that
 * sent it.
 */
package cn.briletia.gumpert.main.event

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class RequestLocationEvent(val pageTag: UUID) : LiveEvent
