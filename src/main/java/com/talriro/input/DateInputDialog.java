/*
 * Shows a dialog for picking a date from a calendar panel and a time from a spinner, with OK and
 * Cancel buttons and an optional checkbox. The static getInputDialogValue methods open it beside a
 * component, block until it closes, and return the combined date, which a ChangeListener reads. OK
 * and a double click on the calendar fire change events to the registered listeners and then
 * dispose. Cancel, Escape and closing the window dispose without firing. Because dispose nulls the
 * panel, the buttons and the listener list, the result must be read inside those listeners.
 */
package com.talriro.input;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class DateInputDialog extends JDialog {
	
	/** 
	 * <code>serialVersionUID</code> is used for serialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 *  Holds the name of the ok-button
	 */
	public static final String BT_OK_NAME = "btOk";
	/**
	 *  Holds the name of the cancel-button
	 */
	public static final String BT_CANCEL_NAME = "btCancel";
	/**
	 *  Holds the name of the checkbox
	 */
	public static final String JCHECK_BOX_NAME = "jCheckBox";
	/**
	 *  Holds the name of the calendar panel
	 */
	public static final String CALENDAR_NAME = "calendar";
	/**
	 *  Holds the name of the time spinner
	 */
	public static final String JSPIN_TIME_NAME = "jSpinTime";


	/**
	 * Distance in pixels from elements to the margin
	 */
	private static final int DIST_TO_MARGIN = 5;
	

	/**
	 * Created in init, read by getDate and setDate, and set to null by dispose.
	 */
	private CamCalendarPanel pnCalendar = null;
	private JButton btOk = new JButton();
	private JButton btCancel = new JButton();
	private CamCheckBox ckNow = new CamCheckBox();

	private ActionListener btOkListener;
	private ActionListener btCancelListener;
	
	/**
	 * Listeners notified by apply. Dispose clears the list and sets it to null, so listeners can
	 * only be registered before the dialog closes.
	 */
	private Vector<ChangeListener> listeners = new Vector<ChangeListener>();
	
	/**
	 * Own flag behind isEnabled and setEnabled; it is never passed to the JDialog's component
	 * state.
	 */
	private boolean enabled = true;

	private JSpinner jSpinTime;
	
	/**
	 * While invalidBackground is null the spinner's text field is never recoloured.
	 * normalBackground is the field's original colour, restored once the edit parses again.
	 */
	private Color invalidBackground;
	private Color normalBackground;

	/**
	 * Components are built and packed first, then the calendar is set to the current moment and
	 * names are assigned, which needs every field already created.
	 */
	public DateInputDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		setResizable(false);
		init();
		pack();
		pnCalendar.setValue(new GregorianCalendar());
		setNames();
	}
	
	private void setNames() {
		if (btOk != null)
			btOk.setName(BT_OK_NAME);
		if (btCancel != null)
			btCancel.setName(BT_CANCEL_NAME);
		if (ckNow != null)
			ckNow.setName(JCHECK_BOX_NAME);
		if (jSpinTime != null)
			jSpinTime.setName(JSPIN_TIME_NAME);
		if (pnCalendar != null)
			pnCalendar.setName(CALENDAR_NAME);
	}

	private void init() {
		pnCalendar = new CamCalendarPanel();
		pnCalendar.setToolTipText(InputLocalization.getLocalization().getLabel("date.selection"));
		pnCalendar.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				calendar_mouseClicked(e);
			}
		});
		// get current time and date for the spinner model
		SpinnerDateModel dateModel = new SpinnerDateModel(new Date(),
				null, null, Calendar.HOUR_OF_DAY);

		// JSpinner for time
		jSpinTime = new JSpinner(dateModel);
		// The editor reuses the default locale's medium time pattern, so the spinner shows the
		// time the way that locale writes it.
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM);
		String pat = sdf.toPattern();
		JSpinner.DateEditor de = new JSpinner.DateEditor(jSpinTime, pat);
		JFormattedTextField tf = de.getTextField();
		tf.setHorizontalAlignment(JTextField.CENTER);
		// Always accepts, so focus can leave the field; it only resets the colour when invalid
		// marking is on.
		tf.setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent input) {
				if (invalidBackground != null)
					input.setBackground(normalBackground);
				return true;
			}
		});
		normalBackground = tf.getBackground();
		jSpinTime.setEditor(de);
		// After each key release the field turns invalidBackground while its text does not parse,
		// and normalBackground once it does.
		tf.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				JFormattedTextField ft = (JFormattedTextField) e.getSource();
				if (invalidBackground != null)
					if (ft.isEditValid()) 
						ft.setBackground(normalBackground);
					else ft.setBackground(invalidBackground);
			}
		});


        btOk.setText(InputLocalization.getLocalization().getLabel("ok"));
		btOkListener = new ButtonOk_actionAdapter(this);
		btOk.addActionListener(btOkListener);
		btOk.setDefaultCapable(false);

		btCancel.setText(InputLocalization.getLocalization().getLabel("cancel"));
		btCancel.setToolTipText(InputLocalization.getLocalization().getLabel("cancel_action"));
		btCancelListener = new ButtonCancel_actionAdapter(this);
		btCancel.addActionListener(btCancelListener);
		btCancel.setMargin(new Insets(0,0,0,0));
		btCancel.setDefaultCapable(false);
		// Escape anywhere in the focused dialog clicks Cancel, which disposes without firing a
		// change event.
		btCancel.registerKeyboardAction(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btCancel.doClick();
			}}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		ckNow.setText(InputLocalization.getLocalization().getLabel("now_not_now"));
		
		ckNow.setHorizontalAlignment(SwingConstants.CENTER);
		addWindowListener(new DisposeWindowAdapter(this));
		
		JPanel pnTime = new JPanel();
		pnTime.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		pnTime.add(jSpinTime, gbc);
		pnTime.add(ckNow, gbc);
		pnTime.setBorder(BorderFactory.createEmptyBorder(0, 0, DIST_TO_MARGIN, 0));
		
		
		JPanel pnCalendarAndTime = new JPanel();
		pnCalendarAndTime.setLayout(new BorderLayout());
		pnCalendarAndTime.add(pnCalendar, BorderLayout.CENTER);
		pnCalendarAndTime.add(pnTime, BorderLayout.SOUTH);

		JPanel pnButtons = new JPanel();
		pnButtons.setLayout(new BoxLayout(pnButtons, BoxLayout.X_AXIS));

		// Both buttons get the wider one's width and OK's height, fixed through minimum, preferred
		// and maximum size so BoxLayout cannot stretch them; for example, widths 60 and 80 give
		// two 80-pixel buttons.
		int maxW = Math.max(btOk.getPreferredSize().width, btCancel.getPreferredSize().width);
		Dimension dim = new Dimension(maxW, btOk.getPreferredSize().height);
		btOk.setAlignmentX(0.5f);
		btCancel.setAlignmentX(0.5f);

		btOk.setMinimumSize(dim);
		btOk.setPreferredSize(dim);
		btOk.setMaximumSize(dim);
		btCancel.setMinimumSize(dim);
		btCancel.setPreferredSize(dim);
		btCancel.setMaximumSize(dim);
		
		pnButtons.add(Box.createGlue());
		pnButtons.add(btOk);
		pnButtons.add(Box.createRigidArea(new Dimension(DIST_TO_MARGIN, 0)));
		pnButtons.add(btCancel);
		pnButtons.add(Box.createGlue());

		JPanel pnFinal = new JPanel();
		pnFinal.setLayout(new BorderLayout());
		pnFinal.add(pnCalendarAndTime, BorderLayout.CENTER);
		pnFinal.add(pnButtons, BorderLayout.SOUTH);
		
		pnFinal.setBorder(BorderFactory.createEmptyBorder(
				DIST_TO_MARGIN, DIST_TO_MARGIN,
				DIST_TO_MARGIN, DIST_TO_MARGIN));
		
		getContentPane().add(pnFinal);
	}

	private class DisposeWindowAdapter extends WindowAdapter {

		DateInputDialog did = null;

		DisposeWindowAdapter(DateInputDialog dateInputDialog) {
			did = dateInputDialog;
		}

		/**
		 * Hides and disposes like Cancel; no listener is notified.
		 */
		public void windowClosing(WindowEvent e) {
			setVisible(false);
			did.dispose();
		}
	}

	private class ButtonCancel_actionAdapter implements ActionListener {

		DateInputDialog did = null;

		ButtonCancel_actionAdapter(DateInputDialog dateInputDialog) {
			did = dateInputDialog;
		}

		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			did.dispose();
			did = null;
		}
	}

	private class ButtonOk_actionAdapter implements ActionListener {

		DateInputDialog did = null;

		ButtonOk_actionAdapter(DateInputDialog dateInputDialog) {
			did = dateInputDialog;
		}

		public void actionPerformed(ActionEvent e) {
			
			// isValidInput returns true unconditionally. apply runs before dispose because
			// listeners such as the one in getInputDialogValue call getDate, which needs the
			// calendar panel that dispose releases.
			if(did.isValidInput()){

				setVisible(false);
				did.apply();
				did.dispose();
				did = null;
			}
		}
	}

	private void apply() {
		ChangeEvent changeEvent = new ChangeEvent(pnCalendar);
		fireChangeEvent(changeEvent);
	}
	
	public void addChangeListener(ChangeListener l){
		listeners.addElement(l);
	}
	
	public void removeChangeListener(ChangeListener l){
		listeners.removeElement(l);
	}

	/**
	 * Notifies listeners in registration order on the calling thread. A listener added twice is
	 * called twice, since Vector keeps duplicates and removeElement drops only the first.
	 */
	private void fireChangeEvent(ChangeEvent e){
		
		for (Enumeration<ChangeListener> listenersEnum = listeners.elements(); listenersEnum.hasMoreElements();) {
			ChangeListener myListener = listenersEnum.nextElement();
			myListener.stateChanged(e);
		}
	}
	
	private boolean isValidInput() {
		return true;
	}

	/**
	 * Puts the same instant into the calendar panel and the spinner; getDate later reads only the
	 * time of day from the spinner.
	 */
	public void setDate(Date newDate){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(newDate);
		pnCalendar.setValue(gc);
		SpinnerDateModel dateModel = 
			(SpinnerDateModel) jSpinTime.getModel();
		dateModel.setValue(newDate);
	}
	
	/**
	 * Takes year, month and day from the calendar panel and hours, minutes and seconds from the
	 * spinner, in the default time zone, with milliseconds zero; for example, a chosen day and a
	 * spinner time of 14:05:30 yield that day at 14:05:30.000.
	 */
	public Date getDate(){
		Calendar gc0 = pnCalendar.getValue();

		// get the time from the spinner
		Date dSpinTime = ((SpinnerDateModel) jSpinTime.getModel()).getDate();

		// calculate date by using calendar and spinner
		GregorianCalendar gc = new GregorianCalendar(
				gc0.get(Calendar.YEAR),
				gc0.get(Calendar.MONTH),
				gc0.get(Calendar.DAY_OF_MONTH),
				dSpinTime.getHours(),
				dSpinTime.getMinutes(),
				dSpinTime.getSeconds() );

		return gc.getTime();
	}
	
	public void hideCheckBox(){
		ckNow.setVisible(false);
	}
	
	public void setNullDate(boolean newNullDate){
		ckNow.setSelected(newNullDate);
	}
	
	public boolean isNullDate(){
		return ckNow.isSelected();
	}
	
	public void setNullText(String s){
		ckNow.setText(s);
	}
	
	/**
	 * A double click applies and disposes like OK; single clicks do nothing here.
	 */
	private void calendar_mouseClicked(MouseEvent e) {
		if((e.getClickCount() >= 2) && isValidInput()){
			apply();
			dispose();
		}
	}

	public boolean isEnabled(){
		return enabled;
	}

	/**
	 * Acts only on a change. Disabling turns off OK and relabels Cancel as close, so the dialog
	 * can only be left without applying; enabling restores both.
	 */
	public void setEnabled(boolean isEnabled){
		if(isEnabled != enabled){
			btOk.setEnabled(isEnabled);
			if(isEnabled){
				btCancel.setText(InputLocalization.getLocalization().getLabel("cancel"));
			}
			else btCancel.setText(InputLocalization.getLocalization().getLabel("close"));
			enabled = isEnabled;
		}
	}
	
	public void setInvalidBackground(Color newInvalidBackground) {
		invalidBackground = newInvalidBackground;
		pnCalendar.setInvalidBackground(invalidBackground);
	}
	
	public Color getInvalidBackground() {
		return invalidBackground;
	}

	/**
	 * Returns a new GregorianCalendar for the chosen date, or the given calendar itself when
	 * nothing was applied.
	 */
	public static Calendar getInputDialogValue(JComponent comp,Calendar aCalendar) {
		
		Date newDate = getInputDialogValue(comp, aCalendar.getTime());
		if(newDate != null){
			Calendar gc = new GregorianCalendar();
			gc.setTime(newDate);
			return gc;
		}
		return aCalendar;
	}

	/**
	 * The loop walks up the parents to the nearest Frame and ends with null when there is none.
	 * Since the dialog is modal, setVisible blocks until it closes, so retVal holds a date only if
	 * OK or a double click fired the listener, and null otherwise; the one-element array lets the
	 * anonymous listener write the result.
	 */
	public static Date getInputDialogValue(JComponent comp,Date date) {
		Container c;
		for(c = comp; ((c != null) && !(c instanceof Frame)); c = c.getParent());
		String title = InputLocalization.getLocalization().getLabel("date.selection");

		final DateInputDialog inputDialog = new DateInputDialog((Frame)c, 
				title, true);

		inputDialog.setDate(date);
		final Date[] retVal = new Date[1];
		retVal[0] = null;
		inputDialog.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				retVal[0] = inputDialog.getDate();
			}
		});
		// With the checkbox hidden, its null-date state plays no part in the result; pack runs
		// again because the layout changed.
		inputDialog.hideCheckBox();
		inputDialog.pack();
		locateDialog(comp, inputDialog);
		inputDialog.setVisible(true);
		return retVal[0];
		
	}
	
	/**
	 * Puts the dialog's top-left at comp's bottom-right corner on screen, moved left to fit the
	 * screen width and up to leave 30 pixels below it. With a 1920x1080 screen, a 300x250 dialog
	 * and the corner at (1800, 900), x becomes 1620 and y becomes 800.
	 */
	private static void locateDialog(JComponent comp, DateInputDialog inputDialog) {
		Point p = new Point(comp.getSize().width, comp.getSize().height);
		SwingUtilities.convertPointToScreen(p, comp);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		if(d.width < inputDialog.getSize().width + p.x)
			p.x -= (inputDialog.getSize().width + p.x - d.width);

		// keep a fixed offset from the bottom of the screen
		if(d.height - 30 < inputDialog.getSize().height + p.y)
			p.y -= (inputDialog.getSize().height + p.y - d.height + 30);

		inputDialog.setLocation(p);
	}
	
	/**
	 * Every closing path ends here. Disposes the calendar panel, detaches the button listeners and
	 * clears the listener list, nulling each before JDialog releases the window.
	 */
	public void dispose() {
		getContentPane().removeAll();
		getRootPane().removeAll();
		if (pnCalendar != null)
			pnCalendar.dispose();
		pnCalendar = null;
		if (btOk != null)
			btOk.removeActionListener(btOkListener);
		btOk = null;
		if (btCancel != null)
			btCancel.removeActionListener(btCancelListener);
		btCancel = null;
		if (listeners != null)
			listeners.clear();
		listeners = null;
		super.dispose();
	}

}
