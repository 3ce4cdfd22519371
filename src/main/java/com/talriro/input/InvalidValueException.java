package com.talriro.input;

/**
 * Is thrown if a value in a <code>CamInputField</code> is not valid.
 */
public class InvalidValueException extends RuntimeException {

  /**
   * Unchecked, so callers need not declare it; the subclasses name the specific reason a value is
   * rejected.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor.
   * @param mesg the error message of this object
   */
  public InvalidValueException(String mesg) {
    super(mesg);
  }

  /**
   * Constructor.
   * @param msg The error message of this object.
   * @param t The <code>Throwable</code> which caused
   * this <code>InvalidValueException</code>.
   */
  public InvalidValueException(String msg, Throwable t) {
    // Keeps the cause so the original failure stays in the stack trace.
    super(msg, t);
  }
}
