/*
 * Shows one labeled input row whose value is either an inherited value or the user's own value,
 * switched by an optional checkbox. The constructor builds one editor component chosen by the type
 * code, and every later method casts that component according to `type`. `setData` type-checks and
 * stores both values, then shows the one the checkbox selects. Clicking the checkbox runs
 * `StateListener` and then `stateChanged`, which captures the edited own value, swaps the shown
 * value and disables the editor while inheriting. The typed getters return the inherited value
 * when checked, and otherwise re-read the editor into `ownValue` first.
 */
package com.talriro.input;

import com.talriro.input.validators.DoubleRangeValidator;
import com.talriro.input.validators.IntegerRangeValidator;
import com.talriro.input.validators.StringLengthValidator;
import com.talriro.utility.CamVector;
import com.talriro.utility.LocalizedMenuText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.undo.UndoManager;

public final class InheritInputPanel extends TriplePanel implements IValidatable {	
	private static final long serialVersionUID = 1L;
	
	public static final String LABEL_NAME = "label";
	public static final String FIELD_NAME = "field";
	public static final String CHECKBOX_NAME = "checkbox";
	public static final int TP_INT = 0;
	public static final int TP_DOUBLE = 1;
	public static final int TP_STRING = 3;
	public static final int TP_COMBO = 4;
	public static final int TP_CHECK = 5;
	public static final int TP_EMAIL = 6;

	/**
	 * Picks the editor that is built and the casts every method uses. A code missing from the
	 * constructor's switch still gets a string field, but `check`, `setValue` and `updateOwnValue`
	 * throw for it.
	 */
	private int type = TP_STRING;

	private JLabel label;
	private CamCheckBox checkBox;
	private JComponent field;
	/**
	 * Shown while the checkbox is selected; it is only replaced by `setData`.
	 */
	private Object inheritedValue = null;
	/**
	 * The user's value, refreshed from the editor by `updateOwnValue` whenever it is read or the
	 * checkbox is ticked.
	 */
	private Object ownValue = null;
	/**
	 * Editor background saved when switching to the inherited value, so it can be put back; null
	 * when nothing is saved.
	 */
	private Color  color = null;
	/**
	 * Kept so that `dispose` can remove this same listener instance.
	 */
	private ActionListener stateListener;

	public InheritInputPanel(String text, PanelMetrics pm, int aType) {
		this(text, "", pm, aType, true);
	}

	public InheritInputPanel(String text, PanelMetrics pm, int aType, boolean hasCheckbox) {
		this(text, "", pm, aType, hasCheckbox);
	}

	/**
	 * Both strings get '+' as their mnemonic, which the main constructor treats as "no mnemonic",
	 * so panels built this way never link the label to the field.
	 */
	public InheritInputPanel(String text, String cbText, PanelMetrics pm, int aType, boolean hasCheckbox) {
		this(getLocalizedText(text, '+'), getLocalizedText(cbText, '+'), pm, aType, hasCheckbox);
	}

	/**
	 * With `hasCheckbox` false, `checkBox` stays null; every use null-checks it, and `isChecked`
	 * then reports false, so such a panel always shows its own value.
	 */
	public InheritInputPanel(LocalizedMenuText lmt, LocalizedMenuText cbLmt, PanelMetrics pm, int aType, boolean hasCheckbox) {
		super(pm);
		type = aType;
		label = new JLabel(lmt.getLabel());
		if(hasCheckbox) {
			checkBox = new CamCheckBox(cbLmt.getLabel());
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			stateListener = new StateListener();
			checkBox.addActionListener(stateListener);
		}
		switch (aType) {
		case TP_INT:
			field = new CamIntInputField();
			break;
		case TP_DOUBLE:
			field = new CamDoubleInputField();
			break;
		case TP_COMBO:
			field = new CamComboBoxInput();
			break;
		case TP_CHECK:
			field = new CamCheckBox();
			break;
		case TP_EMAIL: 
			field = new CamEmailInputField();
			break;
		default:
			field = new CamStringInputField();
		}
		char cMnem = lmt.getMnemonic();
		// '+' marks "no mnemonic"; only another character sets one and makes the label point at
		// the field.
		if (cMnem!='+') {
			label.setDisplayedMnemonic(cMnem);
			label.setLabelFor(field);
		}
		setComponents(label, field, checkBox);
		setNames();
	}
	
