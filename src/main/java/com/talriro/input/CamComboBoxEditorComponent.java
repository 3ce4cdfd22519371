/*
 * A string input field that calls setActionOnFocusLost(false) when constructed.
 */
package com.talriro.input;

public class CamComboBoxEditorComponent extends CamStringInputField {
	
	private static final long serialVersionUID = 1L;

	public CamComboBoxEditorComponent() {
		
		super();
		
		this.setActionOnFocusLost(false);
		
	}

}
