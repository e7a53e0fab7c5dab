/*
 * Stand-in for the TreeWrapper library, which no registry serves: only the members that the rule
 * editor calls.
 */
package net.dallavia.swing.treewrapper;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Gives the popup menu for a node of a wrapped tree.
 */
public interface CustomPopupHandler {

    /**
     * @return the menu to show for the node, or null to show nothing
     */
    JPopupMenu getMenuAt(JTree aJTree, TreeNode aTreeNode);
}
