package com.talriro.input;

import com.talriro.input.calendar.CamCalendarComponent;
import com.talriro.input.calendar.CamCalendarEvent;
import com.talriro.input.calendar.CamCalendarListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Month and year spinners above a calendar component, kept in sync in both directions. A month
 * spinner that wraps also steps the year.
 */
public final class CamCalendarPanel extends JPanel implements CamCalendarListener
{
    /**
     * the serial version uid
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * a length for scrolling
     */
    private static final int SCROLL_WIDTH = 12;
    
    
    /**
     * used between the spiners: the month spiner and the 
     * year spiner
     */
    private static final int DIST_BETWEEN_SPINS = 5;
    
    /**
     * used when the year is changed and a new range for the year spiner is
     * defined: the range is from (current_year - MAX_YEARS_NR_AROUND_CRT_YEAR)
     * to (current_year + MAX_YEARS_NR_AROUND_CRT_YEAR).
     * Maximum years nr
     */
    public static final int MAX_YEARS_NR_AROUND_CRT_YEAR = 100;
    
    /**
     * the spinner with months
     */
    private JSpinner jSpinMonth;
    
    /**
     * the spinner with years
     */
    private JSpinner jSpinYear;
    
    /**
     * the calendar component
     */
    private CamCalendarComponent calComponent;
    
    /**
     * the same spin controller for both spiners:<p>
     * - when one of them is changed, dateChanged is called and
     * this method will set the selected date in the calendar component and
     * because this is called, this will fire a date changed event...and the
     * body of dateChanged() will not be executed (see dateChanged() for
     * explanation).<p>
     * - when the user is cliking the next/previous arrows on the calendar, 
     * dateChanged() is called and this will chage the value in the spiners. The
     * spiners will also fire an event and this method will be called...and 
     * setSelectedDate in the calendar component will be called...<br>
     * ATTENTION!!! If the year is changed, the range min-max for the
     * year spiner must be redefined, but if we change the value of that spiner
     * that from now it is out of that range, the value will not be that that
     * was correctly, but the max/min and this year will be wrong; then the user
     * will understand that the Calendar is not goint very far ...
     * outside the range +/- MAX_YEARS_NR_AROUND_CRT_YEAR.
     */
    private ChangeListener spinnerListener;
    
    /**
     * the month names
     */
    private String months[];
    
    /**
     * The invalid background color
     */
    private Color invalidBackground;
    
