/*
 * Builds a small demo rule tree with Swedish example labels and hit counts and shows it in a
 * DisplayHitCountRuleView that fills a frame. The tree has an AND root holding one date term and
 * an OR node, and the OR node holds three more date terms. main schedules construction on the
 * event dispatch thread, and the constructor runs init to fill the content pane before sizing and
 * packing the window.
 */
package com.velnetro.borum.demo;

import com.velnetro.borum.DisplayHitCountRuleView;
import com.velnetro.borum.OperandNode;
import com.velnetro.borum.OperandType;
import com.velnetro.borum.Rule;
import com.velnetro.borum.Term;

import java.awt.EventQueue;
import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.List;

/**
 * Demo application for displaying a RuleView that supports display hit
 * count.
 */
@SuppressWarnings("serial")
public class DisplayHitCountDemoFrame extends javax.swing.JFrame {

	/**
	 * @throws HeadlessException
	 */
	public DisplayHitCountDemoFrame() throws HeadlessException {
		super();
		init();
		this.setSize(700,500);
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			}
		});
		pack();
	}
	
	public void init() {
		getContentPane().setLayout(new java.awt.GridBagLayout());
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Borum display hit count demo");
		// One ExampleTranslation instance is shared by every node and term and is also passed
		// twice to the view, so all labels come from the same Swedish set.
		Rule rule = new Rule();
		
        ExampleTranslation et = new ExampleTranslation();
		
		// and1 becomes the root: its only child operand is or1, and its own term list holds a
		// single examination date term.
		OperandNode and1 = new OperandNode(OperandType.AND);
		and1.setTrans(et);
		and1.setHitCount(0);
		OperandNode or1 = new OperandNode(OperandType.OR);
		or1.setTrans(et);
		or1.setHitCount(3);
		List<OperandNode> andList = new ArrayList<OperandNode>();
		andList.add(or1);
		and1.setOps(andList);
		DateTerm term = new ExaminationDateTerm();
		term.setTranslationForTerm(et);
		term.setHitCount(0);
		List<Term> andTerms = new ArrayList<Term>();
		andTerms.add(term);
		and1.setTerms(andTerms);
		
		// The three terms under or1 carry hit counts 0, 3 and -1, so the view has differing values
		// to render side by side.
		DateTerm t1 = new ExaminationDateTerm();
		t1.setTranslationForTerm(et);
		t1.setHitCount(0);
		DateTerm t2 = new ExaminationDateTerm();
		t2.setTranslationForTerm(et);
		t2.setHitCount(3);
		DateTerm t3 = new ExaminationDateTerm();
		t3.setTranslationForTerm(et);
		t3.setHitCount(-1);
		
		List<Term> orTerms = new ArrayList<Term>();
		orTerms.add(t1);
		orTerms.add(t2);
		orTerms.add(t3);
		or1.setTerms(orTerms);

		// The rule reaches the nodes built above only through this root, so any node not linked
		// under and1 would not appear in the view.
		rule.setRootNode(and1);
		
		DisplayHitCountRuleView rView = new DisplayHitCountRuleView(rule, et, et);

		// Weights of 1 with BOTH fill let the view grow in both directions as the window is
		// resized.
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
		c.anchor = java.awt.GridBagConstraints.NORTHWEST;
		c.weightx = 1;
		c.weighty = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = java.awt.GridBagConstraints.BOTH;
		getContentPane().add(rView, c);
	}
	
	/**
	 * The frame is created and shown inside invokeLater so all Swing work runs on the event
	 * dispatch thread.
	 */
	public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            @Override
			public void run() {
                new DisplayHitCountDemoFrame().setVisible(true);
            }
        });
	}
}
