/*
 * Checks the input package's value handling without opening a window: visitors that set, validate
 * and clear each field type, range-checked value classes, the automatic decimal format, the
 * validators, and localization. assertThrows runs a Call and demands a RuntimeException of exactly
 * the given class, and assertRefused wraps one validate call in it. The localization test changes
 * a global locale and sets it to US afterwards, whatever it was before.
 */
package com.talriro.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import com.talriro.input.validators.DateFormatValidator;
import com.talriro.input.validators.DoubleRangeValidator;
import com.talriro.input.validators.IValidator;
import com.talriro.input.validators.IntegerRangeValidator;
import com.talriro.input.validators.LongRangeValidator;
import com.talriro.input.validators.StringLengthValidator;
import com.talriro.input.visitors.InputFieldClearValueVisitor;
import com.talriro.input.visitors.InputFieldSetValidatorVisitor;
import com.talriro.input.visitors.InputFieldSetValueVisitor;
import com.talriro.utility.Localization;

/**
 * Visitors, value classes, number format, validators and localization.
 */
public class ValuesTest {

	private interface Call {
		void run();
	}

	/**
	 * Classes are compared with equals, so a subclass of anExpected fails; the AssertionError from
	 * fail is an Error and escapes the catch.
	 */
	private static void assertThrows(Class<? extends RuntimeException> anExpected, Call aCall) {
		try {
			aCall.run();
			fail("nothing thrown");
		} catch (RuntimeException e) {
			assertEquals(anExpected, e.getClass());
		}
	}

	/**
	 * The tests below pass false for a value still being typed and true for a final check; "6"
	 * against -5 to 5, for one, passes the first and fails the second.
	 */
	private static void assertRefused(Class<? extends RuntimeException> anExpected, final IValidator aValidator,
			final String aValue, final boolean isStateCheck) {
		assertThrows(anExpected, new Call() {
			public void run() {
				aValidator.validate(aValue, isStateCheck);
			}
		});
	}

	@Test
	public void visitorsSetClearAndValidateEveryFieldType() {
		// One year after the epoch: 86,400,000 ms per day times 365.
		Date date = new Date(86400000L * 365);
		// Each row holds a field, a value for it and a validator, such as 5 against a range of 0
		// to 3, or "abc" against a length of at most 2, so the field must report its value
		// invalid.
		Object[][] cases = {
			{new CamIntInputField(), 5, new IntegerRangeValidator(0, 3)},
			{new CamLongInputField(), 5L, new LongRangeValidator(0, 3)},
			{new CamDoubleInputField(), 2.5, new DoubleRangeValidator(0, 1)},
			{new CamStringInputField(), "abc", new StringLengthValidator(0, 2)},
			{new CamDateInputField(), date, new DateFormatValidator("yyyy", "yyyy", true)},
			{new CamCalendarInputField(), date, new DateFormatValidator("yyyy", "yyyy", true)},
			{new CamInputFile(), new File("/tmp/a"), new StringLengthValidator(0, 2)},
		};
		for (Object[] c : cases) {
			CamInputField field = (CamInputField) c[0];
			// The value is set before the validator, so the validity check judges the stored
			// value.
			new InputFieldSetValueVisitor(c[1]).visit(field);
			assertEquals(c[1], field.getValue());
			new InputFieldSetValidatorVisitor((IValidator) c[2]).visit(field);
			assertFalse(field.isValueValid());
			new InputFieldClearValueVisitor().visit(field);
			assertEquals("", field.getText());
		}
	}

	@Test
	public void valuesOutOfTheirRangeAreRefused() {
		assertThrows(ValueOutOfRangeException.class, new Call() {
			public void run() {
				new CamInteger(11, 0, 10);
			}
		});
		assertThrows(ValueOutOfRangeException.class, new Call() {
			public void run() {
				new CamDouble(-0.5, 0, 1);
			}
		});
		// Lengths outside 2 to 4 are refused, and the failed setValue must leave "abc" in place.
		final CamString s = new CamString("abc", 2, 4);
		assertThrows(ValueOutOfRangeException.class, new Call() {
			public void run() {
				s.setValue("abcde");
			}
		});
		assertEquals("abc", s.stringValue());
	}

