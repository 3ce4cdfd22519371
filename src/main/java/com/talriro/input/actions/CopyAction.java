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
 * This class provides the functionality of a <code>copy</code> operation.
 * It gets the string which is actually selected in the text component 
 * and copies it to the clipboard.
 * <br><br>
 * This class is used by the popup menu for the <code>CamInputField</code> 
 * to be able to offer the <code>copy</code> operation.
 */
public final class CopyAction extends AbstractAction {

  private static final long serialVersionUID = 1L;
  private static final Localization LOC = InputLocalization.getLocalization();

  /*
   * Instance fields ==========================================
   */
  private static final String COPY = "copy";
  private IValidatable validatable;

  /**
   * Action constructor including set up methods
   * @param aValidatable the <code>Validatable</code>
   */
  public CopyAction(IValidatable aValidatable) {
    this.putValue(NAME, LOC.getLabel(COPY));
    this.putValue(SHORT_DESCRIPTION, LOC.getLabel(COPY));
    this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
    // The mnemonic is the first character of the localized "copy.mne" label; an empty label throws
    // StringIndexOutOfBoundsException.
    this.putValue(MNEMONIC_KEY, Integer.valueOf(LOC.getLabel(COPY + ".mne").charAt(0)));
    this.putValue(SMALL_ICON, new ImageIcon(CamInputField.class.getResource("images/" + COPY + ".gif")));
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
    ((JTextComponent) validatable).copy();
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
    return COPY;
  }
}
