/*
 * Test helpers that run work on the Swing event thread and wait for it, answer modal dialogs from
 * a second thread, find components by type and predicate, and feed synthetic mouse and key input
 * straight to components. edt is the base: run, select and openExample build on it, and withDialog
 * runs its action through run while a watcher thread looks for the dialog. Input goes through
 * dispatchEvent or the component's action map, so no real pointer, keyboard or focus is needed.
 */
package com.velnetro.borum;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.velnetro.borum.demo.MultiViewDemoFrame;

/**
 * Test helpers: work on the event thread, answer the dialogs it opens, and send mouse and key
 * input to components.
 */
class Gui {

    /** Runs on the event thread and waits; fails instead of hanging when a dialog nobody answers blocks it. */
    static <T> T edt(Callable<T> task) {
        // Slot 0 holds the task's result and slot 1 whatever it threw, so the waiting thread can
        // rethrow it.
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        Runnable call = () -> {
            try {
                result[0] = task.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        };
        // When already on the event thread the task runs at once; queueing it and then waiting
        // there would never finish.
        if (SwingUtilities.isEventDispatchThread()) call.run();
        else SwingUtilities.invokeLater(call);
        try {
            // A modal dialog opened by the task blocks the event thread; after 20 seconds every
            // JDialog is disposed so later tests are not stuck, and the test fails.
            if (!done.await(20, TimeUnit.SECONDS)) {
                SwingUtilities.invokeLater(() -> { for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose(); });
                fail("event thread blocked, probably by an unexpected dialog");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Unchecked exceptions and errors are rethrown unchanged, so assertion failures inside the
        // task keep their type; checked ones are wrapped.
        if (result[1] instanceof RuntimeException) throw (RuntimeException) result[1];
        if (result[1] instanceof Error) throw (Error) result[1];
        if (result[1] != null) throw new RuntimeException((Throwable) result[1]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    static void run(Runnable task) {
        edt(() -> { task.run(); return null; });
    }

    /** Runs the action on the event thread; the dialog it must open gets the answer. */
    static void withDialog(Consumer<JOptionPane> answer, Runnable action) {
        AtomicBoolean answered = new AtomicBoolean();
        // The watcher polls every 50 ms for at most 400 rounds, about 20 seconds, and answers each
        // showing JDialog through the first JOptionPane inside it.
        Thread t = new Thread(() -> {
            for (int i = 0; i < 400 && !answered.get(); i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = find((JDialog) w, JOptionPane.class, p -> true);
                        // The answer is queued to the event thread, which keeps dispatching events
                        // while the modal dialog is shown.
                        SwingUtilities.invokeLater(() -> answer.accept(pane));
                        answered.set(true);
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        t.start();
        // run blocks until the action returns, which for an action opening a modal dialog is only
        // after the watcher's answer closes it.
        run(action);
        try { t.join(20000); } catch (InterruptedException e) { throw new RuntimeException(e); }
        // Fails when no dialog was ever seen, so an action expected to ask but not asking is
        // caught.
        assertTrue("a dialog was shown", answered.get());
    }

    /** Opens the library's example program and returns its rule list. */
    static MultiView openExample() {
        MultiViewDemoFrame frame = edt(MultiViewDemoFrame::new);
        run(() -> frame.setVisible(true));
        return find(frame, MultiView.class);
    }

    @SuppressWarnings("rawtypes")
    static JList list(MultiView multiView) {
        return find(multiView, JList.class);
    }

    /** Selects a rule with a click in the list and returns what the right side shows. */
    static Component select(MultiView multiView, int index) {
        JList<?> list = list(multiView);
        return edt(() -> {
            // Press and release land 5 pixels into the row at its vertical middle; the split
            // pane's right component is read only after the list has handled both events.
            Rectangle r = list.getCellBounds(index, index);
            mouse(list, MouseEvent.MOUSE_PRESSED, new Point(r.x + 5, r.y + r.height / 2), MouseEvent.BUTTON1, false, 1);
            mouse(list, MouseEvent.MOUSE_RELEASED, new Point(r.x + 5, r.y + r.height / 2), MouseEvent.BUTTON1, false, 1);
            return find(multiView, JSplitPane.class).getRightComponent();
        });
    }

    static void closeWindows() {
        run(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
        // A JMenu keeps its items in its popup rather than among its own components, so
        // getMenuComponents is searched for it; this is how item reaches entries in submenus.
        for (Component c : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
            // The search is depth-first in component order and returns the first match, or null
            // when nothing matches.
            if (type.isInstance(c) && p.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, p);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends Component> T find(Container root, Class<T> type) {
        return find(root, type, c -> true);
    }

    /** The menu item with the text, also inside submenus. */
    static JMenuItem item(JPopupMenu menu, String text) {
        return find(menu, JMenuItem.class, i -> text.equals(i.getText()));
    }

    static void click(Component c) {
        mouse(c, MouseEvent.MOUSE_CLICKED, new Point(1, 1), MouseEvent.BUTTON1, false, 1);
    }

    static void key(JComponent c, String keyStroke) {
        // Fetches the action bound to the keystroke in the component's focused input map and calls
        // it directly, skipping focus and the key event.
        c.getActionMap().get(c.getInputMap().get(KeyStroke.getKeyStroke(keyStroke))).actionPerformed(new ActionEvent(c, 0, null));
    }

    static void mouse(Component c, int id, Point p, int button, boolean popup, int clicks) {
        // Button 1 sets BUTTON1_DOWN_MASK; any other button gets BUTTON3_DOWN_MASK.
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, p.x, p.y, clicks, popup, button));
    }

    static Point at(JTree tree, DefaultMutableTreeNode node) {
        // Aims at the middle of the node's row; the node must be visible, since getPathBounds
        // gives null for a path that is not shown.
        Rectangle r = tree.getPathBounds(new TreePath(node.getPath()));
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    static void rightClick(JTree tree, DefaultMutableTreeNode node) {
        // Only the press carries the popup-trigger flag; the release is sent without it.
        mouse(tree, MouseEvent.MOUSE_PRESSED, at(tree, node), MouseEvent.BUTTON3, true, 1);
        mouse(tree, MouseEvent.MOUSE_RELEASED, at(tree, node), MouseEvent.BUTTON3, false, 1);
    }

    static void drag(JTree tree, DefaultMutableTreeNode node, DefaultMutableTreeNode target) {
        mouse(tree, MouseEvent.MOUSE_PRESSED, at(tree, node), MouseEvent.BUTTON1, false, 1);
        // Press on the node, one drag event over the target with a click count of 0, then release
        // on the target.
        mouse(tree, MouseEvent.MOUSE_DRAGGED, at(tree, target), MouseEvent.BUTTON1, false, 0);
        mouse(tree, MouseEvent.MOUSE_RELEASED, at(tree, target), MouseEvent.BUTTON1, false, 1);
    }
}
