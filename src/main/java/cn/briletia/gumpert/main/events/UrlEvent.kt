/*
 * Serializable pair of a link and a package name; as a data class, it compares by value.
 */
package cn.briletia.gumpert.main.events

import java.io.Serializable

data class UrlEvent(val link: String, val packageName: String) : Serializable
