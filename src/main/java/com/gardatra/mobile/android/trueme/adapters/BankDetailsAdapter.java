/*
 * Shows a user's bank accounts as cards, one per BankInfo in the OrgUserModel's
 * getData().getBankInfo() list, with bank name, account type, account number and IFSC code.
 * onBindViewHolder reads the BankInfo at each position and copies its fields into the holder's
 * views. Each card's update view reports its row through onClickEditBankDetail when the context is
 * a MyDossierActivity.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.ui.MyDossierActivity;

public class BankDetailsAdapter extends RecyclerView.Adapter<BankDetailsAdapter.BankDetailsHolder> {

    private Context context;
    private OrgUserModel orgUserModel;
    /**
     * Taken from the bank info list in the constructor and returned by getItemCount, so the row
     * count does not follow later changes to that list.
     */
    private int listSize;

    public BankDetailsAdapter(Context context, OrgUserModel orgUserModel) {
        this.context = context;
        this.orgUserModel = orgUserModel;
        listSize = orgUserModel.getData().getBankInfo().size();
    }

    @NonNull
    @Override
    public BankDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent drops the root's XML layout params, so full width and content height are
        // set explicitly below.
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bank_details, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holderView.setLayoutParams(layoutParams);
        return new BankDetailsHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull BankDetailsHolder holder, int position) {
        OrgUserModel.BankInfo bankInfo = orgUserModel.getData().getBankInfo().get(position);

        // Only null is replaced by an empty string; any other value, an empty one included, is set
        // as is. Setting every field on each bind keeps a recycled card from showing an earlier
        // row's text.
        String ifscCode = bankInfo.getIfscCode();
        if(ifscCode != null)
            holder.ifscCode.setText(ifscCode);
        else
            holder.ifscCode.setText("");

        String accountNo = bankInfo.getAccountNo();
        if(accountNo != null)
            holder.accountNo.setText(accountNo);
        else
            holder.accountNo.setText("");

        String bankName = bankInfo.getBankName();
        if(bankName != null)
            holder.bankName.setText(bankName);
        else
            holder.bankName.setText("");

        String accountType = bankInfo.getAccountType();
        if(accountType != null)
            holder.accountType.setText(accountType);
        else
            holder.accountType.setText("");

    }

    @Override
    public int getItemCount() {
        return listSize;
    }

    public class BankDetailsHolder extends RecyclerView.ViewHolder {
        private TextView bankName;
        private EditText accountType;
        private EditText accountNo;
        private EditText ifscCode;
        private TextView updateDetails;

        public BankDetailsHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            bankName = view.findViewById(R.id.tv_bank_name);
            updateDetails = view.findViewById(R.id.bank_details_update);
            accountNo = view.findViewById(R.id.et_account_no);
            accountType = view.findViewById(R.id.et_account_type);
            ifscCode = view.findViewById(R.id.et_ifsc_code);

            // Attached once per holder. It reads the position at tap time, so it names the row the
            // holder shows now, not the one it was first bound to.
            updateDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In any other host the tap does nothing.
                    if(context instanceof MyDossierActivity)
                        ((MyDossierActivity) context).onClickEditBankDetail(getAdapterPosition());
                }
            });
        }
    }
}
