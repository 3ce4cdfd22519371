/*
 * Lets an input field take a visitor that acts on it.
 */
package com.talriro.input.visitors;

public interface IInputFieldElement
{
   public void accept(IInputFieldVisitor visitor);
}
