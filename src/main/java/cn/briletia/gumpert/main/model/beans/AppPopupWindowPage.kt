/*
 * Enum of two popup pages, each carrying a lowercase string value.
 */
package cn.briletia.gumpert.main.model.beans

enum class AppPopupWindowPage(val value: String) {
    PEOPLE("people"),

    EQUITY("equity")
}
