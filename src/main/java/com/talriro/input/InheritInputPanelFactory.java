/*
 * Builds `InheritInputPanel` rows that share one `PanelMetrics`, label alignment and checkbox
 * setting, applies length or value bounds and the mandatory flag, and registers each field with an
 * optional validator. It also builds descriptor rows, bold separator labels and text area panels.
 * `create` stores the new panel's field and type in `comp` and `type`, and the private helpers
 * `applyRange` and `setMandatory` read them, so they only work right after `create` sets both.
 * `createValidator` must run before `create` for fields to be registered.
 */
package com.talriro.input;

import com.talriro.input.validators.DoubleRangeValidator;
import com.talriro.input.validators.IntegerRangeValidator;
import com.talriro.input.validators.StringLengthValidator;
import com.talriro.utility.Localization;
import com.talriro.utility.LocalizedMenuText;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class InheritInputPanelFactory {
	private PanelMetrics pm;
	/**
	 * Read once when the class loads, so a later `InputLocalization.setLocale` does not reach this
	 * factory.
	 */
	private static final Localization LOC = InputLocalization.getLocalization();
	/**
	 * Null until `createValidator`; while null, created fields are not registered.
	 */
	private CamInputFieldValidator validator = null;

	private int labelAlignment = SwingConstants.LEFT;
	private boolean checkbox = true;

	/**
	 * Scratch state written by each `create` call for the helpers that follow it.
	 */
	private int type = InheritInputPanel.TP_STRING;
	private JComponent comp;

	public InheritInputPanelFactory(PanelMetrics thePm) {
		pm = thePm;
	}


	/**
	 * -1 means "leave this bound as the field's validator has it".
	 */
	public InheritInputPanel create(int theType, String text) {
		return create(theType, text, "", -1, -1, false);
	}

	public InheritInputPanel create(int theType, String text, int max) {
		return create(theType, text, "", -1, max, false);
	}

	public InheritInputPanel create(int theType, String text, int min, int max) {
		return create(theType, text, "", min, max, false);
	}

	public InheritInputPanel create(int theType, String lbString, boolean mandatory) {
		return create(theType, lbString, "", -1, -1, mandatory);
	}

	public InheritInputPanel create(int theType, String text, int max, boolean mandatory) {
		return create(theType, text, "", -1, max, mandatory);
	}

	private static LocalizedMenuText getLocalizedText(String text) {
		// '\0' is not '+', so panels from this factory always get a mnemonic call and a label
		// linked to the field.
		return new LocalizedMenuText(text, '\0', text, text, 7);	
	}
	
	public InheritInputPanel create(int theType, String lbString, double min, double max) {
		return create(theType, lbString, "", min, max, false);
	}

	public InheritInputPanel create(int theType, String lbString, double min, double max, boolean mandatory) {
		return create(theType, lbString, "", min, max, mandatory);
	}
	
	public InheritInputPanel create(int theType, String lbString, String cbString, double min, double max, boolean mandatory) {
		// `comp` and `type` must be set before `applyRange` and `setMandatory`, which read them.
		InheritInputPanel p = new InheritInputPanel(getLocalizedText(lbString), getLocalizedText(cbString), pm, theType, isCheckbox());
		comp = p.getField();
		type = theType;
		applyRange(min, max);
		setMandatory(mandatory);
		p.setLabelAlignment(labelAlignment);
		// Combo panels are never registered, and the raw `lbString` is used as the name.
		if (validator != null && type != InheritInputPanel.TP_COMBO) {
			validator.add(comp, lbString);
		}
		return p;
	}
	
	/**
	 * A checkbox has no input field, so `mandatory` is ignored; a combo uses its editor's field.
	 * `mandatory`=false lets an empty value count as valid.
	 */
	private void setMandatory(boolean mandatory) {
		CamInputField cif = null;
		if (type != InheritInputPanel.TP_COMBO && type != InheritInputPanel.TP_CHECK) {
			cif = (CamInputField) comp;
		} 
		if (type == InheritInputPanel.TP_COMBO) {
			CamComboBoxInput comboInput = (CamComboBoxInput) comp;
			CamComboBoxEditor ccbe = (CamComboBoxEditor) comboInput.getEditor();
			cif = (CamInputField) ccbe.getEditorComponent();
		}
		if (cif != null)
			cif.setEmptyIsValidState(!mandatory);
	}
	
	/**
	 * -1.0 skips a bound, so a real bound of -1 cannot be set. `max` is applied first, then `min`,
	 * each keeping the other from the validator: for (5, 20), first (oldMin, 20), then (5, 20).
	 * `TP_CHECK` is ignored here, whereas the panel's `applyRange` throws.
	 */
	private void applyRange(double min, double max) {
		switch (type) {
		case InheritInputPanel.TP_INT:
			CamIntInputField ciif = (CamIntInputField) comp;
			IntegerRangeValidator intValidator = (IntegerRangeValidator) ciif.getValidator();
			if (max != -1.0) {
				intValidator.setMinMax(intValidator.getMin(), (int) max);
				ciif.setValidator(intValidator);
			}
			if (min != -1.0) {
				intValidator.setMinMax((int) min, intValidator.getMax());
				ciif.setValidator(intValidator);
			}
			break;
		case InheritInputPanel.TP_DOUBLE:
			CamDoubleInputField cdif = (CamDoubleInputField) comp;
			DoubleRangeValidator doubleValidator = (DoubleRangeValidator) cdif.getValidator();
			if (max != -1.0) {
				doubleValidator.setMinMax(doubleValidator.getMin(), max);
				cdif.setValidator(doubleValidator);
			}
			if (min != -1.0) {
				doubleValidator.setMinMax(min, doubleValidator.getMax());
				cdif.setValidator(doubleValidator);
			}
			break;
		case InheritInputPanel.TP_STRING:
		case InheritInputPanel.TP_EMAIL:
			CamStringInputField csif = (CamStringInputField) comp;
			StringLengthValidator stringValidator = (StringLengthValidator) csif.getValidator();
			if (max != -1.0) {
				stringValidator.setMinMax(stringValidator.getMin(), (int) max);
				csif.setValidator(stringValidator);
			}
			if (min != -1.0) {
				stringValidator.setMinMax((int) min, stringValidator.getMax());
				csif.setValidator(stringValidator);
			}
			break;
		case InheritInputPanel.TP_COMBO:
			CamComboBoxInput comboInput = (CamComboBoxInput) comp;
			CamComboBoxEditor ccbe = (CamComboBoxEditor) comboInput.getEditor();
			CamStringInputField cif = (CamStringInputField) ccbe.getEditorComponent();
			StringLengthValidator stringValidator2 = (StringLengthValidator) cif.getValidator();
			if (max != -1.0) {
				stringValidator2.setMinMax(stringValidator2.getMin(), (int) max);
			}
			if (min != -1.0) {
				stringValidator2.setMinMax((int) min, stringValidator2.getMax());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each key is localized and shown as a plain label in one three-part row.
	 */
	public JPanel createDescriptor(String text1, String text2, String text3) {
		String locText1 = LOC.getLabel(text1);
		String locText2 = LOC.getLabel(text2);
		String locText3 = LOC.getLabel(text3);
		JLabel l1 = new JLabel(locText1);
		JLabel l2 = new JLabel(locText2);
		JLabel l3 = new JLabel(locText3);
		TriplePanel p = new TriplePanel(pm);
		p.setComponents(l1, l2, l3);
		return p;
	}
	
	public JLabel createSeparator(String text) {
		String locText = LOC.getLabel(text);
		
		// Builds new insets on each call, with `pm.insets` above and below and none at the sides.
		JLabel l1 = new JLabel(locText){
			private static final long serialVersionUID = 0L;
			@Override
			public Insets getInsets() {
				return new Insets(pm.insets, 0, pm.insets, 0);
			}
		};
		
		l1.setFont(l1.getFont().deriveFont(Font.BOLD));
		return l1;
	}
	
	/**
	 * Returns the given `Insets` object itself on every call.
	 */
	public JLabel createSeparator(String text, final Insets i) {
		String locText = LOC.getLabel(text);
		
		JLabel l1 = new JLabel(locText){
			private static final long serialVersionUID = 0L;
			@Override
			public Insets getInsets() {
				return i;
			}
		};
		
		l1.setFont(l1.getFont().deriveFont(Font.BOLD));
		return l1;
	}
	
	public TextAreaPanel createTextAreaPanel(String label, int height) {
		return createTextAreaPanel(label, height, -1, false);
	}
	
	public TextAreaPanel createTextAreaPanel(String label, int height, int maxlen) {
		return createTextAreaPanel(label, height, maxlen, false);
	}
	
	/**
	 * Registered only when mandatory, under the localized label. With `maxlen` 200 and `mandatory`
	 * true, the range becomes 1..200; -1 leaves the range unset.
	 */
	public TextAreaPanel createTextAreaPanel(String label, int height, int maxlen, boolean mandatory) {
		String locLabel = LOC.getLabel(label);
		TextAreaPanel tap = new TextAreaPanel(locLabel, pm, height);
		tap.setEmptyIsValidState(!mandatory);
		if (validator != null && mandatory) {
			validator.add(tap.getTextArea(), locLabel);
		}
		if(maxlen!=-1) {
			tap.getTextArea().setRange(mandatory ? 1 : 0, maxlen);
		}
		return tap;
	}

	public void setLabelAlignment(int newLabelAlignment) {
		labelAlignment = newLabelAlignment;
	}

	public int getLabelAlignment() {
		return labelAlignment;
	} 

	public void setCheckbox(boolean newCheckbox) {
		checkbox = newCheckbox;
	}

	public boolean isCheckbox() {
		return checkbox;
	}
	
	/**
	 * Later `create` calls register their fields with this validator.
	 */
	public CamInputFieldValidator createValidator() {
		validator = new CamInputFieldValidator();
		return validator;
	}
	
	public void disposeValidator() {
		if (validator != null) {
			validator.dispose();
			validator = null;
		}
	}
}
