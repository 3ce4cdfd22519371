/*
 * Tests each field kind by typing through Swing.type or setting values, then reading getValue,
 * check and isValueValid. Text beyond a field's maximum length or characters the field does not
 * accept are dropped while typing. Values that pass typing but break the range or required rule
 * are found only by check, which throws a specific InvalidValueException subclass. Some fields
 * also take the invalid background colour.
 */
package com.talriro.input;

import static com.talriro.input.Swing.find;
import static com.talriro.input.Swing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Typing, checking and setting values in each kind of field.
 */
public class FieldsTest {

	private static void clear(JTextComponent aField) {
		aField.selectAll();
		aField.replaceSelection("");
	}

	/**
	 * The exception class must match exactly, not a subclass, and isValueValid must agree by
	 * returning false.
	 */
	private static void assertCheckFails(IValidatable aField, Class<? extends InvalidValueException> anExpected) {
		try {
			aField.check();
			fail("check passed");
		} catch (InvalidValueException e) {
			assertEquals(anExpected, e.getClass());
		}
		assertFalse(aField.isValueValid());
	}

	@Test
	public void stringFieldRefusesTooLongAndChecksTooShort() {
		CamStringInputField field = new CamStringInputField(2, 5);
		type(field, "a");
		assertCheckFails(field, ValueOutOfRangeException.class);
		// Range 2 to 5: "a" followed by "bcdefg" is cut to "abcde", which then passes check.
		type(field, "bcdefg");
		assertEquals("abcde", field.getText());
		field.check();

		field.setEmptyIsValidState(false);
		// The CamString brings its own range 1 to 3, so "w" cannot be added to "xyz".
		field.setValue(new CamString("xyz", 1, 3));
		type(field, "w");
		assertEquals("xyz", field.getValue());
		clear(field);
		// With empty not valid, an empty field fails as not optional rather than out of range.
		assertCheckFails(field, NotOptionalException.class);
	}

	@Test
	public void intFieldTakesOnlyIntegersAndColoursOutOfRange() {
		CamIntInputField field = new CamIntInputField(0, 10);
		// The letter is dropped, leaving 12, which is above the maximum 10 and colours the field.
		type(field, "1a2");
		assertEquals(Integer.valueOf(12), field.getValue());
		assertCheckFails(field, ValueOutOfRangeException.class);
		assertEquals(IValidatable.INVALID_BACKGROUND, field.getBackground());

		// The CamInteger's range 0 to 100 replaces 0 to 10, so 50 is valid and the colour is
		// reset; 101 then fails.
		field.setValue(new CamInteger(50, 0, 100));
		assertTrue(field.isValueValid());
		assertNotEquals(IValidatable.INVALID_BACKGROUND, field.getBackground());
		clear(field);
		type(field, "101");
		assertFalse(field.isValueValid());
	}

	@Test
	public void longFieldTakesOnlyLongsAndColoursOutOfRange() {
		CamLongInputField field = new CamLongInputField(0, 5000000000L);
		// 3000000000 is beyond int range but fits the long field and its maximum of 5000000000.
		type(field, "3x000000000");
		assertEquals(Long.valueOf(3000000000L), field.getValue());
		assertTrue(field.isValueValid());
		// Appending "0" gives 30000000000, above the maximum.
		type(field, "0");
		assertCheckFails(field, ValueOutOfRangeException.class);
		assertEquals(IValidatable.INVALID_BACKGROUND, field.getBackground());
	}

	@Test
	public void doubleFieldShowsPrecisionAndChecksRange() {
		CamDoubleInputField field = new CamDoubleInputField(0, 10, 3);
		// With 3 as the third constructor argument, 3.14159 is shown as "3.14".
		field.setValue(3.14159);
		assertEquals("3.14", field.getText());
		clear(field);
		type(field, "2.5x");
		assertEquals(Double.valueOf(2.5), field.getValue());
		clear(field);
		type(field, "12");
		assertCheckFails(field, ValueOutOfRangeException.class);

		field.setValue(new CamDouble(50.1234, 0, 100));
		assertTrue(field.isValueValid());
		// The value keeps all of 50.1234, whatever the text shows.
		assertEquals(Double.valueOf(50.1234), field.getValue());
	}

