package com.talriro.input;

/**
 * Is thrown if a value of a <code>CamInputField</code> is empty but expected
 * to have a value.
 */
public class NotOptionalException extends InvalidValueException {

  private static final long serialVersionUID = 0L;

  /**
   * Sole constructor
   * @param text the error message of this object
   */
  public NotOptionalException(String text) {
    // Raised for an empty value; catching InvalidValueException also catches this.
    super(text);
  } 
}
