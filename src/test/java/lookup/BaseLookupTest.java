/*
 * Puts a BaseLookup in a bare frame and clicks its button; the lookup that opens picks the first
 * row. The tests check which site entity and text the lookup ends with, including one filtered by
 * an area code that contains a quote.
 */
package lookup;

import static org.junit.Assert.assertEquals;

import entity.Site;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Test;

import support.TestSupport;

public class BaseLookupTest {

    /** The lookup of the type and filter after a click on its button in a plain frame (the watcher picks the first row). */
    private static BaseLookup chosen(BaseLookup.LookupType lookupType, String filter) throws Exception {
        BaseLookup lookup = new BaseLookup();
        JFrame frame = new JFrame();
        TestSupport.onEdt(() -> {
            lookup.setLookupType(lookupType);
            lookup.setFilter(filter);
            frame.add(lookup);
            frame.pack();
            frame.setVisible(true);
            ((JButton) lookup.getComponent(1)).doClick();
        });
        // The frame is disposed in a separate EDT call, after the click has run.
        TestSupport.onEdt(() -> frame.dispose());
        return lookup;
    }

    @Test
    public void siteLookupSetsTheEntityOfTheChosenKey() throws Exception {
        TestSupport.resetDatabase();
        BaseLookup lookup = chosen(BaseLookup.LookupType.Site, null);
        assertEquals("01", ((Site) lookup.getEntity()).getSiteCode());
        // The text field shows the chosen entity's toString.
        assertEquals(lookup.getEntity().toString(), lookup.getTextField().getText());
    }

    @Test
    public void siteLookupOfAnAreaWhoseCodeHasAQuoteListsItsSites() throws Exception {
        TestSupport.resetDatabase();
        // The doubled quotes in the SQL store the area code O'H.
        TestSupport.execute("INSERT INTO area (AreaCode, AreaName) VALUES ('O''H', 'O''Hara')",
                "INSERT INTO site (SiteCode, SiteName, AreaCode) VALUES ('02', 'O''Hara Branch', 'O''H')");
        assertEquals("02", ((Site) chosen(BaseLookup.LookupType.Site, "O'H").getEntity()).getSiteCode());
        // No message at all may be shown, so a failed query reported as a message fails the test.
        assertEquals(List.of(), TestSupport.messages);
    }
}
