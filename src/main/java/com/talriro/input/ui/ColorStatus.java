package com.talriro.input.ui;

import com.talriro.input.IValidatable;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Changes the background and foreground color of a text component passed to its constructor depending on the 
 * input validator's state.
 * 
 * The normal colors and the invalid foreground color are taken from the text component in the constructor;
 * the invalid background color defaults to IValidatable.INVALID_BACKGROUND. All of them can be changed
 * through the setters. Disabled or non-editable components use the colors of a disabled reference text field.
 * 
 */
public final class ColorStatus {
  /**
   * The normal colors are copied from the component once, in the constructor. Later color changes
   * made directly on the component are not picked up unless they are passed through the setters.
   */
  private JTextComponent txComp;
  private Color invalidForeground;
  private Color invalidBackground;
  // For normal Text Fields, when in enabled or disabled state.
  private Color normalForeground;
  private Color normalBackground;
  
  /**
   * Instantiates a new status.
   * @param aTxComp the text component to be managed.
   */
  public ColorStatus(JTextComponent aTxComp) {
    txComp = aTxComp;
    // By default the invalid state keeps the component's own text color, so only the background
    // marks the error.
    invalidForeground = txComp.getForeground();
    invalidBackground = IValidatable.INVALID_BACKGROUND;
    normalForeground = txComp.getForeground();
    normalBackground = txComp.getBackground();
  }
  
  /**
   * Handles a state change of the validator (valid, invalid). The state is used to change the background
   * and foreground color of the text component.
   * @param isValid indicates if the Component is in the valid state.
   */
  public void stateChange(boolean isValid) {
    // The invalid branch ignores the enabled and editable flags, so an invalid component shows the
    // invalid colors even when it is disabled.
    if(isValid == true) {
      // Any disabled component gets both disabled colors, whether or not it is editable.
      if( txComp.isEditable() == false  &&  txComp.isEnabled() == false ) { // JFormattedTextField.setEnabled(false);
        setBackgroundAndForeground(getTxDisabledBackground(), getTxDisabledForeground());
      }
      else if( txComp.isEditable() == false  &&  txComp.isEnabled() == true ) { // JFormattedTextField.setEditable(false);
        // A component that is enabled but read-only keeps its normal text color and gets only the
        // disabled background.
        setBackgroundAndForeground(getTxDisabledBackground(), normalForeground);
      }
      else if( txComp.isEditable() == true  &&  txComp.isEnabled() == false ) { // JFormattedTextField.setEnabled(false)
        setBackgroundAndForeground(getTxDisabledBackground(), getTxDisabledForeground());
      }
      else {
        setBackgroundAndForeground(normalBackground, normalForeground);
      }
    }
    else { // Specific invalid state.
      setBackgroundAndForeground(invalidBackground, invalidForeground);
    }    
  }
  
  /**
   * Both colors are always set together, so no color from the previous state is left behind.
   */
  private void setBackgroundAndForeground(Color background, Color foreground) {
    txComp.setBackground(background);
    txComp.setForeground(foreground);
  }

  /**
   * Returns the foreground color used for the invalid status.
   * @return the foreground color used for the invalid status.
   */
  public Color getInvalidForeground() {
    return invalidForeground;
  }

  /**
   * Sets the foreground color used for the invalid status.
   * @param anInvalidForeground the foreground color for invalid status.
   */
  public void setInvalidForeground(Color anInvalidForeground) {
    invalidForeground = anInvalidForeground;
  }

  /**
   * Returns the background color used for the invalid status.
   * @return the background color used for the invalid status.
   */
  public Color getInvalidBackground() {
    return invalidBackground;
  }

  /**
   * Sets the background color used for the invalid status.
   * @param anInvalidBackground the background color for invalid status.
   */
  public void setInvalidBackground(Color anInvalidBackground) {
    invalidBackground = anInvalidBackground;
  }
  
  /**
   * Returns the foreground color used for the valid status.
   * @return the foreground color used for the valid status.
   */
  public Color getNormalForeground() {
    return normalForeground;
  }
  
  /**
   * Sets the foreground color used for the valid status.
   * @param aNormalForeground the foreground color for the valid status.
   */
  public void setNormalForeground(Color aNormalForeground) {
    normalForeground = aNormalForeground;
  }
  
  /**
   * Returns the background color used for the valid status.
   * @return the background color used for the valid status.
   */
  public Color getNormalBackground() {
    return normalBackground;
  }  
  
  /**
   * Sets the background color used for the valid status.
   * @param aNormalBackground the background color used for the valid status.
   */
  public void setNormalBackground(Color aNormalBackground) {
    normalBackground = aNormalBackground;
  }
  
  /**
   * Returns the background color of a disabled text component.
   * @return the background of a disabled component
   */
  public static Color getTxDisabledBackground() {
    JTextField txDisabled = getDisabledReferenceComp();
    return txDisabled.getBackground();
  }
  
  /**
   * Returns the foreground color of a disabled text component.
   * @return the foreground of a disabled component
   */
  public static Color getTxDisabledForeground() {
    JTextField txDisabled = getDisabledReferenceComp();
    return txDisabled.getForeground();
  }
  
  /**
   * A new disabled JTextField is built on every call and nothing is cached. The returned colors
   * therefore follow the look and feel in effect at the time of the call. This creates a Swing
   * component, so it belongs on the event dispatch thread like other Swing work.
   */
  private static JTextField getDisabledReferenceComp() {
    JTextField txDisabled = new JTextField(); // Just for looking/capturing this 'field' disabled color
    txDisabled.setEnabled(false);
    return txDisabled;
  }

}
