package com.talriro.input.validators;

import com.talriro.input.IValidatable;
import com.talriro.input.InvalidValueException;
import com.talriro.input.NotOptionalException;
import com.talriro.input.ValueOutOfRangeException;

/**
 * Checks if the input is valid with regard to the specified length thresholds. The
 * thresholds are passed to the custom constructor.
 */
public final class StringLengthValidator implements IValidator {

  private int  minLength = 0;
  private int  maxLength = Integer.MAX_VALUE;
  /** Should empty input pass the validation test. Default is true. */
  private boolean emptyIsValidState = true;

   /**
   * Custom constructor.
   * @param aMinLength the minimum threshold used for checking the String.
   * @param aMaxLenght  the maximum threshold used for checking the String.
   */
  public StringLengthValidator(int aMinLength, int aMaxLenght) {
    check(aMinLength, aMaxLenght);
    minLength = aMinLength;
    maxLength = aMaxLenght;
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
   * Checks wether an input value is valid with regard to the length boundaries (min/max)
   * @param aValue the string to be validated (not the new input string).
   * @param checkState indicates if the component is in a check or in a static 
   *        state. Only in the former is minLength enforced, as the input is processed
   *        gradually (keystrokes).
   * @exception NotOptionalException when validator has checkState true and emptyIsValidState false.
   * @exception ValueOutOfRangeException thrown when checkState is true and the length is below minLength,
   *            or when the length goes above maxLength.
   */
  @Override
  public void validate(String aValue, boolean checkState) throws InvalidValueException, ValueOutOfRangeException {
    // Empty input is handled before the length checks. When empty is a valid state, it passes even
    // if minLength is above zero.
    if(aValue == null || aValue.length() == 0) {
      if(checkState && !emptyIsValidState) {
        throw new NotOptionalException(IValidatable.MANDATORY_FIELD);
      }
      return;
    }
        
    // String.length counts UTF-16 chars, so a character outside the Basic Multilingual Plane
    // counts as two.
    int len = aValue.length();
    // maxLength is enforced on every call, so text fails as soon as it grows too long. minLength
    // is enforced only in check state, because shorter text may still grow.
    if(len > maxLength) {
      throw new ValueOutOfRangeException(aValue, new Integer(len), new Double(minLength), new Double(maxLength));
    }
    if(len < minLength  &&  checkState) {
      throw new ValueOutOfRangeException(aValue, new Integer(len), new Double(minLength), new Double(maxLength));
    }

  }
  
  /**
   * Returns the actual minimum length of the range.
   * @return The actual minimum length of the range.
   */
  public int getMin() {
    return minLength;
  }

  /**
   * Returns the actual maximum length of the range.
   * @return The actual maximum length of the range.
   */
  public int getMax() {
    return maxLength;
  }
  
  /**
   * Sets the actual minimum and maximum length of the range.
   * @param aMin the new minimum length
   * @param aMax the new maximum length
   */
  public void setMinMax(int aMin, int aMax) {
    check(aMin, aMax);
    minLength = aMin;
    maxLength = aMax;
  }

  private void check(int aMinLength, int aMaxLenght) {
    // A negative minimum is rejected. Equal bounds give a fixed length; for example (5, 5) accepts
    // exactly five chars.
    if(aMinLength < 0) {
      throw new IllegalArgumentException("Expected aMinLength positive or zero. Found min = " + aMinLength);
    }
    if(aMinLength > aMaxLenght) {
      throw new IllegalArgumentException("Expected minLength <= maxLength, but minLength = " + aMinLength + " maxLength = " + aMaxLenght);
    }
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder().append("[");
    builder.append(minLength).append(", ")
    .append(maxLength).append("]"); 
    return builder.toString();
  }

}
