package com.talriro.input;

import com.talriro.input.actions.ActionUtilities;
import com.talriro.input.actions.CopyAction;
import com.talriro.input.actions.CutAction;
import com.talriro.input.actions.PasteAction;
import com.talriro.input.actions.RedoAction;
import com.talriro.input.actions.SelectAllAction;
import com.talriro.input.actions.UndoAction;
import com.talriro.input.ui.ColorStatus;
import com.talriro.input.validators.IValidator;
import com.talriro.input.visitors.IInputFieldElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

/**
 * Abstract class that provides base functionality for common editable widgets.
 */
public abstract class CamInputField extends JTextField implements IValidatable, IInputFieldElement  {
	private static final long serialVersionUID = 0L;
	
	public static final String EMPTY_STRING = "";

	private IValidator validator;
	private boolean emptyIsValidState = true;
	private ColorStatus colorStatus;
	private FocusListener cifFocusListener;
	private MouseAdapter cifMouseAdapter;
	private KeyAdapter cifKeyAdapter;
	private UndoableEditListener cifUndoListener;
	private boolean selectionOnFocusGained;
	// setting this TRUE will call the standard actionPerformed method
	// even if box contains invalid value
	private boolean actionOnInvalid;
	private boolean actionOnFocusLost;

	private boolean consumeEnterOnInvalid;
	private boolean consumeEnter;
	
	// some data to handle undo/redo
	private UndoManager undoManager = null;
	
	private JPopupMenu popup;
	
	private PasteAction pasteAction = new PasteAction(this);
	private AbstractAction undoAction = new UndoAction(this);
	private AbstractAction redoAction = new RedoAction(this);
	
	/**
	 * Holds the text as last accepted by ValidationDocument. getText() returns this instead of
	 * reading the document, so it changes only when an insert or remove passes validation, or
	 * through setLastText.
	 */
	private String lastText = ""; // last text in the field

	/**
	 * Constructs a new input field and attaches a Validator object.
	 * @param aValidator Validator that has to handle the validation of the new input
	 */
	CamInputField(IValidator aValidator) {
		validator = aValidator;
		colorStatus = new ColorStatus(this);
		setSelectionOnFocusGained(true); // TODO decide: set or not?
		setActionOnFocusLost(true); // TODO can be problematic, if common actionListener is registered. Re-think...

		// initialize undo manager
		undoManager = new UndoManager();
		// This is the ValidationDocument from createDefaultModel, which JTextField's constructor
		// creates. A document set later would not have the undo listener attached.
		Document doc = getDocument();
		cifUndoListener = new CifUndoableEditListener();
		doc.addUndoableEditListener(cifUndoListener);
	    
		// Ctrl+Z and Ctrl+Y are bound in the focused input map, so they work only while this field
		// has focus.
		getActionMap().put("Undo", undoAction);
		getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");
		getActionMap().put("Redo", redoAction);
		getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");
		
		// attach listeners
		cifFocusListener = new CifFocusListener();
		addFocusListener(cifFocusListener);
		cifMouseAdapter = new CifMouseAdapter();
		addMouseListener(cifMouseAdapter);
		cifKeyAdapter = new CifKeyAdapter();
		addKeyListener(cifKeyAdapter);
	}
	
	private class CifFocusListener implements FocusListener
	{
		@Override
		public void focusGained(FocusEvent e) {
			Object o = e.getSource();
			if(o instanceof CamInputField) {
				CamInputField f = (CamInputField) o;
				if(f.isSelectionOnFocusGained()) {
					f.selectAll();
				}
			}
		}
		@Override
		public void focusLost(FocusEvent e) {
			Object o = e.getSource();
			if(o instanceof CamInputField) {
				CamInputField f = (CamInputField) o;
				f.fireMyActionPerformedFocusLost();
			}
		} 
	}
	
