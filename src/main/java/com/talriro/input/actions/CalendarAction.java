package com.talriro.input.actions;

import com.talriro.input.CamDateInputField;
import com.talriro.input.CamInputField;
import com.talriro.input.DateInputDialog;
import com.talriro.input.InputLocalization;
import com.talriro.utility.Localization;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Action object which represents the action taking place when clicking the 
 * small calendar button beside the {@link CamDateInputField}.
 */
public final class CalendarAction extends AbstractAction {

  private static final long serialVersionUID = 1L;
  private static final Localization LOC = InputLocalization.getLocalization();

  /*
   * Instance fields ==========================================
   */

  private static final String CALENDAR = "calendar";
  private CamDateInputField cdif;
  private DateInputDialog inputDialog;

  /**
   * Action constructor including set up methods
   * @param aCdif the <code>DateInputField</code>
   */
  public CalendarAction(CamDateInputField aCdif) {
    this.putValue(NAME, LOC.getLabel(CALENDAR));
    this.putValue(SHORT_DESCRIPTION, LOC.getLabel(CALENDAR));
    // The mnemonic is the first character of the localized "calendar.mne" label; an empty label
    // throws StringIndexOutOfBoundsException.
    this.putValue(MNEMONIC_KEY, Integer.valueOf(LOC.getLabel(CALENDAR + ".mne").charAt(0)));
    this.putValue(SMALL_ICON, new ImageIcon(CamInputField.class.getResource("images/" + CALENDAR + ".gif")));
    this.cdif = aCdif;
  }

  /**
   * actionPerformed overridden
   * @param e the <code>ActionEvent</code>
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    Container c = cdif;
    // Walks up to the enclosing Frame to own the dialog; if none is found, null is passed as the
    // owner.
    while (c != null && !(c instanceof Frame)) {
      c = c.getParent();
    }
    inputDialog = new DateInputDialog((Frame) c, InputLocalization.getLocalization().getLabel("date.selection") , true);
    inputDialog.setInvalidBackground(cdif.getInvalidBackground());
    final Object o = cdif.getValue();
    Date date = null;
    if (o instanceof Date) {
      // A Calendar opens at its time; null, or any other value, falls back to the current date.
      date = (Date) cdif.getValue();
    } else if (o instanceof Calendar) {
      date = ((Calendar) o).getTime();
    }
    if (date == null) {
      date = new Date();
    }
    inputDialog.setDate(date);
    // Starts at the field's bottom-right corner, converted to screen coordinates.
    Point p = new Point(cdif.getSize().width, cdif.getSize().height);
    SwingUtilities.convertPointToScreen(p, cdif);
    inputDialog.pack();
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Shifts left so the dialog's right edge meets the screen edge. With screen width 1280, x 1100
    // and dialog width 300, x becomes 980.
    if (d.width < inputDialog.getSize().width + p.x) {
      p.x -= inputDialog.getSize().width + p.x - d.width;
    }
    // Does the same for the bottom edge, but keeps 30 pixels free at the bottom of the screen.
    if (d.height - 30 < inputDialog.getSize().height + p.y) {
      p.y -= inputDialog.getSize().height + p.y - d.height + 30;
    }
    inputDialog.setLocation(p);
    inputDialog.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent ce) {
        // Only OK fires; the chosen date goes back as a Calendar when the field held one.
        if (o instanceof Calendar) {
          Calendar calendar = new GregorianCalendar();
          calendar.setTime(inputDialog.getDate());
          cdif.setValue(calendar);
        } else {
          cdif.setValue(inputDialog.getDate());
        }
      }
    });
    inputDialog.hideCheckBox();
    inputDialog.setVisible(true);
    // Releases the dialog after setVisible returns; a new dialog is built on every click.
    inputDialog.dispose();
    inputDialog = null;
  }

  /**
   * Gets a more talkable text. Used as the name of the menu item 
   * showing this action.
   * @return the easier text
   */
  @Override
  public String toString() {
    return CALENDAR;
  }
}
