/*
 * Lets the user pick a re-sync period of one to five weeks in a dialog without a title, and
 * reports it in days to the hosting activity. The radio group listener keeps reSyncDays in step
 * with the checked button. Done passes that value through OnFragmentInteractionListener and then
 * closes the dialog, while Cancel only closes it. onAttach makes sure the host implements the
 * listener before any click can arrive.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.R;

public class ReSyncDialogFragment extends DialogFragment implements View.OnClickListener {

    private RadioGroup radioGroup;
    private Button cancelButton;
    private Button doneButton;
    private Context context;
    /**
     * Used unchanged if Done is pressed before any radio button change is reported.
     */
    private int reSyncDays = 7; // default set to one week
    private OnFragmentInteractionListener mListener;


    public ReSyncDialogFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_re_sync_dialog_fragmnet, container, false);
        context = getActivity();
        getDialog();
        // requestFeature has to run before the dialog's content is set, so the title bar is
        // removed here, while the view is still being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Views are found first because initListener attaches listeners to them.
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_resync);
        cancelButton = (Button) view.findViewById(R.id.btn_resync_cancel);
        doneButton = (Button) view.findViewById(R.id.btn_resync_done);
    }

    private void initListener() {
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button maps a number of weeks to days, for example rb_3_week gives 3 × 7 =
                // 21. An id not listed leaves the previous value in place.
                switch (checkedId) {
                    case R.id.rb_2_week:
                        reSyncDays = 14;
                        break;
                    case R.id.rb_3_week:
                        reSyncDays = 21;
                        break;
                    case R.id.rb_4_week:
                        reSyncDays = 28;
                        break;
                    case R.id.rb_5_week:
                        reSyncDays = 35;
                        break;
                    case R.id.rb_1_week:
                        reSyncDays = 7;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means onClick can use mListener without a null check while the
        // dialog is attached.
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
        // Dropping the reference stops the detached fragment from keeping its old host reachable.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_resync_cancel:
                dismiss();
                break;
            case R.id.btn_resync_done:
                // Sends the current value, for example 14 after the two-week button was checked,
                // and only then closes the dialog.
                mListener.onFragmentInteraction(reSyncDays);
                dismiss();
                break;
        }
    }


    /**
     * Implemented by the host activity to receive the chosen period in days.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(int reSyncDays);
    }
}
