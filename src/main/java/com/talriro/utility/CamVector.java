package com.talriro.utility;

import java.util.Vector;

/**
 * A Vector of items, such as the entries of a combo box.
 */
public class CamVector<E> extends Vector<E> {

	private static final long serialVersionUID = 1L;
}
