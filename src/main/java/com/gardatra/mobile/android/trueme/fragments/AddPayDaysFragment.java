/*
 * Shows a dialog in which the user picks a number of pay days in half-day steps and sends it to
 * the server with the id and locationId from the fragment arguments. onCreateView finds the views,
 * wires the buttons and then reads the arguments. getBundleData builds the spinner list with
 * setDurationAdapter before preselecting the passed "paydays" value. The spinner's selection
 * listener keeps the chosen label in duration, which the save button sends through
 * ServerCallUtility_New.addOnPayDays.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.LeaveDaysAdapter;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

public class AddPayDaysFragment extends DialogFragment implements View.OnClickListener {


    private OnFragmentInteractionListener mListener;
    private Context context;
    private TextView save, cancel;
    private EditText enterRemark;
    private ImageView addRemarkImage;
    private Spinner payDaysSpinner;
    private String locationId, id;
    /**
     * Spinner labels. getNoOfDays replaces this list, and the selection listener reads the field
     * when it is called, so the label it picks comes from the list the adapter was built from.
     */
    List<String> noOfDaysList = new ArrayList<>();
    /**
     * Label last reported by the spinner and the value that save sends; it stays null until the
     * spinner reports a selection.
     */
    private String duration;


    public AddPayDaysFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_pay_days, container, false);
        // Window features must be requested before the dialog gets its content, which
        // DialogFragment takes from the view returned here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // context is set before getBundleData runs because setDurationAdapter builds its adapter
        // with it; getBundleData also needs payDaysSpinner from initView, so the three calls below
        // keep this order.
        context = getActivity();

        // initialise views
        initView(view);
        // set on click listeners
        initListener();
        // get data from bundle
        getBundleData();

        return view;
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
    }


    private void initView(View view) {
        save = (TextView) view.findViewById(R.id.add_remark_save);
        cancel = (TextView) view.findViewById(R.id.add_remark_cancel);
        addRemarkImage = (ImageView) view.findViewById(R.id.imageView1);
        payDaysSpinner = (Spinner) view.findViewById(R.id.spinner_add_on_days);
    }

    private void getBundleData() {

        Bundle bundle = getArguments();

        if(bundle != null) {
            // The list must exist before selectSpinnerValue searches it: six half-day steps give
            // seven labels, from 0 to 3 days. Without arguments the spinner gets no adapter.
            setDurationAdapter(6);
            id = bundle.getString("id");
            locationId = bundle.getString("locationId");
                String payDays = bundle.getString("paydays");
                // A null or empty value matches no label, so both branches end with the first
                // entry selected.
                if (null != payDays && !payDays.equals("")) {
                    selectSpinnerValue(noOfDaysList,payDays);

                } else {
                    selectSpinnerValue(noOfDaysList,"");
                }

        }
    }

    private void selectSpinnerValue(List<String> leave,String days) {
        // Stays 0 when no label equals days, so an unknown value selects the first entry; "1.5" in
        // the list built below sits at index 3.
        int itemPosition = 0;
        for (int i = 0; i < leave.size(); i++) {
            if (leave.get(i).equals(days)) {
                itemPosition = i;
                break;
            }
        }
        payDaysSpinner.setSelection(itemPosition);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host does not implement the listener, so this dialog can only be shown
        // from such a host.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    private void setDurationAdapter(int days) {
        LeaveDaysAdapter dayAdapter = new LeaveDaysAdapter(context, getNoOfDays(days));
        payDaysSpinner.setAdapter(dayAdapter);
        payDaysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                duration = noOfDaysList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private List<String> getNoOfDays(int days) {
        // Adds 0.5 per step, and String.valueOf gives "1.0" for whole numbers, so ".0" is stripped
        // inside the loop. For days = 6 the list is "0.0", "0.5", "1", "1.5", "2", "2.5", "3"; the
        // first label is added before the loop and keeps its ".0".
        double no = 0;
        noOfDaysList = new ArrayList<>();
        String leave = String.valueOf(no);
        noOfDaysList.add(leave);
        for (int i = 0; i < days; i++) {
            no = no + 0.5;
            leave = String.valueOf(no);
            if (leave.contains(".0")) {
                leave = leave.replace(".0", "");
            }
            noOfDaysList.add(leave);
        }
        return noOfDaysList;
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
                // Sends the current duration with the id and locationId from the arguments; this
                // branch leaves the dialog open.
                ServerCallUtility_New.addOnPayDays(context, id, locationId, duration);
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
