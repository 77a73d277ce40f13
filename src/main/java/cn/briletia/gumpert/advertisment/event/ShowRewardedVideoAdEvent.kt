/*
 * An event asking to show rewarded video adID for the tagged page.
 */
package cn.briletia.gumpert.advertisment.event

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class ShowRewardedVideoAdEvent(val pageTag: UUID, val adID: String) : LiveEvent
