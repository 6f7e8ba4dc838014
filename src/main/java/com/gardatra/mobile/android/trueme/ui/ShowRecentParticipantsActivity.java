/*
 * Shows the user's frequent contacts under the title "Favourites", reusing a generic list layout.
 * onCreate loads the contacts from DbUtility before inflating the layout, then sets up the views
 * and the toolbar. RecentAdapter and RecentContactsViewHolder show each contact's name with either
 * its stored picture or an initials thumbnail. They reuse the remove-participant row, hiding its
 * remove label. Both the system back and the toolbar up button play the same exit animation.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;

public class ShowRecentParticipantsActivity extends AppCompatActivity {

    Button send;
    Toolbar appbar;
    TextView appbarText;
    List<ContactBean> contacts;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contacts must be loaded before the adapter is used, because getItemCount and
        // onBindViewHolder read this field directly.
        contacts = DbUtility.getFrequentContactList();
        setContentView(R.layout.generic_list_activity);
        initialiseViews();
        setAppBar();
        setAdapter();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initialiseViews()
    {
        send = (Button)findViewById(R.id.generic_list_send);
        appbar = (Toolbar)findViewById(R.id.generic_list_appbar);
        appbarText = (TextView)findViewById(R.id.generic_list_text);
        recyclerView=(RecyclerView)findViewById(R.id.generic_list_recycler_view);
        // The shared layout's send button has no role on this screen, so it is hidden.
        send.setVisibility(View.GONE);
    }




    private void setAppBar() {
        appbar.setTitle("");
        appbarText.setText("Favourites");
        setSupportActionBar(appbar);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        // mutate() keeps this tint, backgroundColor here, from changing the shared back icon
        // elsewhere.
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation runs after super so it applies to the finishing transition.
        AnimateScreenUtility.animateScreen2(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home)
        {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner non-static class, so it can read the activity's contacts list and call
     * getSystemService without being given them.
     */
    public class RecentAdapter extends RecyclerView.Adapter<ShowRecentParticipantsActivity.RecentContactsViewHolder> {
        public RecentAdapter() {}

        @NonNull
        @Override
        public ShowRecentParticipantsActivity.RecentContactsViewHolder onCreateViewHolder
                (@NonNull ViewGroup parent, int viewType) {
            LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = li.inflate(R.layout.remove_participants_single_item, parent, false);
            return new ShowRecentParticipantsActivity.RecentContactsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowRecentParticipantsActivity.RecentContactsViewHolder holder, int pos) {

                String name = contacts.get(pos).getName();
            holder.name.setText(name);
            GetParticipantImageUtility getImage = new GetParticipantImageUtility();
            // The picture is looked up by uid on each bind; when none is found, an initials
            // thumbnail is drawn from the name.
            Bitmap bitmap = getImage.getImage(ShowRecentParticipantsActivity.this, contacts.get(pos).getUid());
          if (null != bitmap)
            holder.iv.setImageBitmap(bitmap);
           else
            InitialsThumbnailUtility.setInitialThumbnail(ShowRecentParticipantsActivity.this, holder.iv, name);

        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }

    private void setAdapter() {
    }

    /**
     * Uses the remove-participant row layout, with its remove label hidden so only the picture and
     * name show.
     */
    public class RecentContactsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout dataHolder;
        TextView name,removeParticipant;
        ImageView iv;

        public RecentContactsViewHolder(View view) {
            super(view);
            dataHolder = (LinearLayout)view.findViewById(R.id.remove_participant_holder);
            name = (TextView)view.findViewById(R.id.remove_participant_name);
            removeParticipant=(TextView)view.findViewById(R.id.remove_participant_remove);
            iv = (ImageView)view.findViewById(R.id.remove_participant_dp);
            removeParticipant.setVisibility(View.GONE);
            dataHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }

            });


        }
    }
}
