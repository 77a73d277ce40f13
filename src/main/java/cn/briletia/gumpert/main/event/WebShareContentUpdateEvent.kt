/*
 * LiveEvent payload carrying WebShareContent together with a shareNow flag that subscribers read
 * alongside it.
 */
package cn.briletia.gumpert.main.event

import cn.briletia.gumpert.main.model.beans.WebShareContent
import com.jeremyliao.liveeventbus.core.LiveEvent

class WebShareContentUpdateEvent(val webShareContent: WebShareContent, val shareNow: Boolean) : LiveEvent
