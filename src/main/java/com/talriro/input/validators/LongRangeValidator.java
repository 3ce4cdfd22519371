package com.talriro.input.validators;

import com.talriro.input.IValidatable;
import com.talriro.input.InvalidValueException;
import com.talriro.input.NotOptionalException;
import com.talriro.input.NotParsableException;
import com.talriro.input.TemporarilyInvalidValueException;
import com.talriro.input.ValueOutOfRangeException;

/**
 * Validates that the value is a long within the inclusive range [min, max].
 * @see DoubleRangeValidator
 */
public final class LongRangeValidator implements IValidator {

	/**
	 * One above Long.MIN_VALUE, so the default range excludes Long.MIN_VALUE.
	 */
	private long min = -Long.MAX_VALUE;
	private long max = Long.MAX_VALUE;
	private boolean emptyIsValidState = false;

	/**
	 * Inits the validator for the given range. <br>
	 * <br><b>Notice:</b> The range mustn't be reverted (min bigger than max).
	 * @param aMin lowest value in the range (included)
	 * @param aMax highest value in the range (included)
	 */
	public LongRangeValidator(final long aMin, final long aMax) {
		this(aMin, aMax, false);
	}
	
	public LongRangeValidator(final long aMin, final long aMax, 
								final boolean isEmptyIsValidState){
		check(aMin, aMax);
		min = aMin;
		max = aMax;
		emptyIsValidState = isEmptyIsValidState;
	}

	/**
	 * Sets whether empty string will be considered in validation as valid or not.
	 * @param isEmptyValidState true if empty is a valid state, false otherwise
	 * @see #isEmptyAValidState()
	 */
	@Override
	public void setEmptyAsValidState(boolean isEmptyValidState) {
		emptyIsValidState = isEmptyValidState;
	}
	@Override
	public boolean isEmptyAValidState() {
		return emptyIsValidState;
	}
	
	/**
	 * Checks if the the aValue is not empty and if it fits in
	 * the given range.
	 * If empty is a valid state and the given <tt>aValue</tt> is empty no checks performed.
	 * See {@link #setEmptyAsValidState(boolean)}.
	 * @exception TemporarilyInvalidValueException if the value is only a minus sign (-)
	 * and negative values are allowed.
	 * @exception InvalidValueException if the value is only a minus sign (-)
	 * and the minimum is positive.
	 * @exception NotOptionalException in the case you have to insert something
	 */
	@Override
	public void validate(final String aValue, final boolean checkState)
		throws InvalidValueException
	{
		if ((aValue == null) || (aValue.length() == 0)) {
			if (checkState && !emptyIsValidState) {
				throw new NotOptionalException(IValidatable.MANDATORY_FIELD);
			}
			return;
		}
		
		// A lone minus: permanent error with a positive minimum, temporary otherwise, since a
		// digit may still follow.
		if (MINUS.equals(aValue)) {
			if(min > 0) throw new InvalidValueException("A positive number doesn't start with minus (-).");
			else throw new TemporarilyInvalidValueException("A input that consists in minus (-) only is temporally invalid.");
		}

		long i;
		// Values outside the long range also fail here, as NotParsableException, even without a
		// state check.
		try { i = Long.parseLong(aValue);
		} catch (NumberFormatException nfe) {
			throw new NotParsableException(aValue);
		}
		if (checkState) {
			// The bounds go to the exception as Double; beyond 2^53 they may be rounded there,
			// while the comparison itself is exact.
			if ((i > max) || (i < min))
				throw new ValueOutOfRangeException(aValue, new Long(i), new Double(min), new Double(max));
		}
	}
 
	public long getMin() {
		return min;
	}
	
	public long getMax() {
		return max;
	}
	
	public void setMinMax(long aMin, long aMax) {
		check(aMin, aMax);
        min = aMin;
        max = aMax;
	}
	
	/**
	 * min == max is allowed and gives a single accepted value.
	 */
	private static void check(long aMin, long aMax) {
		if (aMin > aMax) {
			throw new IllegalArgumentException(
					"Expected min <= max, but min = " + 
					aMin + " max = " + aMax);
		}
	}

	/**
	 * Returns the range.
	 * 
	 * @return patterns of the form: [min, max] 
	 */
	@Override
	public String toString() {
		return "[" + min + ", " + max + "]";
			}
}
