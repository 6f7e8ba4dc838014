package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Salary heads (FETCH_EMP_SALARY_MASTER) from the dossier, and a salary slip request (GEN_SALARY_SLIP). */
@RunWith(RobolectricTestRunner.class)
public class MySalaryActivityTest {

    private static MyDossierActivity dossier(AppRun run) {
        return run.launch(MyDossierActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyDossierActivity.class)
                .putExtra("orgIndex", 0).putExtra("locationIndex", 0));
    }

    @Test
    public void salaryHeadsAreShownWithEarningsDeductionsAndNetPay() {
        AppRun run = Onboard.employee("9876500006");
        MyDossierActivity dossier = (MyDossierActivity) Passes.fromHub(run, "My Dossier");
        dossier.findViewById(R.id.my_salary_edit).performClick();
        MySalaryActivity salary = (MySalaryActivity) run.follow(dossier, 5000);
        assertNotNull(salary);
        RecyclerView heads = salary.findViewById(R.id.rv_salary_summary);
        assertTrue(AppRun.until(() -> heads.getAdapter() != null && heads.getAdapter().getItemCount() == 3, 20000));
        String texts = Texts.of(salary);
        assertTrue(texts, texts.contains("Basic") && texts.contains("HRA") && texts.contains("Provident Fund"));
        assertTrue(texts, texts.contains("63000.0") && texts.contains("57600.0")); // 45000 + 18000, less 5400
        assertEquals("loc-blr", DbUtility.getEmployeeSalary(salary).getLocationId());
    }

    @Test
    public void salarySlipOfLastMonthIsRequested() {
        AppRun run = Onboard.employee("9876500006");
        MyDossierActivity dossier = dossier(run);
        dossier.findViewById(R.id.request_salary_edit).performClick();
        RecyclerView months = dossier.findViewById(R.id.rv_request_salary);
        Texts.of(dossier);
        assertEquals(6, months.getAdapter().getItemCount());
        months.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_layout).performClick();
        dossier.findViewById(R.id.tv_salary_submit).performClick();
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Your salary slip will be sent to your registered email address."), 20000));
        Texts.press(R.id.hide_done_yes);
        assertTrue(dossier.isFinishing());
    }
}
