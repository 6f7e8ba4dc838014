/*
 * Shows the fixed language names from DbUtility.languageList as a single-choice radio list. The
 * chosen row is tracked by one adapter-wide position. Until the first tap, a language saved in
 * preferences is shown as checked by mapping its code to a name. Tapping a radio button stores the
 * position and redraws all rows, and the bind of the chosen row reports its position to the
 * callback.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

public class SelectLanguageAdapter extends RecyclerView.Adapter<SelectLanguageAdapter.SelectLanguageHolder>{
    private Context context;
    private String[] languageList;
    private SelectLanguageInterface languageInterface;
    /**
     * -1 until the first tap; while it is -1, the saved language preference decides which row
     * looks checked.
     */
    private int lastCheckedPosition = -1;

    public SelectLanguageAdapter(Context context, SelectLanguageInterface selectLanguageInterface) {
        this.context = context;
        languageList = DbUtility.languageList;
        this.languageInterface = selectLanguageInterface;
    }

    @NonNull
    @Override
    public SelectLanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_select_language, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new SelectLanguageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectLanguageHolder holder, int position) {

        String name = languageList[position];
        holder.languageName.setText(name);
        // Set on every bind, so a recycled row drops a check left from its previous position.
        holder.radioButton.setChecked(position == lastCheckedPosition);
        // The saved choice is read only when no tap has happened and the LANGUAGE_SELECTED key
        // exists. The matched position is not stored, so lastCheckedPosition stays -1 and this
        // lookup repeats on every bind.
        if (lastCheckedPosition == -1 && PreferenceUtility.checkKey(context, "LANGUAGE_SELECTED")){

            String selectedLanguage = PreferenceUtility.getValue(context, "LANGUAGE_CODE");
            String languageName = "";
            if (selectedLanguage != null){
                // map the saved language code to the language name shown in the list
                switch (selectedLanguage) {
                    case "en":
                        languageName = "English";
                        break;
                    case "ar":
                        languageName = "Arabic";
                        break;
                    case "bur":
                        languageName = "Myanmar";
                        break;
                    case "es":
                        languageName = "Spanish";
                        break;
                }

                // For code "es", the row named "Spanish", in any case, is checked; a code not in
                // the switch leaves languageName empty.
                if (name.equalsIgnoreCase(languageName)){
                    holder.radioButton.setChecked(true);
                }
            }

        }
        // The callback fires from binding, not from the click, so it runs when the tapped row is
        // redrawn and again on any later rebind of that row.
        if (lastCheckedPosition == position){
            languageInterface.getLocationIndex(position);
        }


    }

    @Override
    public int getItemCount() {
        return languageList.length;
    }

    public class SelectLanguageHolder extends RecyclerView.ViewHolder{

        private TextView languageName;
        private RadioButton radioButton;

        public SelectLanguageHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            languageName = view.findViewById(R.id.tv_language_name);
            radioButton = view.findViewById(R.id.rb_select_language);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For a detached row this yields NO_POSITION, which is -1, the same value that
                    // means no tap has happened.
                    lastCheckedPosition = getAdapterPosition();
                    notifyItemChanged(lastCheckedPosition);
                    // The full refresh is needed to uncheck the previously chosen row;
                    // notifyItemChanged alone redraws only the new one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface SelectLanguageInterface{
        void getLocationIndex(int position);
    }
}
