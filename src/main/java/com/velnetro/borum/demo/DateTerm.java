package com.velnetro.borum.demo;

import com.velnetro.borum.Term;
import com.toedter.calendar.JDateChooser;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Date;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This is an example implementation of a term that contains a date
 * and an operator.
 *
 */
@Root
public abstract class DateTerm extends Term {

    /**
     * The date to compare with
     */
    @Element
	private Date date = new Date();

    /**
     * The operator that should be used
     */
    @Element
	private String compare = "=";

	/**
	 * Constructor
	 */
	public DateTerm() {
		super();
	}

	/**
	 * @return {@link #date}
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * @return {@link #compare}
	 */
	public String getCompare() {
		return compare;
	}

	/**
	 * @param compare - either '<', '=' or '>'
	 * @see {@link #compare}
	 */
	public void setCompare(String compare) {
		this.compare = compare;
	}

	/**
	 * Get this objects translation. If no translation has been set for this
	 * object a new translation is returned instead, using default
	 * translation capabilities
	 * @return the translation to use. The super implementation results in
	 * an ExampleTranslation object to be returned.
	 */
	public ExampleTranslation getTranslation() {
		// The term's translation is used only when it is an ExampleTranslation. Otherwise,
		// including when none is set, a new default one is made on each call and not stored, so
		// this never returns null.
		if (getTranslationForTerm()!=null && getTranslationForTerm() instanceof ExampleTranslation) return (ExampleTranslation)getTranslationForTerm();
		else return new ExampleTranslation();
	}

    /**
     * An example way to represent a DateTerm object - simply the name of the object,
     * the comparison operator and the date in medium form.
     * A more realistic string would start with the name specific for this
     * condition, perhaps denoting the relation to a visit, patient, appointment
     * or similar.

     */
    public String toString() {
    	// Always formats in the medium style for the Swedish locale, whatever the default locale
    	// is. This matches the locale given to the date chooser.
    	java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, new Locale("sv", "SE"));
    	return getName()+' '+compare+' '+(df.format(date));
    }

	/**
	 * This method should open an editor and, if the edit is confirmed,
	 * modify the date and comparison values.
	 * @param comp parent component for dialog
	 * @return true if the edit was saved, false otherwise
	 */
	public boolean edit(java.awt.Component comp) {
	    // Save is index 0, which equals YES_OPTION, and Cancel is index 1, so the switch below
	    // depends on this order.
	    String[] options = new String[2];
	    options[0] = getTranslation().getLabelSave();
	    options[1] = getTranslation().getLabelCancel();
	    EditPanel panel = new EditPanel(date);
	    int r = javax.swing.JOptionPane.showOptionDialog(
	            comp,
	            panel,
	            this.getName(),
	            javax.swing.JOptionPane.YES_NO_OPTION,
				javax.swing.JOptionPane.PLAIN_MESSAGE,
				null,
	            options,
	            getTranslation().getLabelSave());
	    switch(r) {
	        case javax.swing.JOptionPane.YES_OPTION:
	            // Fields change only on Save. Cancel returns 1 and closing the dialog returns -1,
	            // and both leave the term untouched. An empty or unreadable date keeps the old one.
	            if (panel.getDc().getDate() != null) date = panel.getDc().getDate();
	            // Keeps the value from when the panel was made if no radio button was clicked.
	            compare = panel.getNewCompare();
	            return true;
	        default:
	            return false;
	    }
	}

	/**
	 * Private implementation of a JPanel that enables the user to change
	 * the date and the comparison operator
	 *
	 */
	private class EditPanel extends javax.swing.JPanel implements java.awt.event.ActionListener {

        /**
         * the initial value of the date
         */
        Date date;

        /**
         * Chooser for selecting the date.
         */
		JDateChooser dc;

        /**
         * String for storing the new compare value
         */
        String newCompare = compare;

        /**
         * @param date
         */
        private EditPanel(Date date) {
            // Must be set before init, since createMainPanel hands this date to the chooser.
            // newCompare was already copied from the outer compare by its initializer.
            this.date = date;
            init();
        }

        /**
         * @return {@link #dc}
         */
        public JDateChooser getDc() {
            return dc;
        }

        /**
         * @return {@link #newCompare}
         */
        public String getNewCompare() {
            return newCompare;
        }

        /**
         * Call this to initialize the panel
         */
        public void init() {
            add(createMainPanel());
        }

        /**
         * @return panel with the comparison buttons and the date chooser
         */
        private JPanel createMainPanel() {
            JPanel mainPanel = new JPanel(new GridBagLayout());

            // selection for < = or >
            JRadioButton eqButton = new JRadioButton("="); //$NON-NLS-1$
            eqButton.setActionCommand("="); //$NON-NLS-1$
            // Preselect the button matching the current operator. If compare is none of the three,
            // no button starts selected.
            if (compare.equals("=")) eqButton.setSelected(true); //$NON-NLS-1$
            JRadioButton beforeButton = new JRadioButton(getTranslation().getLabelBefore());
            // Action commands hold the stored operators, not the translated labels, so compare
            // keeps '<' or '>' whatever language is shown.
            beforeButton.setActionCommand("<"); //$NON-NLS-1$
            if (compare.equals("<")) beforeButton.setSelected(true); //$NON-NLS-1$
            JRadioButton afterButton = new JRadioButton(getTranslation().getLabelAfter());
            afterButton.setActionCommand(">"); //$NON-NLS-1$
            if (compare.equals(">")) afterButton.setSelected(true); //$NON-NLS-1$
            javax.swing.ButtonGroup bg = new javax.swing.ButtonGroup();
            bg.add(eqButton);
            bg.add(beforeButton);
            bg.add(afterButton);
            // Each click copies that button's action command into newCompare.
            eqButton.addActionListener(this);
            beforeButton.addActionListener(this);
            afterButton.addActionListener(this);
            JPanel radioPanel = new JPanel(new GridLayout());
            radioPanel.add(eqButton);
            radioPanel.add(beforeButton);
            radioPanel.add(afterButton);
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 0;
            c.weighty = 0;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = 1;
            c.fill = GridBagConstraints.NONE;
            mainPanel.add(radioPanel, c);

            // date selection
            dc = new JDateChooser(date);
            dc.setLocale(new Locale("sv", "SE"));
            c.anchor = GridBagConstraints.CENTER;
            c.weightx = 1;
            c.weighty = 1;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            mainPanel.add(dc, c);

            // filler
            JPanel filler = new JPanel();
            // The filler sits on its own row and takes the leftover space. The shared constraints
            // are reset in full before each add.
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1;
            c.weighty = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.BOTH;
            mainPanel.add(filler, c);
            return mainPanel;
        }

        @Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
            newCompare = event.getActionCommand();
        }

    }
}
