/*
 * Builds a per-item stock report in a Swing window. For each item with Status 'A' it shows a
 * beginning quantity, the quantities in and out over an optional date range, an ending quantity
 * and, for users with the "Item - View Cost" right, average received prices and the selling price.
 * The constructor hands the table, entity manager, filter button and filter field to BaseReport,
 * then listens to the group lookup and both date choosers. Every reload runs performFilter, which
 * calls loadData and then the inherited filter step. loadData rebuilds one native SQL query from
 * the current site, group, dates and radio choice, loads it into the table, then fills the End and
 * price columns in Java. Buttons copy the table, print it, or open a stock card for the selected
 * row.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import control.ResultSetTable;

import entity.BaseEntity;
import entity.Itemgroup;
import entity.Receiving;
import entity.Site;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;
import lookup.StockCardDialog;

import renderer.BelowMinimumRenderer;

import report.ReportLoader;

/**
 * Relies on inherited members that are not declared here: getResultSet, copyToClipboard,
 * setFieldProperties, quantityRenderer, amountRenderer, dateFormat, baseSorter and the setBase...
 * registration methods.
 */
public class Inventory07072022 extends BaseReport {

    /**
     * Holds -1 until the first load; loadData then sets it to 13, the number of columns the query
     * returns (Group through Latest).
     */
    int totalColIndex = -1;
    /**
     * allField and belowMinimumField share buttonGroup and allField starts selected, so one of the
     * two is always on; choosing either one reloads the report.
     */
    private JRadioButton allField;
    private JRadioButton belowMinimumField;
    private ButtonGroup buttonGroup;
    private JButton copyButton;
    /**
     * End date. In and Out include movements on this day. When it is null, In and Out have no
     * upper bound and the cost query uses the current date instead.
     */
    private JDateChooser endDateField;
    /**
     * One EntityManager per window, null at design time. It runs the cost queries in loadData, is
     * passed to StockCardDialog and is registered with BaseReport.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JTextField filterField;
    /**
     * Optional group filter; while it holds an Itemgroup, the WHERE clause keeps only that group's
     * items.
     */
    private BaseLookup itemGroupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JButton printButton;
    private ResultSetTable resultTable;
    /**
     * Optional site. When set, every quantity subquery is limited to that site and transfers to or
     * from it are counted. It has no property listener, so a new site takes effect on the next
     * reload from another source.
     */
    private BaseLookup siteCodeFilter;
    /**
     * Start date. Beg sums movements strictly before it, and In and Out start on it. When it is
     * null, Beg is 0 and no beginning price is computed.
     */
    private JDateChooser startDateField;
    private JButton viewStockCardButton;

