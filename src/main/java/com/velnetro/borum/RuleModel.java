/*
 * Keeps a rule's editing state as a list of tree models with a cursor, which gives undo and redo
 * over edits. Each edit first deep-copies the current tree into a new model inserted just before
 * the live one, and then changes the live model. The cursor therefore stays on the tree the view
 * shows. The two edit methods do nothing while the view is locked.
 */
package com.velnetro.borum;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import net.dallavia.swing.treewrapper.DeepCopyNode;

public class RuleModel {

    private RuleController controller;
    private RuleView view;
    private List<Term> possibleTerms = new ArrayList<Term>();
    private List<OperandProperty> possibleProperties = new ArrayList<OperandProperty>();
    private LinkedList<TreeModel> undoModels = new LinkedList<TreeModel>();
    /**
     * -1 means no model yet; otherwise it indexes undoModels, and the entries after it are redo
     * states.
     */
    private int currentTreeModelIndex = -1;

    public RuleModel(RuleModel model) {
        // possible terms and properties are shared with the other model
        this.possibleTerms = model.possibleTerms;
        this.possibleProperties = model.possibleProperties;
        // The source model must have a current tree; otherwise getSnapshot throws
        // NullPointerException.
        insertNewModel(model.getSnapshot());
    }

    public RuleModel() {
    }

    public RuleController getController() {
        return controller;
    }

    public void setController(RuleController controller) {
        this.controller = controller;
    }

    public RuleView getView() {
        return view;
    }

    public void setView(RuleView view) {
        this.view = view;
    }

    public List<Term> getPossibleTerms() {
        return possibleTerms;
    }

    public void setPossibleTerms(List<Term> possibleTerms) {
        this.possibleTerms = possibleTerms;
    }

    public List<OperandProperty> getPossibleProperties() {
        return possibleProperties;
    }

    public void setPossibleProperties(List<OperandProperty> possibleProperties) {
        this.possibleProperties = possibleProperties;
    }

    public int getCurrentTreeModelIndex() {
        return currentTreeModelIndex;
    }

    public TreeModel undo() {
        // Stops at the oldest entry, so repeated undo keeps returning it.
        if (currentTreeModelIndex > 0) {
            currentTreeModelIndex--;
        }
        return getCurrentTreeModel();
    }

    public TreeModel redo() {
        if (currentTreeModelIndex <  undoModels.size()-1) {
            currentTreeModelIndex++;
        }
        return getCurrentTreeModel();
    }

    public void insertNewModel(TreeModel treeModel) {
        // Adding after an undo drops the redo tail first. Example: entries [A, B, C] at index 0
        // become [A, D] at index 1.
        if (currentTreeModelIndex < undoModels.size() - 1) {
            undoModels.subList(currentTreeModelIndex + 1, undoModels.size()).clear();
        }
        undoModels.addLast(treeModel);
        currentTreeModelIndex++;
    }

    /**
     * Removes the snapshot just taken, the entry before the current one, so the live model stays
     * current. With no snapshot before it, the remove call throws.
     */
    public void revertLastSnapshot() {
        undoModels.remove(currentTreeModelIndex - 1);
        currentTreeModelIndex--;
    }

    public TreeModel getCurrentTreeModel() {
        // Returns null before any model is inserted.
        if (currentTreeModelIndex > -1 && currentTreeModelIndex < undoModels.size()) {
            return undoModels.get(currentTreeModelIndex);
        }
        return null;
    }

    public void removeNodeFromParent(DefaultMutableTreeNode actualTreeNode) {
        if (!view.isLocked()) {
            // The snapshot comes before the change, so the saved copy holds the prior tree. The
            // node passed in belongs to the live model, which stays current after the snapshot.
            doSnapshotOfModel();
            getCurrentTreeModel().removeNodeFromParent(actualTreeNode);
            view.updateUndoRedoLabelsAndEditedFlag();
        }
    }

    public void insertNodeInto(DeepCopyNode copy, DefaultMutableTreeNode actualTreeNode, int index) {
        if (!view.isLocked()) {
            doSnapshotOfModel();
            getCurrentTreeModel().insertNodeInto(copy, actualTreeNode, index);
            view.updateUndoRedoLabelsAndEditedFlag();
        }
    }

    public void doSnapshotOfModel() {
        // verwirf (ggf. vorhandene) nicht wiederhergestellte Rückgängig-Zustände
        if (currentTreeModelIndex < undoModels.size() - 1) {
            undoModels.subList(currentTreeModelIndex + 1, undoModels.size()).clear();
        }
        TreeModel modelCopy = getSnapshot();
        // Inserting at the cursor puts the copy before the live model, and the increment moves the
        // cursor back onto the live model. Example: [A] at 0 becomes [A', A] at 1, and undo then
        // returns A'.
        undoModels.add(currentTreeModelIndex, modelCopy);
        currentTreeModelIndex++;
    }

    private TreeModel getSnapshot() {
        DefaultMutableTreeNode rootCopy;
        // Requires a current model; with none this dereferences null and throws.
        TreeNode node = (TreeNode) getCurrentTreeModel().getRoot();

        // Nodes that can copy themselves do so; any other node is replaced by a plain node holding
        // its toString text.
        if (node instanceof DeepCopyNode) {
            rootCopy = ((DeepCopyNode) node).deepCopy();
        } else {
            rootCopy = new DefaultMutableTreeNode(node.toString());
        }

        rootCopy.setAllowsChildren(node.getAllowsChildren());

        TreeModel modelCopy = new TreeModel(rootCopy);

        if (node.getChildCount() != 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode child = (TreeNode) e.nextElement();
                DefaultMutableTreeNode childCopy = recursivelyCopyNodes(modelCopy, child);
                // Children are appended in source order, so the copy keeps sibling order;
                // recursivelyCopyNodes does the same below each child.
                modelCopy.insertNodeInto(childCopy, rootCopy, rootCopy.getChildCount());
                childCopy.setParent(rootCopy);
            }
        }
        return modelCopy;
    }

    private DefaultMutableTreeNode recursivelyCopyNodes(DefaultTreeModel model, TreeNode node) {

        DefaultMutableTreeNode copy;
        if (node instanceof DeepCopyNode) {
            copy = ((DeepCopyNode) node).deepCopy();
        } else {
            copy = new DefaultMutableTreeNode(node.toString());
        }

        copy.setAllowsChildren(node.getAllowsChildren());

        if (node.getChildCount() != 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode child = (TreeNode) e.nextElement();
                DefaultMutableTreeNode childCopy = recursivelyCopyNodes(model, child);
                model.insertNodeInto(childCopy, copy, copy.getChildCount());
                childCopy.setParent(copy);
            }
        }
        return copy;
    }

    public boolean isModelFirst() {
        // True at the oldest entry, where undo no longer moves.
        return currentTreeModelIndex == 0;
    }

    public boolean isModelLast() {
        // True at the newest entry, where redo no longer moves; also true when empty, since -1
        // equals size minus one.
        return currentTreeModelIndex == undoModels.size()-1;
    }
}
