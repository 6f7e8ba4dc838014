/*
 * Lets the user enter a PNR, fetch the matching air ticket from the server, review it in a card
 * and then request a pass for it. The screen has two states: the PNR field with its fetch button
 * (setVisibility1), and the ticket card with its cancel and get buttons (setVisibility2).
 * fetchTicket sends a "GET_TICKET_AIR" request. onReceiveResponse decrypts the reply into
 * updateTicketMessage and ticketDetails, which showTicketDetails renders. onClickGetTicket then
 * sends updateTicketMessage back as "UPDATE_TICKET_AIR". A progress dialog is shown before each
 * request and dismissed when the reply or an error is handled.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.Ticket_RqModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;
import com.gardatra.mobile.android.trueme.utils.Ticket_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.UpdateTkt_SetRequestProcessUtility;

/**
 * Acts as its own click listener and as the response listener passed to
 * ServerCallUtility_New.sendRequest, so every server reply for this screen comes back through
 * onReceiveResponse.
 */
public class CreateTicketActivity extends AppCompatActivity implements View.OnClickListener,
        ServerCallUtility_New.ResponseListener {

    CoordinatorLayout colayout;
    CardView cardView;
    Button fetchTicket;
    TextInputLayout pnrTil;
    TextInputEditText pnrEditText;
    Toolbar appbar;
    TextView appbarText;

    /**
     * Label views of the ticket card; the matching value views on the next line receive the
     * fetched data in showTicketDetails.
     */
    TextView pnrText, nameText, dateText, timeText, durationText, flightText, flightNoText, flightTypeText,
            seatText, fromText, toText;
    TextView pnr, name, date, time, duration, flight, flightNo, flightType, seat,
            from, to;

    TextView cancelBtn, getTktBtn;

    /**
     * Decrypted model from the last reply that had no error; it is the payload sent back for the
     * pass request, and it stays null until such a reply arrives.
     */
    Ticket_RqModel.Ticket_RqProcessModel.Ticket_RqProcessResponseModel updateTicketMessage;
    /**
     * The ticket part of updateTicketMessage (its getData()), read by showTicketDetails to fill
     * the card.
     */
    Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketBean ticketDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_ticket_activity);
        initialiseViews();
        setAppBar();
        onClickListener();
        // Starts in the input state, so the card stays hidden until a ticket has been fetched.
        setVisibility1();
    }

    private void initialiseViews() {
        colayout = findViewById(R.id.ticket_colayout);
        cardView = findViewById(R.id.create_ticket_card);
        fetchTicket = findViewById(R.id.create_ticket_fetch);
        pnrTil = findViewById(R.id.create_ticket_pnr_til);
        pnrEditText = findViewById(R.id.create_ticket_pnr_et);

        appbar = findViewById(R.id.generic_list_appbar);
        appbarText = findViewById(R.id.generic_list_text);

        pnrText = findViewById(R.id.create_tkt_pnr_text);
        nameText = findViewById(R.id.create_tkt_name_text);
        dateText = findViewById(R.id.create_tkt_date_text);
        timeText = findViewById(R.id.create_tkt_time_text);
        durationText = findViewById(R.id.create_tkt_duration_text);
        flightText = findViewById(R.id.create_tkt_flight_text);
        flightNoText = findViewById(R.id.create_tkt_flightNo_text);
        flightTypeText = findViewById(R.id.create_tkt_flightType_text);
        seatText = findViewById(R.id.create_tkt_seat_text);
        fromText = findViewById(R.id.create_tkt_from_text);
        toText = findViewById(R.id.create_tkt_to_text);

        pnr = findViewById(R.id.create_tkt_pnr_value);
        name = findViewById(R.id.create_tkt_name_value);
        date = findViewById(R.id.create_tkt_date_value);
        time = findViewById(R.id.create_tkt_time_value);
        duration = findViewById(R.id.create_tkt_duration_value);
        flight = findViewById(R.id.create_tkt_flight_value);
        flightNo = findViewById(R.id.create_tkt_flightNo_value);
        flightType = findViewById(R.id.create_tkt_flightType_value);
        seat = findViewById(R.id.create_tkt_seat_value);
        from = findViewById(R.id.create_tkt_from_value);
        to = findViewById(R.id.create_tkt_to_value);

        cancelBtn = findViewById(R.id.create_tkt_cancel_btn);
        getTktBtn = findViewById(R.id.create_tkt_get_btn);

    }

    /**
     * Input state: shows the PNR field and fetch button and hides the ticket card.
     */
    private void setVisibility1() {
        pnrTil.setVisibility(View.VISIBLE);
        fetchTicket.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
    }

    /**
     * Card state: hides the PNR input and shows the fetched ticket.
     */
    private void setVisibility2() {
        pnrTil.setVisibility(View.GONE);
        fetchTicket.setVisibility(View.GONE);
        cardView.setVisibility(View.VISIBLE);
    }

    private void onClickListener() {
        fetchTicket.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        getTktBtn.setOnClickListener(this);
    }

    private void setAppBar() {
        appbar.setTitle("");
        appbarText.setText("Create Access Pass");
        setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the color filter below does not tint
        // other uses of the same back drawable.
        Drawable upArrow = ContextCompat.getDrawable(CreateTicketActivity.this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(CreateTicketActivity.this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the exit transition after the activity is closed.
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen the same way as back, with the same transition.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_ticket_fetch:
                fetchTicket();
                break;

            case R.id.create_tkt_cancel_btn:
                onClickCancel();
                break;

            case R.id.create_tkt_get_btn:
                onClickGetTicket();
                break;
        }
    }

    private void fetchTicket() {
        String pnr = pnrEditText.getText().toString();
        // matches("") is true only for an empty string, so a PNR made only of spaces passes this
        // check and is sent.
        if (pnr.matches("")) {
            pnrTil.setError("Please enter PNR.");
            return;
        }
        // With no connection, no dialog is shown and no request is made; the user only sees the
        // generic message.
        if (InternetConnectionUtility.isInternetConnected(this)) {
            ProgressDialogUtility.show(this, "Fetching Your Ticket...");
            MainRequestProcessModel request = Ticket_SetRequestProcessUtility.getTicketRequestModel(this, pnr);
            ServerCallUtility_New.sendRequest(this, "GET_TICKET_AIR", request);
        } else {
            showError("Something went wrong !");
        }
    }

    private void onClickCancel() {
        setVisibility1();

    }

    private void onClickGetTicket() {
        if (InternetConnectionUtility.isInternetConnected(this)) {
            // With no fetched ticket there is nothing to submit, so the screen goes back to the
            // input state instead.
            if (updateTicketMessage == null) {
                setVisibility1();
                return;
            }
            sendGetTicketRequest();
        } else {
            showError("Something went wrong !");
        }
    }

    private void sendGetTicketRequest() {
        ProgressDialogUtility.show(this, "Generating your pass...");
        // Builds the pass request from the same model that the fetch reply produced.
        MainRequestProcessModel json = UpdateTkt_SetRequestProcessUtility.getRqProcessModel(this, updateTicketMessage);
        ServerCallUtility_New.sendRequest(this, "UPDATE_TICKET_AIR", json);
    }


    /**
     * Handles every reply from ServerCallUtility_New. When requestKey is not empty, the reply is
     * parsed, and if it carries no error, its encrypted response is decrypted with requestEntity
     * and stored. When requestKey is empty, the call is treated as failed, and serverResponse is
     * scanned for connection-failure text. The error found, or null, then picks the UI branch for
     * that key.
     */
    @Override
    public void onReceiveResponse(final String serverResponse, final String requestKey,
                                  final String requestEntity) {
        Gson gson = GsonUtility.getInstance();
        final Device_RsMessageModel.ErrorBean error;
        // An empty key skips all parsing, because serverResponse is then failure text and not
        // JSON.
        if (!requestKey.matches("")) {
            MainResponseModel mainResponse = gson.fromJson(serverResponse, MainResponseModel.class);
            error = mainResponse.getMsg().getError();
            if (error == null) {
                Ticket_RqModel.Ticket_RqProcessModel.Ticket_RqProcessResponseModel model =
                        gson.fromJson(AESUtility.decryptRequestMessage(mainResponse.getMsg().getRequestProcesses()
                                .getResponse(), requestEntity), Ticket_RqModel.Ticket_RqProcessModel.Ticket_RqProcessResponseModel.class);
                // Both request keys store their decrypted result here, so after an
                // UPDATE_TICKET_AIR reply these fields hold that reply's model.
                updateTicketMessage = model;
                ticketDetails = model.getData();
            }
        } else {
            error = null;
        }
        // Every UI change is posted with runOnUiThread, so it runs on the main thread whichever
        // thread invokes this callback.
        switch (requestKey) {
            case "GET_TICKET_AIR":
                if (error == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            showTicketDetails();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            showError(error.getMessage());
                        }
                    });
                }
                break;

            case "UPDATE_TICKET_AIR":
                if (error == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            // showError is reused for the success message; it only shows a
                            // snackbar with the given text.
                            showError("Pass Generated");
                            pnrEditText.setText("");
                            // Clears the PNR and returns to the input state, ready for another
                            // fetch.
                            setVisibility1();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            showError(error.getMessage());
                        }
                    });
                }
                break;

            // Failed calls end here; showError also dismisses the progress dialog opened before
            // the request.
            case "":
                if (serverResponse.contains("Unable to resolve host")
                        || serverResponse.contains("Failed to connect to") ||
                        serverResponse.toLowerCase().contains("connection timed out")) {
                    showError("Something went wrong !");
                } else {
                    showError("Something went wrong !");
                }
                break;
        }
    }

    /**
     * Fills the card from ticketDetails, or stays in the input state if it is null. City fields
     * use "%s (%s)": origin "Pune" with code "PNQ" shows "Pune (PNQ)". Seat and class are
     * formatted the same way.
     */
    private void showTicketDetails() {
        if (ticketDetails != null) {
            setVisibility2();
            pnr.setText(ticketDetails.getPnr());
            name.setText(ticketDetails.getName());
            from.setText(String.format("%s (%s)", ticketDetails.getFromCity().getOrigin(), ticketDetails.getFromCity().getCode()));
            to.setText(String.format("%s (%s)", ticketDetails.getToCity().getDestination(), ticketDetails.getToCity().getCode()));
            // The same departure time value feeds both the date text and the time text, through
            // different DateAndTimeUtility formatters.
            date.setText(DateAndTimeUtility.getTicketDate(ticketDetails.getFromCity().getTime()));
            time.setText(DateAndTimeUtility.getLocalTime(ticketDetails.getFromCity().getTime()));
            duration.setText(ticketDetails.getDuration());
            flight.setText(ticketDetails.getTransport().getName());
            flightNo.setText(ticketDetails.getTransport().getNo());
            flightType.setText(ticketDetails.getTransport().getType());
            seat.setText(String.format("%s (%s)", ticketDetails.getSeat(), ticketDetails.getClassType()));
        } else {
            setVisibility1();
        }
    }

    /**
     * Posts to the UI thread. Any exception from dismissing the dialog is swallowed, so the
     * snackbar is still shown.
     */
    private void showError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ProgressDialogUtility.dismiss();
                } catch (Exception ignored) {
                }
                SnackBarUtility.showSnackBar(CreateTicketActivity.this, colayout, msg);
            }
        });
    }
}
