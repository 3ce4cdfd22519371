package com.talriro.input;

/**
 * Base of the value classes: a value together with the range it was created for. The subclasses
 * check the range; this class only holds the three objects.
 */
public abstract class CamValue {

	private Object value;
	private Object min;
	private Object max;

	protected CamValue(Object aValue, Object aMin, Object aMax) {
		value = aValue;
		min = aMin;
		max = aMax;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object newValue) {
		value = newValue;
	}

	public Object getMin() {
		return min;
	}

	public Object getMax() {
		return max;
	}
}
