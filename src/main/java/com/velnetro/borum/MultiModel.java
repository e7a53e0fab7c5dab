/*
 * Holds the list model of RuleView items that MultiView's JList displays, plus the possible terms
 * and properties handed to the rule views it creates. Deleting only flags a view, so the view
 * stays at its index and can be restored.
 */
package com.velnetro.borum;

import java.util.List;

import javax.swing.DefaultListModel;

public class MultiModel {

	DefaultListModel viewListModel = new DefaultListModel();

	List<Term> possibleTerms;

	private List<OperandProperty> possibleProperties;

	/**
	 * @return the viewListModel
	 */
	public DefaultListModel getViewListModel() {
		return viewListModel;
	}

	/**
	 * @param viewListModel the viewListModel to set
	 */
	public void setViewListModel(DefaultListModel viewListModel) {
		this.viewListModel = viewListModel;
	}

	/**
	 * @return the possibleTerms
	 */
	public List<Term> getPossibleTerms() {
		return possibleTerms;
	}

	/**
	 * @param possibleTerms the possibleTerms to set
	 */
	public void setPossibleTerms(List<Term> possibleTerms) {
		this.possibleTerms = possibleTerms;
	}

	public void addRuleView(RuleView v) {
		viewListModel.addElement(v);
	}

	/**
	 * Returns null when nothing is selected (-1) or the index is past the end; with three views,
	 * index 3 gives null.
	 */
	public RuleView getView(int selectedIndex) {
		if (viewListModel.size()>0 && selectedIndex>-1 && selectedIndex<viewListModel.size()) {
			return (RuleView) viewListModel.get(selectedIndex);
		}
		return null;
	}

	public void deleteRuleView(int selectedIndex) {
		// Locked views keep their deleted flag unchanged.
		if(getView(selectedIndex)!=null && !getView(selectedIndex).isLocked()){
			((RuleView) viewListModel.get(selectedIndex)).setDeleted(true);
		}
	}

	public void setRuleViewName(String s, int selectedIndex) {
		getView(selectedIndex).setName(s);
	}

	public void undeleteRuleView(int selectedIndex) {
		((RuleView) viewListModel.get(selectedIndex)).setDeleted(false);
	}
	
	public void setPossibleProperties(List<OperandProperty> possibleProperties) {
		this.possibleProperties = possibleProperties;
	}

	public List<OperandProperty> getPossibleProperties() {
		return possibleProperties;
	}

}
