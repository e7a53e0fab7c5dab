package com.velnetro.borum.demo;

import com.velnetro.borum.Translation;

/**
 * Demo implementation of the Translation interface. This has been implemented
 * to always return Swedish labels for the user interface.
 *
 * 
 */
public class ExampleTranslation implements Translation {


    /**
     * Label for 'New operand'
     * @return localized label, default "New operand"
     */
    public String getLabelNewOperand() {return "Ny operand";} //$NON-NLS-1$


    /**
     * String for the operator AND, possibly translated
     * @return the String used to identify the AND operator
     */
    public String getLabelForOpAND() {return "OCH";} //$NON-NLS-1$

    /**
     * String for the operator OR, possibly translated
     * @return the String used to identify the OR operator
     */
    public String getLabelForOpOR() {return "ELLER";} //$NON-NLS-1$

    /**
     * String for the operator NOT, possibly translated
     * @return the String used to identify the NOT operator
     */
    public String getLabelForOpNOT() {return "INTE";} //$NON-NLS-1$

    /**
     * Label for 'New term'
     * @return localized label, default "New term"
     */
    public String getLabelNewTerm() {return "Nytt villkor";} //$NON-NLS-1$

    /**
     * Label for 'Edit..'
     * @return localized label, default "Edit..."
     */
    public String getLabelEdit() {return "Ändra";} //$NON-NLS-1$

    /**
     * Label for 'Delete'
     * @return localized label, default "Delete"
     */
    public String getLabelDelete() {return "Ta bort";} //$NON-NLS-1$
  
    /**
     * Label for 'Undo'
     * @return localized label, default "Undo"
     */
    public String getLabelUndo() {return "Ångra";} //$NON-NLS-1$

    /**
     * Label for 'Redo'
     * @return localized label, default "Redo"
     */
    public String getLabelRedo() {return "Gör igen";} //$NON-NLS-1$

    /**
     * Label for 'Expand'
     * @return localized label, default "Expand"
     */
    public String getLabelExpand() {return "Utöka";} //$NON-NLS-1$

    /**
     * Label for 'Collapse'
     * @return localized label, default "Collapse"
     */
    public String getLabelCollapse() {return "Slå ihop";} //$NON-NLS-1$

    /**
     * Label for 'Really delete node and everything under it?'
     * @return localized label, default "Really delete node and everything under it?"
     */
    public String getLabelReallyDelete() {return "Vill du ta bort operanden och allt där under";} //$NON-NLS-1$

    /**
     * Label for 'Confirm'
     * @return localized label, default "Confirm"
     */
    public String getLabelConfirm() {return "Konfirmera";} //$NON-NLS-1$

    /**
     * Label for 'Add'
     * @return localized label, default "Add"
     */
    public String getLabelAdd() {return "Lägg till";} //$NON-NLS-1$

    /**
     * Label for 'Copy'
     * @return localized label, default "Copy"
     */
    public String getLabelCopy() {return "Kopiera";} //$NON-NLS-1$

    /**
     * Label for 'Copy' ending
     * @return localized label, default "_copy". Use an emtpy string '' if no ending is
     * desired
     */
    public String getLabelCopyEnding() {return "_kopia";} //$NON-NLS-1$

    /**
     * Label for 'Rename'
     * @return localized label, default "Rename"
     */
    public String getLabelRename() {return "Byt namn";} //$NON-NLS-1$

    /**
     * Label for 'Undelete'
     * @return localized label, default "Undelete"
     */
    public String getLabelUndelete() {return "Ångra borttagning";} //$NON-NLS-1$

    /**
     * Label for 'New rule'
     * @return localized label, default "New rule"
     */
    public String getLabelNewRule() {return "Ny regel";} //$NON-NLS-1$

    /**
     * Label for 'Select a rule to view or edit its details here'
     * @return localized label, default "Select a rule to view or edit its details here"
     */
    public String getLabelSelectARule() {return "Välj en regel för att visa eller ändra detaljerna här";} //$NON-NLS-1$

    /**
     * Label for 'Marked for deletion'
     * @return localized label, default "Marked for deletion"
     */
    public String getLabelMarkedForDeletion() {return "Markerad för borttagning";} //$NON-NLS-1$

    /**
     * Label for 'Edit property'
     * @return localized label, default "Edit property"
     */
    public String getLabelEditProperty() {return "Editera egenskap";} //$NON-NLS-1$


	/**
	 * Label for the compare value 'before' in the examination date term
	 * @return localized label, default "Före"
	 */
	public String getLabelBefore() {return "Före";} //$NON-NLS-1$

	/**
	 * Label for the compare value 'after' in the examination date term
	 * @return localized label, default "Efter"
	 */
	public String getLabelAfter() {return "Efter";} //$NON-NLS-1$

	/**
	 * Label for 'save' in the examination date term
	 * @return localized label, default "Spara"
	 */
	public String getLabelSave() {return "Spara";} //$NON-NLS-1$

	/**
	 * Label for 'cancel' in the examination date term
	 * @return localized label, default "Avbryt"
	 */
	public String getLabelCancel() {return "Avbryt";} //$NON-NLS-1$

	/**
	 * Label for 'date' in the examination date term
	 * @return localized label, default "Datum"
	 */
	public String getLabelDate() {return "Datum";} //$NON-NLS-1$

	/**
	 * Label for 'examination date' in the examination date term
	 * @return localized label, default "Undersökningsdatum"
	 */
	public String getLabelExaminationDate() {return "Undersökningsdatum";} //$NON-NLS-1$

	/**
	 * Label for 'maximum number of hits'
	 * @return localized label, default "Max antal träffar"
	 */
	public String getLabelMaxHits() {return "Max antal träffar";} //$NON-NLS-1$

	/**
	 * Label for 'max' (maximum)
	 * @return localized label, default "max"
	 */
	public String getLabelMax() {return "max";} //$NON-NLS-1$

	/**
	 * Label for 'hits'
	 * @return localized label, default "träffar"
	 */
	public String getLabelHits() {return "träffar";} //$NON-NLS-1$

	/**
	 * Label for 'hit' (singular of 'hits')
	 * @return localized label, default "träff"
	 */
	public String getLabelHit() {return "träff";} //$NON-NLS-1$

}