	@Test
	public void decimalFormatFollowsPrecisionAndMagnitude() {
		// Six significant digits: 123456.123456 keeps its six integer digits, while 12345678.9
		// needs eight and becomes 1.23457E07. With true, the mantissa is padded to full precision,
		// giving 1.00000E-03 rather than 1.0E-03.
		AutomaticDecimalFormat format = new AutomaticDecimalFormat(6, false);
		assertEquals("123456", format.formatDouble(123456.123456));
		assertEquals("3.14159", format.formatDouble(3.14159));
		assertEquals("1.0E-03", format.formatDouble(0.001));
		assertEquals("1.23457E07", format.formatDouble(12345678.9));
		assertEquals("1.00000E-03", new AutomaticDecimalFormat(6, true).formatDouble(0.001));
		assertEquals(Double.valueOf(1500), format.parseDouble2("1.5E3"));
		assertEquals(Double.valueOf(0.5), format.parseDouble2(".5"));
		for (final String bad : new String[] {"1,000", "1.2.3", "12abc", "1-2"}) {
			assertThrows(NotParsableException.class, new Call() {
				public void run() {
					format.parseDouble2(bad);
				}
			});
			assertThrows(NotParsableException.class, new Call() {
				@SuppressWarnings("deprecation")
				public void run() {
					format.parseDouble(bad);
				}
			});
		}
	}

	@Test
	public void lengthAndRangeValidatorsTellTypingFromChecking() {
		// While typing, a too-short "a" passes, but a too-long "abcde" fails at once; empty passes
		// the final check until setEmptyAsValidState(false).
		StringLengthValidator length = new StringLengthValidator(2, 4);
		length.validate("a", false);
		assertRefused(ValueOutOfRangeException.class, length, "a", true);
		assertRefused(ValueOutOfRangeException.class, length, "abcde", false);
		length.validate("", true);
		length.setEmptyAsValidState(false);
		assertRefused(NotOptionalException.class, length, "", true);

		IValidator[] numbers = {new IntegerRangeValidator(-5, 5), new LongRangeValidator(-5, 5),
				new DoubleRangeValidator(-5, 5)};
		// A lone "-" is only temporarily invalid when negatives are allowed; with a minimum of 1
		// it is plain InvalidValueException, since exact classes are compared.
		for (IValidator number : numbers) {
			assertRefused(TemporarilyInvalidValueException.class, number, "-", false);
			assertRefused(NotParsableException.class, number, "1x", false);
			number.validate("6", false);
			assertRefused(ValueOutOfRangeException.class, number, "6", true);
		}
		assertRefused(InvalidValueException.class, new IntegerRangeValidator(1, 5), "-", false);
		// Twenty digits exceed a long, and "1.5e" passes while typing as an unfinished exponent.
		assertRefused(NotParsableException.class, new LongRangeValidator(0, 5), "99999999999999999999", false);
		new DoubleRangeValidator(0, 10).validate("1.5e", false);
	}

	@Test
	public void dateValidatorIsExactOrTolerant() {
		// Tolerant parsing takes single-digit fields and the date-only pattern but not dashes;
		// exact parsing refuses "5.3.2020 7:08", yet both read "05.03.2020" as the same Date.
		DateFormatValidator tolerant = new DateFormatValidator("dd.MM.yyyy HH:mm", "dd.MM.yyyy", false);
		tolerant.validate("05.03.2020 07:08", true);
		tolerant.validate("5.3.2020 7:08", true);
		tolerant.validate("05.03.2020", true);
		assertRefused(NotParsableException.class, tolerant, "2020-03-05", true);
		DateFormatValidator exact = new DateFormatValidator("dd.MM.yyyy HH:mm", "dd.MM.yyyy", true);
		exact.validate("05.03.2020", true);
		assertRefused(NotParsableException.class, exact, "5.3.2020 7:08", true);
		assertEquals(exact.parse("05.03.2020"), tolerant.parse("05.03.2020"));
	}

	@Test
	public void localizationFollowsTheLocaleAndFallsBackToTheKey() {
		// The saved object must still answer "OK" after the change, while French falls back to
		// English for "cancel" and to the key itself for unknown keys.
		Localization before = InputLocalization.getLocalization();
		InputLocalization.setLocale(Locale.FRENCH);
		try {
			Localization french = InputLocalization.getLocalization();
			assertEquals("D'accord", french.getLabel("ok"));
			assertEquals("Cancel", french.getLabel("cancel"));
			assertEquals("no.such.key", french.getLabel("no.such.key"));
			assertEquals("default", french.getMessage("no.such.key", "default"));
			assertEquals("Name: a value is required",
					french.getFormattedMessage("inputfield.validator.mandatory", new Object[] {"Name"}));
			assertEquals("OK", before.getLabel("ok"));
		} finally {
			InputLocalization.setLocale(Locale.US);
		}
	}
}