    /**
     * the normal background color 
     */
    private Color normalBackground;
	/**
	 * Creates the panel with the month and year spinners above the calendar.
	 */
    public CamCalendarPanel()
    {
        int i = 0;

        final DateFormatSymbols dateformatsymbols = new DateFormatSymbols();
        
        final String[] helpMonth = dateformatsymbols.getMonths();
        
        // getMonths can hold a thirteenth entry. Only twelve are copied, so the month spinner
        // cycles over exactly twelve names.
        this.months = new String[12];
        
        for (; i < 12; i++)
        {
            this.months[i] = helpMonth[i];
        }
        
        // set the calendar for current date
        Calendar localCalendar = Calendar.getInstance();
        
        // create the calendar component
        this.calComponent = 
            new CamCalendarComponent(
                localCalendar);
        // Calendar changes update the spinners through dateChanged.
        this.calComponent.addCalendarListener(
            this);
        
        // create the spiner controllers
        final SpinnerListModel monthModel = 
        	new CyclingSpinnerListModel(
        	    this.months);
        		
        this.jSpinMonth = 
            new JSpinner(
                monthModel);
        // The initial month is set before the listener is attached, so this does not call back
        // into the calendar.
        this.jSpinMonth.setValue(
            this.months[localCalendar.get(Calendar.MONTH)]);
        // A single listener serves both spinners and tells them apart by event source.
        this.spinnerListener = 
            new SpinnerListener();
        this.jSpinMonth.addChangeListener(
            this.spinnerListener);
        
        final JFormattedTextField jtf = 
            ((JSpinner.DefaultEditor)jSpinMonth.getEditor()).getTextField();
        // The month can only be changed with the arrows, so its value is always one of the twelve
        // names.
        jtf.setEditable(
            false);
        jtf.setHorizontalAlignment(
            SwingConstants.CENTER);
        
        int currentYear = localCalendar.get(Calendar.YEAR);
        // The range is fixed at construction. For a current year Y the spinner offers Y-100 to
        // Y+100.
        final SpinnerNumberModel yearModel = 
        	new SpinnerNumberModel(
        	    currentYear,
        	    currentYear - MAX_YEARS_NR_AROUND_CRT_YEAR,
        	    currentYear + MAX_YEARS_NR_AROUND_CRT_YEAR,
        	    1);
        
        this.jSpinYear = new JSpinner(
        	yearModel);
        
        this.jSpinYear.addChangeListener(
            this.spinnerListener);
        
        // link the two models
        if (monthModel instanceof CyclingSpinnerListModel)
        {
            ((CyclingSpinnerListModel)monthModel).setLinkedModel(
                yearModel);
        }
         
        // The "#" pattern shows the year without a grouping separator.
        final JSpinner.NumberEditor ne = new 
            JSpinner.NumberEditor(
                this.jSpinYear,
                "#"); //$NON-NLS-1$
        
        final JFormattedTextField spinEdComp = ne.getTextField();
        
        // Always returns true, so focus can always leave. It only resets the background.
        spinEdComp.setInputVerifier(
            new InputVerifier()
            {
                @Override
                public boolean verify(
                    JComponent input)
                {
                    final JFormattedTextField ft = 
                        (JFormattedTextField)input;
                    
                    if (CamCalendarPanel.this.invalidBackground != null)
                    {
                        ft.setBackground(
                            CamCalendarPanel.this.normalBackground);
                    }

                    return true;
                }
            });
        
        // Captured before any key event can recolour the field, so it holds the original colour.
        this.normalBackground = 
            spinEdComp.getBackground();
        
        // Recolours the year field on every key release, depending on whether the edit text is
        // currently valid.
        spinEdComp.addKeyListener(
        	new KeyAdapter() 
            {

                @Override
                public void keyReleased(
                    KeyEvent e)
                {
                    final JFormattedTextField ft = 
                        (JFormattedTextField)e.getSource();

                    if (CamCalendarPanel.this.invalidBackground != null)
                    {
                        if (ft.isEditValid())
                        {
                            ft.setBackground(
                                CamCalendarPanel.this.normalBackground);
                        }
                        else
                        {
                            ft.setBackground(
                                CamCalendarPanel.this.invalidBackground);
                        }
                    }
                }
            });
        
        spinEdComp.setHorizontalAlignment(
            SwingConstants.CENTER);
        this.jSpinYear.setEditor(
            ne);
   
        final JPanel pnSpins = new JPanel();
        pnSpins.setLayout(
            new BoxLayout(
                pnSpins,
                BoxLayout.X_AXIS));

        // calculat the dimension for the controllers
        final Dimension dim = 
        	new Dimension(
        	    getSpinMonthMaxWidth() + SCROLL_WIDTH,
        	    getSpinMonthHeight());
        
       	// Minimum, preferred and maximum are all equal, so BoxLayout cannot stretch either
       	// spinner. Both get the width of the widest month name.
       	this.jSpinMonth.setMinimumSize(
            dim);
       	
       	this.jSpinMonth.setPreferredSize(
            dim);
       	
       	this.jSpinMonth.setMaximumSize(
            dim);
       	
       	this.jSpinYear.setMinimumSize(
            dim);
       	
       	this.jSpinYear.setPreferredSize(
            dim);
       	
       	this.jSpinYear.setMaximumSize(
       	    dim);
       	       	
       	pnSpins.add( 
       	    this.jSpinMonth);
       	
       	pnSpins.add(
       	    Box.createRigidArea(
       	      	new Dimension(DIST_BETWEEN_SPINS, 0)));
       	
       	pnSpins.add(
       	    this.jSpinYear);
       	
        this.setLayout(new BorderLayout());
        this.add(pnSpins, BorderLayout.NORTH);
        this.add(this.calComponent, BorderLayout.CENTER);
        
        // The key listener and verifier read this colour when events occur, so setting it last
        // still takes effect.
        this.setInvalidBackground(
            IValidatable.INVALID_BACKGROUND);
        
        // for integration tests
        setNames();
    }
    
    /**
     * use this method to name the components of this panel for
     * integration tests.
     */
    private void setNames()
    {
        // for testing setting names to components:
    	this.jSpinMonth.setName(
            "spinMonth"); //$NON-NLS-1$
    	
    	this.jSpinYear.setName(
            "spinYear"); //$NON-NLS-1$
    	
    	this.calComponent.setName(
            "calendar"); //$NON-NLS-1$
    }
    
