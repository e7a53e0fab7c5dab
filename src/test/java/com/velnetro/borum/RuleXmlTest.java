/*
 * Builds a rule tree (an AND root holding one OR node with a max-hits property and an examination
 * date term), loads it into the example view through `run`, then writes the view's rule at index 1
 * to XML with Simple XML's `Persister` and reads it back. The assertions check that the name, both
 * flags, node types, property, term class and term fields all survive the round trip.
 */
package com.velnetro.borum;

import static com.velnetro.borum.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import com.velnetro.borum.demo.DateTerm;
import com.velnetro.borum.demo.ExaminationDateTerm;
import com.velnetro.borum.demo.MaxHitsProperty;

public class RuleXmlTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void close() {
        closeWindows();
    }

    @Test
    public void ruleFromGetRulesSurvivesPersister() throws Exception {
        MaxHitsProperty max = new MaxHitsProperty();
        max.setMaxNumberOfHits(5);
        OperandNode or = new OperandNode(OperandType.OR);
        or.getProperties().add(max);
        ExaminationDateTerm term = new ExaminationDateTerm();
        // A fixed millisecond instant, so the read-back date can be compared with `equals`.
        term.setDate(new Date(1000000000000L));
        term.setCompare("<");
        term.setHitCount(4);
        List<Term> terms = new ArrayList<Term>();
        terms.add(term);
        or.setTerms(terms);
        OperandNode and = new OperandNode(OperandType.AND);
        List<OperandNode> ops = new ArrayList<OperandNode>();
        ops.add(or);
        and.setOps(ops);
        Rule rule = new Rule();
        // A non-ASCII name checks that characters survive the write and read.
        rule.setName("Röntgen");
        rule.setRootNode(and);
        rule.setLocked(true);
        rule.setSelected(true);
        MultiView multiView = openExample();
        run(() -> multiView.loadRule(rule));

        StringWriter xml = new StringWriter();
        // The XML goes to a string, so it can be read back without a file.
        new Persister().write(multiView.getRules().get(1), xml);
        Rule read = new Persister().read(Rule.class, xml.toString());

        assertEquals("Röntgen", read.getName());
        assertTrue(read.isLocked() && read.isSelected());
        assertEquals(OperandType.AND, read.getRootNode().getType());
        // The AND node never had terms set, so it must come back with an empty list.
        assertEquals(0, read.getRootNode().getTerms().size());
        OperandNode readOr = read.getRootNode().getOps().get(0);
        assertEquals(OperandType.OR, readOr.getType());
        assertEquals(5, ((MaxHitsProperty) readOr.getProperties().get(0)).getMaxNumberOfHits());
        DateTerm readTerm = (DateTerm) readOr.getTerms().get(0);
        // An exact class check: the subclass must survive, not only `DateTerm`.
        assertEquals(ExaminationDateTerm.class, readTerm.getClass());
        assertEquals(new Date(1000000000000L), readTerm.getDate());
        assertEquals("<", readTerm.getCompare());
        assertEquals(4, readTerm.getHitCount());
        assertEquals(0, readOr.getOps().size());
    }
}
