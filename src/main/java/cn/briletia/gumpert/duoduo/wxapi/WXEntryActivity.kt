/*
 * Exposes the shared umeng WXEntryActivity, unchanged, under this package's wxapi path.
 */
package cn.briletia.gumpert.duoduo.wxapi

class WXEntryActivity : cn.briletia.gumpert.umeng.WXEntryActivity()