    public Inventory07072022() {
        // initComponents must run first, because it creates every component that the following
        // calls register or configure.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterField(filterField);

        // Reloads on the "entity" property, fired by the lookups, or the "date" property, fired by
        // the date choosers; any other property change is ignored. performFilter receives a null
        // event on this path.
        PropertyChangeListener pcs = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("entity") || evt.getPropertyName().equals("date")) {
                    performFilter(null);
                }
            }
        };
        // Only these three sources trigger an automatic reload; the radio buttons reload through
        // their own action listeners.
        itemGroupCodeField.addPropertyChangeListener(pcs);
        startDateField.addPropertyChangeListener(pcs);
        endDateField.addPropertyChangeListener(pcs);

        setFieldProperties(startDateField);
        setFieldProperties(endDateField);
        // The window starts with no site selected, so quantities cover all sites until one is
        // picked.
        siteCodeFilter.setEntity(null);
    }

    private void initComponents() {

        // Beans.isDesignTime() lets a GUI builder instantiate the form without opening a
        // persistence unit. At run time a factory for unit "PU" is built and one EntityManager is
        // taken from it.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        buttonGroup = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();
        filterButton = new javax.swing.JButton();
        viewStockCardButton = new javax.swing.JButton();
        itemGroupCodeField = new lookup.BaseLookup();
        jLabel3 = new javax.swing.JLabel();
        allField = new javax.swing.JRadioButton();
        belowMinimumField = new javax.swing.JRadioButton();
        startDateField = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        endDateField = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        siteCodeFilter = new BaseLookup();
        jLabel4 = new javax.swing.JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The empty model only gives the table something to hold until loadResultSet supplies the
        // real columns. With auto-created row sorting, the view order can differ from the model
        // order.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{

                }));
        resultTable.setCellSelectionEnabled(true);
        resultTable.setName("resultTable"); // NOI18N
        // A double click runs the same handler as the View Stock Card button.
        resultTable.addMouseListener(new java.awt.event.MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        resultTableMouseClicked(evt);
                    }
                });
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        copyButtonActionPerformed(evt);
                    }
                });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        printButtonActionPerformed(evt);
                    }
                });

        filterField.setName("filterField"); // NOI18N

        // No action listener is attached here; the button is handed to BaseReport through
        // setBaseFilterButton in the constructor.
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        viewStockCardButtonActionPerformed(evt);
                    }
                });

        // The group lookup is typed as Itemgroup, which matches the cast to Itemgroup in loadData.
        itemGroupCodeField.setLookupType(lookup.BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        jLabel3.setText("Group:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Grouping the two radio buttons keeps them exclusive. "All" is preselected, so the first
        // query carries no below-minimum condition.
        buttonGroup.add(allField);
        allField.setSelected(true);
        allField.setText("All");
        allField.setName("allField"); // NOI18N
        allField.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        allFieldActionPerformed(evt);
                    }
                });

        buttonGroup.add(belowMinimumField);
        belowMinimumField.setText("Below Minimum");
        belowMinimumField.setName("belowMinimumField"); // NOI18N
        belowMinimumField.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        belowMinimumFieldActionPerformed(evt);
                    }
                });

        // The choosers display dates with the inherited dateFormat; the SQL uses its own
        // yyyy-MM-dd formatter, so the two formats are independent.
        startDateField.setDateFormatString(dateFormat);
        startDateField.setName("startDateField"); // NOI18N

        jLabel1.setText("Beginning:");
        jLabel1.setName("jLabel1"); // NOI18N

        endDateField.setDateFormatString(dateFormat);
        endDateField.setName("endDateField"); // NOI18N

        jLabel2.setText("End:");
        jLabel2.setName("jLabel2"); // NOI18N

        siteCodeFilter.setInventory(true);
        // The site lookup is typed as Site, which matches the casts to Site in loadData and in the
        // stock card handler.
        siteCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        jLabel4.setText("Site:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Horizontally, a column of trailing-aligned labels sits next to a column of the group,
        // site and date fields. A third column has the radio buttons with Copy and Print pushed to
        // the right on top, and the filter box and Filter button below. The table spans the full
        // width, and View Stock Card sits under it at the left.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(startDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
                            .addComponent(endDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(siteCodeFilter, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE))
                        .addGap(45, 45, 45)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(allField)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(belowMinimumField)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 457, Short.MAX_VALUE)
                                .addComponent(copyButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(filterField)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterButton))))
                    .addComponent(viewStockCardButton))
                .addContainerGap())
        );
        // Vertically, the first row pairs the radio and button row with the group lookup. The
        // second pairs the site lookup with the filter row. The two date rows follow, then the
        // table, which takes any extra height, then the stock card button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(copyButton)
                        .addComponent(printButton)
                        .addComponent(allField)
                        .addComponent(belowMinimumField))
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(filterButton)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(startDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(endDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(viewStockCardButton)
                .addContainerGap())
        );

        // Each label is linked to its field's height so the label rows line up with the taller
        // lookup and chooser components.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{itemGroupCodeField, jLabel3});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel1, startDateField});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{endDateField, jLabel2});

        pack();
    }

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        copyToClipboard();
    }

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Passes the dates exactly as shown, so either may be null, together with the model
            // from getFilteredModel. Any exception is reduced to its message in a dialog, and the
            // window stays open.
            ReportLoader.showInventoryReport(startDateField.getDate(), endDateField.getDate(), resultTable.getFilteredModel());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private void viewStockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Does nothing when no row is selected.
        if (resultTable.getSelectedRow() != -1) {
            // Column 1 is the query's 'Code' column. getValueAt takes view indices, the same kind
            // that getSelectedRow returns, so this works with a sorted table.
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 1).toString();
            // Stays null when no site is chosen, which is the same state the report itself runs
            // in.
            String siteCode = null;
            if (siteCodeFilter.getEntity() != null) {
                siteCode = ((Site) siteCodeFilter.getEntity()).getSiteCode();
            }
            StockCardDialog dialog = new StockCardDialog(this, siteCode, itemCode, entityManager);
            java.awt.Point p = viewStockCardButton.getLocationOnScreen();
            // Moves the dialog so its bottom edge is 5 pixels above the button. For example, a
            // button at screen y = 600 and a dialog 300 high give y = 600 - 300 - 5 = 295.
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // The data is loaded before setVisible, so the dialog opens already filled.
            dialog.loadData();
            dialog.setVisible(true);
        }
    }

    private void resultTableMouseClicked(MouseEvent evt) {
        // Only a double click acts. The handler never reads its event, so passing null is
        // harmless.
        if (evt.getClickCount() == 2) {
            viewStockCardButtonActionPerformed(null);
        }
    }

    private void allFieldActionPerformed(ActionEvent evt) {
        // Switching between All and Below Minimum needs a fresh query, because the below-minimum
        // test is part of the SQL WHERE clause, not a table filter.
        performFilter(evt);
    }

    private void belowMinimumFieldActionPerformed(ActionEvent evt) {
        performFilter(evt);
    }

    /**
     * Every reload path ends here: the property listener, the two radio buttons, and any inherited
     * caller. loadData replaces the rows first, so the inherited filter step runs against the new
     * data.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        loadData();
        super.performFilter(evt);
    }

    /**
     * Works in two stages. The SQL returns Group, Code, Description, Specs, Beg, In, Out, End,
     * Unit, Minimum, Beg Price, End Price and Latest at indices 0 to 12, with End and both price
     * columns null. A Java pass then fills End, rewrites Beg and computes the prices. Every
     * numeric index below depends on this select order.
     */
    @SuppressWarnings("unchecked")
    private void loadData() {

        // Each date is sent as yyyy-MM-dd text and compared with DATE(...) of the stored value, so
        // the time of day never affects which side of a boundary a movement falls on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        StringBuilder sb = new StringBuilder();
        sb.append("  SELECT ItemGroupDesc 'Group' ");
        sb.append("        ,ItemCode 'Code' ");
        sb.append("        ,ItemDesc 'Description' ");
        // Strips leading zeros from the specs text. For example, "05 x (08)" becomes "05 x (8)"
        // after the '(0' replace, then "5 x (8)" after the leading trim. The ORDER BY still uses
        // the raw ItemSpecs.
        sb.append("        ,TRIM(LEADING '0' FROM REPLACE(REPLACE(ItemSpecs, ' 0', ' '), '(0', '(')) 'Specs' ");
        // With no start date nothing lies before the range, so Beg is the literal 0. Its numeric
        // type may differ from the other quantity columns, which is why the row loop reads column
        // 4 through Number.
        if (startDateField.getDate() == null) {
            sb.append("        ,0 AS 'Beg' ");
        } else {
            // Beg is the sum, before the start date, of receipts with Status 'A', plus site
            // transfers in, minus site transfers out, plus returns with Status 'A', minus
            // releases. For example, 20 + 3 - 1 + 2 - 7 = 17. Each term is wrapped in IFNULL, so
            // an item with no movements gets 0 instead of NULL.
            sb.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND receivingsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append("AND receivingsummary.Status = 'A' AND DATE(ActualReceivedDate) < '" + sdf.format(startDateField.getDate()) + "'), 0) ");
            if (siteCodeFilter.getEntity() != null) {
                // Transfers whose SiteCode2 is the chosen site are added, and those whose
                // SiteCode1 is that site are subtracted. With no site chosen, both terms are left
                // out of every column.
                sb.append(" +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode2 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' AND DATE(TransferDate) < '" + sdf.format(startDateField.getDate()) + "'), 0)");
                sb.append(" -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode1 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' AND DATE(TransferDate) < '" + sdf.format(startDateField.getDate()) + "'), 0)");
            }
            sb.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalreturn.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append("AND withdrawalreturn.Status = 'A' AND DATE(ReturnDate) < '" + sdf.format(startDateField.getDate()) + "'), 0) ");
            sb.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            // The CASE keeps a withdrawal row of TypeCode 'ADJ' only when its Status is 'A'. Rows
            // of any other type count whatever their Status, and the same test is repeated in
            // every Out sum.
            sb.append("AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) AND DATE(DeliveryDate) < '" + sdf.format(startDateField.getDate()) + "'), 0) 'Beg' ");
        }
        // Start only: In and Out run from the start date with no upper bound. Beg uses < on the
        // same DATE expressions and In and Out use >=, so each movement counts once, in either Beg
        // or In/Out.
        if (startDateField.getDate() != null && endDateField.getDate() == null) {
            sb.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND receivingsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append("AND receivingsummary.Status = 'A' AND DATE(ActualReceivedDate) >= '" + sdf.format(startDateField.getDate()) + "'), 0) ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode2 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' AND DATE(TransferDate) >= '" + sdf.format(startDateField.getDate()) + "'), 0)");
            }
            sb.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalreturn.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append("AND withdrawalreturn.Status = 'A' AND DATE(ReturnDate) >= '" + sdf.format(startDateField.getDate()) + "'), 0) 'In' ");

            // Out is the released quantity and, when a site is set, transfers whose SiteCode1 is
            // that site. The two branches below differ only in appending that transfer term before
            // the 'Out' alias.
            sb.append("        ,IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) AND DATE(DeliveryDate) >= '" + sdf.format(startDateField.getDate()) + "'), 0) ");
                sb.append(" +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode1 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' AND DATE(TransferDate) >= '" + sdf.format(startDateField.getDate()) + "'), 0) 'Out' ");
            } else {
                sb.append(" AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) AND DATE(DeliveryDate) >= '" + sdf.format(startDateField.getDate()) + "'), 0) 'Out' ");
            }
            // End is a placeholder column filled after loading; the query never computes it.
            sb.append("        ,null 'End' ");

        } else if (startDateField.getDate() == null && endDateField.getDate() != null) {
            sb.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND receivingsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append(" AND receivingsummary.Status = 'A' AND DATE(ActualReceivedDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0) ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode2 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' AND DATE(TransferDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0)");
            }
            sb.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalreturn.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append("AND withdrawalreturn.Status = 'A' AND DATE(ReturnDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0) 'In' ");

            sb.append("        ,IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) AND DATE(DeliveryDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0) ");
                sb.append(" +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode1 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' AND DATE(TransferDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0) 'Out' ");
            } else {
                sb.append(" AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) AND DATE(DeliveryDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0) 'Out' ");
            }
            sb.append("        ,null 'End' ");
        } else if (startDateField.getDate() != null && endDateField.getDate() != null) {

            sb.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND receivingsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append("AND receivingsummary.Status = 'A' AND DATE(ActualReceivedDate) >= '"
                    + sdf.format(startDateField.getDate()) + "' AND DATE(ActualReceivedDate) <= '"
                    + sdf.format(endDateField.getDate()) + "'), 0) ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode2 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' AND DATE(TransferDate) >= '" + sdf.format(startDateField.getDate())
                        + "' AND DATE(TransferDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0)");
            }
            sb.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode ");

            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalreturn.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append("AND withdrawalreturn.Status = 'A' AND DATE(ReturnDate) >= '" + sdf.format(startDateField.getDate())
                    + "' AND DATE(ReturnDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0) 'In' ");

            sb.append("        ,IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) AND DATE(DeliveryDate) >= '"
                        + sdf.format(startDateField.getDate()) + "' AND DATE(DeliveryDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0)  ");
                sb.append(" +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode1 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' AND DATE(TransferDate) >= '" + sdf.format(startDateField.getDate())
                        + "' AND DATE(TransferDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0) 'Out' ");
            } else {
                sb.append(" AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) AND DATE(DeliveryDate) >= '"
                        + sdf.format(startDateField.getDate()) + "' AND DATE(DeliveryDate) <= '" + sdf.format(endDateField.getDate()) + "'), 0) 'Out' ");
            }
            sb.append("        ,null 'End' ");
        } else {
            sb.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND receivingsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append(" AND receivingsummary.Status = 'A'), 0) ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode2 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ), 0)");
            }
            sb.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalreturn.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append("AND withdrawalreturn.Status = 'A' ), 0) 'In' ");

            sb.append("        ,IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) ), 0) ");
                sb.append(" +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode1 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ), 0) 'Out' ");
            } else {
                sb.append(" AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) ), 0) 'Out' ");
            }
            sb.append("  ,null 'End' ");
        }
        sb.append("        ,BuyUnit 'Unit' ");
        sb.append("        ,Minimum 'Minimum' ");
        sb.append("        ,NULL AS 'Beg Price' ");
        sb.append("        ,NULL AS 'End Price' ");
        // Without the cost right, Latest is a NULL column, so the column count and every index
        // stay the same for all users.
        if (LoginInfo.hasRights("Item - View Cost")) {
            sb.append("        ,SellingPrice 'Latest' ");
        } else {
            sb.append("        ,NULL AS 'Latest' ");
        }
        // The site join uses no item column. Each item is repeated once per site row with SiteCode
        // '01' and Inventory = 1, and no rows come back when there is no such site row.
        sb.append("    FROM item ");
        sb.append("    JOIN itemgroup ");
        sb.append("      ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        sb.append("    JOIN site ");
        sb.append("      ON SiteCode = '01' ");
        sb.append("     AND Inventory = 1 ");
        sb.append("   WHERE item.Status = 'A' ");
        // The group code is inserted as a quoted literal, so this filter is applied in the
        // database, not through the filter text box.
        if (itemGroupCodeField.getEntity() != null) {
            sb.append(" AND itemgroup.ItemGroupCode = '" + ((Itemgroup) itemGroupCodeField.getEntity()).getItemGroupCode() + "' ");
        }
        // The below-minimum test always uses all-time totals and ignores both dates. For example,
        // receipts 12, returns 1 and releases 5 give 8, so an item with Minimum 10 is kept because
        // 10 > 8.
        if (belowMinimumField.isSelected()) {
            sb.append(" AND     Minimum > ");
            sb.append("        (IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode ");

            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND receivingsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append("AND receivingsummary.Status = 'A' ), 0) ");
            sb.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalreturn.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            sb.append("AND withdrawalreturn.Status = 'A' ), 0) ");
            sb.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode  ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" AND withdrawalsummary.siteCode ='" + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ");
            }
            // This parenthesis closes the balance without transfers. When a site is set, the
            // transfer terms appended after it still join the right-hand side of the comparison,
            // because + and - bind tighter than >.
            sb.append("AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) ), 0) ) ");
            if (siteCodeFilter.getEntity() != null) {
                sb.append(" +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode2 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ), 0) -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode1 = '"
                        + ((Site) siteCodeFilter.getEntity()).getSiteCode() + "' ), 0) ");
            }
        }
        // Sorts by Group, then Description (select positions 1 and 3), then by the raw ItemSpecs
        // text.
        sb.append("ORDER BY 1, 3, ItemSpecs ");

        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Beg, In and Minimum (columns 4, 5 and 9) use quantityRenderer.
        resultTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
        if (LoginInfo.hasRights("Item - View Cost")) {
            // Beg Price, End Price and Latest (columns 10, 11 and 12) use amountRenderer, but only
            // for users with the cost right.
            resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
            resultTable.getColumnModel().getColumn(11).setCellRenderer(amountRenderer);
            resultTable.getColumnModel().getColumn(12).setCellRenderer(amountRenderer);

        }
        for (int i = 0; i < resultTable.getColumnCount(); i++) {
            // JTable uses a class-based default renderer only for columns without a renderer of
            // their own. BelowMinimumRenderer therefore draws the remaining columns, such as Out
            // and End, plus 10 to 12 when the cost right is missing. Columns that share a class
            // share the last renderer set for it.
            resultTable.setDefaultRenderer(resultTable.getColumnClass(i), new BelowMinimumRenderer());
        }
        // Widens Group, Description and Specs, the three text columns most likely to hold long
        // values.
        resultTable.getColumnModel().getColumn(0).setPreferredWidth(200);
        resultTable.getColumnModel().getColumn(2).setPreferredWidth(250);
        resultTable.getColumnModel().getColumn(3).setPreferredWidth(400);

        // 13 equals the number of columns the query returns. baseSorter is reset to null after the
        // new result set is loaded.
        totalColIndex = 13;
        baseSorter = null;

        int i, j, k;
        List<Receiving> endReceivingList = null;
        List<Receiving> begReceivingList = null;
        double quantity, original, temp, begOriginal, begQuantity, amount, begAmount;
        // Cost data is loaded only for users with the cost right. Otherwise both lists stay null,
        // and the row loop checks the same right before reading them.
        if (LoginInfo.hasRights("Item - View Cost")) {
            // Loads every Receiving line whose header has status 'A' and was received on or before
            // the end date, or the current date when none is set, ordered by receivingID
            // descending. JOIN FETCH loads each line's item in the same query, so the
            // getItemCode() calls below need no further database access.
            Query query = entityManager.createQuery("SELECT r FROM Receiving r JOIN FETCH r.itemCode JOIN r.receivingNo rr WHERE rr.status = 'A' AND CAST(rr.actualReceivedDate AS date) <= :date "
                    + "ORDER BY r.receivingID DESC")
                    .setParameter("date", endDateField.getDate() == null ? new Date() : endDateField.getDate(), TemporalType.DATE);
            endReceivingList = query.getResultList();
            // Beginning prices need a start date; receipts strictly before it are loaded into a
            // separate list for the Beg Price column.
            if (startDateField.getDate() != null) {
                Query begquery = entityManager.createQuery("SELECT r FROM Receiving r JOIN FETCH r.itemCode JOIN r.receivingNo rr WHERE rr.status = 'A' AND CAST(rr.actualReceivedDate AS date) < :date "
                        + "ORDER BY r.receivingID DESC")
                        .setParameter("date", startDateField.getDate(), TemporalType.DATE);
                begReceivingList = begquery.getResultList();
            }
        }
        for (i = 0; i < resultTable.getRowCount(); i++) {
            // End = Beg + In - Out. Beg is read through Number because the literal 0 from the
            // query may not be a Double.
            resultTable.setValueAt(((Number) resultTable.getValueAt(i, 4)).doubleValue() + (Double) resultTable.getValueAt(i, 5) - (Double) resultTable.getValueAt(i, 6), i, 7);
            // Recomputes Beg as End + Out - In and writes it back as a Double, so the Double cast
            // for begOriginal always succeeds. For example, Beg 0, In 5.0 and Out 2.0 give End 3.0
            // and then Beg 3.0 + 2.0 - 5.0 = 0.0.
            temp = (Double) resultTable.getValueAt(i, 7) + (Double) resultTable.getValueAt(i, 6) - (Double) resultTable.getValueAt(i, 5);
            resultTable.setValueAt(temp, i, 4);
            if (LoginInfo.hasRights("Item - View Cost")) {
                if (startDateField.getDate() != null) {
                    begQuantity = 0;
                    begOriginal = (Double) resultTable.getValueAt(i, 4);
                    begAmount = 0;
                    // Totals the amount and received quantity of every earlier receipt line for
                    // this row's item code, so the ratio is a quantity-weighted average price. For
                    // example, amounts 100 and 60 for quantities 10 and 5 give 160 / 15 =
                    // 10.666..., which is stored without rounding.
                    for (j = begReceivingList.size() - 1; j >= 0; j--) {
                        if (begReceivingList.get(j).getItemCode().getItemCode().equals(resultTable.getValueAt(i, 1))) {
                            begAmount += begReceivingList.get(j).getAmount();
                            begQuantity += begReceivingList.get(j).getReceivedQuantity();
                        }
                    }
                    // A beginning quantity of zero leaves Beg Price empty instead of showing an
                    // average.
                    if (begOriginal != 0) {
                        resultTable.setValueAt(begAmount / begQuantity, i, 10);
                    } else {
                        resultTable.setValueAt(null, i, 10);
                    }
                }
                quantity = 0;
                original = (Double) resultTable.getValueAt(i, 7);
                amount = 0;
                // Each row scans the whole end list, so the work grows with the row count times
                // the number of receipt lines.
                for (k = endReceivingList.size() - 1; k >= 0; k--) {
                    if (endReceivingList.get(k).getItemCode().getItemCode().equals(resultTable.getValueAt(i, 1))) {
                        amount += endReceivingList.get(k).getAmount();
                        quantity += endReceivingList.get(k).getReceivedQuantity();
                    }
                }
                if (original != 0) {
                    // The end average covers receipts from the beginning up to the end date, not
                    // only those inside the range, and is passed through BaseEntity.round2 before
                    // display.
                    resultTable.setValueAt(BaseEntity.round2(amount / quantity), i, 11);
                } else {
                    resultTable.setValueAt(null, i, 11);
                }
            }
        }
        // Writes the final SQL text to standard output after the table has been filled.
        System.out.println(sb.toString());
    }
}
