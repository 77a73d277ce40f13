/*
 * Wallet history rows: receipts add a target, while withdrawals hold only the shared title, amount
 * and time.
 */
package cn.briletia.gumpert.main.model.beans

enum class WalletRecordType { RECEIPT, WITHDRAWAL }

open class BaseWalletRecord(val title: String = "", val amount: String = "", val time: String = "")

class ReceiptRecord(val target: String = "") : BaseWalletRecord()

class WithdrawalRecord : BaseWalletRecord()
