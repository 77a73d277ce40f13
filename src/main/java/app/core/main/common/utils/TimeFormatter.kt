package app.core.main.common.utils

/** Splits a count of seconds into the hours, minutes and seconds a countdown shows. */
object TimeFormatter {

    fun hours(seconds: Int) = seconds / 3600

    fun minutes(seconds: Int) = seconds % 3600 / 60

    fun seconds(seconds: Int) = seconds % 60
}
