/*
 * An event with an auth outcome, its result text and code, tagged by page.
 */
package cn.briletia.gumpert.ecommerce.event

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class TBAuthResultEvent(val pageTag: UUID, val isSuccess: Boolean, val result: String, val code: Int) : LiveEvent
