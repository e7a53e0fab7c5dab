/*
 * Stand-in for the TreeWrapper library, which no registry serves: only the members that the rule
 * editor calls.
 */
package net.dallavia.swing.treewrapper;

/**
 * Told of a drag and drop inside a wrapped tree, before the node is moved. Either method may veto
 * the move.
 */
public interface TreeTreeDnDListener {

    void mayDrop(TreeTreeDnDEvent anEvent) throws DnDVetoException;

    void drop(TreeTreeDnDEvent anEvent) throws DnDVetoException;
}
