/*
 * Drives the RuleView of the example's sample rule through its tree: popup menus, the Enter and
 * Delete keys, double clicks, drag and drop, undo and redo, and expand and collapse. Each test
 * starts from a freshly opened example with the sample rule selected and its root, OR and NOT
 * nodes taken from the tree. The tests check both the tree and the rule that getRule rebuilds from
 * it, and answer dialogs through withDialog; a dialog where none is expected makes the test fail
 * after a timeout.
 */
package com.velnetro.borum;

import static com.velnetro.borum.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.velnetro.borum.demo.DateTerm;
import com.velnetro.borum.demo.ExaminationDateTerm;
import com.velnetro.borum.demo.MaxHitsProperty;

/**
 * Edits the example's sample rule: an AND root holding an OR with two date terms and a NOT with one.
 */
public class RuleViewTest {

    private MultiView multiView;
    private RuleView view;
    private JTree tree;
    private OperandNode root;
    private OperandNode or;
    private OperandNode not;

    @Before
    public void open() {
        multiView = openExample();
        view = (RuleView) select(multiView, 0);
        tree = find(view, JTree.class);
        root = (OperandNode) tree.getModel().getRoot();
        or = (OperandNode) root.getChildAt(0);
        not = (OperandNode) root.getChildAt(1);
    }

    @After
    public void close() {
        closeWindows();
    }

    private JPopupMenu menuAt(DefaultMutableTreeNode node) {
        // Builds the node's popup on the event thread without showing it; tests click its items or
        // check whether it became visible.
        return edt(() -> view.customPopupHandler.getMenuAt(tree, node));
    }

    private void clickItem(DefaultMutableTreeNode node, String text) {
        run(() -> item(menuAt(node), text).doClick());
    }

    /**
     * Picks the radio button whose action command is the comparison and presses the first option,
     * after which the term holds that comparison.
     */
    private static Consumer<JOptionPane> save(String compare) {
        return pane -> {
            find(pane, JRadioButton.class, b -> compare.equals(b.getActionCommand())).doClick();
            pane.setValue(pane.getOptions()[0]);
        };
    }

    /**
     * The second option closes the dialog and leaves the term as it was.
     */
    private static final Consumer<JOptionPane> CANCEL = pane -> pane.setValue(pane.getOptions()[1]);

    /**
     * Undo and redo can switch the view to another tree model whose root is a different node
     * object, so the root stored in open may be stale.
     */
    private OperandNode currentRoot() {
        return (OperandNode) tree.getModel().getRoot();
    }

    @Test
    public void operandPopupAddsOperandsTermsAndProperties() throws InterruptedException {
        // Enter on the selected root row shows the root's popup.
        run(() -> { tree.setSelectionRow(0); key(tree, "ENTER"); });
        assertTrue(menuAt(root).isVisible());
        // The new OR lands at index 0, and the root now has three children.
        clickItem(root, "ELLER");
        assertEquals(OperandType.OR, ((OperandNode) root.getChildAt(0)).getType());
        assertEquals(3, root.getChildCount());

        // Adding a term opens its edit dialog; saving inserts it at index 0, while cancelling adds
        // nothing, leaving four children and the history index unchanged.
        withDialog(save("<"), () -> item(menuAt(root), "Undersökningsdatum").doClick());
        assertEquals("<", ((DateTerm) root.getChildAt(0)).getCompare());
        int position = view.getModel().getCurrentTreeModelIndex();
        withDialog(CANCEL, () -> item(menuAt(root), "Undersökningsdatum").doClick());
        assertEquals(4, root.getChildCount());
        assertEquals(position, view.getModel().getCurrentTreeModelIndex());

        // Setting 5 in the spinner adds the max-hits text to the OR's label; checking the box in a
        // second edit removes it.
        withDialog(pane -> { find(pane, JSpinner.class).setValue(5); pane.setValue(pane.getOptions()[0]); },
                () -> item(menuAt(or), "Max antal träffar").doClick());
        assertEquals("ELLER (max 5 träffar)", or.toString());
        withDialog(pane -> { find(pane, JCheckBox.class).setSelected(true); pane.setValue(pane.getOptions()[0]); },
                () -> item(menuAt(or), "Max antal träffar").doClick());
        assertEquals("ELLER", or.toString());
        // After a short wait, no thread may still be running code of MaxHitsProperty, so nothing
        // from its dialog keeps running.
        Thread.sleep(200);
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                assertFalse("the spinner's focus loop ended", frame.getClassName().startsWith(MaxHitsProperty.class.getName()));
        // The rebuilt rule still has four children under the root, terms and ops counted together.
        assertEquals(4, view.getRule().getRootNode().getTerms().size() + view.getRule().getRootNode().getOps().size());
    }

