/*
 * LiveEvent payload carrying the newly selected WeicheCity to subscribers on the bus.
 */
package cn.briletia.gumpert.main.event

import cn.briletia.gumpert.common.model.WeicheCity
import com.jeremyliao.liveeventbus.core.LiveEvent

class SelectedCityChangedEvent(val city: WeicheCity) : LiveEvent
