package com.talriro.input;

import com.talriro.input.validators.DoubleRangeValidator;
import com.talriro.input.visitors.IInputFieldVisitor;
import com.talriro.utility.Localization;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
* The CamDoubleInputField is used for editing of doubles in ranges.
*
* <U>Use</u>
*  For initial null label use the parameter emptyStateValid and setValue(null)
*
* @see CamInputField
* @see CamDouble
*/

public class CamDoubleInputField extends CamInputField {

  /** Eclipse: generates this serialVersionUID to identify a special class version */
  private static final long serialVersionUID = 1L;

  private final static Localization LOC = InputLocalization.getLocalization();

  /**
   * These three fields cache the last value passed to setValue. They let getValue return that
   * exact value until the user edits the text. For example, a value with more digits than the
   * precision shows comes back unrounded.
   */
  private Double  dOldValue   = null;
  private String  strOldString = "";
  private boolean bChanged    = false;

  /**
   * Constructs an CamInputField with a given
   * range and validator....(Values as defined by DoubleRangeValidator)
   *
   * @see DoubleRangeValidator
   */
  public CamDoubleInputField() {
    // The defaults are the full double range, an empty field being invalid, and a precision of 6.
    this(-Double.MAX_VALUE, Double.MAX_VALUE,
          false, DoubleRangeValidator.DEFAULT_PRECISION);
  }

  public CamDoubleInputField(double min, double max) {
    this(min, max, false, DoubleRangeValidator.DEFAULT_PRECISION);
  }

  public CamDoubleInputField(double min, double max, boolean emptyStateValid) {
    this(min, max, emptyStateValid, DoubleRangeValidator.DEFAULT_PRECISION);
  }

  public CamDoubleInputField(double min, double max, int precision) {
    this(min, max, false, precision);
  }

  public CamDoubleInputField(double min, double max,
                      boolean emptyStateValid, int precision) {

    super(new DoubleRangeValidator(min, max, emptyStateValid,
                                   new AutomaticDecimalFormat(precision, false)));
    // The empty-state flag is given both to the validator and to the field itself.
    setEmptyIsValidState(emptyStateValid);
  }


  /**
   * Set min and max values
   *
   * @see DoubleRangeValidator
   */
  public void setRange(double min, double max) {
    DoubleRangeValidator validator = (DoubleRangeValidator)getValidator();
    // A new validator replaces the old one. It keeps the old empty-state flag and format, so
    // precision survives a range change.
    setValidator(new DoubleRangeValidator(min, max, validator.isEmptyAValidState(), validator.getFormat()));
  }

  /**
   * Set a DoubleRangeValidator
   *
   * @see DoubleRangeValidator
   */
  public void setValidator(DoubleRangeValidator aValidator) {
    super.setValidator(aValidator);
  }
  
  /**
   * Set a new Precision for the DoubleRangeValidator
   *
   * @see DoubleRangeValidator
   */
  public void setPrecision(int precision){
    DoubleRangeValidator doubleValidator = (DoubleRangeValidator)getValidator();
    // The precision changes on the current validator; the validator itself is not replaced.
    doubleValidator.setPrecision(precision);
  }


  /**
   * Get the Precision of the DoubleRangeValidator
   *
   * @see DoubleRangeValidator
   */
  public int getPrecision(){
    DoubleRangeValidator doubleValidator = (DoubleRangeValidator)getValidator();
    return doubleValidator.getPrecision();
  }


  public AutomaticDecimalFormat getFormat(){
    DoubleRangeValidator doubleValidator = (DoubleRangeValidator)getValidator();
    return doubleValidator.getFormat();
  }

  public void setValue(Double newValue) {
    // The text is read only after the superclass has set it, so the cache holds the formatted
    // string. bChanged is reset last, after anything the set may have triggered.
    super.setValue(newValue);

    dOldValue   = newValue;
    strOldString = getText();
    bChanged    = false;
  }

  /**
   * Set the value of this CamDoubleInputField. The value will be checked
   * for beeing in the range of [min, max].<br><br>
   *
   * @param value the new value of the CamDoubleInputField
   */

  public void setValue(double value) {
    setValue(new Double(value));
  }

  /**
   * Set the value and the range of this CamDoubleInputField from a CamDouble.
   *
   * @param camDouble the new value of the CamDoubleInputField
   */
  public void setValue(CamDouble camDouble) {

    if (camDouble == null) {
      // The cast selects the Double overload, which clears the field.
      setValue((Double)null);
      return;
    }

    // The range is set before the value, so the value is checked against the new bounds.
    setRange(((Double)camDouble.getMin()).doubleValue(), ((Double)camDouble.getMax()).doubleValue());

    // The typed getter selects the Double overload, which also refreshes the cached value.
    setValue(camDouble.doubleValueObject());
  }

  @Override
  void setValue(CamValue cv) {
    if (cv instanceof CamDouble)
      setValue((CamDouble)cv);
    else
      throw new IllegalArgumentException("Expected CamDouble as argument");
  }


  /**
   * Accept a given InputFieldvisitor form a CamDoubleInputField
   *
   * @see IInputFieldVisitor
   */
  @Override
  public void accept(IInputFieldVisitor editorVisitor) {
    editorVisitor.visit(this);
  }


  @Override
  public Double getValue() {

    // The cached value is returned while the text still equals what setValue produced, even when
    // that value is null.
    if (!bChanged) return dOldValue;

    String s = getText();
    try {

      DoubleRangeValidator doubleValidator = (DoubleRangeValidator)getValidator();
      return doubleValidator.parse(s);

    } catch (NotParsableException e) {
      return null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Returns the value of this CamDoubleInputField as <code>double</code>.
   * <b>Note:</b> Use this method with care! In the case of invalid data
   * (empty or out of range ranges) it returns always 0.0, which may be critical
   * at some applications!
   *
   * @see getValue
   */
  public double doubleValue() {
    Double dou = getValue();
    return dou == null ? 0.0 : dou.doubleValue();
  }



  /**
  * Checks the clipboard-data before Paste and return an errorstring if the data is not correct.
  *
  * @return - null if the content fits to the range of the CamDoubleInputField otherwise it
  * returns an error-String.
  */
  @Override
  public String canPaste(Transferable content) {
    String dstData = null;

    try {
      dstData = (String)content.getTransferData(DataFlavor.stringFlavor);

      DoubleRangeValidator doubleValidator = (DoubleRangeValidator)getValidator();
      doubleValidator.parse(dstData);

    } catch (Exception e) {
      return LOC.getMessage("paste.data.inco");
    }
    return null;
  }


  @Override
  public void validate(String s, boolean checkState) throws InvalidValueException {
    // bChanged is updated only here, so getValue relies on validate being called for every text
    // change.
    if (strOldString != null) {
      bChanged = strOldString.compareTo(s) != 0;
    }
    getValidator().validate(s, checkState);
  }

  @Override
  String getLocalizedStringValue(Object newValue) {
    if (newValue instanceof Double) {
      Double d = (Double)newValue;

      DoubleRangeValidator doubleValidator = (DoubleRangeValidator)getValidator();
      return doubleValidator.format(d);

    } else {
      // Null passes through. Any other object that is not a String fails the cast.
      return (String)newValue;
    }
  }


}
