package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import entity.Area;
import entity.Site;

import javax.swing.JSpinner;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class SiteMasterTest extends MasterTestCase {

    @Before
    public void setUp() throws Exception {
        open(SiteMaster.class, "Site", null);
    }

    @Test
    public void addsEditsAndDeletes() throws Exception {
        click("addButton");
        type("siteCodeField", "02", "siteNameField", "North");
        TestSupport.onEdt(() -> {
            ((BaseLookup) TestSupport.named(form, "areaCodeField")).setEntity(form.getBaseEntityManager().find(Area.class, "03"));
            JSpinner returnCopy = TestSupport.named(form, "returnCopyField");
            returnCopy.setValue(returnCopy.getNextValue());
        });
        click("saveButton");
        add("siteCodeField", "03", "siteNameField", "South");
        Site north = TestSupport.stored(Site.class, "02");
        assertEquals("03", north.getAreaCode().getAreaCode());
        assertEquals(1, north.getReturnCopy().shortValue());
        assertEquals(0, TestSupport.stored(Site.class, "03").getCounterCopy().shortValue());
        edit(2, "siteNameField", "South Yard");
        assertEquals("South Yard", TestSupport.stored(Site.class, "03").getSiteName());
        delete(1);
        assertNull(TestSupport.stored(Site.class, "02"));
    }

    @Test
    public void codeMustBeTwoCharacters() throws Exception {
        add("siteNameField", "North");
        type("siteCodeField", "002");
        click("saveButton");
        assertEquals("[Site Code is required., Code must be exactly two characters.]", TestSupport.messages.toString());
        click("cancelButton");
        assertNull(TestSupport.stored(Site.class, "002"));
    }
}
