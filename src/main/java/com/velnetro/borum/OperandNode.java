/*
 * Tree node for a logical operator whose XML form is mapped by Simple XML annotations: the type as
 * an attribute, and child operators, terms and properties as lists. deepCopy duplicates only the
 * node's own data and leaves children to whatever rebuilds the tree. toString builds the label
 * from the Translation, which must be set before the node is displayed.
 */
package com.velnetro.borum;

import java.util.ArrayList;
import java.util.List;

import net.dallavia.swing.treewrapper.DeepCopyNode;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class OperandNode extends DeepCopyNode {

    @Attribute OperandType type;
    @ElementList List<OperandNode> ops;
    @ElementList List<Term> terms;
    /**
     * Optional in XML, and starts empty so a node built in code has a list to add to.
     */
    @ElementList(required = false) List<OperandProperty> properties = new ArrayList<OperandProperty>();

    /**
     * Not annotated, so it is outside the XML mapping and must be assigned after loading.
     */
    Translation trans;

    public OperandNode() {
    }

    public OperandNode(OperandType type) {
        this.type = type;
    }

    public OperandType getType() {
        return type;
    }

    public void setType(OperandType type) {
        this.type = type;
    }

    public List<OperandNode> getOps() {
        return ops;
    }

    public void setOps(List<OperandNode> ops) {
        this.ops = ops;
    }

    public List<Term> getTerms() {
        return terms;
    }

    public void setTerms(List<Term> terms) {
        this.terms = terms;
    }

    public List<OperandProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<OperandProperty> properties) {
        this.properties = properties;
    }

    public Translation getTrans() {
        return trans;
    }

    public void setTrans(Translation trans) {
        this.trans = trans;
    }

    public DeepCopyNode deepCopy() {
        // The copy shares the Translation and hit count but gets fresh property copies; ops and
        // terms are not carried over and stay null.
        OperandNode copy = new OperandNode(type);
        copy.setTrans(trans);
        if (properties != null && !properties.isEmpty()) {
            List<OperandProperty> propertiesCopy = new ArrayList<OperandProperty>();
            for (OperandProperty op : properties) {
                propertiesCopy.add((OperandProperty) op.deepCopy());
            }
            copy.setProperties(propertiesCopy);
        }
        copy.setHitCount(getHitCount());
        return copy;
    }

    public String toString() {

        StringBuffer result = new StringBuffer(8);

        switch (type) {
            case AND:
                result.append(trans.getLabelForOpAND());
                break;
            case OR:
                result.append(trans.getLabelForOpOR());
                break;
            // Every type other than AND and OR gets the NOT label; a null type throws at the
            // switch.
            default:
                result.append(trans.getLabelForOpNOT());
        }
        // Example: an AND node with two properties renders as the AND label followed by " (p1,
        // p2)".
        if (properties != null && !properties.isEmpty()) {
            result.append(" (");
            boolean first = true;
            for (OperandProperty prop : properties) {
                if (first) {
                    first = false;
                } else {
                    result.append(", ");
                }
                result.append(prop.toString());
            }
            result.append(')');
        }
        return result.toString();
    }

    /**
     * Always false, so even an operator with no children is treated as a branch.
     */
    public boolean isLeaf() {
        return false;
    }
}
