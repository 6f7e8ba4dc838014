package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GenerateOtpActivityTest {

    @Test
    public void missingInvalidAndZeroLeadingNumbersAreRefused() {
        GenerateOtpActivity screen = Onboard.numberScreen(Onboard.fresh());
        EditText number = screen.findViewById(R.id.et_mobile_number);

        screen.findViewById(R.id.btn_g_otp_next).performClick();
        assertEquals(screen.getString(R.string.please_enter_mobile_number), ShadowToast.getTextOfLatestToast());

        number.setText("98765");
        screen.findViewById(R.id.btn_g_otp_next).performClick();
        assertEquals(screen.getString(R.string.please_enter_valid_number), ShadowToast.getTextOfLatestToast());

        number.setText("09876500001");
        assertEquals(screen.getString(R.string.mobile_cant_start_from_zero), Onboard.alert());
        Onboard.answer(true);
        assertEquals("", number.getText().toString());

        AppRun.until(() -> false, 300);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
