package com.gardatra.mobile.android.trueme.adapters;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the home screen cards: last scans, eKYC, tickets, passes, meeting prompts, profile and
 * feedback. Each method sets the visibility of every view it uses, because holders are recycled.
 */
public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context context;
    /**
     * Position of the first fully visible item in the recent-visits list. The values 0 and -1
     * choose the arrows at bind time.
     */
    int currentVisibleItem;
    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsAndEvents;
    List<User_RqProcessDataMessageDataMobileObjectModel> mobileData;
    List<User_RqProcessDataMessageDataEmailObjectModel> emailData;
    /**
     * Cleared when the user starts dragging. While set, idle scroll states do not update
     * currentVisibleItem or the arrows.
     */
    private boolean programaticallyScrolled;

    private void showLastAccessDetailCard(LastScanViewHolder holder)
    {
        Sync_RqProcessResponseModel.AccessDetailBean lastAccess = DbUtility.getLastAccess();
        // No access at all leaves the card as it was bound before.
        if (lastAccess == null) {
            return;
        }
        /* Accesses made today */
        List list = new ArrayList<>();
        List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetailsList = DbUtility.getAccessDetailsList(context);
        Long todayMilis = AccessDetailUtility.getTodayMilis();
        for (Sync_RqProcessResponseModel.AccessDetailBean bean : accessDetailsList) {
            // Only accesses strictly after the start of today count; an access stamped exactly at
            // that instant is left out.
            if (DateAndTimeUtility.getMillis(bean.getData().getTs()) - todayMilis > 0L) {
                list.add(bean);
            }
        }
        if (!list.isEmpty()) {
            /* Keep one entry per run of the same organization */
            List list1 = new ArrayList<>();
            List list2 = AccessDetailUtility.sortList(new ArrayList<>(list));
            String orgName = ((Sync_RqProcessResponseModel.AccessDetailBean) list2.get(0)).getData().getOrgName();
            list1.add((Sync_RqProcessResponseModel.AccessDetailBean) list2.get(0));
            // Index 0 is already in list1 and matches orgName, so it is never added twice; the
            // loop drops only consecutive repeats. After sorting, orgs A, A, B, A give A, B, A.
            for (int index = 0; index < list2.size(); index++) {
                if (!orgName.equals(((Sync_RqProcessResponseModel.AccessDetailBean) list2.get(index)).getData().getOrgName())) {
                    orgName = ((Sync_RqProcessResponseModel.AccessDetailBean) list2.get(index)).getData().getOrgName();
                    list1.add((Sync_RqProcessResponseModel.AccessDetailBean) list2.get(index));
                }
            }
            List list3 = AccessDetailUtility.sortList(new ArrayList<>(list1));
            // A single distinct visit is shown as plain text. Two or more go into the horizontal
            // list.
            if (list3.size() != 1) {
                holder.lastScanDetails.setVisibility(View.GONE);
                holder.recentVisitRecycler.setVisibility(View.VISIBLE);
                holder.lastScanDate.setVisibility(View.GONE);
                RecentVisitsAdapter adapter = new RecentVisitsAdapter(context, list3);
                holder.recentVisitRecycler.setHasFixedSize(true);
                LinearLayoutManager linearLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.recentVisitRecycler.setLayoutManager(linearLayout);
                holder.recentVisitRecycler.setAdapter(adapter);
                // Arrows and scroll tracking are set up only when there are more than five
                // entries; five or fewer are treated as fitting without arrows.
                if (list3.size() > 5) {
                    // Here 0 means the list is at its start, so only the right arrow applies. -1
                    // means no item is fully visible, so both arrows are hidden.
                    if (currentVisibleItem == 0) {
                        holder.imgLeftScroll.setVisibility(View.GONE);
                        holder.imgRightScroll.setVisibility(View.VISIBLE);
                    }
                    if (currentVisibleItem == -1) {
                        holder.imgLeftScroll.setVisibility(View.GONE);
                        holder.imgRightScroll.setVisibility(View.GONE);
                    }
                    holder.recentVisitRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView view, int newState)
                        {
                            super.onScrollStateChanged(view, newState);
                            // A drag clears the programmatic flag, so the idle state that follows
                            // is treated as a user scroll and updates the arrows.
                            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    programaticallyScrolled = false;
                                }
                            } else if (!programaticallyScrolled) {
                                // Stored only after a user drag ends. This is the first fully
                                // visible position, so it stays the same after a partial scroll.
                                currentVisibleItem = linearLayout.findFirstCompletelyVisibleItemPosition();
                                handleWritingViewNavigationArrows(false, holder.recentVisitRecycler, holder);
                            }
                        }
                    });
                } else {
                    holder.imgLeftScroll.setVisibility(View.GONE);
                    holder.imgRightScroll.setVisibility(View.GONE);
                }
            } else {
                showLocationName(holder, lastAccess);
            }
        } else {
            // With no accesses today, the overall last access is shown instead.
            showLocationName(holder, lastAccess);
        }
    }

    private void showLocationName(LastScanViewHolder holder, Sync_RqProcessResponseModel.AccessDetailBean bean)
    {
        holder.recentVisitRecycler.setVisibility(View.GONE);
        holder.lastScanDetails.setVisibility(View.VISIBLE);
        holder.lastScanDate.setVisibility(View.VISIBLE);
        holder.imgLeftScroll.setVisibility(View.GONE);
        holder.imgRightScroll.setVisibility(View.GONE);
        // concat throws if the org or location name is null; the exception is caught and the
        // previous text stays.
        try {
            holder.lastScanDetails.setText(bean.getData().getOrgName().concat("\n")
                    .concat(bean.getData().getLocationName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.lastScanDate.setText(DateAndTimeUtility.getTicketDate(bean.getData().getTs()) + "  "
                + DateAndTimeUtility.getLocalTime(bean.getData().getTs()));
        // String.matches needs a full match, so only the exact count "0" hides the total.
        // INVISIBLE keeps its space in the layout.
        if (DbUtility.getTodayScans().matches("0")) {
            holder.lastScanTotal.setVisibility(View.INVISIBLE);
        } else {
            holder.lastScanTotal.setVisibility(View.VISIBLE);
            holder.lastScanTotal.setText("See More");
        }
    }

    private void handleWritingViewNavigationArrows(boolean smoothScroll, RecyclerView view, LastScanViewHolder holder)
    {
        // The last position shows only the left arrow. Any other non-zero position also shows only
        // the left arrow; position 0 shows only the right arrow.
        if (this.currentVisibleItem == view.getAdapter().getItemCount() - 1) {
            holder.imgRightScroll.setVisibility(View.GONE);
            holder.imgLeftScroll.setVisibility(View.VISIBLE);
        } else {
            int currentVisibleItem = this.currentVisibleItem;
            if (currentVisibleItem != 0) {
                holder.imgRightScroll.setVisibility(View.GONE);
                holder.imgLeftScroll.setVisibility(View.VISIBLE);
            } else if (currentVisibleItem == 0) {
                holder.imgLeftScroll.setVisibility(View.GONE);
                holder.imgRightScroll.setVisibility(View.VISIBLE);
            }
        }
        // Only a call with true moves the list; the scroll listener passes false because the list
        // is already where the user left it.
        if (smoothScroll) {
            view.smoothScrollToPosition(this.currentVisibleItem);
        }
    }

    private void showEkycCard(Sync_RqProcessResponseModel.AppEventBean bean, EkycViewHolder holder, int position)
    {
        // Pin and hide colours are set before any early return, so they apply even when eKYC data
        // is missing.
        setEkycPinColor(holder, cardsAndEvents.get(position).getCard());
        setEkycHideColor(holder, cardsAndEvents.get(position).getCard());
        if (!AppUserUtility.isUserHasAadhaar(context)) {
            holder.ekycNoAadhaartext.setText("Please update your Aadhaar Number in profile to continue with e-KYC. ");
            holder.ekycLine3.setVisibility(View.GONE);
            holder.ekycFooter.setVisibility(View.GONE);
            holder.ekycLine2.setVisibility(View.GONE);
            holder.ekycPurpose.setVisibility(View.GONE);
            holder.ekycReqBy.setVisibility(View.GONE);
        } else {
            holder.ekycNoAadhaartext.setText("Visit your nearest 'truMe' kiosk to complete your e-KYC process. ");
            holder.ekycLine3.setVisibility(View.VISIBLE);
            holder.ekycFooter.setVisibility(View.VISIBLE);
            holder.ekycLine2.setVisibility(View.VISIBLE);
            holder.ekycPurpose.setVisibility(View.VISIBLE);
            holder.ekycReqBy.setVisibility(View.VISIBLE);
            Sync_RqProcessResponseModel.AppEventBean.DataBean.EkycBean ekycData = bean.getData().getEkycData();
            // Without eKYC data, the detail lines stay visible but keep whatever text the recycled
            // holder had.
            if (ekycData == null) {
                return;
            }
            if (bean.getData().getEkycData().getPurpose() != null) {
                holder.ekycPurpose.setVisibility(View.VISIBLE);
                holder.ekycPurpose.setText(String.format("Purpose : %s", ekycData.getPurpose()));
            } else {
                holder.ekycPurpose.setVisibility(View.GONE);
            }
            if (ekycData.getAadhaarNo() == null) {
                holder.ekycAadhaarNo.setVisibility(View.GONE);
            } else {
                /* Only the first and last four digits are shown */
                holder.ekycAadhaarNo.setVisibility(View.VISIBLE);
                // Needs an Aadhaar number of at least 12 characters; "123456789012" shows as "1234
                // xxxx xxxx 9012".
                holder.ekycAadhaarNo.setText(String.format("Aadhaar No : %s xxxx xxxx %s",
                        ekycData.getAadhaarNo().substring(0, 4), ekycData.getAadhaarNo().substring(8, 12)));
            }
            holder.ekycName.setText(String.format("Name : %s", ekycData.getName()));
            holder.ekycReqBy.setText(String.format("Requested By : %s",
                    ekycData.getoName() == null ? "" : ekycData.getoName()));
            holder.ekycTime.setText(String.format("Request Time :  %s",
                    DateAndTimeUtility.getTicketDate(ekycData.getTimestamp())));
        }
    }

    private void showAirTicket(Sync_RqProcessResponseModel.AppEventBean bean, CardsViewHolder holder, int position)
    {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.ticket.setVisibility(View.VISIBLE);
        setTicketPinColor(holder, cardsAndEvents.get(position).getCard());
        setTicketHideColor(holder, cardsAndEvents.get(position).getCard());
        Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketFromBean fromCity = bean.getData().getTicketData()
                .getFromCity();
        Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketToBean toCity = bean.getData().getTicketData()
                .getToCity();
        Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketTransport transport = bean.getData().getTicketData()
                .getTransport();
        holder.ticketFromName.setText(fromCity.getCode());
        holder.ticketToName.setText(toCity.getCode());
        holder.ticketTitle.setText(String.format("Trip to %s", toCity.getDestination()));
        // Date and departure time come from the origin, and arrival time comes from the
        // destination.
        holder.ticketDate.setText(DateAndTimeUtility.getTicketDate(fromCity.getTime()));
        holder.ticketFromTime.setText(DateAndTimeUtility.getLocalTime(fromCity.getTime()));
        holder.ticketToTime.setText(DateAndTimeUtility.getLocalTime(toCity.getTime()));
        holder.ticketFlightNo.setText(transport.getNo());
        holder.ticketFlightType.setText(transport.getType());
        holder.ticketDuration.setText(String.format("Duration %s", bean.getData().getTicketData().getDuration()));
        holder.ticketSeat.setText(String.format("Seat %s", bean.getData().getTicketData().getSeat()));
    }

    private void showHostPass(Sync_RqProcessResponseModel.AppEventBean bean, CardsViewHolder holder, int position)
    {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPass.setVisibility(View.VISIBLE);
        holder.passCancel.setVisibility(View.VISIBLE);
        holder.passIssuedBy.setVisibility(View.GONE);
        holder.passQr.setVisibility(View.GONE);
        String eventStatus = bean.getData().getEventStatus();
        holder.passStatus.setVisibility(View.VISIBLE);
        holder.passStatus.setText(eventStatus);
        setPassPinColor(holder, cardsAndEvents.get(position).getCard());
        setPassHideColor(holder, cardsAndEvents.get(position).getCard());
        // The access-details control appears only when the pass has at least one scan.
        if (bean.getData().getAccessScanDetails().size() == 0) {
            holder.passAccessDetails.setVisibility(View.GONE);
        } else {
            holder.passAccessDetails.setVisibility(View.VISIBLE);
        }
        holder.passText.setText("Issued Pass");
        holder.passDesc.setText(bean.getData().getEventPurpose());
        holder.passLoc.setText("Location : " + bean.getData().getEventLocation().getLocationName());
        holder.passValidity.setText(getValidity(position));
        List otherParticipants = OtherParticipantsUtility.getOtherParticipants(context,
                bean.getData().getParticipants());
        // Exactly one other participant shows that person's name and picture. Any other count,
        // including zero, shows "+N", for example "+0" or "+3".
        if (otherParticipants.size() == 1) {
            holder.passRequestedHolder.setVisibility(View.VISIBLE);
            holder.passParticipants.setVisibility(View.GONE);
            String name = ((Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean) otherParticipants.get(0))
                    .getName();
            holder.passRequestedBy.setText("Issued to : " + name);
            Bitmap image = new GetParticipantImageUtility()
                    .getImage(context,
                    ((Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean) otherParticipants.get(0))
                    .getUserId());
            // With no stored picture, the person's initials are drawn in the image view.
            if (image != null) {
                holder.passRequestedByDp.setImageBitmap(image);
            } else {
                InitialsThumbnailUtility.setInitialThumbnail(context, holder.passRequestedByDp, name);
            }
        } else {
            holder.passRequestedHolder.setVisibility(View.GONE);
            holder.passParticipants.setVisibility(View.VISIBLE);
            holder.passParticipants.setText("+" + String.valueOf(otherParticipants.size()));
        }
        if (bean.getData().getEventSubType() != null) {
            // Only the exact subtype "Single" shows single entry. Any other non-null value shows
            // multi entry, and null shows neither.
            if (bean.getData().getEventSubType().matches("Single")) {
                holder.passSingleEntry.setVisibility(View.VISIBLE);
                holder.passMultiEntry.setVisibility(View.GONE);
            } else {
                holder.passSingleEntry.setVisibility(View.GONE);
                holder.passMultiEntry.setVisibility(View.VISIBLE);
            }
        } else {
            holder.passSingleEntry.setVisibility(View.GONE);
            holder.passMultiEntry.setVisibility(View.GONE);
        }
    }

    private void showGuestPass(Sync_RqProcessResponseModel.AppEventBean bean, CardsViewHolder holder, int position)
    {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPass.setVisibility(View.VISIBLE);
        holder.passIssuedBy.setVisibility(View.VISIBLE);
        holder.passCancel.setVisibility(View.GONE);
        holder.passAccessDetails.setVisibility(View.GONE);
        String eventStatus = bean.getData().getEventStatus();
        holder.passStatus.setVisibility(View.VISIBLE);
        holder.passStatus.setText(eventStatus);
        holder.passQr.setVisibility(View.GONE);
        // Any status other than Created or InProgress (case-insensitive) gets the darker green.
        if (!eventStatus.equalsIgnoreCase("Created") && !eventStatus.equalsIgnoreCase("InProgress")) {
            holder.passStatus.setTextColor(Color.parseColor("#006400"));
        } else {
            holder.passStatus.setTextColor(Color.parseColor("#387c04"));
        }
        setPassPinColor(holder, cardsAndEvents.get(position).getCard());
        setPassHideColor(holder, cardsAndEvents.get(position).getCard());
        holder.passText.setText("My Access Pass");
        holder.passDesc.setText(bean.getData().getEventPurpose());
        holder.passLoc.setText("Location : " + bean.getData().getEventLocation().getLocationName());
        holder.passIssuedBy.setText("Issued by : " + bean.getData().getEventLocation().getOrgName());
        holder.passValidity.setText(getValidity(position));
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(bean);
        // The requester row is shown only when a host exists and is not the app user. The user id
        // is used as a regex pattern with a full match.
        if (host != null && !host.getUserId().matches(DbUtility.getAppUser(context).getId())) {
            holder.passRequestedHolder.setVisibility(View.VISIBLE);
            String name = host.getName();
            holder.passRequestedBy.setText("Requested by : " + name);
            Bitmap image = new GetParticipantImageUtility().getImage(context, host.getUserId());
            if (image != null) {
                holder.passRequestedByDp.setImageBitmap(image);
            } else {
                InitialsThumbnailUtility.setInitialThumbnail(context, holder.passRequestedByDp, name);
            }
        } else {
            holder.passRequestedHolder.setVisibility(View.GONE);
        }
        List noHostParticipants = OtherParticipantsUtility.getNoHostParticipants(bean.getData().getParticipants());
        // Exactly one non-host participant hides the counter; any other count, including zero,
        // shows "+N".
        if (noHostParticipants.size() == 1) {
            holder.passParticipants.setVisibility(View.GONE);
        } else {
            holder.passParticipants.setVisibility(View.VISIBLE);
            holder.passParticipants.setText("+" + String.valueOf(noHostParticipants.size()));
        }
        if (bean.getData().getEventSubType() != null) {
            if (bean.getData().getEventSubType().matches("Single")) {
                holder.passSingleEntry.setVisibility(View.VISIBLE);
                holder.passMultiEntry.setVisibility(View.GONE);
            } else {
                holder.passSingleEntry.setVisibility(View.GONE);
                holder.passMultiEntry.setVisibility(View.VISIBLE);
            }
        } else {
            holder.passSingleEntry.setVisibility(View.GONE);
            holder.passMultiEntry.setVisibility(View.GONE);
        }
    }

    private void showRequestMeetingCard(CreateMeetingViewHolder holder)
    {
        holder.createText.setText("Request for a meeting");
    }

    private void showCreateMeetingCard(CreateMeetingViewHolder holder)
    {
        holder.createText.setText("Create a meeting");
    }

    private void showUserProfileCard(ProfileCardViewHolder holder, int position)
    {
        User_RqProcessDataMessageDataModel data;
        // If reading the app user fails, the card keeps its previous contents.
        try {
            data = DbUtility.getAppUser(context).getData();
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        if (data == null) {
            return;
        }
        String profileCompletion = "";
        int progress;
        // If parsing fails, the bar shows 0 while the label keeps the raw value. %% prints a
        // literal percent sign, so "75" becomes "75%".
        try {
            profileCompletion = data.getProfileCompletion();
            progress = Integer.parseInt(profileCompletion);
        } catch (Exception e) {
            e.printStackTrace();
            progress = 0;
        }
        holder.profileProgress.setProgress(progress);
        holder.progressValue.setText(String.format("%s%%", profileCompletion));
        // Only the first mobile number is shown. "Pending" marks it unverified, and any other
        // status counts as verified.
        if (mobileData.size() > 0) {
            holder.mPhone.setText(mobileData.get(0).getMobileNo());
            if (mobileData.get(0).getVerificationStatus().matches("Pending")) {
                holder.phoneVerfied.setVisibility(View.GONE);
                holder.phoneNotVerfied.setVisibility(View.VISIBLE);
            } else {
                holder.phoneVerfied.setVisibility(View.VISIBLE);
                holder.phoneNotVerfied.setVisibility(View.GONE);
            }
        }
        // Only the first email is shown and follows the same Pending rule; errors leave the icons
        // as they were.
        if (emailData.size() > 0) {
            try {
                holder.mEmail.setText(emailData.get(0).getEmailId());
                if (emailData.get(0).getVerificationStatus().matches("Pending")) {
                    holder.emailVerified.setVisibility(View.GONE);
                    holder.emailNotVerfied.setVisibility(View.VISIBLE);
                    notifyDataChanged();
                } else {
                    holder.emailVerified.setVisibility(View.VISIBLE);
                    holder.emailNotVerfied.setVisibility(View.GONE);
                    notifyDataChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /* Prefer the high quality picture, fall back to the low quality one */
        String dpHQ = DbUtility.getDpHQ(context);
        Bitmap bitmap = BitmapUtility.stringToBitmap(dpHQ == null ? DbUtility.getDpLQ(context) : dpHQ);
        // With no decodable picture, the image view keeps what it had.
        if (bitmap != null) {
            holder.profileImage.setImageBitmap(bitmap);
        }
        holder.profileName.setText(data.getFirstName() + " " + data.getLastName());
        if (data.getProfileEndorsements() != null) {
            holder.endorsementValue.setText(data.getProfileEndorsements());
        } else {
            holder.endorsementValue.setText("0");
        }
        if (data.getProfileRating() != null) {
            holder.trustScoreValue.setText(data.getProfileRating());
            // The rating must be an integer string to pick a colour; a null rating is shown and
            // coloured as 0.
            setTrustScoreColor(holder, Integer.parseInt(data.getProfileRating()));
        } else {
            holder.trustScoreValue.setText("0");
            setTrustScoreColor(holder, 0);
        }
    }

    private void showEventFeedbackCard(Sync_RqProcessResponseModel.AppEventBean bean, CardsViewHolder holder, int position)
    {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.feedbackTime.setVisibility(View.VISIBLE);
        holder.feedbackLocation.setVisibility(View.VISIBLE);
        holder.feedbackFooterLine.setVisibility(View.GONE);
        holder.feedbackDone.setVisibility(View.GONE);
        holder.participantRecyclerHolder.setVisibility(View.VISIBLE);
        // Two participants means just the user and one other person, so the choices read as Yes or
        // No instead of pick or endorse all.
        if (bean.getData().getParticipants().size() == 2) {
            holder.letMePick.setText("No");
            holder.endorseAll.setText("Yes");
        } else {
            holder.letMePick.setText("Let Me Pick");
            holder.endorseAll.setText("Endorse All");
        }
        holder.card.setVisibility(View.VISIBLE);
        holder.feedback.setVisibility(View.VISIBLE);
        holder.feedbackTime.setText(getTime(position));
        setParticipantAdapter(context, bean, holder);
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = bean.getData()
                .getEventLocation();
        // No location hides the line. A location without a name falls back to the organization
        // name.
        if (eventLocation == null) {
            holder.feedbackLocation.setVisibility(View.GONE);
        } else if (eventLocation.getLocationName() == null) {
            holder.feedbackLocation.setVisibility(View.VISIBLE);
            holder.feedbackLocation.setText("Location : ".concat(eventLocation.getOrgName()));
        } else {
            holder.feedbackLocation.setVisibility(View.VISIBLE);
            holder.feedbackLocation.setText("Location : ".concat(eventLocation.getLocationName()));
        }
    }
}
