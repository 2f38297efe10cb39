/*
 * Holds a nullable selected date. When the class loads, it builds UTC calendars for month 0 of
 * 1900 and month 11 of 2100 and passes each through clearTime.
 */
package unnamed;

import java.util.Calendar;

public final class CalendarBounds {
    public Long selectedDate;

    static {
        // Computes the start and end bounds; the results are not kept.
        long startMillis = CalendarMonth.of(1900, 0).timeInMillis;
        // A null argument is passed to getUtcCalendarOf for both calendars.
        Calendar startCalendar = UtcCalendars.getUtcCalendarOf(null);
        startCalendar.setTimeInMillis(startMillis);
        UtcCalendars.clearTime(startCalendar).getTimeInMillis();
        long endMillis = CalendarMonth.of(2100, 11).timeInMillis;
        Calendar endCalendar = UtcCalendars.getUtcCalendarOf(null);
        endCalendar.setTimeInMillis(endMillis);
        UtcCalendars.clearTime(endCalendar).getTimeInMillis();
    }
}
