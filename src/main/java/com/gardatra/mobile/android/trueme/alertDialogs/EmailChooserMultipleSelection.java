/*
 * Shows a dialog listing configured email addresses with checkboxes and gathers the user's picks
 * into selectedEmails. Checkbox changes and taps on a row's text both go through selectItem and
 * unselectItem, which keep the checkboxes and the set in step. When not on the registration
 * screen, an extra last row labelled "other" has no checkbox and instead opens an email app with a
 * prefilled verification message. Pressing done hands the selection to the context, which must
 * implement OnEmailsSelected, and closes the dialog. At least one address must be chosen first.
 */
package com.gardatra.mobile.android.trueme.alertDialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DisplayDialogFromBottomUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmailChooserMultipleSelection implements View.OnClickListener {

    Context context;
    List<String> configuredEmails;
    boolean regScreen;
    List<String> alreadySelectedEmails;

    AlertDialog alertDialog;
    AlertDialog.Builder alertBuilder;

    /**
     * Created fresh on every chooseEmails call, and a Set, so toggling the same address twice
     * never adds it twice.
     */
    Set<String> selectedEmails;

    public void chooseEmails(Context context, List<String> configuredEmails, List<String> alreadySelectedEmails, boolean regScreen) {
        this.context = context;
        this.regScreen = regScreen;
        this.configuredEmails = configuredEmails;
        selectedEmails = new HashSet<>();
        this.alreadySelectedEmails = alreadySelectedEmails;

        View inflatedView = inflateLayout();

        initialiseRecyclerView(inflatedView).setAdapter(new EmailAdapter());

        alertBuilder = new AlertDialog.Builder(context);

        alertBuilder.setView(inflatedView);

        alertDialog = alertBuilder.show();

        DisplayDialogFromBottomUtility.displayDialog(context, alertDialog);

    }

    private View inflateLayout() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.listlayout, null);

        View separator = view.findViewById(R.id.listSeparatorLine);
        separator.setVisibility(View.VISIBLE);

        TextView titleView = (TextView) view.findViewById(R.id.listTitle);

        TextView sendView = (TextView) view.findViewById(R.id.listSend);

        titleView.setText(context.getString(R.string.select_email_to_verify));

        sendView.setText(context.getString(R.string.done));

        sendView.setOnClickListener(this);

        return view;

    }

    private RecyclerView initialiseRecyclerView(View inflatedView) {

        RecyclerView recyclerView = (RecyclerView) inflatedView.findViewById(R.id.listListview);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        return recyclerView;
    }

    @Override
    public void onClick(View view) {

        // With nothing selected, a toast is shown and the dialog stays open.
        if (selectedEmails.size() == 0) {
            ToastUtility.showToast(context, context.getString(R.string.please_select_one_email_to_continue));
        } else {

            OnEmailsSelected listener = (OnEmailsSelected) context;

            // The list is built from a HashSet, so the order of addresses reaching the listener
            // need not match the order on screen.
            CopyOnWriteArrayList<String> emails = new CopyOnWriteArrayList<>(selectedEmails);

            listener.userSelectedEmails(emails);

            alertDialog.dismiss();

        }

    }

    private class EmailAdapter extends RecyclerView.Adapter<EmailViewHolder> {

        @Override
        public EmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.send_sms_single_item, parent, false);

            return new EmailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(EmailViewHolder holder, int position) {

            // The listener is detached before the checked state is restored, so a recycled holder
            // changing state does not add or remove an address belonging to another row.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The position check covers the extra "other" row, whose index equals the address
            // count and has no entry in configuredEmails.
            holder.checkBox.setChecked(position < configuredEmails.size() && selectedEmails.contains(configuredEmails.get(position)));
            holder.checkBox.setOnCheckedChangeListener(holder);

            if (regScreen) {

                if (alreadySelectedEmails != null) {
                    // These setChecked calls run after the listener is reattached, so a change
                    // from unchecked fires onCheckedChanged and adds the address to
                    // selectedEmails. Pre-selected addresses therefore join the selection as their
                    // rows are bound.
                    for (String alreadySelectedEmail : alreadySelectedEmails) {
                        // equals() compares the configured address literally with the stored one.
                        if (alreadySelectedEmail.equals(configuredEmails.get(position))) {
                            holder.checkBox.setChecked(true);
                        }
                    }

                }

                holder.checkBox.setVisibility(View.VISIBLE);

                holder.emailId.setText(configuredEmails.get(position));

            } else {

                // A position equal to the address count marks the extra last row that getItemCount
                // adds outside the registration screen.
                if (position != configuredEmails.size()) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.emailId.setText(configuredEmails.get(position));


                } else {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.emailId.setText(context.getString(R.string.other));

                }

                if (alreadySelectedEmails != null) {
                    if (position != configuredEmails.size()) {
                        for (String alreadySelectedEmail : alreadySelectedEmails) {
                            if (alreadySelectedEmail.equals(configuredEmails.get(position))) {
                                holder.checkBox.setChecked(true);
                            }
                        }
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            if (regScreen) {
                return configuredEmails.size();
            } else {
                // One more than the address count to make room for the "other" row. For example, 3
                // addresses give 4 rows, positions 0 to 3, with position 3 being "other".
                return configuredEmails.size() + 1;
            }

        }
    }

    private class EmailViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        ImageView imageView;
        TextView emailId;

        CheckBox checkBox;

        public EmailViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.sms_image);

            emailId = (TextView) itemView.findViewById(R.id.sms_name);

            checkBox = (CheckBox) itemView.findViewById(R.id.sms_checkbox);

            imageView.setVisibility(View.GONE);

            // Attached here and reattached on every bind after the checked state is restored.
            checkBox.setOnCheckedChangeListener(this);

            emailId.setOnClickListener(this);

        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (b) {

                selectItem();

            } else {
                unselectItem();
            }

        }

        @Override
        public void onClick(View v) {

            // The "other" row is recognised by comparing its text with the same string resource it
            // was set from. matches() uses that string as a regular expression.
            if (emailId.getText().toString().matches(context.getString(R.string.other))) {

                startIntentToSend();

            } else {

                if (checkBox.isChecked()) {
                    unselectItem();
                } else {
                    selectItem();
                }

            }


        }

        /**
         * setChecked(true) fires onCheckedChanged, which calls selectItem again. That repeat stops
         * because the state no longer changes, and the set ignores the duplicate add.
         */
        private void selectItem() {
            checkBox.setChecked(true);

            // getAdapterPosition indexes configuredEmails directly, which holds because only
            // address rows show a checkbox or toggle on a tap.
            selectedEmails.add(configuredEmails.get(getAdapterPosition()));

        }

        private void unselectItem() {

            checkBox.setChecked(false);

            selectedEmails.remove(configuredEmails.get(getAdapterPosition()));
        }
    }

    /**
     * The recipient and the address named in the body both come from the device configuration. The
     * body is the encrypted installation id, then "|||" and sending instructions. If no app can
     * handle the intent, nothing happens.
     */
    private void startIntentToSend() {


        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:"));// only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{DbUtility.getDeviceData(context).getConfigurations().getVerificationEmail()});
        intent.putExtra(Intent.EXTRA_SUBJECT, "TRUME-USER-VERIFICATION");
        intent.putExtra(Intent.EXTRA_TEXT, AESUtility.encrypt(context, PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.INSTALLATION_ID"), true) + "|||\n\n(Send the above data to '" + DbUtility.getDeviceData(context).getConfigurations().getVerificationEmail() + "' with Subject as : TRUME-USER-VERIFICATION)");

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public interface OnEmailsSelected {
        void userSelectedEmails(List<String> selectedEmails);
    }
}
