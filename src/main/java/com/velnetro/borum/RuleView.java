package com.velnetro.borum;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.dallavia.swing.treewrapper.CustomPopupHandler;
import net.dallavia.swing.treewrapper.DnDVetoException;
import net.dallavia.swing.treewrapper.TreeTreeDnDEvent;
import net.dallavia.swing.treewrapper.TreeTreeDnDListener;
import net.dallavia.swing.treewrapper.TreeWrapper;

/**
 * The RuleView class is the graphical representation of an boolean Rule. It contains a JTree for the
 * logical combination of the Rule conditions. Each condition (or Term) can be edited in a
 * dialogue.<br>
 * It also controls the undo/redo-ability of the model.
 */
public class RuleView extends JPanel {
	/**
	 * rule starts as a fresh Rule, so the flag and name accessors work on views built from a
	 * model; the first constructor replaces it with the given rule.
	 */
	private Rule rule = new Rule();
	private Translation trans;
	private RuleModel model;
	private RuleController controller;
	private JScrollPane scroller;
	private JTree tree;
	/**
	 * Set only in addScroller when a fresh AND root is created; the first constructor's local
	 * variable of the same name does not assign it.
	 */
	private OperandNode rootNode;
	/**
	 * Node the last popup was opened on. It is set only by MyCustomPopupHandler.getMenuAt and read
	 * by the popup actions, addOp, addTerm and editProperty.
	 */
	private DefaultMutableTreeNode actualTreeNode;
	private JPopupMenu opPopupMenu;
	private JPopupMenu termPopupMenu;
	private JMenu newOpMenu;
	private JMenu newTermMenu;
	private JMenuItem opDeleteItem;
	private JLabel undoLabel;
	private JLabel redoLabel;
	MyCustomPopupHandler customPopupHandler;

	/**
	 * Transforms the Rule into the RuleView and inits the tree.
	 * 
	 * @param rule                   the Rule to display
	 * @param trans                  Translation for the text fields
	 * @param possibleProperties     list of properties for the operands
	 * @param possibleTerms          list of possible conditions
	 * @param translationForTerms    Translation for all Terms
	 */
	public RuleView(Rule rule, Translation trans, List<OperandProperty> possibleProperties, List<Term> possibleTerms, Object translationForTerms) {
		// Attach translations to the root and its properties here; recursiveInsertNode does the
		// same for every deeper operand and term.
		OperandNode rootNode = rule.getRootNode();
		rootNode.setTrans(trans);
		for (OperandProperty op : rootNode.getProperties())
			op.setTranslationForProperty(trans);
		RuleModel model = new RuleModel();
		model.setPossibleTerms(possibleTerms);
		model.setPossibleProperties(possibleProperties);
		// Turns the ops and terms lists into tree children. This must run before the TreeModel is
		// wrapped around the root.
		recursiveInsertNode(rootNode, trans, translationForTerms);
		model.insertNewModel(new TreeModel(rootNode));
		// setRule comes first because setName, setLocked and setSelected write through to the rule
		// field.
		this.setRule(rule);
		this.setName(rule.getName());
		this.setLocked(rule.isLocked());
		this.setSelected(rule.isSelected());
		// model and trans are assigned before init(), which reads the possible terms, the
		// properties and the labels from them.
		controller = new RuleController();
		this.model = model;
		this.trans = trans;
		model.setController(controller);
		model.setView(this);
		controller.setModel(model);
		controller.setView(this);
		setLayout(new GridBagLayout());
		customPopupHandler = new MyCustomPopupHandler();
		init();
		// The wrapper needs the JTree, which exists only after init() has run.
		TreeWrapper wrapper = new TreeWrapper(tree);
		wrapper.setCustomPopupHandler(customPopupHandler);
		wrapper.addTreeTreeDnDListener(new MyTreeDnDListener());
	}

