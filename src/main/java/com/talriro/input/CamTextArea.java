package com.talriro.input;

import com.talriro.input.actions.ActionUtilities;
import com.talriro.input.actions.CopyAction;
import com.talriro.input.actions.CutAction;
import com.talriro.input.actions.PasteAction;
import com.talriro.input.actions.RedoAction;
import com.talriro.input.actions.SelectAllAction;
import com.talriro.input.actions.UndoAction;
import com.talriro.input.ui.ColorStatus;
import com.talriro.input.validators.StringLengthValidator;
import com.talriro.utility.Localization;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

/**
 * This class implements a <CODE>JTextArea</CODE> for the usage of CAM, this
 * means that additional functions are added to use with the
 * <CODE>Validator</CODE> package.
 */
public class CamTextArea extends JTextArea implements IValidatable {
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The global localization shared with all subcomponents.
	 */
	private static final Localization LOC = InputLocalization.getLocalization();

	/**
	 * The validator for this component.
	 */
	private StringLengthValidator validator;

	/**
	 * Helper class.
	 */
	private ColorStatus colorStatus;

	/**
	 * The Focuslistener for this component.
	 * 
	 * @see CtaFocusAdapter
	 */
	private FocusListener ctaFocusListener;

	/**
	 * The MouseAdapter (or listener) for this component.
	 * 
	 * @see CtaMouseAdapter
	 */
	private MouseAdapter ctaMouseAdapter;

	/**
	 * The UndoableEditListener for this component.
	 * 
	 * @see CtaUndoableEditListener
	 */
	private UndoableEditListener ctaUndoableEditListener;

	/**
	 * The KeyAdapter for this component.
	 * 
	 * @see CtaKeyAdapter
	 */
	private KeyAdapter ctaKeyAdapter;

	/*
	 ********************************************************************** 
	 * Flags to change button behaviour - see JavaDoc for set... for
	 * descriptions.
	 **********************************************************************
	 */
	/**
	 * Select content on focus gained.
	 */
	private boolean selectionOnFocusGained;

	/**
	 * Action on invalid input.
	 */
	private boolean actionOnInvalid;

	/**
	 * Action on losing focus.
	 */
	private boolean actionOnFocusLost;

	/**
	 * Consume the Enter key if the Entry is invalid.
	 */
	private boolean consumeEnterOnInvalid;

	/**
	 * Whether the enter key is consumed.
	 */
	private boolean consumeEnter;

	/**
	 * The undo manager.
	 */
	private UndoManager undoManager = null;

	/**
	 * The popup menu for the undo/redo stuff.
	 */
	private JPopupMenu popup = null;

	/**
	 * The paste action.
	 */
	private PasteAction pasteAction = new PasteAction(this);

	/**
	 * The undo action.
	 */
	private Action undoAction = new UndoAction(this);

	/**
	 * The redo action.
	 */
	private Action redoAction = new RedoAction(this);

	/**
	 * Creates an undo supported editor text area.
	 * 
	 * @see #setSelectionOnFocusGained(boolean)
	 * @see #setActionOnFocusLost(boolean)
	 */
	public CamTextArea() {
		// Field initializers for the actions run only after super() returns, but super() already
		// calls createDefaultModel, so the document exists before the validator is set. The
		// validator must be assigned before any text is inserted.
		super();
		colorStatus = new ColorStatus(this);
		validator = new StringLengthValidator(0, Integer.MAX_VALUE);
		setSelectionOnFocusGained(true);
		setActionOnFocusLost(true);
		setLineWrap(true);

		// The undo manager is created only after super() has built the document. It therefore
		// starts empty and records only edits made after this constructor.
		undoManager = new UndoManager();

		// add an undo listener to the document
		Document doc = this.getDocument();
		// create listener
		ctaUndoableEditListener = new CtaUndoableEditListener();
		// add listener to document
		doc.addUndoableEditListener(ctaUndoableEditListener);

		// add ACTIONS and Keyboard shortcuts
		getActionMap().put("Undo", undoAction);
		// The keys match the names used in the action map, so Ctrl+Z and Ctrl+Y reach the same
		// actions as the popup menu.
		getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");
		getActionMap().put("Redo", redoAction);
		getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");

		// add Listeners
		ctaFocusListener = new CtaFocusAdapter();
		this.addFocusListener(ctaFocusListener);
		ctaMouseAdapter = new CtaMouseAdapter();
		this.addMouseListener(ctaMouseAdapter);
		ctaKeyAdapter = new CtaKeyAdapter();
		this.addKeyListener(ctaKeyAdapter);

		// Uses the single-line text field font, so this area looks the same as neighbouring text
		// fields.
		setFont(new JTextField().getFont());

	}

