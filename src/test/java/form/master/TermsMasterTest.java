package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import entity.Terms;

import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class TermsMasterTest extends MasterTestCase {

    @Before
    public void setUp() throws Exception {
        open(TermsMaster.class, "Terms", null);
    }

    @Test
    public void addsEditsAndDeletes() throws Exception {
        add("termsCodeField", "NET30", "termsDescField", "Net 30");
        add("termsCodeField", "NET60", "termsDescField", "Net 60");
        assertEquals("Net 30", TestSupport.stored(Terms.class, "NET30").getTermDesc());
        assertEquals('A', TestSupport.stored(Terms.class, "NET60").getStatus());
        edit(2, "termsDescField", "Net Sixty");
        click("editButton");
        type("termsDescField", "not kept");
        click("cancelButton");
        edit(2, "termsDescField", "Net 60 days");
        assertEquals("Net 60 days", TestSupport.stored(Terms.class, "NET60").getTermDesc());
        delete(1);
        assertNull(TestSupport.stored(Terms.class, "NET30"));
    }

    @Test
    public void emptyDescriptionIsRefused() throws Exception {
        add("termsCodeField", "NET30");
        assertEquals("Description is required.", TestSupport.messages.get(0));
        click("cancelButton");
        assertNull(TestSupport.stored(Terms.class, "NET30"));
    }
}
