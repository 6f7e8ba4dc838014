package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.fragments.FragmentHomeOne;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/** Scanning a gate's QR code checks the employee in, shows the server's result and lists it in today's scans. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrActivityTest {

    @Test
    public void gateScanChecksInAndShowsTheResult() throws Exception {
        AppRun run = AccessKit.employee("9876500002");
        Activity home = Passes.home(run);
        TruMeHomeActivityTest.tiles(home, FragmentHomeOne.class).findViewById(R.id.rl_scan_qr_code1).performClick();
        ScanQrActivity scan = (ScanQrActivity) run.follow(home, AccessKit.WAIT);
        scanned(scan, "AGC-BLR-0001|1|12.9716,77.6050");
        AccessKit.fix(scan, "12.9717", "77.6050");
        Activity result = run.follow(scan, AccessKit.WAIT);
        assertNotNull("no result screen", result);
        assertEquals(ScanQrResultActivity.class, result.getClass());
        assertEquals("Main Gate", AccessKit.last().getAccessPtName());
        assertEquals("Android Scan", AccessKit.last().getSrc());
        assertEquals("Success", AccessKit.last().getStatus());
        assertTrue(scan.isFinishing());

        // after the next sync, the home's last-scan card leads to today's scans, which list it
        Onboard.sync(home);
        home = Passes.home(run);
        RecyclerView feed = home.findViewById(R.id.rv_home_cards);
        View[] card = new View[1];
        assertTrue("no last-scan card", AppRun.until(() -> (card[0] = Passes.item(feed, "See More")) != null, AccessKit.WAIT));
        card[0].findViewById(R.id.lastScan_total).performClick();
        Activity today = run.follow(home, AccessKit.WAIT);
        assertEquals(TodayScansActivity.class, today.getClass());
        assertNotNull("today's scans lack the gate", AccessKit.withText(today.findViewById(R.id.todayScans_recycler_view), "Main Gate"));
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

    @Test
    public void aFailedScanCanBeRetried() throws Exception {
        ScanQrActivity scan = AccessKit.employee("9876500002").launch(ScanQrActivity.class);
        ConnectivityManager cm = (ConnectivityManager) scan.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        seen(scan, "not a gate");
        assertEquals(scan.getString(R.string.no_internet_connection_available), Texts.dialogMessage());
        ok();
        shadowOf(cm).setActiveNetworkInfo(network);
        for (int i = 0; i < 2; i++) {
            seen(scan, "not a gate");
            assertEquals(scan.getString(R.string.invalid_qr_code), Texts.dialogMessage());
            ok();
        }
    }

    @Test
    public void relieveRepliesCloseTheProgress() {
        AppRun run = AccessKit.employee("9876500002");
        ScanQrResultActivity result = run.launch(ScanQrResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanQrResultActivity.class)
                .putExtra("entryType", "Out").putExtra("apMappingId", "none"));
        result.findViewById(R.id.btn_relieve).performClick();
        assertTrue(AppRun.until(() -> Texts.dialogMessages().contains("Resource booking not found."), AccessKit.WAIT));
        // the progress dialog is the one showing no message
        assertEquals(List.of("Resource booking not found."), Texts.dialogMessages());
        // an empty reply, then a call that failed
        for (String tag : new String[]{"RELIEVE_AP_MAPPING", ""}) {
            result.findViewById(R.id.btn_relieve).performClick();
            result.onReceiveResponse("", tag, null);
            assertFalse(tag, Texts.dialogMessages().contains(null));
        }
    }

    private static void ok() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What ML Kit hands the screen when the camera sees the kiosk's QR. */
    private static void seen(ScanQrActivity scan, String plain) throws Exception {
        String value = AESUtility.encrypt(scan, plain, true);
        BarcodeSource source = (BarcodeSource) Proxy.newProxyInstance(BarcodeSource.class.getClassLoader(), new Class<?>[]{BarcodeSource.class},
                (p, m, a) -> m.getName().equals("getDisplayValue") ? value : m.getReturnType() == int.class ? 0 : null);
        Method m = ScanQrActivity.class.getDeclaredMethod("readerBarCode", List.class);
        m.setAccessible(true);
        m.invoke(scan, List.of(new Barcode(source)));
    }

    /** What the camera hands over: the kiosk's QR (the app's own encryption of "serial|accessNo|lat,lng"). */
    public static void scanned(ScanQrActivity scan, String plain) throws Exception {
        Method m = ScanQrActivity.class.getDeclaredMethod("handleBarcodeScan", String.class);
        m.setAccessible(true);
        m.invoke(scan, AESUtility.encrypt(scan, plain, true));
    }
}
