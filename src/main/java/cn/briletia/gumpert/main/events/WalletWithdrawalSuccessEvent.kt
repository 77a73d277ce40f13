package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * @description : 提现成功事件
 */
class WalletWithdrawalSuccessEvent : LiveEvent
