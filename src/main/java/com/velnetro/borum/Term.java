package com.velnetro.borum;

import java.awt.Component;

import net.dallavia.swing.treewrapper.DeepCopyNode;

/**
 * Abstract class in which a single condition can be defined. Extends the DeepCopyNode from
 * TreeWrapper inheriting a method to make deep copies of this condition.
 */
public abstract class Term extends DeepCopyNode {
	/**
	 * RuleView sets this for every loaded term to the same translationForTerms object. Its type is
	 * left open, so subclasses cast it to whatever they expect.
	 */
	private Object translationForTerm;

	public Object getTranslationForTerm() {
		return translationForTerm;
	}

	public void setTranslationForTerm(Object translationForTerm) {
		this.translationForTerm = translationForTerm;
	}

	/**
	 * Returns the name of the condition, used at the "New Term" menu item.
	 * 
	 * @return the name of this condition
	 */
	public abstract String getName();

	/**
	 * Returns the actual condition of the Term, used as tree node in the JTree of RuleView.
	 * 
	 * @return the condition of this term
	 */
	@Override
	public abstract String toString();

	/**
	 * Shows a dialogue to edit the condition.
	 * 
	 * @param component the parent component
	 * @return whether the event was committed (OK button) or canceled.
	 */
	public abstract boolean edit(Component component);
}
