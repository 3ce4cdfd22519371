package com.talriro.utility;

/**
 * The label and mnemonic of a menu entry or a labelled control.
 */
public class LocalizedMenuText {

	private String label;
	private char mnemonic;

	/**
	 * Only the label and the mnemonic are kept; the tooltip, description and mnemonic index
	 * are not read by this library.
	 */
	public LocalizedMenuText(String aLabel, char aMnemonic, String aToolTip, String aDescription, int aMnemonicIndex) {
		label = aLabel;
		mnemonic = aMnemonic;
	}

	public String getLabel() {
		return label;
	}

	public char getMnemonic() {
		return mnemonic;
	}
}
