/*
 * Each app variant constant carries its lowercase string key in value.
 */
package cn.briletia.gumpert.main.consts

/**
 * 一共有六个版本
 */
@Deprecated("历史遗留，马甲包使用")
enum class Flavors(val value: String) {
    BLACKLORD("blacklord"),
    POCKET("pocket"),
    DUODUO("duoduo"),
    YUANBAO("yuanbao"),
    JIOJIO("jiojio"),
    YOUWA("youwa");
}
