package com.talriro.input.validators;

import com.talriro.input.InvalidValueException;

/**
 * The interface that all input validators need to implement.
 */
public interface IValidator {
  
  /**
   * Implementations use this to recognise input consisting of a lone minus sign, which may still
   * become a valid negative number. Implementations report an invalid value by throwing; returning
   * normally means valid.
   */
  public final static String MINUS = "-";
    
  /**
   * Validates the string passed to this method.
   * @param aValue  the string to be validated (not the new input string).
   * @param checkState indicates if the component is in a check or in a static 
   *                 state.
   */
  public void validate(String aValue, boolean checkState) throws InvalidValueException;

  /**
   * Flags whether the validator's input component is allowed to have a null 
   * value as a valid state.
   * @param isEmptyValidState should the null inputs be valid.
   */
  public void setEmptyAsValidState(boolean isEmptyValidState);
  
  /**
   * Returns if the validator's input component is allowed to have a null 
   * value as a valid state.
   * @return if this input component is allowed to have a null 
   * value as a valid state.
   */
  public boolean isEmptyAValidState();
  
  
}
