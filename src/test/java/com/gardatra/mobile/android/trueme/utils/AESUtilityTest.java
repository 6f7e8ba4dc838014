package com.gardatra.mobile.android.trueme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AESUtilityTest {

    @Test
    public void requestMessageOpensOnlyUnderItsOwnKey() {
        String message = "{\"lastSyncDate\":\"2017-01-01T10:10:10.000Z\",\"models\":[\"AppUser\"],\"name\":\"Zoë Müller\"}";
        String key = UUID.randomUUID().toString();

        String sealed = AESUtility.encryptRequestMessage(message, key);

        assertFalse(sealed.contains("AppUser"));
        assertFalse("a request travels on one line", sealed.contains("\n"));
        assertNotEquals("each request gets its own IV", sealed, AESUtility.encryptRequestMessage(message, key));
        assertEquals(message, AESUtility.decryptRequestMessage(sealed, key));
        String underOtherKey;
        try {
            underOtherKey = AESUtility.decryptRequestMessage(sealed, UUID.randomUUID().toString());
        } catch (RuntimeException e) {
            underOtherKey = null;
        }
        assertNotEquals(message, underOtherKey);
    }
}