	/**
	 * interface to get the FocusEvent.
	 */
	private class CtaFocusAdapter extends FocusAdapter {
		public void focusGained(FocusEvent e) {
			Object o = e.getSource();
			if (o instanceof CamTextArea) {
				CamTextArea f = (CamTextArea) o;
				if (f.isSelectionOnFocusGained()) {
					f.selectAll();
				}
			}
		}
	}

	/**
	 * The MouseAdapter for this component.
	 */
	private class CtaMouseAdapter extends MouseAdapter {
		/**
		 * isPopupTrigger is true on press on some platforms and on release on others, so both
		 * events are checked.
		 */
		public void mousePressed(MouseEvent e) {
			createAndShowPopupMenu(e);
		}

		public void mouseReleased(MouseEvent e) {
			createAndShowPopupMenu(e);
		}
	}

	/**
	 * The UndoableEditListener for this component
	 */
	private class CtaUndoableEditListener implements UndoableEditListener {

		public void undoableEditHappened(UndoableEditEvent evt) {
			undoManager.addEdit(evt.getEdit());
		}
	}

	/**
	 * The KeyListener
	 */
	private class CtaKeyAdapter extends KeyAdapter {

		/**
		 * Key listeners run before key bindings, and a consumed event reaches no binding.
		 * Consuming Ctrl+V here therefore stops the bound paste when the paste check fails. Only
		 * plain Ctrl matches; Ctrl+Shift+V is not intercepted.
		 */
		public void keyPressed(KeyEvent e) {
			// intercept CTRL + V to check allowed size
			if ((e.getKeyCode() == KeyEvent.VK_V)
					&& (e.getModifiersEx() == (KeyEvent.CTRL_DOWN_MASK))) {
				PasteAction.PasteInfo pasteInfo = pasteAction.isPastePossible();

				if (!pasteInfo.isEnabled()) {
					e.consume();
				}
			}
			// A consumed Enter inserts no new line.
			if (e.getKeyCode() == KeyEvent.VK_ENTER
					&& (consumeEnter || (consumeEnterOnInvalid && !isValueValid()))) {
				e.consume();
			}
		}

	}

	/**
	 * Creates the popup menu with available options
	 * 
	 * @param e
	 *            Triggering event
	 */
	private void createAndShowPopupMenu(MouseEvent e) {
		if (e.isPopupTrigger()) {
			// The menu is rebuilt on every trigger, so the undo and redo entries reflect the
			// current undo manager state.
			popup = ActionUtilities.createPopupMenuFor(this, undoAction,
					redoAction, new CutAction(this), new CopyAction(this),
					pasteAction, new SelectAllAction(this), undoManager);

			popup.show(e.getComponent(), e.getX(), e.getY());
			e.consume();
		}
	}

	/**
	 * Overrides super's <CODE>createDefaultModel</CODE> to create a
	 * <CODE>StringValidationDocument</CODE> model and return it.
	 * 
	 * @return the default model implementation
	 */
	protected Document createDefaultModel() {
		return new StringValidationDocument();
	}

	/**
	 * Sets the value of this component and updates the validity colors.
	 * A <code>null</code> value is treated as an empty string.
	 */
	public void setText(String newValue) {
		String newValueNonNull = newValue == null ? "" : newValue;
		// Validates before the document changes. Clearing the area inserts nothing, so
		// insertString does not re-validate, and this call is what colours an empty value. A
		// longer value is validated again after insertString truncates it.
		stateChanged(newValueNonNull);
		super.setText(newValueNonNull);
		// the super call generates also an undoable edit - remove this part
		undoManager.discardAllEdits();
	}

	/**
	 * Validates the value.
	 * 
	 * <P>
	 * This method internally updates the status when a change occurs.
	 * 
	 * @param value
	 *            the new state
	 */
	public void stateChanged(String value) {
		boolean valid = true;

		try {
			// Always full validation, so the colours show the final verdict and not the on-the-fly
			// result.
			validate(value, true);
		} catch (InvalidValueException ivE) {
			valid = false;
		}
		colorStatus.stateChange(valid);
	}

	/**
	 * Validates the given value.
	 * 
	 * @param value
	 *            the new state
	 * @param full
	 *            if set, perform full validation; otherwise validation which can
	 *            be performed on the fly is performed.
	 * @exception InvalidValueException
	 *                on invalid states being detected
	 */
	public void validate(String value, boolean full)
			throws InvalidValueException {
		validator.validate(value, full);
	}

	/**
	 * Returns the component validity of <CODE>JComponent.isValid()</CODE>; use
	 * isValueValid() to test the value.
	 * 
	 * @deprecated use <CODE>isValueValid()</CODE>
	 * @see #isValueValid()
	 */
	@Deprecated
	public boolean isValid() {
		return super.isValid();
	}

