/*
 * Lets a component report the PanelMetrics it prefers for layout.
 */
package com.talriro.input;

interface ILayoutable {
	
	PanelMetrics getPreferredMetrics();
}
