package com.talriro.input.calendar;

import java.util.EventListener;

/**
 * Told by a CamCalendarComponent when its date changes and when the user picks a day.
 */
public interface CamCalendarListener extends EventListener
{
    /**
     * Called on every change of the selected date, by the user or by code.
     */
    void dateChanged(CamCalendarEvent calendarevent);

    /**
     * Called when the user clicks a day, after dateChanged.
     */
    void dateSelected(CamCalendarEvent calendarevent);
}
