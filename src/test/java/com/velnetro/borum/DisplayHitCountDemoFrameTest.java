/*
 * Opens the hit-count demo frame and checks how its tree renders the rule and how the rule is
 * rebuilt. One test reads each node's label text and colour through the tree's cell renderer and
 * then uses the expand and collapse labels. The other edits the tree model directly and checks
 * that getRule rebuilds the rule's ops and terms lists from the tree. Every GUI call goes through
 * Gui's event-thread helpers, and all windows are closed after each test.
 */
package com.velnetro.borum;

import static com.velnetro.borum.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

import com.velnetro.borum.demo.DisplayHitCountDemoFrame;

public class DisplayHitCountDemoFrameTest {

    @After
    public void close() {
        // Disposes every window, so the next test starts with no frame or dialog left open.
        closeWindows();
    }

    /** The text and colour the tree's renderer gives the node, read on the event thread that paints too. */
    private static void assertRendered(JTree tree, Object node, String text, Color colour) {
        JLabel label = edt(() -> {
            // The text and colour are copied into a fresh label on the event thread, so the
            // asserts afterwards read values fixed at render time rather than the renderer's own
            // component.
            JLabel l = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true, false, 0, false);
            JLabel copy = new JLabel(l.getText());
            copy.setForeground(l.getForeground());
            return copy;
        });
        assertEquals(text, label.getText());
        assertEquals(colour, label.getForeground());
    }

    @Test
    public void sampleRuleIsColouredByHitCountAndExpandsAndCollapses() {
        DisplayHitCountDemoFrame frame = edt(DisplayHitCountDemoFrame::new);
        run(() -> frame.setVisible(true));
        DisplayHitCountRuleView view = find(frame, DisplayHitCountRuleView.class);
        JTree tree = find(view, JTree.class);
        OperandNode and = (OperandNode) tree.getModel().getRoot();
        OperandNode or = (OperandNode) and.getChildAt(0);
        Object dateTerm = and.getChildAt(1);

        // A counted node shows its count in parentheses; the expected colours are red for a count
        // of 0 and green for a count of 3.
        assertRendered(tree, and, "OCH (0)", new Color(180, 0, 0));
        assertRendered(tree, or, "ELLER (3)", new Color(0, 150, 0));
        assertRendered(tree, dateTerm, dateTerm + " (0)", new Color(180, 0, 0));
        // The OR's third child has no count, so it renders as its plain toString in black.
        Object unknown = or.getChildAt(2);
        assertRendered(tree, unknown, unknown.toString(), Color.BLACK);
        assertTrue(unknown.toString().startsWith("Undersökningsdatum"));

        run(() -> click(find(view, JLabel.class, l -> "Utöka".equals(l.getToolTipText()))));
        // Expanding all shows six rows; collapsing all leaves one row, because the root is
        // collapsed as well.
        assertEquals(6, tree.getRowCount());
        run(() -> click(find(view, JLabel.class, l -> "Slå ihop".equals(l.getToolTipText()))));
        assertEquals(1, tree.getRowCount());
    }

    @Test
    public void getRuleRebuildsTheListsFromTheTree() {
        DisplayHitCountDemoFrame frame = edt(DisplayHitCountDemoFrame::new);
        DisplayHitCountRuleView view = find(frame, DisplayHitCountRuleView.class);
        TreeModel model = view.getModel().getCurrentTreeModel();
        OperandNode and = (OperandNode) model.getRoot();
        OperandNode or = (OperandNode) and.getChildAt(0);
        // Removing the OR's first child and inserting a NOT at index 0 changes only the tree;
        // getRule must carry these changes back into the lists.
        run(() -> model.removeNodeFromParent((DefaultMutableTreeNode) or.getChildAt(0)));
        run(() -> model.insertNodeInto(new OperandNode(OperandType.NOT), or, 0));

        OperandNode root = view.getRule().getRootNode();
        // Expected: the root has one op, the OR, and one term; the OR now holds the new NOT and
        // two terms, and the NOT has none.
        assertEquals(1, root.getOps().size());
        assertEquals(1, root.getTerms().size());
        List<OperandNode> orOps = root.getOps().get(0).getOps();
        assertEquals(OperandType.NOT, orOps.get(0).getType());
        assertEquals(2, root.getOps().get(0).getTerms().size());
        assertEquals(0, orOps.get(0).getTerms().size());
    }
}