	private class CifMouseAdapter extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e) {
			createAndShowPopupMenu(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			createAndShowPopupMenu(e);
		}		
	}
	
	private class CifKeyAdapter extends KeyAdapter
	{
		@Override
		public void keyPressed(KeyEvent e) {
			// Only a plain Ctrl+V is checked, with no other modifier held. Consuming the key event
			// keeps the paste key binding from running when the clipboard content is unusable.
			// Paste from the popup is not gated here.
			if (e.getKeyCode() == KeyEvent.VK_V && e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
				// paste action detected. check clipboard for usable content
				PasteAction.PasteInfo pasteInfo = pasteAction.isPastePossible();
				if (!pasteInfo.isEnabled()) {
					// consume event to avoid firing of paste action
					e.consume();
				}

				return;
			}
		}

		@Override
		public void keyReleased(KeyEvent e) {				
			// Every key release pushes the current value into the table model, so typed text is
			// stored even if editing ends through another column's editor.
			saveTypedValue(e);
		}
	}
	
	private class CifUndoableEditListener implements UndoableEditListener
	{
		@Override
		public void undoableEditHappened(UndoableEditEvent evt) {
			// Every edit the document reports is recorded, including programmatic ones. setValue
			// discards the whole history.
			undoManager.addEdit(evt.getEdit());
		}
	}
 
	private TableCellEditor tce; 
	
	/**
	 * This method allowes to use a CamInputField 
	 * directly as TableCellEditor (table editor). The 
	 * TableCellEditor attribute is known by the class
	 * CamInputFile only!
	 * @param aTce
	 */
	public void setTableCellEditor(TableCellEditor aTce) {
		tce = aTce;
	}
	
	/**
	 * Returns the table cell editor that is configured for this 
	 * field. To configure this editor use the method setTableCellEditor.
	 * @return	<code>null</code> is returned if no TableCellEditor has
	 * 			been configured
	 */
	public TableCellEditor getTableCellEditor() {
		return tce;
	}

	/**
	 * Save actual typed value to the table model.
	 * This is necessary when more then one table cell editing table
	 * cell editors are connected to different table cell columns.
	 * @param e
	 */
	private void saveTypedValue(KeyEvent e) {
		// in table editing mode save value to table model 
		if(((Component) e.getSource()).getParent() instanceof JTable) {
			JTable table = (JTable) ((Component) e.getSource()).getParent();
			int row    = table.getEditingRow();
			int column = table.getEditingColumn();
			TableModel model = table.getModel();
			
			if(model!=null) {
				// The table maps its view row and column to the model's.
				table.setValueAt(getValue(), row, column);
			}
		}
	}
	
	/**
	 * This method allowes to add a new menu item to the popup menu
	 * of the widget. At the default
	 * implementation no menu item is added! To use this method 
	 * override it within a subclass.
	 * @param popup	The popup menu
	 */
	protected void addMenuItem(JPopupMenu popup)
	{
		// at the default implementation do nothing
	}
	
	private void createAndShowPopupMenu(MouseEvent e)
	{
		if (e.isPopupTrigger()) {
			// A new popup is built on every trigger. Subclasses append their items through
			// addMenuItem before it is shown.
			popup = ActionUtilities.createPopupMenuFor(CamInputField.this,
					undoAction, redoAction,
					new CutAction(CamInputField.this),
					new CopyAction(CamInputField.this),
					pasteAction,
					new SelectAllAction(CamInputField.this),
					undoManager);

			addMenuItem(popup);
			
			popup.show(e.getComponent(), e.getX(), e.getY());			
			e.consume();		
		}

	}

	/**
	 * Creates a document that handles the text analysis and verification with the help
	 * of internally provided validators.
	 * @return the validation document
	 */
	protected Document createDefaultModel() {
		return new ValidationDocument();
	}

	@Override
	public String getText() {
		// Returns the cached lastText, not the document contents. isValueValid and check both
		// validate this value.
		return lastText;
	}

	@Override
	public void setLastText(String newLastText) {
		this.lastText = newLastText;
	}

	/**
	 * This method is used to modify a String before it is inserted to the document.
	 * The default implementation does nothing. To use this method override it in
	 * the derivated (sub)class.
	 * @param s the string to be modified
	 * @return the modified string
	 */
	protected String modifyString(String s) {
		return s;
	}

	/**
	 * This method is used to modify a String before it is tried to be inserted to the document.
	 * The default implementation does nothing. To use this method override it in
	 * the derivated (sub)class.
	 * @param s the string to be modified
	 * @return the modified string
	 */
	protected String beforeInsert(String s) {
		return s;
	}

	/**
	 * This method is called if the state of this widget will change. The given
	 * String can be used by derived classes in order to perform specific actions.
	 * Changing the foreground color can be a typical situation.
	 * @param text the text to be taken for state change
	 */
	public void stateChanged(String text) {
		// set a tooltip containing validator information
		setToolTipText(validator != null ? validator.toString() : EMPTY_STRING);		
		// The tooltip is refreshed even for null text. The colour state is only updated for
		// non-null text.
		if(text == null)
			return;
		boolean valid = true;
		try {
			validate(text, true);
		} catch(InvalidValueException e) {
			valid = false;
		}
		colorStatus.stateChange(valid);
	}

	public void setEditable(boolean isEditable) {
		super.setEditable(isEditable);
		// Recomputes the colour state after the editable flag changes.
		stateChanged(getText());
	}

	void setValidator(IValidator aValidator) {
		if(aValidator == null) {
			return;
		}
		validator = aValidator;
		// A null validator is ignored. Colours are refreshed only when the field currently has a
		// value.
		if(getValue()!=null) {
			stateChanged(getLocalizedStringValue());
		}	
	}

	public IValidator getValidator()
	{
		return validator;
	}

	private String getLocalizedStringValue()
	{
		return getLocalizedStringValue(getValue());
	}

	/**
	 * Returns the toString() content of an object, the bahave is language dependent.
	 * @param newValue	the object
	 * @return			the localized string
	 */
	String getLocalizedStringValue(Object newValue)
	{
		// Callers must pass a non-null object. setValue maps null to the empty string before
		// calling this.
		return newValue.toString();
	}

	/**
	 * Introduces fire method, that also informs action if input box looses focus
	 * TODO This method raises an ENTER-event. Find out how the focus information
	 * could be supplied to action.
	 */
	boolean fireMyActionPerformedFocusLost() {
		if(actionOnFocusLost) {
			return fireMyActionPerformed();
		} 
		
		return false;
	}

	/**
	 * Differs from the regular 'fireActionPerformed' method, only if field content
	 * is invalid. See also 'setActionOnInvalid'.
	 * @return actionPerformed is called
	 */
	boolean fireMyActionPerformed() {
		// The result reports validity, not whether the event fired. With actionOnInvalid set, an
		// invalid field still fires but returns false.
		boolean retval = isValueValid();
		if(retval || isActionOnInvalid()) {
			super.fireActionPerformed();
		}
		
		return retval;
	}

	@Override
	public void setText(final String text) {
		super.setText(text);
	}

	void setValue(Object newValue) {
		// Null is shown as empty text. stateChanged runs first, and the insert done by setText is
		// validated again by the document.
		String localizedStringValue = newValue == null ? EMPTY_STRING : getLocalizedStringValue(newValue);
		stateChanged(localizedStringValue);
		setText(localizedStringValue);

		// need to discard all undos when a new value is set
		undoManager.discardAllEdits();
	}

	abstract void setValue(CamValue value);
	/**
	 * Returns the internal object of this widget. The dynamic
	 * type of the returned object depends on the specific sublcass
	 * of this widget.
	 * @return the internally represented object
	 */
	public abstract Object getValue();

	/**
	 * @deprecated Use isValueValid() and isEnabled() instead
	 */
	@Deprecated
	public boolean isValid()
	{
		return super.isValid();
	}

	/**
	 * Validates the input without any bell tone occurs (fluent input) checking
	 * against the internal validator.
	 * @param aStr
	 * @param isStateCheck
	 * @throws InvalidValueException
	 */
	public abstract void validate(final String aStr, boolean isStateCheck) throws InvalidValueException;

	public boolean isValueValid()
	{
		// A NotParsableException and any other InvalidValueException both count as invalid.
		try {
			validate(getText(), true);				
			return true;
		} catch(NotParsableException e) {
			return false; 				
		} catch(InvalidValueException e) {
			return false; 				
		}
	}

	public void check() throws InvalidValueException
	{		
		validate(getText(), true);
	}

	public void setInvalidForeground(Color newInvalidForeground) {
		colorStatus.setInvalidForeground(newInvalidForeground);
		stateChanged(getText());
	}

	public Color getInvalidForeground() {
		return colorStatus.getInvalidForeground();
	}

	public void setInvalidBackground(Color newInvalidBackground) {
		colorStatus.setInvalidBackground(newInvalidBackground);
		stateChanged(getText());
	}

	public Color getInvalidBackground() {
		return colorStatus.getInvalidBackground();
	}

	/**
	 * Sets the empty state to be valid or not
	 * @param newEmptyIsValidState
	 */
	public void setEmptyIsValidState(boolean newEmptyIsValidState) {
		emptyIsValidState = newEmptyIsValidState;
		// The flag is kept both in the field and in the validator, then the colours are
		// re-evaluated.
		validator.setEmptyAsValidState(newEmptyIsValidState);
		stateChanged(getText());
	}

	@Override
	public boolean isEmptyIsValidState() {
		return emptyIsValidState;
	}

	public void setSelectionOnFocusGained(boolean newSelectionOnFocusGained) {
		selectionOnFocusGained = newSelectionOnFocusGained;
	}

	public boolean isSelectionOnFocusGained() {
		return selectionOnFocusGained;
	}

	/**
	 * @see #isActionOnInvalid()
	 * @param newActionOnInvalid
	 */
	public void setActionOnInvalid(boolean newActionOnInvalid) {
		actionOnInvalid = newActionOnInvalid;
	}

	/**
	 * When set, common actionPerformed method is called, altough field contains
	 * invalid data.
	 * @return
	 */
	public boolean isActionOnInvalid() {
		return actionOnInvalid;
	}

	/**
	 * @see #isActionOnFocusLost()
	 * @param newActionOnFocusLost
	 */
	public void setActionOnFocusLost(boolean newActionOnFocusLost) {
		actionOnFocusLost = newActionOnFocusLost;
	}

	/**
	 * When set, common actionPerformed method is called when focus is lost.
	 * @return
	 */
	public boolean isActionOnFocusLost() {
		return actionOnFocusLost;
	}

	public void setConsumeEnterOnInvalid(boolean state) {
		consumeEnterOnInvalid = state;
	}

	/**
	 * returns if the contents permits ENTER from reaching the parent container
	 * @return
	 */
	public boolean isConsumeEnterOnInvalid() {
		return consumeEnterOnInvalid;
	}

	/**
	 * ENTER should not open a modal dialog.
	 * @param state
	 */
	public void setConsumeEnter(boolean state) {
		consumeEnter = state;
	}

	/**
	 * returns true, if ENTER is disabled to reach the parent container
	 * If enabled the ENTER key opens modal dialogs!
	 * @return state
	 */
	public boolean isConsumeEnter() {
		return consumeEnter;
	}

	/**
	 * Removes the listeners and releases popup, clipboard and validator.
	 */
	public void dispose() {
		removeFocusListener(cifFocusListener);
		removeMouseListener(cifMouseAdapter);
		removeKeyListener(cifKeyAdapter);
		
		// The popup and clipboard are cleared before the popup and validator references are
		// dropped.
		ActionUtilities.clearPopup(popup);
		ActionUtilities.clearClipboard(this);
		
		popup = null;
		validator = null;
	}
	
	
	/**
	 * Document class to handle verification and validation.
	 * Do not use this class outside CamInputField-Implementation
	 */
	class ValidationDocument extends PlainDocument {
		private static final long serialVersionUID = 1L;

		private boolean isReplace = false;
		private String strBeforeReplace = EMPTY_STRING;

		@Override
		/**
		 * This method is introduced to be able to get the actual output string
		 * before any change to the plain text takes place.
		 */
		public void replace(int offset, int length, String text, AttributeSet attrs)
		throws BadLocationException {
			// The flag tells insertString that its call comes from a replace, so a rejected insert
			// can restore the text captured in the next line.
			isReplace = true;
			strBeforeReplace = getText(0, getLength());
			super.replace(offset, length, text, attrs);
			isReplace = false;
		}


		@Override
		public void insertString(int offs, String aStr, AttributeSet attrs)
		throws BadLocationException
		{
			String str = aStr;
			
			if (str == null) {
				return;
			} 

			// fetch the actual output string
			String currString = getText(0, getLength());

			// modify string before trying to insert into the document
			str = beforeInsert(str);
			// Validation sees the whole prospective text. For example, "12" with "3" inserted at
			// offset 1 gives "132". The result of beforeInsert is validated, but the result of
			// modifyString is what gets inserted.
			String newString = currString.substring(0, offs) + str + currString.substring(offs);

			boolean result = true;
			try {
				// A TemporarilyInvalidValueException is accepted, because more characters may
				// still make the text valid.
				validate(newString, false);
			} catch(TemporarilyInvalidValueException e) {
				// current string seems to be valid (need to enter more chars)
				result = true;
			} catch(InvalidValueException e) {
				// input is invalid, no action
				result = false;
			}

			if (result) {
				// update colors due to actual input string
				stateChanged(newString);
				super.insertString(offs, modifyString(str), attrs);
				// lastText is built from the beforeInsert result. If modifyString alters the
				// string, getText() and the document contents differ.
				lastText = newString;
			} else {
				// input not valid. ring a bell... 
				Toolkit.getDefaultToolkit().beep();
				
				// During a replace the removed range is already gone when the insert is rejected,
				// so the document is cleared and strBeforeReplace is inserted again. That insert
				// runs through this method and is validated like any other.
				if (isReplace) {
					// it happens when returning to previous string...
					remove(0, getLength());
					insertString(0, strBeforeReplace, attrs);
				}
			}
		}

		@Override
		public void remove(int offs, int len) throws BadLocationException
		{
			// Backspace and delete generates this behaviour
			if(offs == 0 && len == 0) {
				return;
			}
			
			// fetch the actual output string
			String currString = getText(0, getLength());
			String newString;

			// Both branches build the text without the removed range. For example, "12345" with
			// offs 1 and len 2 gives "145".
			if (offs != 0) {
				newString = currString.substring(0, offs) + currString.substring(offs+len);
			} else {
				newString = currString.substring(len);
			}

			boolean result = true;

			try {
				validate(newString, false);
			} catch(TemporarilyInvalidValueException e) {
				// current string seems to be valid (need to enter more chars)
				result = true;
			} catch(InvalidValueException e) {
				// input is invalid, no action
				result = false;
			}

			if (result) {
				// update colors due to actual input string
				stateChanged(newString);
				super.remove(offs, len);
				lastText = newString;
			} else {
				// input not valid. ring a bell... 
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	@Override
	public UndoManager getUndoManager() {
		return undoManager;
	}
}
