/*
 * Abstract base for properties attached to operator nodes. Subclasses supply a name, display text
 * and an edit step, while this class holds a deletion flag and an untyped translation object.
 */
package com.velnetro.borum;

import java.awt.Component;

import net.dallavia.swing.treewrapper.DeepCopyNode;

import org.simpleframework.xml.Root;

@Root
public abstract class OperandProperty extends DeepCopyNode {

    /**
     * Starts false and changes only through setDelete.
     */
    boolean delete = false;

    private Object translationForProperty;

    public Object getTranslationForProperty() {
        return translationForProperty;
    }

    public void setTranslationForProperty(Object translationForProperty) {
        this.translationForProperty = translationForProperty;
    }

    public abstract String getName();

    public abstract String toString();

    public abstract boolean edit(Component parent);

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
