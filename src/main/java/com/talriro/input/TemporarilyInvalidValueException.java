package com.talriro.input;

/**
 * Is thrown if a value is temporarily invalid. For example if you have a
 * <code>CamTextCombo</code> that is empty but the underlying model describes
 * an empty combo not as a valid state. This can happen for the
 * <code>CamTextComboItemState</code> because of the switch state like 
 * <code>NOTSPECIFIED</code>, <code>DIFFERENT</code>, <code>ISNULL</code>
 * 
 */
public class TemporarilyInvalidValueException extends InvalidValueException {

  private static final long serialVersionUID = 0L;

  /**
   * Sole constructor.
   * @param mesg the error message of this object
   */
  public TemporarilyInvalidValueException(String mesg) {
    // Marks a state that may become valid again, so callers can tell it apart from a final
    // rejection by its type.
    super(mesg);
  }
}
