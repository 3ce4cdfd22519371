package com.talriro.input.actions;

import com.talriro.input.CamInputField;
import com.talriro.input.IValidatable;
import com.talriro.input.InputLocalization;
import com.talriro.utility.Localization;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * This class provides the functionality of a <code>paste</code> operation. 
 * It inserts the clipboard content into the text component at the current 
 * caret position.
 * <br><br>
 * This class is used by the popup menu for the <code>CamInputFields</code> 
 * to be able to offer the <code>paste</code> operation.
 */
public final class PasteAction extends AbstractAction {

  private static final long serialVersionUID = 1L;
  private static final Localization LOC = InputLocalization.getLocalization();

  /*
   * Instance fields ==========================================
   */
  private static final String PASTE = "paste";
  private IValidatable validatable;

  /**
   * Action constructor including set up methods
   * @param aCif the <code>InputField</code>
   */
  public PasteAction(IValidatable aCif) {
    this.putValue(NAME, LOC.getLabel(PASTE));
    this.putValue(SHORT_DESCRIPTION, LOC.getLabel(PASTE));
    this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
    this.putValue(MNEMONIC_KEY, Integer.valueOf(LOC.getLabel(PASTE + ".mne").charAt(0)));
    this.putValue(SMALL_ICON, new ImageIcon(CamInputField.class.getResource("images/" + PASTE + ".gif")));
    // The validatable must also be a JTextComponent, because actionPerformed and isPastePossible
    // cast it.
    this.validatable = aCif;
  }

  /**
   * actionPerformed overridden
   * @param e the <code>ActionEvent</code>
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    ((JTextComponent) validatable).paste();
  }

  /**
   * Checks if a paste operation is currently possible and provides a useful
   * message if not.
   * @return the validation result of the current paste
   */
  public PasteInfo isPastePossible() {
    PasteInfo pasteInfo = null;
    JTextComponent txComp = (JTextComponent) validatable;
    Clipboard clipboard = ActionUtilities.getClipboard(txComp);

    // A read-only component and a missing clipboard both produce the "not editable" message.
    if (txComp.isEditable() && clipboard != null) {

      Transferable content = clipboard.getContents(null);

      // A clipboard with no contents is treated the same as one holding an empty string.
      if (content == null) {
        pasteInfo = new PasteInfo(LOC.getMessage("paste.empty"), false);
      } else {
        try {
          // Only string content can be pasted; any other flavor throws UnsupportedFlavorException
          // and is reported as incompatible.
          String dstData = (String) content.getTransferData(DataFlavor.stringFlavor);
          // check for empty string
          if (dstData.length() == 0) {
            pasteInfo = new PasteInfo(LOC.getMessage("paste.empty"), false);
          } else {
            // check for content validity
            String errorMessage = validatable.canPaste(content);
            // canPaste returns null when the field accepts the content; otherwise it returns the
            // message to show.
            if (errorMessage == null) {
              // The menu text includes the whole clipboard text, for example "Paste (42)".
              pasteInfo = new PasteInfo(LOC.getLabel(PASTE) + " (" + dstData + ")", true);
            } else {
              pasteInfo = new PasteInfo(errorMessage, false);
            }
          }
        } catch (UnsupportedFlavorException e) {
          pasteInfo = new PasteInfo(LOC.getMessage("paste.data.inco"), false);
        } catch (IOException e) {
          pasteInfo = new PasteInfo(LOC.getMessage("paste.data.inco"), false);
        }
      }
    } else {
      pasteInfo = new PasteInfo(LOC.getMessage("paste.not.editable"), false);
    }
    // Every branch assigns pasteInfo, so the result is never null.
    return pasteInfo;
  }

  /**
   * Defines an object that represents the result of the 
   * {@link PasteAction#isPastePossible()} operation.
   */
  public static class PasteInfo {

    // Instance members ====================================

    // In case of enabled == false this is the reason why it is false
    // In case of enabled == true this is the menu text for the paste.
    private String message;

    // A flag indicating whether the paste operation can be executed or not
    private boolean enabled;

    // Constructors ========================================

    /**
     * Constructor
     * @param aMessage message of the paste info
     * @param isEnabled whether the paste is enabled or not
     */
    PasteInfo(String aMessage, boolean isEnabled) {
      this.message = aMessage;
      this.enabled = isEnabled;
    }

    /**
     * Returns the message
     * @return the message
     */
    public String getMessage() {
      return this.message;
    }

    /**
     * Tells whether the paste operation is enabled or not
     * @return enabled
     */
    public boolean isEnabled() {
      return this.enabled;
    }
  }

  /**
   * Gets a more talkable text. Used as the name of the menu item 
   * showing this action.
   * @return the easier text
   */
  @Override
  public String toString() {
    return PASTE;
  }
}
