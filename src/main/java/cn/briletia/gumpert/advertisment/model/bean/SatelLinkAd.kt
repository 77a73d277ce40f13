package cn.briletia.gumpert.advertisment.model.bean

/** An ad of the app's own ad network: its image, the URL it opens and whether the "ad" tip shows (1). */
data class SatelLinkAd(
    val imageUrl: String? = null,
    val target: String = "",
    val is_show_icon: Int = 0,
) : java.io.Serializable
