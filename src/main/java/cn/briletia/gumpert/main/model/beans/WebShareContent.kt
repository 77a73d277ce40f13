/*
 * A share payload parsed from page JSON, with every field defaulting to empty.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

class WebShareContent : Serializable {
    var picurl = ""
    var title = ""
    var summary = ""
    var link = ""
    var imgurl = ""
}
