/*
 * Tests the combo box with its validating editor, the collecting validator, InheritInputPanel, its
 * factory and a field used as a table cell editor. Fields are found in panels by name or class
 * with Swing.find, and text is replaced with retype. The validator tests check the exact
 * concatenated error text, one line per failing field in the order the fields were added.
 */
package com.talriro.input;

import static com.talriro.input.Swing.find;
import static com.talriro.input.Swing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Combo box, panels, their factory, the collecting validator and table editing.
 */
public class PanelsTest {

	/**
	 * type appends, so the old text is removed first.
	 */
	private static void retype(JTextComponent aField, String aText) {
		aField.selectAll();
		aField.replaceSelection("");
		type(aField, aText);
	}

	@Test
	public void comboValidatesTypedTextAndReadsBackTheSelection() {
		CamComboBoxInput combo = new CamComboBoxInput(new Object[] {"Red", "Green"});
		combo.setEditable(true);
		CamStringInputField editor = (CamStringInputField) combo.getEditor().getEditorComponent();
		// Editor text is limited to 5 characters, so typing "Purple" keeps "Purpl".
		editor.setRange(0, 5);
		combo.setSelectedItem("Green");
		assertEquals("Green", editor.getText());
		retype(editor, "Purple");
		// The editor's action event commits its text, "Purpl", as the selected item.
		editor.postActionEvent();
		assertEquals("Purpl", combo.getSelectedItem());
	}

	@Test
	public void validatorGivesOneMessagePerFailingField() {
		CamInputFieldValidator validator = new CamInputFieldValidator();
		CamStringInputField name = new CamStringInputField();
		name.setEmptyIsValidState(false);
		CamIntInputField age = new CamIntInputField(0, 10);
		CamDateInputField date = new CamDateInputField();
		CamStringInputField city = new CamStringInputField();
		validator.add(name, "Name");
		validator.add(age, "Age");
		validator.add(date, "Date");
		validator.add(city, "City");
		type(age, "15");
		type(date, "garbage");
		assertFalse(validator.validate());
		// City is empty but allowed, so it adds no line; each failing field adds one message by
		// kind of failure.
		assertEquals("Name: a value is required\nAge: the value is out of range\nDate: the value is not valid",
				validator.getConcatErrorText());

		type(name, "Ann");
		retype(age, "5");
		date.setValue(new Date());
		assertTrue(validator.validate());
	}

	@Test
	public void inheritPanelSwitchesBetweenInheritedAndOwnValue() {
		// Columns: panel type, inherited value, own value, text or item to enter (null means
		// click), and the own value expected afterwards, e.g. TP_CHECK goes from false to true by
		// one click.
		Object[][] cases = {
			{InheritInputPanel.TP_INT, 1, 2, "7", 7},
			{InheritInputPanel.TP_DOUBLE, 1.5, 2.5, "7.5", 7.5},
			{InheritInputPanel.TP_STRING, "in", "own", "mine", "mine"},
			{InheritInputPanel.TP_EMAIL, "a@b.de", "c@d.de", "e@f.de", "e@f.de"},
			{InheritInputPanel.TP_COMBO, "Red", "Green", "Blue", "Blue"},
			{InheritInputPanel.TP_CHECK, false, false, null, true},
		};
		for (Object[] c : cases) {
			int type = (Integer) c[0];
			InheritInputPanel panel = new InheritInputPanel("Label", new PanelMetrics(), type);
			if (type == InheritInputPanel.TP_COMBO) {
				// A non-editable JComboBox ignores setSelectedItem for an item not in its list, so
				// "Blue" is added first.
				panel.addInCombo("Blue");
			}
			// The panel starts on its own value, so its field can be edited and the first click of
			// the check box switches to the inherited value.
			panel.setData(c[1], c[2], false);
			JComponent field = find(panel, JComponent.class, InheritInputPanel.FIELD_NAME);
			if (field instanceof JTextComponent) {
				retype((JTextComponent) field, (String) c[3]);
			} else if (field instanceof JComboBox) {
				((JComboBox<?>) field).setSelectedItem(c[3]);
			} else {
				((AbstractButton) field).doClick();
			}
			AbstractButton inherit = find(panel, AbstractButton.class, InheritInputPanel.CHECKBOX_NAME);
			inherit.doClick();
			assertEquals(c[1], value(panel));
			assertFalse(field.isEnabled());
			// The second click returns to the own value, including what was entered, and enables
			// the field again.
			inherit.doClick();
			assertEquals(c[4], value(panel));
			assertTrue(field.isEnabled());
		}
	}

