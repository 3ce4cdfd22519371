/*
 * Event handed to CamCalendarListener callbacks; CamCalendarComponent builds a new event around a
 * fresh copy of its date for each listener call.
 */
package com.talriro.input.calendar;

import java.util.Calendar;
import java.util.EventObject;

/**
 * Carries the date a CamCalendarComponent has selected.
 */
public class CamCalendarEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private Calendar calendar;

    public CamCalendarEvent(Object source, Calendar aCalendar)
    {
        super(source);
        this.calendar = aCalendar;
    }

    public Calendar getCalendar()
    {
        return this.calendar;
    }
}
