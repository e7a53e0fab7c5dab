package com.velnetro.borum;

/**
 * Default English Translation. Every method returns a fixed literal and never null, so the labels
 * do not change at run time. ExampleTranslation gives a Swedish set of the same labels, plus extra
 * ones for the demo terms. The operator labels AND, OR and NOT are the strings used to identify
 * those operators. The copy ending is "_copy", and its own comment allows an empty string for no
 * ending. To localize, supply another implementation of Translation rather than editing these
 * literals.
 */
public class TranslationImpl implements Translation {

    /**
     * Label for 'New operand'
     * @return localized label, default "New operand"
     */
    public String getLabelNewOperand() {return "New operand";}


    /**
     * String for the operator AND, possibly translated
     * @return the String used to identify the AND operator
     */
    public String getLabelForOpAND() {return "AND";}

    /**
     * String for the operator OR, possibly translated
     * @return the String used to identify the OR operator
     */
    public String getLabelForOpOR() {return "OR";}

    /**
     * String for the operator NOT, possibly translated
     * @return the String used to identify the NOT operator
     */
    public String getLabelForOpNOT() {return "NOT";}

    /**
     * Label for 'New term'
     * @return localized label, default "New term"
     */
    public String getLabelNewTerm() {return "New term";}

    /**
     * Label for 'Edit..'
     * @return localized label, default "Edit..."
     */
    public String getLabelEdit() {return "Edit...";}

    /**
     * Label for 'Delete'
     * @return localized label, default "Delete"
     */
    public String getLabelDelete() {return "Delete";}

    /**
     * Label for 'Undo'
     * @return localized label, default "Undo"
     */
    public String getLabelUndo() {return "Undo";}

    /**
     * Label for 'Redo'
     * @return localized label, default "Redo"
     */
    public String getLabelRedo() {return "Redo";}

    /**
     * Label for 'Expand'
     * @return localized label, default "Expand"
     */
    public String getLabelExpand() {return "Expand";}

    /**
     * Label for 'Collapse'
     * @return localized label, default "Collapse"
     */
    public String getLabelCollapse() {return "Collapse";}

    /**
     * Label for 'Really delete node and everything under it?'
     * @return localized label, default "Really delete node and everything under it?"
     */
    public String getLabelReallyDelete() {return "Really delete node and everything under it?";}

    /**
     * Label for 'Confirm'
     * @return localized label, default "Confirm"
     */
    public String getLabelConfirm() {return "Confirm";}

    /**
     * Label for 'Add'
     * @return localized label, default "Add"
     */
    public String getLabelAdd() {return "Add";}

    /**
     * Label for 'Copy'
     * @return localized label, default "Copy"
     */
    public String getLabelCopy() {return "Copy";}

    /**
     * Label for 'Copy' ending
     * @return localized label, default "_copy". Use an emtpy string '' if no ending is
     * desired
     */
    public String getLabelCopyEnding() {return "_copy";}

    /**
     * Label for 'Rename'
     * @return localized label, default "Rename"
     */
    public String getLabelRename() {return "Rename";}

    /**
     * Label for 'Undelete'
     * @return localized label, default "Undelete"
     */
    public String getLabelUndelete() {return "Undelete";}

    /**
     * Label for 'New rule'
     * @return localized label, default "New rule"
     */
    public String getLabelNewRule() {return "New rule";}

    /**
     * Label for 'Select a rule to view or edit its details here'
     * @return localized label, default "Select a rule to view or edit its details here"
     */
    public String getLabelSelectARule() {return "Select a rule to view or edit its details here";}

    /**
     * Label for 'Marked for deletion'
     * @return localized label, default "Marked for deletion"
     */
    public String getLabelMarkedForDeletion() {return "Marked for deletion";}

    /**
     * Label for 'Edit property'
     * @return localized label, default "Edit property"
     */
    public String getLabelEditProperty() {return "Edit property";}

}
