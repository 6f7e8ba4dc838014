package com.gardatra.mobile.android.trueme.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardatra.mobile.android.trueme.ui.AccessKit;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The phone answers a gate reader's SELECT (access credential) and, when sharing is on, a profile reader's. */
@RunWith(RobolectricTestRunner.class)
public class MyNfcEmulatorServiceTest {
    private static final byte[] OK = {(byte) 0x90, 0};
    private static final byte[] UNKNOWN = {0, 0};

    @Test
    public void gateReaderGetsTheUsersCredential() {
        AccessKit.employee("9876500002");
        MyNfcEmulatorService card = Robolectric.buildService(MyNfcEmulatorService.class).create().get();
        byte[] answer = card.processCommandApdu(MyNfcEmulatorService.BuildSelectApdu("F0153943039800"), null);
        assertArrayEquals(OK, Arrays.copyOfRange(answer, answer.length - 2, answer.length));
        String credential = new String(answer, 0, answer.length - 2, StandardCharsets.UTF_8);
        assertTrue(AESUtility.decrypt(card, credential, true).startsWith("LSK1002|P|"));
    }

    @Test
    public void profileIsSharedOnlyWhenAllowed() {
        AccessKit.employee("9876500002");
        Context app = RuntimeEnvironment.getApplication();
        MyNfcEmulatorService card = Robolectric.buildService(MyNfcEmulatorService.class).create().get();
        byte[] profileSelect = MyNfcEmulatorService.BuildSelectApdu("F0153943049351");
        assertArrayEquals(UNKNOWN, card.processCommandApdu(profileSelect, null));
        assertEquals("false", PreferenceUtility.getValue(app, "com.gardatra.mobile.android.trueme.PROF_SHARING"));
        PreferenceUtility.putKeyValue(app, "com.gardatra.mobile.android.trueme.PROF_SHARING", "true");
        byte[] answer = card.processCommandApdu(profileSelect, null);
        assertTrue(answer.length > 2);
        assertArrayEquals(OK, Arrays.copyOfRange(answer, answer.length - 2, answer.length));
        assertArrayEquals(UNKNOWN, card.processCommandApdu(MyNfcEmulatorService.BuildSelectApdu("A0000000031010"), null));
    }
}
