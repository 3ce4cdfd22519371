package com.talriro.input;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives Swing components in tests as a user would.
 */
final class Swing {

	interface Body {
		void run() throws Exception;
	}

	interface DialogAnswer {
		void answer(DateInputDialog dialog) throws Exception;
	}

	private Swing() {
	}

	/** Types each character at the end of the text, as the keyboard does. */
	static void type(JTextComponent aField, String aText) {
		for (char c : aText.toCharArray()) {
			aField.setCaretPosition(aField.getDocument().getLength());
			aField.replaceSelection(String.valueOf(c));
		}
	}

	/** Presses Ctrl and aKeyCode in aComponent, which must be showing. */
	static void ctrl(Component aComponent, int aKeyCode) {
		aComponent.dispatchEvent(new KeyEvent(aComponent, KeyEvent.KEY_PRESSED, 0L, KeyEvent.CTRL_DOWN_MASK,
				aKeyCode, KeyEvent.CHAR_UNDEFINED));
	}

	/** Runs aBody on the event thread and rethrows what it threw. */
	static void onEdt(final Body aBody) throws Exception {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						aBody.run();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	/** Answers the next date dialog from inside its modal loop; call on the event thread. */
	static void answer(final DialogAnswer anAnswer) {
		SwingUtilities.invokeLater(new Runnable() {
			private int tries;

			public void run() {
				for (Window w : Window.getWindows()) {
					if (w instanceof DateInputDialog && w.isShowing()) {
						try {
							anAnswer.answer((DateInputDialog) w);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						return;
					}
				}
				if (tries++ < 1000) {
					SwingUtilities.invokeLater(this);
				}
			}
		});
	}

	/** The first component of that class (and name, unless null) under aRoot. */
	static <T extends Component> T find(Container aRoot, Class<T> aClass, String aName) {
		for (Component c : aRoot.getComponents()) {
			if (aClass.isInstance(c) && (aName == null || aName.equals(c.getName()))) {
				return aClass.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, aClass, aName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first button under aRoot that shows aText, such as a day of the calendar. */
	static AbstractButton button(Container aRoot, String aText) {
		for (Component c : aRoot.getComponents()) {
			if (c instanceof AbstractButton && aText.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton found = button((Container) c, aText);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void click(Container aRoot, String aName) {
		find(aRoot, AbstractButton.class, aName).doClick();
	}
}
