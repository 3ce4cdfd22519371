/*
 * A text field whose value is its text, kept within length limits by a StringLengthValidator given
 * to CamInputField. setRange swaps in a new validator and trims the text, and a CamString applies
 * its limits before its text. canPaste checks clipboard text against the maximum length.
 */
package com.talriro.input;

import com.talriro.input.validators.StringLengthValidator;
import com.talriro.input.visitors.IInputFieldVisitor;
import com.talriro.utility.Localization;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class CamStringInputField extends CamInputField {
	
	private static final long serialVersionUID = 1L;
	private static final Localization LOC = InputLocalization.getLocalization();

	
	public CamStringInputField() {
		this(0, Integer.MAX_VALUE);
	}
	
	public CamStringInputField(int min, int max) {
		super(new StringLengthValidator(min, max));
	}

	/**
	 * Replaces the validator, keeping its empty-is-valid state, then cuts the text to the new
	 * maximum, e.g. "abcdef" with max 3 becomes "abc". A negative max skips the cut.
	 */
	public void setRange(int newMin, int newMax) {
		StringLengthValidator stringValidator = new StringLengthValidator(newMin, newMax);
		// Carries the old validator's empty-is-valid setting over to the new one.
		stringValidator.setEmptyAsValidState(getValidator().isEmptyAValidState());
		setValidator(stringValidator);
		String currValue = getValue();
		if (newMax >= 0 && currValue.length() > newMax) {
			setValue(currValue.substring(0, newMax));
		}
	}
	
	public void setValidator(StringLengthValidator aValidator) {
		super.setValidator(aValidator);
	}
	
	public void setValue(String newValue) {
		super.setValue(newValue);
	}

	public void setValue(CamString camString) {
		if (camString == null) {
			setValue((String) null);
		} else {
			// The range is applied first so the value is checked under the CamString's own limits.
			setRange((Integer) camString.getMin(), (Integer) camString.getMax());
			setValue(camString.getValue());
		}
	}
	
	/**
	 * Package-level entry for any CamValue; types other than CamString throw
	 * IllegalArgumentException.
	 */
	void setValue(CamValue cv) {
		if (cv instanceof CamString) {
			setValue((CamString) cv);
		} else {
			throw new IllegalArgumentException("Expected CamString as argument");
		}
	}
	
	public void accept(IInputFieldVisitor editorVisitor) {
		editorVisitor.visit(this);
	}

	public String getValue() {
		return getText();
	}
	
	/**
	 * Returns null if the clipboard text fits the maximum, else a localized message; any
	 * exception, such as a non-string flavor, gives paste.data.inco.
	 */
	public String canPaste(Transferable content) {
		try {
			// getTransferData can't be done without this cast
			String dstData = ((String) content.getTransferData(DataFlavor.stringFlavor));
			StringLengthValidator validator = (StringLengthValidator) getValidator();
			if (dstData.length() <= validator.getMax()) {
				return null;
			} else {
				return LOC.getMessage("paste.too.long");
			}
		} catch (Exception e) {
			return LOC.getMessage("paste.data.inco");
		}
	}
	
	public void validate(String s, boolean checkState) throws InvalidValueException {
		getValidator().validate(s, checkState);
    }
	
	private boolean password; 
	
	/** @deprecated */
	@Deprecated
	protected String modifyString(String s) {
		// When password is set, returns one '*' per character; for example, "abc" becomes "***".
		if (password) {
			String sx = "";
			for (int i = 0; i < s.length(); i++) {
				sx = sx + '*';
			}
			return sx;
		}
		return s;
	}

	/** @deprecated */
	@Deprecated
	public void setPassword(boolean newPassword) {
		this.password = newPassword;
	}

	/** @deprecated */
	@Deprecated
	public boolean isPassword() {
		return password;
	}
	
}
