/*
 * Declares one visit overload per input field kind, so an operation on fields can be written once
 * per kind in a single implementing class.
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

public interface IInputFieldVisitor
{
   /**
    * This overload takes the general field type; the implementations here pass the field back to
    * its accept.
    */
   public void visit(CamInputField inputField);
   public void visit(CamDoubleInputField inputField);
   public void visit(CamIntInputField inputField);
   public void visit(CamLongInputField inputField);
   public void visit(CamDateInputField inputField);
   public void visit(CamCalendarInputField inputField);
   public void visit(CamStringInputField inputField);
   public void visit(CamInputFile inputField);
}