    @Test
    public void termEditsSaveAndCancelAndLaterEditsReachTheRule() {
        DateTerm term = (DateTerm) or.getChildAt(0);
        int position = view.getModel().getCurrentTreeModelIndex();
        // Enter on a term opens its edit dialog; cancelling adds no history step and keeps the
        // same root.
        withDialog(CANCEL, () -> { tree.setSelectionPath(new javax.swing.tree.TreePath(term.getPath())); key(tree, "ENTER"); });
        assertEquals(position, view.getModel().getCurrentTreeModelIndex());
        assertSame(root, currentRoot());
        clickItem(root, "INTE");
        assertEquals(OperandType.NOT, view.getRule().getRootNode().getOps().get(0).getType());

        // A double-click press opens the same dialog as the edit item; each save adds one history
        // step, so with the NOT added above the index grows by three.
        withDialog(save(">"), () -> mouse(tree, MouseEvent.MOUSE_PRESSED, at(tree, term), MouseEvent.BUTTON1, false, 2));
        assertEquals(">", term.getCompare());
        withDialog(save("<"), () -> item(menuAt(term), "Ändra").doClick());
        assertEquals("<", term.getCompare());
        assertEquals(position + 3, view.getModel().getCurrentTreeModelIndex());

        Date date = term.getDate();
        // Saving with an empty date field leaves the term's earlier date in place.
        withDialog(pane -> { find(pane, JFormattedTextField.class).setText(""); pane.setValue(pane.getOptions()[0]); },
                () -> item(menuAt(term), "Ändra").doClick());
        assertEquals(date, term.getDate());
    }

    @Test
    public void deletingNodesButNeverTheRoot() {
        // The root's delete item is disabled, and Delete on the root row removes nothing and adds
        // no history step.
        assertFalse(item(menuAt(root), "Ta bort").isEnabled());
        assertTrue(item(menuAt(or), "Ta bort").isEnabled());
        int position = view.getModel().getCurrentTreeModelIndex();
        run(() -> { tree.setSelectionRow(0); key(tree, "DELETE"); });
        assertEquals(2, root.getChildCount());
        assertEquals(position, view.getModel().getCurrentTreeModelIndex());

        // A term is removed without asking; removing the OR, which still holds a term, asks first,
        // and No keeps it.
        clickItem((DefaultMutableTreeNode) or.getChildAt(0), "Ta bort");
        assertEquals(1, or.getChildCount());
        withDialog(pane -> pane.setValue(JOptionPane.NO_OPTION), () -> item(menuAt(or), "Ta bort").doClick());
        assertEquals(2, root.getChildCount());
        withDialog(pane -> pane.setValue(JOptionPane.YES_OPTION), () -> item(menuAt(or), "Ta bort").doClick());
        assertSame(not, root.getChildAt(0));
        // Deleting the NOT's term and then the NOT, now row 1, leaves the root empty in the tree
        // and in the rebuilt rule.
        run(() -> { tree.setSelectionPath(new javax.swing.tree.TreePath(((DefaultMutableTreeNode) not.getChildAt(0)).getPath())); key(tree, "DELETE"); });
        run(() -> { tree.setSelectionRow(1); key(tree, "DELETE"); });
        assertEquals(0, root.getChildCount());
        assertEquals(0, view.getRule().getRootNode().getOps().size());

        // After undo the root is another node object, and its delete item is still disabled.
        run(() -> click(find(view, JLabel.class, l -> l.getToolTipText().startsWith("Ångra"))));
        assertFalse(item(menuAt(currentRoot()), "Ta bort").isEnabled());
    }

    @Test
    public void fullNotAndLockedRuleRefuseEdits() {
        // The NOT already holds a term, so it offers neither a new operand nor a new term; the OR
        // still offers operands.
        JPopupMenu menu = menuAt(not);
        assertFalse(find(menu, JMenu.class, m -> m.getText().equals("Ny operand")).isEnabled());
        assertFalse(find(menu, JMenu.class, m -> m.getText().equals("Nytt villkor")).isEnabled());
        menu = menuAt(or);
        assertTrue(find(menu, JMenu.class, m -> m.getText().equals("Ny operand")).isEnabled());

        // A locked rule with one term is loaded at index 1; Enter, a double click and a drag open
        // no dialog and record nothing, so the history index stays 0.
        Rule rule = MultiViewTest.lockedRule();
        List<Term> terms = new ArrayList<Term>();
        terms.add(new ExaminationDateTerm());
        rule.getRootNode().setTerms(terms);
        run(() -> multiView.loadRule(rule));
        RuleView locked = (RuleView) select(multiView, 1);
        JTree lockedTree = find(locked, JTree.class);
        OperandNode lockedRoot = (OperandNode) lockedTree.getModel().getRoot();
        DefaultMutableTreeNode term = (DefaultMutableTreeNode) lockedRoot.getChildAt(0);
        // no edit dialog opens, so the event thread is not blocked
        run(() -> { lockedTree.setSelectionRow(1); key(lockedTree, "ENTER"); });
        run(() -> mouse(lockedTree, MouseEvent.MOUSE_PRESSED, at(lockedTree, term), MouseEvent.BUTTON1, false, 2));
        run(() -> drag(lockedTree, term, lockedRoot));
        assertEquals(0, locked.getModel().getCurrentTreeModelIndex());
        // An operand added straight to the model still gets no popup in the locked view, and
        // Delete on a row leaves both children.
        run(() -> lockedRoot.add(new OperandNode(OperandType.AND)));
        assertNull(edt(() -> locked.customPopupHandler.getMenuAt(lockedTree, lockedRoot)));
        run(() -> { lockedTree.setSelectionRow(1); key(lockedTree, "DELETE"); });
        assertEquals(2, lockedRoot.getChildCount());
    }

