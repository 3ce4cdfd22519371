/*
 * Tests the right-click popup of a CamStringInputField and its Undo and Redo actions. The first
 * test needs a visible frame, opens the popup with a popup-trigger press and checks which of its
 * six named entries are enabled. It also checks that paste is refused when the clipboard text
 * would exceed the field's maximum length. The second test runs the actions straight from the
 * field's action map, so each typed character shows up as one step of history.
 */
package com.talriro.input;

import static com.talriro.input.Swing.ctrl;
import static com.talriro.input.Swing.onEdt;
import static com.talriro.input.Swing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

/**
 * The popup menu of a field and the undo and redo actions.
 */
public class ActionsTest {

	@Test
	public void popupOffersEditActionsAndRefusesUnfitPaste() throws Exception {
		onEdt(new Swing.Body() {
			public void run() {
				// Maximum length 5, so the seven-character clipboard text "toolong" cannot be
				// pasted into "abc" even with one character selected.
				CamStringInputField field = new CamStringInputField(0, 5);
				JFrame frame = new JFrame();
				frame.add(field);
				frame.pack();
				// A popup can only be shown over a component that is on screen, hence the packed,
				// visible frame.
				frame.setVisible(true);
				try {
					type(field, "abc");
					// Selecting "b" gives cut and copy something to act on.
					field.select(1, 2);
					field.getToolkit().getSystemClipboard().setContents(new StringSelection("toolong"), null);
					// The last constructor argument marks the press as a popup trigger, which is
					// what makes the field open its menu.
					field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0L, 0, 2, 2, 1, true));
					// The open popup is the first element of the menu selection path.
					JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
					Map<String, JMenuItem> items = new HashMap<String, JMenuItem>();
					for (Component c : popup.getComponents()) {
						if (c instanceof JMenuItem) {
							items.put(c.getName(), (JMenuItem) c);
						}
					}
					popup.setVisible(false);
					assertEquals(6, items.size());
					assertTrue(items.get("Undo").isEnabled());
					assertFalse(items.get("Redo").isEnabled());
					assertTrue(items.get("cut").isEnabled());
					assertTrue(items.get("copy").isEnabled());
					assertTrue(items.get("select").isEnabled());
					assertFalse(items.get("paste").isEnabled());
					assertEquals("Paste: text is too long", items.get("paste").getText());
					// the greyed Redo entry leaves Ctrl+Y working
					ctrl(field, KeyEvent.VK_Z);
					// Ctrl+Z turns "abc" into "ab" and Ctrl+Y brings back "abc", so the key
					// bindings still redo.
					ctrl(field, KeyEvent.VK_Y);
					assertEquals("abc", field.getText());
				} finally {
					frame.dispose();
				}
			}
		});
	}

	@Test
	public void undoAndRedoWalkTheEditHistory() {
		CamStringInputField field = new CamStringInputField();
		Action undo = field.getActionMap().get("Undo");
		Action redo = field.getActionMap().get("Redo");
		type(field, "abc");
		undo.actionPerformed(null);
		// Two undos from "abc" leave "a", so each character typed by type is a separate undo step.
		undo.actionPerformed(null);
		assertEquals("a", field.getText());
		redo.actionPerformed(null);
		assertEquals("ab", field.getText());
		redo.actionPerformed(null);
		assertEquals("abc", field.getText());
		undo.actionPerformed(null);
		assertEquals("ab", field.getText());

		CamIntInputField number = new CamIntInputField(-10, 10);
		type(number, "-5");
		number.getActionMap().get("Undo").actionPerformed(null);
		// Undoing "5" leaves "-", which the int field keeps as text but reads as a null value.
		assertEquals("-", number.getText());
		assertNull(number.getValue());
		number.getActionMap().get("Undo").actionPerformed(null);
		// Undo then redo from "-" returns to "-".
		number.getActionMap().get("Redo").actionPerformed(null);
		assertEquals("-", number.getText());
	}
}
