package com.talriro.input;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Check box of the input panels; dispose releases the action listeners added to it.
 */
public class CamCheckBox extends JCheckBox {

	private static final long serialVersionUID = 1L;

	public CamCheckBox() {
		super();
	}

	public CamCheckBox(String text) {
		super(text);
	}

	public void dispose() {
		for (ActionListener l : getActionListeners()) {
			removeActionListener(l);
		}
	}
}
