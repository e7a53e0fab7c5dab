/*
 * Stand-in for the TreeWrapper library, which no registry serves: only the members that the rule
 * editor calls.
 */
package net.dallavia.swing.treewrapper;

/**
 * Thrown by a TreeTreeDnDListener to refuse a drop.
 */
@SuppressWarnings("serial")
public class DnDVetoException extends Exception {

    public DnDVetoException(String message) {
        super(message);
    }
}
