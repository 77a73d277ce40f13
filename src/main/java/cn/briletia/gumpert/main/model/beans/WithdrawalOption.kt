/*
 * Serializable withdrawal choice holding a required money string with no default.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class WithdrawalOption(
    var money: String,
) : Serializable
