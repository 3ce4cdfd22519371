package com.talriro.input;

import com.talriro.input.validators.LongRangeValidator;
import com.talriro.input.visitors.IInputFieldVisitor;
import com.talriro.utility.Localization;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * <!-- @formatter:off -->
 * This control will allow to edit a <b>Long</b> value.<br>
 * The value valid range can be set with the <b>setRange</b> method.<br>
 * When the value is not valid, an adequate ToolTip will be provided.<br>
 * CamLongInputField is based on a LongRangeValidator, which checks if the content is correct.<br>
 * Remember that when actions are invoked and the content is not valid, InvalidValueException will
 * be thrown.<br>
 * Colors can be chosen with: setInvalidForeground(Color) and setInvalidBackground(Color).<br>
 * It provides Copy-Cut-Paste-SelectAll-Undo-Redo funcionalities.
 * <ul>
 * <li>Default alignment is left
 * <ul>
 * <li>You can have Center alignment with <b>setAlignmentX</b> JComponent method
 * </ul>
 * <li>Optionally, anchor actions to focus lost with <b>setActionOnFocusLost</b>
 * <li>When focus is gained, content can be selected with <b>setSelectionOnFocusGained</b>
 * <li>Can consume the <b>enter</b> event or fired only when a valid content is present.
 * <li>Firing can happen when enter is press only is the <b>consumeEnterOnInvalid</b> is set to
 * enabled and content is valid. Else, the enter event propagate and there is no action fired.
 * <li>The CamLongInputField has a ActionListener which will listen for other internal actions like
 * focus lost, etc.
 * <li>When an edit is made, you can go back to last value, when focus is lost and this feature is
 * not disabled, with <b>undo</b>/<b>redo</b> methods.
 * </ul> <!-- @formatter:on -->
 */
public class CamLongInputField extends CamInputField {
   private static final long serialVersionUID = 1L;
   /** States default value for edited field when not yet initialized by a value */
   public static final long DEFAULT_VALUE = 0;
   private static final Localization LOC = InputLocalization.getLocalization();

   /**
    * Instantiates a new CamLongInputField
    * <ul>
    * <li>Range is ({@code Long.MIN_VALUE}, {@code Long.MAX_VALUE})
    * <li>Default value is 0
    * <li>Content is never empty
    * <li>Font is the default one of a JTextField
    * </ul>
    */
   public CamLongInputField() {
      // Full long range, and empty content counts as invalid.
      this(Long.MIN_VALUE, Long.MAX_VALUE, false);
   }

   /**
    * Instantiates a new CamLongInputField
    * <ul>
    * <li>Range is (<b>aMin</b>, <b>aMax</b>)<br>
    * When <b>aMin</b> and <b>aMax</b> are inverted, they will be swapped.<br>
    * Their default values are respectively {@code Long.MIN_VALUE}, {@code Long.MAX_VALUE}.</li>
    * <li>Default value is 0
    * <li>Content is never empty
    * <li>Font is the default one of a JTextField
    * </ul>
    * 
    * @param aMin the min value
    * @param aMax the max value
    */
   public CamLongInputField(final long aMin, final long aMax) {
      this(aMin, aMax, false);
   }

   /**
    * Instantiates a new CamLongInputField
    * <ul>
    * <li>Range is (<b>aMin</b>, <b>aMax</b>)<br>
    * When <b>aMin</b> and <b>aMax</b> are inverted, they will be swapped.<br>
    * Their default values are respectively {@code Long.MIN_VALUE}, {@code Long.MAX_VALUE}.</li>
    * <li>Default value is 0
    * <li>Font is the default one of a JTextField
    * </ul>
    * 
    * @param aMin          the min value
    * @param aMax          the max value
    * @param emptyIsAValid when set to true, an empty content will not flag an error
    */
   public CamLongInputField(final long aMin, final long aMax, final boolean emptyIsAValid) {
      // The empty flag goes both into the validator and through setEmptyIsValidState, so keep the
      // two in step.
      super(new LongRangeValidator(aMin, aMax, emptyIsAValid));
      setEmptyIsValidState(emptyIsAValid);
   }

