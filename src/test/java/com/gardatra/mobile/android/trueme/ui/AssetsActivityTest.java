package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.AssetMessageModel;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My assets (home menu): a new asset goes to the outbox and the next sync sends it (UPDATE_USER_ASSET). */
@RunWith(RobolectricTestRunner.class)
public class AssetsActivityTest {

    /** From the launcher: home menu → My assets. */
    @Test
    public void aNewAssetIsSentWithTheNextSyncAndComesBackFromTheServer() {
        AppRun run = Onboard.employee("9876511107");
        AssetsActivity assets = (AssetsActivity) Onboard.fromMenu(run, RuntimeEnvironment.getApplication().getString(R.string.my_assests));
        assets.findViewById(R.id.asset_form_fab).performClick();
        ((Spinner) assets.findViewById(R.id.asset_form_type_spinner)).setSelection(1); // Electronics
        AppRun.until(() -> false, 100);
        ((Spinner) assets.findViewById(R.id.asset_form_subtype_spinner)).setSelection(1); // Laptop/PC
        ((TextView) assets.findViewById(R.id.asset_form_make_value)).setText("Lenovo");
        ((TextView) assets.findViewById(R.id.asset_form_model_value)).setText("T14");
        ((TextView) assets.findViewById(R.id.asset_form_sno_value)).setText("PF-3QX9K2");
        assets.findViewById(R.id.asset_form_save).performClick();
        assertFalse(assets.findViewById(R.id.asset_form_make_value).isShown()); // the form folds away
        assertEquals(1, ((RecyclerView) assets.findViewById(R.id.asset_layout_recycler_view)).getAdapter().getItemCount());
        List<AssetMessageModel> outbox = DbUtility.getOutboxAssets(assets);
        assertEquals(1, outbox.size());
        String id = outbox.get(0).getId();

        Onboard.sync(assets);
        assertTrue("asset not sent", AppRun.until(() -> DbUtility.getOutboxAssets(assets).isEmpty(), 15000));
        Onboard.sync(assets);
        AssetMessageModel stored = DbUtility.getInboxAssets(assets).get(0);
        assertEquals(id, stored.getId());
        assertEquals("1", stored.getHeader().getVersionNo());
        assertEquals("Laptop/PC", stored.getData().getAssetSubType());
        assertEquals("PF-3QX9K2", stored.getData().getSerialNo());
    }

    @Test
    public void anAssetWithoutTypeIsRefused() {
        AppRun run = Onboard.employee("9876511108");
        AssetsActivity assets = run.launch(AssetsActivity.class);
        assets.findViewById(R.id.asset_form_fab).performClick();
        ((TextView) assets.findViewById(R.id.asset_form_make_value)).setText("Lenovo");
        assets.findViewById(R.id.asset_form_save).performClick();
        assertEquals(assets.getString(R.string.please_select_type_and_sub_type), ShadowToast.getTextOfLatestToast());
        assertTrue(DbUtility.getOutboxAssets(assets).isEmpty());
    }
}
