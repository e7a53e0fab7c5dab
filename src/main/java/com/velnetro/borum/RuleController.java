package com.velnetro.borum;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Controller of a RuleView and its RuleModel; expands and collapses the view's tree.
 */
public class RuleController {

    private RuleModel model;
    private RuleView view;

    public void setModel(RuleModel model) {
        this.model = model;
    }

    public void setView(RuleView view) {
        this.view = view;
    }

    /**
     * Expands or collapses every path of the tree.
     */
    public void expandAll(JTree tree, boolean expand) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        expandAll(tree, new TreePath(root), expand);
    }

    /**
     * Children are handled before their parent, as expansion or collapse must be done bottom-up.
     */
    private void expandAll(JTree tree, TreePath parent, boolean expand) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            TreeNode n = (TreeNode) e.nextElement();
            expandAll(tree, parent.pathByAddingChild(n), expand);
        }
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }
}
