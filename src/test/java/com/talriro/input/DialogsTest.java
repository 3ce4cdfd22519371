/*
 * Tests the modal date dialog, the calendar panel and the controls that open the dialog. Before
 * each call that opens a dialog, a test registers with Swing.answer how that dialog is to be
 * handled, usually picking the 15th and pressing OK or pressing Cancel. press records the date the
 * dialog opened with, so a test can check both where the dialog started and what the control holds
 * afterwards. The expected results are derived from DATE with on15th.
 */
package com.talriro.input;

import static com.talriro.input.Swing.answer;
import static com.talriro.input.Swing.click;
import static com.talriro.input.Swing.button;
import static com.talriro.input.Swing.find;
import static com.talriro.input.Swing.onEdt;
import static com.talriro.input.Swing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talriro.input.actions.CalendarAction;

import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;

import org.junit.Test;

/**
 * The date dialog, the calendar panel and the controls that open the dialog.
 */
public class DialogsTest {

	/**
	 * 2 January 2016 at 03:04:05: a day other than the 15th and a nonzero time, so the tests can
	 * tell that picking a day changes only the day.
	 */
	private static final Date DATE = new GregorianCalendar(2016, Calendar.JANUARY, 2, 3, 4, 5).getTime();

	/**
	 * Expected result of picking the 15th: same year, month and time as aDate, day set to 15, e.g.
	 * DATE becomes 15 January 2016 03:04:05.
	 */
	private static Date on15th(Date aDate) {
		Calendar c = new GregorianCalendar();
		c.setTime(aDate);
		c.set(Calendar.DAY_OF_MONTH, 15);
		return c.getTime();
	}

	/** Picks the 15th and presses OK. */
	private static final Swing.DialogAnswer OK_15TH = new Swing.DialogAnswer() {
		public void answer(DateInputDialog aDialog) throws Exception {
			// Day buttons are found by their text, so "15" is the 15th of the shown month.
			button(aDialog, "15").doClick();
			click(aDialog, DateInputDialog.BT_OK_NAME);
		}
	};

	private static final Swing.DialogAnswer CANCEL = new Swing.DialogAnswer() {
		public void answer(DateInputDialog aDialog) throws Exception {
			click(aDialog, DateInputDialog.BT_CANCEL_NAME);
		}
	};

	/** Clicks aButton on the event thread and answers the dialog it opens, noting its date. */
	private static Date press(final AbstractButton aButton, final Swing.DialogAnswer anAnswer) throws Exception {
		// An anonymous class can only capture final locals, so the one-element array lets the
		// answer hand the shown date back.
		final Date[] shown = new Date[1];
		onEdt(new Swing.Body() {
			public void run() {
				answer(new Swing.DialogAnswer() {
					public void answer(DateInputDialog aDialog) throws Exception {
						shown[0] = aDialog.getDate();
						anAnswer.answer(aDialog);
					}
				});
				aButton.doClick();
			}
		});
		return shown[0];
	}

	@Test
	public void calendarFieldOpensAtItsDateAndTakesTheChosenDay() throws Exception {
		CamCalendarInputField field = new CamCalendarInputField();
		CamDateInputField inner = find(field, CamDateInputField.class, CamCalendarInputField.CIF_NAME);
		JButton button = find(field, JButton.class, CamCalendarInputField.BUTTON_NAME);
		// Text that is not a date makes check throw NotParsableException.
		type(inner, "garbage");
		try {
			field.check();
			throw new AssertionError("garbage passed");
		} catch (NotParsableException e) {
			// expected
		}
		// The garbage text is cleared first, because type appends to what is there.
		inner.setText("");
		// The field reads a date in short date style with medium time style, so this text parses
		// back to DATE exactly.
		type(inner, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(DATE));
		// The dialog opens at the typed date and OK stores the 15th.
		assertEquals(DATE, press(button, OK_15TH));
		// A typed value reads back as a Date, while after setValue with a Calendar getValue
		// returns a Calendar, hence the casts below.
		assertEquals(on15th(DATE), field.getValue());

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(DATE);
		field.setValue(calendar);
		// Cancel leaves the field's value as it was.
		press(button, CANCEL);
		assertEquals(DATE, ((Calendar) field.getValue()).getTime());
		press(button, OK_15TH);
		assertEquals(on15th(DATE), ((Calendar) field.getValue()).getTime());
	}

	@Test
	public void dateFieldCalendarEntryOpensAtItsCalendarAndKeepsIt() throws Exception {
		CamDateInputField field = new CamDateInputField();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(DATE);
		field.setValue(calendar);
		// CalendarAction put in a menu item opens the same dialog at the field's calendar and
		// stores the picked day back in it.
		assertEquals(DATE, press(new JMenuItem(new CalendarAction(field)), OK_15TH));
		assertEquals(on15th(DATE), ((Calendar) field.getValue()).getTime());
	}

