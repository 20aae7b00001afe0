/*
 * Shows the chosen entity in a read-only text field, beside a "..." button that opens the lookup
 * dialog for the configured type. After the dialog closes, the chosen primary key is resolved to
 * an entity through an entity manager and stored with setEntity. setEntity also fires the "entity"
 * change that bindings listen to. The entity manager is the enclosing BaseForm's when there is
 * one. Otherwise a new one is made and its factory is closed afterwards.
 */
package lookup;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A text field showing the chosen entity and a button that opens the lookup
 * dialog of its type; "entity" is a bound property.
 */
public class BaseLookup extends JPanel {

    public enum LookupType { User, Terms, WithdrawalType, Site, Salesman, Customer, Item, Itemgroup, Unitofmeasure, Area, Series, Usergroup, Supplier, Shipper, ReceivingType }

    private final JTextField textField = new JTextField();
    private final JButton button = new JButton("...");
    private LookupType lookupType;
    private String filter;
    private boolean inventory;
    private Object entity;

    public BaseLookup() {
        super(new BorderLayout());
        textField.setEditable(false);
        add(textField, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                lookup();
            }
        });
    }

    /**
     * setLookupType must be called before the button is used. Each type builds its own dialog, and
     * Area is handled by the default branch.
     */
    private void lookup() {
        Window window = SwingUtilities.getWindowAncestor(this);
        // With the form's manager, the found entity belongs to the same context that the form
        // saves through.
        EntityManager entityManager = window instanceof BaseForm ? ((BaseForm) window).getBaseEntityManager()
                : Persistence.createEntityManagerFactory("PU").createEntityManager();
        Frame parent = window instanceof Frame ? (Frame) window : null;
        LookupDialog dialog;
        switch (lookupType) {
            case User: dialog = new UserDialog(parent, filter, entityManager); break;
            case Terms: dialog = new TermsDialog(parent, filter, entityManager); break;
            case WithdrawalType: dialog = new WithdrawalTypeDialog(parent, filter, entityManager); break;
            case Site: dialog = new SiteDialog(parent, filter, entityManager); break;
            case Salesman: dialog = new SalesmanDialog(parent, filter, entityManager); break;
            case Customer: dialog = new CustomerDialog(parent, filter, entityManager); break;
            // Item is the one type whose dialog takes a null second argument and a "NORMAL" mode
            // as well as the filter.
            case Item: dialog = new ItemDialog(parent, null, filter, "NORMAL", entityManager); break;
            case Itemgroup: dialog = new ItemgroupDialog(parent, filter, entityManager); break;
            case Unitofmeasure: dialog = new UnitofmeasureDialog(parent, filter, entityManager); break;
            case Series: dialog = new SeriesDialog(parent, filter, entityManager); break;
            case Usergroup: dialog = new UsergroupDialog(parent, filter, entityManager); break;
            case Supplier: dialog = new SupplierDialog(parent, filter, entityManager); break;
            case Shipper: dialog = new ShipperDialog(parent, filter, entityManager); break;
            case ReceivingType: dialog = new ReceivingTypeDialog(parent, filter, entityManager); break;
            default: dialog = new AreaDialog(parent, filter, entityManager);
        }
        dialog.setLocationRelativeTo(this);
        dialog.loadData();
        dialog.setVisible(true);
        // A null key sets the entity to null and empties the text. Otherwise the key is found
        // under the dialog's entity class.
        setEntity(dialog.getPrimaryKey() == null ? null : entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey()));
        // Only a factory created in this method is closed; the form's own manager stays open.
        if (!(window instanceof BaseForm)) {
            entityManager.getEntityManagerFactory().close();
        }
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * The change event fires for code-driven sets as well as picks, so bound properties stay in
     * step. The shown text comes from the entity's toString.
     */
    public void setEntity(Object entity) {
        Object oldEntity = this.entity;
        this.entity = entity;
        textField.setText(entity == null ? "" : entity.toString());
        firePropertyChange("entity", oldEntity, entity);
    }

    public JTextField getTextField() {
        return textField;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setInventory(boolean inventory) {
        this.inventory = inventory;
    }

    /**
     * JPanel does not pass its enabled state to its children, so the field and the button are set
     * here directly.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        button.setEnabled(enabled);
    }
}
