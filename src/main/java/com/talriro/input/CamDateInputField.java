package com.talriro.input;

import com.talriro.input.actions.CalendarAction;
import com.talriro.input.validators.DateFormatValidator;
import com.talriro.input.visitors.IInputFieldVisitor;
import com.talriro.utility.Localization;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
* <p> The CamDateInputField is used for the powerful
* editing of data.  <br>
* The CamDateInput Field is extremly powerful for
* date/time-editing in various formats with reliable validation.</p><p>
* A text-editor that has following properties:
*
* <ol><li>A Date-Formatter and Validator for editing dates and time in a
* <b>format</b>.</li>
* For having all locales for dates there is the possibility to
* define an insert-string or an optional <b>"optFormat"</b>.<br>
*
* <li>A special rightclick-menu that could be switched off.</li>
*
* <li>
* The possibility to paste or type text is limited with a Validator.<br>
*
* <li>
* Additionaly you have a global parameter exact with the default value <b>false</b>.<br>
* If exact is set to <b>true</b> the definition of the Datenformat is exact. Otherwise the searching of the parameter
* is not so strickt.<br>
* </ol></p>
*
* <b>Some Example:</b> <br>
* the parameter <br>
* "dd.MM.yyyy HH:mm:ss" <br>
* is:<br>
* 21.01.2004 08:54:04<br>
* or<br>
* 21.01.2004 07:08:54<br>
* <br>
* and for <br>
* "HH:mm:ss"<br>
* is:<br>
* 08:54:04<br>
* or<br>
* 07:08:54<br><br>
*
* <b>But there are much more cases...</b><br><br>
*
* <b>Use (Fast Version)</b><br>
* 1) You should add a full definition like "dd.MM.yyyy HH:mm:ss" for having
* very verbose date-dates and the optional paramter a short definition like "dd.MM.yy HH:mm"
* for more exact correct and verbose date-dates.<br>
* 2) You must set by your own <b>setExact(true)</b> if you like to have
* a deep check by your validator and your must set the null-state if you allow the backspace.<br><br>
*
*
* @see com.talriro.input.CamInputField
*/

public class CamDateInputField extends CamInputField {

  /** Eclipse: generates this serialVersionUID to identify a special class version */
  private static final long serialVersionUID = 1L;

  private final static Localization LOC = InputLocalization.getLocalization();

  // Default-Format if there is not defined a special format...
  private static SimpleDateFormat defSdfShort = null; //DateFormat.SHORT date
  private static SimpleDateFormat defSdfLong = null; //DateFormat.SHORT date, DateFormat.MEDIUM time

  /**
  * Every setValue form (String, Date and Calendar) has a default format.
  * After a setValue(Calandar) a getValue() returns a Calandar, f.e.
  */
  private boolean wasCalendar = false;


  /**
  * Constructs a new <code>CamDateInput</code> initialized with the
  * default format SHORT and DATETIME in the diferent systems.
  */
  public CamDateInputField() {
    // Both the main and the optional format default to the locale's short-date, medium-time
    // pattern. The second call returns the instance cached by the first.
    this(getDefaultFormat(false).toPattern(), getDefaultFormat(false).toPattern());
  }

  /**
  * Setup the CamDateInput with a given format or optional format.<br><br>
  *
  * @param format
  * The required format...
  */
  public CamDateInputField(String format) {
    // The same pattern serves as both the main and the optional format.
    this(format, format);
  }

  /**
  * Setup the CamdateInput with a given main format or optional text
  * for inserting and paste.<br><br>
  *
  * @param format
  * The required format...
  *
  * @param optFormat
  * The optional format for the insert and paste
  */
  public CamDateInputField(String format, String optFormat) {
    super(new DateFormatValidator(format, optFormat, false));
  }


  /**
   * Set a given DateFormatValidator
   *
   * @see DateFormatValidator
   */
  public void setValidator(DateFormatValidator aValidator) {
    super.setValidator(aValidator);
  }

  /**
  * Abstract class implementation.
  */
  @Override
  protected void addMenuItem(JPopupMenu popup) {
    // The calendar action is bound to this field, so it acts on this field's text.
    Action calendarAction = new CalendarAction(this);
    popup.add(calendarAction);
  }



