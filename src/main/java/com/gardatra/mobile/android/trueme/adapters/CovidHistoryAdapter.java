/*
 * Shows a user's COVID vaccination records as cards in a RecyclerView, one per CovidVaccineDetails
 * entry. Each card shows the upload date and time, the dose type and the vaccination date, with
 * dates put into local form by DateAndTimeUtility. The edit button on a card starts a document
 * fetch for that record. When the host is a Covid19History screen, it shows a progress dialog and
 * calls ServerCallUtility_New.getUserDocs with the record's revision number, the app user's id and
 * the record's dose type.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.ui.Covid19History;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.List;

public class CovidHistoryAdapter extends RecyclerView.Adapter<CovidHistoryAdapter.CovidHistoryHolder> {
    private Context context;
    private List<User_RqProcessDataMessageDataModel.CovidVaccineDetails> covid19DetailsList;
    public CovidHistoryAdapter(Context context, List<User_RqProcessDataMessageDataModel.CovidVaccineDetails> covid19DetailsList){
        this.context = context;
        // The caller's list reference is stored, not copied, so changes the caller makes to it
        // show up on the next rebind.
        this.covid19DetailsList = covid19DetailsList;
    }

    @NonNull
    @Override
    public CovidHistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated with no parent, so the layout root's own params are not applied; setting
        // MATCH_PARENT width and WRAP_CONTENT height here makes each card span the list's width.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_covid_details, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CovidHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CovidHistoryHolder covidHistoryHolder, int position) {
        User_RqProcessDataMessageDataModel.CovidVaccineDetails covidDetails=covid19DetailsList.get(position);
        if(covidDetails!=null){
            String createdDate=covidDetails.getCreatedOn();
            // Both parts come from the same createdOn string: "Upload Date : ", the local date,
            // two spaces, then the local time.
            covidHistoryHolder.createdOnDate.setText("Upload Date : " + DateAndTimeUtility.getLocalDateForCOVID(createdDate)+"  "+DateAndTimeUtility.getLocalTime(createdDate));
            if(covidDetails != null){
                String doseType=covidDetails.getDoseType();
                String vaccinationDate=covidDetails.getVaccinationDate();
                // A null or empty dose type clears the TextView.
                if(doseType!=null && (!doseType.isEmpty())){
                    covidHistoryHolder.doseType.setText(doseType);
                } else {
                    covidHistoryHolder.doseType.setText("");
                }
                // The converted value is what gets checked. A null or empty result from the helper
                // clears the field.
                vaccinationDate=DateAndTimeUtility.getLocalDateForCOVID(vaccinationDate);
                if(vaccinationDate!=null && (!vaccinationDate.isEmpty())){
                    covidHistoryHolder.vaccinationDate.setText(vaccinationDate);
                } else {
                    covidHistoryHolder.vaccinationDate.setText("");
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return covid19DetailsList.size();
    }

    public class CovidHistoryHolder extends  RecyclerView.ViewHolder{
        private TextView createdOnDate;
        private ImageButton img;
        private TextView vaccinationDate;
        private TextView doseType;
        private ImageView vaccinationCerti;
        private ImageView testStatusImage;
        private ImageView symptomFeverImage;
        private ImageView symptomCoughImage;
        private ImageView symptomColdImage;
        private TextView symptomSinceDate;
        private TextView quarantineType;
        private TextView quarantinedStatus;
        private TextView qurantindDuration;
        private LinearLayout symptomsSinceLayout;
        private LinearLayout quarantineDetailsLayout;
        private LinearLayout testDetailsLayout;
        private TextView testDate;
        private TextView testResult;

        public CovidHistoryHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }
        private void initView(View itemView){
            createdOnDate=itemView.findViewById(R.id.tv_detail_created_date);
            vaccinationDate=itemView.findViewById(R.id.vaccination_date);
            doseType=itemView.findViewById(R.id.vaccination_dose);
            img= itemView.findViewById(R.id.id_item_edit);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time through getAdapterPosition, so the record used matches
                    // the row's current place in the list.
                    String revisionNo=covid19DetailsList.get(getAdapterPosition()).getRevisionNo();
                    String typeId=covid19DetailsList.get(getAdapterPosition()).getDoseType();
                    // With any other Context the click does nothing, not even showing the progress
                    // dialog.
                    if(context instanceof Covid19History) {
                        // The dialog is shown before the request is made; nothing in this adapter
                        // dismisses it.
                        ProgressDialogUtility.show(CovidHistoryAdapter.this.context, "Fetching Document");
                        // The record's dose type is passed as the type id argument, after the
                        // revision number and the current app user's id.
                        ServerCallUtility_New.getUserDocs(CovidHistoryAdapter.this.context, revisionNo, DbUtility.getAppUser(CovidHistoryAdapter.this.context).getId(), typeId);
                    }
                }
            });

        }

    }
}