	/**
	 * Creates a RuleView with explicit model controller and the JTree is inited after that.
	 * 
	 * @param controller    the controller of this RuleView
	 * @param model         the model of this RuleView
	 * @param trans         Translation for the text fields
	 */
	public RuleView(RuleController controller, RuleModel model, Translation trans) {
		// model and trans must be set before init(), which reads labels and possible terms from
		// them.
		this.controller = controller;
		this.model = model;
		this.trans = trans;
		model.setController(controller);
		model.setView(this);
		controller.setModel(model);
		controller.setView(this);
		setLayout(new GridBagLayout());
		customPopupHandler = new MyCustomPopupHandler();
		init();
		TreeWrapper wrapper = new TreeWrapper(tree);
		wrapper.setCustomPopupHandler(customPopupHandler);
		wrapper.addTreeTreeDnDListener(new MyTreeDnDListener());
	}

	/**
	 * Creates a RuleView with explicit model with a standard controller.
	 * 
	 * @param model              the RuleModel to display
	 * @param trans              Translation for the text fields
	 */
	public RuleView(RuleModel model, Translation trans) {
		this(new RuleController(), model, trans);
	}

	/**
	 * Creates an editable copy of the RuleView
	 * @param view    RuleView to copy from
	 */
	public RuleView(RuleView view) {
		// Builds a new RuleModel from the source view's model, so the copy gets its own model and
		// controller.
		this(new RuleModel(view.getModel()), view.getTrans());
		// These act on this view's own default Rule, not the source's. The copy starts unlocked,
		// named after the source plus the copy ending, and marked edited.
		setLocked(false);
		setName(view.getName() + trans.getLabelCopyEnding());
		setEdited(true);
	}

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

	/**
	 * Returns the Rule to be stored in the RuleModel.
	 * 
	 * @return the Rule of the RuleView
	 */
	public Rule getRule() {
		// Tree edits change only the node children, so ops and terms are rebuilt from them first.
		// The same Rule instance is updated and returned on every call.
		TreeModel tm = getModel().getCurrentTreeModel();
		OperandNode rootNode = (OperandNode) tm.getRoot();
		recursively(rootNode);
		rule.setRootNode(rootNode);
		return rule;
	}

	/**
	 * Traverses analogous to recursiveInsertNode and fills ops and terms ArrayLists of the node
	 * with the children (ops with operands and terms with conditions only).
	 * 
	 * @param aNode node whose ops and terms have to be set
	 */
	public void recursively(OperandNode aNode) {
		// Fresh lists on every call, so removed children do not linger. Any child that is not an
		// OperandNode must be a Term, or the cast fails.
		aNode.setOps(new ArrayList<OperandNode>());
		aNode.setTerms(new ArrayList<Term>());
		Enumeration e = aNode.children();
		while (e.hasMoreElements()) {
			Object node = e.nextElement();
			if (node instanceof OperandNode) {
				// Depth first: a child's own lists are filled before it is added here.
				recursively((OperandNode) node);
				aNode.getOps().add((OperandNode) node);
			} else {
				aNode.getTerms().add((Term) node);
			}
		}
	}

	/**
	 * Sets the Rule of the RuleView.
	 * 
	 * @param rule the Rule to set
	 */
	public void setRule(Rule rule) {
		this.rule = rule;
	}

	/**
	 * Returns the name of the Rule.
	 * 
	 * @return the name of the Rule
	 */
	@Override
	public String getName() {
		// Null guard: overridden methods may run from JPanel's constructor, before the rule field
		// is initialised.
		if (rule == null)
			return "";
		else
			return rule.getName();
	}

	/**
	 * Sets the name of the Rule.
	 * 
	 * @param name the name of the Rule
	 */
	@Override
	public void setName(String name) {
		rule.setName(name);
	}

	/**
	 * The flag to distinguish unsaved from saved rules.
	 * 
	 * @return whether the Rule is not stored yet
	 */
	public boolean isNewRule() {
		return rule.isNewRule();
	}

