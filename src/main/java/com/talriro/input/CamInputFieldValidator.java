package com.talriro.input;

import com.talriro.utility.Localization;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Helper class to collect all required input elements to perform a
 * validation check on all of them at once. The assigned description
 * is used to buildup the error message.
 */
public final class CamInputFieldValidator {

	/**
	 * Local Object to receive errormessages in multiple languages.
	 */
	private static final Localization INPUT_LOC = InputLocalization.getLocalization();

	/**
	 * List for input fields.
	 */
	private Vector<JComponent> elements;

	/**
	 * List for descriptions.
	 */
	private Vector<String> descr;

	/**
	 * List for error messages.
	 */
	private Vector<String> errors;

	/**
	 * Constructor.
	 * Initalizes input lists for elements, descriptions and error store.
	 */
	public CamInputFieldValidator() {
		// elements and descr are parallel lists. The description at index i belongs to the
		// component at index i.
		elements = new Vector<JComponent>();
		descr    = new Vector<String>();
		errors   = new Vector<String>();
	}

	/**
	 * Add an input field for validation.
	 * The label will be used as the description in the error message.
	 * @param field	The input field.
	 * @param label	The description.
	 */
	public void add(JComponent field, String label) {
		this.elements.addElement(field);
		this.descr.addElement(label);
	}

	/**
	 * Perform validation on all given input fields in the order they has
	 * been added. This method collects the error messages and could be
	 * access by calling <code>getFirstError()</code>,
	 * <code>getErrorVector</code> or <code>getConcatErrorText</code>.
	 * @return Returns the status of the validation.
	 */
	public boolean validate() {
		// Ensure store is empty
		errors.clear();

		// Iterate through all fields
		for (int i=0; i<elements.size(); i++) {
			try {
				final JComponent c = elements.elementAt(i);

				// IValidatable components are checked through check(). A plain JTextArea is only
				// checked for emptiness, and any other component always passes.
				if ( (c instanceof IValidatable) ) {
					((IValidatable) c).check();
				} else if ( c instanceof JTextArea ) {
					final JTextArea t = (JTextArea) c;

					// Output empty String to indicate empty inputareas as error
					if ( t.getText().equals("") )
						throw new NotOptionalException("");
				}
			}
			catch ( NotOptionalException e ) {
				errors.addElement( INPUT_LOC.getFormattedMessage("inputfield.validator.mandatory",
						new Object[] {descr.elementAt(i)}) );
			}
			catch ( ValueOutOfRangeException e ) {
				errors.addElement( INPUT_LOC.getFormattedMessage("inputfield.validator.out_of_range",
						new Object[] {descr.elementAt(i)}) );
			}
			catch ( NotParsableException e ) {
				errors.addElement( INPUT_LOC.getFormattedMessage("inputfield.validator.not_valid",
						new Object[] {descr.elementAt(i)}) );
			}
			catch ( InvalidValueException e ) {
				errors.addElement( e.getMessage() );
			}
		}

		// True only when no field failed. Each failing field adds exactly one message.
		return ( errors.size() == 0 );
	}

	/**
	 * Return the first error message encountered. This method could only
	 * be executed after a <code>validate()</code> call.
	 * @return Errormessage.
	 */
	public String getFirstError() {
		// Throws when errors is empty, so call this only after validate() returned false.
		return this.errors.elementAt(0);
	}

	/**
	 * Return a <code>Vector</code> with all error messages encountered.
	 * This method could only be executed after a <code>validate()</code> call.
	 * @return Vector with error messages.
	 */
	public Vector<?> getErrorVector() {
		// Returns the internal list itself, which the next validate() clears.
		return this.errors;
	}

	/**
	 * Concatenate all errormessages. This method could only be executed
	 * after a <code>validate()</code> call.
	 * @return Concatenated error messages.
	 */
	public String getConcatErrorText() {
		String result = "";
		for (int i=0; i<errors.size(); i++) {
			result += errors.elementAt(i);
			// Messages are separated by newlines with none after the last one, e.g. "a" and "b"
			// give "a\nb".
			if (i != errors.size() -1) {
				result += '\n';
			}
		}		
		return result;
	}

	public void dispose() {
		if (elements != null) {
			elements.clear();
			elements = null;
		}
		if (descr != null) {
			descr.clear();
			descr = null;
		}
		if (errors != null) {
			errors.clear();
			errors = null;
		}
	}
}
