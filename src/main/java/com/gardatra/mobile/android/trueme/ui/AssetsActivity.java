/*
 * Lists the user's assets and lets the user add, edit and remove them through an inline form that
 * expands above the list. Tapping the add button creates a fresh random id, and editAsset loads an
 * existing asset's values and id into the same form. On save, addAssetToOutbox checks whether that
 * id is already in the inbox: if it is not, it builds a full new message with a header; if it is,
 * it sends an edit. The type spinner drives the sub-type spinner, and the fields fromEdit and
 * subTypePos carry the edited asset's sub-type across the spinner's selection callback. Removal
 * goes through a confirmation dialog, which passes the list position and id back to
 * onReceiveAlertResponse.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.AssetTypeSpinnerAdapter;
import com.gardatra.mobile.android.trueme.adapters.AssetsExpandedAdapter;
import com.gardatra.mobile.android.trueme.alertDialogs.GeneralConfirmationAlertDialog;
import com.gardatra.mobile.android.trueme.models.AssetMessageModel;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.AssetsUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyAssetUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.gardatra.mobile.android.trueme.utils.VersionUtility;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class AssetsActivity extends AppCompatActivity implements View.OnClickListener, AssetsExpandedAdapter.AssetActionListener, GeneralConfirmationAlertDialog.AlertDialogResponseListener {

    Spinner typeSpinner;
    Spinner subTypeSpinner;
    View separator;
    Toolbar appbar;
    LinearLayout expandedForm;
    TextView appbarText;
    TextView title;
    TextView makeText;
    TextView modelText;
    TextView snoText;
    TextView typeText;
    TextView subTypeText;
    EditText makeValue;
    EditText modelValue;
    EditText snoValue;
    TextView cancel;
    TextView save;
    RecyclerView assetRecyclerView;
    AssetsExpandedAdapter adapter;
    FloatingActionButton fab;
    private String id;
    /**
     * True only between editAsset and the next add, cancel or save; while it is set, the type
     * listener restores subTypePos instead of leaving the rebuilt sub-type spinner at its first
     * entry.
     */
    boolean fromEdit = false;

    /**
     * Index 0 is a placeholder, and indexes 1 to 3 match the cases in setSubTypeSpinner and
     * getSubTypePos. The stored asset type is looked up by its text in this array.
     */
    String[] type = {"--Select--", "Electronics", "Vehicle", "Miscellaneous"};
    String[] emptySubType = {"--Select--"};
    /**
     * None of the real sub-type arrays starts with a placeholder, so index 0 is already a valid
     * sub-type.
     */
    String[] elecSubType = {"SmartPhone", "Laptop/PC", "Other"};
    String[] vehicleSubType = {"Four Wheeler", "Two Wheeler", "Other"};
    String[] miscSubType = {"Books", "Box", "Bag", "Other"};
    /**
     * Sub-type index saved by editAsset and applied again by the type listener once the sub-type
     * adapter has been rebuilt.
     */
    int subTypePos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_layout);
        initialiseViews();

        setAppbar();
        setOnClickListeners();
        setTypeSpinner();
        // Starts with only the placeholder sub-type until a type is chosen.
        setSubTypeSpinner(0);
        setSpinnerListener();

        setListAdapter();


    }


    private void initialiseViews() {
        separator = findViewById(R.id.asset_form_separator);
        typeSpinner = findViewById(R.id.asset_form_type_spinner);
        subTypeSpinner = findViewById(R.id.asset_form_subtype_spinner);
        appbar = findViewById(R.id.assets_appbar);
        expandedForm = findViewById(R.id.asset_layout_expandable_card);
        appbarText = findViewById(R.id.assets_appbar_tv);
        title = findViewById(R.id.asset_form_add_here_text);
        save = findViewById(R.id.asset_form_save);
        makeText = findViewById(R.id.asset_form_make_text);
        modelText = findViewById(R.id.asset_form_model_text);
        snoText = findViewById(R.id.asset_form_sno_text);
        typeText = findViewById(R.id.asset_form_type_text);
        subTypeText = findViewById(R.id.asset_form_subtype_text);
        makeValue = findViewById(R.id.asset_form_make_value);
        modelValue = findViewById(R.id.asset_form_model_value);
        snoValue = findViewById(R.id.asset_form_sno_value);
        cancel = findViewById(R.id.asset_form_cancel);
        save = findViewById(R.id.asset_form_save);
        assetRecyclerView = findViewById(R.id.asset_layout_recycler_view);
        fab = findViewById(R.id.asset_form_fab);
    }


    private void setListAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        assetRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new AssetsExpandedAdapter(this);
        assetRecyclerView.setAdapter(adapter);

    }


    private void setTypeSpinner() {

        AssetTypeSpinnerAdapter typeAdapter = new AssetTypeSpinnerAdapter(this, type);

        typeSpinner.setAdapter(typeAdapter);

    }

    /**
     * Replaces the sub-type adapter, which resets the sub-type selection. Callers that need a
     * particular sub-type must select it again after this call.
     */
    private void setSubTypeSpinner(int pos) {

        AssetTypeSpinnerAdapter typeAdapter;

        switch (pos) {
            case 0:
                typeAdapter = new AssetTypeSpinnerAdapter(this, emptySubType);
                break;

            case 1:
                typeAdapter = new AssetTypeSpinnerAdapter(this, elecSubType);
                break;

            case 2:
                typeAdapter = new AssetTypeSpinnerAdapter(this, vehicleSubType);
                break;

            case 3:
                typeAdapter = new AssetTypeSpinnerAdapter(this, miscSubType);
                break;

            // Positions outside 0 to 3 fall back to the placeholder list, the same as position 0.
            default:
                typeAdapter = new AssetTypeSpinnerAdapter(this, emptySubType);

        }


        subTypeSpinner.setAdapter(typeAdapter);

    }


    private void setSpinnerListener() {

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // type[2] is "Vehicle", and the pattern contains no regex special characters, so
                // this is an exact text comparison. Vehicles are labelled with a registration
                // number, and every other type with a serial number.
                if (typeSpinner.getItemAtPosition(position).toString().matches(type[2])) {
                    // selected vehicle

                    snoText.setText(getString(R.string.reg_no));

                } else {
                    snoText.setText(getString(R.string.serial_no));
                }

                // This fires on every type change, including the ones made by setSelection in
                // editAsset and emptyAllFields, so the sub-type list always follows the current
                // type.
                setSubTypeSpinner(position);

                // restore the sub type of the asset being edited
                if (fromEdit) {

                    // The count check keeps the restored index inside the new list. For example,
                    // subTypePos 3 ("Other" under Miscellaneous) falls back to 0 if the list has
                    // only three items.
                    if (subTypeSpinner.getAdapter().getCount() > subTypePos) {
                        subTypeSpinner.setSelection(subTypePos);
                    } else {
                        subTypeSpinner.setSelection(0);
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void setAppbar() {
        appbar.setTitle("");
        appbarText.setText(getString(R.string.my_assests));
        setSupportActionBar(appbar);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();

        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }


    private void setOnClickListeners() {

        fab.setOnClickListener(this);
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.asset_form_cancel:
                onClickCancel();
                break;

            case R.id.asset_form_fab:
                onClickFab();
                break;

            case R.id.asset_form_save:
                onClickSave();
                break;

        }

    }

    private void onClickFab() {
        fromEdit = false;

        // A new id for every add. addAssetToOutbox will not find it in the inbox, so it takes the
        // new-asset branch.
        id = UUID.randomUUID().toString();

        expandForm();
    }

    private void onClickCancel() {

        fromEdit = false;

        KeyboardUtility.hideKeyboard(this);
        collapseForm();
        emptyAllFields();
    }

    /**
     * fromEdit is cleared first. Whether the save is an add or an edit is decided later, by
     * looking up id in the inbox, not by this flag.
     */
    private void onClickSave() {

        fromEdit = false;


        KeyboardUtility.hideKeyboard(this);
        // Position 0 is the "--Select--" placeholder, so saving is refused until a real type is
        // chosen. The sub-type is not checked, because every real type's list starts with a real
        // entry.
        if (typeSpinner.getSelectedItemPosition() == 0) {
            ToastUtility.showToast(this, getString(R.string.please_select_type_and_sub_type));
            return;
        }

        AssetMessageModel.AssetMessageDataModel dataModel = new AssetMessageModel.AssetMessageDataModel();
        dataModel.setAssetType((String) typeSpinner.getSelectedItem());
        dataModel.setAssetSubType((String) subTypeSpinner.getSelectedItem());
        dataModel.setMake(makeValue.getText().toString());
        dataModel.setModel(modelValue.getText().toString());
        dataModel.setSerialNo(snoValue.getText().toString());
        dataModel.setUserId(DbUtility.getAppUser(this).getId());

        // The form is collapsed and cleared only after the asset has been handed to the outbox,
        // and the adapter is notified so the list shows the change.
        addAssetToOutbox(dataModel);
        collapseForm();
        adapter.notifyDataChanged();
        emptyAllFields();
    }

    private void emptyAllFields() {
        // Resetting the type to the placeholder also makes the listener shrink the sub-type list
        // back to "--Select--".
        typeSpinner.setSelection(0);
        modelValue.setText("");
        makeValue.setText("");
        snoValue.setText("");
    }

    private void expandForm() {

        title.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        separator.setVisibility(View.VISIBLE);
        expandedForm.setVisibility(View.VISIBLE);

        // The start and end heights are read after the visibility change above; the animator is
        // started as returned.
        slideAnimator(0, expandedForm.getHeight()).start();

    }

    private void collapseForm() {

        title.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        separator.setVisibility(View.GONE);
        expandedForm.setVisibility(View.GONE);

        slideAnimator(expandedForm.getHeight(), 0).start();
    }

    /**
     * Returns the first inbox asset whose id matches, or null when the inbox is null, empty or has
     * no match. A null result means the asset is new.
     */
    private static AssetMessageModel isAssetPresentInInbox(Context context, String id) {
        List<AssetMessageModel> inboxAssets = DbUtility.getInboxAssets(context);
        if (inboxAssets == null) return null;
        if (inboxAssets.size() == 0) return null;

        for (AssetMessageModel assetMessageModel : inboxAssets) {
            if (assetMessageModel.getId().matches(id)) return assetMessageModel;
        }

        return null;
    }

    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

            }
        });

        return animator;

    }

    private void addAssetToOutbox(AssetMessageModel.AssetMessageDataModel dataModel) {

        // id is either the random UUID from onClickFab or the existing id set in editAsset, and
        // that choice picks the branch below.
        AssetMessageModel assetMessageModel = isAssetPresentInInbox(this, id);
        if (assetMessageModel == null) {
            AssetMessageModel model = new AssetMessageModel();
            model.setId(id);
            model.setDeleted(0);
            model.setData(dataModel);
            // Builds the header from the two fixed strings "0" and "1", the current timestamp used
            // twice, the user's first name used twice, the platform version used twice, and the
            // stored latitude and longitude, each pair used twice.
            model.setHeader(Header2SetterUtility.header2Setter("0", "1"
                    , TimestampUtility.getStamp(), DbUtility.getAppUser(this).getData().getFirstName(),
                    DbUtility.getAppUser(this).getData().getFirstName(), TimestampUtility.getStamp(), VersionUtility.getPlatformVersion()
                    , VersionUtility.getPlatformVersion(), DbUtility.getLatitude(this),
                    DbUtility.getLongitude(this), DbUtility.getLatitude(this), DbUtility.getLongitude(this)));

            // new asset: add it to the outbox

            ModifyAssetUtility modifyAssetUtility = new ModifyAssetUtility();
            modifyAssetUtility.sendAssetToOutbox(this, model, true);


        } else {
            // edit mode
            assetMessageModel.setData(dataModel);
            // For an edit, only the data part of the inbox copy is replaced; the header and outbox
            // update are left to ModifyAssetUtility.
            ModifyAssetUtility modifyAssetUtility = new ModifyAssetUtility();
            modifyAssetUtility.modifyHeaderAndOutbox(this,assetMessageModel);
        }

    }

    /**
     * Called by the list adapter. It does nothing if no non-deleted asset has this id. Otherwise
     * it fills the form and points id at this asset, so that a later save updates it instead of
     * adding a new one.
     */
    @Override
    public void editAsset(String id) {

        AssetsUtility assetsUtility = new AssetsUtility();
        AssetMessageModel assetMessageModel = assetsUtility.getNonDeletedAsset(this, id);
        if (assetMessageModel == null) return;
        fromEdit = true;
        expandForm();

        this.id = id;
        int typePos = getTypePos(assetMessageModel.getData().getAssetType());
        // The sub-type is set twice here. It is rebuilt and selected right away below, and the
        // type listener, triggered by this selection, rebuilds and selects it again from
        // subTypePos because fromEdit is true.
        typeSpinner.setSelection(typePos);
        // For example, type "Vehicle" gives typePos 2, and sub-type "Two Wheeler" in
        // vehicleSubType gives subTypePos 1.
        subTypePos = getSubTypePos(typePos, assetMessageModel.getData().getAssetSubType());
        setSubTypeSpinner(typePos);
        subTypeSpinner.setSelection(subTypePos);
        String make = assetMessageModel.getData().getMake();
        makeValue.setText(make);
        modelValue.setText(assetMessageModel.getData().getModel());
        snoValue.setText(assetMessageModel.getData().getSerialNo());

        // Puts the cursor at the end of the loaded make text.
        makeValue.setSelection(make.length());

    }

    /**
     * Asks for confirmation only. The position and id travel through the dialog and come back in
     * onReceiveAlertResponse, where the asset is actually deleted.
     */
    @Override
    public void removeAsset(String id, int pos) {
        AssetsUtility assetsUtility = new AssetsUtility();
        AssetMessageModel assetMessageModel = assetsUtility.getNonDeletedAsset(this, id);
        if (assetMessageModel == null) return;

        GeneralConfirmationAlertDialog.showAlert(this, "Remove Asset",
                "Do you really want to remove this \"" + assetMessageModel.getData().getAssetType() + "\" asset ?",
                "No", "Yes", "remove", true, pos, id);


    }

    private int getTypePos(String assetType) {
        List<String> stringList = Arrays.asList(type);

        // indexOf returns -1 when the stored type text is not in the type array.
        return stringList.indexOf(assetType);
    }

    /**
     * Chooses the same sub-type array that setSubTypeSpinner uses for this type position, then
     * returns the index of the text in it, or -1 if the text is absent.
     */
    private int getSubTypePos(int position, String assetSubType) {
        String[] subType;

        switch (position) {
            case 0:
                subType = emptySubType;
                break;

            case 1:
                subType = elecSubType;
                break;

            case 2:
                subType = vehicleSubType;
                break;

            case 3:
                subType = miscSubType;
                break;

            default:
                subType = emptySubType;
                break;

        }

        List<String> stringList = Arrays.asList(subType);

        return stringList.indexOf(assetSubType);
    }

    /**
     * Only the "remove" key is handled. On a positive answer, the asset is deleted by id and the
     * adapter drops the row at the position captured when the dialog opened.
     */
    @Override
    public void onReceiveAlertResponse(String key, boolean status, int pos, String id) {
        switch (key) {
            case "remove":

                if (status) {
                    AssetsUtility assetsUtility = new AssetsUtility();
                    assetsUtility.deleteAsset(this, id);
                    adapter.notifyDataRemoved(pos);
                }

                break;
        }
    }

    /**
     * The transition animation runs right after the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    /**
     * The toolbar up arrow closes the screen with the same transition as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }

        return super.onOptionsItemSelected(item);
    }
}
