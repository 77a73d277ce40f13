/*
 * Bus event pairing a page's UUID tag with a CalenderEvent payload for that page.
 */
package cn.briletia.gumpert.main.events

import cn.briletia.gumpert.main.utils.calender.CalenderEvent
import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class WebAddCalenderRemindEvent(val pageTag: UUID, val calenderEvent: CalenderEvent) : LiveEvent
