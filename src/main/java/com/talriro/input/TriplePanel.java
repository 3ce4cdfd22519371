package com.talriro.input;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Special layout for up to 3 {@link JComponent}s.<br>
 * This is a {@link JPanel} with a horizontal <code>BoxLayout</code>
 * 
 */
public class TriplePanel extends JPanel implements ILayoutable {

  private static final long serialVersionUID = 0L;

  private static final int MINIMUM_HEIGHT = 20;
  private static final int DEFAULT_HEIGHT = 23;
  
  /**
   * Holds the central Component
   */
  private JComponent centralComp;

  /**
   * Holds the left Component
   */
  private JComponent leftComp;
  
  /**
   * Holds the right Component
   */
  private JComponent rightComp;
  
  /**
   * Information about the metrics of this layout
   */
  private PanelMetrics pm;

  // Constructors --------------------------------------------------------------

  /**
   * Constructor
   */
  public TriplePanel(PanelMetrics aMetric) {
    this.pm = aMetric;

    if (this.pm == null) {
      // Fallback metrics when none are given: widths 50/100/50, distance 5, insets 0, default
      // height, not resizable.
      this.pm = new PanelMetrics(50, 100, 50, 5, 0);
    }
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
  }

  public void setComponents(Component aLeftComp, Component aCentralComp, Component aRightComp) {
    // The left component's height is the reference for placeholder areas, so empty slots line up
    // with it.
    int refHeight = getDefaultCompHeight(aLeftComp);
    // A null slot gets a rigid area of the matching width, so all three fields are non-null
    // afterwards. Non-null arguments must be JComponents, or the cast throws ClassCastException.
    this.leftComp = (JComponent) (aLeftComp != null ? aLeftComp : Box.createRigidArea(new Dimension(this.pm.w0, refHeight)));
    this.centralComp = (JComponent) (aCentralComp != null ? aCentralComp : Box.createRigidArea(new Dimension(this.pm.w1, refHeight)));
    this.rightComp = (JComponent) (aRightComp != null ? aRightComp : Box.createRigidArea(new Dimension(this.pm.w2, refHeight)));
    setNames();
    // Must come after the fields are assigned, because setMetrics sizes the components and adds
    // them to the panel.
    setMetrics(this.pm);
  }
  
  /**
   * Sets a complete new set of {@link PanelMetrics}
   * @param aPm The <code>PanelMetrics</code>
   * @throws IllegalArgumentException If aPm == <code>null</code>
   */
  private void setMetrics(PanelMetrics aPm) {
    if (aPm == null) {
      throw new IllegalArgumentException("Expected aPm mot null. Found null!");
    }

    this.pm = aPm;

    // set size of left component
    int h = getDefaultCompHeight(this.leftComp);
    Dimension dim0 = new Dimension(aPm.w0, h);
    this.leftComp.setMinimumSize(dim0);
    this.leftComp.setPreferredSize(dim0);
    this.leftComp.setMaximumSize(dim0);
    this.leftComp.setAlignmentY(TOP_ALIGNMENT);
    
    // set the size of center component
    h = pm.isDefaultHeight() ? getDefaultCompHeight(this.leftComp) : pm.getTotalHeight();
    Dimension dim1 = new Dimension(aPm.w1, h);
    this.centralComp.setMinimumSize(dim1);
    this.centralComp.setPreferredSize(dim1);
    // When resizable, the width may grow up to Short.MAX_VALUE; the height stays fixed either way.
    this.centralComp.setMaximumSize(pm.isResizable() ? new Dimension(Short.MAX_VALUE, h) : dim1);
    this.centralComp.setAlignmentY(TOP_ALIGNMENT);
    
    // set size of right component
    h = getDefaultCompHeight(this.leftComp);
    Dimension dim2 = new Dimension(aPm.w2, h);
    this.rightComp.setMinimumSize(dim2);
    this.rightComp.setPreferredSize(dim2);
    this.rightComp.setMaximumSize(dim2);
    this.rightComp.setAlignmentY(TOP_ALIGNMENT);

    
    // apply draw order of the components
    add(this.leftComp);
    add(Box.createRigidArea(new Dimension(this.pm.distance, 0)));
    add(this.centralComp);
    // With w2 of 0, the right component and its gap are left out of the layout, although rightComp
    // still holds a component.
    if (this.pm.w2 > 0) {
      add(Box.createRigidArea(new Dimension(this.pm.distance, 0)));
      add(this.rightComp);
    }

    // Set distance
    setBorder(BorderFactory.createEmptyBorder(this.pm.insets, 0, this.pm.insets, 0));
  }
  
  /*
   * Public methods ==============================================================================
   */

  /**
   * Returns the actual set {@link PanelMetrics}.
   * @return the PanelMetrics, never <code>null</code>
   */
  @Override
  public PanelMetrics getPreferredMetrics() {
    return this.pm;
  }
  
  // Private Methods ===============================================
  
  /**
   * Returns the default height of a component. If the <code>component</code> 
   * preferred height is not above the minimum height, the default height 
   * will be returned. Otherwise the preferred height is returned.
   * @param aComp The <code>Component</code>, may be <code>null</code>
   * @return the height to use
   */
  private static int getDefaultCompHeight(Component aComp) {
    // Preferred heights of 20 or less are replaced by 23. For example, a component preferring 16
    // gets 23, and one preferring 25 keeps 25.
    return aComp != null && aComp.getPreferredSize().height > TriplePanel.MINIMUM_HEIGHT ? 
        aComp.getPreferredSize().height : TriplePanel.DEFAULT_HEIGHT;
  }
  
  /**
   * Sets the names of the components. When a component has no 
   * name yet it will get a new one corresponding to its position. The names are
   * in this case _leftComp_, _centralComp_ and _rightComp_.
   */
  private void setNames() {
    // Existing names are kept; only a null or empty name is replaced by the position name.
    if(this.leftComp != null && (this.leftComp.getName() == null || this.leftComp.getName().length() == 0)) {
      this.leftComp.setName("leftComp");
    }
    if(this.centralComp != null && (this.centralComp.getName() == null || this.centralComp.getName().length() == 0)) {
      this.centralComp.setName("centralComp");
    }
    if(this.rightComp != null && (this.rightComp.getName() == null || this.rightComp.getName().length() == 0)) {
      this.rightComp.setName("rightComp");
    }
  }
}