    /**
     * listener method for calendar component
     * @param calendarevent the event
     */
    public void dateChanged(
        CamCalendarEvent calendarevent)
    {
        // set the correct date in the spinners when day in calendar has been 
        // changed.
        
        final int iYear = 
            calendarevent.getCalendar().get(Calendar.YEAR);
        
        final int iMonth =
        	calendarevent.getCalendar().get(Calendar.MONTH);
        
        final Integer spinYear = (Integer) this.jSpinYear.getValue();
    		
        // Setting the spinner only when it differs avoids a round trip through the spinner
        // listener back into the calendar.
        if (spinYear.intValue() != iYear)
        {
            this.jSpinYear.setValue(
                new Integer(
            		iYear));
    	}
    		
    	final String spinMonth = (String) this.jSpinMonth.getValue();
    		
    	if ( spinMonth.compareTo(
            this.months[iMonth]) != 0)
    	{
            this.jSpinMonth.setValue(
        		this.months[iMonth]);
    	}
    }
    
    /**
     * listener method for calendar component
     * @param calendarevent the event
     */
    public void dateSelected(CamCalendarEvent calendarevent)
    {
    }
    
    /**
     * Returns the stored calendar
     * 
     * @return calendar
     */
    public Calendar getValue()
    {
        return this.calComponent.getValue();
    }
    
    /**
     * Sets the calendar for this component
     * 
     * @param cal
     *          Calendar
     */
    public void setValue(Calendar cal)
    {
        // Each spinner update calls setSelectedDate with a mix of new and old fields. Setting the
        // calendar last makes the full date win.
        this.jSpinMonth.setValue(
    		this.months[cal.get(Calendar.MONTH)]);
        
        this.jSpinYear.setValue(
            new Integer(
                cal.get(Calendar.YEAR)));
        
        this.calComponent.setValue(
            cal);
    }
    
