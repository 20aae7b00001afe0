/*
 * Base of the reports that run native SQL over a site and a date range. It builds the filter
 * controls and the result table, hands them to the base form, and reruns the report whenever the
 * site or a date changes. A subclass supplies getQuery, which puts filters(...) into each WHERE,
 * and format, which styles the columns. performFilter ties these together: it loads the rows,
 * formats them and then applies the filter field.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

/**
 * Base of the reports over a site and a period, laid out as Inventory: the
 * filters, a table filled by the report's native SQL, the filter field and Copy
 * (Print is shown by the reports that have one).
 */
public abstract class PeriodReport extends BaseReport {

    /**
     * Each report gets its own manager from the PU persistence unit, or null in the designer; it
     * is also given to the base form, whose getResultSet runs the queries.
     */
    protected EntityManager entityManager;
    /**
     * Holds the rows of the last query; subclasses set its column renderers by index in format.
     */
    protected ResultSetTable resultTable;
    /**
     * Site lookup; while no entity is chosen, no site condition is added to the queries.
     */
    protected BaseLookup siteCodeFilter;
    protected JDateChooser startDateField;
    /**
     * Subclasses may hide the beginning fields or relabel the end, as a report with only an as-of
     * date does.
     */
    protected JDateChooser endDateField;
    protected JLabel siteLabel;
    protected JLabel startLabel;
    protected JLabel endLabel;
    /**
     * Stays hidden unless a subclass shows it and adds its own listener.
     */
    protected JButton printButton;
    private JButton copyButton;
    private JButton filterButton;
    private JTextField filterField;
    private JScrollPane jScrollPane1;

    public PeriodReport() {
        // The components must exist before they are handed to the base form below, which would
        // otherwise receive nulls.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterField(filterField);

        PropertyChangeListener pcs = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // The lookup fires entity and the date choosers fire date when their value
                // changes; every other property change is ignored, so only a changed filter reruns
                // the query.
                if (evt.getPropertyName().equals("entity") || evt.getPropertyName().equals("date")) {
                    performFilter(null);
                }
            }
        };
        siteCodeFilter.addPropertyChangeListener(pcs);
        startDateField.addPropertyChangeListener(pcs);
        endDateField.addPropertyChangeListener(pcs);

        setFieldProperties(startDateField);
        setFieldProperties(endDateField);
    }

    private void initComponents() {
        // At design time no persistence unit is opened, so the form can be shown in a GUI
        // designer; at run time each report creates its own factory and manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        siteCodeFilter = new BaseLookup();
        startDateField = new JDateChooser();
        endDateField = new JDateChooser();
        siteLabel = new JLabel("Site:");
        startLabel = new JLabel("Beginning:");
        endLabel = new JLabel("End:");
        filterField = new JTextField();
        filterButton = new JButton("Filter");
        copyButton = new JButton("Copy");
        printButton = new JButton("Print");

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setCellSelectionEnabled(true);
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);
        siteCodeFilter.setInventory(true);
        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N
        startDateField.setName("startDateField"); // NOI18N
        endDateField.setName("endDateField"); // NOI18N
        filterField.setName("filterField"); // NOI18N
        filterButton.setMnemonic('F');
        filterButton.setName("filterButton"); // NOI18N
        copyButton.setName("copyButton"); // NOI18N
        // Copy puts the rows on the clipboard with their headers, in the table's current view
        // order after sorting and the filter field.
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyToClipboard();
            }
        });
        printButton.setName("printButton"); // NOI18N
        // Hidden here; ItemMovement is the report that turns it on.
        printButton.setVisible(false);

        // The labels sit right-aligned in a column beside the site lookup and date choosers. The
        // filter field, Print and Copy share the top row, and the table takes the remaining
        // height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1150, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(siteLabel)
                            .addComponent(startLabel)
                            .addComponent(endLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(siteCodeFilter, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
                            .addComponent(startDateField, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
                            .addComponent(endDateField, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE))
                        .addGap(45, 45, 45)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(printButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(siteLabel)
                    .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(startLabel)
                    .addComponent(startDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(endLabel)
                    .addComponent(endDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }

    /** The report's SQL for the filters chosen. */
    protected abstract String getQuery();

    /** Renderers and widths of the columns just loaded. */
    protected abstract void format();

    @Override
    protected void performFilter(ActionEvent evt) {
        // format must run after each load, because the renderers it sets belong to the columns
        // just loaded. getResultSet wraps the read in a transaction that it rolls back, and
        // returns null on a SQL error.
        resultTable.loadResultSet(getResultSet(getQuery()));
        format();
        // The base sorter is cleared before the base filter applies the filter field's text to the
        // rows just loaded.
        baseSorter = null;
        super.performFilter(evt);
    }

    /** The site chosen, or null for all. */
    protected String getSiteCode() {
        return siteCodeFilter.getEntity() == null ? null : ((Site) siteCodeFilter.getEntity()).getSiteCode();
    }

    /** " AND ..." conditions keeping the rows whose date lies in the period and whose site is the one chosen. */
    protected String filters(String dateColumn, String siteColumn) {
        // Dates are written as yyyy-MM-dd and compared with DATE(column), so times are cut off and
        // both ends count as inclusive whole days. Each part starts with AND, so the caller's
        // WHERE must already hold a condition; with nothing chosen the result is empty. For
        // example, a beginning date and site S1 give AND DATE(col) >= 'yyyy-MM-dd' AND site =
        // 'S1'.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();
        if (startDateField.getDate() != null) {
            sb.append(" AND DATE(").append(dateColumn).append(") >= '").append(sdf.format(startDateField.getDate())).append("' ");
        }
        if (endDateField.getDate() != null) {
            sb.append(" AND DATE(").append(dateColumn).append(") <= '").append(sdf.format(endDateField.getDate())).append("' ");
        }
        if (getSiteCode() != null) {
            sb.append(" AND ").append(siteColumn).append(" = '").append(getSiteCode()).append("' ");
        }
        return sb.toString();
    }
}