	/**
	 * Sets the flag that indicates whether the Rule was stored yet.
	 * 
	 * @param newRule whether the Rule is new
	 */
	public void setNewRule(boolean newRule) {
		rule.setNewRule(newRule);
	}

	/**
	 * The flag that indicates whether the Rule has been edited since last saved.
	 * 
	 * @return whether the Rule has been edited
	 */
	public boolean isEdited() {
		return rule.isEdited();
	}

	/**
	 * Sets flag that indicates whether the rule has been edited.
	 * 
	 * @param edited  edited flag to set
	 */
	public void setEdited(boolean edited) {
		rule.setEdited(edited);
	}

	/**
	 * Returns whether the rule was locked or not.
	 * 
	 * @return whether the Rule is locked
	 */
	public boolean isLocked() {
		return rule.isLocked();
	}

	/**
	 * Locks or unlocks the rule.
	 * 
	 * @param locked whether the Rule is to be locked
	 */
	public void setLocked(boolean locked) {
		rule.setLocked(locked);
	}

	/**
	 * @return whether the Rule is marked for deletion
	 */
	public boolean isDeleted() {
		return rule.isDeleted();
	}

	/**
	 * @param deleted whether the Rule is to be marked for deletion
	 */
	public void setDeleted(boolean deleted) {
		rule.setDeleted(deleted);
	}

	/**
	 * Returns whether this Rule is on or off.
	 * 
	 * @return whether the Rule is selected
	 */
	public boolean isSelected() {
		return rule.isSelected();
	}

	/**
	 * Sets whether this Rule is on or off.
	 * 
	 * @param selected whether the Rule is to be selected
	 */
	public void setSelected(boolean selected) {
		rule.setSelected(selected);
	}

	/**
	 * Expands or collapses all nodes of the tree.
	 * 
	 * @param expand true to expand, false to collapse
	 */
	public void expandAll(boolean expand) {
		controller.expandAll(tree, expand);
	}

    /**
     * Transforms the Rule into a TreeModel for the JTree, recursive method.
     * @param node        root node of the TreeModel
     * @param trans       Translation for the text fields
	 * @param translationForTerms Translation for all Terms
     */
    private void recursiveInsertNode(OperandNode node, Translation trans, Object translationForTerms) {
        // Ops are inserted before terms, so every node lists its operands first. A null list adds
        // no children.
        if (node.getOps() != null) {
			for (OperandNode n : node.getOps()) {
				n.setTrans(trans);
				for (OperandProperty op : n.getProperties())
					op.setTranslationForProperty(trans);
                // Appending at getChildCount keeps the list order.
                node.insert(n, node.getChildCount());
				recursiveInsertNode(n, trans, translationForTerms);
            }
        }
        if (node.getTerms() != null) {
			for (Term t : node.getTerms()) {
				// All terms share the one translationForTerms object.
				t.setTranslationForTerm(translationForTerms);
                node.insert(t, node.getChildCount());
            }
        }
    }

    /**
     * Inits the RuleView, creates and adds the panels and the JTree.
     */
	private void init() {
		addButtons();
		addScroller();
	}

