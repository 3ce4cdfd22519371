package com.talriro.input;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is a sub panel to combine the date selection input with a button to
 * allow the selection of a date in another panel.
 * <P>
 * It also includes on request a check box, which usually switches on the null
 * value state.
 * <P>
 * It is possible to add ActionListeners to this object, they will be triggered
 * if the check box has been set (null date) - this might allow additional
 * behaviour beside enabling/disabling the button because its value changed.
 * 
 * @see DateInputPanel
 */
public final class DateButtonPanel extends JPanel {
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 ********************************************************************** 
	 * Components
	 **********************************************************************
	 */
	/**
	 * The button to activate the calendar panel.
	 */
	private JButton btBrowse = null;

	/**
	 * The check box for null timestamps.
	 */
	private CamCheckBox cb = null;

	/*
	 ********************************************************************** 
	 * Actions
	 **********************************************************************
	 */
	/**
	 * The listener to show a calendar.
	 */
	private ActionListener showBrowser;

	/**
	 * The listener to enable/disable the button.
	 */
	private ActionListener enableBtBrowse;

	/*
	 ********************************************************************** 
	 * Properties
	 **********************************************************************
	 */
	/**
	 * The text to show in front of the checkbox if necessary.
	 */
	private String explain;

	/**
	 * to know if the user is allowed to use calendar panel.
	 */
	private boolean calendarReadOnly = false;

	/**
	 * Invalid background color.
	 */
	private Color invalidBackground;

	/*
	 ********************************************************************** 
	 * Internal
	 **********************************************************************
	 */
	/**
	 * The parent DateInputPanel.
	 */
	private DateInputPanel dip;

	/**
	 * Creates a DateButtonPanel for a DateInputPanel.
	 * 
	 * @param theDip
	 *            the parent panel.
	 */
	public DateButtonPanel(final DateInputPanel theDip) {
		// hideCheckBox is true here, so this panel has no checkbox. A mnemonic of 0 sets no
		// mnemonic.
		this(theDip, "", true, (char) 0);
	}

	/**
	 * Creates a DateButtonPanel for a DateInputPanel.
	 * 
	 * @param theDip
	 *            the parent panel.
	 * @param checkboxText
	 *            the text to shown in front of the checkBox.
	 */
	public DateButtonPanel(final DateInputPanel theDip,
			final String checkboxText) {
		this(theDip, checkboxText, false, (char) 0);
	}

	/**
	 * Creates a DateButtonPanel for a DateInputPanel.
	 * 
	 * @param theDip
	 *            the parent panel.
	 * @param checkboxText
	 *            the text to shown in front of the checkBox.
	 * @param cMnem
	 *            A mnemonic for the checkbox.
	 * @see com.talriro.input.CamCheckBox
	 */
	public DateButtonPanel(final DateInputPanel theDip,
			final String checkboxText, final char cMnem) {
		this(theDip, checkboxText, false, cMnem);
	}

	/**
	 * Creates a DateButtonPanel for a DateInputPanel. Constructor to define,
	 * whether this is with or without a checkbox.
	 * 
	 * @param theDip
	 *            the parent panel.
	 * @param checkboxText
	 *            the text to shown in front of the checkBox.
	 * @param hideCheckBox
	 *            set if the checkbox should be hidden.
	 */
	public DateButtonPanel(final DateInputPanel theDip,
			final String checkboxText, final boolean hideCheckBox) {
		this(theDip, checkboxText, hideCheckBox, (char) 0);
	}

	/**
	 * Creates a DateButtonPanel for a DateInputPanel. Constructor to define,
	 * whether this is with or without a checkbox and define a mnemonic.
	 * 
	 * @param theDip
	 *            the parent panel.
	 * @param checkboxText
	 *            the text to shown in front of the checkbox.
	 * @param hideCheckBox
	 *            set if the checkbox should be hidden.
	 * @param cMnem
	 *            A mnemonic for the checkbox.
	 * @see com.talriro.input.CamCheckBox
	 */
	public DateButtonPanel(final DateInputPanel theDip,
			final String checkboxText, final boolean hideCheckBox,
			final char cMnem) {
		super();
		dip = theDip;
		explain = checkboxText;

		// initialize componenents

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// 1 Browse Button
		btBrowse = new JButton("...");

		// fix Button size;
		Dimension btBrowseDim = btBrowse.getPreferredSize();
		// Minimum and maximum are pinned to the preferred size, so BoxLayout never stretches the
		// button.
		btBrowse.setMinimumSize(btBrowseDim);
		btBrowse.setMaximumSize(btBrowseDim);
		add(btBrowse);

		if (!hideCheckBox) {
			cb = new CamCheckBox(checkboxText);
			cb.setMnemonic(cMnem);
			// 2 CheckBox

			// add listener
			enableBtBrowse = new EnableBtBrowse();

			cb.addActionListener(enableBtBrowse);
			add(cb);

			// fix checkbox size;
			Dimension cbDim = cb.getPreferredSize();
			// Same pinning for the checkbox, so extra width is not given to it.
			cb.setMinimumSize(cbDim);
			cb.setMaximumSize(cbDim);
		}

		// add Listener
		showBrowser = new ShowBrowse();

		btBrowse.addActionListener(showBrowser);

		setNames();
	}