	private class StateListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Passes `doUpdate`=true so that text typed into the editor is saved into `ownValue`
			// before the inherited value overwrites it.
			boolean selected = ((CamCheckBox) e.getSource()).isSelected();
			stateChanged(selected, true);
		}		
	}
	
	private static LocalizedMenuText getLocalizedText(String text, char mnem) {
		return new LocalizedMenuText(text, mnem, text, text, 7);	
	}
	
	/**
	 * `check` runs before any field is assigned, so wrong-typed data throws and leaves the panel
	 * unchanged. `stateChanged` gets `doUpdate`=false so the previous editor content is not copied
	 * over the `ownValue` just set.
	 */
	public void setData(Object theInheritedValue, Object theOwnValue, boolean checked) {
		check(theInheritedValue, theOwnValue);
		inheritedValue = theInheritedValue;
		ownValue = theOwnValue;
		if (checkBox != null) {
			checkBox.setSelected(checked);
		}
		// Without a checkbox, `checked`=true first shows the inherited value here, but
		// `stateChanged` reads `isChecked()` as false and shows `ownValue` instead.
		setValue(checked ?inheritedValue : ownValue);
		stateChanged(checked, false);
	}
	
	/**
	 * Uses the same value for both sides, unchecked, so the panel starts on its own value.
	 */
	public void setData(Object theOwnValue) {
		setData(theOwnValue, theOwnValue, false);
	}

	/**
	 * For int, string, email and combo types, the bounds are truncated to int, so (1.9, 10.7)
	 * becomes (1, 10). `TP_CHECK` and unknown types throw.
	 */
	public void applyRange(double min, double max) {
		switch (type) {
		case TP_INT:
			CamIntInputField ciif = (CamIntInputField) field;
			IntegerRangeValidator intValidator = (IntegerRangeValidator) ciif.getValidator();
			intValidator.setMinMax((int) min, (int) max);
			ciif.setValidator(intValidator);
			break;
		case TP_DOUBLE:
			CamDoubleInputField cdif = (CamDoubleInputField) field;
			DoubleRangeValidator doubleValidator = (DoubleRangeValidator) cdif.getValidator();
			doubleValidator.setMinMax(min, max);
			cdif.setValidator(doubleValidator);
			break;
		case TP_STRING:
		case TP_EMAIL:
			CamStringInputField csif = (CamStringInputField) field;
			StringLengthValidator stringValidator = (StringLengthValidator) csif.getValidator();
			stringValidator.setMinMax((int) min, (int) max);
			csif.setValidator(stringValidator);
			break;
		case TP_COMBO:
			CamComboBoxInput comboInput = (CamComboBoxInput) field;
			CamComboBoxEditor ccbe = (CamComboBoxEditor) comboInput.getEditor();
			CamStringInputField cif = (CamStringInputField) ccbe.getEditorComponent();
			StringLengthValidator stringValidator2 = (StringLengthValidator) cif.getValidator();
			stringValidator2.setMinMax((int) min, (int) max);
			break;
		default:
			throw new IllegalStateException("Unknown type");
		}
	}

	public void setCheckBoxVisibility(boolean isVisible) {
		if (checkBox != null) {
			checkBox.setVisible(isVisible);
		}
	}
	
	/**
	 * A checkbox field has no empty state, so nothing changes for it. For a combo, the flag goes
	 * to the editor's text field.
	 */
	@Override
	public void setEmptyIsValidState(boolean isValid) {
		CamInputField cif = null;
		switch (type) {
		case TP_INT:
		case TP_DOUBLE:
		case TP_STRING:
		case TP_EMAIL:
			cif = (CamInputField) field;
			break;
		case TP_CHECK:
			break;
		case TP_COMBO:
			CamComboBoxInput comboInput = (CamComboBoxInput) field;
			CamComboBoxEditor ccbe = (CamComboBoxEditor) comboInput.getEditor();
			cif = (CamInputField) ccbe.getEditorComponent();
			break;
		default: 
			break;
		}
		if (cif != null) {
			cif.setEmptyIsValidState(isValid);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		boolean isEnabled = enabled;
		if (checkBox != null) {
			checkBox.setEnabled(isEnabled);
			isEnabled = isEnabled && !checkBox.isSelected();
		}
		field.setEnabled(isEnabled);
		if(field instanceof CamComboBoxInput) {
			CamComboBoxInput ccbi = (CamComboBoxInput) field;
			ccbi.getEditor().getEditorComponent().setEnabled(isEnabled);
		}
		revalidate();
	}
	
	@Override
	public boolean requestFocusInWindow() {
		return field.requestFocusInWindow();
	}	
	
	/**
	 * Any other field type, such as a checkbox, is left as it is.
	 */
	public void setEditable(boolean isEditable) {
		if (field instanceof JTextField)
			((JTextField) field).setEditable(isEditable);
		else if (field instanceof CamComboBoxInput) {
			CamComboBoxInput ccbi = (CamComboBoxInput) field;
			ccbi.setEditable(isEditable);
		}
	}

	public void addInCombo(Object o) {
		isAppropiateForComboType();
		if (o == null) {
			throw new IllegalArgumentException("Expected object not null. Found null!");
		}
		((CamComboBoxInput) field).addItem(o);
	}

	/**
	 * Replaces the whole model with one built from the vector's array, so items added before are
	 * dropped.
	 */
	public void addInCombo(CamVector<?> v) {
		isAppropiateForComboType();
		if (v == null) {
			throw new IllegalArgumentException("Expected object not null. Found null!");
		}
		((CamComboBoxInput) field).setModel(new DefaultComboBoxModel<>(v.toArray()));
	}

	public void clearCombo() {
		isAppropiateForComboType();
		((CamComboBoxInput) field).removeAllItems();
	}

	public ComboBoxModel getComboModel() {
		isAppropiateForComboType();
		return ((CamComboBoxInput) field).getModel();
	}

	public Object getItemAt(int idx) {
		isAppropiateForComboType();
		return ((CamComboBoxInput) field).getItemAt(idx);
	}

	public void addListenerToCombo(ActionListener al) {
		isAppropiateForComboType();
		((CamComboBoxInput) field).addActionListener(al);
	}

	public void removeListenerToCombo(ActionListener al) {
		isAppropiateForComboType();
		((CamComboBoxInput) field).removeActionListener(al);
	}

	/**
	 * Guards every combo method before its cast, so misuse gives an `IllegalStateException` naming
	 * the actual type code.
	 */
	private void isAppropiateForComboType() {
		if (type != TP_COMBO) {
			throw new IllegalStateException("This method is appropiate only for TP_COMBO type. This InheritinputPanel is " + type);
		}
	}

	public int getType() {
		return type;
	}

	/**
	 * Like the other typed getters: when checked, the stored inherited value is returned without
	 * reading the editor; otherwise the editor is read into `ownValue` first.
	 */
	public Integer intValue() {
		if (type != TP_INT)
			throw new IllegalStateException("Expected Integer type. This InheritInputPanel is " + type);
		if (isChecked()) {
			return (Integer) inheritedValue;
		}
		updateOwnValue();
		return (Integer) ownValue;
	}

	public Double doubleValue() {
		if (type != TP_DOUBLE) {
			throw new IllegalStateException("Expected Double type. This InheritInputPanel is " + type);
		}
		if (isChecked()) {
			return (Double) inheritedValue;
		}
		updateOwnValue();
		return (Double) ownValue;
	}
	
	/**
	 * No type guard: the field is cast directly.
	 */
	public AutomaticDecimalFormat getFormatForTypeDouble() {
		return ((CamDoubleInputField)field).getFormat();
	}

	public String stringValue() {
		if (type != TP_STRING && type != TP_EMAIL) {
			throw new IllegalStateException("Expected String type. This InheritInputPanel is " + type);
		}
		if (isChecked()) {
			return (String) inheritedValue;
		}
		updateOwnValue();
		return (String) ownValue;
	}

	public Boolean booleanValue() {
		if (type != TP_CHECK) {
			throw new IllegalStateException("Expected Boolean type. This InheritInputPanel is " + type);
		}
		if (isChecked()) {
			return (Boolean) inheritedValue;
		}
		updateOwnValue();
		return (Boolean) ownValue;
	}

	/**
	 * Combo counterpart of the typed getters, returning the selected item untyped.
	 */
	public Object objValue() {
		isAppropiateForComboType();
		if (isChecked()) {
			return inheritedValue;
		}
		updateOwnValue();
		return ownValue;
	}
	public void setLabelAlignment(int align) {
		label.setHorizontalAlignment(align);
	}

	public Dimension getLabelPreferredSize() {
		return label.getPreferredSize();
	}

	public void setMnemonic(char cMnem) {
		if (cMnem != '+') {
			label.setDisplayedMnemonic(cMnem);
			label.setLabelFor(field);
		}
	}

	/**
	 * Without a checkbox this is always false.
	 */
	public boolean isChecked() {
		return checkBox != null ? checkBox.isSelected() : false;
	}

	/**
	 * Null passes for every known type, and `TP_COMBO` accepts any object; an unknown code throws
	 * before any state changes.
	 */
	private void check(Object theInheritedValue, Object theOwnValue) {
		switch (type) {
		case TP_INT:
			if ((theInheritedValue != null && !(theInheritedValue instanceof Integer)) ||
					(theOwnValue != null && !(theOwnValue instanceof Integer))) {
				throw new IllegalArgumentException("Expected Integer data for type TP_INT");
			}
			break;
		case TP_DOUBLE:
			if ((theInheritedValue != null && !(theInheritedValue instanceof Double)) ||
					(theOwnValue != null && !(theOwnValue instanceof Double))) {
				throw new IllegalArgumentException("Expected Double data for type TP_DOUBLE");
			}
			break;
		case TP_COMBO:
			break;
		case TP_STRING:
		case TP_EMAIL:
			if ((theInheritedValue != null && !(theInheritedValue instanceof String)) ||
					(theOwnValue != null && !(theOwnValue instanceof String))) {
				throw new IllegalArgumentException("Expected String data for type TP_STRING");
			}
			break;
		case TP_CHECK:
			if ((theInheritedValue != null && !(theInheritedValue instanceof Boolean)) ||
					(theOwnValue != null && !(theOwnValue instanceof Boolean))) {
				throw new IllegalArgumentException("Expected Boolean data for type TP_CHECK");
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown type");
		}
	}

	/**
	 * For `TP_CHECK`, null shows as unselected.
	 */
	private void setValue(Object value) {
		switch (type) {
		case TP_INT:
			((CamIntInputField) field).setValue((Integer) value);
			break;
		case TP_DOUBLE:
			((CamDoubleInputField) field).setValue((Double) value);
			break;
		case TP_COMBO:
			((CamComboBoxInput) field).setSelectedItem(value);
			break;
		case TP_STRING:
			((CamStringInputField) field).setValue((String) value);
			break;
		case TP_EMAIL: 
			((CamEmailInputField) field).setValue((String) value);
			break;
		case TP_CHECK:
			((CamCheckBox) field).setSelected((value != null) ? ((Boolean) value).booleanValue() : false);
			break;
		default:
			throw new IllegalArgumentException("Unknown type");
		}
	}

	/**
	 * A null from the editor keeps the previous `ownValue` (int, double, combo). An empty string
	 * replaces it only when empty is valid (string) and never for email. A checkbox is always
	 * stored.
	 */
	private void updateOwnValue() {
		Object localValue = null;
		switch (type) {
		case TP_INT:
			localValue = ((CamIntInputField)field).getValue();
			if(localValue!=null) {
				ownValue = localValue;
			}
			break;
		case TP_DOUBLE:
			localValue = ((CamDoubleInputField)field).getValue();
			if(localValue!=null) {
				ownValue = localValue;
			}
			break;
		case TP_COMBO:
			localValue = ((CamComboBoxInput)field).getSelectedItem();
			if (localValue!=null) {
				ownValue = localValue;
			}
			break;
		case TP_STRING:
			localValue = ((CamStringInputField)field).getValue();
			if(!"".equals(localValue) || ((CamStringInputField)field).isEmptyIsValidState()) {
				ownValue = localValue;
			}
			break;
		case TP_EMAIL: 
			localValue = ((CamEmailInputField)field).getValue();
			if(!"".equals(localValue)) {
				ownValue = localValue;
			}
			break;
		case TP_CHECK:
			localValue =  Boolean.valueOf(((CamCheckBox) field).isSelected());
			ownValue = localValue;
			break;
		default:
			throw new IllegalStateException("Not known type");
		}
	}
	
	/**
	 * `doUpdate` is true only for user clicks; `setData` passes false so that its freshly stored
	 * own value survives.
	 */
	private void stateChanged(boolean isSelected, boolean doUpdate) {
		boolean selected = isSelected;
		if (checkBox != null) {
			checkBox.setSelected(selected);
		}
		// Re-read so that a panel without a checkbox counts as unselected whatever was passed in.
		selected = isChecked();
		if (selected) {
			if (doUpdate)
				updateOwnValue();
			setValue(inheritedValue);
			if (!(field instanceof CamComboBoxInput)) {
				// Saved only when nothing is saved yet, so selecting twice does not record the
				// panel background as the original.
				if(color==null && field instanceof CamInputField ){
				color = ((CamInputField) field).getBackground();
				}
				field.setBackground(getBackground());
			}	
		} else { 
			setValue(ownValue);
			if (!(field instanceof CamComboBoxInput)) {
				if(field instanceof CamInputField ){
					color = ((CamInputField) field).getBackground();
				}
				if(color!=null){
					field.setBackground(color);
				}	
				color = null;
			}
		}
		// The editor is disabled exactly while the inherited value is shown.
		if (field instanceof JTextField) {
			((JTextField) field).setEnabled(!selected);
		} else if (field instanceof JComboBox) {
			((JComboBox) field).setEnabled(!selected);
		} else if (field instanceof JCheckBox) {
			((JCheckBox) field).setEnabled(!selected);
		}
	}
	JLabel getLabel() {
		return label;
	}

	JComponent getField() {
		return field;
	}

	CamCheckBox getCheckBox() {
		return checkBox;
	}

	/**
	 * Null for every non-combo field.
	 */
	JComboBox getComboBox() {
		if (field instanceof JComboBox)
			return ((JComboBox) field);
		else
			return null;
	}
	
	@Override
	@Deprecated
	public boolean isValid() {
		return super.isValid();
	}
	
	/**
	 * A field that is not a `CamInputField` always reports valid.
	 */
	public boolean isValueValid() {
		if (field instanceof CamInputField) {
			return ((CamInputField) field).isValueValid();
		}
		return true;
	}
	
	public void check() throws InvalidValueException {
		if (field instanceof CamInputField) {
			((CamInputField) field).check();
		}
	}
	
	/**
	 * Likewise true for a field that is not a `CamInputField`.
	 */
	public boolean isEmptyIsValidState() {
		if (field instanceof CamInputField) {
			return ((CamInputField) field).isEmptyIsValidState();
		}
		return true;
	}

	public void setNames() {
		if (label != null)
			label.setName(LABEL_NAME);
		if (field != null)
			field.setName(FIELD_NAME);
		if (checkBox != null)
			checkBox.setName(CHECKBOX_NAME);
	}
	
	/**
	 * These interface methods do nothing here; value checks go through `isValueValid` and `check`,
	 * which delegate to the field.
	 */
	@Override
	public void validate(String text, boolean isStateCheck) throws InvalidValueException {}

	@Override
	public void setLastText(String newLastText) {}
	
	@Override
	public void stateChanged(String text) { }
	
	@Override
	public UndoManager getUndoManager() {
		return null;
	}
	
	@Override
	public String canPaste(Transferable content) {
		return null;
	}
	
	/**
	 * The listener is removed before `checkBox` is nulled. Afterwards `field` is null, so any
	 * method that touches it fails.
	 */
	public void dispose() {
		removeAll();
		if (checkBox != null) {
			checkBox.removeActionListener(stateListener);
		}
		checkBox = null;
		if(field instanceof CamInputField) {
			((CamInputField)field).dispose();
		}
		field = null;
	}
}
