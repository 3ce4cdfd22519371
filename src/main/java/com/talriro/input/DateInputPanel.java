package com.talriro.input;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;

/*****************************************************************************
 * DateInputPanel
 * The occurring stuff within this class regarding user actions is WYSIWYG, 
 * except a String-Input which must always be of data type  java.util.Date
 * and finally result in setting a Date-Object into the underlying Field.
 *
 * This class is highly adapted to the use of com.talriro.input.CamDateInputField.
 *
 * States are
 * 	1) No Flag
 * 	2) Flag as Now
 * 	3) Flag as 01-01-1970
 * 	4) Flag as other date after calendar-input
 *****************************************************************************/

public final class DateInputPanel extends TriplePanel {
	
	/** 
	 * <code>serialVersionUID</code> is used for serialisation.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Empty checkbox text used for setting the checkbox text very short
	 * and empty
	 */
	private static final String EMPTY_CHECKBOX_DESCR = "";

	/**
	 * Represents a UI-Date behavior on checking the flag
	 */
	public static final int DATE_UNCHANGED = 0;
	/**
	 * Represents a UI-Date behavior on checking the flag
	 */
	public static final int DATE_NOW = 1;
	/**
	 * Represents a UI-Date behavior on checking the flag
	 */
	public static final int DATE_START = 2;
	/**
	 * Represents a UI-Date behavior on external calendar activity
	 */
	public static final int DATE_CALENDAR_NEW = 4;

	/**
	 * Holds the field's own background while it is greyed; null otherwise.
	 */
	private Color color = null;
	private JLabel label = null;
	private CamDateInputField cdiField = null;
	private  DateButtonPanel buttonPanel = null;

	private boolean grayedWhenChecked = true;
	private boolean editableWhenChecked = false;
	
	/**
	 * The date restored when the checkbox is unchecked in DATE_NOW or DATE_START mode.
	 */
	private Date storeDate;
	private int dateWhenChecked = DATE_UNCHANGED;
	
	private boolean editable = true;
	
	/****************************
	 * Constructors
	 ****************************/

	/**
	 * Constructor
	 * @param description
	 *            - The description for the control
	 */

	public DateInputPanel(String description, PanelMetrics pm) {
		// This form hides the checkbox. A zero char means no mnemonic.
		this(description, EMPTY_CHECKBOX_DESCR , pm, DATE_UNCHANGED, true, (char)0, (char)0);
	}

	/**
	 * Constructor
	 * @param description
	 *            - The description for the control
	 * @param checkboxDescription
	 *            - The description for the control
	 */

	public DateInputPanel(String description, String checkboxDescription, PanelMetrics pm) {
		this(description, checkboxDescription, pm, DATE_UNCHANGED, false, (char)0, (char)0);
	}

	public DateInputPanel(String description, String checkboxDescription, PanelMetrics pm, int dateBehaviour){
		this(description, checkboxDescription, pm, dateBehaviour, false, (char)0, (char)0);
	}
	
	public DateInputPanel(String description, String checkboxDescription, PanelMetrics pm,
			int dateBehaviour, 
			char cMnemLabel, char cMnemCheckBox){
		this(description, checkboxDescription, pm, dateBehaviour, false, cMnemLabel, cMnemCheckBox);
	}
	
	public DateInputPanel(String description, PanelMetrics pm, int dateChecked, char cMnemLabel){
		this(description, EMPTY_CHECKBOX_DESCR, pm, dateChecked, true, cMnemLabel, (char)0);
	}

	/**
	 * Constructor
	 * @param description
	 *            - The description for the control
	 * @param checkboxDescription
	 *            - The description for the control
	 * @param dateBehaviour
	 *            - The flag for the former dates
	 * 	1) DATE_UNCHANGED
	 * 	2) DATE_NOW
	 * 	3) DATE_START
	 */

