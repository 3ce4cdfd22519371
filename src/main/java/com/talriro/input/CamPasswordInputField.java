/*
 * A Swing password field that checks the length of its text with a StringLengthValidator and
 * reports the result to ColorStatus. Its ValidationDocument builds the text that an insert or
 * remove would produce and validates it. If the text passes, it calls stateChanged and applies the
 * edit; if not, it beeps and keeps the old text, restoring it when a replace fails partway. Undo
 * and redo use an UndoManager fed by the document's edit events, and setValue clears that history.
 * Listeners add select-all on focus, a context popup and a Ctrl+V guard based on canPaste, and
 * dispose detaches them.
 */
package com.talriro.input;

import com.talriro.input.actions.ActionUtilities;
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
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

public class CamPasswordInputField extends JPasswordField implements IValidatable {
	
	private static final long serialVersionUID = 1L;
	private static final Localization LOC = InputLocalization.getLocalization();
	
	/**
	 * Replaced as a whole by setRange; validate, canPaste and the empty-state accessors all read
	 * the current instance.
	 */
	private StringLengthValidator validator;
	private ColorStatus colorStatus;

	private FocusListener cpifFocusListener;
	private UndoableEditListener cpifUndoableEditListener;
	private MouseAdapter cpifMouseAdapter;
	private KeyAdapter cpifKeyAdapter;
	
	private UndoManager undoManager = null;
	private JPopupMenu popup = null;
	
	/**
	 * These initializers run before the constructor body, so each action is built holding this
	 * field while undoManager is still null.
	 */
	private PasteAction pasteAction = new PasteAction(this);
    private Action undoAction = new UndoAction(this);
    private Action redoAction = new RedoAction(this);
	
    
	
    /**
     * Accepts lengths from 0 up to Integer.MAX_VALUE.
     */
    public CamPasswordInputField() {
    	this(0, Integer.MAX_VALUE);
    }
    

	public CamPasswordInputField(int aMin, int aMax) {
		super();
		
		// Must exist before setRange, because setRange calls stateChanged, which calls
		// colorStatus.stateChange.
		colorStatus = new ColorStatus(this);
		// Runs before undoManager is created; the field is still empty here, so the cut inside
		// setRange, which would reach setValue and undoManager, is never taken.
		setRange(aMin, aMax);
		setSelectionOnFocusGained(true);
		setActionOnFocusLost(true);
		
		// Undo and Redo actions
        undoManager = new UndoManager();
        // This is the ValidationDocument from createDefaultModel, so the undo history records only
        // edits that passed validation.
        Document doc = getDocument();
        cpifUndoableEditListener = new CpifUndoableEditListener();
        doc.addUndoableEditListener(cpifUndoableEditListener);
        
        // The bindings go in the default WHEN_FOCUSED input map, so Ctrl+Z and Ctrl+Y act only
        // while this field has focus.
        getActionMap().put("Undo", undoAction);
        getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");
        getActionMap().put("Redo", redoAction);
        getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");
		
		cpifFocusListener = new CpifFocusListener();
		addFocusListener(cpifFocusListener);
	
        cpifMouseAdapter = new CpifMouseAdapter();
        addMouseListener(cpifMouseAdapter);
        
        cpifKeyAdapter = new CpifKeyAdapter();
        addKeyListener(cpifKeyAdapter);
	}

	
	private class CpifFocusListener extends FocusAdapter {
		@Override
		public void focusGained(FocusEvent e) {
			Object o = e.getSource();
			if (o instanceof CamInputField) {
				CamInputField f = (CamInputField) o;
				if (f.isSelectionOnFocusGained()) {
					f.selectAll();
				}
			}
			// With all text selected, the next keystroke replaces the whole password instead of
			// adding to it.
			if (o instanceof CamPasswordInputField) {
				CamPasswordInputField passField = (CamPasswordInputField) o;
				if (passField.isSelectionOnFocusGained()) {
					passField.selectAll();
				}
			}
		}

		@Override
		public void focusLost(FocusEvent e) {
			Object o = e.getSource();
			// The focus-lost action fires only when the source is a CamInputField.
			if (o instanceof CamInputField) {
				CamInputField f = (CamInputField) o;
				f.fireMyActionPerformedFocusLost();
			}
		}
	}
	
