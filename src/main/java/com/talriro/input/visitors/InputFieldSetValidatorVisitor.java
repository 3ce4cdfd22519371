/*
 * Installs one validator, given at construction, into whichever kind of input field it visits.
 * Each typed overload casts the stored validator to the class that field kind's setValidator
 * expects, so the caller must pair validator and field: double, int and long fields take range
 * validators, date and calendar fields a DateFormatValidator, and string and file fields a
 * StringLengthValidator. A null field is skipped.
 */
package com.talriro.input.visitors;

import com.talriro.input.CamCalendarInputField;
import com.talriro.input.CamDateInputField;
import com.talriro.input.CamDoubleInputField;
import com.talriro.input.CamInputField;
import com.talriro.input.CamInputFile;
import com.talriro.input.CamIntInputField;
import com.talriro.input.CamLongInputField;
import com.talriro.input.CamStringInputField;

public final class InputFieldSetValidatorVisitor implements IInputFieldVisitor
{
   /**
    * Expected types: DoubleRangeValidator, IntegerRangeValidator, LongRangeValidator,
    * DateFormatValidator for date and calendar, StringLengthValidator for string and file.
    */
   private com.talriro.input.validators.IValidator validator;
   
   /**
    * Creates a new instance of this class.
    * @param aValidator The input field validator which should be set.
    */
   public InputFieldSetValidatorVisitor(com.talriro.input.validators.IValidator aValidator)
   { 
      // Stored as the general interface; its concrete class is only checked when a visit casts it,
      // not here.
      validator = aValidator;
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamInputField)
    */
   public void visit(CamInputField inputField)
   {
      // Passes this visitor to the field's accept so the overload for the field's own type can be
      // called.
      inputField.accept(this);
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamDoubleInputField)
    */
   public void visit(CamDoubleInputField inputField)
   {
      if (inputField != null)
      {
         // Throws ClassCastException if the validator is not a DoubleRangeValidator, for example a
         // StringLengthValidator handed to a double field; a null validator passes the cast and is
         // set as null.
         com.talriro.input.validators.DoubleRangeValidator doubleValidator = (com.talriro.input.validators.DoubleRangeValidator)validator;
         inputField.setValidator(doubleValidator);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamIntInputField)
    */
   public void visit(CamIntInputField inputField)
   {
      if (inputField != null)
      {
         com.talriro.input.validators.IntegerRangeValidator intValidator = (com.talriro.input.validators.IntegerRangeValidator)validator;
         inputField.setValidator(intValidator);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamLongInputField)
    */
   public void visit(CamLongInputField inputField)
   {
      if (inputField != null)
      {
         com.talriro.input.validators.LongRangeValidator longValidator = (com.talriro.input.validators.LongRangeValidator)validator;
         inputField.setValidator(longValidator);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamDateInputField)
    */
   public void visit(CamDateInputField inputField)
   {
      if (inputField != null)
      {
         // Date and calendar fields share the DateFormatValidator cast, so one such validator
         // instance can serve both kinds.
         com.talriro.input.validators.DateFormatValidator dateValidator = (com.talriro.input.validators.DateFormatValidator)validator;
         inputField.setValidator(dateValidator);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamCalendarInputField)
    */
   public void visit(CamCalendarInputField inputField)
   {
      if (inputField != null)
      {
         com.talriro.input.validators.DateFormatValidator dateValidator = (com.talriro.input.validators.DateFormatValidator)validator;
         inputField.setValidator(dateValidator);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamStringInputField)
    */
   public void visit(CamStringInputField inputField)
   {
      if (inputField != null)
      {
         // String fields and file fields both take a StringLengthValidator; a range validator here
         // fails the cast.
         com.talriro.input.validators.StringLengthValidator stringValidator = (com.talriro.input.validators.StringLengthValidator)validator;
         inputField.setValidator(stringValidator);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamInputFile)
    */
   public void visit(CamInputFile inputField)
   {
      if (inputField != null)
      {
         // Uses the same StringLengthValidator cast as the string overload, so one instance can be
         // given to both kinds.
         com.talriro.input.validators.StringLengthValidator stringValidator = (com.talriro.input.validators.StringLengthValidator)validator;
         inputField.setValidator(stringValidator);
      }
   }
}
