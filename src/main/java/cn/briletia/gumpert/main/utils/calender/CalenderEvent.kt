package cn.briletia.gumpert.main.utils.calender

import java.io.Serializable

/** A reminder the page asks for; times in epoch milliseconds. */
class CalenderEvent(
    val title: String = "",
    val description: String = "",
    val startTime: Long = 0,
    val endTime: Long = 0,
    val remindMinutes: Int = 0
) : Serializable
