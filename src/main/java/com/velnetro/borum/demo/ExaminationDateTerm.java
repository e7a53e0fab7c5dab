package com.velnetro.borum.demo;

/**
 * This is an example implementation of a term that contains a date
 * and an operator.
 *
 * 
 */
public class ExaminationDateTerm extends DateTerm {

    /**
     * Constructor
     */
    public ExaminationDateTerm() {
    	super();
    }

    public String getName() {
    	// Gives the translated name only with an ExampleTranslation, otherwise the English
    	// literal.
    	if (getTranslationForTerm()!=null
    			&& getTranslationForTerm() instanceof ExampleTranslation) 
        	return ((ExampleTranslation)getTranslationForTerm()).getLabelExaminationDate();
        else return "Examination date"; //$NON-NLS-1$
    }
    
    /**
     * The copy shares the same Date object and translation with this term. The hit count is not
     * carried over.
     */
    public net.dallavia.swing.treewrapper.DeepCopyNode deepCopy() {
		ExaminationDateTerm newTerm = new ExaminationDateTerm();
		newTerm.setDate(getDate());
		newTerm.setCompare(getCompare());
		newTerm.setTranslationForTerm(getTranslationForTerm());
		return newTerm;
	}
}