    /**
     * Creates and adds the panel with the undo, redo, expand and collapse buttons.
     */
    private void addButtons() {
		JPanel buttonPanel = new JPanel();
		URL url = RuleView.class.getResource("/icons/arrow_undo.png");
		ImageIcon imageIcon = new ImageIcon(url);
		undoLabel = new JLabel(imageIcon);
		// The shortcut shown in the tooltip matches the key bindings set in addScroller.
		undoLabel.setToolTipText(trans.getLabelUndo() + " (Ctrl + Z)");
		undoLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				undo();
			}
		});
		// Disabled until there is a history step; updateUndoRedoLabelsAndEditedFlag enables it.
		undoLabel.setEnabled(false);
		buttonPanel.add(undoLabel);
		url = RuleView.class.getResource("/icons/arrow_redo.png");
		imageIcon = new ImageIcon(url);
		redoLabel = new JLabel(imageIcon);
		redoLabel.setToolTipText(trans.getLabelRedo() + " (Ctrl + Shift + Z)");
		redoLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				redo();
			}
		});
		redoLabel.setEnabled(false);
		buttonPanel.add(redoLabel);
        url = RuleView.class.getResource("/icons/arrow_out.png");
        imageIcon = new ImageIcon(url);
        JLabel expandLabel = new JLabel(imageIcon);
		expandLabel.setToolTipText(trans.getLabelExpand());
        expandLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
				controller.expandAll(tree, true);
            }
        });
        buttonPanel.add(expandLabel);
        url = RuleView.class.getResource("/icons/arrow_in.png");
        imageIcon = new ImageIcon(url);
        JLabel collapseLabel = new JLabel(imageIcon);
		collapseLabel.setToolTipText(trans.getLabelCollapse());
        collapseLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
				controller.expandAll(tree, false);
            }
        });
        buttonPanel.add(collapseLabel);
		// Weight 0 and no fill keep the buttons at their natural size in the top left. REMAINDER
		// ends the row, so the scroller goes below.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		add(buttonPanel, c);
	}

	private void addScroller() {
		// New Operand menu
		opPopupMenu = new JPopupMenu();
        newOpMenu = new JMenu(trans.getLabelNewOperand());
		// Any type besides AND and OR gets the NOT label.
		for (OperandType type : OperandType.values()) {
			String label;
			switch (type) {
			case AND:		label = trans.getLabelForOpAND(); break;
			case OR:		label = trans.getLabelForOpOR(); break;
			default:		label = trans.getLabelForOpNOT(); break;
			}
			JMenuItem item = new JMenuItem(label);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					addOp(type);
				}
			});
			newOpMenu.add(item);
		}
		opPopupMenu.add(newOpMenu);
        // New Term menu
		newTermMenu = new JMenu(trans.getLabelNewTerm());
		// One item per template term. addTerm inserts a copy, so the template itself never enters
		// the tree.
		for (Term term : model.getPossibleTerms()) {
			JMenuItem item = new JMenuItem(term.getName());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					addTerm(term);
				}
			});
			newTermMenu.add(item);
		}
		opPopupMenu.add(newTermMenu);
        // edit property menu
		if (model.getPossibleProperties() != null && !model.getPossibleProperties().isEmpty()) {
			JMenu editPropertyMenu = new JMenu(trans.getLabelEditProperty());
			for (OperandProperty prop : model.getPossibleProperties()) {
				JMenuItem item = new JMenuItem(prop.getName());
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						editProperty(prop);
					}
				});
				editPropertyMenu.add(item);
			}
			opPopupMenu.add(editPropertyMenu);
		}
        // delete operand menu
		opDeleteItem = new JMenuItem(trans.getLabelDelete());
		opDeleteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                // A leaf operand is removed without asking. One with children needs confirmation,
                // because its whole subtree goes with it.
                if (actualTreeNode.getChildCount() == 0) {
                    model.removeNodeFromParent(actualTreeNode);
                } else {
                    int option = JOptionPane.showConfirmDialog(scroller,
							trans.getLabelReallyDelete(),
							trans.getLabelConfirm(), JOptionPane.YES_NO_OPTION);
                    if (option == JOptionPane.YES_OPTION) {
                        model.removeNodeFromParent(actualTreeNode);
                    }
                }
			}
		});
		opPopupMenu.add(opDeleteItem);
		// Term menu
		termPopupMenu = new JPopupMenu();
		JMenuItem changeItem = new JMenuItem(trans.getLabelEdit());
		changeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Snapshot before the dialog; on cancel it is reverted, so the history gains no
				// step.
				model.doSnapshotOfModel();
                if (!((Term) actualTreeNode).edit(scroller))
                	model.revertLastSnapshot();
                updateUndoRedoLabelsAndEditedFlag();
			}
		});
		termPopupMenu.add(changeItem);
		JMenuItem termDeleteItem = new JMenuItem(trans.getLabelDelete());
		termDeleteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Terms are removed without confirmation.
				model.removeNodeFromParent(actualTreeNode);
            }
        });
		termPopupMenu.add(termDeleteItem);
		// create tree and tree listener
        if (model.getCurrentTreeModel() == null) {
			rootNode = new OperandNode(OperandType.AND);
			rootNode.setTrans(trans);
			for (OperandProperty op : rootNode.getProperties())
				op.setTranslationForProperty(trans);
			model.insertNewModel(new TreeModel(rootNode));
			tree = new JTree(model.getCurrentTreeModel());
		} else {
			tree = new JTree(model.getCurrentTreeModel());
		}
		MouseListener ml = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// a double click on a term of an unlocked rule opens its edit dialogue
				if (e.getClickCount() == 2) {
					// getPathForLocation is null when the click misses every row.
					TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
					if (selPath == null)
						return;
					Object clickedNode = selPath.getLastPathComponent();
					if (clickedNode instanceof Term && !isLocked()) {
						model.doSnapshotOfModel();
						if (!((Term) clickedNode).edit(scroller))
							model.revertLastSnapshot();
						updateUndoRedoLabelsAndEditedFlag();
					}
				}
			}
		};
		tree.addMouseListener(ml);
		// Enter edits the selected term of an unlocked rule, or opens the operand popup from the
		// keyboard.
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		AbstractAction enterAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				TreePath selectionPath = tree.getSelectionPath();
				if (selectionPath == null)
					return;
				Object selectedNode = selectionPath.getLastPathComponent();
				if (selectedNode instanceof Term && !isLocked()) {
					model.doSnapshotOfModel();
					if (!((Term) selectedNode).edit(scroller))
						model.revertLastSnapshot();
					updateUndoRedoLabelsAndEditedFlag();
				} else if (selectedNode instanceof OperandNode) {
					OperandNode thisNode = (OperandNode) selectedNode;
					// getMenuAt also sets actualTreeNode, which the menu actions work on. It
					// returns null for a locked rule.
					JPopupMenu menu = customPopupHandler.getMenuAt(tree, thisNode);
					if (menu != null) {
						// determine cell bounds
						Rectangle r = tree.getRowBounds(tree.getRowForPath(tree.getSelectionPath()));
						// modify location relative to parent
						Point p = tree.getLocation();
						r.x += p.x;
						r.y += p.y;
						// show pop-up menu at the location of the selected row
						menu.show(tree.getParent(), r.x, r.y);
					}
				}
			}
		};
		tree.getActionMap().put("ENTER", enterAction);
        // delete key binding
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "DELETE");
		AbstractAction deleteAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            	// This binding bypasses the popup handler, so it checks the lock and the root itself.
            	if (!isLocked()) {
	                TreePath selectionPath = tree.getSelectionPath();
	                if (selectionPath == null)
	                	return;
	                Object selectedNode = selectionPath.getLastPathComponent();
	                if (selectedNode instanceof Term) {
	                    model.removeNodeFromParent((Term) selectedNode);
	                } else if (selectedNode instanceof OperandNode && ((OperandNode) selectedNode).getParent() != null) {
	                    OperandNode thisNode = (OperandNode) selectedNode;
	                    if (thisNode.getChildCount() == 0) {
	                    	model.removeNodeFromParent(thisNode);
	                    } else {
	                        int option = JOptionPane.showConfirmDialog(scroller,
								trans.getLabelReallyDelete(),
								trans.getLabelDelete(), JOptionPane.YES_NO_OPTION);
	                        if (option == JOptionPane.YES_OPTION) {
	                            model.removeNodeFromParent(thisNode);
	                        }
	                    }
	                }
            	}
            }
        };
		tree.getActionMap().put("DELETE", deleteAction);
        // undo key binding
		tree.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "UNDO");
		AbstractAction undoAction = new AbstractAction() {
		    public void actionPerformed(ActionEvent e) {
				undo();
		    }
		};
		tree.getActionMap().put("UNDO", undoAction);
        // redo key binding
		tree.getInputMap().put(KeyStroke.getKeyStroke("shift control Z"), "REDO");
		AbstractAction redoAction = new AbstractAction() {
		    public void actionPerformed(ActionEvent e) {
				redo();
		    }
		};
		tree.getActionMap().put("REDO", redoAction);
		tree.setAutoscrolls(true);
		scroller = new JScrollPane();
		scroller.setViewportView(tree);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		// Weight 1 and BOTH let the scroller take all remaining space.
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		add(scroller, c);
	}

	private void redo() {
		// JTree.setModel drops the expansion state, so the tree is expanded again.
		tree.setModel(model.redo());
		controller.expandAll(tree, true);
        updateUndoRedoLabelsAndEditedFlag();
	}

	private void undo() {
		tree.setModel(model.undo());
		controller.expandAll(tree, true);
		updateUndoRedoLabelsAndEditedFlag();
	}

	/**
	 * Updates the undo/redo-labels and edited flag.
	 */
	public void updateUndoRedoLabelsAndEditedFlag() {
		// At the newest model there is nothing to redo.
		if (model.isModelLast()) {
			redoLabel.setEnabled(false);
		} else {
			redoLabel.setEnabled(true);
		}
		// The edited flag follows the history position, so undoing back to the first model clears
		// it.
		if (model.isModelFirst()) {
			undoLabel.setEnabled(false);
			setEdited(false);
		} else {
			undoLabel.setEnabled(true);
			setEdited(true);
		}
		// Refreshes the node last acted on, then notifies the listeners and repaints.
		model.getCurrentTreeModel().nodeChanged(actualTreeNode);
		fireStateChanged();
		getRootPane().repaint();
	}

	/**
	 * Adds an OperandNode of the specified type.
	 * 
	 * @param type of OperandNode to add
	 */
	private void addOp(OperandType type) {
		// New operands get translations the same way as loaded ones.
		OperandNode on = new OperandNode(type);
		on.setTrans(trans);
		for (OperandProperty op : on.getProperties())
			op.setTranslationForProperty(trans);
		// Index 0 puts the new node first among the children. The path is expanded so the node is
		// visible.
		model.insertNodeInto(on, actualTreeNode, 0);
		tree.expandPath(new TreePath(actualTreeNode.getPath()));
        updateUndoRedoLabelsAndEditedFlag();
	}

	/**
	 * Adds a Term with a copy of a predefined Term
	 * and opens dialog to edit it.
	 * 
	 * @param term Term to copy
	 */
	private void addTerm(Term term) {
		// Only the copy is edited, and it is inserted only on OK; cancel leaves the tree
		// unchanged.
		Term copy = (Term) term.deepCopy();
		if (copy.edit(scroller)) {
			model.insertNodeInto(copy, actualTreeNode, 0);
			TreePath path = new TreePath(actualTreeNode.getPath());
			tree.expandPath(path);
	        updateUndoRedoLabelsAndEditedFlag();
		}
	}

	/**
	 * Add or update a property of the selected operand node or remove it.<br>
	 * Shows the edit dialog.
	 * 
	 * @param prop   property to be edited
	 */
	private void editProperty(OperandProperty prop) {
		OperandProperty oldProperty = null;
		OperandProperty copy = null;
		// Finds a property of the same class; if several match, the last one wins. The dialog
		// edits a copy, so cancel leaves the node untouched.
		for (OperandProperty op : ((OperandNode) actualTreeNode).getProperties()) {
			if (op.getClass().equals(prop.getClass())) {
				oldProperty = op;
				copy = (OperandProperty) op.deepCopy();
			}
		}
		if (copy == null)
			copy = (OperandProperty) prop.deepCopy();
		if (copy.edit(scroller)) {
			// The snapshot is taken only after OK, so a cancelled edit adds no history step.
			model.doSnapshotOfModel();
			((OperandNode) actualTreeNode).getProperties().remove(oldProperty);
			// A copy flagged as delete is not put back, so the property is removed.
			if (!copy.isDelete())
				((OperandNode) actualTreeNode).getProperties().add(copy);
			updateUndoRedoLabelsAndEditedFlag();
		}
	}

    /**
     * Adds a new change listener to the listener list.<br>
	 * Informs when the rule is edited.
	 * 
     * @param l  the new listener
     */
    public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
    }

    /**
     * Removes a change listener from the listener list.
     * 
     * @param l listener
     */
    public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
    }

    /**
     * Notifies the listeners about a change.
     * 
     * @see javax.swing.event.EventListenerList
     */
    protected void fireStateChanged() {
		// The array alternates class and listener, hence the step of 2 and the read at i + 1.
		Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying those
        // that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeListener.class)
				((ChangeListener) listeners[i + 1]).stateChanged(new ChangeEvent(this));
        }
    }

	/**
	 * Inner class; implements the CustomPopupHandler interface from the TreeWrapper
	 */
	class MyCustomPopupHandler implements CustomPopupHandler {
		public JPopupMenu getMenuAt(JTree aJTree, TreeNode aTreeNode) {
			// A locked rule gets no menu, and actualTreeNode keeps its old value.
			if (isLocked()) {
				return null;
			} else {
				// Remember the node; every popup action works on it.
				actualTreeNode = (DefaultMutableTreeNode) aTreeNode;
				if (aTreeNode instanceof OperandNode) {
					// A NOT node with a child is full, so nothing more may be added to it.
					if (((OperandNode) aTreeNode).getType() == OperandType.NOT && aTreeNode.getChildCount() > 0) {
						newOpMenu.setEnabled(false);
						newTermMenu.setEnabled(false);
					} else {
						newOpMenu.setEnabled(true);
						newTermMenu.setEnabled(true);
					}
					// The root, the node with no parent, cannot be deleted.
					if (aTreeNode.getParent() == null) {
						opDeleteItem.setEnabled(false);
					} else {
						opDeleteItem.setEnabled(true);
					}
					return opPopupMenu;
				} else {
					return termPopupMenu;
				}
			}
		}
	}

	/**
	 * Inner class; implements the TreeTreeDnDListener interface from the TreeWrapper
	 */
	class MyTreeDnDListener implements TreeTreeDnDListener {
		public void mayDrop(TreeTreeDnDEvent anEvent) throws DnDVetoException {
			// Refuses every drop in a locked rule, a drop onto a NOT that already has a child, and
			// onto a term whose parent is a NOT. An empty NOT accepts a drop.
			if (isLocked())
				throw new DnDVetoException("A locked rule cannot be edited");
			if (anEvent.getTargetNode() instanceof OperandNode
					&& ((OperandNode) anEvent.getTargetNode()).getType() == OperandType.NOT
					&& anEvent.getTargetNode().getChildCount() > 0) {
				throw new DnDVetoException("NOT nodes can have at most one child");
			} else if (!(anEvent.getTargetNode() instanceof OperandNode)
					&& anEvent.getTargetNode().getParent() instanceof OperandNode
					&& ((OperandNode) anEvent.getTargetNode().getParent()).getType() == OperandType.NOT) {
				throw new DnDVetoException("NOT nodes can have at most one child");
			}
		}

		public void drop(TreeTreeDnDEvent anEvent) throws DnDVetoException {
			// Snapshot after the drop, so the moved state becomes a new history step.
			model.doSnapshotOfModel();
			updateUndoRedoLabelsAndEditedFlag();
		}
	}
}
