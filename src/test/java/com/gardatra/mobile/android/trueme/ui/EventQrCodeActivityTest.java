package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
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
    public void meetingQrCarriesTheGuestAndMeetingShortIdsAndExpiresAfterTenSeconds() throws Exception {
        // Sanjay invites Rahul (the pass cards show no QR; a guest's meeting card does).
        String purpose = "Inspection " + UUID.randomUUID();
        AppRun host = Onboard.employee("9876500005");
        CreateMeetingNew invite = CreateMeetingNewTest.guestTyped(host, "Rahul Deshpande", "9876500004");
        invite.findViewById(R.id.create_meeting_next).performClick();
        Activity two = host.follow(invite, Passes.WAIT);
        Passes.type(two, R.id.et_cmt_purpose, purpose);
        two.findViewById(R.id.btn_cmt_done).performClick();
        Passes.sendOutbox();

        // From the launcher Rahul accepts on the invite's card; opened again after the next sync, the home's card offers the meeting's QR.
        AppRun guest = Passes.otherUser("9876500004");
        Activity home = Passes.home(guest);
        RecyclerView feed = home.findViewById(R.id.rv_home_cards);
        View[] card = new View[1];
        assertTrue("no invite card", AppRun.until(() -> (card[0] = Passes.item(feed, purpose)) != null, Passes.WAIT));
        card[0].findViewById(R.id.guest_meeting_request_accept).performClick();
        Passes.sendOutbox();
        Onboard.sync(Passes.app());
        home = Passes.home(guest);
        RecyclerView cards = home.findViewById(R.id.rv_home_cards);
        assertTrue("no QR on the card", AppRun.until(() -> (card[0] = Passes.item(cards, purpose)) != null
                && card[0].findViewById(R.id.card_action11).getVisibility() == View.VISIBLE, Passes.WAIT));
        Passes.drainStarted();
        card[0].findViewById(R.id.card_action11).performClick();
        EventQrCodeActivity qr = (EventQrCodeActivity) guest.follow(home, Passes.WAIT);
        AppEventBean meeting = Passes.event(purpose);
        ImageView code = qr.findViewById(R.id.event_qr_iv);
        assertTrue(AppRun.until(() -> code.getDrawable() != null, Passes.WAIT));
        assertTrue(Passes.shown(qr, R.id.event_qr_card));

        String[] fields = AESUtility.decrypt(qr, read(((BitmapDrawable) code.getDrawable()).getBitmap()), true).split("\\|");
        assertEquals(DbUtility.getAppUser(qr).getShortId(), fields[0]);
        assertEquals("Meeting", fields[1]);
        assertEquals(meeting.getShortId(), fields[5]);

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
