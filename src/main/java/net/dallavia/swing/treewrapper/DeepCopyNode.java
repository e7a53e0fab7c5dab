/*
 * Swing tree node base whose subclasses must supply a deep copy, carrying a hit count that Simple
 * XML serializes as an optional element.
 */
package net.dallavia.swing.treewrapper;

import javax.swing.tree.DefaultMutableTreeNode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public abstract class  DeepCopyNode extends DefaultMutableTreeNode {

    /**
     * Defaults to -1, which stays when the element is missing from the XML.
     */
    @Element(required = false)
    private int hitCount = -1;

    public int getHitCount() {
        return hitCount;
    }

    public abstract DeepCopyNode deepCopy();

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }


}
