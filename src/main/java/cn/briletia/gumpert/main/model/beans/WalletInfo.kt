/*
 * Wallet screen data: amounts are text defaulting to "0.00", alongside the withdrawal options and
 * an optional bound account.
 */
package cn.briletia.gumpert.main.model.beans

data class WalletInfo(
    val balance: String = "0.00",
    val unconfirmed: String = "0.00",
    val total_rc_amount: String = "0.00",
    val rule_desc: String = "",
    val unconfirmed_target: String = "",
    val withdrawal_options: List<WithdrawalOption> = emptyList(),
    val account: WithdrawalAccount? = null
)

data class WithdrawalAccount(val name: String = "", val account: String = "")
