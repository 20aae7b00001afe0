package support;

import common.LoginInfo;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import entity.User;
import lookup.LookupDialog;

/**
 * Shared by the tests: a fresh database from db/schema.sql, a logged-in user,
 * and a watcher that answers the program's dialogs as a user would.
 */
public class TestSupport {

    /** The messages of the option panes shown, in order (not of those that ask for input). */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /** The option the next option panes are answered with (0 = OK / Yes). */
    public static volatile int answer = 0;
    /** What is typed into the fields of the next option panes that ask for input, one array a pane. */
    public static final java.util.Queue<String[]> inputs = new java.util.concurrent.ConcurrentLinkedQueue<String[]>();
    /** The row picked in the next lookup dialogs. */
    public static volatile int lookupRow = 0;

    public static final EntityManagerFactory factory = Persistence.createEntityManagerFactory("PU");

    static {
        // Polls every 100 ms and answers showing dialogs on the event thread. A modal dialog keeps
        // dispatching events, so the answer runs while the code that showed it is still blocked.
        Thread watcher = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof Dialog && window.isShowing()) {
                        // A dialog may be queued several times before it closes, so answer
                        // rechecks its state each time.
                        SwingUtilities.invokeLater(() -> answer(window));
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM alive after the tests end.
        watcher.setDaemon(true);
        watcher.start();
    }

    private static void answer(Window window) {
        if (!window.isShowing()) {
            return;
        }
        if (window instanceof LookupDialog) {
            JTable table = find(window, JTable.class);
            // With fewer rows than lookupRow, nothing is picked and the dialog is only hidden.
            if (table.getRowCount() > lookupRow) {
                table.setRowSelectionInterval(lookupRow, lookupRow); // the dialog takes the selected row
                java.awt.Rectangle cell = table.getCellRect(lookupRow, 0, true);
                // A press with click count 2 inside the row's first cell, as a double-click sends.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 1, cell.y + 1, 2, false));
            }
            window.setVisible(false);
            return;
        }
        JOptionPane pane = find(window, JOptionPane.class);
        // UNINITIALIZED_VALUE means the pane is unanswered, so a pane queued twice is answered and
        // recorded once.
        if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
            // An Object[] message is taken as an input pane. Its text fields are filled in order
            // from the next inputs array, which needs a string for each field.
            if (!(pane.getMessage() instanceof Object[])) {
                messages.add(String.valueOf(pane.getMessage()));
            } else if (!inputs.isEmpty()) {
                java.util.Iterator<String> input = java.util.Arrays.asList(inputs.poll()).iterator();
                for (Object field : (Object[]) pane.getMessage()) {
                    if (field instanceof javax.swing.text.JTextComponent) {
                        ((javax.swing.text.JTextComponent) field).setText(input.next());
                    }
                }
            }
            // Setting the value closes a pane shown by JOptionPane's show methods.
            pane.setValue(answer);
        }
    }

    /** The component of the given name inside the container. */
    public static <T> T named(java.awt.Container container, String name) {
        // Depth first, and the first match wins. The cast is unchecked, so a wrong type fails
        // where the caller uses the result.
        for (java.awt.Component component : container.getComponents()) {
            if (name.equals(component.getName())) {
                return (T) component;
            }
            if (component instanceof java.awt.Container) {
                T found = named((java.awt.Container) component, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of the type inside the container. */
    public static <T> T find(java.awt.Container container, Class<T> type) {
        for (java.awt.Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof java.awt.Container) {
                T found = find((java.awt.Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drops every table of the test database and loads db/schema.sql. */
    public static void resetDatabase() throws Exception {
        EntityManager entityManager = factory.createEntityManager();
        entityManager.getTransaction().begin();
        Connection connection = entityManager.unwrap(Connection.class);
        String database = connection.getCatalog();
        // Every table is dropped below, so only a catalog whose name ends in _test is accepted.
        if (!database.endsWith("_test")) {
            throw new IllegalStateException("The tests recreate their database: run them with -Ddb.name=northwind_test, not on " + database);
        }
        try (Statement statement = connection.createStatement()) {
            List<String> tables = new ArrayList<String>();
            // Names are collected first because running DROP on the same Statement would close
            // this ResultSet.
            try (java.sql.ResultSet resultSet = statement.executeQuery("SHOW TABLES")) {
                while (resultSet.next()) {
                    tables.add(resultSet.getString(1));
                }
            }
            for (String table : tables) {
                statement.execute("DROP TABLE `" + table + "`");
            }
            String schema = new String(Files.readAllBytes(Paths.get("src/main/resources/db/schema.sql")), StandardCharsets.UTF_8);
            // Statements split where a semicolon ends a line, so no line inside a statement may
            // end with one.
            for (String sql : schema.split(";\\s*\n")) {
                if (!sql.trim().isEmpty()) {
                    statement.execute(sql);
                }
            }
        }
        entityManager.getTransaction().commit();
        entityManager.close();
        // Without this, cached entities from before the reset could be returned.
        factory.getCache().evictAll();
        messages.clear();
        inputs.clear();
        answer = 0;
        lookupRow = 0;
    }

    /** Runs the SQL statements in a transaction of their own. */
    public static void execute(String... sqls) {
        EntityManager entityManager = factory.createEntityManager();
        entityManager.getTransaction().begin();
        for (String sql : sqls) {
            entityManager.createNativeQuery(sql).executeUpdate();
        }
        entityManager.getTransaction().commit();
    }

    /** Clicks the named button of the window as a user would. */
    public static void click(java.awt.Container window, String buttonName) throws Exception {
        onEdt(() -> ((javax.swing.AbstractButton) named(window, buttonName)).doClick());
    }

    /** The record as the database holds it now. */
    public static <T> T stored(Class<T> type, Object key) {
        // A new entity manager holds no entity loaded earlier by the code under test.
        return factory.createEntityManager().find(type, key);
    }

    /** Logs the user in as MainMDI does. */
    public static void login(String userCode) {
        EntityManager entityManager = factory.createEntityManager();
        LoginInfo.setUser(entityManager.find(User.class, userCode), entityManager);
    }

    /** Runs the action on the event thread and waits for it, as a user's click. */
    public static void onEdt(Runnable action) throws Exception {
        // invokeAndWait cannot be called from the event thread itself.
        SwingUtilities.invokeAndWait(action);
    }
}