	/**
	 * Access to the button.
	 * 
	 * @return the internal button object
	 */
	public JButton getButton() {
		return btBrowse;
	}

	/**
	 * This class implements ActionListener as an inner class to enable/disable btBrowse.
	 * 
	 */
	private class EnableBtBrowse implements ActionListener {
		public void actionPerformed(final ActionEvent e) {
			// A selected checkbox means the null state, and no date can be browsed then.
			btBrowse.setEnabled(!cb.isSelected());
		}
	}

	/**
	 * This class implements ActionListener as an inner class to allow setting the date
	 * either as new current date or simply a date that comes from DateInputField.
	 * 
	 */
	private class ShowBrowse implements ActionListener {
		public void actionPerformed(final ActionEvent e) {
			editDate((Date) dip.getField().getValue());
		} // end actionPerformed
	}

	/**
	 * Listener management: an action is triggered, if the null state change due
	 * to this object.
	 * 
	 * @param listener
	 *            the new listener.
	 */
	public void addActionListener(final ActionListener listener) {
		// Without a checkbox the listener is silently dropped, because no null state change can
		// occur.
		if (cb != null) {
			cb.addActionListener(listener);
		}
	}

	/**
	 * Removes a listener from this component.
	 * 
	 * @param listener
	 *            the new listener.
	 * @see #addActionListener(ActionListener)
	 */
	public void removeActionListener(final ActionListener listener) {
		if (cb != null) {
			cb.removeActionListener(listener);
		}
	}

	/**
	 * Query the state of the checkbox - <code>false</code> if no checkbox.
	 * <P>
	 * <B>Package protected to hide this from anyone except DateInputPanel! </B>
	 * 
	 * @return <code>true</code> if the selection is switched to null state.
	 * @see #setSelected(boolean)
	 */
	boolean isSelected() {
		return (cb == null ? false : cb.isSelected());
	}

	/**
	 * Sets the state of the checkbox - ignored if no checkbox.
	 * <P>
	 * <B>Package protected to hide this from anyone except DateInputPanel! </B>
	 * 
	 * @param selected
	 *            <code>true</code> if it should be switched to null state.
	 * @see #isSelected()
	 */
	void setSelected(boolean selected) {
		if (cb == null)
			return;
		// setSelected fires no action events, so the browse button is enabled or disabled here by
		// hand.
		cb.setSelected(selected);
		btBrowse.setEnabled(!selected);
	}

