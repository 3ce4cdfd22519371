package com.talriro.input;

import com.talriro.input.validators.IntegerRangeValidator;
import com.talriro.input.visitors.IInputFieldVisitor;
import com.talriro.utility.Localization;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Input field widget for integer data.
 */
public class CamIntInputField extends CamInputField {
	private static final long serialVersionUID = 1L;
	
	private static final Localization LOC = InputLocalization.getLocalization();
	public static final int DEFAULT_VALUE = 0;

	/**
	 * Constructor that takes all integer values.
	 */
	public CamIntInputField() {
		this(Integer.MIN_VALUE, Integer.MAX_VALUE, false);
	}

	/**
	 * Constructor that takes the maximum and the minimum value.
	 * @param min minimum valid value
	 * @param max maximum valid value
	 */
	public CamIntInputField(int min, int max) {
		this(min, max, false);
	}

	/**
	 * Constructor that takes maximum and the minimum value.
	 * The empty state will be set according to the parameter.
	 * @param min minimum valid value
	 * @param max maximum valid value
	 * @param emptyStateValid flag, indicating if the empty string is a valid integer
	 */
	public CamIntInputField(int min, int max, boolean emptyStateValid) {
		super(new IntegerRangeValidator(min, max, emptyStateValid));
		// The validator already received the flag. This call also stores it in the field and
		// refreshes the colours.
		setEmptyIsValidState(emptyStateValid);
	}

	/**
	 * Sets a new valid range.
	 * @param newMin
	 * @param newMax
	 */
	public void setRange(int newMin, int newMax) {
		// Assumes the validator is still an IntegerRangeValidator. It is changed in place and then
		// set again so the colour state is recomputed.
		IntegerRangeValidator intValidator = (IntegerRangeValidator) getValidator();
		intValidator.setMinMax(newMin,newMax);
		setValidator(intValidator);
	}

	/**
	 * Customizing of validation
	 * @param aValidator Validator
	 */
	public void setValidator(IntegerRangeValidator aValidator) {
		super.setValidator(aValidator);
	}
	
	public void setValue(Integer newValue) {
		super.setValue(newValue);
	}
	
	public void setValue(int value) {
		setValue(new Integer(value));
	}
	
	public void setValue(CamInteger camInteger) {
		if (camInteger == null) {
			setValue((Integer) null);
		} else {
			// The range is applied before the value, so the new value is checked against the new
			// bounds.
			setRange((Integer) camInteger.getMin(), (Integer) camInteger.getMax());
			setValue(camInteger.getValue());
		}
	}
	
	/**
	 * Allows to use this with a CamInteger value object.
	 * @param camValue
	 */
	void setValue(CamValue camValue) {
		if (camValue instanceof CamInteger) {
			setValue((CamInteger) camValue);
		} else {
			// Any other CamValue is rejected, null included, since instanceof is false for null.
			throw new IllegalArgumentException("Expected CamInteger as argument");
		}
	}

	public void accept(IInputFieldVisitor editorVisitor) {
		editorVisitor.visit(this);
	}

	/**
	 * Returns the contained value of the widget (Integer).
	 * @return the element dependent representation
	 */
	public Integer getValue() {
		String text = getText();
		// Empty text gives null. intValue() maps that to DEFAULT_VALUE, which is 0.
		if (text.length() == 0) {
			return null;
		}
		
		try {
			// Text that passed the validator but does not parse, such as a lone "-", yields null.
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			// this should not happen...
			return null;
		}
	}

	public int intValue() {
		Integer value = getValue();
		return value == null ? DEFAULT_VALUE : value.intValue();
	}
	
	/**
	 * Checks if content can be parsed as an integer.
	 * @param content 	The content to be checked.
	 * @return 		<code>null</code> on success,
	 * 			  		else reason  <code>String</code>.
	 */
	public String canPaste(Transferable content) {
		try {
			String dstData = (String) content.getTransferData(DataFlavor.stringFlavor);
			// The whole clipboard text must parse, so "12 " with a trailing space is refused. The
			// range is not checked here, so "999" passes even with a maximum of 10.
			Integer.valueOf(dstData);
			return null;
		} catch (Exception e) {
			/* nothing to do. The method runs forward */
		}
		// Error at conversion
		return LOC.getMessage("paste.data.inco");
	}

	public void validate(String text, boolean checkState) throws InvalidValueException {
		getValidator().validate(text, checkState);
	}
}
