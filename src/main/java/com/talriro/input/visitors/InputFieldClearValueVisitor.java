/*
 * Clears an input field's value: each typed visit overload calls the field's setValue with a null
 * cast to the value type that field kind takes, and the overload reached through accept decides
 * which. A null field is ignored, and the visitor keeps no state, so one instance can be reused
 * for any number of fields.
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

import java.io.File;
import java.util.Date;

public class InputFieldClearValueVisitor implements IInputFieldVisitor
{
   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamInputField)
    */
   public void visit(CamInputField inputField)
   {
      // Passes this visitor to the field's own accept method so the field's runtime type can
      // choose the overload; no value is changed here.
      inputField.accept(this);
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamDoubleInputField)
    */
   public void visit(CamDoubleInputField inputField)
   {
      // The cast to Double is what selects the setValue overload, since a bare null would be
      // ambiguous when several overloads take reference types.
      if (inputField != null)
         inputField.setValue((Double)null);
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamIntInputField)
    */
   public void visit(CamIntInputField inputField)
   {
      if (inputField != null)
         inputField.setValue((Integer)null);
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamLongInputField)
    */
   public void visit(CamLongInputField inputField)
   {
      if (inputField != null)
         inputField.setValue((Long)null);
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamDateInputField)
    */
   public void visit(CamDateInputField inputField)
   {
         if (inputField != null)
            inputField.setValue((Date)null);
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamCalendarInputField)
    */
   public void visit(CamCalendarInputField inputField)
   {
         // A calendar field is cleared through its Date overload, the same as a date field.
         if (inputField != null)
            inputField.setValue((Date)null);
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamStringInputField)
    */
   public void visit(CamStringInputField inputField)
   {
      if (inputField != null)
         inputField.setValue((String)null);
   }

   /* (non-Javadoc)
    * @see com.talriro.input.visitors.IInputFieldVisitor#visit(com.talriro.input.CamInputFile)
    */
   public void visit(CamInputFile inputField)
   {
      if (inputField != null)
         inputField.setValue((File)null);
   }
}
