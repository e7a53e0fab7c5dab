/*
 * Supplies the user-facing texts of the rule editor; RuleView reads them for menu entries,
 * tooltips and delete confirmations, and the Serializable supertype lets implementations be
 * serialized.
 */
package com.velnetro.borum;

import java.io.Serializable;

/**
 * Texts shown by the rule editor.
 */
public interface Translation extends Serializable, Cloneable {
	String getLabelNewOperand();

	String getLabelForOpAND();

	String getLabelForOpOR();

	String getLabelForOpNOT();

	String getLabelNewTerm();

	String getLabelEdit();

	String getLabelDelete();

	String getLabelUndo();

	String getLabelRedo();

	String getLabelExpand();

	String getLabelCollapse();

	/**
	 * Message of the confirmation dialog shown before deleting an operand that still has children.
	 */
	String getLabelReallyDelete();

	String getLabelConfirm();

	String getLabelAdd();

	String getLabelCopy();

	/**
	 * Appended to the source rule's name when RuleView's copy constructor creates an editable
	 * copy.
	 */
	String getLabelCopyEnding();

	String getLabelRename();

	String getLabelUndelete();

	String getLabelNewRule();

	String getLabelSelectARule();

	String getLabelMarkedForDeletion();

	String getLabelEditProperty();
}
