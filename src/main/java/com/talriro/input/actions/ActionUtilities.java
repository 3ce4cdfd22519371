package com.talriro.input.actions;

import java.awt.AWTPermission;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import sun.awt.AppContext;

/**
 * Utility class for actions. From here all of the same functionalities can be 
 * accessed.
 */
public final class ActionUtilities {

  // static variables ==================

  private static final String EMPTY_STRING = "";

  // Key under which the sandboxed clipboard is stored in the AppContext
  private static final Object SANDBOX_CLIPBOARD_KEY = new Object();
  
  /*
   * Clipboard access handling ===================================
   */
  
  /**
   * Returns the system clipboard if it may be accessed, otherwise a 
   * sandboxed clipboard stored in the current <code>AppContext</code>.
   * @param txComp The corresponding <code>JTextComponent</code>
   * @return the clipboard
   */
  public static Clipboard getClipboard(JTextComponent txComp) {
    
    // With no SecurityManager, or one that grants access, the shared system clipboard is used.
    if (canAccessSystemClipboard()) {
      return txComp.getToolkit().getSystemClipboard();
    }

    // If SecurityManager blocks access to the system clipboard use a 
    // sandboxed clipboard.
    // One sandbox clipboard per AppContext, created on first use, so cut, copy and paste in the
    // same context share contents. The private key object keeps the entry from being looked up by
    // any other key.
    Clipboard clipboard = (Clipboard) AppContext.getAppContext().get(SANDBOX_CLIPBOARD_KEY);
    if(clipboard == null) {
      clipboard = new Clipboard("Sandboxed Text Component Clipboard");
      AppContext.getAppContext().put(SANDBOX_CLIPBOARD_KEY, clipboard);
    }
    return clipboard;
  }
  
  /**
   * Checks if access to the system clipboard is allowed or not
   * @return <code>true</code> if access to the system clipboard is allowed
   */
  private static boolean canAccessSystemClipboard() {
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      try {
        // Throws SecurityException when access is denied; that is mapped to false rather than
        // passed on.
        sm.checkPermission(new AWTPermission("accessClipboard"));
        return true;
      } catch (SecurityException se) {
        return false;
      }
    } else {
      return true;
    }
  }
  
  /**
   * Clears the clip board, in this case makes it empty. 
   * @param txComp The corresponding <code>JTextComponent</code>
   */
  public static void clearClipboard(JTextComponent txComp) {
    Clipboard clipboard = getClipboard(txComp);
    if (clipboard != null) {
      // An empty string rather than no contents leaves a string flavor, which the paste check then
      // reports as empty.
      StringSelection clearString = new StringSelection(EMPTY_STRING);
      clipboard.setContents(clearString, null);
    }
  }
  
  
  /*
   * Popup menus ================================================
   */
  
  /**
   * Creates a popup menu for the text component. It contains an entry for 
   * every given action; <code>null</code> actions are left out.
   * @param txComp The corresponding <code>JTextComponent</code>, must not be <code>null</code>
   * @param undoAction The corresponding <code>undoAction</code>, may be <code>null</code>
   * @param redoAction The corresponding <code>redoAction</code>, may be <code>null</code>
   * @param cutAction The corresponding <code>cutAction</code>, may be <code>null</code>
   * @param copyAction The corresponding <code>copyAction</code>, may be <code>null</code>
   * @param pasteAction The corresponding <code>pasteAction</code>, may be <code>null</code>
   * @param selectAllAction The corresponding <code>selectAllAction</code>, may be <code>null</code>
   * @param undoManager The corresponding <code>undoManager</code>, needed if an undo or redo action is given
   * @return the popup menu
   */
  public static JPopupMenu createPopupMenuFor(final JTextComponent txComp, Action undoAction, Action redoAction,
    Action cutAction, Action copyAction, PasteAction pasteAction, Action selectAllAction, UndoManager undoManager) {

    // Construct a new JPopupMenu
    JPopupMenu popup = new JPopupMenu();

    // Undo and redo are offered only for editable components.
    if (txComp.isEditable()) {
      // Add the undoAction to the popup
      if (undoAction != null) {
        JMenuItem miUndo = popup.add(undoAction);
        miUndo.setName(undoAction.toString());
        // undoManager must be non-null whenever undoAction is given, or this throws
        // NullPointerException; the same holds for redoAction. Only the menu items are greyed:
        // the actions stay enabled, so Ctrl+Z and Ctrl+Y keep working.
        if (undoManager.canUndo()) {
          miUndo.setEnabled(true);
          // The name is changed on the Action itself, so every other component using this Action
          // shows the new text as well.
          undoAction.putValue(Action.NAME, undoManager.getUndoPresentationName());
        } else {
          miUndo.setEnabled(false);
          // Falls back to the look-and-feel's plain undo text when there is nothing to undo.
          undoAction.putValue(Action.NAME, UIManager.getString("AbstractUndoableEdit.undoText"));
        }
      }
      
      // Add the redoAction to the popup
      if (redoAction != null) {
        JMenuItem miRedo = popup.add(redoAction);
        miRedo.setName(redoAction.toString());
        if (undoManager.canRedo()) {
          miRedo.setEnabled(true);
          redoAction.putValue(Action.NAME, undoManager.getRedoPresentationName());
        } else {
          miRedo.setEnabled(false);
          redoAction.putValue(Action.NAME, UIManager.getString("AbstractUndoableEdit.redoText"));
        }
      }

      if (undoAction != null || redoAction != null) {
        // Add a separator after undo & redo (if present)
        popup.addSeparator();
      }
    }
    // Cut and copy are added only as a pair; if either one is null, neither appears.
    if (cutAction != null && copyAction != null) {
      // Add the cutAction to the popup
      JMenuItem miCut = popup.add(cutAction);
      miCut.setName(cutAction.toString());

      // Add the copyAction to the popup
      JMenuItem miCopy = popup.add(copyAction);
      miCopy.setName(copyAction.toString());

      if (txComp.getSelectedText() == null || txComp.getSelectedText().length() == 0) {
        cutAction.setEnabled(false);
        copyAction.setEnabled(false);
      } else {
        // Cut also needs an editable, enabled component; copy needs only a selection.
        cutAction.setEnabled(txComp.isEditable() && txComp.isEnabled());
        copyAction.setEnabled(true);
      }
    }

    if (pasteAction != null) {
      // Add the pasteAction to the popup
      JMenuItem miPaste = popup.add(pasteAction);
      miPaste.setName(pasteAction.toString());

      // Set enabled state
      PasteAction.PasteInfo pasteInfo = pasteAction.isPastePossible();
      pasteAction.setEnabled(pasteInfo.isEnabled());
      pasteAction.putValue(Action.NAME, pasteInfo.getMessage());
      // This separator is added even when no select-all entry follows it.
      popup.addSeparator();
    }

    if (selectAllAction != null) {
      // Add the selectAllAction to the popup
      JMenuItem miSelectAll = popup.add(selectAllAction);
      miSelectAll.setName(selectAllAction.toString());
    }

    return popup;
  }
  
  /**
   * This method removes the menu items of the <code>JPopupMenu</code>.
   * @param popup the popupMenu
   */
  public static void clearPopup(JPopupMenu popup) {
    if (popup != null) {
      // Removes the menu items only; the actions keep their enabled state and names.
      popup.removeAll();
    }
  }
}