	@Test
	public void emptyCalendarFieldOpensAtToday() throws Exception {
		CamCalendarInputField field = new CamCalendarInputField();
		Date shown = press(find(field, JButton.class, CamCalendarInputField.BUTTON_NAME), CANCEL);
		// An empty field opens the dialog within one minute (60000 ms) of now, and Cancel leaves
		// the value null.
		assertTrue(Math.abs(shown.getTime() - System.currentTimeMillis()) < 60000);
		assertNull(field.getValue());
	}

	@Test
	public void dateDialogDeliversDayAndTimeOnOkOrDoubleClick() throws Exception {
		final Date[] result = new Date[3];
		onEdt(new Swing.Body() {
			public void run() {
				JLabel owner = new JLabel();
				answer(OK_15TH);
				// getInputDialogValue returns the picked date on OK and null on Cancel, as
				// result[1] shows.
				result[0] = DateInputDialog.getInputDialogValue(owner, DATE);
				answer(CANCEL);
				result[1] = DateInputDialog.getInputDialogValue(owner, DATE);
				answer(new Swing.DialogAnswer() {
					public void answer(DateInputDialog aDialog) throws Exception {
						JToggleButton day = (JToggleButton) button(aDialog, "15");
						day.doClick();
						// A click count of 2 on the day is handed by CamCalendarComponent to its
						// parent, and the dialog returns the 15th without OK being pressed.
						day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_CLICKED, 0L, 0, 2, 2, 2, false,
								MouseEvent.BUTTON1));
					}
				});
				result[2] = DateInputDialog.getInputDialogValue(owner, DATE);
			}
		});
		assertEquals(on15th(DATE), result[0]);
		assertNull(result[1]);
		assertEquals(on15th(DATE), result[2]);
	}

	@Test
	public void calendarPanelKeepsSpinnersAndCalendarTogether() {
		CamCalendarPanel panel = new CamCalendarPanel();
		panel.setValue(new GregorianCalendar(2020, Calendar.NOVEMBER, 30));
		JSpinner month = find(panel, JSpinner.class, "spinMonth");
		JSpinner year = find(panel, JSpinner.class, "spinYear");

		// From 30 November 2020 the month spinner's next value gives 30 December 2020.
		month.setValue(month.getNextValue());
		assertEquals(new GregorianCalendar(2020, Calendar.DECEMBER, 30), panel.getValue());
		// Stepping past December wraps to January and carries the year spinner to 2021.
		month.setValue(month.getNextValue());
		assertEquals(new GregorianCalendar(2021, Calendar.JANUARY, 30), panel.getValue());
		assertEquals(Integer.valueOf(2021), year.getValue());

		// The "<" arrow steps the calendar back a month and the month spinner shows the name
		// "December".
		button(panel, "<").doClick();
		assertEquals("December", month.getValue());
		assertEquals(Integer.valueOf(2020), year.getValue());
		button(panel, "31").doClick();
		assertEquals(new GregorianCalendar(2020, Calendar.DECEMBER, 31), panel.getValue());
		// Changing the year spinner keeps month and day: 31 December 2024.
		year.setValue(2024);
		panel.setEnabled(false);
		// A disabled panel ignores the click on "1", so the date stays 31 December 2024.
		button(panel, "1").doClick();
		assertEquals(new GregorianCalendar(2024, Calendar.DECEMBER, 31), panel.getValue());
	}

	@Test
	public void dateInputPanelCheckboxSetsAndRestoresTheDate() throws Exception {
		Date date = new Date(DATE.getTime());
		DateInputPanel start = new DateInputPanel("From", "Start", new PanelMetrics(), DateInputPanel.DATE_START);
		start.setDate(date);
		CamDateInputField field = find(start, CamDateInputField.class, null);
		// Checking "cb" makes getDate give the epoch, dateValue null and the field take the
		// panel's background.
		click(start, "cb");
		assertEquals(new Date(0L), start.getDate());
		assertNull(start.dateValue());
		assertEquals(start.getBackground(), field.getBackground());
		// Unchecking restores the earlier date and gives the field its own background again.
		click(start, "cb");
		assertEquals(date, start.dateValue());
		assertNotEquals(start.getBackground(), field.getBackground());
		start.setEmptyStateAsValid(true);
		start.setDate(null);
		start.setChecked(true);
		// With DATE_START and no date, the checked panel gives the epoch; below, DATE_NOW gives
		// the current time within a minute.
		assertEquals(new Date(0L), start.getDate());

		DateInputPanel now = new DateInputPanel("To", "Now", new PanelMetrics(), DateInputPanel.DATE_NOW);
		now.setEmptyStateAsValid(true);
		now.setDate(null);
		now.setChecked(true);
		assertTrue(Math.abs(now.getDate().getTime() - System.currentTimeMillis()) < 60000);
	}

	@Test
	public void dateInputPanelButtonStoresTheChosenDate() throws Exception {
		DateInputPanel panel = new DateInputPanel("Date", new PanelMetrics());
		panel.setDate(DATE);
		// The panel's browse button opens the dialog and stores the picked day.
		press(find(panel, JButton.class, "btBrowse"), OK_15TH);
		assertEquals(on15th(DATE), panel.dateValue());
	}
}
