/*
 * Holds an integer value with its allowed minimum and maximum, handing all three to CamValue and
 * then checking them. The two int constructors box their arguments and lead to the Integer
 * constructor, which replaces a null bound with the matching Integer extreme and rejects a null
 * value, reversed bounds or a value outside the bounds. The accessors cast the stored objects back
 * to Integer.
 */
package com.talriro.input;

/**
 * Value-class for an integer.
 */
public final class CamInteger extends CamValue {

	public CamInteger(int value) throws InvalidValueException {
		// Using the full int range means the range check can never fail here.
		this(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	
	public CamInteger(int value, int min, int max) throws InvalidValueException, ValueOutOfRangeException {
		this(new Integer(value), new Integer(min), new Integer(max));
	}

	/**
	 * @param value - mandatory
	 * @param min - if null, the value is set to Integer.MIN_VALUE
	 * @param max - if null, the value is set to Integer.MAX_VALUE
	 * @throws InvalidValueException
	 * @throws ValueOutOfRangeException
	 */
	public CamInteger(Integer value, Integer min, Integer max) throws InvalidValueException, ValueOutOfRangeException {
		// The superclass call must come first, so the checks below run after the values are
		// stored; checkMin and checkMax turn null bounds into Integer.MIN_VALUE and
		// Integer.MAX_VALUE.
		super(value, checkMin(min), checkMax(max));
		
		if(value == null) {
			throw new IllegalArgumentException("Expected value not null. Found null.");
		}
		
		// For example min 4 with max 2 throws here, before the range check.
		if(min != null && max != null && min.intValue() > max.intValue()) {
			throw new IllegalArgumentException("Expected min <= max, min = " + min + " max = " + max);
		}
		
		// && binds tighter than ||, so each bound is tested only when given: value 5 with min 1
		// and max 3 fails the max test.
		if(min != null && value.intValue() < min.intValue() || max != null && value.intValue() > max.intValue()) {
			throw new ValueOutOfRangeException("Expected min <= i <= max", value, min, max);
		}
	}
	
	public void setValue(Integer newValue) {
		super.setValue(newValue);
	}
	
		public int intValue() {
			Integer value = (Integer) getValue();
			// A null stored value reads as 0.
			return value != null ? value.intValue() : 0;
		}

		public Integer integerValue() {
			return (Integer) getValue();
		}

	/**
	 * @see CamValue#getMin()
	 */
	public int getMinValue() {
		return ((Integer) getMin()).intValue();
	}

	/**
	 * @see CamValue#getMax()
	 */
	public int getMaxValue() {
		return ((Integer) getMax()).intValue();		
	}

	private static Integer checkMin(Integer min) {
		return min == null ? Integer.valueOf(Integer.MIN_VALUE) : min;
	}
	
	private static Integer checkMax(Integer max) {
		return max == null ? Integer.valueOf(Integer.MAX_VALUE) : max;
	}

    
}
