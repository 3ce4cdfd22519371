package com.talriro.input;

/**
 * Is thrown if a value in a <code>CamInputField</code> cannot be parsed.
 */
public final class NotParsableException extends InvalidValueException {

  private static final long serialVersionUID = 1L;
  
  /**
   * Constructor
   * @param text the error message of this object
   */
  public NotParsableException(String text) {
    super(text);
  }
  
  /**
   * Constructor.
   * @param msg The error message of this object.
   * @param t The <code>Throwable</code> which caused
   * this <code>NotParsableException</code>.
   */
  public NotParsableException(String msg, Throwable t) {
    // Wraps the underlying parse failure as the cause so it stays visible when this is caught and
    // logged.
    super(msg, t);
  }
}
