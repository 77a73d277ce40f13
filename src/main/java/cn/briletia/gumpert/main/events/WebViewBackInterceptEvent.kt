/*
 * Bus event for a tagged page that carries two flags: needIntercept and goBackNow.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class WebViewBackInterceptEvent(val pageTag: UUID, val needIntercept: Boolean, val goBackNow: Boolean) : LiveEvent