	/**
	 * Tests if the component has a valid value.
	 * 
	 * @return <code>true</code> if the component value is valid,
	 *         <code>false</code> otherwise.
	 * @see #check
	 */
	public boolean isValueValid() {
		try {
			validate(getText(), true);
		} catch (InvalidValueException ivE) {
			return false;
		}

		return true;
	}

	/**
	 * Tests if this component has a valid value. This method is mainly used to
	 * add information from where the exception has come to the caller.
	 * 
	 * @exception InvalidValueException
	 *                if anything is wrong with the value
	 * @see #isValueValid()
	 */
	public void check() throws InvalidValueException {
		validate(getText(), true);
	}

	/**
	 * Sets new range values for the validator and re-computes the error state.
	 * 
	 * @param newMin
	 *            the new minimum length.
	 * @param newMax
	 *            the new maximum length.
	 */
	public void setRange(int newMin, int newMax) {
		// Lowering the maximum does not shorten existing text. The text only turns invalid until
		// the next insert truncates it.
		validator.setMinMax(newMin, newMax);
		stateChanged(getText());
		setToolTipText(validator.toString());
	}

	/**
	 * Defines whether an empty value is a valid state or not and updates the
	 * validation accordingly.
	 * 
	 * @param newEmptyIsValidState
	 *            if set, an empty value (i.e. length 0) is a valid state; else it
	 *            is an error
	 * @see #isEmptyIsValidState()
	 */
	public void setEmptyIsValidState(boolean newEmptyIsValidState) {
		validator.setEmptyAsValidState(newEmptyIsValidState);
		stateChanged(getText());

	}

	/**
	 * Tests if a null or empty string is a valid state.
	 * 
	 * @return <code>true</code> if the state can be empty, <code>false</code>
	 *         otherwise
	 * @see #setEmptyIsValidState(boolean)
	 */
	public boolean isEmptyIsValidState() {
		return validator.isEmptyAValidState();
	}

	/**
	 * Enables/Disables the selection of the actual text content of an entry. If
	 * this option is enabled the text will get selected when the focus moves into
	 * the control.
	 * <P>
	 * <B>The default for this property is <I>true</I>! </B>
	 * 
	 * @see #isSelectionOnFocusGained()
	 */
	public void setSelectionOnFocusGained(boolean newSelectionOnFocusGained) {
		selectionOnFocusGained = newSelectionOnFocusGained;
	}

	/**
	 * Tests if it is possible to select the content on focus gained.
	 * 
	 * @return <code>true</code> if the selection on focus gained is enabled.
	 * @see #setSelectionOnFocusGained(boolean)
	 */
	public boolean isSelectionOnFocusGained() {
		return selectionOnFocusGained;
	}

	/**
	 * Sets whether the enter key is consumed.
	 * <P>
	 * <B>The default for this property is <I>false</I>! </B>
	 * 
	 * @param newConsumeEnter
	 *            whether the enter key is consumed
	 */
	public void setConsumeEnter(boolean newConsumeEnter) {
		consumeEnter = newConsumeEnter;
	}

	/**
	 * Tests whether the enter key is consumed.
	 * 
	 * @return whether the enter key is consumed.
	 * @see #setConsumeEnter
	 */
	public boolean isConsumeEnter() {
		return consumeEnter;
	}

	/**
	 * Enables/Disables a lost focus action.
	 * 
	 * <P>
	 * <B>The default for this property is <I>true</I>! </B>
	 * 
	 * @param newActionOnFocusLost
	 *            <code>true</code> if an action is done on focus lost
	 */
	public void setActionOnFocusLost(boolean newActionOnFocusLost) {
		actionOnFocusLost = newActionOnFocusLost;
	}

	/**
	 * Tests for the activation of the focus lost action.
	 * 
	 * @return <code>true</code> if an action is done on focus lost
	 * @see #setActionOnFocusLost
	 */
	public boolean isActionOnFocusLost() {
		return actionOnFocusLost;
	}

	/**
	 * Sets new foreground color for the invalid case.
	 * 
	 * @param newInvalidForeground
	 *            the new color in the invalid state.
	 */
	public void setInvalidForeground(Color newInvalidForeground) {
		colorStatus.setInvalidForeground(newInvalidForeground);
		stateChanged(getText());
	}

	/**
	 * Access to the invalid foreground color.
	 * 
	 * @return the color used for foreground text in an invalid state
	 * @see #setInvalidForeground(Color)
	 */
	public Color getInvalidForeground() {
		return colorStatus.getInvalidForeground();
	}

	/**
	 * Sets new background color for the invalid case.
	 * 
	 * @param newInvalidBackground
	 *            the new color in the invalid state.
	 */
	public void setInvalidBackground(Color newInvalidBackground) {
		colorStatus.setInvalidBackground(newInvalidBackground);
		stateChanged(getText());
	}

	/**
	 * Access to the invalid background color.
	 * 
	 * @return the color used for the background in an invalid state
	 * @see #setInvalidBackground(Color)
	 */
	public Color getInvalidBackground() {
		return colorStatus.getInvalidBackground();
	}

