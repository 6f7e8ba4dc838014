package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HR dossier of the seed employee u-1003 (Meera Iyer, Larkspur Systems, Bengaluru HQ), as the org details screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyDossierActivityTest {

    private MyDossierActivity open(AppRun run) {
        return run.launch(MyDossierActivity.class, new Intent().putExtra("orgIndex", 0).putExtra("locationIndex", 0));
    }

    private static void type(MyDossierActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static OrgUserModel stored() {
        return DbUtility.getInboxOrgUsers(org.robolectric.RuntimeEnvironment.getApplication()).get(0);
    }

    /** From the launcher: home → the organisation's card → its hub → My Dossier. */
    @Test
    public void editedPersonalDetailsAndANewBankAccountAreSavedOnTheServerAndShown() {
        AppRun run = Onboard.employee("9876500003");
        MyDossierActivity dossier = (MyDossierActivity) Passes.fromHub(run, "My Dossier");
        assertEquals("Larkspur Systems", ((TextView) dossier.findViewById(R.id.tv_sap_orgName)).getText().toString());
        assertEquals("LS-021", ((TextView) dossier.findViewById(R.id.et_pd_emp_code)).getText().toString());

        assertEquals("Female", ((TextView) dossier.findViewById(R.id.et_pd_gender)).getText().toString());
        assertEquals("Single", ((TextView) dossier.findViewById(R.id.et_pd_marital_status)).getText().toString());
        dossier.findViewById(R.id.personal_details_edit).performClick();
        type(dossier, R.id.et_pd_pan_no, "ABCDE1234F");
        type(dossier, R.id.et_pd_uan_no, "100200300400");
        dossier.findViewById(R.id.personal_details_save).performClick();
        AppRun.until(() -> "User details updated successfully.".equals(Texts.dialogMessage()), 15000);
        assertEquals("User details updated successfully.", Texts.dialogMessage());
        assertEquals("ABCDE1234F", stored().getData().getPanNo());
        assertEquals("F", stored().getData().getGender());
        assertEquals("Female", ((TextView) dossier.findViewById(R.id.et_pd_gender)).getText().toString());
        assertFalse(dossier.findViewById(R.id.et_pd_pan_no).isEnabled());

        dossier.findViewById(R.id.tv_add_new_bank).performClick();
        AppRun.until(() -> false, 200);
        DialogFragment bank = (DialogFragment) dossier.getSupportFragmentManager().findFragmentByTag("BankDetailDialog");
        ((EditText) bank.getDialog().findViewById(R.id.et_bank_name)).setText("Canara Bank");
        ((EditText) bank.getDialog().findViewById(R.id.et_account_type)).setText("Savings");
        ((EditText) bank.getDialog().findViewById(R.id.et_account_no)).setText("0101000099");
        ((EditText) bank.getDialog().findViewById(R.id.et_ifsc_code)).setText("CNRB0000101");
        bank.getDialog().findViewById(R.id.bank_details_save).performClick();
        RecyclerView banks = dossier.findViewById(R.id.rv_bank_details);
        AppRun.until(() -> banks.getAdapter() != null && banks.getAdapter().getItemCount() == 1, 15000);
        assertEquals(1, banks.getAdapter().getItemCount());
        assertEquals("0101000099", stored().getData().getBankInfo().get(0).getAccountNo());
    }

    @Test
    public void invalidDetailsAreRefusedByTheScreenOrTheServer() {
        AppRun run = Onboard.employee("9876500003");
        MyDossierActivity dossier = open(run);
        dossier.findViewById(R.id.personal_details_edit).performClick();
        type(dossier, R.id.et_pd_gender, "Unknown");
        type(dossier, R.id.et_pd_marital_status, "Single");
        dossier.findViewById(R.id.personal_details_save).performClick();
        assertEquals("Please select valid gender", Texts.dialogMessage());

        type(dossier, R.id.et_pd_gender, "Male");
        type(dossier, R.id.et_pd_pan_no, "12345");
        dossier.findViewById(R.id.personal_details_save).performClick();
        AppRun.until(() -> Texts.dialogMessage() != null && Texts.dialogMessage().startsWith("Invalid panNo"), 15000);
        assertEquals("Invalid panNo: 12345", Texts.dialogMessage());
        assertNotEquals("12345", stored().getData().getPanNo());
    }
}
