package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.ContactDetailsEmailAdapter;
import com.gardatra.mobile.android.trueme.adapters.ContactDetailsPhoneAdapter;
import com.gardatra.mobile.android.trueme.alertDialogs.AddEmergencyContactDialog;
import com.gardatra.mobile.android.trueme.alertDialogs.GeneralConfirmationAlertDialog;
import com.gardatra.mobile.android.trueme.models.EmergencyContactModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.ChangeSetUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.EmergencyContactUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;

/**
 * The user's profile: photo (tap to retake it through the FROM_PROFILE selfie flow), name, the
 * mobile numbers and e-mails with add / remove / re-verify, the identity documents, an e-mail of a
 * Google account on the phone (SelectMailActivity) and the emergency contacts. The selfie, Aadhaar
 * and IdentityDocumentAlertDialog flows come back here.
 */
public class ViewProfileActivity extends AppCompatActivity implements ContactDetailsEmailAdapter.ReverifyMailListener,
        GeneralConfirmationAlertDialog.AlertDialogResponseListener, AddEmergencyContactDialog.EmergencyDetailListener {

    private Toolbar toolbar;
    private ImageView profileImage;
    private TextView userName, addMobile, addEmail, identityDocuments, emergencyContacts;
    private RecyclerView mobileRecycler, emailRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        toolbar = (Toolbar) findViewById(R.id.tb_view_profile);
        profileImage = (ImageView) findViewById(R.id.iv_view_profile_image);
        userName = (TextView) findViewById(R.id.tv_view_profile_name);
        addMobile = (TextView) findViewById(R.id.tv_view_profile_add_mobile);
        addEmail = (TextView) findViewById(R.id.tv_view_profile_add_email);
        identityDocuments = (TextView) findViewById(R.id.tv_view_profile_documents);
        emergencyContacts = (TextView) findViewById(R.id.tv_view_profile_emergency_contacts);
        mobileRecycler = (RecyclerView) findViewById(R.id.rv_view_profile_mobiles);
        emailRecycler = (RecyclerView) findViewById(R.id.rv_view_profile_emails);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        addMobile.setText("Add mobile number");
        addEmail.setText("Add e-mail");
        identityDocuments.setText(getString(R.string.identity_documents));
        mobileRecycler.setLayoutManager(new LinearLayoutManager(this));
        emailRecycler.setLayoutManager(new LinearLayoutManager(this));
        profileImage.setOnClickListener(v -> open(new Intent(this, TakeSelfieActivity_Trial.class)
                .putExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE", true)));
        addMobile.setOnClickListener(v -> open(new Intent(this, AddUserGenerateOtp.class).putExtra("type", "mobile")));
        addEmail.setOnClickListener(v -> open(new Intent(this, AddUserGenerateOtp.class).putExtra("type", "email")));
        identityDocuments.setOnClickListener(v -> open(new Intent(this, IdentityDocumentsActivity.class)));
        findViewById(R.id.tv_view_profile_google_mail).setOnClickListener(v -> open(new Intent(this, SelectMailActivity.class)
                .putExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE", "com.gardatra.mobile.android.trueme.YES")));
        findViewById(R.id.tv_view_profile_add_emergency_contact).setOnClickListener(v -> new AddEmergencyContactDialog().showDialog(this));
    }

    private void open(Intent intent) {
        startActivity(intent);
        AnimateScreenUtility.animateScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAllLists();
    }

    /**
     * Rereads the stored user: photo, name, mobile numbers, e-mails and emergency contacts.
     */
    public void refreshAllLists() {
        String dp = DbUtility.getDpHQ(this);
        Bitmap bitmap = BitmapUtility.stringToBitmap(dp == null ? DbUtility.getDpLQ(this) : dp);
        if (bitmap != null) profileImage.setImageBitmap(bitmap);
        else profileImage.setImageResource(R.drawable.default_profile);
        userName.setText(AppUserUtility.getUserName(this));
        mobileRecycler.setAdapter(new ContactDetailsPhoneAdapter(this));
        emailRecycler.setAdapter(new ContactDetailsEmailAdapter(this));
        contactDetails("");
    }

    /** AddEmergencyContactDialog saved a contact ("SetContact"): the saved ones are shown again. */
    @Override
    public void contactDetails(String data) {
        StringBuilder contacts = new StringBuilder();
        for (EmergencyContactModel contact : EmergencyContactUtility.readEmergencyFile(this, "emergencyContactFile"))
            contacts.append(contact.getName()).append("  +").append(contact.getNumber()).append('\n');
        emergencyContacts.setText(contacts.toString().trim());
    }

    @Override
    public void onReverifyMailRequest(String email) {
        open(new Intent(this, MailReqOtpActivity.class).putExtra("com.gardatra.mobile.android.trueme.VERIF_MAIL", email));
    }

    /**
     * "removeEmail" / "removePhone" carry the row of the non-deleted list. The entry is flagged
     * deleted, the change goes to the user outbox and a sync sends it.
     */
    @Override
    public void onReceiveAlertResponse(String tag, boolean actionConfirmed, int position, String stringData) {
        if (!actionConfirmed) return;
        User_RqProcessDataMessageModel user = DbUtility.getAppUser(this);
        if (tag.equals("removeEmail")) {
            String email = NonDeletedUserDataUtility.getNonDeletedEmails(this).get(position).getEmailId();
            for (User_RqProcessDataMessageDataEmailObjectModel item : user.getData().getEmailIds())
                if (email.equals(item.getEmailId())) item.setDeleted(1);
            ChangeSetUtility.addChangeSetAndMoveToOutbox(this, "email", "Delete", user);
        } else if (tag.equals("removePhone")) {
            String mobile = NonDeletedUserDataUtility.getNonDeletedMobiles(this).get(position).getMobileNo();
            for (User_RqProcessDataMessageDataMobileObjectModel item : user.getData().getMobileNos())
                if (mobile.equals(item.getMobileNo())) item.setDeleted(1);
            ChangeSetUtility.addChangeSetAndMoveToOutbox(this, "mobile", "Delete", user);
        } else return;
        startService(new Intent(this, SyncService.class));
        refreshAllLists();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }
}
