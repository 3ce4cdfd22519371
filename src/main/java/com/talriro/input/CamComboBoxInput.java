/*
 * A combo box where each of its four constructors installs a new CamComboBoxEditor and keeps a
 * reference to it, so that dispose can release that editor later.
 */
package com.talriro.input;

import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class CamComboBoxInput extends JComboBox {

	/**
	 * Unique ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Set by every constructor and read by dispose; it is null after dispose.
	 */
	private CamComboBoxEditor editor;
	
	public CamComboBoxInput() {
		super();
    	this.editor  = new CamComboBoxEditor();
    	setEditor(editor);
	}

	public CamComboBoxInput(ComboBoxModel m) {
		super(m);
    	this.editor  = new CamComboBoxEditor();
    	setEditor(editor);
	}

	public CamComboBoxInput(Object[] m) {
		super(m);
    	this.editor  = new CamComboBoxEditor();
    	setEditor(editor);
	}

	public CamComboBoxInput(Vector<?> m) {
		super(m);
    	this.editor  = new CamComboBoxEditor();
    	setEditor(editor);
	}

	/**
	 * The item goes to whichever editor is passed in, which need not be the one kept in editor.
	 */
	public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
		anEditor.setItem(anItem);
	}
	
    /**
     * A second call finds editor null and skips disposing it again.
     */
    public void dispose() {
        
        this.removeAll();        
        if (this.editor != null) {
            this.editor.dispose();
        }

        this.editor = null;
    }
	
}
