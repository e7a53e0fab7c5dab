/*
 * Holds a maximum hit count for an operand; Simple XML persists it through the annotated field,
 * and the property labels itself and its dialog with ExampleTranslation strings. edit shows a
 * modal option dialog around a private panel that holds a spinner bounded 1 to 9999 and a delete
 * check box. Only the Save button copies the spinner value and the check box state back into the
 * property. The panel starts a background thread that pushes keyboard focus onto the spinner, and
 * edit interrupts that thread once the dialog returns.
 */
package com.velnetro.borum.demo;

import com.velnetro.borum.OperandProperty;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.simpleframework.xml.Element;

public class MaxHitsProperty extends OperandProperty {
	
	/**
	 * Maximum number of hits wanted
	 */
	@Element
	private int maxNumberOfHits = 1;
	
	public MaxHitsProperty() {
	}
	
	/**
	 * Get the maximum number of hits
	 * @return int - maximum number of hits
	 */
	public int getMaxNumberOfHits() {
		return maxNumberOfHits;
	}
	
	/**
	 * Set the maximum number of hits
	 * @param maxNumberOfHits - the new maximum number of hits
	 */
	public void setMaxNumberOfHits(int maxNumberOfHits) {
		this.maxNumberOfHits = maxNumberOfHits;
	}
	
	/**
	 * A missing translation, or one of another Translation type, falls back to a new
	 * ExampleTranslation, so labels are always the Swedish demo strings.
	 */
	public ExampleTranslation getTranslation() {
		if (getTranslationForProperty()!=null && getTranslationForProperty() instanceof ExampleTranslation) {
			return (ExampleTranslation)getTranslationForProperty();
		} else return new ExampleTranslation();
	}
	
	public String getName() {
		return getTranslation().getLabelMaxHits();
	}
	
	/**
	 * With the default translation a count of 1 gives "max 1 träff" and a count of 5 gives "max 5
	 * träffar".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(16);
		sb.append(getTranslation().getLabelMax()).append(' ').append(getMaxNumberOfHits()).append(' ');
		if (getMaxNumberOfHits()==1) sb.append(getTranslation().getLabelHit());
		else sb.append(getTranslation().getLabelHits());
		return sb.toString();
	}
	
	public boolean edit(java.awt.Component comp) {
	    String[] options = new String[2];
	    options[0] = getTranslation().getLabelSave();
	    options[1] = getTranslation().getLabelCancel();
	    EditPanel panel = new EditPanel();
	    // The result is the index of the chosen option: 0 for Save, which equals YES_OPTION, 1 for
	    // Cancel, and -1 when the dialog is closed.
	    int r = javax.swing.JOptionPane.showOptionDialog(
	            comp,
	            panel,
	            getName(),
	            javax.swing.JOptionPane.YES_NO_OPTION,
				javax.swing.JOptionPane.PLAIN_MESSAGE,
				null,
	            options,
	            getTranslation().getLabelSave());
	    // The modal dialog blocks until it closes, so the focus thread is stopped here; the
	    // interrupt makes its sleep throw and its run method return.
	    panel.focusThread.interrupt();
	    switch(r) {
	        case javax.swing.JOptionPane.YES_OPTION:
	            maxNumberOfHits = panel.getNumberOfHits();
	            // The delete choice is applied only on Save, through the superclass setter.
	            setDelete(panel.isDeleted());
	            return true;
	        default:
	            return false;
	    }
	}

	/**
	 * Private inner class for editing a MaxHitsProperty
	 *
	 */
	@SuppressWarnings("serial")
	private class EditPanel extends javax.swing.JPanel {
		
		private javax.swing.JSpinner numberOfHitsField;
		
		private javax.swing.JCheckBox deleteCheckBox;
		
		private Thread focusThread;
		
		private EditPanel() {
			init();
			// keep requesting focus for the spinner until it has it or the dialog is closed
			focusThread = new Thread(new Runnable() {
				public void run() {
					while (!numberOfHitsField.hasFocus()) {
						numberOfHitsField.requestFocusInWindow();
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			});
			// The thread starts before the dialog is shown, so early focus requests can fail; the
			// loop keeps retrying every 50 ms until the spinner is focused.
			focusThread.start();
		}
		
		/**
		 * The cast holds because the spinner model was built from int values and so holds Integer
		 * objects.
		 */
		public Integer getNumberOfHits() {
			return (Integer)numberOfHitsField.getValue();
		}
		
		public void init() {
			add(createMainPanel());
		}
		
		private JPanel createMainPanel() {
			JPanel mainPanel = new JPanel(new GridBagLayout());
			// The spinner starts at the current count; if that count is outside 1 to 9999, for
			// example 0, the SpinnerNumberModel constructor throws IllegalArgumentException.
			numberOfHitsField = new JSpinner(new SpinnerNumberModel(maxNumberOfHits,1,9999,1));

			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 0;
			c.weighty = 0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 1;
			c.fill = GridBagConstraints.VERTICAL;
			
			mainPanel.add(numberOfHitsField, c);
			
			deleteCheckBox = new JCheckBox();
			
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 0;
			c.weighty = 0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 1;
			c.fill = GridBagConstraints.VERTICAL;
			mainPanel.add(deleteCheckBox, c);

			return mainPanel;
		}
		
		public boolean isDeleted() {
			return deleteCheckBox.isSelected();
		}
	}
	
	/**
	 * The copy gets the same count and the same translation reference as this property.
	 */
	public net.dallavia.swing.treewrapper.DeepCopyNode deepCopy() {
    	MaxHitsProperty newProp = new MaxHitsProperty();
    	newProp.setMaxNumberOfHits(getMaxNumberOfHits());
    	newProp.setTranslationForProperty(getTranslationForProperty());
    	return newProp;
    }
}
