package app.core.main.config.channel

/** The distribution channel this build is published through, reported to analytics, push, ads and the API. */
object ChannelInfo {
    val channel = "official"
}