	/**
	 * String and e-mail panels fall to the default and read back through stringValue.
	 */
	private static Object value(InheritInputPanel aPanel) {
		switch (aPanel.getType()) {
		case InheritInputPanel.TP_INT:
			return aPanel.intValue();
		case InheritInputPanel.TP_DOUBLE:
			return aPanel.doubleValue();
		case InheritInputPanel.TP_COMBO:
			return aPanel.objValue();
		case InheritInputPanel.TP_CHECK:
			return aPanel.booleanValue();
		default:
			return aPanel.stringValue();
		}
	}

	@Test
	public void factoryAppliesRangesAndRegistersItsPanels() {
		InheritInputPanelFactory factory = new InheritInputPanelFactory(new PanelMetrics());
		CamInputFieldValidator validator = factory.createValidator();
		InheritInputPanel age = factory.create(InheritInputPanel.TP_INT, "Age", 0, 10, true);
		InheritInputPanel colour = factory.create(InheritInputPanel.TP_COMBO, "Colour", 5);
		TextAreaPanel notes = factory.createTextAreaPanel("ok", 80, 10, true);
		assertFalse(validator.validate());
		// Both required panels are empty; the combo is not required, and the key "ok" is shown
		// localized as "OK".
		assertEquals("Age: a value is required\nOK: a value is required", validator.getConcatErrorText());
		type(find(age, CamIntInputField.class, null), "15");
		notes.setText("text");
		assertFalse(validator.validate());
		// After 15 is typed into the 0 to 10 field and notes gets text, only Age is left failing.
		assertEquals("Age: the value is out of range", validator.getConcatErrorText());

		CamStringInputField editor =
				(CamStringInputField) find(colour, JComboBox.class, null).getEditor().getEditorComponent();
		// The factory's 5 limits the combo's editor just as setRange did in the first test.
		type(editor, "Purple");
		assertEquals("Purpl", editor.getText());
		assertEquals("OK", find(notes, JLabel.class, null).getText());

		JPanel descriptor = factory.createDescriptor("ok", "cancel", "own text");
		// The labels sit at indexes 0, 2 and 4; keys are localized, while text that is not a key
		// stays as given.
		assertEquals("OK", ((JLabel) descriptor.getComponent(0)).getText());
		assertEquals("Cancel", ((JLabel) descriptor.getComponent(2)).getText());
		assertEquals("own text", ((JLabel) descriptor.getComponent(4)).getText());
		JLabel separator = factory.createSeparator("close");
		assertEquals("Close", separator.getText());
		assertTrue(separator.getFont().isBold());
	}

	@Test
	public void fieldAsTableEditorStoresEachTypedValue() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] {{1}, {null}}, new Object[] {"n"});
		JTable table = new JTable(model);
		table.setAutoCreateRowSorter(true);
		// Sorting ascending puts the null row first, so view row 0 is model row 1.
		table.getRowSorter().toggleSortOrder(0);
		CamIntInputField field = new CamIntInputField();
		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(field));
		assertTrue(table.editCellAt(0, 0));
		type(field, "42");
		KeyEvent released = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_2, '2');
		for (KeyListener l : field.getKeyListeners()) {
			// The key release is passed straight to the field's listeners, and 42 reaches the
			// model while the cell is still being edited.
			l.keyReleased(released);
		}
		assertEquals(42, model.getValueAt(1, 0));
		// Model row 0 is untouched, so the edited view row was mapped to model row 1.
		assertEquals(1, model.getValueAt(0, 0));
	}
}
