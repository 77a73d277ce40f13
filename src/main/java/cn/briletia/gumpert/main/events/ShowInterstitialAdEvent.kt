/*
 * Bus event that carries only the UUID tag of its target page.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class ShowInterstitialAdEvent(val pageTag: UUID) : LiveEvent
