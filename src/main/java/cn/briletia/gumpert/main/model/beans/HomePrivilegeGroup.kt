/*
 * Names a group of privileges by id; the list is nullable and defaults to null, so callers must
 * check it.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

data class HomePrivilegeGroup(var id: Int = 0,
                              var name: String = "",
                              var privileges: ArrayList<Privilege>? = null)
    : Serializable
