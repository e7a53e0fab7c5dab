/*
 * Drives the rule list of the example program through clicks, keys, popup menus and dialogs, and
 * checks the rules and views it holds. The tests add, copy, delete, undelete and rename rules,
 * check single selection and locked rules, check that loaded rules receive the view's translation
 * and come back from getRules with their edits, and compare labels between an English and a
 * Swedish setup. Each test opens its own windows and all of them are closed afterwards.
 */
package com.velnetro.borum;

import static com.velnetro.borum.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import com.velnetro.borum.demo.ExampleTranslation;
import com.velnetro.borum.demo.ExaminationDateTerm;
import com.velnetro.borum.demo.MaxHitsProperty;

public class MultiViewTest {

    @After
    public void close() {
        closeWindows();
    }

    /**
     * A locked rule with an empty OR root, used where a rule must refuse deletion, renaming and
     * selection.
     */
    static Rule lockedRule() {
        Rule rule = new Rule();
        rule.setName("Låst");
        rule.setLocked(true);
        rule.setRootNode(new OperandNode(OperandType.OR));
        return rule;
    }

    /** Reads the list's renderer panel for the row on the event thread, which paints with the same panel. */
    private static <T> T rendered(JList list, int index, Function<JPanel, T> read) {
        // The renderer's panel for the row is read at once inside edt, so the values read belong
        // to that row.
        return edt(() -> read.apply((JPanel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(index), index, false, false)));
    }

    private static String text(JList list, int index) {
        return rendered(list, index, p -> find(p, JLabel.class).getText());
    }

    @Test
    public void addCopyDeleteUndeleteAndRenameRules() {
        MultiView multiView = openExample();
        JList list = list(multiView);
        JSplitPane split = find(multiView, JSplitPane.class);
        JLabel hint = find((JPanel) split.getRightComponent(), JLabel.class);
        // Before any rule is picked the right side holds only a hint label, and copy and delete
        // are disabled.
        assertEquals("<html>Välj en regel för att visa eller ändra detaljerna här", hint.getText());
        assertFalse(multiView.copyLabel.isEnabled() || multiView.deleteLabel.isEnabled());

        // Adding appends the new rule at index 1, selects it and shows its view; the list text
        // starts with a star for a rule not stored yet.
        run(() -> click(find(multiView, JLabel.class, l -> "Lägg till".equals(l.getToolTipText()))));
        RuleView added = (RuleView) split.getRightComponent();
        assertEquals(1, list.getSelectedIndex());
        assertEquals("*Ny regel", text(list, 1));
        assertTrue(added.isNewRule() && !added.isLocked());
        OperandNode root = added.getRule().getRootNode();
        // A new rule starts as an AND root with no children.
        assertEquals(OperandType.AND, root.getType());
        assertEquals(0, root.getChildCount());
        assertTrue(multiView.copyLabel.isEnabled() && multiView.deleteLabel.isEnabled());

        RuleView original = (RuleView) select(multiView, 0);
        // Copying the selected sample rule appends the copy at index 2 with "_kopia" added to the
        // name; it is new, edited and unlocked, has its own model and root node, yet keeps the two
        // ops.
        run(() -> click(multiView.copyLabel));
        RuleView copy = (RuleView) split.getRightComponent();
        assertEquals(2, list.getSelectedIndex());
        assertEquals("Exempelregel_kopia", copy.getName());
        assertTrue(copy.isNewRule() && copy.isEdited() && !copy.isLocked());
        assertNotSame(original.getModel(), copy.getModel());
        OperandNode copyRoot = copy.getRule().getRootNode();
        assertEquals(2, copyRoot.getOps().size());
        assertNotSame(original.getRule().getRootNode(), copyRoot);

        // Deleting only marks the rule: it stays in the list, drawn grey with a suffix after its
        // name.
        run(() -> click(multiView.deleteLabel));
        assertTrue(copy.isDeleted());
        assertEquals("*Exempelregel_kopia (Markerad för borttagning)", text(list, 2));
        assertEquals(Color.GRAY, rendered(list, 2, p -> p.getForeground()));
        Point p = list.indexToLocation(2);
        // A right-button release with the popup flag on a deleted row shows the undelete menu.
        run(() -> mouse(list, MouseEvent.MOUSE_RELEASED, new Point(p.x + 5, p.y + 5), MouseEvent.BUTTON3, true, 1));
        assertTrue(multiView.viewListUndeleteMenu.isVisible());
        run(() -> item(multiView.viewListUndeleteMenu, "Ångra borttagning").doClick());
        assertFalse(copy.isDeleted());
        // The Delete key on the list marks the selected rule again.
        run(() -> key(list, "DELETE"));
        assertTrue(copy.isDeleted());
        run(() -> multiView.viewListUndeleteMenu.setVisible(false));

        // F2 opens a rename dialog; Cancel keeps the name, while OK with a new input value renames
        // the rule.
        withDialog(pane -> pane.setValue(JOptionPane.CANCEL_OPTION), () -> key(list, "F2"));
        assertEquals("Exempelregel_kopia", copy.getName());
        withDialog(pane -> { pane.setInputValue("Kontroll"); pane.setValue(JOptionPane.OK_OPTION); }, () -> key(list, "F2"));
        assertEquals("Kontroll", copy.getName());

        // A look and feel whose popup trigger is the press, not the release
        Point first = list.indexToLocation(0);
        // The look and feel is switched only while the menu's UI is rebuilt, then restored; a
        // right press with the popup flag must now show the normal menu for the first row.
        edt(() -> {
            LookAndFeel laf = UIManager.getLookAndFeel();
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
            multiView.viewListMenu.updateUI();
            UIManager.setLookAndFeel(laf);
            mouse(list, MouseEvent.MOUSE_PRESSED, new Point(first.x + 5, first.y + 5), MouseEvent.BUTTON3, true, 1);
            return null;
        });
        assertTrue(multiView.viewListMenu.isVisible());
        run(() -> multiView.viewListMenu.setVisible(false));

        // The locked rule becomes index 3; copy stays enabled but delete does not, and Delete and
        // F2 change nothing. No rename dialog may open, or run would fail on the blocked event
        // thread.
        run(() -> multiView.loadRule(lockedRule()));
        RuleView locked = (RuleView) select(multiView, 3);
        assertTrue(multiView.copyLabel.isEnabled());
        assertFalse(multiView.deleteLabel.isEnabled());
        run(() -> key(list, "DELETE"));
        run(() -> key(list, "F2"));
        assertFalse(locked.isDeleted());
        assertEquals("Låst", locked.getName());
    }

