/*
 * Asks the user to pick a display language in a modal dialog and hands the chosen code to the host
 * activity. The adapter reports the tapped row through getLocationIndex, which stores an index
 * into DbUtility.languageList. The Done button maps that entry to a short code and passes it to
 * the host's OnFragmentInteractionListener. The host is bound in onAttach and released in
 * onDetach, and the dialog cannot be cancelled, so Done is the only way to close it.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.SelectLanguageAdapter;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

public class LanguageSelectFragment extends DialogFragment implements SelectLanguageAdapter.SelectLanguageInterface {

    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    /**
     * Stays "en" when the chosen name matches no case in the Done handler and no earlier choice
     * changed it.
     */
    private String selectedLanguage = "en";
    private Button doneButton;
    /**
     * Starts at 0, so pressing Done without tapping a row uses the first entry of
     * DbUtility.languageList.
     */
    private int languageIndex;

    public LanguageSelectFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language_select, container, false);
        // Together with the empty onBackPressed override, this stops the dialog from closing on an
        // outside tap or on Back.
        getDialog().setCancelable(false);
        initView(view);
        setRecyclerView();
        return view;
    }

    private void setRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The fragment itself is passed as the SelectLanguageInterface callback that sets
        // languageIndex.
        SelectLanguageAdapter selectLanguageAdapter = new SelectLanguageAdapter(getActivity(),this);
        recyclerView.setAdapter(selectLanguageAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back press is ignored so a language has to be chosen
            }
        };
        return dialog;
    }
    private void initView(View view) {
        recyclerView=view.findViewById(R.id.rv_select_language);
        doneButton=view.findViewById(R.id.btn_language_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the list name to its code, so "Arabic" gives "ar" and "Myanmar" gives
                // "bur"; any other name leaves selectedLanguage at its last value.
                switch (DbUtility.languageList[languageIndex]) {
                    case "English":
                        selectedLanguage = "en";
                        break;
                    case "Arabic":
                        selectedLanguage = "ar";
                        break;
                    case "Spanish":
                        selectedLanguage = "es";
                        break;
                    case "Myanmar":
                        selectedLanguage = "bur";
                        break;
                    default:
                        break;
                }
                mListener.onFragmentInteraction(selectedLanguage);
                dismiss();

            }
        });
    }

    /**
     * The uri is not used; the current code is sent only while a host is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(selectedLanguage);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails with a
        // RuntimeException.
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

    /**
     * Adapter callback: records the tapped row's index into DbUtility.languageList.
     */
    @Override
    public void getLocationIndex(int index) {
        languageIndex=index;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to receive the selected language.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String language);
    }
}
