package form.report;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.swing.JOptionPane;

/**
 * Base of the reports: native SQL read into a ResultSet, the filter field
 * applied to the table, and Copy.
 */
public class BaseReport extends BaseForm {

    /** Runs the query and returns its rows, read off before the transaction ends; null on error. */
    protected ResultSet getResultSet(String sql) {
        // Opened here and always rolled back in finally, whether the query succeeds or throws.
        baseEntityManager.getTransaction().begin();
        try {
            Connection connection = baseEntityManager.unwrap(Connection.class);
            // A CachedRowSet keeps the rows after the statement and transaction close; a plain
            // ResultSet closes with its statement.
            CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
            try (Statement statement = connection.createStatement()) {
                rowSet.populate(statement.executeQuery(sql));
            }
            return rowSet;
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            // Null after the message is shown; callers receive it as is.
            return null;
        } finally {
            baseEntityManager.getTransaction().rollback();
        }
    }

    /** Puts the rows the table shows on the clipboard, tab separated, under their headers. */
    protected void copyToClipboard() {
        StringBuilder text = new StringBuilder();
        for (int j = 0; j < baseTable.getColumnCount(); j++) {
            // Tab only before columns after the first, so no line starts with a stray tab.
            text.append(j == 0 ? "" : "\t").append(baseTable.getColumnName(j));
        }
        // Rows are read as the table shows them, so its current sort and filter carry into the
        // copy.
        for (int i = 0; i < baseTable.getRowCount(); i++) {
            text.append("\n");
            for (int j = 0; j < baseTable.getColumnCount(); j++) {
                Object value = baseTable.getValueAt(i, j);
                // Nulls copy as empty cells.
                text.append(j == 0 ? "" : "\t").append(value == null ? "" : value);
            }
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
    }
}