    @Test
    public void singleSelectionChecksOnlyThePickedUnlockedRule() {
        MultiView multiView = openExample();
        JList list = list(multiView);
        // With single selection, picking an unlocked row checks that rule and unchecks the other;
        // picking the locked rule at index 2 leaves the previous choice checked.
        run(() -> multiView.setSingleSelection(true));
        run(() -> click(find(multiView, JLabel.class, l -> "Lägg till".equals(l.getToolTipText()))));
        run(() -> multiView.loadRule(lockedRule()));
        RuleView first = (RuleView) select(multiView, 0);
        RuleView added = (RuleView) list.getModel().getElementAt(1);
        assertTrue(first.isSelected());
        assertFalse(added.isSelected());
        select(multiView, 1);
        assertTrue(added.isSelected());
        assertFalse(first.isSelected());
        select(multiView, 2);
        assertTrue(added.isSelected());

        // An unlocked row renders a visible, checked box; the locked row hides the box and shows
        // an icon on its label instead.
        assertTrue(rendered(list, 1, p -> find(p, JCheckBox.class).isVisible() && find(p, JCheckBox.class).isSelected()));
        assertTrue(rendered(list, 2, p -> !find(p, JCheckBox.class).isVisible() && find(p, JLabel.class).getIcon() != null));
    }

