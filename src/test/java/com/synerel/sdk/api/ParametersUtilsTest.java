/*
 * Builds requests from parameter objects through ParametersUtils and inspects the URL and map it
 * produces. One test checks the order, encoding and joining of query parameters. The other checks
 * which fields are left out or let in, and that a plain Map is accepted with null values dropped.
 */
package com.synerel.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synerel.sdk.address.model.request.GetIdcardParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.request.LoginParam;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What a request carries, as ParametersUtils builds it from the programs' parameter objects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ParametersUtilsTest {

    @Test
    public void theQueryIsSortedByNameEncodedAndJoinsAnExistingQuery() {
        LoginParam param = new LoginParam();
        param.userName = "a b&c";
        param.password = "pw";
        // The base already has a query, so the built parameters must follow "v=1" after an "&"
        // rather than start a second "?".
        String url = new ParametersUtils(param).getReqURL("http://localhost/x?v=1");

        assertTrue(url, url.startsWith("http://localhost/x?v=1&"));
        // Form encoding turns the space into "+" and the "&" into "%26", so the value cannot split
        // into two parameters.
        assertTrue(url, url.contains("&userName=a+b%26c"));
        // Alphabetical order: apiKey, then password, then userName. apiKey is added by
        // ParametersUtils, since this LoginParam sets no such field.
        assertTrue(url, url.indexOf("apiKey=") < url.indexOf("password=")
                && url.indexOf("password=") < url.indexOf("userName="));
    }

    @Test
    public void secretAndIgnoredFieldsStayOutAndPrivateFieldsGoIn() {
        AddToCartParam cart = new AddToCartParam();
        // userSecret must not show up as a key or as a value. couponType is set too, but it is
        // left out of the map as well.
        cart.userSecret = "s3cret";
        cart.sizeId = "42";
        cart.couponType = "1";
        Map<String, String> cartParams = new ParametersUtils(cart).getReqMap();
        assertEquals("42", cartParams.get("sizeId"));
        assertFalse(cartParams.containsKey("userSecret"));
        assertFalse(cartParams.containsValue("s3cret"));
        assertFalse(cartParams.containsKey("couponType"));

        Session.init();
        GetIdcardParam idcard = new GetIdcardParam();
        idcard.setName("amy");
        // The name is set through a setter, so the field is private, and it still appears in the
        // map under "name".
        assertEquals("amy", new ParametersUtils(idcard).getReqMap().get("name"));

        // A plain Map is accepted too. Its values become strings ("1" for 1), and a null value
        // drops the key.
        Map<String, Object> raw = new HashMap<String, Object>();
        raw.put("a", 1);
        raw.put("b", null);
        Map<String, String> map = new ParametersUtils(raw).getReqMap();
        assertEquals("1", map.get("a"));
        assertFalse(map.containsKey("b"));
    }
}
