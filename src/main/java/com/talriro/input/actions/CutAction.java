package com.talriro.input.actions;

import com.talriro.input.CamInputField;
import com.talriro.input.IValidatable;
import com.talriro.input.InputLocalization;
import com.talriro.utility.Localization;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * This class provides the functionality of a <code>cut</code> operation.
 * It moves the string which is actually selected in the text component 
 * to the clipboard. The selected string will be removed from the field 
 * respectively. After executing the operation the text can be inserted 
 * into the field by calling the paste method.
 * <br><br>
 * This class is used by the popup menu for the <code>CamInputFields</code> 
 * to be able to offer the <code>cut</code> operation.
 */
public final class CutAction extends AbstractAction {

  private static final long serialVersionUID = 1L;
  private static final Localization LOC = InputLocalization.getLocalization();

  /*
   * Instance fields ==========================================
   */
  private static final String CUT = "cut";
  private IValidatable validatable;

  /**
   * Action constructor including set up methods
   * @param aValidatable the <code>Validatable</code>
   */
  public CutAction(IValidatable aValidatable) {
    this.putValue(NAME, LOC.getLabel(CUT));
    this.putValue(SHORT_DESCRIPTION, LOC.getLabel(CUT));
    this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
    // The mnemonic is the first character of the localized "cut.mne" label; an empty label throws
    // StringIndexOutOfBoundsException.
    this.putValue(MNEMONIC_KEY, Integer.valueOf(LOC.getLabel(CUT + ".mne").charAt(0)));
    this.putValue(SMALL_ICON, new ImageIcon(CamInputField.class.getResource("images/" + CUT + ".gif")));
    // The validatable must also be a JTextComponent, because actionPerformed casts it and would
    // throw ClassCastException otherwise.
    this.validatable = aValidatable;
  }

  /**
   * actionPerformed overridden
   * @param e the <code>ActionEvent</code>
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    ((JTextComponent) validatable).cut();
  }

  /**
   * Gets a more talkable text. Used as the name of the menu item 
   * showing this action.
   * @return the easier text
   */
  @Override
  public String toString() {
    // ActionUtilities uses this key as the popup menu item's name, while the visible label is
    // localized.
    return CUT;
  }
}