    @Test
    public void loadedRulesGetTranslationsAndComeBackWithTheirEdits() {
        MultiView multiView = openExample();
        RuleView view = (RuleView) select(multiView, 0);
        OperandNode root = view.getRule().getRootNode();
        OperandNode or = root.getOps().get(0);
        Term term = or.getTerms().get(0);
        // After loading, the root, its OR and that OR's first term all share the one
        // ExampleTranslation.
        assertTrue(root.getTrans() instanceof ExampleTranslation);
        assertSame(root.getTrans(), or.getTrans());
        assertSame(root.getTrans(), term.getTranslationForTerm());

        MaxHitsProperty max = new MaxHitsProperty();
        OperandNode not = new OperandNode(OperandType.NOT);
        // The NOT and its property are built without a translation; loadRule must reach nested
        // operands and their properties and give them the view's translation.
        not.getProperties().add(max);
        List<OperandNode> ops = new ArrayList<OperandNode>();
        ops.add(not);
        Rule rule = new Rule();
        rule.setName("Andra");
        rule.setRootNode(new OperandNode(OperandType.AND));
        rule.getRootNode().setOps(ops);
        run(() -> multiView.loadRule(rule));
        assertSame(root.getTrans(), max.getTranslationForProperty());
        assertSame(root.getTrans(), not.getTrans());

        JTree tree = find(view, JTree.class);
        // The AND item in the OR's popup adds an AND under the OR; then the sample rule is marked
        // deleted.
        run(() -> item(view.customPopupHandler.getMenuAt(tree, or), "OCH").doClick());
        run(() -> click(multiView.deleteLabel));
        // getRules returns both rules in list order: the edited, deleted sample rule rebuilt from
        // its tree, and the second rule as the very object that was loaded.
        List<Rule> rules = multiView.getRules();
        assertEquals(2, rules.size());
        assertTrue(rules.get(0).isDeleted());
        assertEquals(OperandType.AND, rules.get(0).getRootNode().getOps().get(0).getOps().get(0).getType());
        assertEquals(2, rules.get(0).getRootNode().getOps().get(0).getTerms().size());
        assertSame(rule, rules.get(1));
        assertEquals(OperandType.NOT, rules.get(1).getRootNode().getOps().get(0).getType());
    }

    @Test
    public void labelsComeFromTheTranslationGivenToTheView() {
        List<Term> terms = new ArrayList<Term>();
        terms.add(new ExaminationDateTerm());
        // A TranslationImpl is given and the fourth argument is null; every label checked below
        // must come from that translation.
        MultiView english = edt(() -> new MultiView(new ArrayList<OperandProperty>(), terms, new TranslationImpl(), null));
        run(() -> english.loadRule(lockedRule()));
        RuleView view = (RuleView) list(english).getModel().getElementAt(0);
        assertEquals("Rename", ((JMenuItem) english.viewListMenu.getComponent(0)).getText());
        assertEquals("Add", find(english, JLabel.class, l -> l.getIcon() != null).getToolTipText());
        assertEquals("Undo (Ctrl + Z)", find(view, JLabel.class, l -> l.getIcon() != null).getToolTipText());
        assertEquals("OR", view.getRule().getRootNode().toString());
        // A locked view gives no popup, as RuleViewTest shows, so the view is unlocked first; the
        // Swedish item must be absent.
        view.setLocked(false);
        JPopupMenu menu = edt(() -> view.customPopupHandler.getMenuAt(find(view, JTree.class), view.getRule().getRootNode()));
        assertTrue(item(menu, "New operand") != null && item(menu, "NOT") != null && item(menu, "Delete") != null);
        assertNull(item(menu, "Ny operand"));

        // The example program passes its ExampleTranslation, so the same controls show Swedish
        // text.
        MultiView swedish = openExample();
        assertEquals("Byt namn", ((JMenuItem) swedish.viewListMenu.getComponent(0)).getText());
        RuleView swedishView = (RuleView) select(swedish, 0);
        assertEquals("Ångra (Ctrl + Z)", find(swedishView, JLabel.class, l -> l.getIcon() != null).getToolTipText());
        JPopupMenu swedishMenu = edt(() -> swedishView.customPopupHandler.getMenuAt(find(swedishView, JTree.class), swedishView.getRule().getRootNode()));
        assertTrue(item(swedishMenu, "Ny operand") != null && item(swedishMenu, "INTE") != null);
        assertEquals("OCH", swedishView.getRule().getRootNode().toString());
    }
}
