/*
 * String helpers: null-tolerant emptiness checks and styling for amount text.
 */
package cn.briletia.gumpert.common.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan

object StringUtils {

    fun isBlank(text: String?): Boolean = text.isNullOrBlank()

    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** Shows a "¥12.34" amount with the currency sign and the cents smaller than the yuan. */
    fun formatAmount(amount: String): CharSequence {
        val text = SpannableString(amount)
        // Only a leading ¥ is shrunk: "¥12.34" gets 0.6 size at index 0 and on ".34" from index 3
        // to 6, and text with no dot keeps its digits full size.
        if (amount.startsWith("¥")) text.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val dot = amount.indexOf('.')
        if (dot >= 0) text.setSpan(RelativeSizeSpan(0.6f), dot, amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
