/*
 * Shows a dialog for adding or editing a remark on the record named by the id and locationId
 * arguments. A non-empty "remark" argument prefills the text, retitles the dialog to "Edit Remark"
 * and swaps the icon; otherwise the layout's add state stays. On save, the trimmed text is either
 * rejected with a toast or sent after a progress dialog is shown. It goes to addAccessRemark when
 * the "source" argument asks for it and to addUserRemark otherwise. The host context must
 * implement OnFragmentInteractionListener or onAttach throws.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

public class AddRemarkFragment extends DialogFragment implements View.OnClickListener {


    private OnFragmentInteractionListener mListener;
    private Context context;
    private TextView save, cancel, addRemarkText;
    private EditText enterRemark;
    private ImageView addRemarkImage;
    /**
     * source starts empty, so it is non-null when no arguments are passed; it picks which server
     * call save uses.
     */
    private String locationId, id,source="";


    public AddRemarkFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_remark, container, false);
        // Window features must be requested before DialogFragment sets the returned view as the
        // dialog's content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        context = getActivity();

        // initialise views
        initView(view);
        // set on click listeners
        initListener();
        // get data from bundle
        getBundleData();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout's views fill its width, so a wrap-content window left them next to none.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
    }


    private void initView(View view) {
        enterRemark = (EditText) view.findViewById(R.id.et_enter_remark);
        save = (TextView) view.findViewById(R.id.add_remark_save);
        cancel = (TextView) view.findViewById(R.id.add_remark_cancel);
        addRemarkImage = (ImageView) view.findViewById(R.id.imageView1);
        addRemarkText = (TextView) view.findViewById(R.id.tv_add_remark);
    }

    private void getBundleData() {

        Bundle bundle = getArguments();

        if(bundle != null) {

            id = bundle.getString("id");
            locationId = bundle.getString("locationId");
            String remark = bundle.getString("remark");
            // Bundle.getString returns null for a missing key rather than throwing, so source can
            // be null after this; the save check treats null like empty.
            try {
                source = bundle.getString("source");
            }catch (Exception e){
                source = "";
            }
            // Only a non-empty remark switches the dialog to edit mode; null or "" leaves the add
            // title and icon from the layout.
            if(null != remark && !remark.equals("")){
                enterRemark.setText(remark);
                addRemarkText.setText("Edit Remark");
                addRemarkImage.setImageDrawable(getResources().getDrawable(R.drawable.editprofile));
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_remark_cancel:
                dismiss();
                break;

            case R.id.add_remark_save:
                // Trimmed so that whitespace alone counts as empty: "   " becomes "" and gets the
                // toast instead of a server call.
                String remark = enterRemark.getText().toString().trim();
                if(!TextUtils.isEmpty(remark)) {
                    ProgressDialogUtility.show(context, getString(R.string.please_wait_dot));
                    // The comparison ignores case, so "accessRemark" or "ACCESSREMARK" goes to
                    // addAccessRemark; null, empty or any other source goes to addUserRemark.
                    if(source != null && !source.isEmpty() && source.equalsIgnoreCase("accessRemark"))
                        ServerCallUtility_New.addAccessRemark(context, id, locationId, remark);
                    else
                        ServerCallUtility_New.addUserRemark(context, id, locationId, remark);
                }else{
                    Toast.makeText(context,"Please enter remark",Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
