/*
 * Shows a non-cancellable dialog that collects an emergency contact's name and number and saves
 * them to local storage. On OK, the trimmed inputs must both be non-empty. The number then gets a
 * calling-code prefix and the new contact goes to the front of the existing saved list. That list
 * is written back and the hosting context, which must implement EmergencyDetailListener, is told
 * with "SetContact". Cancel only hides the keyboard and closes the dialog.
 */
package com.gardatra.mobile.android.trueme.alertDialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.EmergencyContactModel;
import com.gardatra.mobile.android.trueme.utils.EmergencyContactUtility;

import java.util.ArrayList;
import java.util.List;

public class AddEmergencyContactDialog {

    Context context;

    public void showDialog(Context context) {

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.card_add_emergency_contact, null);

        EditText et_name = (EditText) view.findViewById(R.id.et_emr_contact_name);
        EditText et_number = (EditText) view.findViewById(R.id.et_emr_contact_number);

        TextView cancelView = (TextView) view.findViewById(R.id.tv_emr_cancel);
        TextView okView = (TextView) view.findViewById(R.id.tv_emr_ok);
        TextView textContactDetails = view.findViewById(R.id.text_contact_details);

        // The context is cast before the dialog is shown, so a context that does not implement the
        // listener fails here and no dialog appears.
        EmergencyDetailListener contactListener = (EmergencyDetailListener) context;
        // Not cancellable, so back presses and taps outside do nothing; only the two buttons close
        // it.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).show();

        cancelView.setOnClickListener(v -> {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            dialog.cancel();
        });

        okView.setOnClickListener(v -> {
            String name = et_name.getText().toString().trim();
            String number = et_number.getText().toString().trim();
            // Inputs are trimmed first, so whitespace-only entries count as empty: a toast appears
            // and the dialog stays open.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                if (name != null && number != null) {
                    // India calling code prefix
                    String code = String.valueOf(91);
                    // The prefix goes in front of whatever digits were typed, for example
                    // "9876543210" is stored as "919876543210".
                    number = code + number;
                    EmergencyContactModel mer_data = new EmergencyContactModel();
                    mer_data.setName(name);
                    mer_data.setNumber(number);
                    // The new contact goes in first and the stored contacts follow it, so the
                    // rewritten file lists the newest entry at the top. If reading returns null,
                    // the file ends up holding only this contact.
                    List<EmergencyContactModel> mer_file_data = new ArrayList<>();
                    mer_file_data.add(mer_data);
                    List<EmergencyContactModel> contactModel = EmergencyContactUtility.readEmergencyFile(context, "emergencyContactFile");
                    if (contactModel != null) {
                        mer_file_data.addAll(contactModel);
                    }
                    EmergencyContactUtility.createEmergencyFile(context, "emergencyContactFile", mer_file_data);

                    // The listener is called only after the file has been written, so it can read
                    // the updated list.
                    contactListener.contactDetails("SetContact");

                }
                InputMethodManager manager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dialog.dismiss();
            } else {
                Toast.makeText(context, context.getString(R.string.please_enter_name_and_number), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public interface EmergencyDetailListener {
        void contactDetails(String data);
    }
}
