package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.QrReader;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.fragments.ReadNfcTagFrag;
import com.gardatra.mobile.android.trueme.fragments.ReadQrCodeFrag;
import com.gardatra.mobile.android.trueme.services.MyNfcEmulatorService;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Sharing a profile: u-1003 (Meera Iyer) shows her profile as a QR code and over NFC; another user reads it
 * with ReadProfileActivity and finds it among the saved profiles (ProfileActActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareProfileActivityTest {
    private static final String SHARING = "com.gardatra.mobile.android.trueme.PROF_SHARING";
    /** SELECT of the profile application (AID F0153943049351), as the reader sends it. */
    private static final byte[] SELECT_PROFILE = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xF0, 0x15, 0x39, 0x43, 0x04, (byte) 0x93, 0x51};

    private static void assertShown(ReadProfileActivity read) {
        assertEquals(View.VISIBLE, read.findViewById(R.id.read_prof_card).getVisibility());
        assertEquals("Meera Iyer", ((TextView) read.findViewById(R.id.read_prof_name)).getText().toString());
        assertEquals("9876500003", ((TextView) read.findViewById(R.id.read_prof_phone_value)).getText().toString());
        assertEquals("meera.iyer@larkspur.example", ((TextView) read.findViewById(R.id.read_prof_email_value)).getText().toString());
        assertEquals("20-02-1995", ((TextView) read.findViewById(R.id.read_prof_dob_value)).getText().toString());
        assertTrue("Read another profile hidden", read.findViewById(R.id.read_prof_other).isShown());
    }

    /** From the launcher: the home menu's Share Profile, Read Profile and saved profiles. */
    @Test
    public void aProfileSharedAsQrCodeIsReadByAnotherUserAndSaved() {
        AppRun sharer = Onboard.employee("9876500003");
        ShareProfileActivity share = (ShareProfileActivity) Onboard.fromMenu(sharer, "Share Profile");
        assertTrue(AppRun.until(() -> share.findViewById(R.id.profile_qr_card).getVisibility() == View.VISIBLE, 20000));
        String qr = QrReader.text((ImageView) share.findViewById(R.id.profile_qr_iv));

        AppRun run = Onboard.employee("9876511117");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ReadProfileActivity read = (ReadProfileActivity) Onboard.fromMenu(run, share.getString(R.string.read_profile));
        ReadQrCodeFrag scanner = (ReadQrCodeFrag) ((ViewPager) read.findViewById(R.id.read_prof_view_pager))
                .getAdapter().instantiateItem(read.findViewById(R.id.read_prof_view_pager), 0);
        scanner.handleResult(new Result(qr, null, null, BarcodeFormat.QR_CODE));
        assertShown(read);

        ProfileActActivity saved = (ProfileActActivity) Onboard.fromMenu(run, read.getString(R.string.shared_profiles));
        RecyclerView list = saved.findViewById(R.id.prof_ac_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Meera Iyer", ((TextView) Texts.row(list, 0).findViewById(R.id.read_prof_name_value)).getText().toString());
    }

    @Test
    public void nfcAnswersOnlyWhileTheShareScreenIsShownAndAReaderWithoutCameraReadsByNfc() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        AppRun sharer = Onboard.employee("9876500003");
        ActivityController<ShareProfileActivity> share = Robolectric.buildActivity(ShareProfileActivity.class).setup();
        assertEquals("true", PreferenceUtility.getValue(share.get(), SHARING));
        MyNfcEmulatorService hce = Robolectric.buildService(MyNfcEmulatorService.class).create().get();
        byte[] answer = hce.processCommandApdu(SELECT_PROFILE, null);
        assertTrue(Arrays.equals(new byte[]{(byte) 0x90, 0x00}, Arrays.copyOfRange(answer, answer.length - 2, answer.length)));
        String profile = new String(answer, 0, answer.length - 2, StandardCharsets.UTF_8);
        share.pause();
        assertEquals("false", PreferenceUtility.getValue(share.get(), SHARING));
        assertTrue(Arrays.equals(new byte[]{0x00, 0x00}, hce.processCommandApdu(SELECT_PROFILE, null)));

        AppRun run = Onboard.employee("9876511118");
        ReadProfileActivity read = run.launch(ReadProfileActivity.class);
        read.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.until(() -> false, 200);
        ReadNfcTagFrag nfc = (ReadNfcTagFrag) ((ViewPager) read.findViewById(R.id.read_prof_view_pager))
                .getAdapter().instantiateItem(read.findViewById(R.id.read_prof_view_pager), 0);
        assertTrue("NFC reader mode off", shadowOf(NfcAdapter.getDefaultAdapter(read)).isInReaderMode());
        nfc.onTagRead(profile); // what NfcTagReaderUtility hands on from the tag's answer
        AppRun.until(() -> read.findViewById(R.id.read_prof_card).getVisibility() == View.VISIBLE, 2000);
        assertShown(read);
        assertFalse(shadowOf(NfcAdapter.getDefaultAdapter(read)).isInReaderMode());
        read.findViewById(R.id.read_prof_other).performClick(); // back to scanning: a new tag can be read
        assertEquals(View.GONE, read.findViewById(R.id.read_prof_card).getVisibility());
        assertTrue(read.findViewById(R.id.read_prof_view_pager).isShown());
        assertTrue(shadowOf(NfcAdapter.getDefaultAdapter(read)).isInReaderMode());
    }
}
