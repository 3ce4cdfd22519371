package com.talriro.utility;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from the resources beside a class.
 */
public final class Icons {

	private Icons() {
	}

	/**
	 * Returns the icon of the resource name + ext in the package of aClass, e.g. "Arrow" and
	 * ".png"; a missing resource throws NullPointerException.
	 */
	public static Icon getIcon(Class<?> aClass, String name, String ext) {
		return new ImageIcon(aClass.getResource(name + ext));
	}
}