	/**
	 * This method opens the time and date input dialog.
	 * 
	 * @param storedDate
	 *            of the initial setting
	 */
	private void editDate(final Date storedDate) {
		Container c;

		// search for frame to use as owning document
		for (c = dip; c != null && !(c instanceof Frame); c = c.getParent())
			;

		// start date selection dialog
		String strTitle = InputLocalization.getLocalization().getLabel("date.selection");

		// If no enclosing Frame is found, c is null and the dialog gets no owner. The dialog is
		// modal, so setVisible below blocks until it closes.
		DateInputDialog inputDialog = new DateInputDialog((Frame) c, strTitle, true);

		// Set invalid background
		inputDialog.setInvalidBackground(invalidBackground);

		if (this.calendarReadOnly) {
			inputDialog.setEnabled(false);
		}
		// set text to show besides date
		inputDialog.setNullText(explain);

		Date date = storedDate;

		// choose the initial date
		if (date == null)
			date = new Date(); // assign current date if null
		// behaviour flag DATE_CALENDAR_NEW: always start with the current date
		if ((dip.getDateBehaviour() & DateInputPanel.DATE_CALENDAR_NEW) == DateInputPanel.DATE_CALENDAR_NEW) {
			date = new Date(); // assign current date if requested
		}
		inputDialog.setDate(date);

		// set null date (if panel without checkbox then do not
		// set/display null state that could be just a gray checkbox that
		// cannot be unselected
		if (cb != null)
			inputDialog.setNullDate(cb.isSelected());
		else
			inputDialog.hideCheckBox();

		// add a ChangeListener for Dialog in order to set the result date
		inputDialog.addChangeListener(new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
				if (cb == null) {
					// no checkbox => just store result
					dip.getField().setValue(
							inputDialog.getDate());
				} else {
					// toggle the checkbox if the internal state is now null!
					if (inputDialog.isNullDate()) {
						// null => select checkbox
						if (cb.isSelected())
							return;
						// doClick fires the action listeners, unlike setSelected. This updates the
						// browse button and notifies listeners added via addActionListener. The
						// early return above avoids toggling an already selected box back off. In
						// the null state no date is written to the field.
						cb.doClick();

					} else {

						// selected => unselect checkbox
						if (cb.isSelected()) {
							// Leaves the null state through the same listener path before storing
							// the date.
							cb.doClick();
						}
						// save result date
						dip.getField().setValue(
								inputDialog.getDate());

					}
				}
			} // end stateChanged
		});

		// show the dialog

		inputDialog.pack();
		// pack runs first so that getSize below reflects the real dialog size.
		locateDialog(inputDialog);
		inputDialog.setVisible(true);

	}

	/** positioning dialog. */

	private void locateDialog(final DateInputDialog inputDialog) {

		// Anchors the dialog at the bottom-right corner of the browse button, in screen
		// coordinates.
		Point p = new Point(btBrowse.getSize().width, btBrowse.getSize().height);

		SwingUtilities.convertPointToScreen(p, btBrowse);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		if (d.width < (inputDialog.getSize().width + p.x)) {
			// Shifts left by the overhang. Example: screen 1920 wide, p.x 1800, dialog 300 wide
			// gives an overhang of 180, so p.x becomes 1620 and the right edge lands at 1920.
			p.x = p.x - ((inputDialog.getSize().width + p.x) - d.width);
		}

		// Keeps 30 pixels free at the bottom. Example: screen 1080 high, p.y 900, dialog 250 high
		// gives 1150 > 1050, so p.y becomes 900 - (1150 - 1080 + 30) = 800 and the bottom lands at
		// 1050.
		if ((d.height - 30) < (inputDialog.getSize().height + p.y)) {
			p.y = p.y - ((inputDialog.getSize().height + p.y) - d.height + 30);
		}

		inputDialog.setLocation(p);

	}

	/**
	 * Enables/Disables the content of this box.
	 */
	public void setEnabled(final boolean editable) {
		// A selected checkbox means the null state, which keeps the browse button disabled.
		btBrowse.setEnabled(editable && (cb == null || !cb.isSelected()));
		if (cb != null) {
			cb.setEnabled(editable);
		}
	}

	/**
	 * Enables/Disables the read only property for calendar panel of the
	 * text/date entry.
	 * 
	 * @param isReadOnly
	 *            set the property to read only or not on calendar panel
	 */
	public void setCalendarReadOnly(final boolean isReadOnly) {
		calendarReadOnly = isReadOnly;
	}

	/**
	 * Sets the background color the date dialog uses for an invalid state.
	 * 
	 * @param newInvalidBackground
	 *            the new color to use if invalid
	 */
	public void setInvalidBackground(Color newInvalidBackground) {
		invalidBackground = newInvalidBackground;
	}

	/**
	 * Names the items according to this class to make identification of entries
	 * easier.
	 */
	public void setNames() {
		if (btBrowse != null)
			btBrowse.setName("btBrowse");

		if (cb != null)
			cb.setName("cb");

		// Also renames the parent panel, replacing any name it had.
		if (dip != null)
			dip.setName("dip");

	}

	/**
	 * Dispose this DateButtonPanel class and free the object.
	 */
	public void dispose() {

		this.removeAll();

		if (btBrowse != null) {
			// Listeners are detached before the references are cleared. The panel must not be used
			// after dispose.
			btBrowse.removeActionListener(showBrowser);
		}
		btBrowse = null;

		if (cb != null) {
			cb.removeActionListener(enableBtBrowse);
			cb.dispose();
		}

		cb = null;

		this.dip = null;

	}

}
