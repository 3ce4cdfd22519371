package com.talriro.input.validators;

import com.talriro.input.AutomaticDecimalFormat;
import com.talriro.input.IValidatable;
import com.talriro.input.InvalidValueException;
import com.talriro.input.NotOptionalException;
import com.talriro.input.TemporarilyInvalidValueException;
import com.talriro.input.ValueOutOfRangeException;

/**
 * Checks if the input is a Double value that is between two specified thresholds. The
 * thresholds are passed to the custom constructor. Note that since this component is based
 * on Double parsing, it can therefore handle scientific notation (e-notation; E-notation).<br>
 * <br>
 * The  character 'e' or 'E' are automatically replaced with 'E'. An input ending with 'E' or 'E-'
 * gets a zero exponent appended.
 */
public final class DoubleRangeValidator implements IValidator {
  
  public static final double DEFAULT_VALUE = 0.0D;
  public static final int    DEFAULT_PRECISION = 6;

  /**
   * -Double.MAX_VALUE is the most negative finite double. Double.MIN_VALUE is the smallest
   * positive value, so it would not work as an open lower bound.
   */
  private double min = -Double.MAX_VALUE;
  private double max =  Double.MAX_VALUE;
  private boolean emptyIsValidState = false;
  // Below attributes that take care of number parsing and other numericalities
  private AutomaticDecimalFormat decimalFormat;
  /**
   * Refreshed from the format on every parse call.
   */
  private char groupingSeparator;
  
  /**
   * Custom constructor.
   * @param aMin the minimum threshold used for checking the values.
   * @param aMax the maximum threshold used for checking the values.
   * @param isEmptyIsValidState indicates if a null or empty input should be considered 
   *                                as an valid state.
   * @param aDecimalFormat allows config of formatting/ parsing of the Double number
   */
  public DoubleRangeValidator(double aMin, double aMax, boolean isEmptyIsValidState, AutomaticDecimalFormat aDecimalFormat) {
    check(aMin, aMax);
    min = aMin;
    max = aMax;
    emptyIsValidState = isEmptyIsValidState;
    decimalFormat = aDecimalFormat;
  }

  /**
   * Default constructor for aMin and aMax that calls the custom constructor and
   * sets all the other attributes to defaults: 'null' is not allowed and a new
   * AutomaticDecimalFormat is used.
   * @param aMin the minimum threshold used for checking the values.
   * @param aMax the maximum threshold used for checking the values.
   */
  public DoubleRangeValidator(double aMin, double aMax) {
    this(aMin, aMax, false, new AutomaticDecimalFormat());
  }


  @Override
  public void setEmptyAsValidState(boolean isEmptyValidState) {
    emptyIsValidState = isEmptyValidState;    
  }

  @Override
  public boolean isEmptyAValidState() {
    return emptyIsValidState;
  }

  /**
   * Checks wether an input value is valid with regard to the value boundaries (min/max)
   * @param aValue the current value of the input component (not the new input string).
   * @param checkState indicates if the component is in a check or in a static 
   *        state. Only in the former are the bounds and emptiness enforced.
   * @exception InvalidValueException is thrown when the value is of invalid format
   * @exception ValueOutOfRangeException when the value is not inside the 
   *            acceptable bounds (min,max)
   */
  @Override
  public void validate(String aValue, boolean checkState) throws InvalidValueException,
      TemporarilyInvalidValueException, ValueOutOfRangeException {
    if(aValue == null || aValue.length() == 0) {
      if(checkState && !emptyIsValidState) {
        throw new NotOptionalException(IValidatable.MANDATORY_FIELD);
      }
      return;
    }
    // MINUS is inherited from IValidator. A lone minus is rejected outright when min is positive,
    // because no accepted number can start with it. Otherwise it is only temporarily invalid,
    // since digits may follow. This happens even outside check state.
    if(MINUS.equals(aValue)) {
      if(min > 0) {
        throw new InvalidValueException("A positive number doesn't start with minus (-).");
      }
      else {
        throw new TemporarilyInvalidValueException("A input that consists in minus (-) only is temporally invalid.");
      }
    }
    
    // "1.5e" becomes "1.5E0" and "1.5E-" becomes "1.5E-0", so an exponent still being typed can be
    // parsed.
    String adjustedValue = adjustExpNotation(aValue);
    double d = decimalFormat.parseDouble2(adjustedValue);
    // Bounds are inclusive and enforced only in check state, while parsing happens in both states.
    if(checkState && (d < min || d > max)) {
      throw new ValueOutOfRangeException(adjustedValue, new Double(d), new Double(min), new Double(max));
    }
  }
  
  /**
   * Sets the number of significant digits used.
   * @param newPrecision the number of significant decimal digits used.
   */
  public void setPrecision(int newPrecision) {
    decimalFormat.setPrecision(newPrecision);
  }
  
  /**
   * Returns the actual number of significant decimal digits used. See also setPrecision
   * @return the actual number of significant decimal digits used.
   */
  public int  getPrecision() {
    return decimalFormat.getPrecision();
  }

  /**
   * Returns the formatter used to parse/format a Double number.
   * Allows config of formatting/ parsing of the Double number.
   * @return the formatter used to parse/format a Double number.
   */
  public AutomaticDecimalFormat getFormat() {
    return decimalFormat;
  }

  private String adjustExpNotation(String s) {
    String newS = s.replace('e', 'E');
    if(newS.endsWith("E")) {
      newS = newS + "0";
    }
    else if(newS.endsWith("E-")) {
      newS = newS + "0";
    }
    return newS;
  }
  
  /**
   * Parses the input string to a Double number. This does not do validation. In other words checking 
   * if this number is allowed is done in the method 'validate(String, boolean)'. An input containing
   * the grouping separator yields the default value.
   * @param s the new input String (and not the current value of the input component)
   * @return the parsed Double, or null for an empty input
   */
  public Double parse(String s) {
    // s must not be null. Empty input gives null instead of a number.
    if(s.length() == 0) {
      return null;
    }
    groupingSeparator = decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
    // Any input containing the grouping separator yields DEFAULT_VALUE. For example "1,000" with
    // ',' as the separator gives 0.0.
    if(-1 != s.indexOf(groupingSeparator)) {
      return new Double(DEFAULT_VALUE);
    }
    String newS = adjustExpNotation(s);
    return decimalFormat.parseDouble2(newS);
  }

  /**
   * Gives a String representation of Double (as per decimal format) as input for the input component. 
   * Assumes the Double is a valid instance state.
   * @return the Double number as a String.
   */
  public String format(Double dblVal) {
    // dblVal must not be null, because it is unboxed.
    return decimalFormat.formatDouble(dblVal.doubleValue());
  }

  /**
   * Returns the actual minimum value of the numerical range.
   * @return The actual minimum value of the numerical range.
   */
  public double getMin() {
    return min;
  }

  /**
   * Returns the actual maximum value of the numerical range.
   * @return The actual maximum value of the numerical range.
   */
  public double getMax() {
    return max;
  }
  
  /**
   * Sets the actual minimum and maximum value of the numerical range.
   * @param aMin the new minimum value
   * @param aMax the new maximum value
   */
  public void setMinMax(double aMin, double aMax) {
    check(aMin, aMax);
    min = aMin;
    max = aMax;
  }

  private void check(double aMin, double aMax) {
    // Equal bounds are allowed and accept exactly one value.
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
