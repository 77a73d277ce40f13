package cn.briletia.gumpert.main.event

import com.amap.api.location.AMapLocation
import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 位置变更Event
 */
class LocationChangedEvent(val aMapLocation: AMapLocation) : LiveEvent
