package com.talriro.input.actions;

import com.talriro.input.IValidatable;
import com.talriro.input.InvalidValueException;
import com.talriro.input.TemporarilyInvalidValueException;
import com.talriro.utility.Icons;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

/**
 * Supports the redo of a previous UNDO operation.
 */
public final class RedoAction extends AbstractAction {

    /**
     * Version constant for the serializable class to be loaded from from a
     * byte-stream.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifies a redo action.
     */
    public static final String REDO_ACTION = "Redo"; //$NON-NLS-1$
    private static final Icon ICON_REDO_SMALL = Icons
            .getIcon(RedoAction.class, "ArrowBentRight-16x16", ".png"); //$NON-NLS-1$ //$NON-NLS-2$

    private IValidatable validatable;

    public RedoAction(IValidatable aValidatable) {
        // The name comes from the Swing UI defaults, and its first character is the mnemonic, so
        // it must be non-empty.
        String redoName = UIManager
                .getString("AbstractUndoableEdit.redoText");
        putValue(Action.NAME, redoName);
        putValue(Action.SHORT_DESCRIPTION, redoName);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
                KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        putValue(Action.MNEMONIC_KEY, (int) redoName.charAt(0));
        putValue(Action.SMALL_ICON, ICON_REDO_SMALL);
        validatable = aValidatable;
    }

    public void actionPerformed(ActionEvent e) {
        // The validatable must return a non-null undo manager and must be a JTextComponent.
        UndoManager undoManager = validatable.getUndoManager();
        JTextComponent txComp = (JTextComponent) validatable;
        try {
            // performs redo action if not at the end of its underlying list
            if (undoManager.canRedo()) {
                undoManager.redo();
                // update model/check whether changes are valid
                String s = null;
                boolean result;
                try {
                    // After the redo, the full document text is read so it can be validated.
                    s = txComp.getDocument().getText(0,
                            txComp.getDocument().getLength());
                    result = true;
                } catch (BadLocationException eb) {
                    // On BadLocationException the method returns quietly, and the redo already
                    // applied stays in place.
                    return;
                }
                try {
                    // If validation fails, stateChanged and setLastText are skipped, but the
                    // redone text stays in the document.
                    validatable.validate(s, false);
                } catch (TemporarilyInvalidValueException te) {
                    // accepted like in the document, e.g. a lone "-"
                } catch (InvalidValueException ie) {
                    result = false;
                }
                if (result) {
                    validatable.stateChanged(s);
                    // Records the validated text as the last known text, as UndoAction does, so
                    // the rest of the redo chain stays.
                    validatable.setLastText(s);
                }
            }
        } catch (CannotRedoException ex) {
            // A failed redo is only printed to standard output, and nothing else changes.
            System.out.println("Unable to redo: " + ex); //$NON-NLS-1$
        }
    }

    public String toString() {
        return REDO_ACTION;
    }
} // end RedoAction
