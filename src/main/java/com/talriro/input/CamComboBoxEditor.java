package com.talriro.input;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

/**
 * Combo box editor whose editor component is a CamComboBoxEditorComponent, so typed text is
 * validated like in any CamStringInputField.
 */
public class CamComboBoxEditor implements ComboBoxEditor {

	private CamComboBoxEditorComponent editorComponent = new CamComboBoxEditorComponent();

	/**
	 * The item last set; getItem returns it while the text still shows it.
	 */
	private Object item;

	public Component getEditorComponent() {
		return editorComponent;
	}

	public void setItem(Object anItem) {
		item = anItem;
		editorComponent.setValue(anItem != null ? anItem.toString() : null);
	}

	public Object getItem() {
		String text = editorComponent.getValue();
		if (item != null && item.toString().equals(text)) {
			return item;
		}
		return text;
	}

	public void selectAll() {
		editorComponent.selectAll();
	}

	public void addActionListener(ActionListener l) {
		editorComponent.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		editorComponent.removeActionListener(l);
	}

	public void dispose() {
		editorComponent.dispose();
	}
}
