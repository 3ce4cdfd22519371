package com.talriro.input.calendar;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Shows the month of the selected date as a grid of weeks under the weekday names, with the
 * selected day marked. A click on a day selects it, the arrows step the month. Clicks on a day
 * are passed on to the mouse listeners of the parent, so a parent can act on a double click.
 */
public class CamCalendarComponent extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Six weeks of seven days hold every month.
     */
    private static final int DAY_CELLS = 42;

    private Calendar calendar;

    private JButton btPrevious = new JButton("<"); //$NON-NLS-1$

    private JButton btNext = new JButton(">"); //$NON-NLS-1$

    private JToggleButton[] days = new JToggleButton[DAY_CELLS];

    private Vector<CamCalendarListener> listeners = new Vector<CamCalendarListener>();

    /**
     * @param aCalendar the date selected at first; it is copied
     */
    public CamCalendarComponent(Calendar aCalendar)
    {
        this.calendar = (Calendar) aCalendar.clone();

        final JPanel pnArrows = new JPanel(new BorderLayout());
        pnArrows.add(this.btPrevious, BorderLayout.WEST);
        pnArrows.add(this.btNext, BorderLayout.EAST);
        this.btPrevious.addActionListener(new MonthStepListener(-1));
        this.btNext.addActionListener(new MonthStepListener(1));

        final JPanel pnDays = new JPanel(new GridLayout(7, 7));
        final String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++)
        {
            // Calendar numbers the weekdays from SUNDAY = 1 to SATURDAY = 7.
            pnDays.add(new JLabel(
                weekdays[(this.calendar.getFirstDayOfWeek() - 1 + i) % 7 + 1],
                SwingConstants.CENTER));
        }

        final ActionListener dayListener = new DayListener();
        final MouseAdapter clickForwarder = new ClickForwarder();
        for (int i = 0; i < DAY_CELLS; i++)
        {
            this.days[i] = new JToggleButton();
            this.days[i].setMargin(new Insets(1, 1, 1, 1));
            this.days[i].addActionListener(dayListener);
            this.days[i].addMouseListener(clickForwarder);
            pnDays.add(this.days[i]);
        }

        setLayout(new BorderLayout());
        add(pnArrows, BorderLayout.NORTH);
        add(pnDays, BorderLayout.CENTER);
        showMonth();
    }

    public void addCalendarListener(CamCalendarListener l)
    {
        this.listeners.addElement(l);
    }

    public void removeCalendarListener(CamCalendarListener l)
    {
        this.listeners.removeElement(l);
    }

    /**
     * @return a copy of the selected date
     */
    public Calendar getValue()
    {
        return (Calendar) this.calendar.clone();
    }

    /**
     * Selects the date of cal, which is copied, and fires dateChanged.
     */
    public void setValue(Calendar cal)
    {
        this.calendar = (Calendar) cal.clone();
        showMonth();
        for (CamCalendarListener l : new Vector<CamCalendarListener>(this.listeners))
        {
            l.dateChanged(new CamCalendarEvent(this, getValue()));
        }
    }

    /**
     * Selects a date, keeping the time of day. A day past the end of the month selects its last
     * day, so 31 in February gives the 28th or 29th.
     * @param year the year
     * @param month the month, from Calendar.JANUARY = 0
     * @param day the day of the month
     */
    public void setSelectedDate(int year, int month, int day)
    {
        final Calendar cal = getValue();
        cal.set(year, month, 1);
        cal.set(Calendar.DAY_OF_MONTH,
            Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        setValue(cal);
    }

    /**
     * A disabled calendar takes no day clicks and no month steps.
     */
    @Override
    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        this.btPrevious.setEnabled(flag);
        this.btNext.setEnabled(flag);
        for (JToggleButton day : this.days)
        {
            day.setEnabled(flag);
        }
    }

    /**
     * Lays out the days of the selected month from the first weekday on and marks the selected
     * day; the cells before and after the month stay empty.
     */
    private void showMonth()
    {
        final Calendar first = getValue();
        first.set(Calendar.DAY_OF_MONTH, 1);
        final int offset =
            (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        final int length = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        final int selected = this.calendar.get(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < DAY_CELLS; i++)
        {
            final int day = i - offset + 1;
            final boolean inMonth = day >= 1 && day <= length;
            this.days[i].setText(inMonth ? String.valueOf(day) : ""); //$NON-NLS-1$
            this.days[i].setVisible(inMonth);
            this.days[i].setSelected(day == selected);
        }
    }

    /**
     * Selects the clicked day, then fires dateSelected.
     */
    private class DayListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            final Calendar cal = getValue();
            setSelectedDate(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                Integer.parseInt(((JToggleButton) e.getSource()).getText()));
            for (CamCalendarListener l : new Vector<CamCalendarListener>(
                CamCalendarComponent.this.listeners))
            {
                l.dateSelected(new CamCalendarEvent(CamCalendarComponent.this, getValue()));
            }
        }
    }

    /**
     * Steps the selected date by a number of months.
     */
    private class MonthStepListener implements ActionListener
    {
        private int months;

        MonthStepListener(int theMonths)
        {
            this.months = theMonths;
        }

        public void actionPerformed(ActionEvent e)
        {
            final Calendar cal = getValue();
            cal.add(Calendar.MONTH, this.months);
            setValue(cal);
        }
    }

    /**
     * Hands a click on a day on to the parent's mouse listeners.
     */
    private class ClickForwarder extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            final Container parent = getParent();
            if (parent != null && e.getComponent().isEnabled())
            {
                parent.dispatchEvent(
                    SwingUtilities.convertMouseEvent(e.getComponent(), e, parent));
            }
        }
    }
}
