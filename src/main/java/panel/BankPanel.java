/*
 * Edit form for a Bank record, with code, name, branch and status fields bound both ways to the
 * Bank held in an EntityContainer. The constructor builds the components and then registers the
 * code as editable only when adding, and the name, branch and status as editable at any time.
 * setEntity stores a Bank in the container that is the source of every binding, and getEntity
 * returns it, so text typed into the fields is written into that same object.
 */
package panel;

import entity.Bank;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.LayoutStyle.ComponentPlacement;

public class BankPanel extends BasePanel
{
    public BankPanel()
    {
        // This has to run first, because the fields are null until initComponents creates them and
        // registering earlier would add nulls to the lists.
        initComponents();
        
        addBaseEditableOnAdd(bankCodeField);
        
        addBaseEditableAlways(bankNameField);
        addBaseEditableAlways(branchField);
        addBaseEditableAlways(statusField);
    }
    
    @Override
    public Object getEntity()
    {
        return entityContainer.getBank();
    }

    @Override
    public void setEntity(Object entity)
    {
        // Any object other than a Bank fails this cast with ClassCastException, while a null
        // passes it. The bindings reach the Bank through the container's bank property, so they
        // stay in place when the Bank is replaced.
        entityContainer.setBank((Bank) entity);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // statusConverter is ready here, because BasePanel's field initializers run before this
        // constructor body calls initComponents.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        entityContainer = new panel.EntityContainer();
        jLabel3 = new javax.swing.JLabel();
        bankNameField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        bankCodeField = new javax.swing.JTextField();
        branchField = new javax.swing.JTextField();
        statusField = new JComboBox<String>();
        jLabel4 = new javax.swing.JLabel();

        jLabel3.setText("Branch:");
        jLabel3.setName("jLabel3"); // NOI18N

        // All four fields start disabled, and the lists filled in the constructor say which ones a
        // caller may turn on.
        bankNameField.setEnabled(false);
        bankNameField.setName("bankNameField"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${bank.bankName}"), bankNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "bankNameFieldText");
        // A null or unreadable source value reaches the field as null, which a JTextField shows as
        // empty text. READ_WRITE also copies typed text back into bankName, and the code and
        // branch bindings below work the same way.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        bankCodeField.setEnabled(false);
        bankCodeField.setName("bankCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${bank.bankCode}"), bankCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "bankCodeFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        branchField.setEnabled(false);
        branchField.setName("branchField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${bank.branch}"), branchField, org.jdesktop.beansbinding.BeanProperty.create("text"), "branchFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The choices come from statusConverter, which the status binding below also uses to
        // convert between the stored status and the selected item.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${bank.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The converter is attached before bindingGroup.bind() runs, so the first value shown is
        // already converted.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // After a fixed 6-pixel margin, the labels sit right-aligned in one column and the fields
        // fill a second column, 356 wide by preference and stretching with the panel. The code and
        // name rows end in a fixed 6-pixel gap, and the branch and status rows end in the default
        // container gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel3)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2)
                        .addComponent(jLabel4))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(statusField, 0, 356, Short.MAX_VALUE)
                            .addContainerGap())
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(bankCodeField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                .addComponent(bankNameField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                            .addGap(6, 6, 6))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(branchField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                            .addContainerGap())))
        );
        // The rows are code, name, branch and status, each aligned on the baseline of its label.
        // The gap before the status row can grow up to Short.MAX_VALUE. On a panel 100 pixels
        // taller than its preferred height, that gap takes all 100, so the status row sits on the
        // bottom edge with no gap below it.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(bankNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(branchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4)))
        );

        // This makes every binding added above live at once, so it must follow the last
        // addBinding.
        bindingGroup.bind();
    }


    // Variables declaration
    private javax.swing.JTextField bankCodeField;
    private javax.swing.JTextField bankNameField;
    private javax.swing.JTextField branchField;
    private panel.EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    /**
     * The field is a raw JComboBox, and the unchecked suppression on initComponents covers the
     * setModel call made on it.
     */
    private javax.swing.JComboBox statusField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration
}
