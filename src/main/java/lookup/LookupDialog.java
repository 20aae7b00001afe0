/*
 * Subclasses fill query, parameters and entityClass in their constructors, and the caller then
 * invokes loadData. The user types to filter the rows, then chooses with Enter or a double-click,
 * or cancels with Escape. loadData runs the SQL over the entity manager's JDBC connection, or
 * reuses a result set held on the parent form when caching is on, and then calls the format hook
 * and the text filter. A choice stores the key column of the first selected row and of every
 * selected row and hides the dialog. The caller reads getPrimaryKey or getPrimaryKeyList
 * afterwards.
 */
package lookup;

import form.BaseForm;

import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

public class LookupDialog extends BaseDialog {

    /**
     * Created on the first filter and kept, so later filters only replace its row filter.
     */
    private TableRowSorter sorter;
    /**
     * Key-column value of the first selected row at confirmation, or null after Escape.
     */
    private Object primaryKey;
    /**
     * Key-column values of all selected rows at confirmation, in ascending view order, emptied on
     * Escape.
     */
    private List<Object> primaryKeyList = new ArrayList();
    /**
     * Set only when the parent is a BaseForm, and needed for result-set caching.
     */
    private BaseForm baseForm;
    /**
     * When true and a BaseForm parent exists, the result set is stored on that form and reused
     * from it.
     */
    protected boolean bCache = false;
    
    /**
     * Column whose value is returned. It is 0 unless a subclass changes it, for example in format.
     */
    private int primaryKeyIndex = 0;
    
    public Object getPrimaryKey() {
    
        return primaryKey;
    }

    public List<Object> getPrimaryKeyList() {
    
        return primaryKeyList;
    }

    public void setPrimaryKeyIndex(int primaryKeyIndex) {
    
        this.primaryKeyIndex = primaryKeyIndex;
    }
    
    /**
     * SQL built by subclass constructors. Each ? needs a matching entry in parameters, in the same
     * order.
     */
    protected StringBuilder query = new StringBuilder();
    
    protected List<Object> parameters = new ArrayList();
    
    /**
     * Entity type of the listed rows, exposed so callers can tell what kind of record the key
     * refers to.
     */
    protected Class entityClass;
    
    public Class getEntityClass() {

        return entityClass;
    }
    
    private EntityManager entityManager;
    
    public LookupDialog(java.awt.Frame parent, EntityManager entityManager) {

        super(parent, true);

        if (parent instanceof BaseForm) {
            baseForm = (BaseForm) parent;
        }

        initComponents();
        
        this.entityManager = entityManager;
        
        addKeyListener(keyListener);
        textField.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);
    }
    
    /**
     * One listener is shared by the dialog, the text field and the table, so Enter and Escape work
     * wherever the focus is.
     */
    KeyAdapter keyListener = new KeyAdapter() {

        public void keyPressed(KeyEvent evt) {

            if (evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() != - 1) {

                // Keys are read through view row indices, so they follow the current filter and
                // sort.
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                
                primaryKeyList = new ArrayList();
                
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }

                setVisible(false);
            }
            else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {

                primaryKey = null;
                primaryKeyList = new ArrayList();
                setVisible(false);
            }
        }

        public void keyReleased(KeyEvent evt) {

            if (evt.getSource() instanceof JTextField) {

                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {

                    // hand navigation keys over to the table
                    try {
                
                        // Focus moves first so the replayed key lands on the table and moves its
                        // selection. If the Robot cannot be created, focus stays on the table
                        // without the move.
                        table.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    }
                    catch (Exception ex) {            
                    }
                }
                else {

                    // Any other key re-runs the filter on the current text, so the list narrows as
                    // the user types.
                    filter();
                }
            }
            else if (evt.getSource() instanceof JTable) {

                // A non-navigation key typed while the table has focus sends focus back to the
                // text field, so the next keystrokes go into the filter.
                if (evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_PAGE_UP && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN) {
                    textField.requestFocus();
                }
            }
        }
    };

    MouseAdapter mouseListener = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent evt) {

            // Gives the same result as Enter when a selected row is double-clicked.
            if (evt.getClickCount() == 2 && table.getSelectedRow() != -1) {

                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                
                primaryKeyList = new ArrayList();
                
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }
                
                setVisible(false);
            }
        }
    };