    /**
     * Enables / disables the calendar panel
     * 
     * @param flag
     *          boolean
     */
    @Override
    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        this.jSpinMonth.setEnabled(
            flag);
        this.jSpinYear.setEnabled(
            flag);
        this.calComponent.setEnabled(
            flag);
    }

    /**
     * Set the color to be displayed if
     * the entered value is not valid.<p>
     * 
     * 
     * @param newInvalidBackground the invalid background color
     */
    public void setInvalidBackground(Color newInvalidBackground)
    {
        this.invalidBackground = 
            newInvalidBackground;
    }
    
    /**
     * Returns the invalid background color
     * 
     * See {@link #setInvalidBackground}
     * 
     *  
     * @return the invalid background color
     */
    public Color getInvalidBackground()
    {
        return this.invalidBackground;
    }
    
    /**
     * determines the maximum width of the month string list
     * in terms of pixels.
     * @return the width
     */
    private int getSpinMonthMaxWidth()
    {
        FontMetrics fm = 
            getFontMetrics(this.jSpinMonth.getFont());
        
        int w = 
            fm.stringWidth(this.months[0]);
        
        for(int i=1; i<this.months.length; i++)
        {
            w = Math.max(
                w, fm.stringWidth(this.months[i]));
        }
        
        // 10 pixels of padding beyond the widest name.
        return (w+10);
    }
    
    /**
     * determines the maximum height of the month string list
     * in terms of pixels.
     * @return the height
     */
    private int getSpinMonthHeight()
    {
        FontMetrics fm = 
            getFontMetrics(this.jSpinMonth.getFont());
        
        return (fm.getHeight() + 10);
    }
   
    public void dispose()
    {
        // Removes the child components, then detaches the shared listeners, so no spinner or
        // calendar event reaches this panel afterwards.
        removeAll();

        if (this.jSpinMonth != null)
        {
            this.jSpinMonth.removeChangeListener(
                this.spinnerListener);
        }
        this.jSpinMonth = null;
        
        if (this.jSpinYear != null)
        {
            this.jSpinYear.removeChangeListener(
                this.spinnerListener);
        }
        this.jSpinYear = null;
        
        if (this.calComponent != null)
        {
            this.calComponent.removeCalendarListener(
                this);
        }
        this.calComponent = null;
    }
    
    /**
     * Inner class that controll the two SPiner controlles
     */
    private class SpinnerListener
    	implements
            ChangeListener 
    {	
        /**
         * Controll the two spiner direction.
         * If the change is invoked by a year change
         * then the date in the calendar is changed: we
         * used the year change from the year spin.
         */
    	public void stateChanged(
            ChangeEvent evt) 
        {
            // Fields not carried by the changed spinner are read from the calendar. A month change
            // keeps the calendar's year and day.
            final JSpinner spinner = (JSpinner)evt.getSource();
            final Object value = spinner.getValue();
            
            Calendar calValue = 
                CamCalendarPanel.this.calComponent.getValue();
            
            int aYear = 
                calValue.get(Calendar.YEAR);
            
            int aMonth = 
                calValue.get(Calendar.MONTH);
            
            int aDay = 
                calValue.get(Calendar.DAY_OF_MONTH);
                        
            Integer iYear;
            String month;
            
            // change the date in the calendar with that in the spinners
            if (evt.getSource() == CamCalendarPanel.this.jSpinYear)
            { 
                iYear = (Integer) value;
                
                CamCalendarPanel.this.calComponent.setSelectedDate(
                    iYear,
                    aMonth,
                    aDay);
            }
            else if (evt.getSource() == CamCalendarPanel.this.jSpinMonth)
            {
                month = (String)value;
                int ii = -1;
                // SpinnerListModel only accepts values from its list, so a match is found before
                // ii reaches 12.
                for (ii = 0; 
                     ii < 12 && 
                     month.compareTo( 
                         CamCalendarPanel.this.months[ii]) != 0;
                     ii++);
                
                CamCalendarPanel.this.calComponent.setSelectedDate(
                    aYear,
                    ii,
                    aDay);
            }
    	}
	}
    
    /**
     * This class is a SpinnerListModel with a linked SpinnerModel.
     * The next / previous value methods wil also change the value in the linked
     * model, so in both spinner the cycling effect is obtained.
     */
    private class CyclingSpinnerListModel extends SpinnerListModel
    {
        /**
         * The serial version identifier.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Value of the first field
         */
        Object firstValue;
        
        /**
         * Value of the last field
         */
        Object lastValue;
        
        /**
         * Model that is linked with this Spinner
         */
        SpinnerModel linkedModel = null;
        
        /**
         * Constructs an instance of this class which wraps
         * its value around the <code>values</code> array.
         */
        public CyclingSpinnerListModel(
            Object[] values)
        {
            // The first and last values are cached for wrapping. values must not be empty.
            super(values);
            this.firstValue = values[0];
            this.lastValue = values[values.length - 1];
        }
        
        /**
         * Set the linked model.<p>
         * 
         * @param aLinkedModel that will be used.
         */
        public void setLinkedModel(SpinnerModel aLinkedModel)
        {
            this.linkedModel = aLinkedModel;
        }

        /**
         * Overriden since SpinnerListModel.getNextValue() returns null
         * when the end of the list is reached.
         * @see javax.swing.SpinnerListModel#getNextValue()
         */
        @Override
        public Object getNextValue() 
        {
            Object value = super.getNextValue();
            
            // means that the last Value is reached and next value will be get
            if (value == null) 
            {
                // Stepping past the last month wraps to the first and advances the linked year.
                // This happens as a side effect of computing the next value.
                value = this.firstValue;
                
                if (CyclingSpinnerListModel.this.linkedModel != null)
                {
                    // Going from the last month of Y, the year spinner moves first, briefly
                    // selecting the last month of Y+1, and then the month spinner selects the
                    // first month of Y+1. Past the year spinner's range the month stays.
                    final Object year = this.linkedModel.getNextValue();
                    if (year == null)
                    {
                        return null;
                    }
                    CyclingSpinnerListModel.this.linkedModel.setValue(
                        year);
                }
            }
            return value;
        }
        
        /**
         * Overriden since SpinnerListModel.getPreviousValue() 
         * returns null when the beginning of the list is reached.
         * @see javax.swing.SpinnerListModel#getPreviousValue()
         */
        @Override
        public Object getPreviousValue() 
        {
            Object value = super.getPreviousValue();
            
            // means that the first Value is reached and previous value will be get
            if (value == null) 
            {
                // Stepping before the first month wraps to the last and moves the linked year back
                // by one. Past the year spinner's range the month stays.
                value = this.lastValue;
                
                if (CyclingSpinnerListModel.this.linkedModel != null)
                {
                    final Object year = this.linkedModel.getPreviousValue();
                    if (year == null)
                    {
                        return null;
                    }
                    CyclingSpinnerListModel.this.linkedModel.setValue(
                        year);
                }
            }
            return value;
        }
    } 
}
