/*
 * Shows a dialog to add, edit or delete one bank account in an org user's bank list, then sends
 * the whole updated list to the server. The arguments carry the user model as JSON, the ids for
 * the request, an isAddNewBank flag and, for editing, the index of the entry. getBundleData parses
 * the model and, in edit mode, fills the four fields and shows the delete button. Save needs all
 * four trimmed fields filled, builds a new entry, writes the list into a fresh ChangeSet, closes
 * the dialog and calls updateUserBankDetails. Delete asks for confirmation first, then removes the
 * entry and sends the list the same way.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

public class BankDetailsFragment extends DialogFragment implements View.OnClickListener, AlertDialogBuilderUtility.AlertDialogResponseListener {
    private OnFragmentInteractionListener mListener;
    private EditText mAccountNo, mAccountType, mBankName, mIfscCode;
    private Context context;
    private TextView save, cancel, delete;
    /**
     * true adds a new entry; false edits or deletes the entry at BankIndex.
     */
    private boolean isAddNewBank;
    private String orgUserId, userId, locationId;
    private OrgUserModel orgUserModel;
    /**
     * Entry being edited, taken from the model's own list so that save and delete can remove it
     * with List.remove, which drops the first element equal to it.
     */
    OrgUserModel.BankInfo bankInfo;
    /**
     * Confirmation dialog from onClickDelete, kept in a field so its button listeners can close
     * it.
     */
    private AlertDialog alertDialog;

    public BankDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bank_details, container, false);
        context = getActivity();

        initView(view);
        initListener();
        getBundleData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog to full screen width on each resume; the height stays as the window
        // sets it.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    private void initView(View view) {
        mAccountNo = view.findViewById(R.id.et_account_no);
        mAccountType = view.findViewById(R.id.et_account_type);
        mBankName = view.findViewById(R.id.et_bank_name);
        mIfscCode = view.findViewById(R.id.et_ifsc_code);
        cancel = view.findViewById(R.id.bank_details_cancel);
        save = view.findViewById(R.id.bank_details_save);
        delete = view.findViewById(R.id.bank_details_delete);
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Every key has a default, so a missing value gives false, "" or index 0 rather than
            // null.
            isAddNewBank = bundle.getBoolean("isAddNewBank", false);
            String jsonOrgObject = bundle.getString("OrgUserString", "");
            orgUserId = bundle.getString("orgUserId", "");
            userId = bundle.getString("userId", "");
            locationId =  bundle.getString("locationId", "");
            orgUserModel = GsonUtility.getInstance().fromJson(jsonOrgObject, OrgUserModel.class);
            if (isAddNewBank) {
                delete.setVisibility(View.GONE);
            } else {
                // Defaults to the first entry. With three accounts, BankIndex 2 picks the third,
                // and an index past the end makes List.get throw.
                int bankIndex = bundle.getInt("BankIndex", 0);
                bankInfo = orgUserModel.getData().getBankInfo().get(bankIndex);
                String bankName = bankInfo.getBankName();
                String accountNo = bankInfo.getAccountNo();
                String accountType = bankInfo.getAccountType();
                String ifsc = bankInfo.getIfscCode();
                mBankName.setText(bankName);
                mAccountNo.setText(accountNo);
                mAccountType.setText(accountType);
                mIfscCode.setText(ifsc);
                delete.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Clears the listener reference once the fragment leaves its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bank_details_cancel:
                onClickCancel();
                break;
            case R.id.bank_details_save:
                onClickSave();
                break;
            case R.id.bank_details_delete:
                onClickDelete();
                break;
        }
    }

    private void onClickCancel() {
        dismiss();
    }

    private void onClickSave() {
        String bankName = mBankName.getText().toString().trim();
        String accountType = mAccountType.getText().toString().trim();
        String accountNo = mAccountNo.getText().toString().trim();
        String ifsc = mIfscCode.getText().toString().trim();
        // All four fields are required after trimming, so a field holding only spaces counts as
        // empty and brings up the alert below instead of a request.
        if (!TextUtils.isEmpty(bankName)
                && !TextUtils.isEmpty(accountType)
                && !TextUtils.isEmpty(accountNo)
                && !TextUtils.isEmpty(ifsc)) {
            if (isAddNewBank) {
                ProgressDialogUtility.show(context, getString(R.string.please_wait_dot));
                OrgUserModel.BankInfo bankInfo = new OrgUserModel.BankInfo();
                bankInfo.setAccountNo(accountNo);
                bankInfo.setAccountType(accountType);
                bankInfo.setBankName(bankName);
                bankInfo.setIfscCode(ifsc);
                // A model with no bank list yet gets a new one-element list.
                if (orgUserModel.getData().getBankInfo() != null) {
                    orgUserModel.getData().getBankInfo().add(bankInfo);
                    // A fresh ChangeSet replaces any earlier one and holds the whole bank list,
                    // not just the added entry.
                    orgUserModel.setChangeSet(new OrgUserModel.ChangeSet());
                    orgUserModel.getChangeSet().setBankInfo(orgUserModel.getData().getBankInfo());
                } else {
                    List<OrgUserModel.BankInfo> bankInfoList = new ArrayList<>();
                    bankInfoList.add(bankInfo);
                    orgUserModel.getData().setBankInfo(bankInfoList);
                    orgUserModel.setChangeSet(new OrgUserModel.ChangeSet());
                    orgUserModel.getChangeSet().setBankInfo(orgUserModel.getData().getBankInfo());
                }
                // The dialog closes before the request; context was stored in onCreateView, so the
                // call below still gets the activity.
                dismiss();
                ServerCallUtility_New.updateUserBankDetails(context, orgUserId, userId, locationId, orgUserModel.getData().getBankInfo());
            } else {
                ProgressDialogUtility.show(context, getString(R.string.please_wait_dot));
                // Editing removes the old entry and appends the rebuilt one, so the edited account
                // moves to the end: [A, B, C] with B edited becomes [A, C, B'].
                orgUserModel.getData().getBankInfo().remove(bankInfo);
                OrgUserModel.BankInfo bankInfo = new OrgUserModel.BankInfo();
                bankInfo.setAccountNo(accountNo);
                bankInfo.setAccountType(accountType);
                bankInfo.setBankName(bankName);
                bankInfo.setIfscCode(ifsc);
                if (orgUserModel.getData().getBankInfo() != null) {
                    orgUserModel.getData().getBankInfo().add(bankInfo);
                    orgUserModel.setChangeSet(new OrgUserModel.ChangeSet());
                    orgUserModel.getChangeSet().setBankInfo(orgUserModel.getData().getBankInfo());
                } else {
                    List<OrgUserModel.BankInfo> bankInfoList = new ArrayList<>();
                    bankInfoList.add(bankInfo);
                    orgUserModel.getData().setBankInfo(bankInfoList);
                    orgUserModel.setChangeSet(new OrgUserModel.ChangeSet());
                    orgUserModel.getChangeSet().setBankInfo(orgUserModel.getData().getBankInfo());
                }
                dismiss();
                ServerCallUtility_New.updateUserBankDetails(context, orgUserId, userId, locationId, orgUserModel.getData().getBankInfo());
            }
        } else {
            // Shown when any field is empty; the dialog stays open with the entered values.
            AlertDialogBuilderUtility.createAlertDialog(context,
                    getString(R.string.alert_1),
                    getString(R.string.please_fill_all_the_fields_properly));
        }
    }

    private void onClickDelete() {
        // Builds a custom confirmation layout with its own title, message and two buttons rather
        // than a stock dialog.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater.inflate(R.layout.hide_done_confirm_layout, null);
        TextView title = view1.findViewById(R.id.hide_done_title);
        TextView body = view1.findViewById(R.id.hide_done_message);
        TextView no = view1.findViewById(R.id.hide_done_no);
        TextView yes = view1.findViewById(R.id.hide_done_yes);
        title.setText("Confirm");
        body.setText("Are you sure you want to delete this record?");
        no.setText("  Cancel  ");
        yes.setText("  Yes  ");
        // Not cancelable, so back or a touch outside does not close it; only the two buttons do.
        alertDialog = new AlertDialog.Builder(context).setView(view1).setCancelable(false).show();
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orgUserModel.getData().getBankInfo() != null) {
                    ProgressDialogUtility.show(context, getString(R.string.please_wait_dot));
                    // Removes the entry loaded in getBundleData and stores the shortened list in a
                    // fresh ChangeSet before sending it.
                    orgUserModel.getData().getBankInfo().remove(bankInfo);
                    orgUserModel.setChangeSet(new OrgUserModel.ChangeSet());
                    orgUserModel.getChangeSet().setBankInfo(orgUserModel.getData().getBankInfo());
                    // Inside this listener, dismiss() resolves to the fragment and closes the bank
                    // dialog. The confirmation itself is closed by alertDialog.dismiss() below,
                    // which runs even when the list is null.
                    dismiss();
                    ServerCallUtility_New.updateUserBankDetails(context, orgUserId, userId, locationId, orgUserModel.getData().getBankInfo());
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Acts only on the "DELETE_DETAIL" tag and only on a positive answer. It removes the same
     * entry and sends the list, but unlike the confirmation's yes button it leaves the ChangeSet
     * as it is.
     */
    @Override
    public void onReceiveAlertResponse(boolean responseType, String tag) {
        // tag must not be null, since a switch on a null String throws NullPointerException.
        switch (tag) {
            case "DELETE_DETAIL":
                if (responseType) {
                    if (orgUserModel.getData().getBankInfo() != null) {
                        ProgressDialogUtility.show(context, getString(R.string.please_wait_dot));
                        orgUserModel.getData().getBankInfo().remove(bankInfo);
                        dismiss();
                        ServerCallUtility_New.updateUserBankDetails(context, orgUserId, userId, locationId, orgUserModel.getData().getBankInfo());
                    }
                }
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
