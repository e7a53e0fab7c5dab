/*
 * Shows a rule's operand tree in a Swing JTree, with expand and collapse icons above it and each
 * node's hit count added to its label. The constructor sets translations on the root and its
 * properties. recursiveInsertNode then turns each node's operand and term lists into tree
 * children, and the root is wrapped in a TreeModel held by a RuleModel. getRule does the reverse
 * walk, rebuilding those lists from the current tree children so the returned Rule matches the
 * tree. CellRenderer colours and extends each label according to its node's hit count.
 */
package com.velnetro.borum;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.dallavia.swing.treewrapper.DeepCopyNode;

// here we have tuples (name, hitcount.). The display is like this [name (hitcount)].
public class DisplayHitCountRuleView extends JPanel {
	
	/**
	 * Replaced by setRule in the constructor; the name and flag accessors below all read and write
	 * whichever rule this field holds.
	 */
	private Rule rule = new Rule();
	private Translation trans;
	private RuleModel model;
	private JTree tree;
	
	
	/**
	 * The rule is stored before setName, setLocked and setSelected run, because those delegate to
	 * the rule field; called earlier they would write into the placeholder Rule. trans and model
	 * are assigned before init because the buttons read translated tooltips and the scroller reads
	 * the model.
	 */
	public DisplayHitCountRuleView(Rule rule, Translation trans, Object translationForTerms) {
		
			OperandNode rootNode = rule.getRootNode();
			rootNode.setTrans(trans);
			for (OperandProperty op : rootNode.getProperties()) {
				op.setTranslationForProperty(trans);
			}
			// This local shadows the field until it is copied into it below.
			RuleModel model = new RuleModel();
			recursiveInsertNode(rootNode, trans, translationForTerms);
			model.insertNewModel(new TreeModel(rootNode));
			
			this.setRule(rule);
			this.setName(rule.getName());
			this.setLocked(rule.isLocked());
			this.setSelected(rule.isSelected());
			this.model = model;
			this.trans = trans;
			setLayout(new GridBagLayout());
			init();

	}
	
	// START GET/SET METHODS
	
	public RuleModel getModel() {
		return model;
	}

	public void setModel(RuleModel model) {
		this.model = model;
	}

	public Translation getTrans() {
		return trans;
	}

	public void setTrans(Translation trans) {
		this.trans = trans;
	}

	public Rule getRule() {
		
		// Ops and terms are rebuilt from the tree model's current root, so edits to the tree's
		// children show up in the returned rule.
		TreeModel tm = getModel().getCurrentTreeModel();
		OperandNode rootNode = (OperandNode) tm.getRoot();
		recursively(rootNode);
		rule.setRootNode(rootNode);
		
		return rule;
	}

	/**
	 * Replaces both lists with new empty ones, then walks the children in tree order. Each
	 * OperandNode child is processed depth-first and added to ops, and any other child is cast to
	 * Term and added to terms. Example: children [AND node, term a, term b] give ops [AND node]
	 * and terms [a, b].
	 */
	public void recursively(OperandNode aNode) {
		
		aNode.setOps(new ArrayList<OperandNode>());
		aNode.setTerms(new ArrayList<Term>());
		
		Enumeration e = aNode.children();
		while (e.hasMoreElements()) {
			Object node = e.nextElement();
			if(node instanceof OperandNode){
				recursively((OperandNode) node);
				aNode.getOps().add((OperandNode) node);
			}
			else {
				aNode.getTerms().add((Term) node);
			}
		}
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}
	
	@Override
	public String getName() {
		// The null check covers calls made before the field initializer has run, such as any from
		// the JPanel constructor.
		if (rule==null) {
			return "";
		}
		return rule.getName();
	}

	@Override
	public void setName(String name) {
		rule.setName(name);
	}

	public boolean isNewRule() {
		return rule.isNewRule();
	}

	public void setNewRule(boolean newRule) {
		rule.setNewRule(newRule);
	}

	public boolean isEdited() {
		return rule.isEdited();
	}

	public void setEdited(boolean edited) {
		rule.setEdited(edited);
	}

	public boolean isLocked() {
		return rule.isLocked();
	}

	public void setLocked(boolean locked) {
		rule.setLocked(locked);
	}

	public boolean isDeleted() {
		return rule.isDeleted();
	}

	public void setDeleted(boolean deleted) {
		rule.setDeleted(deleted);
	}


	public boolean isSelected() {
		return rule.isSelected();
	}

	public void setSelected(boolean selected) {
		rule.setSelected(selected);
	}
	
	// END GET/SET METHODS
	
	// START UI METHODS
	
	public void expandAll(boolean expand) {
		   TreeNode root = (TreeNode) tree.getModel().getRoot();

		    // Traverse tree from root
		    expandAll(tree, new TreePath(root), expand);
		 }
	 private void expandAll(JTree tree, TreePath parent, boolean expand) {
		    // Traverse children
		    TreeNode node = (TreeNode) parent.getLastPathComponent();
		    if (node.getChildCount() >= 0) {
		      for (Enumeration e = node.children(); e.hasMoreElements();) {
		        TreeNode n = (TreeNode) e.nextElement();
		        TreePath path = parent.pathByAddingChild(n);
		        expandAll(tree, path, expand);
		      }
		    }

		    // Expansion or collapse must be done bottom-up
		    if (expand) {
		      tree.expandPath(parent);
		    } else {
		      tree.collapsePath(parent);
		    }
		  }
	 
