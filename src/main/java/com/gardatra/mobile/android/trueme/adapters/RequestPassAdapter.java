/*
 * Shows each leave, out-pass, pass-approval or meeting/pass request event as a card in a
 * RecyclerView, and lets the signed-in user approve, reject, send the request on to a reporting
 * manager, or act on it in other ways. The constructor reads the location's covid19 flag once.
 * onBindViewHolder hides every view, then showHostAcceptMeetingCard fills the request block from
 * the event's data. Taps reach CardsViewHolder.onClick, which edits the event, saves it with
 * ModifyEventUtility, updates card lists through DbUtility, and starts SyncService or a delayed
 * FilterEventUtility run. Removals go through notifyMyItemRemoved, which keeps listSize in step
 * with the list.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.AcceptRequestMeeting;
import com.gardatra.mobile.android.trueme.ui.AccessScanDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.CallParticipantsActivity;
import com.gardatra.mobile.android.trueme.ui.CreateEventActivity;
import com.gardatra.mobile.android.trueme.ui.DrivingDirectionsActivity;
import com.gardatra.mobile.android.trueme.ui.EventQrCodeActivity;
import com.gardatra.mobile.android.trueme.ui.SelectEventLocation;
import com.gardatra.mobile.android.trueme.ui.SendEmailActivity;
import com.gardatra.mobile.android.trueme.ui.SendMessageActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAllParticipantsActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.DeleteCardsUtility;
import com.gardatra.mobile.android.trueme.utils.EventFeedbackGetterUtility;
import com.gardatra.mobile.android.trueme.utils.FilterEventUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.LeaveApproversUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedLocationsUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RecyclerView adapter whose item count comes from the listSize field, not straight from the list.
 * CardsViewHolder is a non-static inner class, so every click handler reads the adapter's context
 * and cardsAndEvents directly. It can also call notifyItemRemoved on the adapter without holding
 * its own reference to it.
 */
public class RequestPassAdapter extends RecyclerView.Adapter<RequestPassAdapter.CardsViewHolder> {
    /**
     * Context used to inflate layouts, resolve string and color resources, reach DbUtility and
     * PreferenceUtility, and start activities and SyncService from click handlers. It is fixed for
     * the adapter's lifetime.
     */
    private final Context context;
    /**
     * The constructor stores the list reference it is given. Removals made by notifyMyItemRemoved
     * therefore also change the caller's list. Holders look items up by adapter position, so an
     * index here must always match the position RecyclerView shows.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> cardsAndEvents = new ArrayList<>();
    /**
     * Returned by getItemCount. Only the constructor and notifyMyItemRemoved set it. Any other
     * change to cardsAndEvents must also update this value, or RecyclerView will bind positions
     * the list no longer has, or miss new ones.
     */
    private int listSize = 0;
    /**
     * Location whose covid19 flag the constructor looks up. Nothing else in the adapter reads it
     * after construction.
     */
    private String locationId;
    /**
     * Stays 0 unless the constructor finds the location. When it equals 1, out-pass cards show the
     * vaccine block; every other branch hides that block.
     */
    private int covid19;

    /**
     * Stores the list and its size, then scans every active org user's locations for locationId to
     * pick up that location's covid19 value. The lookup runs once here, so a flag changed later
     * only shows up in a newly built adapter.
     */
    public RequestPassAdapter(Context context, List<Sync_RqProcessResponseModel.AppEventBean> cardsAndEvents, String locationId) {
        this.context = context;
        this.cardsAndEvents = cardsAndEvents;
        this.listSize = cardsAndEvents.size();
        this.locationId = locationId;

        //get covid19 value for the location

        List<GetActiveOrgLocationModel> activeOrgUsers = CreateMeetingUtility.getAllActiveOrgUser(context);

        // Matches ignore case. The break leaves only the inner location loop, so the outer loop
        // goes on and a later org entry holding the same location id overwrites covid19. If orgs A
        // and B both list the location with flags 1 and 0, the result is 0.
        if (activeOrgUsers != null && activeOrgUsers.size() > 0) {
            for (int i = 0; i < activeOrgUsers.size(); i++) {
                for (int j = 0; j < activeOrgUsers.get(i).getLocationInfo().size(); j++) {
                    if (locationId.equalsIgnoreCase(activeOrgUsers.get(i).getLocationInfo().get(j).getLocationId())) {

                        this.covid19 = activeOrgUsers.get(i).getLocationInfo().get(j).getCovid19();
                        break;
                    }
                }
            }
        }


    }

