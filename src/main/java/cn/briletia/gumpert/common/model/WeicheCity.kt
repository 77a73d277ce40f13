/*
 * A serializable city with a numeric id and a display name.
 */
package cn.briletia.gumpert.common.model

import java.io.Serializable

data class WeicheCity(val id: Int, val name: String) : Serializable
