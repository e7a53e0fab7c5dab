/*
 * Draws every list entry by reconfiguring one shared panel, so each call resets the icon, checkbox
 * visibility and state, colors and text instead of keeping what the previous cell left. Colors
 * come from the look and feel. The checkbox appears only for unlocked rules while single-selection
 * mode is on. Deleted rules keep a gray foreground even when highlighted.
 */
package com.velnetro.borum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Renders a rule in a list as a panel holding a checkbox and a label with the
 * rule name. Locked rules show a lock icon instead of the checkbox; edited or
 * new rules are marked with a leading "*" and deleted rules are shown in gray.
 */
class MyCellRenderer extends JPanel implements ListCellRenderer {

    /**
     * Filled once by the static block below, from the look-and-feel defaults when the class is
     * initialised.
     */
    static Color listForeground,  listBackground,  listSelectionForeground,  listSelectionBackground;

    static {
        UIDefaults ui = UIManager.getLookAndFeel().getDefaults();
        listForeground = ui.getColor("List.foreground");
        listBackground = ui.getColor("List.background");
        listSelectionForeground = ui.getColor("List.selectionForeground");
        listSelectionBackground = ui.getColor("List.selectionBackground");
    }

    public MyCellRenderer() {
        // Single-selection mode starts off, so unlocked rules show no checkbox.
        this(false);
    }

    ImageIcon imageIcon = new ImageIcon(MultiView.class.getResource("/icons/lock_small.png"));

    JCheckBox selected = new JCheckBox();
    JLabel nameAndIcon = new JLabel();

    private boolean singleSelection;

    MyCellRenderer(boolean singleSelection) {
        this.singleSelection = singleSelection;
        setLayout(new BorderLayout());
        add(selected, BorderLayout.WEST);
        add(nameAndIcon, BorderLayout.CENTER);
        setOpaque(true);
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Value must be a RuleView; any other object throws ClassCastException here and at each
        // later cast.
        if (((RuleView) value).isLocked()) {
            nameAndIcon.setIcon(imageIcon);
            selected.setVisible(false);
        } else {
            nameAndIcon.setIcon(null);
            if (singleSelection) {
                selected.setVisible(true);
            } else {
                selected.setVisible(false);
            }
        }
        // The checkbox mirrors the rule's own selection flag, which is separate from the list
        // highlight passed in as isSelected.
        if (((RuleView) value).isSelected()) {
            selected.setSelected(true);
        } else {
            selected.setSelected(false);
        }
        if (isSelected) {
            setForeground(listSelectionForeground);
            setBackground(listSelectionBackground);
            selected.setForeground(listSelectionForeground);
            selected.setBackground(listSelectionBackground);
        } else {
            setForeground(listForeground);
            setBackground(listBackground);
            selected.setForeground(listForeground);
            selected.setBackground(listBackground);
        }
        // Copied after the panel colors are chosen, so the label follows the highlight state.
        nameAndIcon.setForeground(getForeground());
        // Capacity leaves room for the name plus the leading star.
        StringBuffer text = new StringBuffer(((RuleView) value).getName().length() + 1);
        if (((RuleView) value).isEdited() || ((RuleView) value).isNewRule()) {
            text.append("*");
        }
        text.append(((RuleView) value).getName());
        // Gray overrides the highlight colors for the panel and label, but the checkbox keeps
        // them. Example: an edited, deleted rule named Foo reads "*Foo (" plus the translated
        // deletion label and ")".
        if (((RuleView) value).isDeleted()) {
            setForeground(Color.GRAY);
            nameAndIcon.setForeground(Color.GRAY);
            text.append(" (").append(((RuleView) value).getTrans().getLabelMarkedForDeletion()).append(")");
        }
        nameAndIcon.setText(text.toString());

        return this;
    }
}