	@Test
	public void dateFieldReadsTypedDateAsDateOrCalendar() {
		CamDateInputField field = new CamDateInputField();
		Date date = new GregorianCalendar(2016, Calendar.JANUARY, 2, 3, 4, 5).getTime();
		type(field, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(date));
		assertEquals(date, field.getValue());

		Calendar calendar = new GregorianCalendar(2020, Calendar.MARCH, 4, 5, 6, 7);
		// A value set as a Calendar reads back as a Calendar.
		field.setValue(calendar);
		assertEquals(calendar.getTime(), ((Calendar) field.getValue()).getTime());

		clear(field);
		type(field, "garbage");
		assertCheckFails(field, NotParsableException.class);
	}

	@Test
	public void emailFieldChecksAddresses() {
		CamEmailInputField field = new CamEmailInputField();
		// Two addresses separated by a comma and a space count as one valid value.
		type(field, "a.b@c.de, x_y@z.org");
		assertTrue(field.isValueValid());
		// A doubled "@", a doubled dot and a trailing dot each fail as not parsable.
		for (String bad : new String[] {"a@@c.de", "a@c..de", "a@c.de."}) {
			field.setValue(bad);
			assertCheckFails(field, NotParsableException.class);
		}
		clear(field);
		// "!" is refused while typing, so only "ab" is left.
		type(field, "a!b");
		assertEquals("ab", field.getText());
	}

	@Test
	public void passwordFieldKeepsItsLengthLimits() {
		CamPasswordInputField field = new CamPasswordInputField(3, 6);
		type(field, "ab");
		assertCheckFails(field, ValueOutOfRangeException.class);
		// "ab" plus "cdefgh" is cut at the maximum of 6.
		type(field, "cdefgh");
		assertEquals("abcdef", field.getValue());
		field.setEmptyIsValidState(false);
		// Lowering the maximum to 4 shortens the existing value to "abcd".
		field.setRange(0, 4);
		assertEquals("abcd", field.getValue());
		clear(field);
		assertCheckFails(field, NotOptionalException.class);
	}

	@Test
	public void textAreaCutsLongTextAndRefusesMandatoryEmpty() {
		TextAreaPanel panel = new TextAreaPanel("Notes", new PanelMetrics(), 80);
		panel.setRange(2, 4);
		// After setRange(2, 4) the empty text area fails as not optional.
		assertCheckFails(panel, NotOptionalException.class);
		CamTextArea area = find(panel, CamTextArea.class, null);
		type(area, "a");
		assertCheckFails(panel, ValueOutOfRangeException.class);
		type(area, "bcdef");
		// "a" plus "bcdef" is cut at 4 characters.
		assertEquals("abcd", panel.getText());
		assertTrue(panel.isValueValid());
		clear(area);
		assertEquals(IValidatable.INVALID_BACKGROUND, area.getBackground());
	}

	@Test
	public void fileFieldChecksTheTypedPath() {
		CamInputFile field = new CamInputFile();
		File file = new File("/tmp/notes.txt");
		field.setValue(file);
		assertEquals(file, field.getValue());

		// The range applies to the length of the typed path.
		field.setRange(5, 10);
		CamStringInputField path = find(field, CamStringInputField.class, CamInputFile.CSIF_PATH_NAME);
		clear(path);
		field.setEmptyIsValidState(false);
		assertCheckFails(field, NotOptionalException.class);
		type(path, "ab");
		assertCheckFails(field, ValueOutOfRangeException.class);
		type(path, "cdefghijk");
		// "ab" plus "cdefghijk" is cut at 10 characters, and the value is a File of that path.
		assertEquals(new File("abcdefghij"), field.getValue());
		assertTrue(field.isValueValid());
	}
}
