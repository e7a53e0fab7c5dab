/*
 * Stand-in for the TreeWrapper library, which no registry serves: only the members that the rule
 * editor calls, doing their work with a plain mouse listener on the tree.
 */
package net.dallavia.swing.treewrapper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Adds popup menus and drag and drop of nodes to a JTree whose model is a DefaultTreeModel.
 */
public class TreeWrapper {

    private final JTree tree;
    private CustomPopupHandler customPopupHandler;
    private final List<TreeTreeDnDListener> dndListeners = new ArrayList<TreeTreeDnDListener>();
    /**
     * The node pressed on, and whether the mouse was dragged since.
     */
    private DefaultMutableTreeNode dragged;
    private boolean dragging;

    public TreeWrapper(JTree tree) {
        this.tree = tree;
        MouseAdapter mouseHandler = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                dragging = false;
                dragged = null;
                if (!showPopup(e) && SwingUtilities.isLeftMouseButton(e)) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    if (path != null)
                        dragged = (DefaultMutableTreeNode) path.getLastPathComponent();
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                dragging = dragged != null;
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (!showPopup(e) && dragging) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    if (path != null)
                        move(dragged, (DefaultMutableTreeNode) path.getLastPathComponent());
                }
                dragging = false;
                dragged = null;
            }
        };
        tree.addMouseListener(mouseHandler);
        tree.addMouseMotionListener(mouseHandler);
    }

    public void setCustomPopupHandler(CustomPopupHandler customPopupHandler) {
        this.customPopupHandler = customPopupHandler;
    }

    public void addTreeTreeDnDListener(TreeTreeDnDListener listener) {
        dndListeners.add(listener);
    }

    /**
     * On the popup trigger over a row, selects the row and shows the handler's menu for its node.
     *
     * @return whether the event was the popup trigger
     */
    private boolean showPopup(MouseEvent e) {
        if (!e.isPopupTrigger())
            return false;
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null && customPopupHandler != null) {
            tree.setSelectionPath(path);
            JPopupMenu menu = customPopupHandler.getMenuAt(tree, (DefaultMutableTreeNode) path.getLastPathComponent());
            if (menu != null)
                menu.show(tree, e.getX(), e.getY());
        }
        return true;
    }

    /**
     * Moves the node into the target, or beside it when the model takes the target for a leaf. The
     * root is not moved, nor a node into its own subtree; a listener's veto cancels the move.
     */
    private void move(DefaultMutableTreeNode node, DefaultMutableTreeNode target) {
        if (node.getParent() == null || node.isNodeDescendant(target))
            return;
        TreeTreeDnDEvent event = new TreeTreeDnDEvent(target);
        try {
            for (TreeTreeDnDListener l : dndListeners)
                l.mayDrop(event);
            for (TreeTreeDnDListener l : dndListeners)
                l.drop(event);
        } catch (DnDVetoException ex) {
            return;
        }
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        model.removeNodeFromParent(node);
        if (model.isLeaf(target)) {
            MutableTreeNode parent = (MutableTreeNode) target.getParent();
            model.insertNodeInto(node, parent, parent.getIndex(target) + 1);
        } else {
            model.insertNodeInto(node, target, target.getChildCount());
        }
    }
}
