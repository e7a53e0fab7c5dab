package com.velnetro.borum;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model in which operand nodes are never treated as leaves.
 */
public class TreeModel extends DefaultTreeModel {

    public TreeModel(TreeNode treeNode) {
        super(treeNode);
    }

    public TreeModel(TreeNode treeNode, boolean asksAllowsChildren) {
        super(treeNode, asksAllowsChildren);
    }

    /**
     * Operand nodes never count as leaves, even with no children. Every other node falls back to
     * the default rule.
     */
    @Override
	public boolean isLeaf(Object node) {
        if (node instanceof OperandNode) return false;
        else return super.isLeaf(node);
    }
}
