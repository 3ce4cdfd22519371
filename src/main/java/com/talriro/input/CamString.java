/*
 * A String value with inclusive length limits. The constructor rejects null, negative or crossed
 * limits, and out-of-range lengths, and setValue repeats the length check against the stored
 * limits.
 */
package com.talriro.input;

public final class CamString extends CamValue {

	public CamString(String s) {
		this(s, 0, Integer.MAX_VALUE);
	}

	public CamString(String s, int maxLength) {
		this(s, 0, maxLength);
	}

	/**
	 * Java requires super first, so the null and limit checks run after the base value is set. For
	 * example, ("abcdef", 0, 5) throws ValueOutOfRangeException.
	 */
	public CamString(String s, int minLength, int maxLength) throws InvalidValueException {
		super(s, new Integer(minLength), new Integer(maxLength));
		if (s == null) {
			throw new IllegalArgumentException("Expected a String not null. Found null");
		}
		check(minLength, maxLength);
		if (s.length() < minLength || s.length() > maxLength) {
			throw new ValueOutOfRangeException("The text lenght = " + s.length(), new Integer(s.length()),
					new Integer(minLength), new Integer(maxLength));
		}
	}

	public void setValue(String s) {
		if (s == null) {
			throw new IllegalArgumentException("Expected a String not null. Found null");
		}

		// The limits are fixed at construction and unboxed from the base class's Object values.
		int min = (Integer) getMin();
		int max = (Integer) getMax();
		if (s.length() < min || s.length() > max) {
			throw new ValueOutOfRangeException("The text lenght = " + s.length(), new Integer(s.length()),
					new Integer(min), new Integer(max));
		}

		super.setValue(s);
	}

	public String stringValue() {
		return (String) getValue();
	}

	public int getMinLength() {
		return (Integer) getMin();
	}

	public int getMaxLength() {
		return (Integer) getMax();
	}

	/**
	 * For example, min 3 and max 2 fail the second test, while min -1 fails the first.
	 */
	private static void check(int min, int max) {
		if (min < 0 || max < 0) {
			throw new IllegalArgumentException("Expected min, max positive or zero. Found min = " + min + "max = " + max);
		}
		if (min > max) {
			throw new IllegalArgumentException("Expected min <= max. Found min = " + min + " max = " + max);
		}
	}

}
