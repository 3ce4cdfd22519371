package com.talriro.input;

import com.talriro.utility.LocalizedMenuText;

import java.awt.Dimension;
import java.awt.datatransfer.Transferable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.undo.UndoManager;

/**
 * The text area panel is a special panel that consists of a text area with
 * adjustable insets. It is a text area with a label in front of it.
 * <br><br>
 * The height of the text area is given by the total panel height passed to
 * the constructor.
 * 
 */
public final class TextAreaPanel extends TriplePanel implements IValidatable {

  private static final long serialVersionUID = 1L;

  /**
   * The internal text area
   */
  private CamTextArea camTextArea;
  
  /**
   * The internal label
   */
  private JLabel label;
  
  /**
   * Constructor for this panel
   * @param text The label text of this panel
   * @param pm The panel metrics
   * @param totalPanelHeight The total panel height.
   */
  public TextAreaPanel(String text, PanelMetrics pm, int totalPanelHeight) {
    // Builds new metrics with this panel's height instead of changing pm, so metrics shared with
    // other panels keep their own height.
    super(new PanelMetrics(pm.w0, pm.w1, pm.w2, pm.distance, pm.insets, totalPanelHeight, pm.isResizable()));
    this.label = new JLabel(text);
    camTextArea = new CamTextArea();
    camTextArea.setLineWrap(true);
    camTextArea.setWrapStyleWord(true);
    camTextArea.setAutoscrolls(true);
    JScrollPane scrollPane = new JScrollPane(this.camTextArea);
    // The scroll pane, not the text area, is sized as the central component. The null right slot
    // becomes a rigid area of width w2.
    setComponents(label, scrollPane, null);
  }
  
  public void setText(String aText) {
    camTextArea.setText(aText);
  }
  
  public String getText() {
    return camTextArea.getText();
  }

  public void setRange(int newMin, int newMax) {
    camTextArea.setRange(newMin, newMax);
    // A positive minimum makes empty text invalid. A minimum of 0 leaves the empty flag as it was;
    // it is not reset to true.
    if (newMin > 0) {
      camTextArea.setEmptyIsValidState(false);
    }
  }
  
  public void setEditable(boolean isEditable) {
    camTextArea.setEditable(isEditable);
  }
  
  @Override
  public void setEnabled(boolean isEnabled) {
    // Only the text area is toggled; the label and the panel keep their state.
    camTextArea.setEnabled(isEnabled);
  }
  
  public void setDisplayedMnemonic(LocalizedMenuText lmt) {
    this.label.setDisplayedMnemonic(lmt.getMnemonic());
    // The mnemonic moves focus to the text area rather than to the label.
    this.label.setLabelFor(camTextArea);
  }
  
  public Dimension getLabelPreferredSize() {
    return this.label.getPreferredSize();
  }
  
  /*
   * Package accessibility ======================================
   */
  
  CamTextArea getTextArea() {
    return this.camTextArea;
  }
  
  JLabel getLabel() {
    return this.label;
  }
  
  /*
   * Interface IValidatable =======================================
   */

  @Override
  public void check() throws InvalidValueException {
    this.camTextArea.check();
  }
  
  @Override
  public void validate(String value, boolean isStateCheck) throws InvalidValueException {
    // Validation is done by check()
  }

  @Override
  public boolean isEmptyIsValidState() {
    return this.camTextArea.isEmptyIsValidState();
  }
  
  @Override
  public void setEmptyIsValidState(boolean newEmptyIsValidState) {
    this.camTextArea.setEmptyIsValidState(newEmptyIsValidState);
  }
  
  @Override
  public boolean isValueValid() {
    return this.camTextArea.isValueValid();
  }
  
  @Override
  public void setLastText(String newLastText) {
  }

  @Override
  public void stateChanged(String value) {
  }

  @Override
  public UndoManager getUndoManager() {
    return null;
  }

  @Override
  public String canPaste(Transferable content) {
    return null;
  }
}