private javax.swing.JScrollPane jScrollPane1;
protected control.ResultSetTable table;
private javax.swing.JTextField textField;

    private void filter() {
    
        if (sorter == null) {
       
            sorter = new TableRowSorter(table.getModel());
        }
        
        // terms separated by '&' must all match, each in any column not marked EXCLUDE
        String[] text = textField.getText().split("&");
        List<RowFilter<Object, Object>> andFilters = new ArrayList();
        List<RowFilter<Object, Object>> orFilters = new ArrayList();
        
        // For example, 'pipe&2' keeps rows where some column contains 'pipe', case-insensitively,
        // and some column contains '2'. Pattern.quote makes characters such as '.' literal. An
        // empty field yields one empty term, which matches every row.
        for (int i = 0; i < text.length; i++) {
        
            for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                
                if (!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE"))
                orFilters.add(RowFilter.<Object, Object>regexFilter("(?i)" + Pattern.quote(text[i]), j));
            }
            
            andFilters.add(RowFilter.<Object, Object>orFilter(orFilters));
            
            // The same list is reused for the next term.
            orFilters.clear();
        }

        sorter.setRowFilter(RowFilter.<Object, Object>andFilter(andFilters));
        table.setRowSorter(sorter);

        // Selecting the top remaining row lets Enter pick it straight away.
        if (table.getRowCount() > 0) {
        
            table.setRowSelectionInterval(0, 0);
        }
    }
    
    /**
     * Must be called after construction, because the table holds no rows until then.
     */
    public void loadData() {

        if (bCache && baseForm != null && baseForm.getResultSet() != null) {

            try {

                // Moving to the first row and back leaves the cursor before it, so loading reads
                // from the start even after an earlier load used the set. This needs a scrollable
                // result set.
                baseForm.getResultSet().first();
                baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false);
            }
            catch (SQLException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
        else {

            boolean closeConnection = false;
            
            // A transaction is begun only when none is open, and only that one is rolled back
            // afterwards, so a caller's transaction is left alone.
            if (!entityManager.getTransaction().isActive()) {
                    
                entityManager.getTransaction().begin();
                closeConnection = true;
            }
            Connection conn = entityManager.unwrap(Connection.class);
            
            try {
                                       
                PreparedStatement stmt = conn.prepareStatement(query.toString());
                
                for (int i = 0; i < parameters.size(); i++) {
                    
                    // JDBC parameters are 1-based, hence i + 1.
                    stmt.setObject(i + 1, parameters.get(i));
                }
                
                // With caching on, the fresh result set is stored on the form for later loads to
                // reuse.
                if (bCache && baseForm != null) {

                    baseForm.setResultSet(stmt.executeQuery());
                    table.loadResultSet(baseForm.getResultSet(), false);
                }
                else {
                    
                    table.loadResultSet(stmt.executeQuery());
                }
            }
            catch (Exception ex) {
            
                // Errors are shown and loading goes on, so format and filter still run on whatever
                // the table holds.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }

            if (closeConnection) {

                entityManager.getTransaction().rollback();
            }
        }

        // format runs before filter, so subclass code works on the loaded rows before the text
        // filter is applied.
        format();
        filter();
    }

    /**
     * Hook for subclasses to set renderers, widths and the key column after each load. It does
     * nothing here.
     */
    protected void format() {
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new control.ResultSetTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(1000, 500));

        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        jScrollPane1.setViewportView(table);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 988, Short.MAX_VALUE)
                    .addComponent(textField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 988, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents
}
