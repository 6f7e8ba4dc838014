package com.gardatra.mobile.android.trueme.alertDialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.EmergencyContactUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Emergency contacts: AddEmergencyContactDialog, opened from the profile, stores contacts, newest first, in the
 * encrypted file EmergencyContactUtility reads for the SOS message and the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEmergencyContactDialogTest {

    /** A screen hosting the dialog, as its listener interface asks. */
    public static class Host extends AppCompatActivity implements AddEmergencyContactDialog.EmergencyDetailListener {
        final List<String> told = new ArrayList<>();

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void contactDetails(String data) {
            told.add(data);
        }
    }

    private static Dialog add(Host host, String name, String number) {
        new AddEmergencyContactDialog().showDialog(host);
        return fill(name, number);
    }

    private static Dialog fill(String name, String number) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_emr_contact_name)).setText(name);
        ((TextView) d.findViewById(R.id.et_emr_contact_number)).setText(number);
        d.findViewById(R.id.tv_emr_ok).performClick();
        return d;
    }

    private static String stored(Activity host) {
        return GsonUtility.getInstance().toJson(EmergencyContactUtility.readEmergencyFile(host, "emergencyContactFile"));
    }

    @Test
    public void twoContactsAddedFromTheProfileAreStoredNewestFirstWithTheCountryCodeAndShown() {
        AppRun run = Onboard.employee("9876513103");
        Activity profile = Onboard.fromMenu(run, "My Profile");
        TextView shown = profile.findViewById(R.id.tv_view_profile_emergency_contacts);
        profile.findViewById(R.id.tv_view_profile_add_emergency_contact).performClick();
        assertFalse(fill("Asha Rao", "9876543210").isShowing());
        assertEquals("Asha Rao  +919876543210", shown.getText().toString());
        profile.findViewById(R.id.tv_view_profile_add_emergency_contact).performClick();
        fill(" Dev ", "9123456780");
        assertEquals("[{\"name\":\"Dev\",\"number\":\"919123456780\"},{\"name\":\"Asha Rao\",\"number\":\"919876543210\"}]", stored(profile));
        assertEquals("Dev  +919123456780\nAsha Rao  +919876543210", shown.getText().toString());
    }

    @Test
    public void aContactWithoutNumberIsRefusedAndTheDialogStays() {
        Host host = AppRun.fresh().launch(Host.class);
        Dialog d = add(host, "Asha Rao", "  ");
        assertTrue(d.isShowing());
        assertEquals(host.getString(R.string.please_enter_name_and_number), ShadowToast.getTextOfLatestToast());
        assertEquals("[]", stored(host));
        assertTrue(host.told.isEmpty());
    }
}