    @NonNull
    @Override
    public CardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent so the card root gets the parent's layout params. attachToRoot
        // is false because RecyclerView attaches item views itself. Every viewType gets the same
        // card layout.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.card, parent, false); //get the root view of the cardView
        return new CardsViewHolder(view);
    }

    /**
     * Binding is two steps: clear the recycled card, then draw it only if the user has at least
     * one org location. Which request layout appears is decided later in showHostAcceptMeetingCard
     * from the event's flags.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n", "WrongConstant"})
    @Override
    public void onBindViewHolder(@NonNull final CardsViewHolder holder, int position) {

        final Sync_RqProcessResponseModel.AppEventBean request = cardsAndEvents.get(position);
        // Holders are recycled, so views a previous item made visible must be hidden before
        // anything is drawn. Both early exits below rely on this leaving an empty card.
        hideAllViews(holder);

        // A null entry keeps its position in the list but shows as an empty, fully hidden card.
        if (request == null) {
            return;
        }
        List<OrgUserLocationModel> locationModelList = CreateMeetingUtility.validateLocationAdapter(context);
        if (locationModelList.size() == 0) {
            hideAllViews(holder); // hide all views
        } else {
            showHostAcceptMeetingCard(request, holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Reports listSize instead of cardsAndEvents.size(); notifyMyItemRemoved is what keeps the
        // two equal.
        return listSize;
    }

    /**
     * Shows the request block, then picks one of four layouts from the data flags, checked in
     * order: isLeave, isOutPass, approverForPass, otherwise a plain meeting or pass request. A
     * shared tail follows: Member participants fill the requester text and image, Facilitators
     * fill the issuer text, and the event's dates fill the time rows. A leave card shows a
     * duration, all others show from and to times.
     */
    @SuppressLint("ResourceAsColor")
    private void showHostAcceptMeetingCard(Sync_RqProcessResponseModel.AppEventBean request, CardsViewHolder holder, int position) {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestHeader.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);
        holder.hostMeetingRequestHolder.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        // Resets the button text on every bind. The branches below only ever switch it to
        // approved, so without this reset a recycled holder could carry approved onto a pending
        // request.
        holder.hostMeetingRequestAccept.setText(context.getString(R.string.accept));

        // Leave request layout. It never shows the vaccine block, whatever the covid19 flag holds.
        if (request.getData().getIsLeave() == 1) {
            holder.vaccinecard.setVisibility(View.GONE);


            holder.guestMeetingRequestTitle.setText(context.getString((R.string.leave_request)));
            String leaveType = request.getData().getLeaveType();
            if (leaveType == null) {
                leaveType = "";

            }
            double leaveBalance = request.getData().getLeaveTypeBalance();
            // String.format with %.2f rounds to two decimals in the default locale; a balance of
            // 3.5 shows as Balance : 3.50. The label is a literal, not a string resource.
            holder.leaveBalance.setText("Balance : " + String.format("%.2f", leaveBalance));
            holder.leaveBalance.setVisibility(View.VISIBLE);

            // A null leave type was turned into an empty string above, so the label ends with a
            // single trailing space rather than the text null.
            String leaveTypeC = context.getString((R.string.leave_type_c)) + " " + leaveType;

            holder.agenda.setText(leaveTypeC);
            String leaveDescription = request.getData().getEventDesc();
            if (leaveDescription == null) {
                leaveDescription = "";


            }
            holder.leaveDescription.setVisibility(View.VISIBLE);
            String description = context.getString((R.string.leave_description_c)) + " " + leaveDescription;
            holder.leaveDescription.setText(description);
            holder.leaveDescription.setVisibility(View.VISIBLE);

            // The label reflects whether LeaveApproversUtility sees the request as already sent to
            // an approver. sendRequestForApproval later compares this same text to decide whether
            // a tap is a repeat.
            if (LeaveApproversUtility.isRequestSendToApprover(context, request.getData().getApprovers())) {
                holder.sendForApproval.setText(context.getString(R.string.request_sent));
            } else {
                holder.sendForApproval.setText(context.getString(R.string.send_for_approval));
            }

            String noOfDays = request.getData().getNoOfDays();
            // Shown only for a non-empty value. No space is added after the label, so a value of 2
            // displays as the no_of_days text immediately followed by 2.
            if (noOfDays != null && !noOfDays.equals("")) {
                holder.noOfLeave.setVisibility(View.VISIBLE);
                String noDays = context.getString((R.string.no_of_days)) + noOfDays;
                holder.noOfLeave.setText(noDays);

            }
            // If the signed-in user's approver entry has status Accepted (case-insensitive), the
            // accept button reads approved. checkIfEventRequested then treats a tap on it as
            // already approved.
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList = request.getData().getApprovers();
            if (approverList != null) {
                for (int i = 0; i < approverList.size(); i++) {
                    if (approverList.get(i).getUserId().equals(DbUtility.getAppUser(context).getId())) {
                        if (approverList.get(i).getStatus().equalsIgnoreCase("Accepted")) {

                            holder.hostMeetingRequestAccept.setText(context.getString(R.string.approved));

                        }
                    }
                }
            }
            holder.guestMeetingRequestHostName.setText("");

            // The send-for-approval button ends up visible only when an active org user entry with
            // the request's orgId (case-insensitive) has a reporting manager with a user id. Every
            // other iteration hides it and the loop goes on; the first qualifying entry shows it
            // and breaks. An empty or null org list hides it too.
            List<GetActiveOrgLocationModel> activeOrgUsers = CreateMeetingUtility.getAllActiveOrgUser(context);
            if (activeOrgUsers != null && !activeOrgUsers.isEmpty()) {
                String orgId = request.getData().getOrgId();
                for (int i = 0; i < activeOrgUsers.size(); i++) {
                    if (orgId.equalsIgnoreCase(activeOrgUsers.get(i).getOrgId())) {

                        if (activeOrgUsers.get(i).getReportingManager() != null && activeOrgUsers.get(i).getReportingManager().getUserId() != null) {
                            holder.sendForApproval.setVisibility(View.VISIBLE);
                            break;

                        }
                        holder.sendForApproval.setVisibility(View.GONE);

                    } else {

                        holder.sendForApproval.setVisibility(View.GONE);
                    }

                }
            } else {
                holder.sendForApproval.setVisibility(View.GONE);
            }
            //Set up leave approver recyclerview

            if (request.getData().getApprovers() != null && request.getData().getApprovers().size() > 0) {

                holder.leaveApproverLayout.setVisibility(View.VISIBLE);
                setApproverRecyclerView(request.getData().getApprovers(), holder);

            } else {

                holder.leaveApproverLayout.setVisibility(View.GONE);

            }


        } else if (request.getData().getIsOutPass() == 1) {
            // Out-pass request layout. It mirrors the leave layout but has no balance, day count
            // or requester department, and it may show the vaccine block.
            holder.leaveBalance.setVisibility(View.GONE);
            holder.guestMeetingRequestTitle.setText(context.getString((R.string.out_pass_request)));
            String passType = request.getData().getOutPassType();
            if (passType == null) {
                passType = "";

            }
            String passTypeC = context.getString((R.string.pass_type_c)) + " " + passType;

            holder.agenda.setText(passTypeC);
            String passDescription = request.getData().getEventDesc();
            if (passDescription == null) {
                passDescription = "";

            }
            holder.leaveDescription.setVisibility(View.VISIBLE);
            String description = context.getString((R.string.pass_description_c)) + " " + passDescription;
            holder.leaveDescription.setText(description);
            holder.leaveDescription.setVisibility(View.VISIBLE);

            if (LeaveApproversUtility.isRequestSendToApprover(context, request.getData().getApprovers())) {
                holder.sendForApproval.setText(context.getString(R.string.request_sent));
            } else {
                holder.sendForApproval.setText(context.getString(R.string.send_for_approval));
            }

            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList = request.getData().getApprovers();
            if (approverList != null) {
                for (int i = 0; i < approverList.size(); i++) {
                    if (approverList.get(i).getUserId().equals(DbUtility.getAppUser(context).getId())) {
                        if (approverList.get(i).getStatus().equalsIgnoreCase("Accepted")) {

                            holder.hostMeetingRequestAccept.setText(context.getString(R.string.approved));

                        }
                    }
                }
            }
            holder.guestMeetingRequestHostName.setText("");
            // For out-pass cards the send-for-approval button is always hidden here. The text set
            // just above therefore only matters for code that reads it later.
            holder.sendForApproval.setVisibility(View.GONE);
            //Set up leave approver recyclerview
            if (request.getData().getApprovers() != null && request.getData().getApprovers().size() > 0) {

                holder.leaveApproverLayout.setVisibility(View.VISIBLE);
                setApproverRecyclerView(request.getData().getApprovers(), holder);

            } else {

                holder.leaveApproverLayout.setVisibility(View.GONE);

            }

            // The vaccine block appears only when the location's covid19 flag is 1. With a stored
            // dose but no date, the no-vaccination message replaces the data rows, so the dose
            // stays hidden.
            if (covid19 == 1) {
                holder.vaccinecard.setVisibility(View.VISIBLE);
                holder.noVaccination.setVisibility(View.GONE);
                holder.vaccineData.setVisibility(View.VISIBLE);
                String vaccineDose = request.getData().getVaccineDose();
                if (vaccineDose != null && !vaccineDose.isEmpty()) {
                    holder.vaccineDose.setText(vaccineDose);
                }
                String vaccineDate = request.getData().getVaccineDate();
                // A present date is converted with DateAndTimeUtility.getLocalDate before display.
                // A missing or empty date switches to the no-vaccination message instead.
                if (vaccineDate != null && !vaccineDate.isEmpty()) {

                    holder.vaccineDate.setText(DateAndTimeUtility.getLocalDate(vaccineDate));

                } else {

                    holder.vaccinecard.setVisibility(View.VISIBLE);
                    holder.noVaccination.setVisibility(View.VISIBLE);
                    holder.vaccineData.setVisibility(View.GONE);
                }
            } else {
                holder.vaccinecard.setVisibility(View.GONE);
            }
        } else if (request.getData().getApproverForPass() == 1) {
            // Pass-approval layout. Its title is not set in this branch; the Member loop further
            // down overwrites it with the requester's name.
            holder.vaccinecard.setVisibility(View.GONE);
            holder.leaveBalance.setVisibility(View.GONE);

            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList = request.getData().getApprovers();
            if (approverList != null) {
                // This runs only when the event has an approver list. The button text first
                // follows the signed-in user's participant status (Accepted gives approved,
                // Pending gives accept), and the approver loop below then overrides it from that
                // user's approver entry.
                for (int i = 0; i < request.getData().getParticipants().size(); i++) {
                    if (request.getData().getParticipants().get(i).getUserId().equalsIgnoreCase(DbUtility.getAppUser(context).getId())
                            && request.getData().getParticipants().get(i).getStatus().equalsIgnoreCase("Accepted")) {
                        holder.hostMeetingRequestAccept.setText(context.getString(R.string.approved));


                    } else if (request.getData().getParticipants().get(i).getUserId().equalsIgnoreCase(DbUtility.getAppUser(context).getId())
                            && request.getData().getParticipants().get(i).getStatus().equalsIgnoreCase("Pending")) {
                        holder.hostMeetingRequestAccept.setText(context.getString(R.string.accept));


                    }
                }


                // Every field is null-checked before comparison. A matching approver entry with
                // status Accepted sets approved and one with Pending sets accept; any other status
                // leaves the text from the participant loop.
                for (int i = 0; i < approverList.size(); i++) {
                    if (approverList.get(i) != null && approverList.get(i).getUserId() != null && approverList.get(i).getUserId().equals(DbUtility.getAppUser(context).getId())
                            && approverList.get(i).getStatus() != null && approverList.get(i).getStatus().equalsIgnoreCase("Accepted")) {
                        holder.hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                    } else if (approverList.get(i) != null && approverList.get(i).getUserId() != null && approverList.get(i).getUserId().equals(DbUtility.getAppUser(context).getId())
                            && approverList.get(i).getStatus() != null && approverList.get(i).getStatus().equalsIgnoreCase("Pending")) {
                        holder.hostMeetingRequestAccept.setText(context.getString(R.string.accept));
                    }

                }

            }
            holder.guestMeetingRequestHostName.setText("");

            // Finds the user's location that matches the event's location id and has a reporting
            // manager. If that manager appears among the approvers with requestSent set, the
            // button reads request sent; otherwise it reads send for approval. Locations that
            // don't match hide the button. The break at the end stops after the first matching
            // location.
            List<OrgUserLocationModel> locationModelList = CreateMeetingUtility.validateLocationAdapter(context);
            if (locationModelList != null && !locationModelList.isEmpty()) {

                for (int i = 0; i < locationModelList.size(); i++) {
                    if (request.getData().getEventLocation().getLocationId().equalsIgnoreCase(locationModelList.get(i).getLocationId()) && locationModelList.get(i).getReportingManager() != null) {
                        if (request.getData().getApprovers() != null) {
                            for (int j = 0; j < request.getData().getApprovers().size(); j++) {
                                // Each approver that isn't the manager with a sent request falls
                                // through to the two lines after this if, which keep the button
                                // visible with the send text. If the approver list is empty,
                                // neither line runs and the button keeps whatever visibility
                                // earlier iterations or the recycled view left it.
                                if (locationModelList.get(i).getReportingManager().getUserId().
                                        equalsIgnoreCase(request.getData().getApprovers().get(j).getUserId())
                                        && request.getData().getApprovers().get(j).isRequestSent()) {

                                    holder.sendForApproval.setText(context.getString(R.string.request_sent));

                                    holder.sendForApproval.setVisibility(View.VISIBLE);
                                    break;

                                }
                                holder.sendForApproval.setVisibility(View.VISIBLE);
                                holder.sendForApproval.setText(context.getString(R.string.send_for_approval));
                            }
                            break;
                        } else {
                            holder.sendForApproval.setVisibility(View.GONE);
                            break;
                        }

                    } else {
                        holder.sendForApproval.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.sendForApproval.setVisibility(View.GONE);

            }
            // The agenda line is the agenda label, a space and the event purpose, built by
            // getAdapterPosition-free getAgenda from the bound position.
            holder.agenda.setText(getAgenda(position));
            //Set up leave approver recyclerview
            if (approverList != null && approverList.size() > 0) {

                holder.leaveApproverLayout.setVisibility(View.VISIBLE);
                setApproverRecyclerView(approverList, holder);


            } else {

                holder.leaveApproverLayout.setVisibility(View.GONE);

            }

        } else {
            // Plain meeting or pass request. An eventType of Pass (case-insensitive) selects the
            // pass title; any other type gets the meeting title. This layout never offers
            // send-for-approval.
            holder.vaccinecard.setVisibility(View.GONE);
            holder.leaveBalance.setVisibility(View.GONE);
            if (request.getData().getEventType().equalsIgnoreCase("Pass")) {
                holder.guestMeetingRequestTitle.setText(context.getString((R.string.new_pass_request)));
            } else {
                holder.guestMeetingRequestTitle.setText(context.getString((R.string.new_meeting_request)));
            }
            holder.agenda.setText(getAgenda(position));
            holder.sendForApproval.setVisibility(View.GONE);

        }


        // Each participant with role Member is treated as the requester. If several Members exist,
        // the last one processed decides the text and image. Role comparison is case-sensitive.
        for (int i = 0; i < request.getData().getParticipants().size(); i++) {
            if (request.getData().getParticipants().get(i).getRole().equals("Member")) {
                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = request.getData().getParticipants().get(i);
                if (request.getData().getApproverForPass() == 1) {
                    holder.guestMeetingRequestTitle.setText(host.getName());
                }

                // The requester line grows with whatever is present. Name N with mobile M and
                // company C gives Requested By : N / M / C. With no mobile it gives Requested By :
                // N / C, and with no company it gives Requested By : N / M. A Member with no name
                // leaves this line unset.
                if (host.getName() != null && !host.getName().isEmpty()) {

                    holder.participantName.setText("Requested By : " + host.getName());
                    if (host.getMobileNo() != null && !host.getMobileNo().isEmpty()) {
                        holder.participantName.setText("Requested By : " + host.getName() + " / " + host.getMobileNo());
                    }
                    if (host.getCompanyName() != null && !host.getCompanyName().isEmpty() && host.getMobileNo() != null && !host.getMobileNo().isEmpty()) {
                        holder.participantName.setText("Requested By : " + host.getName() + " / " + host.getMobileNo() + " / " + host.getCompanyName());

                    } else if (host.getCompanyName() != null && !host.getCompanyName().isEmpty()) {
                        holder.participantName.setText("Requested By : " + host.getName() + " / " + host.getCompanyName());
                    }
                    holder.participantName.setVisibility(View.VISIBLE);


                }

                // Leave cards put the requester and, when known, the department into the issued-by
                // rows. The host name view is hidden on every path.
                if (request.getData().getIsLeave() == 1) {
                    holder.guestMeetingRequestHostName.setVisibility(View.GONE);
                    holder.requestedPassIssuedBy.setVisibility(View.VISIBLE);
                    String issuedBy = "Requested By : " + host.getName();
                    holder.requestedPassIssuedBy.setText(issuedBy);
                    String department = host.getDepartment();
                    if (department != null) {
                        String issuedDepartment = "Department : " + department;
                        holder.requestedPassIssuedDepartment.setText(issuedDepartment);

                        holder.requestedPassIssuedDepartment.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.guestMeetingRequestHostName.setVisibility(View.GONE);
                }

                // A stored participant image is used if GetParticipantImageUtility finds one;
                // otherwise DefaulImageUtility draws a default based on the name.
                Bitmap hostImage = new GetParticipantImageUtility().getImage(context, host.getUserId());
                if (hostImage != null) {
                    holder.guestMeetingRequestHostImage.setImageBitmap(hostImage);
                } else {
                    DefaulImageUtility.setDefaultProfileImage(context, holder.guestMeetingRequestHostImage, host.getName());
                }

            }


        }
        // Facilitators fill the issued-by row only on pass-approval cards. For these, it
        // overwrites nothing set by the Member loop, since that loop writes this row only for
        // leave cards.
        for (int i = 0; i < request.getData().getParticipants().size(); i++) {
            if (request.getData().getParticipants().get(i).getRole().equals("Facilitator")) {
                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = request.getData().getParticipants().get(i);
                if (request.getData().getApproverForPass() == 1) {
                    holder.requestedPassIssuedBy.setVisibility(View.VISIBLE);
                    String issuedBy = context.getString(R.string.issued_by_pass) + " " + host.getName();
                    holder.requestedPassIssuedBy.setText(issuedBy);
                } else {
                    holder.guestMeetingRequestHostName.setVisibility(View.GONE);
                }

            }
        }
        // Start and end are each split into a local date and a local time by DateAndTimeUtility.
        // Both time values are computed even for leave cards, which display dates only.
        String date1 = DateAndTimeUtility.getLocalDate(request.getData().getEventDate());
        String time1 = DateAndTimeUtility.getLocalTime(request.getData().getEventDate());
        String date2 = DateAndTimeUtility.getLocalDate(request.getData().getEventEndDate());
        String time2 = DateAndTimeUtility.getLocalTime(request.getData().getEventEndDate());

        if (request.getData().getIsLeave() == 1) {
            // Leaves show dates only. A single-day leave shows the duration label and one date;
            // otherwise it shows a range, for example the label, then date1 - date2.
            if (date1.equalsIgnoreCase(date2)) {
                String duration = context.getString((R.string.duration_c)) + " " + date1;
                holder.time.setText(duration);
            } else {
                String duration = context.getString((R.string.duration_c)) + " " + date1 + " - " + date2;
                holder.time.setText(duration);
            }

        } else {
            // Non-leave cards show the start as the from label with date and time, and the end as
            // the to label with date and time in a separate row. Note the two spaces after the to
            // label.
            String date = context.getString((R.string.from_a)) + " " + date1 + " " + time1;
            holder.time.setText(date);
            String dateEnd = context.getString((R.string.to_a)) + "  " + date2 + " " + time2;
            holder.passTimeValidTill.setText(dateEnd);
            holder.passTimeValidTill.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Builds a new LeaveApproverAdapter on every bind for the holder's nested list. A fresh
     * LinearLayoutManager replaces the previous one each time, and setHasFixedSize tells the
     * nested list that item changes won't alter its own size.
     */
    private void setApproverRecyclerView(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList, CardsViewHolder holder) {

        LeaveApproverAdapter approverAdapter = new LeaveApproverAdapter(context, approverList);

        if (holder != null) {
            holder.leaverApproverRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.leaverApproverRecyclerView.setHasFixedSize(true);
            holder.leaverApproverRecyclerView.setAdapter(approverAdapter);

        }
    }

    private String getValidity(final int position) {
        String date1 = cardsAndEvents.get(position).getData().getEventDate();
        if (date1 == null) {
            return context.getString((R.string.validity_c));
        }
        date1 = DateAndTimeUtility.getLocalDate(date1);
        String time1 = cardsAndEvents.get(position).getData().getEventDate();
        time1 = DateAndTimeUtility.getLocalTime(time1);
        if (date1 == null) {
            date1 = "";
        }
        if (time1 == null) {
            time1 = "";
        }
        date1 = date1 + "  " + time1;

        String date2 = cardsAndEvents.get(position).getData().getEventEndDate();
        if (date2 == null) {
            return context.getString((R.string.validity_c));
        }
        date2 = DateAndTimeUtility.getLocalDate(date2);
        String time2 = cardsAndEvents.get(position).getData().getEventEndDate();
        time2 = DateAndTimeUtility.getLocalTime(time2);
        if (date2 == null) {
            date2 = "";
        }
        if (time2 == null) {
            time2 = "";
        }
        date2 = date2 + "  " + time2;
        return context.getString((R.string.validity_c)) + " " + date1 + " - " + date2;
    }


    private void setPassPinColor(@NonNull CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        if (card.getData().isPin()) {
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        } else {
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        }
    }

    private void setPassHideColor(@NonNull CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        if (!card.getData().isHide()) {
            holder.passHide.setImageResource(R.drawable.eye_off);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.passHide.setImageResource(R.drawable.eye);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    private void setHideColor(@NonNull CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        if (!card.getData().isHide()) {
            holder.bt_hide.setImageResource(R.drawable.eye_off);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.bt_hide.setImageResource(R.drawable.eye);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }


    /**
     * Called with the bound position, so the purpose always comes from the same item as the card
     * being drawn.
     */
    private String getAgenda(int position) {
        return context.getString((R.string.agenda_c)) + " " + cardsAndEvents.get(position).getData().getEventPurpose();

    }

    private String getTime(int position) {
        String date = cardsAndEvents.get(position).getData().getEventDate();
        if (date == null) {

            return "time : ";
        }
        date = DateAndTimeUtility.getLocalDate(date);
        String time = cardsAndEvents.get(position).getData().getEventDate();
        time = DateAndTimeUtility.getLocalTime(time);
        if (time == null) {

            return "time : ";
        }
        if (date == null) {

            return "time : ";
        }
        return ("On " + date + "  At " + time);
    }


    /**
     * Hide all the views
     *
     * @param holder : CardsViewHolder
     */
    private void hideAllViews(@NonNull CardsViewHolder holder) {

        // Hides the containers and buttons shared by several card kinds. Views such as
        // leaveBalance, vaccinecard and sendForApproval are not reset here; each branch of
        // showHostAcceptMeetingCard sets them itself.
        holder.passStatus.setVisibility(View.GONE);
        holder.card.setVisibility(View.GONE);
        holder.mainCard.setVisibility(View.GONE);
        holder.digi.setVisibility(View.GONE);
        holder.ticket.setVisibility(View.GONE);
        holder.bt_cancel.setVisibility(View.GONE);
        holder.eventAccessDetails.setVisibility(View.GONE);
        holder.passAccessDetails.setVisibility(View.GONE);
        holder.feedbackTime.setVisibility(View.GONE);
        holder.feedbackLocation.setVisibility(View.GONE);

        holder.cardLocation.setVisibility(View.GONE);

        holder.guestMeetingRequestFooterLine.setVisibility(View.GONE);
        holder.guestMeetingRequestHeader.setVisibility(View.GONE);
        holder.cardReqHolder.setVisibility(View.GONE);
        holder.cardActionsHolder.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.agenda.setVisibility(View.GONE);
        holder.bt_done.setVisibility(View.GONE);

        holder.action1.setVisibility(View.GONE);
        holder.action2.setVisibility(View.GONE);
        holder.action3.setVisibility(View.GONE);
        holder.action4.setVisibility(View.GONE);

        holder.action11.setVisibility(View.GONE);
        holder.action22.setVisibility(View.GONE);
        holder.action33.setVisibility(View.GONE);
        holder.action44.setVisibility(View.GONE);

        holder.bt_expand.setVisibility(View.GONE);
        holder.feedback.setVisibility(View.GONE);
        holder.headerLine.setVisibility(View.GONE);
        holder.footer.setVisibility(View.GONE);
        holder.footerLine.setVisibility(View.GONE);

        holder.title.setVisibility(View.GONE);
        holder.incoming.setVisibility(View.GONE);
        holder.outgoing.setVisibility(View.GONE);
        holder.cardPart2.setVisibility(View.GONE);
        holder.cardPass.setVisibility(View.GONE);
        holder.feedbackFooterLine.setVisibility(View.GONE);
        holder.outgoingParticipantNoHolder.setVisibility(View.GONE);
        holder.guestMeetingRequestActionHolder.setVisibility(View.GONE);
        holder.guestMeetingRequestDataHolder.setVisibility(View.GONE);
        holder.hostMeetingRequestHolder.setVisibility(View.GONE);

    }


    /**
     * Holds every view the shared card layout can show and handles all taps on them. Handlers read
     * the current item through getAdapterPosition, so they act on the item the card shows at tap
     * time, not the one bound when the holder was made.
     */
    public class CardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ticket, digi, cardPass, card, cardPart2, footer, feedback, cardReqHolder, createDataHolder;
        LinearLayout incoming, outgoing;
        LinearLayout incomingHolder1, incomingHolder2, incomingHolder3, incomingHolder4;


        LinearLayout guestMeetingRequestDataHolder, participantRecyclerHolder, guestMeetingRequestHeader, guestMeetingRequestActionHolder, outgoingParticipantNoHolder, hostMeetingRequestHolder;
        LinearLayout passRequestedHolder;
        RelativeLayout cardActionsHolder, attendExpandableCard, feedbackExpandableCard;
        RecyclerView feedbackRecyclerView, participantRecyclerView;
        ImageView passRequestedByDp, ticketFlightLogo, ticketArrow, guestMeetingRequestHostImage, incoming_dp3, incoming_dp2, incoming_dp1, outgoing_dp, guestMeetingRequestMap;
        TextView outgoingParticipantsText, outgoingParticipantsValue;
        View footerLine, headerLine, feedbackFooterLine, mapSeparator;
        TextView guestMeetingRequestHostName, guestMeetingRequestTitle, guestInvitedText, sendForApproval, leaveDescription, leaveBalance,
                guestInvitedValue, guestMeetingRequestLocation, guestMeetingRequestAccept, outgoing_name, hostMeetingRequestAccept, hostMeetingRequestReject, participantRecyclerTitle;
        TextView guestMeetingRequestNotGoing, isVaccinated, requestedPassIssuedBy, requestedPassIssuedDepartment, passStatusText, vaccineDose, vaccineDate, noVaccination, participantName, noOfLeave;
        TextView digiTitle, digiPurpose, digiDate, digiReject, digiAccept, digiLoc, endorseParticipants;
        TextView feedbackTime, feedbackDone, passTimeValidTill;
        TextView feedbackLocation, cardLocation, ticketDate, ticketTitle, ticketDuration, ticketFromName, ticketFromTime;
        TextView ticketToTime, ticketToName, ticketFlightNo, ticketFlightType, ticketSeat, ticketClass, ticketQr, ticketDirections;
        TextView passText, passDesc, passLoc, passRequestedBy, passIssuedBy, passValidity, passParticipants, incoming_moreValue, passMultiEntry;
        TextView passQr, passDirections, letMePick, endorseAll, eventAccessDetails, passAccessDetails, passSingleEntry;
        TextView action1, action2, action3, action4, action11, action22, action33, action44;
        ImageButton ticket_hide, ticket_pin, bt_cancel, bt_done, bt_expand, bt_pin, bt_hide, bt_copy, passPin, passHide, passCancel;
        View guestMeetingRequestFooterLine;
        TextView outgoing_upcomingInvite, incoming_upcomingEvent, incoming_moreText;
        CardView vaccinecard, mainCard;
        TextView title, time, agenda, passStatus;
        LinearLayout vaccineData, acceptMapHolder, leaveApproverLayout;
        RecyclerView leaverApproverRecyclerView;
        TextView incoming_name1, incoming_name2;


        /**
         * initialiseViews must run before setOnClickListeners, because the listeners are attached
         * to fields that only initialiseViews fills.
         */
        public CardsViewHolder(View itemView) {
            super(itemView);
            initialiseViews(itemView);  // initialize all views
            setOnClickListeners();  // set onClick to all views
        }

        /**
         * This holder is the single listener for every tappable view; onClick tells them apart by
         * view id.
         */
        private void setOnClickListeners() {
            passQr.setOnClickListener(this);
            bt_pin.setOnClickListener(this);
            bt_hide.setOnClickListener(this);
            bt_copy.setOnClickListener(this);
            bt_done.setOnClickListener(this);
            action1.setOnClickListener(this);
            action2.setOnClickListener(this);
            action3.setOnClickListener(this);
            action4.setOnClickListener(this);
            passPin.setOnClickListener(this);
            action11.setOnClickListener(this);
            action22.setOnClickListener(this);
            action33.setOnClickListener(this);
            action44.setOnClickListener(this);
            ticketQr.setOnClickListener(this);
            passHide.setOnClickListener(this);
            letMePick.setOnClickListener(this);
            bt_expand.setOnClickListener(this);
            bt_cancel.setOnClickListener(this);
            digiAccept.setOnClickListener(this);
            digiReject.setOnClickListener(this);
            endorseAll.setOnClickListener(this);
            ticket_pin.setOnClickListener(this);
            passCancel.setOnClickListener(this);
            ticket_hide.setOnClickListener(this);
            feedbackDone.setOnClickListener(this);
            passDirections.setOnClickListener(this);
            incomingHolder4.setOnClickListener(this);
            ticketDirections.setOnClickListener(this);
            passParticipants.setOnClickListener(this);
            guestInvitedValue.setOnClickListener(this);
            passAccessDetails.setOnClickListener(this);
            eventAccessDetails.setOnClickListener(this);
            guestMeetingRequestMap.setOnClickListener(this);
            hostMeetingRequestAccept.setOnClickListener(this);
            hostMeetingRequestReject.setOnClickListener(this);
            guestMeetingRequestAccept.setOnClickListener(this);
            outgoingParticipantNoHolder.setOnClickListener(this);
            guestMeetingRequestNotGoing.setOnClickListener(this);
            sendForApproval.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // Dispatches on the tapped view's id. Several ids share a handler: card_action1,
            // pass_directions and guest_meeting_request_map all open directions, and card_action11
            // and pass_qr both show the access code. Ids not listed do nothing.
            switch (v.getId()) { //get the id of the view
                case R.id.card_action1: {
                    decideAction1(getAdapterPosition());
                    break;
                }
                case R.id.pass_directions: {
                    decideAction1(getAdapterPosition());
                    break;
                }
                case R.id.card_action2: {
                    sendSms();
                    break;
                }
                case R.id.card_action3: {
                    sendEmail();
                    break;
                }
                case R.id.card_action4: {
                    decideAction4();
                    break;
                }
                case R.id.card_incoming_holder4: {
                    showMoreParticipants(false);
                    break;
                }
                case R.id.card_outgoing_participant_number_holder: {
                    showMoreParticipants(true);
                    break;
                }
                case R.id.card_action11: {
                    showAccessCode(getAdapterPosition());
                    break;
                }
                case R.id.pass_qr: {
                    showAccessCode(getAdapterPosition());
                    break;
                }
                // Toggles the attend section. A GONE section expands; any other visibility
                // collapses it.
                case R.id.button_expand: {
                    if (attendExpandableCard.getVisibility() == View.GONE) {
                        expand(attendExpandableCard);
                    } else {
                        collapse(attendExpandableCard);
                    }
                    break;
                }
                // String.matches needs the whole label to be exactly Yes. If so, all feedback is
                // given as yes; otherwise every participant is endorsed. Either way a sync starts
                // right after.
                case R.id.card_feedback_endorseall: {
                    feedbackDone.setVisibility(View.GONE);
                    if (endorseAll.getText().toString().matches("Yes")) {
                        giveFeedbackYes();
                        startSync();
                    } else {
                        endorseAll(getAdapterPosition());
                        startSync();
                    }

                    break;
                }

                // A label of exactly No records negative feedback and syncs. Any other label opens
                // the per-participant rating list instead, without syncing, and the done button
                // shown above later saves it.
                case R.id.card_feedback_letmepick: {
                    feedbackDone.setVisibility(View.VISIBLE);
                    if (letMePick.getText().toString().matches("No")) {
                        giveFeedbackNo();
                        startSync();
                    } else {
                        letMePick(getAdapterPosition());
                    }
                    break;
                }

                case R.id.card_feedback_done: {
                    onFeedbackDone(context);
                    break;
                }
                case R.id.button_done: {
                    eventDone();
                    break;
                }

                case R.id.button_cancel: {

                    cancelEvent();
                    break;
                }

                case R.id.pass_cancel: {

                    cancelPass();
                    break;
                }
                case R.id.digi_accept: {
                    onClickDigiAccept();
                    startSync();
                    break;
                }
                case R.id.digi_reject: {
                    onClickDigiReject();
                    startSync();
                    break;
                }
                case R.id.button_pin_card: {
                    pinCard();
                    break;
                }
                case R.id.pass_pin: {
                    pinPass();
                    break;
                }


                case R.id.button_copy_event: {
                    copyEvent();

                    break;
                }
                case R.id.button_hide_card: {
                    hideCard();
                    break;
                }

                case R.id.pass_hide: {
                    hidePass();
                    break;
                }
                case R.id.event_access_details:

                    showEventAccessDetails();
                    break;


                case R.id.pass_access_details:

                    showPassAccessDetails();
                    break;
                // getOtherParticipants is called here but its result is not used; the participants
                // screen then opens in no-host mode.
                case R.id.pass_part_value:
                    OtherParticipantsUtility.getOtherParticipants(context, cardsAndEvents.get(getAdapterPosition()).getData().getParticipants());
                    showMoreParticipants(true);
                    break;

                case R.id.guest_meeting_request_invitedValue:
                    showMoreParticipants(true);
                    break;

                // The Rejected dialog text is a literal, not a string resource. It appears after
                // rejectEvent has already removed the card and started the sync.
                case R.id.host_meeting_request_reject:
                    rejectEvent();
                    startSync();
                    AlertDialogBuilderUtility.showCustomSuccessDialog(context, "Rejected", false);

                    break;

                // Passes the tapped item's id. checkIfEventRequested then looks the event up again
                // in the stored events list by that id.
                case R.id.host_meeting_request_accept:
                    checkIfEventRequested(cardsAndEvents.get(getAdapterPosition()).getId());
                    break;

                case R.id.guest_meeting_request_accept:
                    acceptMeetingRequestGuest(getAdapterPosition(), false);
                    startSync();
                    break;

                case R.id.guest_meeting_request_map:
                    decideAction1(getAdapterPosition());
                    break;
                case R.id.guest_meeting_request_not_going:
                    notGoing();
                    break;

                case R.id.host_meeting_send_request_approval:
                    sendRequestForApproval();
                    break;
            }
        }


        /**
         * Asks SyncService to sync only the AppEvent model. The model names pass through
         * ModelsSyncDateUtility.getModelList and are sent as the ModelNameList string-list extra.
         */
        private void startSync() {
            String[] modelName = {"AppEvent"};
            Intent intent = new Intent(context, SyncService.class).putStringArrayListExtra("ModelNameList", ModelsSyncDateUtility.getModelList(modelName));
            context.startService(intent);
        }

        /**
         * Opens the in-app directions screen when a navigation for this location has already been
         * started, and otherwise hands the coordinates to the external maps app.
         */
        private void decideAction1(int position) {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(position);

            String latitude = event.getData().getEventLocation().getLatitude();
            String longitude = event.getData().getEventLocation().getLongitude();
            // The preference key is latitude, underscore, longitude exactly as stored; coordinates
            // 1.5 and 2.5 give the key 1.5_2.5. Only whether the key exists matters.
            boolean isStarted = PreferenceUtility.checkKey(context, latitude + "_" + longitude);

            if (isStarted) {
                Intent intent = new Intent(context, DrivingDirectionsActivity.class);
                intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);
            } else {

                // Builds a google.navigation URI with the coordinates and limits the intent to the
                // maps app package.
                String uri = "google.navigation:q=" + latitude + "," + longitude;
                Uri gmmIntentUri = Uri.parse(uri);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                // resolveActivity returns null when no installed app handles the intent. In that
                // case nothing is launched and the tap has no effect, instead of startActivity
                // throwing.
                if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(mapIntent);
                    AnimateScreenUtility.animateScreen(context);
                }
            }

        }

        /**
         * A button already reading request sent only shows an alert. Otherwise it adds the org's
         * reporting manager as a pending approver, saves the event and shows a success dialog.
         * Leave and out-pass events use the same steps as pass-approval events; any other event is
         * saved without adding an approver.
         */
        private void sendRequestForApproval() {
            if (sendForApproval.getText().toString().equalsIgnoreCase(context.getString(R.string.request_sent))) {

                AlertDialogBuilderUtility.createAlertDialog(context, context.getString(R.string.alert_1), context.getString(R.string.request_already_sent_for_approval));
            } else {
                // The text changes before any checks, so a second tap takes the alert branch. This
                // holds even when the method returns early below because the manager is already an
                // approver.
                sendForApproval.setText(context.getString(R.string.request_sent));
                Sync_RqProcessResponseModel.AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());

                // Starts from the event's approver list, or an empty one if it has none.
                if (appEventBean.getData().getIsLeave() == 1 || appEventBean.getData().getIsOutPass() == 1) {
                    //Leave or out pass request

                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList = appEventBean.getData().getApprovers();
                    if (approverList == null) {
                        approverList = new ArrayList<>();
                    }

                    List<GetActiveOrgLocationModel> activeOrgUsers = CreateMeetingUtility.getAllActiveOrgUser(context);
                    String orgId = appEventBean.getData().getOrgId();
                    // Only the first active org user entry whose orgId equals the event's orgId
                    // (case-sensitive here) is used; the break after adding ends the search. If
                    // none matches, no approver is added, but the event is still saved.
                    for (int i = 0; i < activeOrgUsers.size(); i++) {
                        if (activeOrgUsers.get(i).getOrgId().equals(orgId)) {

                            Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean sendToApprover = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean();
                            OrgUserModel.ReportingManager reportingManager = activeOrgUsers.get(i).getReportingManager();
                            // If the reporting manager is already in the approver list, the method
                            // returns at once: no save, no dialog and no list refresh.
                            for (int j = 0; j < approverList.size(); j++) {

                                if (approverList.get(j).getUserId().equals(reportingManager.getUserId())) {

                                    return;

                                }

                            }

                            sendToApprover.setCountryCode(reportingManager.getCountryCode());
                            sendToApprover.setMobileNo(reportingManager.getMobileNo());
                            sendToApprover.setName(reportingManager.getName());
                            sendToApprover.setOrgUserId(reportingManager.getOrgUserId());

                            // The sender name is the first name, plus a space and the last name
                            // when there is one. First Ann, last Lee gives Ann Lee; a null last
                            // name gives Ann.
                            User_RqProcessDataMessageDataModel user = DbUtility.getAppUser(context).getData();
                            String fName = user.getFirstName();

                            String lName = user.getLastName();
                            if (lName != null) {
                                fName = fName + " " + lName;
                            }
                            sendToApprover.setSendBy(fName);
                            sendToApprover.setUserId(reportingManager.getUserId());
                            sendToApprover.setStatus("Pending");
                            sendToApprover.setRequestSent(true);
                            sendToApprover.setShowLater(false);
                            approverList.add(sendToApprover);
                            break;
                        }
                    }
                    // Writes the list back to the event, because a null list was replaced with a
                    // new one above, and redraws the approver list inside this card.
                    appEventBean.getData().setApprovers(approverList);
                    setApproverRecyclerView1(approverList);
                } else if (appEventBean.getData().getApproverForPass() == 1) {

                    // Same steps as the leave and out-pass branch, applied to a pass-approval
                    // event.
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList = appEventBean.getData().getApprovers();
                    if (approverList == null) {
                        approverList = new ArrayList<>();
                    }

                    List<GetActiveOrgLocationModel> activeOrgUsers = CreateMeetingUtility.getAllActiveOrgUser(context);
                    String orgId = appEventBean.getData().getOrgId();
                    for (int i = 0; i < activeOrgUsers.size(); i++) {
                        if (activeOrgUsers.get(i).getOrgId().equals(orgId)) {

                            Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean sendToApprover = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean();
                            OrgUserModel.ReportingManager reportingManager = activeOrgUsers.get(i).getReportingManager();
                            for (int j = 0; j < approverList.size(); j++) {

                                if (approverList.get(j).getUserId().equals(reportingManager.getUserId())) {

                                    return;

                                }

                            }

                            sendToApprover.setCountryCode(reportingManager.getCountryCode());
                            sendToApprover.setMobileNo(reportingManager.getMobileNo());
                            sendToApprover.setName(reportingManager.getName());
                            sendToApprover.setOrgUserId(reportingManager.getOrgUserId());

                            User_RqProcessDataMessageDataModel user = DbUtility.getAppUser(context).getData();
                            String fName = user.getFirstName();

                            String lName = user.getLastName();
                            if (lName != null) {
                                fName = fName + " " + lName;
                            }
                            sendToApprover.setSendBy(fName);
                            sendToApprover.setUserId(reportingManager.getUserId());
                            sendToApprover.setStatus("Pending");
                            sendToApprover.setRequestSent(true);
                            sendToApprover.setShowLater(false);
                            approverList.add(sendToApprover);
                            break;
                        }
                    }
                    appEventBean.getData().setApprovers(approverList);
                    setApproverRecyclerView1(approverList);

                }
                // Runs for every event type that reached this branch, including plain meetings
                // where no approver was added.
                ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
                modifyEventUtility.modifyEvent(context, appEventBean);

                AlertDialogBuilderUtility.showCustomSuccessDialog(context, context.getString(R.string.sent_for_approval), true);
            }
        }

        /**
         * Redraws this holder's nested approver list and makes its section visible, even when the
         * given list is empty. Click handlers call this directly because they have no holder
         * parameter to pass.
         */
        private void setApproverRecyclerView1(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList) {

            LeaveApproverAdapter approverAdapter = new LeaveApproverAdapter(context, approverList);


            leaverApproverRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            leaverApproverRecyclerView.setHasFixedSize(true);
            leaverApproverRecyclerView.setAdapter(approverAdapter);

            leaveApproverLayout.setVisibility(View.VISIBLE);


        }

        /**
         * Handles the accept tap. An already-approved button only shows an alert. Otherwise the
         * event is looked up in the stored events by id: pass approvals mark the user as approver
         * and participant, leave or out-pass approvers get their entry accepted, and other
         * requests are accepted or sent to location selection. Any exception is printed and ends
         * the method, keeping the steps already done.
         */
        private void checkIfEventRequested(String eventId) {
            try {


                // Compares the button's displayed text with the approved string, so the check
                // depends on what showHostAcceptMeetingCard or an earlier tap wrote there.
                if (hostMeetingRequestAccept.getText().toString().equalsIgnoreCase(context.getString(R.string.approved))) {

                    AlertDialogBuilderUtility.createAlertDialog(context, context.getString(R.string.alert_1), context.getString(R.string.you_have_already_approved));

                } else {

                    List<OrgUserLocationModel> locationModelList = CreateMeetingUtility.validateLocationAdapter(context);

                    // The event is read from DbUtility's list, not from cardsAndEvents.
                    // String.matches treats the id as a regular expression that must match the
                    // whole stored id.
                    List<Sync_RqProcessResponseModel.AppEventBean> events = DbUtility.getAppEventsList(context);
                    for (Sync_RqProcessResponseModel.AppEventBean appEvent : events) {
                        if (appEvent.getId().matches(eventId)) {

                            // Pass approval: the signed-in user's approver entry (if any) and
                            // participant entry are both set to Accepted. The event is saved once,
                            // and the loop ends after this event.
                            if (appEvent.getData().getApproverForPass() == 1) {

                                List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList = appEvent.getData().getApprovers();

                                if (approverList != null && approverList.size() > 0) {


                                    for (int i = 0; i < approverList.size(); i++) {

                                        if (approverList.get(i).getUserId().equalsIgnoreCase(DbUtility.getAppUser(context).getId())) {

                                            approverList.get(i).setStatus("Accepted");
                                            appEvent.getData().setApprovers(approverList);
                                            hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                                            setApproverRecyclerView1(appEvent.getData().getApprovers());
                                            break;

                                        }
                                    }

                                }

                                // The participant list is read without a null check. The first
                                // participant with the user's id (case-insensitive) is accepted.
                                for (int i = 0; i < appEvent.getData().getParticipants().size(); i++) {


                                    if (appEvent.getData().getParticipants().get(i).getUserId().equalsIgnoreCase(DbUtility.getAppUser(context).getId())) {

                                        appEvent.getData().getParticipants().get(i).setStatus("Accepted");

                                        hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                                        break;


                                    }
                                }


                                // The card stays in the list; only its button text and approver
                                // list change.
                                ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
                                modifyEventUtility.modifyEvent(context, appEvent);

                                AlertDialogBuilderUtility.showCustomSuccessDialog(context, context.getString(R.string.pass_approved), true);
                                break;

                            } else {

                                // Leave or out-pass approver: only when the signed-in user is in
                                // the approver list. The entry is accepted, saved, redrawn, and an
                                // out-pass or leave success dialog is shown before returning.
                                if (appEvent.getData().getApprovers() != null && appEvent.getData().getApprovers().size() > 0) {

                                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList = appEvent.getData().getApprovers();
                                    for (int i = 0; i < approverList.size(); i++) {
                                        if (approverList.get(i).getUserId().equalsIgnoreCase(DbUtility.getAppUser(context).getId())) {

                                            approverList.get(i).setStatus("Accepted");
                                            appEvent.getData().setApprovers(approverList);
                                            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
                                            modifyEventUtility.modifyEvent(context, appEvent);
                                            hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                                            setApproverRecyclerView1(appEvent.getData().getApprovers());
                                            // Out-pass events show the pass-approved message;
                                            // every other event in this branch shows the
                                            // leave-approved one.
                                            if (appEvent.getData().getIsOutPass() == 1) {

                                                AlertDialogBuilderUtility.showCustomSuccessDialog(context, context.getString(R.string.pass_approved), true);
                                            } else {

                                                AlertDialogBuilderUtility.showCustomSuccessDialog(context, context.getString(R.string.leave_approved), true);

                                            }
                                            return;

                                        }

                                    }

                                }


                                // A request with no location orgId needs a location picked when
                                // the user has zero or several locations. With exactly one
                                // location, or a location already set, the meeting is accepted
                                // straight away.
                                if ((appEvent.getData().getEventLocation() == null || appEvent.getData().getEventLocation().getOrgId() == null ||
                                        appEvent.getData().getEventLocation().getOrgId().equals(""))
                                        && locationModelList.size() != 1) {

                                    // The picker screen gets EventType Meeting and the tapped
                                    // item's id. The card is not removed on this path.
                                    Intent intent = new Intent(context, SelectEventLocation.class).putExtra("EventType", "Meeting").
                                            putExtra("eventId", cardsAndEvents.get(getAdapterPosition()).getId());
                                    context.startActivity(intent);

                                    AnimateScreenUtility.animateScreen(context);

                                } else {

                                    // Accepted requests are removed from this list right away and
                                    // a success dialog follows.
                                    AcceptRequestMeeting acceptRequest = new AcceptRequestMeeting(context, cardsAndEvents.get(getAdapterPosition()).getId());
                                    acceptRequest.autoAcceptMeeting();

                                    notifyMyItemRemoved(getAdapterPosition());

                                    AlertDialogBuilderUtility.showCustomSuccessDialog(context, context.getString(R.string.accepted), true);
                                }

                            }
                        }

                    }

                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        /**
         * Inside the try, marks the signed-in user's approver entry Rejected in the stored event
         * and in the adapter's item, then saves the stored event. After the try, the adapter's
         * item gets eventStatus Rejected and is saved again. The card is then deleted and removed,
         * and a delayed refresh is scheduled. The status update runs even if the approver step
         * threw.
         */
        private void rejectEvent() {
            try {
                List<Sync_RqProcessResponseModel.AppEventBean> events = DbUtility.getAppEventsList(context);
                for (Sync_RqProcessResponseModel.AppEventBean appEvent : events) {
                    if (appEvent.getId().matches(cardsAndEvents.get(getAdapterPosition()).getId())) {

                        if (appEvent.getData().getApprovers() != null && appEvent.getData().getApprovers().size() > 0) {

                            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverList = appEvent.getData().getApprovers();
                            for (int i = 0; i < approverList.size(); i++) {
                                if (approverList.get(i).getUserId().equalsIgnoreCase(DbUtility.getAppUser(context).getId())) {

                                    approverList.get(i).setStatus("Rejected");
                                    appEvent.getData().setApprovers(approverList);
                                    // Copies the same list into the adapter's item, so the later
                                    // save of that item also carries the Rejected approver status.
                                    cardsAndEvents.get(getAdapterPosition()).getData().setApprovers(approverList);
                                    ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
                                    modifyEventUtility.modifyEvent(context, appEvent);
                                    setApproverRecyclerView1(appEvent.getData().getApprovers());
                                    break;

                                }

                            }

                        }


                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            // The item must be read here, before deleteCard removes it from cardsAndEvents;
            // afterwards getAdapterPosition would no longer point at it.
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            appEvent.getData().setEventStatus("Rejected");

            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEvent);
            deleteCard();
            refreshList();


        }

        /**
         * Removes the item from the shared list, updates listSize, and tells RecyclerView about
         * the removal. A null or empty list only resets listSize to 0. position must be a valid
         * index in the list.
         */
        public void notifyMyItemRemoved(int position) {
            if (cardsAndEvents == null) {
                listSize = 0;
                return;
            }
            if (cardsAndEvents.size() == 0) {
                listSize = 0;
                return;
            }

            cardsAndEvents.remove(position);
            listSize = cardsAndEvents.size();
            notifyItemRemoved(position);
            // Rebinds from the removed position onward, so later holders pick up their shifted
            // positions. The count passed is the new total size, not just the items after
            // position.
            notifyItemRangeChanged(position, listSize);

        }

        /**
         * Marks the event Done and saves it. The card is not removed here; the delayed filter run
         * decides what the list shows next.
         */
        private void onClickDigiAccept() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            appEvent.getData().setEventStatus("Done");

            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEvent);
            refreshList();
        }

        /**
         * Marks the event Rejected and saves it. As with accept, the card stays until the delayed
         * refresh.
         */
        private void onClickDigiReject() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            appEvent.getData().setEventStatus("Rejected");

            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEvent);
            refreshList();
        }

        /**
         * Waits two seconds on the main looper, then runs
         * FilterEventUtility.filterEventsOnBgThread. The saves above have returned by the time it
         * starts.
         */
        private void refreshList() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FilterEventUtility filterEventUtility = new FilterEventUtility();
                    filterEventUtility.filterEventsOnBgThread(context);
                }
            }, 2000);
        }

        /**
         * Opens the access scan details screen for the tapped item's event id.
         */
        private void showEventAccessDetails() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            context.startActivity(new Intent(context, AccessScanDetailsActivity.class).putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEvent.getId()));
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Does the same as showEventAccessDetails: it opens the same screen with the same extra.
         */
        private void showPassAccessDetails() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            context.startActivity(new Intent(context, AccessScanDetailsActivity.class).putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEvent.getId()));
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Opens the cancel dialog that also asks for a reason. The tag is the cancel string
         * resource, which cancelPassDialog compares with the literal Cancel.
         */
        private void cancelPass() {

            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            cancelPassDialog(context,
                    appEvent,
                    getCardId(getAdapterPosition()),
                    String.format("Cancel '%s' ?", appEvent.getData().getEventPurpose()),
                    context.getString(R.string.further_access_pass),
                    getAdapterPosition(),
                    context.getString(R.string.cancel));
        }

        /**
         * Returns the event's id. Callers pass it as the card id to doneCard and hideCard, which
         * look for a card whose id matches it.
         */
        private String getCardId(int position) {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(position);
            return appEvent.getId();
        }

        /**
         * Asks for confirmation without a reason field. The confirmation's yes handler acts only
         * if the tag text matches one of its literal cases.
         */
        private void cancelEvent() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            askConfirmation(context,
                    appEvent,
                    getCardId(getAdapterPosition()),
                    String.format("Cancel '%s' ?", appEvent.getData().getEventPurpose()),
                    context.getString(R.string.this_event_will_be_cancelled_proceed),
                    getAdapterPosition(),
                    context.getString(R.string.cancel));
        }

        /**
         * Declining is handled by acceptMeetingRequestGuest, which sets the status to Decline,
         * hides the related card and removes this one. A sync starts afterwards.
         */
        private void notGoing() {
            acceptMeetingRequestGuest(getAdapterPosition(), true);
            startSync();
        }

        /**
         * Hides at most one card: the first stored card for this event whose subtype contains
         * ATTEND_EVENT_GUEST or ACCESS_PASS_MULTIPLE_GUEST. The updated list is then saved as a
         * whole.
         */
        private void hideAttendCardWhenDeclined(String id) {
            CopyOnWriteArrayList<Sync_RqProcessResponseModel.CardBean> cards = new CopyOnWriteArrayList<>(DbUtility.getCardsList(context));
            for (Sync_RqProcessResponseModel.CardBean card : cards) {
                // String.matches uses the event id as a regular expression against the card's
                // event id; both subtype checks use contains, so longer subtype names also match.
                if (card.getData().getEventId().matches(id)
                        && card.getData().getCardSubType().contains("ATTEND_EVENT_GUEST")) {
                    card.getData().setHide(true);
                    break;
                }
                if (card.getData().getEventId().matches(id)
                        && card.getData().getCardSubType().contains("ACCESS_PASS_MULTIPLE_GUEST")) {
                    card.getData().setHide(true);
                    break;
                }

            }
            DbUtility.setCardsList(context, cards);

        }

        private void changeCardHideStatus(String id, boolean status) {
            List<Sync_RqProcessResponseModel.CardBean> cards = DbUtility.getCardsList(context);
            if (status) {
                for (Sync_RqProcessResponseModel.CardBean card : cards) {
                    if (card.getId().matches(id)) {
                        card.getData().setHide(true);
                        break;
                    }
                }
            } else {
                for (Sync_RqProcessResponseModel.CardBean card : cards) {
                    if (card.getId().matches(id)) {
                        card.getData().setHide(false);
                        break;
                    }
                }
            }

            DbUtility.setCardsList(context, cards);
        }

        private void changeCardPinStatus(String id, boolean status) {
            List<Sync_RqProcessResponseModel.CardBean> cards = DbUtility.getCardsList(context);
            if (status) {
                for (Sync_RqProcessResponseModel.CardBean card : cards) {
                    if (card.getId().matches(id)) {
                        card.getData().setPin(true);
                        break;
                    }
                }
            } else {
                for (Sync_RqProcessResponseModel.CardBean card : cards) {
                    if (card.getId().matches(id)) {
                        card.getData().setPin(false);
                        break;
                    }
                }
            }

            DbUtility.setCardsList(context, cards);
        }

        private void pinCard() {


        }

        private void pinPass() {

        }

        /**
         * Opens the create screen with the tapped event's id as the copied event id, but only when
         * NonDeletedLocationsUtility allows creating an event; otherwise the tap does nothing.
         */
        private void copyEvent() {
            if (NonDeletedLocationsUtility.canCreateEvent(context)) {

                Intent intent = new Intent(context, CreateEventActivity.class);
                intent.putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", cardsAndEvents.get(getAdapterPosition()).getId());
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);
            }
        }

        private void hideCard() {
        }

        private void hidePass() {
        }

        /**
         * Stores 0 under the first other participant's user id in preferences, records feedback
         * with the false flag, saves the event, then deletes and removes the card.
         */
        private void giveFeedbackNo() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition()); // get the app event
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsList = appEvent.getData().getParticipants(); // get the participants list

            // Needs at least one other participant; get(0) on an empty list throws.
            String userId = OtherParticipantsUtility.getOtherParticipants(context, participantsList).get(0).getUserId();

            PreferenceUtility.putKeyValue(context, userId, "0");

            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback =
                    EventFeedbackGetterUtility.getEventFeedback(context, participantsList, appEvent, false); // get feedback
            appEvent.getData().setEventFeedback(eventFeedback); // set the feedback data to event json

            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEvent); // modify event

            deleteCard(); // delete card and remove it from the adapter list
            refreshList(); // refresh list
        }

        /**
         * Records feedback with the true flag for all participants; the rest of the steps match
         * giveFeedbackNo.
         */
        private void giveFeedbackYes() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition()); // get the appevent directly from the index
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsList = appEvent.getData().getParticipants(); // get the list of participants

            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback =
                    EventFeedbackGetterUtility.getEventFeedback(context, participantsList, appEvent, true); // Call getEventFeedback
            appEvent.getData().setEventFeedback(eventFeedback); // set the event feedback for the current event (appEvent)

            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEvent);  // modify the event data

            deleteCard(); // delete the current card
            refreshList(); // refresh the list accordingly
        }

        /**
         * Builds a cancelable confirmation dialog from hide_done_confirm_layout. No dismisses it.
         * Yes runs the action that matches the tag (Cancel, Done or Hide, compared
         * case-sensitively) and then dismisses; a tag matching none of them just dismisses.
         */
        public void askConfirmation(final Context context,
                                    final Sync_RqProcessResponseModel.AppEventBean appEvent,
                                    final String cardId,
                                    String heading,
                                    String doubt,
                                    final int itemPosition,
                                    final String tag) {


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popUpView = inflater.inflate(R.layout.hide_done_confirm_layout, null);
            final TextView title = popUpView.findViewById(R.id.hide_done_title);
            final TextView message = popUpView.findViewById(R.id.hide_done_message);
            final TextView no = popUpView.findViewById(R.id.hide_done_no);
            final TextView yes = popUpView.findViewById(R.id.hide_done_yes);

            title.setText(heading);
            message.setText(doubt);

            // show() both builds and displays the dialog; the handlers below use the returned
            // instance to dismiss it.
            final AlertDialog builder = new AlertDialog.Builder(context).setView(popUpView).setCancelable(true).show();

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (tag) {
                        case "Cancel":

                            cancelPass(appEvent, itemPosition);
                            break;

                        case "Done":

                            doneCard(appEvent, cardId, itemPosition);
                            break;
                        case "Hide":
                            hideCard(cardId, itemPosition);
                            break;
                    }

                    builder.dismiss();
                }
            });

        }

        /**
         * Sets the signed-in user's participant status to Done and saves the event. It then flags
         * the card with the given id as deleted, saves the card list and removes the item at
         * itemPosition.
         */
        private void doneCard(final Sync_RqProcessResponseModel.AppEventBean appEvent, String cardId, int itemPosition) {
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsList = appEvent.getData().getParticipants();

            // Participant user ids must be non-null.
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participants : participantsList) {
                if (participants.getUserId().equals(DbUtility.getAppUser(context).getId())) {

                    participants.setStatus("Done");
                    break;
                }
            }

            appEvent.getData().setParticipants(participantsList);
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEvent);

            // Card ids are compared with String.matches, so the id is read as a regular
            // expression; only the first match is flagged.
            List<Sync_RqProcessResponseModel.CardBean> cards = DbUtility.getCardsList(context);   // get the cards list
            for (Sync_RqProcessResponseModel.CardBean card : cards) {  // iterate the list
                if (card.getId().matches(cardId)) { // check for the card with same id that is clicked
                    card.setDeleted(1); // delete the card with same id as that is clicked
                    break; // stop once the card is found
                }
            }
            DbUtility.setCardsList(context, cards); // set the updated list into db
            notifyMyItemRemoved(itemPosition); // notify the adapter about it
        }

        /**
         * Sets hide on the first stored card whose id matches, saves the list, and removes the
         * item from this adapter.
         */
        private void hideCard(String cardId, int itemPosition) {

            List<Sync_RqProcessResponseModel.CardBean> cards = DbUtility.getCardsList(context); // get cards list
            for (Sync_RqProcessResponseModel.CardBean card : cards) { // iterate the whole list
                if (card.getId().matches(cardId)) { // if any card with same id is encountered
                    card.getData().setHide(true); // set hidden to true for that card
                    break; // stop once the card is found
                }
            }
            DbUtility.setCardsList(context, cards); // set the updated cards list
            notifyMyItemRemoved(itemPosition); // notify adapter about the item position that is removed
        }

        /**
         * Sets the event status to Cancelled, saves it, and removes the item right away. The sync
         * is posted 1.5 seconds later on the main looper.
         */
        private void cancelPass(final Sync_RqProcessResponseModel.AppEventBean appEvent, int itemPosition) {
            appEvent.getData().setEventStatus("Cancelled");
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEvent);
            notifyMyItemRemoved(itemPosition);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    startSync();
                }
            }, 1500);

        }

        /**
         * Like askConfirmation, but uses cancel_pass_layout, which adds a reason field, and the
         * dialog cannot be dismissed by tapping outside or pressing back; only its yes and no
         * buttons close it.
         */
        public void cancelPassDialog(final Context context,
                                     final Sync_RqProcessResponseModel.AppEventBean appEvent,
                                     final String cardId,
                                     String heading,
                                     String doubt,
                                     final int itemPosition,
                                     final String tag) {


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popUpView = inflater.inflate(R.layout.cancel_pass_layout, null);
            final TextView title = popUpView.findViewById(R.id.hide_done_title_v);
            final TextView message = popUpView.findViewById(R.id.hide_done_message_v);
            final TextView no = popUpView.findViewById(R.id.hide_done_no_v);
            final TextView yes = popUpView.findViewById(R.id.hide_done_yes_v);
            final EditText et_reason = popUpView.findViewById(R.id.et_reason);

            title.setText(heading);
            message.setText(doubt);

            final AlertDialog builder = new AlertDialog.Builder(context).setView(popUpView).setCancelable(false).show();

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed reason is stored on the event before the tag is checked, so it
                    // is set even when the tag matches no case. Input of two spaces, late, two
                    // spaces is stored as late.
                    String reason = et_reason.getText().toString().trim();
                    appEvent.getData().setStatusReason(reason);


                    switch (tag) {
                        case "Cancel":
                            cancelPass(appEvent, itemPosition);
                            break;

                        case "Done":
                            doneCard(appEvent, cardId, itemPosition);
                            break;
                        case "Hide":
                            hideCard(cardId, itemPosition);
                            break;
                    }

                    builder.dismiss();

                }
            });


            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    builder.dismiss();

                }
            });

        }


        /**
         * Asks before marking the event done; a confirmed Done tag leads to doneCard.
         */
        private void eventDone() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            askConfirmation(context,
                    appEvent,
                    getCardId(getAdapterPosition()),
                    String.format("Done with '%s' event ?", appEvent.getData().getEventPurpose()),
                    context.getString(R.string.you_can_see_this_event_in_calendar),
                    getAdapterPosition(),
                    context.getString(R.string.done));

        }

        /**
         * Opens the full participant list for the tapped event. The NO_HOST extra carries the YES
         * constant for outgoing views and the NO constant otherwise.
         */
        private void showMoreParticipants(boolean isOutgoing) {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            Intent intent = new Intent(context, ShowAllParticipantsActivity.class);
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEvent.getId());

            if (isOutgoing) {
                intent.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.YES");
            } else {
                intent.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.NO");
            }
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * The host with exactly two participants (the host plus one other) messages that other
         * person through the fixed messaging app package. The host with more participants gets the
         * in-app message screen. A non-host messages the first Facilitator.
         */
        private void sendSms() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = appEvent.getData().getParticipants();
            if (HostUtility.getHost(appEvent).getUserId().equals(DbUtility.getAppUser(context).getId())) {
                if (participantsBeans.size() == 2) {
                    Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participants = OtherParticipantsUtility.getOtherParticipants(context, participantsBeans).get(0);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + participants.getMobileNo()));
                    intent.setPackage("com.whatsapp");
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
                } else {
                    Intent intent = new Intent(context, SendMessageActivity.class);
                    intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEvent.getId());
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
                }
            } else {
                for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean : participantsBeans) {
                    if (bean.getRole().matches("Facilitator")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getMobileNo()));
                        intent.setPackage("com.whatsapp");
                        // Only the non-host path catches a failure to start the messaging app; the
                        // screen animation runs either way.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AnimateScreenUtility.animateScreen(context);
                        break;
                    }
                }
            }
        }


        /**
         * Same routing as sendSms, but through an email intent. The other participant's or
         * Facilitator's address is passed as a one-element EXTRA_EMAIL array on a mailto intent.
         */
        private void sendEmail() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = appEvent.getData().getParticipants();

            if (HostUtility.getHost(appEvent).getUserId().equals(DbUtility.getAppUser(context).getId())) {
                if (participantsBeans.size() == 2) {

                    Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participants = OtherParticipantsUtility.getOtherParticipants(context, participantsBeans).get(0);
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{participants.getEmailId()});
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
                } else {
                    Intent intent = new Intent(context, SendEmailActivity.class);
                    intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEvent.getId());
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
                }
            } else {
                for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean : participantsBeans) {
                    if (bean.getRole().matches("Facilitator")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:"));
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{bean.getEmailId()});
                        context.startActivity(intent);
                        AnimateScreenUtility.animateScreen(context);
                        break;
                    }
                }
            }
        }

        /**
         * Opens the QR code screen for the event at the given position.
         */
        private void showAccessCode(int position) {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(position);
            Intent intent = new Intent(context, EventQrCodeActivity.class);
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEvent.getId());
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Writes the signed-in user's participant status, saves the event and hides the related
         * card when declining. It then deletes the card and removes the item, and schedules a
         * refresh.
         */
        private void acceptMeetingRequestGuest(int pos, boolean outgoing) {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(pos);
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = appEvent.getData().getParticipants();
            // Only the list is copied; the beans inside are the same objects, so the status change
            // below also shows up in the event's original list.
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> list = new CopyOnWriteArrayList<>(participantsBeans);
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean : list) {
                if (bean.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                    bean.setStatus(outgoing ? "Decline" : "Accepted");
                    break;
                }
            }
            appEvent.getData().setParticipants(list);
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEvent);

            // outgoing also decides whether the event's attend or pass card is hidden. The
            // participant status written above is "Decline" when outgoing, else "Accepted".
            if (outgoing) {
                hideAttendCardWhenDeclined(appEvent.getId());
            }
            // deleteCard reads the item by adapter position, so it must run before anything else
            // removes the item.
            deleteCard();
            refreshList();
        }

        /**
         * Switches the feedback section to per-participant rating: it hides the participant list,
         * shows the done button and fills the feedback list with a FeedbackRatingAdapter for this
         * event. onFeedbackDone then saves the result.
         */
        private void letMePick(int position) {
            participantRecyclerHolder.setVisibility(View.GONE);
            feedbackFooterLine.setVisibility(View.VISIBLE);
            feedbackDone.setVisibility(View.VISIBLE); // Unhide feedback done button
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context); // get a linear layout manager
            feedbackRecyclerView.setLayoutManager(linearLayoutManager); // set the layout manager to recyclerview
            FeedbackRatingAdapter feedbackRatingAdapter = new FeedbackRatingAdapter(context, cardsAndEvents.get(position)); // get adapter object
            feedbackRecyclerView.setAdapter(feedbackRatingAdapter); // set adapter to recyclerview
            expand(feedbackExpandableCard); // expand the card
        }

        /**
         * Collapses the rating section and records feedback with the true flag for every
         * participant. It saves the event, deletes the card, removes it and schedules a refresh.
         */
        private void endorseAll(int position) {
            collapse(feedbackExpandableCard); // collapse the card
            feedbackFooterLine.setVisibility(View.GONE);
            feedbackDone.setVisibility(View.GONE);
            participantRecyclerHolder.setVisibility(View.VISIBLE); //show the endorsed participants recyclerview
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(position); // get appEvent from position
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsList = appEvent.getData().getParticipants();
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback = EventFeedbackGetterUtility.getEventFeedback(context, participantsList, appEvent, true);
            appEvent.getData().setEventFeedback(eventFeedback); // set feedback to the event
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEvent); // modify event
            deleteCard(); // delete card
            refreshList(); // fetch new lists
        }

        /**
         * Saves feedback with the false flag, collapses the rating section, then deletes and
         * removes the card and schedules a refresh.
         */
        private void onFeedbackDone(Context context) {
            feedbackFooterLine.setVisibility(View.GONE);
            feedbackDone.setVisibility(View.GONE);
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition()); // get appEvent from position
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsList = appEvent.getData().getParticipants();
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback =
                    EventFeedbackGetterUtility.getEventFeedback(context, participantsList, appEvent, false);
            appEvent.getData().setEventFeedback(eventFeedback); // assign the feedback to event

            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEvent); // modify the event details

            collapse(feedbackExpandableCard); // collapse the feedbackExpandableCard
            deleteCard(); // delete the current card from lists
            refreshList(); // fetch new lists

        }

        /**
         * The id is read before the removal. deleteEvent in DeleteCardsUtility is given the event
         * id, and the item at the current adapter position is then removed from the list.
         */
        private void deleteCard() {
            String appEventId = cardsAndEvents.get(getAdapterPosition()).getId();
            DeleteCardsUtility deleteCards = new DeleteCardsUtility();
            deleteCards.deleteEvent(context, appEventId);
            notifyMyItemRemoved(getAdapterPosition());
        }

        /**
         * Shows the section, measures its natural height without limits, then animates its height
         * from 0 up to that height. The arrow switches to up as soon as the animation starts.
         */
        private void expand(final RelativeLayout expCard) {
            expCard.setVisibility(View.VISIBLE);
            // UNSPECIFIED in both directions lets the section report its full content height. A
            // section collapsed to height 0 still measures at full height, so expanding works
            // again later.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            expCard.measure(widthSpec, heightSpec);
            final ValueAnimator expand = slideAnimator(expCard, 0, expCard.getMeasuredHeight());
            expand.start();
            bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_uparrow));
        }

        /**
         * Animates the current height down to 0. The section is set to GONE and the arrow switches
         * to down only when the animation ends. Its layout height stays 0, which is where the next
         * expand starts.
         */
        private void collapse(final RelativeLayout expCard) {
            ValueAnimator collapse = slideAnimator(expCard, expCard.getHeight(), 0);
            collapse.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    expCard.setVisibility(View.GONE);
                    bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_downarrow));

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            collapse.start();
        }

        /**
         * The update listener resizes the card that expand or collapse were given.
         */
        private ValueAnimator slideAnimator(final RelativeLayout expCard, final int start, final int end) {
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt supplies boxed Integer values. Each frame writes the value into the
                    // layout height and reapplies the params; growing from 0 to 300 sets heights
                    // such as 0, 75, 150 and up to 300.
                    int value = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = expCard.getLayoutParams();
                    layoutParams.height = value;
                    expCard.setLayoutParams(layoutParams);
                }
            });
            return animator;
        }

        /**
         * Acts on the button's displayed text. Only the exact labels Call Participants and Call
         * Host do anything; any other text is ignored.
         */
        private void decideAction4() {
            String action = action4.getText().toString();
            switch (action) {
                case "Call Participants":
                    callParticipants();
                    break;
                case "Call Host":
                    callHost();
                    break;
            }
        }

        /**
         * ACTION_DIAL with a tel URI opens the dialer with the host's number filled in; the user
         * still has to place the call.
         */
        private void callHost() {
            String mobileNo = HostUtility.getHost(cardsAndEvents.get(getAdapterPosition())).getMobileNo();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobileNo, null));
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * With exactly two participants it dials the other person directly. With any other count
         * it opens the call participants screen for the event.
         */
        private void callParticipants() {
            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = appEvent.getData().getParticipants();
            if (participantsBeans.size() == 2) {
                String mobileNo = OtherParticipantsUtility.getOtherParticipants(context, participantsBeans).get(0).getMobileNo();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobileNo, null));
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);
            } else {
                Intent intent = new Intent(context, CallParticipantsActivity.class);
                intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEvent.getId());
                context.startActivity(intent);

                AnimateScreenUtility.animateScreen(context);
            }
        }


        /**
         * Looks up each view by id once per holder. Fields not assigned here keep their default
         * null value.
         */
        private void initialiseViews(View itemView) {

            mainCard = itemView.findViewById(R.id.card_main);
            passStatus = itemView.findViewById(R.id.pass_status);
            passStatusText = itemView.findViewById(R.id.pass_status_text);
            digiTitle = itemView.findViewById(R.id.digi_title);
            digiPurpose = itemView.findViewById(R.id.digi_purpose);
            digiDate = itemView.findViewById(R.id.digi_date);
            digiLoc = itemView.findViewById(R.id.digi_loc);
            digiAccept = itemView.findViewById(R.id.digi_accept);
            digiReject = itemView.findViewById(R.id.digi_reject);
            ticketDirections = itemView.findViewById(R.id.ticket_directions);
            ticketTitle = itemView.findViewById(R.id.ticket_title);
            ticketDate = itemView.findViewById(R.id.ticket_date);
            ticketDuration = itemView.findViewById(R.id.ticket_duration);
            ticketToName = itemView.findViewById(R.id.ticket_to_name);
            ticketToTime = itemView.findViewById(R.id.ticket_to_time);
            ticketFromName = itemView.findViewById(R.id.ticket_from_name);
            ticketFromTime = itemView.findViewById(R.id.ticket_from_time);
            ticketFlightNo = itemView.findViewById(R.id.ticket_flight_no);
            ticketFlightType = itemView.findViewById(R.id.ticket_flight_type);
            ticketSeat = itemView.findViewById(R.id.ticket_seat);
            ticketClass = itemView.findViewById(R.id.ticket_class);
            ticketQr = itemView.findViewById(R.id.ticket_qr);
            eventAccessDetails = itemView.findViewById(R.id.event_access_details);
            passAccessDetails = itemView.findViewById(R.id.pass_access_details);
            passSingleEntry = itemView.findViewById(R.id.pass_single_entry);
            passMultiEntry = itemView.findViewById(R.id.pass_multi_entry);
            passText = itemView.findViewById(R.id.pass_text);
            passDesc = itemView.findViewById(R.id.pass_desc);
            passLoc = itemView.findViewById(R.id.pass_loc_name);
            passRequestedBy = itemView.findViewById(R.id.pass_requestedby);
            passIssuedBy = itemView.findViewById(R.id.pass_issuedby);
            passValidity = itemView.findViewById(R.id.pass_validity);
            passParticipants = itemView.findViewById(R.id.pass_part_value);
            passDirections = itemView.findViewById(R.id.pass_directions);
            passQr = itemView.findViewById(R.id.pass_qr);
            feedbackTime = itemView.findViewById(R.id.feedback_time);
            feedbackLocation = itemView.findViewById(R.id.feedback_loc);
            cardLocation = itemView.findViewById(R.id.card_loc);
            guestMeetingRequestLocation = itemView.findViewById(R.id.guest_meeting_request_location_name);
            incoming_upcomingEvent = itemView.findViewById(R.id.card_incoming_upcoming_event);
            outgoing_upcomingInvite = itemView.findViewById(R.id.card_outgoing_outgoing_invite);
            guestMeetingRequestTitle = itemView.findViewById(R.id.guest_meeting_request_title);
            guestMeetingRequestAccept = itemView.findViewById(R.id.guest_meeting_request_accept);
            guestInvitedText = itemView.findViewById(R.id.guest_meeting_request_invitedText);
            guestInvitedValue = itemView.findViewById(R.id.guest_meeting_request_invitedValue);
            guestMeetingRequestHostName = itemView.findViewById(R.id.guest_meeting_request_host_name);
            action1 = itemView.findViewById(R.id.card_action1);
            action2 = itemView.findViewById(R.id.card_action2);
            action3 = itemView.findViewById(R.id.card_action3);
            action4 = itemView.findViewById(R.id.card_action4);
            action11 = itemView.findViewById(R.id.card_action11);
            action22 = itemView.findViewById(R.id.card_action22);
            action33 = itemView.findViewById(R.id.card_action33);
            action44 = itemView.findViewById(R.id.card_action44);
            title = itemView.findViewById(R.id.card_title);
            time = itemView.findViewById(R.id.card_time);
            agenda = itemView.findViewById(R.id.card_agenda);
            participantRecyclerTitle = itemView.findViewById(R.id.participant_recycler_title);
            endorseParticipants = itemView.findViewById(R.id.participant_recycler_endorse);
            feedbackDone = itemView.findViewById(R.id.card_feedback_done);
            incoming_name1 = itemView.findViewById(R.id.card_incoming_name1);
            incoming_name2 = itemView.findViewById(R.id.card_incoming_name2);
            incoming_moreText = itemView.findViewById(R.id.card_incoming_more_text);
            incoming_moreValue = itemView.findViewById(R.id.card_incoming_more_value);
            outgoing_name = itemView.findViewById(R.id.card_outgoing_name1);
            outgoingParticipantsText = itemView.findViewById(R.id.card_outgoing_participants_text);
            outgoingParticipantsValue = itemView.findViewById(R.id.card_outgoing_participants_value);
            hostMeetingRequestAccept = itemView.findViewById(R.id.host_meeting_request_accept);
            hostMeetingRequestReject = itemView.findViewById(R.id.host_meeting_request_reject);
            guestMeetingRequestNotGoing = itemView.findViewById(R.id.guest_meeting_request_not_going);
            hostMeetingRequestHolder = itemView.findViewById(R.id.host_meeting_request_holder);
            outgoingParticipantNoHolder = itemView.findViewById(R.id.card_outgoing_participant_number_holder);
            incoming = itemView.findViewById(R.id.card_incoming);
            cardReqHolder = itemView.findViewById(R.id.card_request_holder);
            incomingHolder1 = itemView.findViewById(R.id.card_incoming_holder1);
            incomingHolder2 = itemView.findViewById(R.id.card_incoming_holder2);
            incomingHolder4 = itemView.findViewById(R.id.card_incoming_holder4);
            acceptMapHolder = itemView.findViewById(R.id.meeting_accept_map_holder);
            passRequestedHolder = itemView.findViewById(R.id.pass_requestedHolder);
            card = itemView.findViewById(R.id.card);
            cardPart2 = itemView.findViewById(R.id.card_part2);
            outgoing = itemView.findViewById(R.id.card_outgoing);
            footer = itemView.findViewById(R.id.card_footer);
            feedback = itemView.findViewById(R.id.card_feedback);
            cardPass = itemView.findViewById(R.id.card_pass);
            ticket = itemView.findViewById(R.id.ticket);
            digi = itemView.findViewById(R.id.digi);
            guestMeetingRequestDataHolder = itemView.findViewById(R.id.guest_meeting_request_data_holder);
            guestMeetingRequestActionHolder = itemView.findViewById(R.id.guest_meeting_request_actions_holder);
            participantRecyclerHolder = itemView.findViewById(R.id.participant_recycler_holder);
            guestMeetingRequestHeader = itemView.findViewById(R.id.guest_meeting_request_header);
            feedbackRecyclerView = itemView.findViewById(R.id.card_feedback_recyclerview);
            participantRecyclerView = itemView.findViewById(R.id.participant_recycler_view);
            letMePick = itemView.findViewById(R.id.card_feedback_letmepick);
            endorseAll = itemView.findViewById(R.id.card_feedback_endorseall);
            cardActionsHolder = itemView.findViewById(R.id.card_actions_holder);
            attendExpandableCard = itemView.findViewById(R.id.card_attend_expandable);
            feedbackExpandableCard = itemView.findViewById(R.id.card_feedback_expandable);
            ticketArrow = itemView.findViewById(R.id.ticket_arrow);
            ticketFlightLogo = itemView.findViewById(R.id.ticket_flight_logo);
            guestMeetingRequestHostImage = itemView.findViewById(R.id.guest_meeting_request_host_dp);
            outgoing_dp = itemView.findViewById(R.id.card_outgoing_dp1);
            incoming_dp1 = itemView.findViewById(R.id.card_incoming_dp1);
            incoming_dp2 = itemView.findViewById(R.id.card_incoming_dp2);
            guestMeetingRequestMap = itemView.findViewById(R.id.guest_meeting_request_map);
            passRequestedByDp = itemView.findViewById(R.id.pass_requestedby_dp);
            headerLine = itemView.findViewById(R.id.headerline);
            footerLine = itemView.findViewById(R.id.footerline);
            mapSeparator = itemView.findViewById(R.id.meeting_accept_separator);
            feedbackFooterLine = itemView.findViewById(R.id.card_feedback_footerline);
            guestMeetingRequestFooterLine = itemView.findViewById(R.id.guest_meeting_request_footerLine);
            ticket_hide = itemView.findViewById(R.id.ticket_hide_card);
            ticket_pin = itemView.findViewById(R.id.ticket_pin_card);
            bt_cancel = itemView.findViewById(R.id.button_cancel);
            bt_expand = itemView.findViewById(R.id.button_expand);
            bt_done = itemView.findViewById(R.id.button_done);
            bt_hide = itemView.findViewById(R.id.button_hide_card);
            bt_pin = itemView.findViewById(R.id.button_pin_card);
            bt_copy = itemView.findViewById(R.id.button_copy_event);
            passPin = itemView.findViewById(R.id.pass_pin);
            passHide = itemView.findViewById(R.id.pass_hide);
            passCancel = itemView.findViewById(R.id.pass_cancel);
            sendForApproval = itemView.findViewById(R.id.host_meeting_send_request_approval);
            leaveApproverLayout = itemView.findViewById(R.id.ll_leave_approver);
            leaverApproverRecyclerView = itemView.findViewById(R.id.rv_leave_approver);
            leaveDescription = itemView.findViewById(R.id.tv_leave_description);
            requestedPassIssuedBy = itemView.findViewById(R.id.pass_issuedby_requested);
            requestedPassIssuedDepartment = itemView.findViewById(R.id.pass_issuedby_department);
            passTimeValidTill = itemView.findViewById(R.id.card_time_to);
            noOfLeave = itemView.findViewById(R.id.tv_leave_days);
            leaveBalance = itemView.findViewById(R.id.tv_leave_balance);
            vaccineDose = itemView.findViewById(R.id.vaccination_dose);
            vaccineDate = itemView.findViewById(R.id.vaccination_date);
            vaccinecard = itemView.findViewById(R.id.vaccine_card);
            noVaccination = itemView.findViewById(R.id.no_vaccine_details);
            vaccineData = itemView.findViewById(R.id.vaccine_data);
            participantName = itemView.findViewById(R.id.tv_meeting_host_name);


        }

    }
}
