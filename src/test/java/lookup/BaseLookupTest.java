package lookup;

import static org.junit.Assert.assertEquals;

import entity.Site;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Test;

import support.TestSupport;

public class BaseLookupTest {

    @Test
    public void siteLookupSetsTheEntityOfTheChosenKey() throws Exception {
        TestSupport.resetDatabase();
        BaseLookup lookup = new BaseLookup();
        JFrame frame = new JFrame();
        TestSupport.onEdt(() -> {
            lookup.setLookupType(BaseLookup.LookupType.Site);
            frame.add(lookup);
            frame.pack();
            frame.setVisible(true);
            ((JButton) lookup.getComponent(1)).doClick();
        });
        assertEquals("01", ((Site) lookup.getEntity()).getSiteCode());
        assertEquals(lookup.getEntity().toString(), lookup.getTextField().getText());
        TestSupport.onEdt(() -> frame.dispose());
    }
}
