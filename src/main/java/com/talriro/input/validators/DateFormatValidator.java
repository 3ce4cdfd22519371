package com.talriro.input.validators;

import com.talriro.input.IValidatable;
import com.talriro.input.InvalidValueException;
import com.talriro.input.NotOptionalException;
import com.talriro.input.NotParsableException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks if the input has a valid date format, using a base format and an optional format.
 */
public final class DateFormatValidator implements IValidator {
  /**
   * sdf and sdfOpt hold the full patterns. validate records in baseFormat which of them matched,
   * and parse, parseJustDate and toString read that flag.
   */
  private SimpleDateFormat sdf;
  private SimpleDateFormat sdfOpt;
  // We need this to pre-parse just the date when the actual sdf / sdfOpt matches a date plus additional info.
  private SimpleDateFormat sdfJustDate;
  private SimpleDateFormat sdfOptJustDate;
  /**
   * validate sets this to whether the base pattern itself matched. When only the optional or
   * just-date patterns match, it becomes false and parse then uses sdfOpt.
   */
  private boolean baseFormat = true;
  private boolean exact = false;
  private boolean emptyIsValidState = true;
  
  /**
   * Instantiates and configures a validator. 
   * @param format the format string used to parse the input String for validity checking.
   * @param optFormat the optional format string used to parse the input String for validity checking.
   * @param isExact defines if the format check is exact or not. Note that exactness refers to all
   *        the characters in the supplied formats. This should be set rather to true, except if
   *        you want the components to be 'tolerant' to the input and transform it automatically into a valid one.
   */
  public DateFormatValidator(String format, String optFormat, boolean isExact) {
    exact = isExact;
    sdf = new SimpleDateFormat(format);
    sdfOpt = new SimpleDateFormat(optFormat);
    makeJustDate(sdf, sdfOpt);
  }
  
