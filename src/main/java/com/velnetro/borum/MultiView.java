/*
 * Lays out a split pane. Its left side holds add, delete and copy icons above a JList of rule
 * views, and its right side shows the selected RuleView or a hint to pick one. The list is backed
 * by MultiModel's list model, so adding to the model adds a row. Each selection change swaps the
 * right component while keeping the divider where it was. Deleting only flags a view; popup menus
 * offer rename and delete, or undelete for a flagged view, and getRules collects a Rule from each
 * view in list order.
 */
package com.velnetro.borum;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class MultiView extends JPanel {

	// data and GUI fields
	private MultiModel multiModel;
	
	private Translation trans;
	
	// single component GUI fields
	private JSplitPane splitPane;
	  
	private JList viewList;
	
	JLabel deleteLabel;
	
	JLabel copyLabel;
	
	JPopupMenu viewListMenu;
	
	JPopupMenu viewListUndeleteMenu;
	
	Object translationForTerms;

	public MultiView(
			MultiModel multiModel, 
			List<OperandProperty> possibleProperties, 
			List<Term> possibleTerms,
			Translation trans,
			Object translationForTerms) {

		// The fields are set before init because building the buttons and menus reads trans and
		// the list reads multiModel.
		this.multiModel = multiModel;
		this.trans = trans;
		this.translationForTerms = translationForTerms;
		multiModel.setPossibleTerms(possibleTerms);
		multiModel.setPossibleProperties(possibleProperties);

		setLayout(new GridBagLayout());

		this.init();
		
		// Selects the last view, or clears the selection when the list is empty (size 0 gives -1).
		// The divider position is read before the right side is replaced and put back after.
		viewList.setSelectedIndex(multiModel.getViewListModel().size()-1);
		int pos = splitPane.getDividerLocation(); 
		this.setRightComponent();
		splitPane.setDividerLocation(pos);
	}

	public MultiView(
			List<OperandProperty> possibleProperties, 
			List<Term> possibleTerms, 
			Translation trans,
			Object translationForTerms ) {
		this(new MultiModel(),	possibleProperties, possibleTerms, trans, translationForTerms);
	}


	/**
	 * Field initializers run before any constructor body, so this renderer already exists when
	 * init installs it on the list; single selection starts off.
	 */
	private MyCellRenderer cellRenderer = new MyCellRenderer(false);

	public boolean isSingleSelection() {
		return cellRenderer.isSingleSelection();
	}

	public void setSingleSelection(boolean singleSelection) {
		cellRenderer.setSingleSelection(singleSelection);
	}

	/**
	 * Includes views flagged deleted, since every list element is taken in order.
	 */
	public List<Rule> getRules() {
		ArrayList<Rule> rules = new ArrayList<Rule>();
		DefaultListModel list = multiModel.getViewListModel();
		Enumeration e = list.elements();
		while (e.hasMoreElements()) {
			RuleView view = (RuleView) e.nextElement();
			rules.add(view.getRule());
		}
		return rules;
	}

	/**
	 * Adds the view with its tree fully expanded, without selecting it.
	 */
	public void loadRule(Rule rule) {
		RuleView rView = new RuleView(rule, trans, multiModel.getPossibleProperties(), multiModel.getPossibleTerms(), translationForTerms);
		rView.expandAll(true);
		multiModel.addRuleView(rView);
	}

	/**
	 * The replacement divider ignores any border given to it, and the split pane's own border is
	 * removed, so the divider is drawn flat.
	 */
	public static void flattenSplitPane(JSplitPane jSplitPane) {
	    jSplitPane.setUI(new BasicSplitPaneUI() {
	        public BasicSplitPaneDivider createDefaultDivider() {
	            return new BasicSplitPaneDivider(this) {
					public void setBorder(Border b) {
	                }
	            };
	        }
	    });
	    jSplitPane.setBorder(null);
	}

	/**
	 * Initializes the GUI	 */
	private void init() {
		// The left side is built first because it creates viewList, whose selection
		// setRightComponent reads.
		splitPane = new JSplitPane();
		setLeftComponent();
		setRightComponent();
		flattenSplitPane(splitPane);
		splitPane.setContinuousLayout(true);

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		add(splitPane, c);
	}

	private void setLeftComponent(){
		JPanel leftPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		leftPanel.add(addButtons(), c);
		
		// The list area gets all extra space, while the button row above it keeps its natural
		// size.
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		leftPanel.add(addListArea(), c);
		
		splitPane.setLeftComponent(leftPanel);
	}

	private Component addButtons(){
		JPanel buttonPanel = new JPanel();
		
		URL url = MultiView.class.getResource("/icons/add.png");
		ImageIcon imageIcon = new ImageIcon(url);
		JLabel addLabel = new JLabel(imageIcon);
		addLabel.setToolTipText(trans.getLabelAdd());
		addLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				
				// A new rule view gets a fresh model carrying the shared possible terms and
				// properties, plus a translated default name and the new-rule flag; it is then
				// selected as the last row.
				RuleModel model = new RuleModel();
				model.setPossibleTerms(multiModel.getPossibleTerms());
				model.setPossibleProperties(multiModel.getPossibleProperties());
				
				RuleView rView = new RuleView(model, trans);
				rView.setName(trans.getLabelNewRule());
				rView.setNewRule(true);
				multiModel.addRuleView(rView);
				setSelectedIndex(multiModel.getViewListModel().size()-1);
				int pos = splitPane.getDividerLocation(); 
				setRightComponent();
				splitPane.setDividerLocation(pos);
			}
		});
		buttonPanel.add(addLabel);

		url = MultiView.class.getResource("/icons/delete.png");
		imageIcon = new ImageIcon(url);
		deleteLabel = new JLabel(imageIcon);
		deleteLabel.setToolTipText(trans.getLabelDelete());
		deleteLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A disabled JLabel still receives mouse events, so the click handler checks the
				// enabled state itself.
				if(deleteLabel.isEnabled()){
					multiModel.deleteRuleView(viewList.getSelectedIndex());
					viewList.repaint();
				}
			}
		});
		deleteLabel.setEnabled(false);
		buttonPanel.add(deleteLabel);
		
		url = MultiView.class.getResource("/icons/page_copy.png");
		imageIcon = new ImageIcon(url);
		copyLabel = new JLabel(imageIcon);
		copyLabel.setToolTipText(trans.getLabelCopy());
		copyLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(copyLabel.isEnabled()){
					// Copies the selected view; the copy is marked new, then appended and selected
					// like an added rule.
					RuleView copy = new RuleView(multiModel.getView(viewList.getSelectedIndex()));
					copy.setNewRule(true);
					multiModel.addRuleView(copy);
					setSelectedIndex(multiModel.getViewListModel().size()-1);
					int pos = splitPane.getDividerLocation(); 
					setRightComponent();
					splitPane.setDividerLocation(pos);				}
			}
		});
		copyLabel.setEnabled(false);
		buttonPanel.add(copyLabel);
		
		
		
		return buttonPanel;
	}

	/**
	 * In single-selection mode, every view's flag is cleared before the toggle, so the clicked
	 * view always ends up selected and all others not. Locked views and indexes without a view
	 * leave the flags unchanged. Example: with views 0 and 2 flagged, clicking unlocked view 1
	 * leaves only view 1 flagged.
	 */
	private void setSelectedIndex(int i) {
		viewList.setSelectedIndex(i);
		if (isSingleSelection()) {
			if (multiModel.getView(i)!=null && !multiModel.getView(i).isLocked()) {
				for (int j=0; j< multiModel.viewListModel.getSize(); j++) multiModel.getView(j).setSelected(false);
				multiModel.getView(i).setSelected(!multiModel.getView(i).isSelected());
			}
			repaint();
		}
	}

	private Component addListArea(){
		//viewListMenu
		viewListMenu = new JPopupMenu();
		JMenuItem renameItem = new JMenuItem(trans.getLabelRename());
		// F2 and Delete are also bound on the list itself further below.
		renameItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		renameItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				renameRuleView();
			}
		});
		viewListMenu.add(renameItem);
		JMenuItem deleteItem = new JMenuItem(trans.getLabelDelete());
		deleteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		deleteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				multiModel.deleteRuleView(viewList.getSelectedIndex());
			}
		});
		viewListMenu.add(deleteItem);
		// viewListUndeleteMenu
		viewListUndeleteMenu = new JPopupMenu();
		JMenuItem undeleteItem = new JMenuItem(trans.getLabelUndelete());
		undeleteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				multiModel.undeleteRuleView(viewList.getSelectedIndex());
			}
		});
		viewListUndeleteMenu.add(undeleteItem);
		
		
		viewList = new JList(multiModel.getViewListModel());
		viewList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		viewList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped, so the right side is swapped once per finished
				// change. Copy is enabled for any selected view and delete only for an unlocked
				// one; with no selection both are disabled.
				if (!e.getValueIsAdjusting()) {
			
					int pos = splitPane.getDividerLocation(); 
					setRightComponent();
					splitPane.setDividerLocation(pos);
					
					if (multiModel.getView(viewList.getSelectedIndex())==null) {
						deleteLabel.setEnabled(false);
						copyLabel.setEnabled(false);
					}
					else {
						copyLabel.setEnabled(true);
						if (multiModel.getView(viewList.getSelectedIndex()).isLocked()) {
							deleteLabel.setEnabled(false);
						}
						else {
							deleteLabel.setEnabled(true);
						}
					}
				}
			}
		});
		viewList.addMouseListener(new MouseAdapter() {

      public void mousePressed(MouseEvent e) {
      	
          // A left press goes through setSelectedIndex, so the single-selection flag is also
          // applied. locationToIndex gives the nearest row, or -1 for an empty list.
          if (e.getButton() == MouseEvent.BUTTON1) {
            int idx = viewList.locationToIndex(e.getPoint());
            setSelectedIndex(idx);
          }
          // Look and feels whose popup trigger is the press show the menu here.
          if (viewListMenu.isPopupTrigger(e)) mouseReleased(e);
      }

			public void mouseReleased(MouseEvent e) {
      	
				// A right click first selects the row under the pointer, so the menu acts on that
				// row.
				if (e.getButton() == MouseEvent.BUTTON3) {
					int idx = viewList.locationToIndex(e.getPoint());
					viewList.setSelectedIndex(idx);
				}

				if (viewListMenu.isPopupTrigger(e)) {
					// With no selected view no menu appears; a locked view gets the menu with
					// rename and delete disabled.
					RuleView selectedView = multiModel.getView(viewList.getSelectedIndex());
					if (selectedView == null) {
						return;
					}
					if (selectedView.isDeleted()) {
						viewListUndeleteMenu.show(e.getComponent(), e.getX(), e.getY());
					} else {
						if (selectedView.isLocked()) {
							renameItem.setEnabled(false);
							deleteItem.setEnabled(false);
						} else {
							renameItem.setEnabled(true);
							deleteItem.setEnabled(true);
						}
						viewListMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}

			}
		});
		
		viewList.setCellRenderer(cellRenderer);
		
		/* rename F2 */
		viewList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0),
				"F2");
		// F2 and Delete go into the list's input map, so they work while the list has focus; both
		// do nothing without a selected view.
		AbstractAction renameAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (multiModel.getView(viewList.getSelectedIndex())!=null) {
					renameRuleView();
				}
			}
		};
		viewList.getActionMap().put("F2", renameAction);

		/* delete DEL */
		viewList.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "DELETE");
		AbstractAction deleteAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (multiModel.getView(viewList.getSelectedIndex())!=null) {
					// Repainting redraws the row after its flag changes.
					multiModel.deleteRuleView(viewList.getSelectedIndex());
					viewList.repaint();
				}
			}
		};
		viewList.getActionMap().put("DELETE", deleteAction);
		
		
		return new JScrollPane(viewList);
	}

	private void renameRuleView(){
		// Callers make sure a view is selected: the menu only appears with one, and the F2 action
		// checks first. Locked views cannot be renamed. The dialog starts with the current name,
		// and cancelling returns null, which leaves the name unchanged.
		if(multiModel.getView(viewList.getSelectedIndex()).isLocked()) {
			return;
		}		
		String s = (String) JOptionPane.showInputDialog(
				viewList, // parent
				null, // message
				trans.getLabelRename(), // title
				JOptionPane.PLAIN_MESSAGE, // type of message
				null, // no icon
				null, // values
				multiModel.getView(viewList.getSelectedIndex()).getName() // initial value
		);
		if (s!=null) multiModel.setRuleViewName(s, viewList.getSelectedIndex());
	}

	/**
	 * Shows the selected rule view on the right side, or a hint when no rule is selected.
	 */

	private void setRightComponent(){
		RuleView selectedView = multiModel.getView(viewList.getSelectedIndex());
		if(selectedView==null){
			// The "<html>" prefix makes Swing render the translated hint as HTML; a new centred
			// panel is built on each call.
			JLabel emptyText = new JLabel("<html>"+trans.getLabelSelectARule());
			
			JPanel centerPanel = new JPanel(new GridBagLayout());
			
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.CENTER;
			c.weightx = 0.0;
			c.weighty = 0.0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 1;
			c.fill = GridBagConstraints.NONE;
			centerPanel.add(emptyText, c);
			
			centerPanel.setBorder(null);
			
			splitPane.setRightComponent(centerPanel);
		}
		else{
			splitPane.setRightComponent(selectedView);
		}
	}

}
