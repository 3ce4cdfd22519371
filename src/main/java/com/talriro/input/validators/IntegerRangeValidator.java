package com.talriro.input.validators;

import com.talriro.input.IValidatable;
import com.talriro.input.InvalidValueException;
import com.talriro.input.NotOptionalException;
import com.talriro.input.NotParsableException;
import com.talriro.input.TemporarilyInvalidValueException;
import com.talriro.input.ValueOutOfRangeException;

/**
 * Checks if the input is an Integer value that is between two specified thresholds. The
 * thresholds are passed to the custom constructor.<br>
 * <br>
 * An input consisting of the minus ('-') char only is treated as temporarily invalid.
 */
public final class IntegerRangeValidator implements IValidator {

  /**
   * -Integer.MAX_VALUE is one above Integer.MIN_VALUE. Every constructor replaces both defaults
   * after check.
   */
  private int  min = -Integer.MAX_VALUE;
  private int  max = Integer.MAX_VALUE;
  /** Should empty input pass the validation test. Default is false. */
  private boolean emptyIsValidState = false;

  /**
   * Custom constructor.
   * @param aMin the minimum threshold used for checking the values.
   * @param aMax the maximum threshold used for checking the values.
   */
  public IntegerRangeValidator(int aMin, int aMax) {
    this(aMin, aMax, false);
  }

  /**
   * Custom constructor.
   * @param aMin the minimum threshold used for checking the values.
   * @param aMax the maximum threshold used for checking the values.
   * @param isEmptyIsValidState true if validation should succeed for empty input. 
   */
  public IntegerRangeValidator(int aMin, int aMax, boolean isEmptyIsValidState) {
    check(aMin, aMax);
    min = aMin;
    max = aMax;
    emptyIsValidState = isEmptyIsValidState;
  }

  /**
   * Sets if the content of the validator's input component is allowed to have a null 
   * value as a valid state or not.
   * @param isEmptyValidState should the null inputs be valid.
   */
  @Override
  public void setEmptyAsValidState(boolean isEmptyValidState) {
    emptyIsValidState = isEmptyValidState;    
  }

  /**
   * Returns whether the validator's input component is allowed to have a null 
   * value as a valid state or not.
   * @return if this input component is allowed to have a null 
   * value as a valid state or not.
   */
  @Override
  public boolean isEmptyAValidState() {
    return emptyIsValidState;
  }

  /**
   * Checks wether an input value is valid with regard to the value boundaries (min/max).
   * @param aValue the string to be validated (not the new input string).
   * @param checkState indicates if the component is in a check or in a static 
   *        state.
   * @exception NotOptionalException when validator has checkState true and emptyIsValidState false.
   * @exception TemporarilyInvalidValueException when aValue is MINUS only and min value is negative or zero.
   * @exception InvalidValueException when aValue is MINUS only but min value is positive, or value is
   *         otherwise invalid (e.g. an illegal Integer string)   
   * @exception ValueOutOfRangeException when checkState is true and the value is outside the
   *            range (min, max).
   */
  @Override
  public void validate(String aValue, boolean checkState) throws InvalidValueException {
    if(aValue == null || aValue.length() == 0) {
      if(checkState && !emptyIsValidState) {
        throw new NotOptionalException(IValidatable.MANDATORY_FIELD);
      }
      return;
    }
    // A lone minus is rejected outright when min is positive. Otherwise it is temporarily invalid,
    // since digits may follow. This applies in both states.
    if(IntegerRangeValidator.MINUS.equals(aValue)) {
      if(min > 0) {
        throw new InvalidValueException("A positive number doesn't start with minus (-).");
      }
      else {
        throw new TemporarilyInvalidValueException("A input that consists in minus (-) only is temporally invalid.");
      }
    }
    
    int i;
    try {
      // Text outside the int range, such as "3000000000", fails here as not parsable, even outside
      // check state. Range failures, by contrast, occur only in check state.
      i = Integer.parseInt(aValue);
    } 
    catch (NumberFormatException e) {
      throw new NotParsableException(aValue);
    }
    // Bounds are inclusive. For example the range [1, 10] accepts both 1 and 10.
    if(checkState && (i > max  ||  i < min)) {
      // The bounds are passed as Double because the same exception type also carries double and
      // length ranges.
      throw new ValueOutOfRangeException(aValue, new Integer(i), new Double(min), new Double(max));
    }
  }
  
  /**
   * Returns the actual minimum value of the numerical range.
   * @return The actual minimum value of the numerical range.
   */
  public int getMin() {
    return min;
  }

  /**
   * Returns the actual maximum value of the numerical range.
   * @return The actual maximum value of the numerical range.
   */
  public int getMax() {
    return max;
  }
  
  /**
   * Sets the actual minimum and maximum value of the numerical range.
   * @param aMin the new minimum value
   * @param aMax the new maximum value
   */
  public void setMinMax(int aMin, int aMax) {
    check(aMin, aMax);
    min = aMin;
    max = aMax;
  }

  private void check(int aMin, int aMax) {
    // Equal bounds are allowed, so a range of one value is valid.
    if(aMin > aMax) {
      throw new IllegalArgumentException("Expected min <= max, but min = " + aMin + " max = " + aMax);
    }
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder().append("[");
    builder.append(min).append(", ")
    .append(max).append("]"); 
    return builder.toString();
  }
  
}
