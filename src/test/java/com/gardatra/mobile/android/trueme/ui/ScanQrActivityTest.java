package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AESUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** Job 4.1: scanning a gate's QR code checks the employee in and shows the server's result. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrActivityTest {

    @Test
    public void gateScanChecksInAndShowsTheResult() throws Exception {
        AppRun run = AccessKit.employee("9876500002");
        ScanQrActivity scan = run.launch(ScanQrActivity.class);
        scanned(scan, "AGC-BLR-0001|1|12.9716,77.6050");
        AccessKit.fix(scan, "12.9717", "77.6050");
        Activity result = run.follow(scan, AccessKit.WAIT);
        assertNotNull("no result screen", result);
        assertEquals(ScanQrResultActivity.class, result.getClass());
        assertEquals("Main Gate", AccessKit.last().getAccessPtName());
        assertEquals("Android Scan", AccessKit.last().getSrc());
        assertEquals("Success", AccessKit.last().getStatus());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void refusedScansAreNotCheckIns() throws Exception {
        AppRun run = AccessKit.employee("9876500002");
        // a door the employee is not authorised for
        ScanQrActivity scan = run.launch(ScanQrActivity.class);
        scanned(scan, "AGC-BLR-0002|1|12.9716,77.6051");
        AccessKit.fix(scan, "12.9716", "77.6051");
        assertEquals(ScanQrResultActivity.class, run.follow(scan, AccessKit.WAIT).getClass());
        // the gate's code, scanned from a phone 1.5 km away
        scan = run.launch(ScanQrActivity.class);
        scanned(scan, "AGC-BLR-0001|1|12.9716,77.6050");
        AccessKit.fix(scan, "12.9850", "77.6050");
        assertEquals(ScanQrResultActivity.class, run.follow(scan, AccessKit.WAIT).getClass());
        assertTrue(AccessKit.added().isEmpty());
        // a code that is no access point's
        scan = run.launch(ScanQrActivity.class);
        scanned(scan, "not a gate");
        assertEquals(scan.getString(R.string.invalid_qr_code), VerifyAccessPointOtpTest.message());
    }

    /** What the camera hands over: the kiosk's QR (the app's own encryption of "serial|accessNo|lat,lng"). */
    static void scanned(ScanQrActivity scan, String plain) throws Exception {
        Method m = ScanQrActivity.class.getDeclaredMethod("handleBarcodeScan", String.class);
        m.setAccessible(true);
        m.invoke(scan, AESUtility.encrypt(scan, plain, true));
    }
}
