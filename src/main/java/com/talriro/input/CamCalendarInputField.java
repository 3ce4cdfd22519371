package com.talriro.input;

import com.talriro.input.validators.DateFormatValidator;
import com.talriro.input.visitors.IInputFieldVisitor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Composite of a date text field and a "..." button that opens a date dialog. Value, validation
 * and paste checks are delegated to the inner field.
 */
public final class CamCalendarInputField extends CamInputField{

    /**
     * Serial version uid.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Button name.
     */
    public static final String BUTTON_NAME = "Open_Calendar_Button"; //$NON-NLS-1$

    /**
     * Input field name.
     */
    public static final String CIF_NAME = "Date_Field"; //$NON-NLS-1$

    /**
     * The date input field.
     */
    private CamDateInputField cif;
    
    /**
     * The "open calendar" button.
     */
    private JButton button;
    
    /**
     * The listener for the button.
     */
    private ActionListener showCalendarListener;

    /**
     * The date.
     */
    private Date date;

    /**
     * The calendar.
     */
    private Calendar calendar;

    /**
     * Default constructor.
     */
    public CamCalendarInputField()
    {
        // Validation goes to the inner field whenever it exists. The superclass validator is used
        // only after dispose has cleared it.
        super(new DateFormatValidator());
        
        this.cif = new CamDateInputField();
        this.button = new JButton("..."); //$NON-NLS-1$

        setLayout(new BorderLayout());
        add(cif, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
        
        this.showCalendarListener = 
            new ShowCalendarListener();
        
        this.button.addActionListener(
            this.showCalendarListener);
        
        this.button.setMargin(
            new Insets(0, 3, 5, 0));
        
        this.button.setFocusPainted(false);

        final Insets in = new Insets(1, 0, 1, 0);
        this.cif.setMargin(in);
        this.cif.setHorizontalAlignment(SwingConstants.LEFT);
        this.cif.setOpaque(true);
        // The inner field has no border of its own, so only the composite's border is drawn.
        this.cif.setBorder(null);
        
        // for integration tests
        // set names of components
        this.button.setName(
            BUTTON_NAME);
        
        this.cif.setName(
            CIF_NAME);
    }

    /**
     * @see com.talriro.input.CamInputField#isValueValid()
     */
    @Override
    public boolean isValueValid()
    {
        // cif is null only after dispose.
        if (this.cif != null)
        {
            return this.cif.isValueValid();
        }
        else
        {
            return super.isValueValid();
        }
    }
    
    /**
     * @param aDate
     */
    public void setValue(Date aDate)
    {
        // Without a stored calendar the button listener writes a Date back.
        this.date = aDate;
        this.calendar = null;
        
        if (this.cif != null)
        {
            this.cif.setValue(aDate);
        }
    }

    /**
     * @param aCalendar
     */
    public void setValue(Calendar aCalendar)
    {
        // A stored calendar makes the button listener write a Calendar back.
        this.calendar = aCalendar;
        
        if (this.cif != null)
        {
            this.cif.setValue(aCalendar);
        }
    }
    
    /**
     * @param text
     */
    public void setText(String text)
    {
        if (this.cif != null)
        {
            this.cif.setText(text);
        }
    }
    
    /**
     * @return the text of the inner date field, which check and isValueValid validate
     */
    @Override
    public String getText()
    {
        return this.cif != null ? this.cif.getText() : super.getText();
    }

    /**
     * @see com.talriro.input.CamInputField#setEmptyIsValidState(boolean)
     */
    @Override
    public void setEmptyIsValidState(boolean newEmptyIsValidState)
    {
        if (this.cif != null)
        {
            this.cif.setEmptyIsValidState(newEmptyIsValidState);
        }
        super.setEmptyIsValidState(newEmptyIsValidState);
    }

    /**
     * @param b
     */
    @Override
    public void setEnabled(boolean b)
    {
        if (this.cif != null)
        {
            this.cif.setEnabled(b);
        }
        this.button.setEnabled(b);
        super.setEnabled(b);
    }

    
    /**
     * @param color
     */
    public void setBackground(Color color)
    {
        if (this.cif != null)
        {
            this.cif.setBackground(color);
        }
        super.setBackground(color);
    }

    
    /**
     * @param color
     */
    public void setForeground(Color color)
    {
        if (this.cif != null)
        {
            this.cif.setForeground(color);
        }
        super.setForeground(color);
    }

    /**
     * Set a validator for this date input field.
     * @param aValidator
     */
    public void setValidator(DateFormatValidator aValidator)
    {
        this.cif.setValidator(aValidator);
    }

    /**
     * @see com.talriro.input.CamInputField#setValue(com.talriro.input.CamValue)
     */
    void setValue(CamValue cv)
    {
    }


    /**
     * @return the current value of this field as date.
     */
    @Override
    public Object getValue()
    {
        // Returns null once disposed.
        return this.cif != null ? 
                this.cif.getValue() : null;
    }

    
    /**
     * @see com.talriro.input.CamInputField#canPaste(java.awt.datatransfer.Transferable)
     */
    @Override
    public String canPaste(Transferable content)
    {
        if (this.cif != null)
        {
            return this.cif.canPaste(
                content);
        }
        
        // Returns null once disposed.
        return null;
    }

    /**
     * @see com.talriro.input.CamInputField#validate(java.lang.String, boolean)
     */
    @Override
    public void validate(String s, boolean isStateCheck)
            throws InvalidValueException
    {
        // After dispose no validation happens and nothing is thrown.
        if (this.cif != null)
        {
            this.cif.validate(
                s, isStateCheck);
        }
    }
    
    
    /**
     * @see com.talriro.input.CamInputField#accept(com.talriro.input.visitors.IInputFieldVisitor)
     */
    @Override
    public void accept(IInputFieldVisitor editorVisitor)
    {
        // Visitors see this composite, not the inner date field.
        editorVisitor.visit(this);
    }

    
    /**
     * Inner class that implements <code>ActionListener</code> and
     * shows a calendar in a <code>DateInputDialog</code>.
     */
    private class ShowCalendarListener
        implements 
            ActionListener
    {
        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(
            ActionEvent e)
        {
            // The dialog opens at the date the field shows, or today when it is empty. Cancel
            // returns null and leaves the field as it is.
            final Object shown = getValue();
            final Date chosen = 
                DateInputDialog.getInputDialogValue(
                    CamCalendarInputField.this,
                    shown instanceof Calendar ? ((Calendar) shown).getTime() :
                        shown != null ? (Date) shown : new Date());
            
            // The dialog result is written back through setValue so that the inner field shows
            // it, as a Calendar when the field was last set with one.
            if (chosen != null && CamCalendarInputField.this.calendar != null)
            {
                final Calendar gc = new GregorianCalendar();
                gc.setTime(chosen);
                CamCalendarInputField.this.setValue(gc);
            }
            else if (chosen != null)
            {
                CamCalendarInputField.this.setValue(chosen);
            }
            
            // Inside a table, choosing a date ends cell editing so the table takes the new value.
            final TableCellEditor tce = 
                getTableCellEditor();
            
            if (tce != null)
            {
                tce.stopCellEditing();
            }
        }
    }
    
    
    /**
     * @see com.talriro.input.CamInputField#dispose()
     */
    @Override
    public void dispose()
    {
        // The listener is removed before the reference is dropped. The inner field is disposed
        // before the superclass.
        if (this.button != null)
        {
            this.button.removeActionListener(
                this.showCalendarListener);
        }
        this.button = null;
        
        if (this.cif != null)
        {
            this.cif.dispose();
        }
        this.cif = null;
        
        super.dispose();
    }
}