	/**
	 * Inserts the operands and terms of the node as its tree children and sets their translations.
	 * @param node
	 */
	private void recursiveInsertNode (OperandNode node, Translation trans, Object translationForTerms) {
		
		// Each child is appended at index getChildCount, so tree order follows list order and
		// operands come before terms. An operand's translations are set before it is inserted, and
		// its own children are built right after. A null list adds nothing.
		if(node.getOps()!=null){
			for(OperandNode n: node.getOps()){
				n.setTrans(trans);
				for (OperandProperty op : n.getProperties()) {
					op.setTranslationForProperty(trans);
				}
				node.insert(n, node.getChildCount());
				recursiveInsertNode(n, trans, translationForTerms);
			}
		}
		
		if(node.getTerms()!=null){
			for(Term t: node.getTerms()){
				// Terms receive translationForTerms rather than trans and are inserted as leaves,
				// with no recursion.
				t.setTranslationForTerm(translationForTerms);
				node.insert(t, node.getChildCount());
			}
		}
	}


	
	private void init() {
		addButtons();
		addScroller();		
	}

	/**
	 * Two icon labels act as buttons; a click expands or collapses the whole tree.
	 */
	private void addButtons() {
		JPanel buttonPanel = new JPanel();
		
		// some help buttons
		URL url = DisplayHitCountRuleView.class.getResource("/icons/arrow_out.png");
		ImageIcon imageIcon = new ImageIcon(url);
		JLabel expandLabel = new JLabel(imageIcon);
		expandLabel.setToolTipText(trans.getLabelExpand());
		expandLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				expandAll(true);
			}
		});
		buttonPanel.add(expandLabel);
		
		url = DisplayHitCountRuleView.class.getResource("/icons/arrow_in.png");
		imageIcon = new ImageIcon(url);
		JLabel collapseLabel = new JLabel(imageIcon);
		collapseLabel.setToolTipText(trans.getLabelCollapse());
		collapseLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				expandAll(false);
			}
		});
		buttonPanel.add(collapseLabel);
		
		// Zero weights and no fill keep the button row at its natural size in the top-left corner.
		// REMAINDER ends the grid row, so the scroller is placed below it.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		add(buttonPanel, c);
	}
	
	
	private void addScroller(){
		// When no tree model exists yet, a new AND root with translated properties is registered
		// first, so the JTree always has a root.
		if(model.getCurrentTreeModel()== null){
			OperandNode rootNode = new OperandNode(OperandType.AND);
			rootNode.setTrans(trans);
			for (OperandProperty op : rootNode.getProperties()) {
				op.setTranslationForProperty(trans);
			}
			model.insertNewModel(new TreeModel(rootNode));
			tree = new JTree(model.getCurrentTreeModel());
		}
		else {
			tree = new JTree(model.getCurrentTreeModel());
		}

		// Full weights and BOTH fill let the scroll pane take all the space left under the button
		// row.
		tree.setCellRenderer(new CellRenderer());
		tree.setAutoscrolls(true);
		JScrollPane scroller = new JScrollPane();
		scroller.setViewportView(tree);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		add(scroller, c);
	}
	
	// END UI METHODS
	
	// START CELL RENDERER
	
	private static class CellRenderer implements TreeCellRenderer {
		/**
		 * Dark red marks nodes with zero hits and dark green nodes with hits; nodes with hit count
		 * -1 are drawn in black.
		 */
		private Color darkRed = new Color(180,0,0);
		private Color darkGreen = new Color(0,150,0);
		private DefaultTreeCellRenderer defRenderer;
		
		public CellRenderer() {
			defRenderer = new DefaultTreeCellRenderer();		
		}

		/**
		 * Lets the default renderer build the label first, then adjusts it only for DeepCopyNode
		 * values; the JLabel casts hold because DefaultTreeCellRenderer is a JLabel. The default
		 * renderer resets text and colour on each call, so the suffix is never added twice.
		 * Example: a node labelled "x" with hit count 3 shows "x (3)" in dark green. With 0 it
		 * shows "x (0)" in dark red, and with -1 it shows "x" in black.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				                        boolean selected, boolean expanded,
															boolean leaf, int row, boolean hasFocus) {
			Component comp = defRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			if (value instanceof DeepCopyNode) {
				DeepCopyNode node = (DeepCopyNode) value;
				switch (node.getHitCount()) {
				case -1:comp.setForeground(Color.BLACK);
								break;
				case 0: comp.setForeground(darkRed);
								((JLabel) comp).setText(((JLabel) comp).getText()+" (0)");
								break;
				default:comp.setForeground(darkGreen);
				        ((JLabel) comp).setText(((JLabel) comp).getText()+" ("+node.getHitCount()+")");
								break;		
				}
				
		} 
			return comp;
		}
	}

	
}
