/*
 * Makes the agoo Meizu push receiver available under this package as a plain subclass.
 */
package cn.briletia.gumpert.blacklord

import org.android.agoo.mezu.MeizuPushReceiver as BaseMeizuPushReceiver

class MeizuPushReceiver : BaseMeizuPushReceiver()
