/*
 * Stores one value, given at construction, into whichever kind of input field it visits, picking
 * the setValue overload from the value's runtime type. Each overload accepts only the types listed
 * for that field kind, so a value of another type, or null, clears the field with a typed null
 * instead of failing. Every visit uses the same value, so one instance writes that value into many
 * fields.
 */
package com.talriro.input.visitors;

import com.talriro.input.CamCalendarInputField;
import com.talriro.input.CamDateInputField;
import com.talriro.input.CamDouble;
import com.talriro.input.CamDoubleInputField;
import com.talriro.input.CamInputField;
import com.talriro.input.CamInputFile;
import com.talriro.input.CamIntInputField;
import com.talriro.input.CamLongInputField;
import com.talriro.input.CamInteger;
import com.talriro.input.CamString;
import com.talriro.input.CamStringInputField;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public final class InputFieldSetValueVisitor implements IInputFieldVisitor
{
   /**
    * Any object; its type is only checked per field kind when a field is visited.
    */
   private Object value;
   
   /**
    * Creates a new instance of this class.
    * @param aValue The value which should be set.
    */
   public InputFieldSetValueVisitor(Object aValue)
   {
      value = aValue;
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamInputField)
    */
   public void visit(CamInputField inputField)
   {
      // Passes this visitor to the field's accept so the overload for the field's runtime type can
      // do the work.
      inputField.accept(this);
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamDoubleInputField)
    */
   public void visit(CamDoubleInputField inputField)
   {
      if (inputField != null)
      {
         // Example: a Double 2.5 goes to setValue(Double) and a CamDouble to setValue(CamDouble),
         // while an Integer 3 is not widened and clears the field.
         if (value instanceof Double)
            inputField.setValue((Double)value);
         else if (value instanceof CamDouble)
            inputField.setValue((CamDouble)value);
         else
            inputField.setValue((Double)null);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamIntInputField)
    */
   public void visit(CamIntInputField inputField)
   {
      if (inputField != null)
      {
         if (value instanceof Integer)
            inputField.setValue((Integer)value);
         else if (value instanceof CamInteger)
            inputField.setValue((CamInteger)value);
         else
            inputField.setValue((Integer)null);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamLongInputField)
    */
   public void visit(CamLongInputField inputField)
   {
      if (inputField != null)
      {
         // Only a Long is taken; an Integer 7 is not converted and the field gets null.
         if (value instanceof Long)
            inputField.setValue((Long)value);
         else
            inputField.setValue((Long)null);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamDateInputField)
    */
   public void visit(CamDateInputField inputField)
   {
      if (inputField != null)
      {
         // A Calendar and a Date each reach their own overload, so the field can be filled from
         // either form; anything else, such as a date String, clears it.
         if (value instanceof Calendar)
            inputField.setValue((Calendar)value);
         else if (value instanceof Date)
            inputField.setValue((Date)value);
         else
            inputField.setValue((Date)null);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamCalendarInputField)
    */
   public void visit(CamCalendarInputField inputField)
   {
         if (inputField != null)
         {
            if (value instanceof Calendar)
               inputField.setValue((Calendar)value);
            else if (value instanceof Date)
               inputField.setValue((Date)value);
            else
               inputField.setValue((Date)null);
         }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamStringInputField)
    */
   public void visit(CamStringInputField inputField)
   {
      if (inputField != null)
      {
         // A String and a CamString are both accepted; a number such as Integer 5 is not turned
         // into text and clears the field.
         if (value instanceof String)
            inputField.setValue((String)value);
         else if (value instanceof CamString)
            inputField.setValue((CamString)value);
         else
            inputField.setValue((String)null);
      }
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamInputFile)
    */
   public void visit(CamInputFile inputField)
   {
      if (inputField != null)
      {
         // Only a File object is taken; a path given as a String clears the field.
         if (value instanceof File)
            inputField.setValue((File)value);
         else
            inputField.setValue((File)null);
      }
   }
}
