package com.velnetro.borum;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A named boolean rule: the root operand of its tree and its flags. The name, the root node and the
 * locked and selected flags are written to XML; newRule, edited and deleted are editor state.
 */
@Root
public class Rule {

    @Attribute(required = false) String name;
    @Element OperandNode rootNode;
    @Attribute boolean locked;
    @Attribute boolean selected;

    /**
     * Not stored yet.
     */
    boolean newRule;
    /**
     * Edited since last saved.
     */
    boolean edited;
    /**
     * Marked for deletion.
     */
    boolean deleted;

    public Rule() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OperandNode getRootNode() {
        return rootNode;
    }

    public void setRootNode(OperandNode rootNode) {
        this.rootNode = rootNode;
    }

    public boolean isNewRule() {
        return newRule;
    }

    public void setNewRule(boolean newRule) {
        this.newRule = newRule;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