	private class CpifMouseAdapter extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			createAndShowPopupMenu(e);
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			createAndShowPopupMenu(e);
		}
	}
	
	private class CpifKeyAdapter extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			// Only plain Ctrl+V is matched; any extra modifier skips the check. Consuming the
			// event stops Swing's key binding for paste from running when pasteAction reports that
			// a paste is not possible.
			if (e.getKeyCode() == KeyEvent.VK_V && e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
				PasteAction.PasteInfo pasteInfo = pasteAction.isPastePossible();
				if (!pasteInfo.isEnabled()) {
					e.consume();
				}
				return;
			}
		}
	}
	
	private class CpifUndoableEditListener implements UndoableEditListener {
        @Override
        public void undoableEditHappened(UndoableEditEvent evt) {
            // Edits made by setText are recorded too, which is why setValue discards the history
            // right after.
            undoManager.addEdit(evt.getEdit());
        }
    };
    
    
    /**
     * A new popup is built on each trigger and replaces the old reference; dispose clears only the
     * last one built.
     */
    private void createAndShowPopupMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
        	popup = ActionUtilities.createPopupMenuFor(this, undoAction, redoAction,
                    null, null, pasteAction, new SelectAllAction(this), undoManager);

            popup.show(e.getComponent(), e.getX(), e.getY());
            e.consume();
        }
    }
	
    
	/**
	 * Returns null when the paste is allowed, otherwise a localized message. It compares only the
	 * clipboard text's length with the maximum; for example, with max 8, "abcdefghij" (10 chars)
	 * gives paste.too.long. Any exception, including a non-string flavor, gives paste.data.inco.
	 */
	public String canPaste(Transferable content) {
		try {
			// getTransferData can't be done without this cast
			String dstData = ((String) content.getTransferData(DataFlavor.stringFlavor));
			if (dstData.length() <= validator.getMax()) {
				return null;
			} else {
				return LOC.getMessage("paste.too.long");
			}
		} catch (Exception e) {
			return LOC.getMessage("paste.data.inco");
		}
	}
	
	
	/**
	 * The JTextField constructor installs this model, so edits go through ValidationDocument
	 * unless setDocument replaces it.
	 */
	@Override
	protected Document createDefaultModel() {
	    return new ValidationDocument();
	}
	
	/**
	 * Hook that changes only the text stored after validation has passed; here it returns its
	 * input unchanged.
	 */
	protected String modifyString(String s) {
		return s;
	}
	
	/**
	 * Hook that changes the inserted text before it is validated and stored; here it returns its
	 * input unchanged.
	 */
	protected String beforeInsert(String s) {
		return s;
	}

	/**
	 * Uses the full check (checkState true) on the given text and passes the result to
	 * ColorStatus; the field's text is not changed.
	 */
	public void stateChanged(String sx) {
		boolean valid = true;
		try {
			validate(sx, true);
		} catch (InvalidValueException e) {
			valid = false;
		}
		colorStatus.stateChange(valid);
	}

	/**
	 * Replaces the validator, keeping its empty-is-valid state, then cuts the current value to the
	 * new maximum, e.g. "secret1" with max 4 becomes "secr". A negative max skips the cut.
	 */
	public void setRange(int newMin, int newMax) {
		// Keeps the empty-is-valid setting across the validator swap; on the first call from the
		// constructor there is no validator yet, so it starts as true.
		boolean emptyIsValid = validator == null || validator.isEmptyAValidState();
		validator = new StringLengthValidator(newMin, newMax);
		validator.setEmptyAsValidState(emptyIsValid);
		String currValue = getValue();
		if (newMax >= 0 && currValue.length() > newMax) {
			setValue(currValue.substring(0, newMax));
		}
		// Recolors even when no cut happened, since the new limits may change whether the current
		// text is valid.
		stateChanged(getValue());
		setToolTipText(validator.toString());
	}
	
	public void setValue(String newValue) {
		// setText replaces the text through ValidationDocument.replace, so the new value faces the
		// same checks as typed input.
		setText(newValue == null ? "" : newValue);
		// Rechecks the stored text rather than newValue, so the color matches what the document
		// accepted.
		stateChanged(new String(getPassword()));
		// Clears the history so undo cannot step back past a value set in code.
		undoManager.discardAllEdits();
	}

	public void setValue(CamString camString) {
		if (camString == null) {
			setValue((String) null);
		} else {
			// The Object limits are cast to Integer, and the range is applied first so the value
			// is checked under the new limits.
			setRange((Integer) camString.getMin(), (Integer) camString.getMax());
			setValue((String) camString.getValue());
		}
	}
	
	public String getValue() {
		char[] psw = getPassword();
		// A null or empty password yields "" rather than null.
		if (psw == null || psw.length == 0) {
			return "";
		}
		return new String(psw);
	}
	
	@Deprecated
	public boolean isValid() {
		return super.isValid();
	}
	
	public boolean isValueValid() {
	  	// Full checks here, in check and in stateChanged pass checkState true, while the document
	  	// passes false for edits in progress.
	  	try {
			validate(new String(getPassword()), true);
		} catch (InvalidValueException e) {
			return false;
		}
		return true;
	}

	public void check() throws InvalidValueException {
		validate(new String(getPassword()), true);
	}
	
	public void validate(String s, boolean checkState) throws InvalidValueException {
		validator.validate(s, checkState);
    }

	/**
	 * Recomputes the state so the new color shows at once.
	 */
	public void setInvalidForeground(Color newInvalidForeground) {
		colorStatus.setInvalidForeground(newInvalidForeground);
		stateChanged(new String(getPassword()));
	}

	public Color getInvalidForeground() {
		return colorStatus.getInvalidForeground();
	}

	public void setInvalidBackground(Color newInvalidBackground) {
		colorStatus.setInvalidBackground(newInvalidBackground);
		stateChanged(new String(getPassword()));
	}

	public Color getInvalidBackground() {
		return colorStatus.getInvalidBackground();
	}

	/**
	 * Recomputes the state, since the current text may become valid or invalid under the new
	 * setting.
	 */
	public void setEmptyIsValidState(boolean newEmptyIsValidState) {
		validator.setEmptyAsValidState(newEmptyIsValidState);
		stateChanged(new String(getPassword()));
	}

	public boolean isEmptyIsValidState() {
		return validator.isEmptyAValidState();
	}

	private boolean selectionOnFocusGained;

	public void setSelectionOnFocusGained(boolean newSelectionOnFocusGained) {
		selectionOnFocusGained = newSelectionOnFocusGained;
	}

	public boolean isSelectionOnFocusGained() {
		return selectionOnFocusGained;
	}

	private boolean actionOnInvalid;

	public void setActionOnInvalid(boolean newActionOnInvalid) {
		actionOnInvalid = newActionOnInvalid;
	}

	public boolean isActionOnInvalid() {
		return actionOnInvalid;
	}

	private boolean actionOnFocusLost;

	public void setActionOnFocusLost(boolean newActionOnFocusLost) {
		actionOnFocusLost = newActionOnFocusLost;
	}

	public boolean isActionOnFocusLost() {
		return actionOnFocusLost;
	}

	private boolean consumeEnterOnInvalid;

	public void setConsumeEnterOnInvalid(boolean newConsumeEnterOnInvalid) {
		consumeEnterOnInvalid = newConsumeEnterOnInvalid;
	}

	public boolean isConsumeEnterOnInvalid() {
		return consumeEnterOnInvalid;
	}

	private boolean consumeEnter;

	public void setConsumeEnter(boolean newConsumeEnter) {
		consumeEnter = newConsumeEnter;
	}

	public boolean isConsumeEnter() {
		return consumeEnter;
	}

	/**
	 * Being an inner class, it reaches the field's validate, stateChanged, beforeInsert and
	 * modifyString.
	 */
	class ValidationDocument extends PlainDocument {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * True only during super.replace, which removes the old range and then calls insertString.
		 * The snapshot lets a failed insert undo that removal.
		 */
		private boolean isReplace = false;
		private String strBeforeReplace = "";

		
		@Override
		public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			isReplace = true;
			strBeforeReplace = this.getText(0, this.getLength());
			super.replace(offset, length, text, attrs);
			isReplace = false;
		}

		@Override
		public void insertString(int offs, String aStr, AttributeSet a) throws BadLocationException {
			String str = aStr;
			// A null string inserts nothing and triggers no validation.
			if (str == null)
				return;
			String currString = this.getText(0, this.getLength());
			str = beforeInsert(str);
			// The candidate text is built at the offset; for example, "abc" with offs 1 and str
			// "X" gives "aXbc".
			String newString = currString.substring(0, offs) + str + currString.substring(offs);

			boolean result = true;
			try {
				validate(newString, false);
			} catch (InvalidValueException e) {
				result = false;
			}
			if (result) {
				// The state is updated with the candidate text before the document changes.
				stateChanged(newString);
				// The text that passed validation is str, but the text stored is
				// modifyString(str).
				super.insertString(offs, modifyString(str), a);
			} else {
				Toolkit.getDefaultToolkit().beep();
				// Ripristino della stringa
				if (isReplace) {
					this.remove(0, this.getLength());
					this.insertString(0, strBeforeReplace, a);
				}
			}
		}

		@Override
		public void remove(int offs, int len) throws BadLocationException {
			// A zero-length remove at offset 0 is skipped, with no validation, beep or recolor.
			if (offs == 0 && len == 0)
				return;
			String currString = this.getText(0, this.getLength());
			String newString;
			// For example, "abcd" with remove(1, 2) gives "a" + "d" = "ad", and remove(0, 2) gives
			// "cd".
			if (offs != 0) {
				newString = currString.substring(0, offs) + currString.substring(offs + len);
			} else {
				newString = currString.substring(len);
			}

			boolean result = true;
			try {
				validate(newString, false);
			} catch (InvalidValueException e) {
				result = false;
			}
			if (result) {
				stateChanged(newString);
				super.remove(offs, len);
			} else {
				// A rejected removal leaves the text and the state unchanged.
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
	
	
	/**
	 * Keeps no last text; calls have no effect.
	 */
	public void setLastText(String newLastText) {
		// Do nothing
	}
	
	
	public UndoManager getUndoManager() {
        return undoManager;
    }
	
	
	/**
	 * Detaches the three listeners this field added, clears the popup and clipboard, and drops the
	 * validator and popup references.
	 */
	public void dispose() {
		removeFocusListener(cpifFocusListener);
		removeMouseListener(cpifMouseAdapter);
		removeKeyListener(cpifKeyAdapter);
		
		ActionUtilities.clearPopup(popup);
		ActionUtilities.clearClipboard(this);
		
		popup = null;
		validator = null;
	}

}