    @Test
    public void undoAndRedoFollowTheHistoryAndTellListeners() {
        int[] told = new int[1];
        // The listener counts change events; a change and an undo must each raise the count.
        view.addChangeListener(e -> told[0]++);
        JLabel undo = find(view, JLabel.class, l -> "Ångra (Ctrl + Z)".equals(l.getToolTipText()));
        JLabel redo = find(view, JLabel.class, l -> "Gör igen (Ctrl + Shift + Z)".equals(l.getToolTipText()));
        assertFalse(undo.isEnabled() || redo.isEnabled() || view.isEdited());

        // After a change, undo is enabled, redo is not and the view is edited; undoing restores
        // two children and clears the edited flag.
        clickItem(root, "ELLER");
        assertTrue(told[0] > 0);
        assertTrue(undo.isEnabled() && !redo.isEnabled() && view.isEdited());
        int toldBefore = told[0];
        run(() -> click(undo));
        assertEquals(2, currentRoot().getChildCount());
        assertTrue(!undo.isEnabled() && redo.isEnabled() && !view.isEdited());
        assertTrue(told[0] > toldBefore);
        // Ctrl+Shift+Z redoes and Ctrl+Z undoes, matching the two labels; after the last redo,
        // redo is disabled again.
        run(() -> key(tree, "shift control Z"));
        assertEquals(3, currentRoot().getChildCount());
        assertTrue(view.isEdited() && !redo.isEnabled());
        run(() -> key(tree, "control Z"));
        assertEquals(2, currentRoot().getChildCount());
        run(() -> click(redo));
        assertEquals(3, view.getRule().getRootNode().getOps().size());
    }

    @Test
    public void expandAndCollapseAll() {
        // Six rows: the root, the OR and its two terms, and the NOT and its one term.
        assertEquals(6, tree.getRowCount());
        run(() -> click(find(view, JLabel.class, l -> "Slå ihop".equals(l.getToolTipText()))));
        assertEquals(1, tree.getRowCount());
        run(() -> click(find(view, JLabel.class, l -> "Utöka".equals(l.getToolTipText()))));
        assertEquals(6, tree.getRowCount());
    }

    @Test
    public void dragAndDropMovesNodesUnlessANotIsFull() {
        DefaultMutableTreeNode t1 = (DefaultMutableTreeNode) or.getChildAt(0);
        DefaultMutableTreeNode t2 = (DefaultMutableTreeNode) or.getChildAt(1);
        DefaultMutableTreeNode t3 = (DefaultMutableTreeNode) not.getChildAt(0);
        int position = view.getModel().getCurrentTreeModelIndex();
        // Dropping a term on the full NOT, or on the NOT's term, changes nothing and adds no
        // history step.
        run(() -> drag(tree, t1, not));
        run(() -> drag(tree, t1, t3));
        assertEquals(2, or.getChildCount());
        assertEquals(position, view.getModel().getCurrentTreeModelIndex());

        // Dropping on a sibling term puts the dragged term at index 1, after the target; dropping
        // on an operand appends to its children.
        run(() -> drag(tree, t1, t2));
        assertSame(t1, or.getChildAt(1));
        run(() -> drag(tree, t3, or));
        assertSame(t3, or.getChildAt(2));
        // The rebuilt rule follows the tree: the NOT has no terms and the OR has three.
        assertEquals(0, view.getRule().getRootNode().getOps().get(1).getTerms().size());
        assertEquals(3, view.getRule().getRootNode().getOps().get(0).getTerms().size());

        // One undo reverts only the last drop; terms are compared by text because the restored
        // tree holds other node objects.
        run(() -> key(tree, "control Z"));
        OperandNode before = currentRoot();
        assertEquals(2, before.getChildAt(0).getChildCount());
        assertEquals(1, before.getChildAt(1).getChildCount());
        assertEquals(t1.toString(), before.getChildAt(0).getChildAt(1).toString());
    }

    @Test
    public void rightClickShowsTheMenuOfTheNode() {
        JPopupMenu opMenu = menuAt(root);
        JPopupMenu termMenu = menuAt((DefaultMutableTreeNode) or.getChildAt(0));
        // getMenuAt hands out the same menu for every node of a kind, so the menus built above are
        // the ones a right click shows; the click also selects the node.
        run(() -> rightClick(tree, or));
        assertTrue(opMenu.isVisible() && !termMenu.isVisible());
        assertSame(or, tree.getSelectionPath().getLastPathComponent());
        run(() -> { opMenu.setVisible(false); rightClick(tree, (DefaultMutableTreeNode) or.getChildAt(1)); });
        assertTrue(termMenu.isVisible() && !opMenu.isVisible());
        run(() -> termMenu.setVisible(false));
    }
}
