/*
 * Contract for input fields that check their own value, with a setting for whether an empty field
 * counts as valid, plus undo and paste support.
 */
package com.talriro.input;

import java.awt.Color;
import java.awt.datatransfer.Transferable;

import javax.swing.undo.UndoManager;

public interface IValidatable {
	
	public final static Color INVALID_BACKGROUND = Color.yellow;

	/**
	 * Resolved once through InputLocalization, when the interface is initialized.
	 */
	public final static String MANDATORY_FIELD = 
		InputLocalization.getLocalization().getMessage("ivalidatable.empty", "Empty is not a valid state");
	
	boolean isValueValid();
	
	void check() throws InvalidValueException;
	
	void setEmptyIsValidState(boolean emptyIsValidState);
	
    boolean isEmptyIsValidState();
	
    void validate(String text, boolean isStateCheck) throws InvalidValueException;
  
    void stateChanged(String sText);
   
	void setLastText(String newLastText);
	
	UndoManager getUndoManager();
	
    String canPaste(Transferable t);
  
}
