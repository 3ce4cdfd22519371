/*
 * Builds a Swing action that selects all text of the component it wraps, with a localized name,
 * tooltip and mnemonic and a Ctrl+A accelerator. The wrapped validatable must also be a
 * JTextComponent, because actionPerformed casts it to one.
 */
package com.talriro.input.actions;

import com.talriro.input.IValidatable;
import com.talriro.input.InputLocalization;
import com.talriro.utility.Localization;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Supports the selection of all text.
 */
public final class SelectAllAction extends AbstractAction {

    /**
     * Version constant for the serializable class to be loaded from from a
     * byte-stream.
     */
    private static final long serialVersionUID = 1L;

    private static final Localization LOC = InputLocalization
            .getLocalization();
    /**
     * Serves as the localization key for both the name and the tooltip, and is also what toString
     * returns.
     */
    private static final String SELECT_ALL = "select"; //$NON-NLS-1$

    private IValidatable validatable;

    public SelectAllAction(IValidatable aValidatable) {
        putValue(Action.NAME, LOC.getLabel(SELECT_ALL));
        putValue(Action.SHORT_DESCRIPTION, LOC.getLabel(SELECT_ALL));
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
                KeyEvent.VK_A, InputEvent.CTRL_MASK));
        // The mnemonic is the int code of the first character of the separate "select.mne" label.
        putValue(Action.MNEMONIC_KEY, (int) LOC.getLabel("select.mne") //$NON-NLS-1$
                .charAt(0));
        validatable = aValidatable;
    }

    public void actionPerformed(ActionEvent e) {
        ((JTextComponent) validatable).selectAll();
    }

    public String toString() {
        return SELECT_ALL;
    }
} // end SelectAllAction
