/*
 * Turns a JDBC result set into a read-only Swing table. loadResultSet copies the column labels and
 * rows into vectors, turning BigDecimal cells into Double, and installs a new model.
 * getFilteredModel copies back out only the rows the table's sorter and filter currently show.
 * Both go through the private model, which reports each column's class from its first non-null
 * cell, so the table picks renderers by that type.
 */
package control;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A read-only table filled from a ResultSet: one column per column label, numbers as Double.
 */
public class ResultSetTable extends JTable {

    public void loadResultSet(ResultSet resultSet) {
        // Reads every row and then closes the result set.
        loadResultSet(resultSet, true);
    }

    public void loadResultSet(ResultSet resultSet, boolean close) {
        Vector<String> columns = new Vector<String>();
        Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
        try {
            ResultSetMetaData metaData = resultSet.getMetaData();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                columns.add(metaData.getColumnLabel(i));
            }
            while (resultSet.next()) {
                Vector<Object> row = new Vector<Object>();
                for (int i = 1; i <= columns.size(); i++) {
                    Object value = resultSet.getObject(i);
                    row.add(value instanceof BigDecimal ? ((BigDecimal) value).doubleValue() : value);
                }
                rows.add(row);
            }
            if (close) {
                resultSet.close();
            }
        } catch (SQLException ex) {
            // On a SQL error only the message is shown, and the rows read so far still become the
            // model below; no exception leaves the method.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        setModel(new ResultSetModel(rows, columns));
    }

    /** The rows the sorter and filter show, in view order. */
    public TableModel getFilteredModel() {
        Vector<String> columns = new Vector<String>();
        for (int i = 0; i < getModel().getColumnCount(); i++) {
            columns.add(getModel().getColumnName(i));
        }
        Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
        // getRowCount counts rows after filtering, and convertRowIndexToModel maps view row i back
        // to its model row, so the copy keeps the current sort.
        for (int i = 0; i < getRowCount(); i++) {
            Vector<Object> row = new Vector<Object>();
            for (int j = 0; j < columns.size(); j++) {
                row.add(getModel().getValueAt(convertRowIndexToModel(i), j));
            }
            rows.add(row);
        }
        return new ResultSetModel(rows, columns);
    }

    private static class ResultSetModel extends DefaultTableModel {

        ResultSetModel(Vector<Vector<Object>> rows, Vector<String> columns) {
            super(rows, columns);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // A column with no rows or only nulls reports Object; a column mixing types reports
            // the class of its first non-null value.
            for (int i = 0; i < getRowCount(); i++) {
                if (getValueAt(i, column) != null) {
                    return getValueAt(i, column).getClass();
                }
            }
            return Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }
}
