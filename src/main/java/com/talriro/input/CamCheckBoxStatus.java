package com.talriro.input;

/**
 * Three checkbox states. UNSPECIFIED is the grey middle state.
 */
public enum CamCheckBoxStatus
{
    /**
     * Unchecked checkbox.
     */
    UNSELECTED,
    
    /**
     * "Grey" checkbox.
     */
    UNSPECIFIED,
    
    /**
     * Checked checkbox;
     */
    SELECTED
}
