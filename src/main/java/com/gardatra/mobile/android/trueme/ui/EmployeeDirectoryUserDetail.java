/*
 * Shows the profile of a single employee, taken from DbUtility.getEmployeeDetailModel() and not
 * from intent extras. onCreate looks up the views, sets up the toolbar with a tinted back arrow,
 * then fills the fields. Each text except the name is set only when its value is non-null, so
 * missing values keep what the layout shows. The picture comes from the encoded image string when
 * one is present, otherwise from an initials thumbnail built from the name.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.EmployeeDetailModel;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

public class EmployeeDirectoryUserDetail extends AppCompatActivity {
    private Toolbar appbar;
    private TextView name, department, number, emailId, designation, empCode, employeeType;
    private ImageView userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_directory_user_detail);
        initView();
        setAppBar();
        // Must follow initView, because it writes into the views that initView looks up.
        setEmployeeDetails();
    }

    private void initView(){
        appbar = findViewById(R.id.my_team_appbar);

        name = findViewById(R.id.read_prof_name);
        number = findViewById(R.id.tv_phone_value);
        emailId = findViewById(R.id.read_prof_email_value);
        department = findViewById(R.id.tv_department);
        designation = findViewById(R.id.tv_designation);
        empCode = findViewById(R.id.tv_employee_code);
        employeeType = findViewById(R.id.tv_employee_type);

        userImage = findViewById(R.id.read_prof_iv);
    }

    private void setEmployeeDetails(){
        EmployeeDetailModel eDModel = DbUtility.getEmployeeDetailModel();

        // With no stored model, every view keeps its layout defaults.
        if (eDModel != null){
            EmployeeDetailModel.Department depart = eDModel.getDepartment();
            if (depart != null){
                String depName = depart.getName();
                if (depName != null){
                    department.setText(depName);
                }
            }

            String firstName = eDModel.getFirstName();
            String lastName = eDModel.getLastName();

            // The last name is appended only when it is non-empty, and it stands alone when the
            // first name is null. Example: "first" + "last" gives "first last", null + "last"
            // gives "last", and "first" + "" stays "first".
            if (lastName != null && !lastName.equals("")){
                firstName = firstName == null ? lastName : firstName + " " + lastName;
            }

            String userImg = eDModel.getImage();

            // A non-empty string is decoded into a bitmap. Otherwise initials are drawn from the
            // combined name, and when both names are null the image view is left unchanged.
            if (userImg != null && !userImg.equals("")){
                Bitmap bitmap = BitmapUtility.stringToBitmap(userImg);
                userImage.setImageBitmap(bitmap);

            }else {
                if (firstName != null){
                    InitialsThumbnailUtility.setInitialThumbnail(this, userImage, firstName);
                }
            }

            String desigation = eDModel.getDesignation();
            String mNumber = eDModel.getMobileNo();
            String empEmail = eDModel.getEmailId();
            String employeeCode = eDModel.getEmpCode();
            String empType = eDModel.getEmployeeType();

            // The name is set even when null, which leaves the TextView empty.
            name.setText(firstName);

            if (mNumber != null) number.setText(mNumber);

            if (desigation != null) designation.setText(desigation);

            if (employeeCode != null) empCode.setText(employeeCode);

            if (empType != null) employeeType.setText(empType);

            if (empEmail != null) emailId.setText(empEmail);

        }
    }

    private void setAppBar(){
        // An empty title keeps the toolbar free of text.
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this screen its own copy of the drawable state, so the tint does not
        // spread to other users of the same back drawable. SRC_ATOP colours only the arrow's
        // opaque pixels.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        final int color = ContextCompat.getColor(this, R.color.colorPrimary);
        upArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes this screen and returns to the previous one; super is still called
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
