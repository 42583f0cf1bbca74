/*
 * Checks that values a page stores under a name outlive the page. One page writes two keys into
 * the "cart" store and finishes; a second page then reads, lists, removes and clears them.
 */
package com.evnonix.family.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnonix.family.TestSupport.ServerTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Values a page keeps (plugin "Storage"). */
@RunWith(RobolectricTestRunner.class)
public class StoragePluginTest extends ServerTest {

    @Test
    public void valuesLastUntilRemoved() throws Exception {
        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/cart.html").get();
        // Values may be JSON objects or strings; the object {"n":2} comes back as an object, not
        // as its text.
        Bridge.call(page, "Storage", "setItem", "{\"name\":\"cart\",\"key\":\"items\",\"value\":{\"n\":2}}");
        Bridge.call(page, "Storage", "setItem", "{\"name\":\"cart\",\"key\":\"note\",\"value\":\"hi\"}");
        page.finish();

        // another page, later
        JsBridgeActivity later = Bridge.open("https://h5.appserver.example/pay.html").get();
        String id = Bridge.call(later, "Storage", "getItem", "{\"name\":\"cart\",\"key\":\"items\"}");
        assertEquals(2, Bridge.answerJson(later, id).getJSONObject("result").getInt("n"));
        id = Bridge.call(later, "Storage", "getAllItems", "{\"name\":\"cart\"}");
        JSONObject all = Bridge.answerJson(later, id).getJSONObject("result");
        assertEquals("hi", all.getString("note"));
        assertEquals(2, all.getJSONObject("items").getInt("n"));

        Bridge.call(later, "Storage", "removeItem", "{\"name\":\"cart\",\"key\":\"items\"}");
        id = Bridge.call(later, "Storage", "getItem", "{\"name\":\"cart\",\"key\":\"items\"}");
        // After removeItem the key answers with a JSON null result rather than failing.
        assertTrue(Bridge.answerJson(later, id).isNull("result"));
        Bridge.call(later, "Storage", "clear", "{\"name\":\"cart\"}");
        id = Bridge.call(later, "Storage", "getAllItems", "{\"name\":\"cart\"}");
        // clear empties the whole "cart" store, so getAllItems answers an object of length 0.
        assertEquals(0, Bridge.answerJson(later, id).getJSONObject("result").length());
    }
}
