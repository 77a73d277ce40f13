package cn.briletia.gumpert.main.model.beans

/** One entry of a home privilege group: an icon, a title and a target, with CommonService's login and card rules. */
typealias Privilege = CommonService
