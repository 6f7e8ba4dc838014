/*
 * Shows a fixed list of five identity document types in a RecyclerView and, for each row, chooses
 * which action buttons to show from the locally stored user record. onBindViewHolder reads the
 * stored identity documents through DbUtility on every bind and dispatches by row position to a
 * per-type setter, which picks one of four button layouts: next, edit, remove or reverify. The
 * view holder handles taps by reading the stored record again. It then either requests the
 * document from the server by its revision number, opens the capture screen, shows a removal
 * confirmation, or asks the hosting context, cast to ReverifyDocsListener, to reverify. The order
 * of labels in docs must match both the position switch in onBindViewHolder and the label strings
 * matched in onClick.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.GeneralConfirmationAlertDialog;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataIdentityObjectModel;
import com.gardatra.mobile.android.trueme.ui.AadhaarActivity;
import com.gardatra.mobile.android.trueme.ui.CaptureDocumentActivity;
import com.gardatra.mobile.android.trueme.ui.GenericDocumentActivity;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IdentityDocumentsAdapter extends RecyclerView.Adapter<IdentityDocumentsAdapter.IdentityDocsViewHolder> {

    /**
     * Used for inflation, resources, database reads and starting activities. onClick also casts it
     * to Activity and to ReverifyDocsListener, so the host must be both for those taps to work. A
     * failed cast is a ClassCastException, which the catch in onClick prints and swallows.
     */
    private Context context;
    /**
     * Row labels indexed by adapter position. The constructor fills it once and the adapter's own
     * code only reads it afterwards, so there are always five rows.
     */
    private List<String> docs = new CopyOnWriteArrayList<>();

    /**
     * Implemented by the hosting context. reverifyAadhaar calls it with reverify set to true and
     * docType set to "Aadhaar".
     */
    public interface ReverifyDocsListener {
        void reVerifyDoc(boolean reverify, String docType);
    }

    /**
     * The order of these adds fixes the positions 0 to 4 that onBindViewHolder's switch relies on,
     * for example position 2 is "Passport".
     */
    public IdentityDocumentsAdapter(Context context) {
        this.context = context;
        docs.add("Aadhaar");
        docs.add("Driving Licence");
        docs.add("Passport");
        docs.add("PAN");
        docs.add("Voter ID");
    }

    @NonNull
    @Override
    public IdentityDocsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; true would add it to
        // parent twice.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.identity_documents_single_item, parent, false);
        return new IdentityDocsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IdentityDocsViewHolder holder, int position) {
        // Reloaded on every bind rather than cached, so each row reflects the stored record at
        // bind time.
        User_RqProcessDataMessageDataIdentityObjectModel identityDocuments = null;
        // A failure anywhere along getAppUser, getData or getIdentityDocuments, such as a null
        // user, is printed and leaves identityDocuments null. The row then takes the else branch
        // and shows only the next arrow.
        try {
            identityDocuments = DbUtility.getAppUser(context).getData().getIdentityDocuments();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (identityDocuments != null) { //data record exists
            holder.textView.setText(docs.get(position));
            // Positions map to document types in constructor order. Each setter sets every
            // button's visibility itself, because recycled holders may still show the buttons of
            // another row's state.
            switch (position) {
                case 0: {   // aadhaar card
                    setAadhaarData(identityDocuments, holder, position);
                    break;
                }
                case 1: { //DL
                    setDlData(identityDocuments, holder, position);
                    break;
                }
                case 2: { //Passport
                    setPassportData(identityDocuments, holder, position);
                    break;
                }
                case 3: { // PAN
                    setPanData(identityDocuments, holder, position);
                    break;
                }
                case 4: { // voter ID
                    setVoterIdData(identityDocuments, holder, position);
                    break;
                }
            }
        } else { //data record doesnt exists
            // No stored record at all, so every row gets the plain next-arrow layout with no
            // number or status.
            showNextIcon(holder, position);
        }
    }

    /**
     * Aadhaar uses the OTP verification status rather than the generic verification status used by
     * the other four types. A missing model or a deleted flag of 1 is treated as no document. A
     * verified document gets the remove button with the status text hidden. Anything else,
     * including a null status, shows "not verified" in color17 with the reverify, edit and remove
     * buttons. Any exception is printed and leaves the row in whatever state the recycled views
     * had.
     */
    private void setAadhaarData(User_RqProcessDataMessageDataIdentityObjectModel identityDocuments, IdentityDocsViewHolder holder, int position) {
        try {
            User_RqProcessDataMessageDataIdentityObjectModel.AadhaarModel od = identityDocuments.getAadhaar();
            if (od == null) {
                showNextIcon(holder, position);
            } else {
                if (od.getDeleted() == 1) {
                    showNextIcon(holder, position);
                } else {
                    String docNo = od.getId(); //id number
                    String otpVerifyStatus = od.getOtpVerificationStatus();
                    // String.matches is a whole-string regex match, and "Verified" has no
                    // metacharacters, so it acts as an exact comparison. "verified" or "Verified "
                    // would fall to the not-verified branch.
                    if (otpVerifyStatus != null && otpVerifyStatus.matches("Verified")) {
                        showRemoveIcon(holder, position, docNo);
                        // Cleared after showRemoveIcon because the show* helpers other than
                        // showNextIcon never touch verifyText; the caller owns it.
                        holder.verifyText.setVisibility(View.GONE);
                    } else {
                        holder.verifyText.setText(context.getString(R.string.not_verified));
                        holder.verifyText.setTextColor(ContextCompat.getColor(context, R.color.color17));
                        holder.verifyText.setVisibility(View.VISIBLE);
                        showReverifyIcon(holder, position, docNo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Driving licence rows show the document number and a status label that stays visible in both
     * states. Verified shows green "verified" text with only the remove button; anything else
     * shows "not verified" in color17 with edit and remove. A deleted flag of 1 or a missing model
     * falls back to the next arrow.
     */
    private void setDlData(User_RqProcessDataMessageDataIdentityObjectModel identityDocuments, IdentityDocsViewHolder holder, int position) {
        try {
            User_RqProcessDataMessageDataIdentityObjectModel.LicenseModel od = identityDocuments.getDL();
            if (od == null) {
                showNextIcon(holder, position);
            } else {
                if (od.getDeleted() == 1) {
                    showNextIcon(holder, position);
                } else {
                    String docNo = od.getDocumentNo(); //doc number
                    String verifyStatus = od.getVerificationStatus();
                    holder.verifyText.setVisibility(View.VISIBLE);
                    if (verifyStatus == null) {
                        // A null status is treated as "Pending", so the row renders as not
                        // verified. The same value is also written onto the model object it was
                        // read from.
                        verifyStatus = "Pending";
                        od.setVerificationStatus("Pending");
                    }
                    // Exact match as for Aadhaar: only the string "Verified" counts, so "Pending"
                    // or any other value leads to the edit layout.
                    if (verifyStatus.matches("Verified")) {
                        showRemoveIcon(holder, position, docNo);
                        holder.verifyText.setText(context.getString(R.string.verified));
                        holder.verifyText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    } else {
                        showEditIcon(holder, position, docNo);
                        holder.verifyText.setText(context.getString(R.string.not_verified));
                        holder.verifyText.setTextColor(ContextCompat.getColor(context, R.color.color17));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same rules as setDlData, applied to the passport model: deleted or missing shows the next
     * arrow, "Verified" shows remove only, and null is turned into "Pending".
     */
    private void setPassportData(User_RqProcessDataMessageDataIdentityObjectModel identityDocuments, IdentityDocsViewHolder holder, int position) {
        try {
            User_RqProcessDataMessageDataIdentityObjectModel.PassportModel od = identityDocuments.getPassport();
            if (od == null) {
                showNextIcon(holder, position);
            } else {
                if (od.getDeleted() == 1) {
                    showNextIcon(holder, position);
                } else {
                    String docNo = od.getDocumentNo(); //doc number
                    String verifyStatus = od.getVerificationStatus();
                    holder.verifyText.setVisibility(View.VISIBLE);
                    if (verifyStatus == null) {
                        verifyStatus = "Pending";
                        od.setVerificationStatus("Pending");
                    }
                    if (verifyStatus.matches("Verified")) {
                        showRemoveIcon(holder, position, docNo);
                        holder.verifyText.setText(context.getString(R.string.verified));
                        holder.verifyText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    } else {
                        showEditIcon(holder, position, docNo);
                        holder.verifyText.setText(context.getString(R.string.not_verified));
                        holder.verifyText.setTextColor(ContextCompat.getColor(context, R.color.color17));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same rules as setDlData, applied to the PAN model.
     */
    private void setPanData(User_RqProcessDataMessageDataIdentityObjectModel identityDocuments, IdentityDocsViewHolder holder, int position) {
        try {
            User_RqProcessDataMessageDataIdentityObjectModel.PanModel od = identityDocuments.getPAN();
            if (od == null) {
                showNextIcon(holder, position);
            } else {
                if (od.getDeleted() == 1) {
                    showNextIcon(holder, position);
                } else {
                    String docNo = od.getDocumentNo(); //doc number
                    String verifyStatus = od.getVerificationStatus();
                    holder.verifyText.setVisibility(View.VISIBLE);
                    if (verifyStatus == null) {
                        verifyStatus = "Pending";
                        od.setVerificationStatus("Pending");
                    }
                    if (verifyStatus.matches("Verified")) {
                        showRemoveIcon(holder, position, docNo);
                        holder.verifyText.setText(context.getString(R.string.verified));
                        holder.verifyText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    } else {
                        showEditIcon(holder, position, docNo);
                        holder.verifyText.setText(context.getString(R.string.not_verified));
                        holder.verifyText.setTextColor(ContextCompat.getColor(context, R.color.color17));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same rules as setDlData, applied to the voter ID model, which is the last of the five
     * positions.
     */
    private void setVoterIdData(User_RqProcessDataMessageDataIdentityObjectModel identityDocuments, IdentityDocsViewHolder holder, int position) {
        try {
            User_RqProcessDataMessageDataIdentityObjectModel.VoterIdModel od = identityDocuments.getVoterId();
            if (od == null) {
                showNextIcon(holder, position);
            } else {
                if (od.getDeleted() == 1) {
                    showNextIcon(holder, position);
                } else {
                    String docNo = od.getDocumentNo(); //doc number
                    String verifyStatus = od.getVerificationStatus();
                    holder.verifyText.setVisibility(View.VISIBLE);
                    if (verifyStatus == null) {
                        verifyStatus = "Pending";
                        od.setVerificationStatus("Pending");
                    }
                    if (verifyStatus.matches("Verified")) {
                        showRemoveIcon(holder, position, docNo);
                        holder.verifyText.setText(context.getString(R.string.verified));
                        holder.verifyText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    } else {
                        showEditIcon(holder, position, docNo);
                        holder.verifyText.setText(context.getString(R.string.not_verified));
                        holder.verifyText.setTextColor(ContextCompat.getColor(context, R.color.color17));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Layout for a type with no usable stored document. The number, status text and every action
     * button except next are hidden, so a tap can only start the fetch-or-capture path in onClick.
     */
    private void showNextIcon(IdentityDocsViewHolder holder, int position) {
        holder.verifyText.setVisibility(View.GONE);
        holder.textView.setText(docs.get(position));
        holder.number.setVisibility(View.GONE);
        holder.reverify.setVisibility(View.GONE);
        holder.edit.setVisibility(View.GONE);
        holder.remove.setVisibility(View.GONE);
        holder.next.setVisibility(View.VISIBLE);
    }


    /**
     * Layout for a stored but unverified document: number plus edit and remove, with reverify and
     * next hidden.
     */
    private void showEditIcon(IdentityDocsViewHolder holder, int position, String docNo) {
        holder.textView.setText(docs.get(position));
        holder.reverify.setVisibility(View.GONE);
        holder.remove.setVisibility(View.VISIBLE);
        holder.next.setVisibility(View.GONE);
        holder.edit.setVisibility(View.VISIBLE);
        holder.number.setVisibility(View.VISIBLE);
        holder.number.setText(docNo);
    }

    /**
     * Layout for a verified document: number plus remove only, since edit and reverify are hidden.
     */
    private void showRemoveIcon(IdentityDocsViewHolder holder, int position, String docNo) {
        holder.textView.setText(docs.get(position));
        holder.reverify.setVisibility(View.GONE);
        holder.remove.setVisibility(View.VISIBLE);
        holder.next.setVisibility(View.GONE);
        holder.edit.setVisibility(View.GONE);
        holder.number.setVisibility(View.VISIBLE);
        holder.number.setText(docNo);
    }

    /**
     * Aadhaar-only layout for a stored document that has not passed OTP verification: reverify,
     * edit and remove are all visible next to the number.
     */
    private void showReverifyIcon(IdentityDocsViewHolder holder, int position, String docNo) {
        holder.textView.setText(docs.get(position));
        holder.reverify.setVisibility(View.VISIBLE);
        holder.remove.setVisibility(View.VISIBLE);
        holder.next.setVisibility(View.GONE);
        holder.edit.setVisibility(View.VISIBLE);
        holder.number.setVisibility(View.VISIBLE);
        holder.number.setText(docNo);
    }


    /**
     * Always 5, the size of docs as filled by the constructor.
     */
    @Override
    public int getItemCount() {
        return this.docs.size();
    }

    /**
     * Holds the row's views and acts as the click listener for the row container and all four
     * action buttons. onClick identifies the tapped view by its id.
     */
    class IdentityDocsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ServerCallUtility_New.ResponseListener {

        LinearLayout linearLayout;
        TextView textView;
        TextView number;
        ImageButton next;
        ImageButton edit;
        ImageButton reverify;
        ImageButton remove;
        TextView verifyText;

        IdentityDocsViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.id_docs_single_item);
            number = itemView.findViewById(R.id.id_item_number);
            textView = itemView.findViewById(R.id.id_docs_single_item_text);
            verifyText = itemView.findViewById(R.id.id_docs_single_item_verify_text);
            next = itemView.findViewById(R.id.id_item_next);
            reverify = itemView.findViewById(R.id.id_item_reverify);
            remove = itemView.findViewById(R.id.id_item_remove);
            edit = itemView.findViewById(R.id.id_item_edit);
            // The row container shares this listener, but onClick's switch has no case for its id,
            // so a tap on the row body outside the buttons runs the database read and then nothing
            // else.
            linearLayout.setOnClickListener(this);
            reverify.setOnClickListener(this);
            remove.setOnClickListener(this);
            next.setOnClickListener(this);
            edit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read fresh on each tap, because the stored record may have changed since the row was
            // bound.
            User_RqProcessDataMessageDataIdentityObjectModel identityDocuments = null;
            try {
                identityDocuments = DbUtility.getAppUser(context).getData().getIdentityDocuments();
                switch (v.getId()) {
                    case R.id.id_item_next://normal navigation
                        // getAdapterPosition returns -1 while the item is being removed or the
                        // layout is pending. docs.get(-1) then throws, and the outer catch prints
                        // it.
                        String docName = docs.get(getAdapterPosition());
                        switch (docName) {
                            case "Aadhaar":
                                // A stored revision number means the document exists on the
                                // server, so it is fetched. Otherwise the capture screen opens
                                // with the row label as DocType and the current activity is
                                // finished.
                                if (identityDocuments != null && identityDocuments.getAadhaar() != null && identityDocuments.getAadhaar().getRevisionNo() != null) {
                                    ServerCallUtility_New.getUserDocs(context, identityDocuments.getAadhaar().getRevisionNo(), DbUtility.getAppUser(context).getId(), "Aadhaar");
                                } else {
                                    context.startActivity(new Intent(context, CaptureDocumentActivity.class).putExtra("DocType", "Aadhaar"));
                                    ((Activity) context).finish();
                                }

                                break;
                            case "Driving Licence":
                                if (identityDocuments != null && identityDocuments.getDL() != null && identityDocuments.getDL().getRevisionNo() != null) {
                                    // The tag sent to the server is "DL", not the row label
                                    // "Driving Licence".
                                    ServerCallUtility_New.getUserDocs(context, identityDocuments.getDL().getRevisionNo(), DbUtility.getAppUser(context).getId(), "DL");
                                } else {
                                    context.startActivity(new Intent(context, CaptureDocumentActivity.class).putExtra("DocType", "Driving Licence"));
                                    ((Activity) context).finish();
                                }
                                break;
                            case "Passport":
                                if (identityDocuments != null && identityDocuments.getPassport() != null && identityDocuments.getPassport().getRevisionNo() != null) {
                                    ServerCallUtility_New.getUserDocs(context, identityDocuments.getPassport().getRevisionNo(), DbUtility.getAppUser(context).getId(), "Passport");
                                } else {
                                    context.startActivity(new Intent(context, CaptureDocumentActivity.class).putExtra("DocType", "Passport"));
                                    ((Activity) context).finish();
                                }
                                break;
                            case "PAN":
                                // Same fetch-or-capture choice, but in the capture branch the
                                // current activity is not finished, so it stays on the back stack.
                                if (identityDocuments != null && identityDocuments.getPAN() != null && identityDocuments.getPAN().getRevisionNo() != null) {
                                    ServerCallUtility_New.getUserDocs(context, identityDocuments.getPAN().getRevisionNo(), DbUtility.getAppUser(context).getId(), "PAN");
                                } else {
                                    context.startActivity(new Intent(context, CaptureDocumentActivity.class).putExtra("DocType", "PAN"));
                                }
                                break;

                            case "Voter ID":
                                // The condition is the negation of the other cases, so the
                                // branches are swapped: capture when there is no revision number,
                                // fetch otherwise.
                                if (identityDocuments == null || identityDocuments.getVoterId() == null || identityDocuments.getVoterId().getRevisionNo() == null) {
                                    context.startActivity(new Intent(context, CaptureDocumentActivity.class).putExtra("DocType", "Voter ID"));
                                    ((Activity) context).finish();
                                } else {
                                    // The tag here is "VoterId", without the space used in the row
                                    // label.
                                    ServerCallUtility_New.getUserDocs(context, identityDocuments.getVoterId().getRevisionNo(), DbUtility.getAppUser(context).getId(), "VoterId");
                                }
                                break;
                        }
                        break;
                    // The edit button is made visible only by bind paths that found a stored
                    // record, so identityDocuments is dereferenced here without a null check. A
                    // progress dialog is shown before each fetch. Nothing happens when the
                    // revision number is null.
                    case R.id.id_item_edit://show doc view
                        String message = context.getString(R.string.fetching_document_dot);
                        String docNameEdit = docs.get(getAdapterPosition());
                        switch (docNameEdit) {
                            case "Aadhaar":
                                if (identityDocuments.getAadhaar() != null && identityDocuments.getAadhaar().getRevisionNo() != null) {
                                    // The dialog is opened before the server call, so it is
                                    // already on screen while the request runs.
                                    ProgressDialogUtility.show(context, message);
                                    ServerCallUtility_New.getUserDocs(context, identityDocuments.getAadhaar().getRevisionNo(), DbUtility.getAppUser(context).getId(), "Aadhaar");
                                }
                                break;
                            case "Driving Licence":
                                if (identityDocuments.getDL() != null && identityDocuments.getDL().getRevisionNo() != null) {
                                    ProgressDialogUtility.show(context, message);
                                    ServerCallUtility_New.getUserDocs(context, identityDocuments.getDL().getRevisionNo(), DbUtility.getAppUser(context).getId(), "DL");
                                }
                                break;
                            case "Passport":
                                if (identityDocuments.getPassport() != null && identityDocuments.getPassport().getRevisionNo() != null) {
                                    ProgressDialogUtility.show(context, message);
                                    ServerCallUtility_New.getUserDocs(context, identityDocuments.getPassport().getRevisionNo(), DbUtility.getAppUser(context).getId(), "Passport");
                                }
                                break;
                            case "PAN":
                                if (identityDocuments.getPAN() != null && identityDocuments.getPAN().getRevisionNo() != null) {
                                    ProgressDialogUtility.show(context, message);
                                    ServerCallUtility_New.getUserDocs(context, identityDocuments.getPAN().getRevisionNo(), DbUtility.getAppUser(context).getId(), "PAN");
                                }
                                break;
                            case "Voter ID":
                                if (identityDocuments.getVoterId() != null && identityDocuments.getVoterId().getRevisionNo() != null) {
                                    ProgressDialogUtility.show(context, message);
                                    ServerCallUtility_New.getUserDocs(context, identityDocuments.getVoterId().getRevisionNo(), DbUtility.getAppUser(context).getId(), "VoterId");
                                }
                                break;
                        }
                        break;
                    case R.id.id_item_remove://show dialog and remove doc
                        // The row label is used in the dialog text and is also passed as an
                        // argument, for example "Remove PAN" and "Do you really want to remove
                        // your PAN ?".
                        String docNameRemove = docs.get(getAdapterPosition());
                        GeneralConfirmationAlertDialog.showAlert(context,
                                String.format("Remove %s", docNameRemove),
                                String.format("Do you really want to remove your %s ?", docNameRemove),
                                context.getString(R.string.no),
                                context.getString(R.string.yes),
                                docNameRemove,
                                true,
                                0,
                                null);
                        break;
                    // Only the Aadhaar row's showReverifyIcon makes this button visible, which is
                    // why the type is fixed to "Aadhaar" below.
                    case R.id.id_item_reverify://Aadhaar not OTP verified yet
                        reverifyAadhaar();
                        break;


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens GenericDocumentActivity with the current row's label as the DOC_TYPE extra, then
         * plays the screen transition. It shares getAdapterPosition's -1 case.
         */
        private void gotoGenericDocScreen() {
            context.startActivity(new Intent(context, GenericDocumentActivity.class).putExtra("com.gardatra.mobile.android.trueme.DOC_TYPE", docs.get(getAdapterPosition())));
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Opens AadhaarActivity with the FROM_PROFILE extra, then plays the screen transition.
         */
        private void gotoAadhaarScreen() {
            context.startActivity(new Intent(context, AadhaarActivity.class).putExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE", "com.gardatra.mobile.android.trueme.YES"));
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Delegates to the host. The cast needs context to implement ReverifyDocsListener,
         * otherwise it throws inside onClick and is caught there.
         */
        private void reverifyAadhaar() {

            ((ReverifyDocsListener) context).reVerifyDoc(true, "Aadhaar");

        }

        @Override
        public void onReceiveResponse(String tag, String action, String data) {
            switch (action) {
                case "GET_USER_DOC":
                    break;
                case "GET_USER_DOC_FAILURE":
                    break;
            }
        }
    }
}