   /**
    * Modifies the value range.<br>
    * Internally, this will change the associated {@link LongRangeValidator}.
    * 
    * @param newMin the new min
    * @param newMax the new max
    */
   public void setRange(final long newMin, final long newMax) {
      // The cast holds only while the validator is a LongRangeValidator, as the constructor and
      // the overload below install it. The bounds change in place, and the same instance goes
      // through setValidator again so the base class sees the change.
      LongRangeValidator longValidator = (LongRangeValidator) getValidator();
      longValidator.setMinMax(newMin, newMax);
      setValidator(longValidator);
   }

   /**
    * Sets the {@link LongRangeValidator} for the field
    * 
    * @param aValidator the new validator
    */
   public void setValidator(final LongRangeValidator aValidator) {
      super.setValidator(aValidator);
   }

   /**
    * Sets the value of this editor.<br>
    * <b>newValue</b> cannot be null.
    * 
    * @param newValue to be set
    */
   public void setValue(final Long newValue) {
      super.setValue(newValue);
   }

   /**
    * Instead, you have the valueOf
    * 
    * @param value the new value to be set
    * @see #setValue(Long)
    * @see #longValue()
    */
   public void setValue(long value) {
      // Boxing routes the primitive through the Long overload and from there to super.setValue.
      setValue(new Long(value));
   }

   @Override
   /** for Double dispatch */
   public void accept(final IInputFieldVisitor editorVisitor) {
      // Passing this with its static type selects the visitor overload for CamLongInputField.
      editorVisitor.visit(this);
   }

   /**
    * <p>
    * Only returns the content when it is a valid Long, otherwise a null is returned.
    * </p>
    * 
    * {@inheritDoc}
    */
   @Override
   public Long getValue() {
      // This only checks the format; the range is not applied here. Empty or unparsable text gives
      // null, but a parsable number outside the range is still returned. Long.valueOf does not
      // trim, so " 12" gives null, and "9223372036854775808" overflows and also gives null.
      final String s = getText();

      if (s.length() == 0) {
         return null;
      } else {
         try {
            return Long.valueOf(s);
         } catch (final NumberFormatException e) {
            return null;
         }
      }
   }

   /**
    * Returns the long value.<br>
    * Implemented only for some internal validation purposes.<br>
    * Returns 0 when content is not valid
    * 
    * @return the long value
    * @see #setValue(long)
    */
   public long longValue() {
      final Long in = getValue();
      // A null content maps to 0, so an empty or invalid field reads the same as a typed 0. Use
      // getValue to tell them apart.
      return in == null ? 0 : in.longValue();
   }

   /**
    * {@inheritDoc}
    * 
    * @see #canPaste(Transferable)
    * @see #validate(String, boolean)
    */
   @Override
   public String canPaste(Transferable content) {
      try {
         // Any failure ends in the incompatible-data message, such as no string flavor or text
         // that is not a long. Only the format is checked, not the range. Null means the paste may
         // go ahead.
         String dstData = (String) content.getTransferData(DataFlavor.stringFlavor);
         Long.valueOf(dstData);
         return null;
      } catch (final Exception e) {
         return LOC.getMessage("paste.data.inco");
      }
   }

   /**
    * {@inheritDoc}
    * 
    * @see #validate(String, boolean)
    */
   @Override
   public void validate(String s, boolean checkState) throws InvalidValueException {
      getValidator().validate(s, checkState);
   }

   /**
    * {@inheritDoc}<br>
    * This method is not implemented for the time being, because there is no CamLong type yet.
    */
   @Override
   void setValue(CamValue cv) {
      // This always throws, so this field must not be filled through the CamValue path.
      throw new RuntimeException(
            "Not implemented method, because there is no CamLong type and I don't plan to have it anyway!");
   }

}
