package com.talriro.input;

/**
* The CamDouble belongs to the Ranges and is used for displaying a double
* range in the CamDoubleInputField.
*
* @see CamDoubleInputField
*/

public final class CamDouble extends CamValue {

  /** Constructs a CamDouble */
  public CamDouble(double value) {
    // -Double.MAX_VALUE is the most negative double. Double.MIN_VALUE is the smallest positive
    // one, so it would reject every negative value.
    this(value, -Double.MAX_VALUE, Double.MAX_VALUE);
  }

  /** Constructs a CamDouble */
  public CamDouble(double value, double min, double max) {
    this(new Double(value), new Double(min), new Double(max));
  }

  
  /** Constructs a CamDouble */
  public CamDouble(Double value, Double min, Double max) throws InvalidValueException, ValueOutOfRangeException {
    // The bounds helpers are static because they run before the superclass constructor. The
    // superclass never receives a null bound. The checks below still see the original nulls, where
    // null means unbounded.
    super(value, checkMin(min), checkMax(max));

    // This check runs after the superclass has already been given the value.
    if ((value == null))
      throw new IllegalArgumentException("Expected value not null. " + "Found null.");

    if (min != null && max != null && min > max) {
      throw new IllegalArgumentException("Expected min <= max, " +
          "but min = " + min + " max = " + max);
    }

    if ((min != null && value < min) || (max != null && value > max)) {
      throw new ValueOutOfRangeException("Expected min <= i <= max", value, min, max);
    }

  }

  public void setValue(Double newValue) {
    super.setValue(newValue);
  }

  public double doubleValue() {
    Double value = (Double)getValue();
    // A missing value reads as 0.0.
    return value != null ? value.doubleValue() : 0.0;
  }

  public Double doubleValueObject() {
    return (Double)getValue();
  }

  public double getMinValue() {
    // The constructor always hands non-null bounds to the superclass.
    return ((Double)getMin()).doubleValue();
  }

  public double getMaxValue() {
    return ((Double)getMax()).doubleValue();
  }

  /** Hack for bootstrap problem when defining min/max of superclass CamValue before fields of this class are initialized. */
  private static Double checkMin(Double min) {
    return min == null ? new Double(-Double.MAX_VALUE) : min;
  }

  /** Hack for bootstrap problem when defining min/max of superclass CamValue before fields of this class are initialized. */
  private static Double checkMax(Double max) {
    return max == null ? new Double(Double.MAX_VALUE) : max;
  }



}
