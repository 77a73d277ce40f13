/*
 * Bus event that gives a tagged page new WebShareContent, with a shareNow flag passed alongside
 * it.
 */
package cn.briletia.gumpert.main.events

import cn.briletia.gumpert.main.model.beans.WebShareContent
import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class WebShareContentUpdateEvent(val pageTag: UUID, val webShareContent: WebShareContent, val shareNow: Boolean) : LiveEvent
