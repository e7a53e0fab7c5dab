/*
 * Stand-in for the TreeWrapper library, which no registry serves: only the members that the rule
 * editor calls.
 */
package net.dallavia.swing.treewrapper;

import javax.swing.tree.TreeNode;

/**
 * A drop inside a wrapped tree: the node dropped on.
 */
public class TreeTreeDnDEvent {

    private final TreeNode targetNode;

    public TreeTreeDnDEvent(TreeNode targetNode) {
        this.targetNode = targetNode;
    }

    public TreeNode getTargetNode() {
        return targetNode;
    }
}
