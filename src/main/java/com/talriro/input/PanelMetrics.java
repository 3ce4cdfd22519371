package com.talriro.input;

/**
 * A panel metrics object is responsible for specifying the dimensions of 
 * some panels.  This bean class can be created and distributed to the panels 
 * so they could use collectively the same metrics.
 * <br><br>
 * <code>PanelMetrics</code> is mutable.
 */
public class PanelMetrics implements Cloneable {
  
  // Instance variables
  
  /**
   * The first width of the panel 1.
   */
  public int w0 = 120;
  
  /**
   * The second width of the panel 2.
   */
  public int w1 = 120;
  
  /**
   * The third width of the panel 3.
   */
  public int w2 = 30;

  /**
   * The distance between the widgets in panel
   */
  public int distance = 15;
  
  /**
   * The insets surround a panel
   */
  public int insets = 15;
  
  /**
   * The total height of a panel
   */
  private int totalHeight = Integer.MIN_VALUE;
  
  /**
   * Information whether the height of this <code>PanelMetrics</code> is dynamic
   */
  private boolean resizable = false;
  
  // Constructors
  
  /**
   * Constructor with default dimensions for panels
   */
  public PanelMetrics() {
  }
  
  /**
   * Constructor with default dimensions for panels but which are resizable.
   * @param theTotalHeight The total height of the panels. Can be {@link Integer#MIN_VALUE} 
   * which means the height will be calculated based upon the information of the 
   * embedded components.
   * @param isResizable <code>true</code> if the panels are resizable
   */
  public PanelMetrics(int theTotalHeight, boolean isResizable) {
    this.resizable = isResizable;
    this.totalHeight = theTotalHeight;
  }

  /**
   * Constructor for non-resizable height
   * @param firstCompWidth the width of the first component
   * @param secCompWidth the width of the second component
   * @param thirdCompWidth the width of the third component
   * @param distBetweenComps the distance between the components
   * @param insetsAroundComp the insets around the components
   */
  public PanelMetrics(int firstCompWidth, int secCompWidth, int thirdCompWidth, int distBetweenComps, int insetsAroundComp) {
    // MIN_VALUE as height means no fixed height: the height comes from the embedded components,
    // and the panel is not resizable.
    this(firstCompWidth, secCompWidth, thirdCompWidth, distBetweenComps, insetsAroundComp, Integer.MIN_VALUE, false);
  }

  /**
   * Constructor.
   * @param firstCompWidth the width of the first component
   * @param secCompWidth the width of the second component
   * @param thirdCompWidth the width of the third component
   * @param distBetweenComps the distance between the components
   * @param insetsAroundComp the insets around the components
   * @param theTotalHeight the total height of the panel.
   * @param isResizable <code>true</code> if the panels are resizable
   */
  public PanelMetrics(int firstCompWidth, int secCompWidth, int thirdCompWidth, int distBetweenComps, int insetsAroundComp, int theTotalHeight, boolean isResizable) {
    this.w0 =  firstCompWidth;
    this.w1 = secCompWidth;
    this.w2 = thirdCompWidth;
    this.insets = insetsAroundComp;
    this.distance = distBetweenComps;
    this.totalHeight = theTotalHeight;
    this.resizable = isResizable;
  }
    
  // Methods
  public int getWidth() {
    // Counts both gaps and both insets even when w2 is 0. With the defaults: 120 + 120 + 30 + 2*15
    // + 2*15 = 330.
    return w0 + w1 + w2 + 2 * distance + 2 * insets;
  }
  
  /**
   * Returns the total height if any. {@link Integer#MIN_VALUE} indicates that
   * no {@link PanelMetrics#totalHeight} was set. In that case the height will be 
   * calculated by the embedded components.
   * @return the total height or {@link Integer#MIN_VALUE}
   */
  public int getTotalHeight() {
    return this.totalHeight;
  }
  
  /**
   * Returns if this panel has a default height or not.
   * Integer.MIN_VALUE means the default height is used.
   * @return <code>true</code> if the default height should be used
   */
  boolean isDefaultHeight() {
    // MIN_VALUE is the only sentinel; any other value, including 0 or a negative number, counts as
    // a fixed height.
    return this.totalHeight == Integer.MIN_VALUE;
  }
  
  /**
   * true if the height is resizable
   * @return <code>true</code> if the height is resizable
   */
  public boolean isResizable() {
    return this.resizable;
  }
  
  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append("PanelMetrics ");
    str.append(w0).append("/").append(w1).append("/").append(w2);
    str.append("; dist=").append(distance);
    str.append(" insets=").append(insets);
    str.append(" width=").append(getWidth());
    return str.toString();
  }
  
  @Override
  public Object clone() {
    try {
      // A shallow copy is enough because all fields are primitives, so the copy changes
      // independently of this object.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      // Cannot happen, since this class implements Cloneable.
      throw new RuntimeException("Assertion failure");
    }
  }
}
