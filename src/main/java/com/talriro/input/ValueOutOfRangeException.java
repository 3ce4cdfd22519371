package com.talriro.input;

/**
 * Is thrown if a value in a <code>CamInputField</code> is out of the inclusive range
 */
public class ValueOutOfRangeException extends InvalidValueException {
  
  private static final long serialVersionUID = 0L;
  
  /**
   * Sole constructor.
   * @param text the description of the error
   * @param value the value outside of the specified range
   * @param min the smallest allowed value of the range
   * @param max the biggest allowed value of the range
   */
  public ValueOutOfRangeException(String text, Number value, Number min, Number max) {
    // Appends the bounds and the value to the text, for example "Too big min = 1 max = 10 value =
    // 12".
    super(text + " min = " + min + " max = " + max + " value = " + value);
  }
}
