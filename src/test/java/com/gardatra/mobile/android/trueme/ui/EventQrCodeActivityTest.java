package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class EventQrCodeActivityTest {

    @Test
    public void passQrCarriesTheUserAndPassShortIdsAndExpiresAfterTenSeconds() throws Exception {
        String purpose = "Inspection " + UUID.randomUUID();
        AppRun host = Passes.selfApprovedPass(purpose);
        AppEventBean pass = Passes.event(purpose);
        EventQrCodeActivity qr = host.launch(EventQrCodeActivity.class, new Intent(Passes.app(), EventQrCodeActivity.class)
                .putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", pass.getId()));
        ImageView code = qr.findViewById(R.id.event_qr_iv);
        assertTrue(AppRun.until(() -> code.getDrawable() != null, Passes.WAIT));
        assertTrue(Passes.shown(qr, R.id.event_qr_card));

        String[] fields = AESUtility.decrypt(qr, read(((BitmapDrawable) code.getDrawable()).getBitmap()), true).split("\\|");
        assertEquals(DbUtility.getAppUser(qr).getShortId(), fields[0]);
        assertEquals("Pass", fields[1]);
        assertEquals(pass.getShortId(), fields[5]);

        assertNull(Texts.dialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("This code has been expired, Please regenerate it.", Texts.dialogMessage());
    }

    /** What a gate's scanner reads from the code. */
    private static String read(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
