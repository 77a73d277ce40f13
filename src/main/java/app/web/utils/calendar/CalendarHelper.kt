/*
 * Writes an event and an alert reminder into the device calendar through the calendar content
 * provider, using the first calendar the query returns. The calendar permissions must already be
 * granted, and any exception, a permission denial included, yields -1.
 */
package app.web.utils.calendar

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import cn.briletia.gumpert.main.utils.calender.CalenderEvent
import java.util.TimeZone

object CalendarHelper {

    /** Adds [event] with its reminder to the first calendar; the event id, or -1 on failure. */
    fun addReminder(context: Context, event: CalenderEvent): Long {
        return try {
            val resolver = context.contentResolver
            // With a null cursor or no calendars at all, the method returns -1 before inserting
            // anything.
            val calendarId = resolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), null, null, null)
                ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return -1
            val uri = resolver.insert(Events.CONTENT_URI, ContentValues().apply {
                put(Events.CALENDAR_ID, calendarId)
                put(Events.TITLE, event.title)
                put(Events.DESCRIPTION, event.description)
                put(Events.DTSTART, event.startTime)
                put(Events.DTEND, event.endTime)
                // Calendar events need a time zone, and the device default is used.
                put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }) ?: return -1
            val eventId = ContentUris.parseId(uri)
            // The event id is returned whatever this reminder insert gives back.
            resolver.insert(Reminders.CONTENT_URI, ContentValues().apply {
                put(Reminders.EVENT_ID, eventId)
                put(Reminders.MINUTES, event.remindMinutes)
                put(Reminders.METHOD, Reminders.METHOD_ALERT)
            })
            eventId
        } catch (e: Exception) {
            -1
        }
    }
}