	/**
	 * Enables/Disables the action on an invalid value.
	 * <P>
	 * <B>The default for this property is <I>false</I>! </B>
	 * 
	 * @see #isActionOnInvalid()
	 */
	public void setActionOnInvalid(boolean newActionOnInvalid) {
		actionOnInvalid = newActionOnInvalid;
	}

	/**
	 * Tests if the action on an invalid value is enabled.
	 * 
	 * @return <code>true</code> if the action on an invalid value is enabled.
	 */
	public boolean isActionOnInvalid() {
		return actionOnInvalid;
	}

	/**
	 * Enables/Disables the consumation of the enter key if there is an invalid
	 * result.
	 * <P>
	 * <B>The default for this property is <I>false</I>! </B>
	 * 
	 * @see #isConsumeEnterOnInvalid()
	 */
	public void setConsumeEnterOnInvalid(boolean newConsumeEnterOnInvalid) {
		consumeEnterOnInvalid = newConsumeEnterOnInvalid;
	}

	/**
	 * Tests if the enter key is consumed in an invalid state.
	 * 
	 * @return <code>true</code> if the key event is consumed in an invalid
	 *         state.
	 */
	public boolean isConsumeEnterOnInvalid() {
		return consumeEnterOnInvalid;
	}

	/**
	 * Releases this component and free up resources
	 */
	public void dispose() {
		// Stop listeners
		removeFocusListener(ctaFocusListener);
		// Listeners are removed before the popup and validator are dropped. After this, inserts
		// and validation can no longer run, so the area must not be edited again.
		removeMouseListener(ctaMouseAdapter);
		removeKeyListener(ctaKeyAdapter);

		ActionUtilities.clearPopup(popup);
		ActionUtilities.clearClipboard(this);
		popup = null;
		validator = null;
	}

	/**
	 * This class extends plain document and checks for maximum allowed number of
	 * characters while inserting a string (used for paste and on typing)
	 */
	class StringValidationDocument extends PlainDocument {

		/**
		 * The serial version UID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Overriden to make sure that added string does not exceed the allowed max.
		 * 
		 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String,
		 *      javax.swing.text.AttributeSet)
		 */
		public void insertString(int offs, String text, AttributeSet attributes)
				throws BadLocationException {

			// A null insert changes nothing and skips validation entirely.
			if (text == null) {
				return;
			} else {

				// Inserts first and truncates afterwards, so the limit applies to the combined
				// text. Example: max 10, 8 characters present, 5 pasted at offset 0. That gives 13
				// characters; the last 3 are removed, which cuts the old tail and not the pasted
				// text.
				super.insertString(offs, text, attributes);

			}
			// check content final string and truncate if necessary
			String newString = getText(0, getLength());
			if (newString.length() > validator.getMax()) {
				// The removal is a separate undoable edit, so the undo manager records both it and
				// the insert.
				remove(validator.getMax(), newString.length() - validator.getMax());

				// beep
				Toolkit.getDefaultToolkit().beep();

			}

			// Re-read because the text may have been truncated above.
			newString = getText(0, getLength());

			stateChanged(newString);

		}

		/**
		 * Overriden to re-compute the error state after Backspace, Delete or Cut.
		 * 
		 * @see javax.swing.text.AbstractDocument#remove(int, int)
		 */
		public void remove(int offs, int len) throws BadLocationException {
			super.remove(offs, len);
			stateChanged(getText(0, getLength()));
		}
	}

	/**
	 * Stub!!
	 * 
	 * @param newLastText
	 *            to be ignored!
	 * @see com.talriro.input.IValidatable#setLastText(java.lang.String)
	 */
	public void setLastText(String newLastText) {
		// STUB not used!
	}

	/**
	 * Gets the undo manager.
	 * 
	 * @return undoManager instance
	 * @see UndoManager
	 */
	public UndoManager getUndoManager() {
		return undoManager;
	}

	/**
	 * Test if pasting data is allowed (Paste input hook).
	 * 
	 * @param content
	 *            being inserted or null
	 * @return <code>null</code> if allowed otherwise string with error message
	 */
	public String canPaste(Transferable content) {

		String dstData;
		String errorMessage = null;
		try {
			dstData = (String) content
					.getTransferData(DataFlavor.stringFlavor);
			// Compares only the clipboard length with the maximum, not combined with current text.
			// insertString still enforces the combined limit.
			if (dstData.length() > validator.getMax()) {
				errorMessage = LOC.getMessage("paste.too.long");
			}
		} catch (Exception e) {
			// Null content, a non-string flavour or an unavailable clipboard all end here with the
			// incompatible-data message.
			errorMessage = LOC.getMessage("paste.data.inco");
		}
		return errorMessage;
	}

}
