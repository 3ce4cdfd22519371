/*
 * Combines a path text field and a browse button into one widget: the outer field only lays them
 * out, while text, value, validation, enabled state and colours are passed on to the inner string
 * field. The browse button opens a file chooser at the current path, writes the chosen file back
 * through setValue, then ends any table cell editing set through setTableCellEditor. The inner
 * field is created only after the superclass constructor has run, so most overrides check it for
 * null.
 */
package com.talriro.input;

import com.talriro.input.validators.IValidator;
import com.talriro.input.validators.StringLengthValidator;
import com.talriro.input.visitors.IInputFieldVisitor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Widget for file names (file path plus optional file name)
 */
public class CamInputFile extends CamInputField {
	private static final long serialVersionUID = 1L;

	public static final String BT_BROWSER_NAME = "browser";
	public static final String CSIF_PATH_NAME = "csif.path";
	
	/**
	 * Inner field that holds the typed path; it is null until field initializers run after the
	 * superclass constructor, and again after dispose.
	 */
	private CamStringInputField cifContent = new CamStringInputField();
	private JButton btBrowser;

	private ActionListener browserListener;

	public CamInputFile() {
		// The outer validator accepts any length, and validate is overridden so path checks use
		// the inner field's validator instead.
		super(new StringLengthValidator(0, Integer.MAX_VALUE));

		cifContent.setMargin(new Insets(0,0,0,0));
		cifContent.setHorizontalAlignment(SwingConstants.LEFT);
		cifContent.setOpaque(true);
		// With no margin and no border the inner field sits flush inside the outer field.
		cifContent.setBorder(null);
		
		btBrowser = new JButton("...");
		// make sure ... is horizontally centered on button
		btBrowser.setMargin(new Insets(0, 3, 5, 0));
		btBrowser.setFocusPainted(false);
		

		setLayout(new BorderLayout());
		add(cifContent, BorderLayout.CENTER);
		add(btBrowser, BorderLayout.EAST);
		
		browserListener = new BrowserListener();
		btBrowser.addActionListener(browserListener);
		setNames();
	}

	public void setValidator(StringLengthValidator aValidator) {
		cifContent.setValidator(aValidator);
	} 

	/**
	 * Currently not used
	 */
	public void setValue(CamValue value) {
		// currently not used
	}

	public void setValue(File newFile) {
		String path = (newFile != null) ? newFile.getPath() : null;
		cifContent.setValue(path);
	}

	public void setText(String aFilePath) {
		// A null path clears the field; any other string becomes a File, and setValue hands the
		// inner field that File's normalized path rather than the raw string.
		setValue(aFilePath != null ? new File(aFilePath) : null);
	}

	/**
	 * The typed path is the inner field's text, so check and isValueValid act on it.
	 */
	@Override
	public String getText() {
		return cifContent != null ? cifContent.getText() : super.getText();
	}

	@Override
	public void setEmptyIsValidState(boolean newEmptyIsValidState) {
		if (cifContent != null) cifContent.setEmptyIsValidState(newEmptyIsValidState);
		// The inner field is updated first; the superclass call then runs stateChanged, which
		// validates the inner text through the overridden getText and validate.
		super.setEmptyIsValidState(newEmptyIsValidState);
	}

	public Object getValue() {
		// Empty text still gives a File with an empty path; null comes only when the inner field
		// is absent, for instance after dispose.
		return cifContent != null ? new File(cifContent.getText()) : null;
	}

	public void setRange(double newMin, double newMax)
	{
		if(cifContent != null) {
			// Bounds are truncated toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
			cifContent.setRange((int)newMin, (int)newMax);
		}
	}

	public void setValidator(IValidator aValidator) {
		if(cifContent != null) {
			cifContent.setValidator(aValidator);
		}
	}

	public String canPaste(Transferable content) {
		if (cifContent != null) {
			return cifContent.canPaste(content);
		}

		return null;
	}

	@Override
	public void validate(String text, boolean isStateCheck) throws InvalidValueException {
		// Without an inner field no check runs, so isValueValid and check treat the text as valid.
		if (cifContent != null) {
			cifContent.validate(text, isStateCheck);
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		if(cifContent != null) cifContent.setEnabled(enabled);
		btBrowser.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	public void setBackground(Color bg) {
		// cifContent might not be initialized yet
		if(cifContent != null) cifContent.setBackground(bg);
		super.setBackground(bg);
	}

	public void setForeground(Color fg) {
		// cifContent might not be initialized yet
		if(cifContent != null) cifContent.setForeground(fg);
		super.setForeground(fg);
	}

	public void accept(IInputFieldVisitor editorVisitor) {
		editorVisitor.visit(this);
	}

	/**
	 * Sets the names of the components
	 */
	private void setNames() {
		// Component names let the button and the path field be looked up by name.
		if (btBrowser != null) btBrowser.setName(BT_BROWSER_NAME);
		if (cifContent != null) cifContent.setName(CSIF_PATH_NAME);
	}

	private class BrowserListener implements ActionListener {
		/**
		 * File dialog is opened
		 */
		public void actionPerformed(ActionEvent e) {
			// The chooser starts at whatever path text the inner field currently holds.
			JFileChooser filechooser = new JFileChooser(cifContent.getText());
			filechooser.resetChoosableFileFilters();

			int answer =  filechooser.showOpenDialog(CamInputFile.this);

			// Only CANCEL_OPTION leaves early and cancels table editing; any other answer,
			// including JFileChooser.ERROR_OPTION, goes on to store the selected file and stop
			// table editing.
			if (answer == JFileChooser.CANCEL_OPTION){
				TableCellEditor tce = getTableCellEditor();
				if(tce!=null) {
					tce.cancelCellEditing();
				}
																							
				return;
			}
			File file = filechooser.getSelectedFile();				

			setValue(file);
			
			TableCellEditor tce = getTableCellEditor();
			if(tce!=null) {
				tce.stopCellEditing();
			}
		}
	}

	@Override
	public void dispose() {
		// Child components are removed and the button's listener detached before the inner field
		// is disposed and cleared; afterwards getText falls back to the outer field's last text
		// and getValue returns null.
		removeAll();
		if (btBrowser != null) {
			btBrowser.removeActionListener(browserListener);
			btBrowser = null;
		}
		
		if (cifContent != null) {
			cifContent.dispose();
			cifContent = null;
		}
		super.dispose();
	}
}
