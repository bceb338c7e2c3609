package com.jalsalia.purchase.shareagent;

import com.jalsalia.purchase.shareagent.utils.UtileTools;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Share: each platform of the share panel is one bit, and the scene's share types pick the bits shown.
 */
public class ShareTypesTest {

    @Test
    public void platformBitsAndShareTypesMapBothWays() {
        assertEquals("weixinFriend", UtileTools.getShareType(1));
        assertEquals("weibo", UtileTools.getShareType(16));
        assertNull(UtileTools.getShareType(3));
        assertEquals(1 | 4 | 16, UtileTools.getShareTypeMask(Arrays.asList("weibo", "qq", "weixinFriend", "sms")));
        assertEquals(0, UtileTools.getShareTypeMask(Collections.<String>emptyList()));
        assertEquals(0, UtileTools.getShareTypeMask(null));
    }
}
