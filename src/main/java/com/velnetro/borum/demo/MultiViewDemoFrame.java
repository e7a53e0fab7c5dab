/*
 * Builds a window holding a MultiView set up with one property type and one term template, and
 * loads a single sample rule into it. The constructor runs init before sizing the frame, and main
 * creates and shows the frame on the event thread. The tests open this frame and rely on the
 * sample rule's shape: an AND root whose first child is an OR with two date terms and whose second
 * child is a NOT with one.
 */
package com.velnetro.borum.demo;

import com.velnetro.borum.MultiView;
import com.velnetro.borum.OperandNode;
import com.velnetro.borum.OperandProperty;
import com.velnetro.borum.OperandType;
import com.velnetro.borum.Rule;
import com.velnetro.borum.Term;

import java.awt.EventQueue;
import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.List;

/**
 * Demo application for the rule list: a MultiView with one sample rule, to add, copy, rename,
 * delete and edit rules.
 */
@SuppressWarnings("serial")
public class MultiViewDemoFrame extends javax.swing.JFrame {

	public MultiViewDemoFrame() throws HeadlessException {
		super();
		init();
		this.setSize(700,500);
	}

	public void init() {
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Borum rule list demo");
		// The same ExampleTranslation is given to the template term and to both translation
		// arguments of the MultiView, so menus, labels and the template's text all come from it.
		ExampleTranslation et = new ExampleTranslation();

		List<OperandProperty> possibleProperties = new ArrayList<OperandProperty>();
		possibleProperties.add(new MaxHitsProperty());
		ExaminationDateTerm template = new ExaminationDateTerm();
		template.setTranslationForTerm(et);
		List<Term> possibleTerms = new ArrayList<Term>();
		possibleTerms.add(template);
		MultiView multiView = new MultiView(possibleProperties, possibleTerms, et, et);

		// Sample rule: an AND root holding an OR with two date terms and a NOT with one.
		OperandNode or1 = new OperandNode(OperandType.OR);
		List<Term> orTerms = new ArrayList<Term>();
		// These terms and operands get no translation here; loadRule hands the view's translation
		// to the loaded nodes and terms, as MultiViewTest checks.
		orTerms.add(new ExaminationDateTerm());
		orTerms.add(new ExaminationDateTerm());
		or1.setTerms(orTerms);
		OperandNode not1 = new OperandNode(OperandType.NOT);
		List<Term> notTerms = new ArrayList<Term>();
		notTerms.add(new ExaminationDateTerm());
		not1.setTerms(notTerms);
		OperandNode and1 = new OperandNode(OperandType.AND);
		List<OperandNode> andOps = new ArrayList<OperandNode>();
		andOps.add(or1);
		andOps.add(not1);
		and1.setOps(andOps);
		Rule rule = new Rule();
		rule.setName("Exempelregel");
		rule.setRootNode(and1);
		// Loading adds the rule to the list without selecting it; the right side shows a hint
		// until a rule is picked.
		multiView.loadRule(rule);

		getContentPane().add(multiView);
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new MultiViewDemoFrame().setVisible(true);
			}
		});
	}
}