	public DateInputPanel(String description,
			String checkboxDescription, PanelMetrics pm,
			int dateBehaviour,
			boolean hideCheckBox, char cMnemLabel, char cMnemCheckBox) {
		super(pm);
		// A null or empty description creates no label, and getLabel then returns null.
		if (description != null && description.length() > 0) {
			label = new JLabel(description);
			label.setName(description);
			if(cMnemLabel != (char)0)
				label.setDisplayedMnemonic(cMnemLabel);
		}

		this.dateWhenChecked = dateBehaviour;
		
		if(hideCheckBox)
			buttonPanel = new DateButtonPanel(this);
		else buttonPanel = new DateButtonPanel(this, checkboxDescription, cMnemCheckBox);

		buttonPanel.validate();	
		buttonPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Events from the button panel are expected to come from its CamCheckBox.
				boolean selected = ((CamCheckBox) e.getSource()).isSelected();
				stateChanged(selected);
			}			
		});


		// Both patterns come from the default locale: short date with medium time, and short date
		// with short time.
		SimpleDateFormat df1 = (SimpleDateFormat)DateFormat.getDateTimeInstance(
				DateFormat.SHORT,
				DateFormat.MEDIUM
		);
		SimpleDateFormat df2 = (SimpleDateFormat)DateFormat.getDateTimeInstance(
				DateFormat.SHORT,
				DateFormat.SHORT
		);

		cdiField = new CamDateInputField(
				df1.toPattern(), 
				df2.toPattern()
		);  
		cdiField.setValue(new Date());

		if(label != null)
			label.setLabelFor(cdiField);

		setComponents(label, cdiField, buttonPanel);
	   	setNames();

		}

	public void setEmptyStateAsValid(boolean isEmptyStateValid) {
		if (cdiField != null)
			cdiField.setEmptyIsValidState(isEmptyStateValid);
	}

	/**
	 * Rebuilds both patterns from the current default locale. The value is read first so it
	 * survives the format change.
	 */
	public void setFormatLocale() {
		Date helpDate = (Date) cdiField.getValue();

		SimpleDateFormat df1 = (SimpleDateFormat)DateFormat.getDateTimeInstance(
				DateFormat.SHORT,
				DateFormat.MEDIUM
		);
		SimpleDateFormat df2 = (SimpleDateFormat)DateFormat.getDateTimeInstance(
				DateFormat.SHORT,
				DateFormat.SHORT
		);

		cdiField.setFormat(
				df1.toPattern(), 
				df2.toPattern()
		);
		if(helpDate != null)
			cdiField.setValue(helpDate);

	}

	/**
	 * Returns the label
	 *
	 * @return JLabel
	 */
	public JLabel getLabel() {
		return label;
	}

	/**
	 * Sets the horizontal alignment of the internal label component
	 *
	 */
	public void setLabelAlignment(int align) {
		// Fails when the panel was built without a description, since there is no label.
		label.setHorizontalAlignment(align);
	}

	public boolean isSelected() {
		return buttonPanel.isSelected();
	}

	public void setSelected(boolean bSelected) {
		buttonPanel.setSelected(bSelected);
	}

	/**
	 * Defines, if the field is grayed when the checkbox is checked.
	 * Default value is true.
	 * @param newGrayedWhenChecked - If the field is grayed when checked?.
	 */
	public void setGrayedWhenChecked(boolean newGrayedWhenChecked) {
		grayedWhenChecked = newGrayedWhenChecked;
	}

	/**
	 * Provides, if the field is grayed when the checkbox is checked.
	 * @return boolean - If the field is grayed when checked?.
	 */
	public boolean isGrayedWhenChecked() {
		return grayedWhenChecked;
	}

	/**
	 * Defines, if the field is editable when the checkbox is checked.
	 * Default value is false.
	 * @param newEditableWhenChecked - If the field is editable when checked?.
	 */
	public void setEditableWhenChecked(boolean newEditableWhenChecked) {
		editableWhenChecked = newEditableWhenChecked;
	}

	/**
	 * Provides, if the field is editable when the checkbox is checked.
	 * @return boolean - If the field is editable when checked?.
	 */
	public boolean isEditableWhenChecked() {
		return editableWhenChecked;
	}

	/**
	 * Activated when the state of the check-box gets changed.
	 * DATE_UNCHANGED
	 * DATE_NOW
	 * DATE_START
	 * 
	 * @param selected
	 */
	private void stateChanged(boolean selected) {
		// An editable field drops any saved colour first, so greying starts again from its real
		// background.
		if(editable){
			if(color != null){ 
				cdiField.setBackground(color);
			}
			color = null;
		}
		// The background is saved only once; while checked, the field takes the panel's
		// background.
		if(isGrayedWhenChecked()){
			if(selected){
				if(color == null){
					color = cdiField.getBackground();
				}
				cdiField.setBackground(this.getBackground());
			}
			else{
				if(color != null){
					cdiField.setBackground(color);
				}
				color = null;
			}
		}

		if(!isEditableWhenChecked()){
			cdiField.setEditable(!selected);
		}

		buttonPanel.setCalendarReadOnly(selected);

		// On check, the current valid value is kept as a copy (Date is mutable), or a fallback if
		// nothing is kept, and the field shows now or the epoch. On uncheck, the kept value comes
		// back. Field listeners are notified either way. DATE_UNCHANGED leaves the value alone.
		if(dateWhenChecked == DATE_NOW){
			if(selected){
				if(cdiField.isValueValid() && cdiField.getValue() != null)
					storeDate = (Date) ((Date) cdiField.getValue()).clone();
				else if(storeDate == null)
						storeDate = new Date();
				cdiField.setValue(new Date());

				cdiField.fireMyActionPerformed();
			}
			else{
				if(storeDate == null)
					cdiField.setValue(new Date());
				else{
					cdiField.setValue(storeDate);
				}
				cdiField.fireMyActionPerformed();
			}
		}
		else if(dateWhenChecked == DATE_START){
			if(selected){
				if(cdiField.isValueValid() && cdiField.getValue() != null)
					storeDate = (Date) ((Date) cdiField.getValue()).clone();
				else if(storeDate == null)
						storeDate = new Date(0L);
				
				cdiField.setValue(new Date(0L));
				cdiField.fireMyActionPerformed();
			}
			else{
				if(storeDate == null)
					cdiField.setValue(new Date(0L));
				else{
					cdiField.setValue(storeDate);
				}
				cdiField.fireMyActionPerformed();
			}
		}

		// A non-editable panel stays greyed whether checked or not. A checked field is greyed again
		// here, since setEditable and setValue above recolour it through its ColorStatus.
		if(isGrayedWhenChecked()){
		   	if(!editable || selected){
		   		if(color == null){
		   			color = cdiField.getBackground();
		   		}
		   		cdiField.setBackground(this.getBackground());
		   	}
		}
	}

	public Date getDate(){
		return (Date) cdiField.getValue();
	}

	/**
	 * This date also becomes the one restored on uncheck; null keeps the previous one.
	 */
	public void setDate(Date date){
		cdiField.setValue(date);
		if(date != null) storeDate = (Date) date.clone();
	}

	/**
	 * Null while checked or while the field holds no valid value.
	 */
	public Date dateValue(){
		if(buttonPanel.isSelected()) return null;
		if(!cdiField.isValueValid())
			return null;
		return (Date) cdiField.getValue();
	}

	public CamDateInputField getField(){
		return cdiField;
	}

	public DateButtonPanel getDateButtonPanel(){
		return buttonPanel;
	}

	/**
	 * Unlike setSelected, this also applies the greying, editability and date behaviour.
	 */
	public void setChecked(boolean checked){
		buttonPanel.setSelected(checked);
		stateChanged(checked);
	}

	/**
	 * @deprecated use isValueValid() instead
	 */
	@Deprecated
	public boolean isValid(){
		// Component.isValid reports layout validity, not the date.
		return super.isValid();
	}

	/**
	 * While checked the panel counts as valid, whatever the field holds.
	 */
	public boolean isValueValid(){
		if(buttonPanel.isSelected())
			return true;
		return cdiField.isValueValid();
	}

	public void setEditable(boolean isEditable){
		editable = isEditable;
		buttonPanel.setEnabled(isEditable);
		cdiField.setEnabled(isEditable);
		// Reapplied so colours and editability match the new state.
		stateChanged(buttonPanel.isSelected());
	}
	
	int getDateBehaviour(){
		return dateWhenChecked;
	}
	
	public void setInvalidBackground(Color newInvalidBackground) {
		cdiField.setInvalidBackground(newInvalidBackground);
		buttonPanel.setInvalidBackground(newInvalidBackground);
	}

	private void setNames() {
		if (cdiField != null)
			cdiField.setName("cdifField");
		if (buttonPanel != null)
			buttonPanel.setName("buttonPanel");
	}

	/**
	 * Release/disposes the whole panel component tree
	 *
	 */
	public void dispose(){
		// Afterwards, any method that uses the field or the button panel fails.
		removeAll();
		
		if(cdiField != null)
			cdiField.dispose();
		cdiField = null;
		
		if(buttonPanel != null)
			buttonPanel.dispose();
		buttonPanel = null;
	}
	
}