  /**
   * Default constructor.
   */
  public DateFormatValidator() {
    // The base pattern is the locale's short date with medium time, which includes seconds. The
    // optional pattern is short date with short time. Exactness is off, so date-only input is also
    // accepted.
    this(
        ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM) ).toPattern(),
        ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT) ).toPattern(),
        false
        );
  }
  
  /**
   * This only tests whether the pattern contains "yyyy". For example "dd.MM.yyyy HH:mm" gets the
   * medium date instance, and "dd.MM.yy HH:mm" gets the short one.
   */
  private void makeJustDate(SimpleDateFormat newSdf, SimpleDateFormat newSdfOpt) {
    // Create sdfJustDate and sdfOptJustDate based on newSdf and newSdfOpt respectively.
    // A pattern with a four digit year gets the medium date format, otherwise the short one.

    if(newSdf.toPattern().indexOf("yyyy") != -1) { // Use the medium date format
      sdfJustDate = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM);
    }
    else { // Use the short date format
      sdfJustDate = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
    }

    if(newSdfOpt.toPattern().indexOf("yyyy") != -1) { // Use the medium date format
      sdfOptJustDate = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM);
    }
    else { // Use the short date format
      sdfOptJustDate = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
    }
    
  }

  /**
   * @see com.talriro.input.validators.IValidator#setEmptyAsValidState(boolean)
   */
  @Override
  public void setEmptyAsValidState(boolean isEmptyValidState) {
    emptyIsValidState = isEmptyValidState;
  }

  /**
   * @see com.talriro.input.validators.IValidator#isEmptyAValidState()
   */
  @Override
  public boolean isEmptyAValidState() {
    return emptyIsValidState;
  }

  /**
   * Compares the format pattern against the value to be checked.
   * @param aValue the value to be validated.
   * @param isStateCheck indicates if the component is in a check or in a static state.
   * @exception InvalidValueException is thrown when a value does not match the internally
   *            used formats.
   */
  @Override
  public void validate(String aValue, boolean isStateCheck) throws InvalidValueException {
    // Outside check state nothing is checked, not even emptiness, so partial input never fails
    // while being typed.
    if(!isStateCheck) {
      return;
    }
    if(aValue == null || aValue.length() == 0) {
      if(isStateCheck && !emptyIsValidState) {
        throw new NotOptionalException(IValidatable.MANDATORY_FIELD);
      }
      return;
    }
    
    // This parse variant returns null instead of throwing, and it may stop before the end of the
    // text. That is why checkFormat formats each result back and compares it with the input.
    ParsePosition pos = new ParsePosition(0); // On failure, check errorIndex var in pos (ParsePosition)
    Date d = sdf.parse(aValue, pos);
    ParsePosition posAux = new ParsePosition(0); // On failure, check errorIndex var in pos (ParsePosition)
    Date dOpt = sdfOpt.parse(aValue, posAux);
    ParsePosition posAux2 = new ParsePosition(0); // On failure, check errorIndex var in pos (ParsePosition)
    Date dJustDate = sdfJustDate.parse(aValue, posAux2);
    ParsePosition posAux3 = new ParsePosition(0); // On failure, check errorIndex var in pos (ParsePosition)
    Date dOptJustDate = sdfOptJustDate.parse(aValue, posAux3);
    
    boolean cond1 = false;
    boolean cond2 = false;
    boolean cond3 = false;
    boolean cond4 = false;
    
    cond1 = (d != null  && checkFormat(aValue, sdf,    d));
    cond2 = (dOpt != null  && checkFormat(aValue, sdfOpt, dOpt));
    // The just-date patterns count only in tolerant mode.
    if(!exact) {
      cond3 = (dJustDate != null  && checkFormat(aValue, sdfJustDate,    dJustDate));
      cond4 = (dOptJustDate != null  && checkFormat(aValue, sdfOptJustDate, dOptJustDate));
    }

    if( !cond1  &&  !cond2  &&  !cond3  && !cond4) {
      throw new NotParsableException(aValue);
    }

    // Only a match of the base pattern sets this to true. Input matching both base and optional
    // patterns keeps the base one.
    baseFormat = cond1;
  }
  
  /**
   * Accepts when formatting the parsed date reproduces the input. In tolerant mode the input is
   * first trimmed, runs of spaces are collapsed and the text is upper-cased. Single-letter
   * variants of the pattern are then tried. Example: pattern "dd.MM.yyyy" with input "5.3.2020"
   * fails as "d.MM.yyyy" ("5.03.2020") and matches as "d.M.yyyy".
   */
  private boolean checkFormat(String anInput, SimpleDateFormat newSdf, Date d) {  
    String sInput = anInput;
    
    if(sInput.equals(newSdf.format(d))) {
      return true;
    }
    if(exact) {
      return false;
    }
    
    sInput = sInput.trim();
    // Collapse double spaces into single ones
    int iS = 0;
    // Repeats until no double space is left, so "a    b" becomes "a b".
    while((iS=sInput.indexOf("  ")) >= 0) {
      String sInput2 = new String();
      if(iS != 0) {
        sInput2 = new String(sInput.substring(0, iS).concat(" "));
      }
      else {
        sInput2 = new String("");
      }
      sInput2 = sInput2.concat(sInput.substring(iS+2));
      sInput  = sInput2;
    }
    
    sInput = sInput.toUpperCase();
    
    if(sInput.equals(newSdf.format(d))) {
      return true;
    }

    String p = new String(newSdf.toPattern());
    
    // Each of the following passes starts from the original pattern and reduces fields
    // cumulatively in the order day, month, hour, minute, second. The first pass starts at day,
    // the next at month, and so on. Only runs of consecutive fields in that order are tried
    // together, so a single-digit day combined with a single-digit hour and a two-digit month is
    // never tried.
    int iD  = p.indexOf("dd");
    int iM  = p.indexOf("MM");
    int iH  = p.indexOf("HH");
    int ih  = p.indexOf("hh");
    int im  = p.indexOf("mm");
    int is  = p.indexOf("ss");
    
    String np = new String(p);
    
    if(iD >= 0) {
      np = checkForDay(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    if(iM >= 0) {
      np = checkForMonth(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    if(iH >= 0  ||  ih >= 0) {
      np = checkForHour(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    if(im >= 0) {
      np = checkForMinute(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    if(is >= 0) {
      np = checkForSecond(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    
    np = new String(p);
    if(iM >= 0) {
      np = checkForMonth(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    if(iH >= 0  ||  ih >= 0) {
      np = checkForHour(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    if(im >= 0) {
      np = checkForMinute(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    if(is >= 0) {
      np = checkForSecond(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    
    np = new String(p);
    if(iH >= 0  ||  ih >= 0) {
      np = checkForHour(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    if(im >= 0) {
      np = checkForMinute(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    if(is >= 0) {
      np = checkForSecond(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    
    np = new String(p);
    if(im >= 0) {
      np = checkForMinute(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    if(is >= 0) {
      np = checkForSecond(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    
    np = new String(p);
    if(is >= 0) {
      np = checkForSecond(np, sInput, d);
      if(np == null) {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Replaces the first "MM" with "M" and returns null if that pattern reproduces the input.
   * Otherwise it returns the reduced pattern for the next step to build on. The caller must ensure
   * "MM" is present, because an index of -1 would make substring throw.
   */
  private String checkForMonth(String np, String sInput, Date d) {
    String cp = new String();

    // Trying with one month digit
    int iM = np.indexOf("MM");
    if(iM != 0) {
      cp = new String(np.substring(0, iM).concat("M"));
    }
    else {
      cp = new String("M");
    }
    cp = cp.concat(np.substring(iM+2));
    SimpleDateFormat sHelp = new SimpleDateFormat(cp);
    if(sInput.equals(sHelp.format(d))) {
      return null;
    }

    return cp;
  }
  
  private String checkForDay(String np, String sInput, Date d) {
    String cp = new String();
    int id  = np.indexOf("dd");
    if(id != 0) {
      cp = new String(np.substring(0, id).concat("d"));
    }
    else {
      cp = new String("d");
    }
    cp = cp.concat(np.substring(id+2));
    SimpleDateFormat sHelp = new SimpleDateFormat(cp);
    if(sInput.equals(sHelp.format(d))) {
      return null;
    }

    return cp;
  }
  
  private String checkForHour(String np, String sInput, Date d) {
    String cp = new String();
    int iH  = np.indexOf("HH");
    int ih  = np.indexOf("hh");
    // When both "hh" and "HH" are present, "hh" is the one reduced.
    if(ih == -1) {
      if(iH != 0) {
        cp = new String(np.substring(0, iH).concat("H"));
      }
      else {
        cp = new String("H");
      }
      cp = cp.concat(np.substring(iH+2));
    }
    else {
      if(ih != 0) {
        cp = new String(np.substring(0, ih).concat("h"));
      }
      else {
        cp = new String("h");
      }
      cp = cp.concat(np.substring(ih+2));
    }
    SimpleDateFormat sHelp = new SimpleDateFormat(cp);
    if(sInput.equals(sHelp.format(d))) {
      return null;
    }

    return cp;

  }
  
  private String checkForMinute(String np, String sInput, Date d) {
    String cp = new String();
    int im  = np.indexOf("mm");
    if(im != 0) {
      cp = new String(np.substring(0, im).concat("m"));
    }
    else {
      cp = new String("m");
    }
    cp = cp.concat(np.substring(im+2));
    SimpleDateFormat sHelp = new SimpleDateFormat(cp);
    if(sInput.equals(sHelp.format(d))) {
      return null;
    }
    
    return cp;

  }
   
  private String checkForSecond(String np, String sInput, Date d) {
    String cp = new String();
    int is  = np.indexOf("ss");
    if(is != 0) {
      cp = new String(np.substring(0, is).concat("s"));
    }
    else {
      cp = new String("s");
    }
    cp = cp.concat(np.substring(is+2));
    SimpleDateFormat sHelp = new SimpleDateFormat(cp);
    if(sInput.equals(sHelp.format(d))) {
      return null;
    }
    
    return cp;
  
  }
  
  /**
   * Changes both the format used and the default optional format used for checking the input values.
   * @param dateFormat the new format string used to parse the input String for validity checking.
   */
  public void setFormat(String dateFormat) {
    // Null or empty input leaves both patterns unchanged. Otherwise base and optional become the
    // same pattern.
    if(dateFormat == null || dateFormat.length() <= 0) {
      return;
    }
    sdf = new SimpleDateFormat(dateFormat);
    // Note that the default optional format gets overridden too.
    // This can be changed at a later stage, if necessary, by using setFormat(String, String).
    sdfOpt = new SimpleDateFormat(dateFormat);
    makeJustDate(sdf, sdfOpt);
  }

  /**
   * Changes the format used and the optional format used for checking the input values.
   * @param dateFormat the new format string used to parse the input String for validity checking.
   * @param dateoptFormat the new optional format string used to parse the input String for validity checking.
   */
  public void setFormat(String dateFormat, String dateoptFormat) {
    if(dateFormat != null && dateFormat.length() > 0) {
      sdf = new SimpleDateFormat(dateFormat);
    }
    if(dateoptFormat != null && dateoptFormat.length() > 0) {
      sdfOpt = new SimpleDateFormat(dateoptFormat);
    }
    makeJustDate(sdf, sdfOpt);
  }

  /**
   * Returns the format.
   */
  public SimpleDateFormat getFormat() {
    return sdf;
  }
  
  /**
   * Enables or disables exactness when checking the input format.
   * @param isExact Note that exactness refers to all
   *        the characters in the supplied formats. This should be set rather to true, except if
   *        you want the components to be 'tolerant' to the input and transform it automatically into a valid one.
   */
  public void setExact(boolean isExact) {
    exact = isExact;
  }

  /**
   * Parses a String to a Date Object, using the format that matched during the last validation.
   * @return a Date Object.
   * @exception NotParsableException is thrown when any kind of Date parsing error is got.
   */
  public Date parse(String s) throws NotParsableException {
    Date d = null;
    try {
      // Uses the pattern recorded by the last validate. Before any validation this is the base
      // pattern.
      d = baseFormat ? sdf.parse(s) : sdfOpt.parse(s);
    } 
    catch (ParseException e) {
      if (baseFormat) {
        throw new NotParsableException("SimpleDateFormat " + sdf + "cannot parse " + s, e);
      }
      else {
        throw new NotParsableException("Optional SimpleDateFormat " + sdfOpt + "cannot parse " + s, e);
      }
    }
    
    return d;

  }
  
  /**
   * Parses only the days out of the supplied String. This helps us make sense of a String that
   * may contain more info than just a date. For example, a base formatter like DateFormat.getDateTimeInstance()
   * will throw a ParseException when asked to parse s = "06/01/2003".
   * @param s the String Object.
   * @return a Date Object or null.
   */
  public Date parseJustDate(String s) {
    Date d = null;
    // In exact mode this always returns null, and parse failures are also reported as null.
    if(!exact) { // Try to be tolerant with input without time info
      try {
        d = miniParseJustDate(s);
      }
      catch (ParseException ee) {
        ; // Do nothing
      }
    }
    return d;
  }
  
  private Date miniParseJustDate(String s) throws ParseException {
    return baseFormat ? sdfJustDate.parse(s) : sdfOptJustDate.parse(s);
  }

  /**
   * Gives a String representation of a Date object.
   */
  public String format(Date dateVal) {
    // Always formats with the base pattern, whichever pattern matched last.
    return sdf.format(dateVal);
  }
  
  @Override
  public  String toString() {
    return baseFormat ? sdf.toPattern() : sdfOpt.toPattern();
  }

}
