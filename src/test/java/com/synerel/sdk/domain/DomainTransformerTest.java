/*
 * Checks DomainTransformer against one host mapping placed in the static Domains.sDomains, with
 * both switches in DomainHttpsConfig turned on. The map and switches are static, so setUp writes
 * them fresh before each test and tearDown clears the map afterwards.
 */
package com.synerel.sdk.domain;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DomainTransformerTest {

    @Before
    public void setUp() {
        Map<String, String> domains = new LinkedHashMap<>();
        domains.put("http://api.shop.example", "secure.shop.example");
        Domains.sDomains = domains;
        // Both switches start on for every test. imageUrlsFollowTheirOwnSwitch turns each one off
        // in turn and restores it before returning.
        DomainHttpsConfig.sAPITrans = true;
        DomainHttpsConfig.sImageTrans = true;
    }

    @After
    public void tearDown() {
        Domains.sDomains = null;
    }

    @Test
    public void rewritesAMappedHostToHttpsAndKeepsThePath() {
        assertEquals("https://secure.shop.example/cart/list?id=3",
                DomainTransformer.transform("http://api.shop.example/cart/list?id=3"));
    }

    @Test
    public void leavesHttpsEmptyAndUnmappedUrlsAlone() {
        assertEquals("https://api.shop.example/a", DomainTransformer.transform("https://api.shop.example/a"));
        assertEquals("", DomainTransformer.transform(""));
        assertEquals("http://other.example/a", DomainTransformer.transform("http://other.example/a"));
    }

    @Test
    public void imageUrlsFollowTheirOwnSwitch() {
        DomainHttpsConfig.sImageTrans = false;
        // With the image switch off the URL stays http. The next check shows the same happens with
        // only the API switch off, so rewriting an image URL needs both switches on.
        assertEquals("http://api.shop.example/i.jpg", DomainTransformer.transformImageUrl("http://api.shop.example/i.jpg"));
        DomainHttpsConfig.sImageTrans = true;
        DomainHttpsConfig.sAPITrans = false;
        assertEquals("http://api.shop.example/i.jpg", DomainTransformer.transformImageUrl("http://api.shop.example/i.jpg"));
        DomainHttpsConfig.sAPITrans = true;
    }
}
