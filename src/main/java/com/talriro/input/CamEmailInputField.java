package com.talriro.input;

import java.util.StringTokenizer;

import javax.swing.text.Document;

/**
* <p>The CamEmailInputField is an extension of the InputField
* for Emails.</p><p>
* It is an InputField with the possibility to paste and type text. The validation
* is tricky and could not replaced as the normal Document-Listener.</p>
*
* @see com.talriro.input.CamInputField for further information....
*
*/

public class CamEmailInputField extends CamStringInputField {

  /** Eclipse: generates this serialVersionUID to identify a special class version */
  private static final long serialVersionUID = 1L;

  /**
  * Create a new InputFiled with a ValidationDocument as
  * Model.
  */
  @Override
  protected Document createDefaultModel() {
    return new ValidationDocument();
  }



  @Override
  public void validate(String s, boolean isStateCheck) throws InvalidValueException {

    super.validate(s, isStateCheck);

    if (isStateCheck) {


      StringTokenizer tok = new StringTokenizer(s, ", ", false);

      String s1;

      while (tok.hasMoreTokens()) {
        // Returning delimiters makes each "@" its own token. A valid address yields the local
        // part, "@" and the domain.
        StringTokenizer tok1 = new StringTokenizer(tok.nextToken(), "@", true);

        if (tok1.hasMoreTokens()) {
          s1 = tok1.nextToken();
          // An address may not start with "@".
          if (s1.equals("@"))
            throw new NotParsableException(s);

          validToken(s1);

          // A local part with no "@" is accepted on its own.
          if (tok1.countTokens() == 0) continue;  // stop here - no @

          // The one remaining token can only be "@", so a trailing "@" is always rejected.
          if (tok1.countTokens() == 1) { // skip @
            s1 = tok1.nextToken();
            if (isStateCheck) {             //@ at this stage is wrong !!
              if (s1.equals("@")) throw new NotParsableException(s);
            }
            continue;
          }

          // After "@", a second "@" is rejected, so "a@@" fails here. Otherwise the domain is
          // checked like the local part.
          if (tok1.countTokens() == 2) { // skip @
            s1 = tok1.nextToken();
            s1 = tok1.nextToken();
            if (s1.equals("@"))
              throw new NotParsableException(s);
            validToken(s1);
            continue;
          }
          // More than one "@" is rejected. "a@b@c" leaves four tokens after the local part.
          throw new NotParsableException(s);

        }
      }
    } else {

      // While typing, only the character set is checked, so partial addresses like "a@" are
      // allowed.
      for (int i = 0; i < s.length(); i++) {

        char ch = s.charAt(i);

        if (ch >= 'a' && ch <= 'z') continue;
        if (ch >= 'A' && ch <= 'Z') continue;
        if (ch >= '0' && ch <= '9') continue;
        if (ch == '_' || ch == '-' || ch == '.' || ch == ',' || ch == '@' || ch == ' '
            || ch == '\'') {
          continue;

        }
        throw new NotParsableException(s);
      }
    }
  }


  private void validToken(String str) throws NotParsableException {

    // a leading, trailing or doubled '.' is not allowed

    StringTokenizer tok = new StringTokenizer(str, ".", true);
    String s = ".";

    // Starting with "." makes a leading dot count as a doubled one. The same start value makes an
    // empty string fail the final check.
    String prevToken = ".";
    while (tok.hasMoreTokens()) {
      s = tok.nextToken();

      // Only dots can repeat here, because the tokenizer always separates two word tokens by a
      // dot.
      if (s.equals(prevToken)) {
        throw new NotParsableException(s); // 2 * '.' not allowed
      }

      prevToken = s;

      if (s.equals(".")) continue;

      for (int i = 0; i < s.length(); i++) {
        char ch = s.charAt(i);

        if (ch >= 'a' && ch <= 'z') continue;
        if (ch >= 'A' && ch <= 'Z') continue;
        if (ch >= '0' && ch <= '9') continue;

        if (ch == '_' || ch == '-' || ch == '\'')
          continue;

        throw new NotParsableException(s);
      }
    }

    // A trailing dot is rejected, as in "a.".
    if (s.equals("."))
      throw new NotParsableException(str);
  }



  /**
  * Set the new text in the a current string field.   <br>
  * Illegal characters will be converted to legal ones   <br>
  *
  * @param aText The new text to be set in the input field.
  */
  @Override
  public void setText(String aText) {
    String s = aText;
    if (s == null) {
      super.setText("");
      return;
    }

    // convert illegal to legal characters
    s = s.replace(';', ' ');
    s = s.replace('\t', ' ');
    s = s.replace('\n', ' ');
    s = s.replace('\r', ' ');

    super.setText(s);

  }
}