  /**
  * Returns a SimpleDateFormat for the Country it is set in the system <br><br>
  *
  * @return SimpleDateFormat
  */
  public static SimpleDateFormat getDefaultFormat(boolean shortVer) {
    // The default formats are created once and then shared by every field and caller. Changing a
    // returned instance changes the defaults for everyone.
    if ((shortVer == true) && (defSdfShort != null)) {
      return defSdfShort;
    }
    if ((shortVer == false) && (defSdfLong != null)) {
      return defSdfLong;
    }

    if (shortVer) {

      // Non-lenient parsing rejects out-of-range fields instead of rolling them over. A lenient
      // parser would turn 32.01.2004 into 01.02.2004.
      defSdfShort = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT);
      defSdfShort.setLenient(false);
      return defSdfShort;

    } else { //else is LONG

      defSdfLong = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
      defSdfLong.setLenient(false);
      return defSdfLong;
    }

  }


  /**
  * Checks the clipboard-data before Paste and return an errorstring if the data is not correct.
  *
  * @param content
  *
  * @return - null if the content fits to the format and range of the CamDateInputField otherwise
  * it returns an error-String.
  */
  @Override
  public String canPaste(Transferable content) {
    String dstData;

    try {
      dstData = (String)content.getTransferData(DataFlavor.stringFlavor);

      DateFormatValidator dateValidator = (DateFormatValidator)getValidator();

      // The text is validated against the format before it is parsed. Any failure, including
      // clipboard content that is not text, returns the same localized message.
      validate(dstData, true);

      dateValidator.parse(dstData);

    } catch (Exception e) {
      return LOC.getMessage("paste.data.inco");
    }
    return null;
  }

  /**
  * Set the format with no optional format. <br><br>
  *
  * @param dateFormat
  *          The for users visible format of the datestring
  *
  * @see #setFormat(String, String)
  */
  public void setFormat(String dateFormat) {
    DateFormatValidator dateValidator = (DateFormatValidator)getValidator();

    dateValidator.setFormat(dateFormat);
  }

  /**
  * Set the format with an optional format. <br><br>
  *
  * @param dateFormat
  *          The for users visible format of the datestring
  * @param dateoptFormat
  *          The optional format of the Date. It is usefull if you can use
  *          more than one format for your Date-entry
  *
  * @see #setFormat(String)
  */
  public void setFormat(String dateFormat, String dateoptFormat) {
    DateFormatValidator dateValidator = (DateFormatValidator)getValidator();

    dateValidator.setFormat(dateFormat, dateoptFormat);
  }


  /**
  * Set the displayed date. <br><br>
  *
  * @param value
  *
  */
  public void setValue(Date value) {

    DateFormatValidator dateValidator = (DateFormatValidator)getValidator();

    // This flag decides whether getValue returns a Date or a Calendar.
    wasCalendar = false;

    // Null is passed on unformatted and clears the field. Both branches are cast to Object so the
    // superclass's Object overload is chosen.
    super.setValue(value == null ? (Object)value : (Object)dateValidator.format(value));

  }

  /**
  * Set the displayed date whith a Calendar. <br><br>
  *
  * @param value
  *
  */
  public void setValue(Calendar value) {

    DateFormatValidator dateValidator = (DateFormatValidator)getValidator();

    // Only the Calendar's instant is kept. It is formatted in the validator's time zone, not the
    // Calendar's own.
    wasCalendar = true;

    super.setValue(value == null ? (Object)value : (Object)dateValidator.format(value.getTime()));

  }

  /**
   * Passing a CamValue to a date field has no effect.
   */
  @Override
  void setValue(CamValue value) {
  }

  /**
  * Abstract class implementation.
  */
  @Override
  public void accept(IInputFieldVisitor editorVisitor) {
    editorVisitor.visit(this);
  }

  /**
  * Set global parameter exact for the verification.
  *
  * @param isExact
  *                 true if exact search for dates and times should be done
  */
  public void setExact(boolean isExact) {
    DateFormatValidator dateValidator = (DateFormatValidator)getValidator();

    dateValidator.setExact(isExact);
  }


  /**
  * Checks the current String for the acceptable format. If the String doesn't
  * fit the formate, it throws an InvalidValueException.
  *
  * @param s The string that has to be checked.
  *
  * @param isStateCheck true if the current string need to be checked if valid or not
  *
  * @exception InvalidValueException
  *
  */
  @Override
  public void validate(String s, boolean isStateCheck) throws InvalidValueException {
    DateFormatValidator dateValidator = (DateFormatValidator)getValidator();

    dateValidator.validate(s, isStateCheck);

  }


  /**
  * Returns the parsed Date or DateTime Value from the InputField.
  * <br><br>
  * We try to return here a Date or a Calendar (depend on what type
  * was set by setValue). If that also did not work we return
  * <code>null</code>.    <br><br>
  *
  * @return Date or Calendar  value;   null if the value could not get parsed
  */
  @Override
  public Object getValue() {
    String s = getText();

    // Empty text always yields null, without any validation.
    if (s.length() == 0) {
      return null;
    }

    Date d = null;

    DateFormatValidator dateValidator = (DateFormatValidator)getValidator();
    try {
      // Only NotParsableException is handled below. Any other exception from validate or parse
      // reaches the caller.
      validate(s, true);

      d = dateValidator.parse(s);
      if (!wasCalendar) {
        return d;
      }

      // Assume Calendar was used in the last setValue(d) call
      GregorianCalendar gc = new GregorianCalendar();
      gc.setTime(d);
      return gc;

    } catch (NotParsableException e) {
      if (d == null) {
        // This fallback always returns a Date or null, even after setValue(Calendar).
        d = dateValidator.parseJustDate(s); // try anyway to get a valid date out of it
      }
      return d;
    }

  }

}
