/*
 * Shows one editable card per resource entry and writes each user change straight back into the
 * list it was given, then hands the whole list to the hosting CreatePassActivityTwo through
 * onSelectResourceCount. onBindViewHolder picks the card's label, fills the from and till date and
 * time fields from the model, shows the vehicle or room sections by resource id, and attaches text
 * watchers, a spinner listener and touch listeners that open date and time pickers. The storing
 * callbacks look up their row with holder.getAdapterPosition when they fire, so a recycled holder
 * edits whichever row it shows at that moment. The list is mutated in place, and the context must
 * be a CreatePassActivityTwo because those callbacks cast it.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.CreatePassActivityTwo;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EnterResourceCountAdapter extends RecyclerView.Adapter<EnterResourceCountAdapter.SelectResourceHolder> {
    private List<Sync_RqProcessResponseModel.ResourceMasterModel> list;
    private Context context;
    /**
     * Set to 1 when a from-date or from-time picker opens and to 0 when a till-date or till-time
     * picker opens.
     */
    private int validFrom;
    private EditText count;
    private DatePickerDialog datePickerDialog;
    /**
     * Compared case-insensitively with "master" to choose between the model's own resource name
     * and the fixed label derived from the resource id.
     */
    private String resourceBookingType;
    private int mCheckedPostion = -1;

    /**
     * The list reference is kept as given, so every setter called on its items here also changes
     * the caller's list.
     */
    public EnterResourceCountAdapter(Context context, List<Sync_RqProcessResponseModel.ResourceMasterModel> list, String resourceBookingType) {
        this.context = context;
        this.list = list;
        this.resourceBookingType = resourceBookingType;
    }

    @Override
    public SelectResourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false resolves the layout's parameters
        // without adding the view, since the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_enter_count, parent, false);
        // Forces each card to span the list's full width while keeping its natural height,
        // whatever the layout's root declares.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SelectResourceHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectResourceHolder holder, int position) {
        // Maps resource ids 1 to 7 to fixed labels, for example id 4 gives "Vehicle Parking" and
        // id 9 gives an empty label; the same id also drives which optional sections appear below.
        int id = list.get(position).getData().getResourceId();
        String resourceName = "";
        if (id == 1) {
            resourceName = "Locker";
        }else if (id == 2) {
            resourceName = "WorkStation";
        }else if (id == 3) {
            resourceName = "Accomodation";
        }else if (id==4){
            resourceName = "Vehicle Parking";
        }else if (id==5){
            resourceName = "Vehicle";
        }else if (id==6){
            resourceName = "Bicycle";
        } else if (id == 7) {
            resourceName = "Cafeteria";
        }else {
            resourceName ="";
        }

        // With booking type "Master" or "MASTER" the label is the model's getResourceName(), so id
        // 4 would show the server name rather than "Vehicle Parking"; null, empty or any other
        // type uses the id label.
        if(resourceBookingType!=null && !resourceBookingType.isEmpty() && resourceBookingType.equalsIgnoreCase("master")){
            holder.resourceName.setText(list.get(position).getData().getResourceName());
        }else {
            holder.resourceName.setText(resourceName);
        }


        // The fields are first reset from this row's model, so a recycled holder does not carry
        // another row's dates; the timestamp is then built from their text. If
        // getStartEndTimestamp throws, the exception is swallowed and fromDate stays empty.
        holder.validFromDate.setText(DateAndTimeUtility.getLocalDate(list.get(position).getFromDate()));
        holder.validFromTime.setText(DateAndTimeUtility.getLocalTime(list.get(position).getFromDate()));
        holder.validTillDate.setText(DateAndTimeUtility.getLocalDate(list.get(position).getToDate()));
        holder.validTillTime.setText(DateAndTimeUtility.getLocalTime(list.get(position).getToDate()));
        String fromDate = "";
        try {
            String date = holder.validFromDate.getText().toString();
            String time = holder.validFromTime.getText().toString();
            fromDate =  DateAndTimeUtility.getStartEndTimestamp(date,time);
        } catch (Exception e) {

        }

        if(fromDate!=null&& !fromDate.isEmpty()){
            // The live adapter position is used rather than the bind parameter, matching how the
            // later callbacks find their row.
            int pos = holder.getAdapterPosition();
            // Binding itself writes the parsed timestamp back and notifies the activity, so one
            // bind can trigger up to two onSelectResourceCount calls, one for each date pair that
            // parses.
            list.get(pos).setFromDate(fromDate);
            ((CreatePassActivityTwo)context).onSelectResourceCount(list);
        }

        String tillDate = "";
        try {
            String date = holder.validTillDate.getText().toString();
            String time = holder.validTillTime.getText().toString();
            tillDate =  DateAndTimeUtility.getStartEndTimestamp(date,time);
        } catch (Exception e) {

        }

        // Same write-back as for the from pair, but into the model's toDate.
        if(tillDate!=null&& !tillDate.isEmpty()){
            int pos = holder.getAdapterPosition();
            list.get(pos).setToDate(tillDate);
            ((CreatePassActivityTwo)context).onSelectResourceCount(list);
        }

        // Only vehicles (id 5) show the reporting and destination rows and get the vehicles hint.
        // Ids other than 3 and 5 show the hint the layout gave the field.
        holder.count.setHint(holder.countHint);
        // The default hint was restored just above, so a holder that last showed a vehicle or room
        // row does not keep "No of Vehicles" or "No of Rooms".
        if(id==5){
            holder.count.setHint("No of Vehicles");
            holder.reportingLayout.setVisibility(View.VISIBLE);
            holder.destinationLayout.setVisibility(View.VISIBLE);
        }else {
            holder.reportingLayout.setVisibility(View.GONE);
            holder.destinationLayout.setVisibility(View.GONE);
        }

        // Accommodation rows (id 3) get a rooms hint and the occupancy spinner; every other id
        // hides the spinner.
        if(id==3){
            holder.count.setHint("No of Rooms");
            holder.occupancyLayout.setVisibility(View.VISIBLE);
        }else {
            holder.occupancyLayout.setVisibility(View.GONE);
        }

        // Holders are reused across rows, so the previous watcher is removed first; without this
        // each rebind would add another watcher and one keystroke would store and notify several
        // times.
        holder.count.removeTextChangedListener(holder.countWatcher);
        holder.count.addTextChangedListener(holder.countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text stores nothing, so clearing the field leaves the model's previous
                // count in place.
                String data = holder.count.getText().toString();
                if(data!=null && !data.isEmpty()){
                    int count;
                    try {
                        // Text that is not a whole number, or exceeds int range such as
                        // "99999999999", throws here and the edit is dropped; "12" stores a count
                        // of 12.
                        count = Integer.parseInt(data);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    int pos = holder.getAdapterPosition();
                    list.get(pos).setCount(count);
                    ((CreatePassActivityTwo)context).onSelectResourceCount(list);
                }
            }
        });

        // Same remove-then-add pattern as the count watcher; any non-empty text is stored as the
        // arrival purpose, and empty text keeps the old value.
        holder.arrival_purpose.removeTextChangedListener(holder.purposeWatcher);
        holder.arrival_purpose.addTextChangedListener(holder.purposeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = holder.arrival_purpose.getText().toString();
                if(data!=null && !data.isEmpty()){

                    int pos = holder.getAdapterPosition();
                    list.get(pos).setArrivalPurpose(data);
                    ((CreatePassActivityTwo)context).onSelectResourceCount(list);
                }
            }
        });

        // Reporting place and destination are stored for any row, though their sections are only
        // visible for vehicles.
        holder.reportingPlace.removeTextChangedListener(holder.reportingWatcher);
        holder.reportingPlace.addTextChangedListener(holder.reportingWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = holder.reportingPlace.getText().toString();
                if(data!=null && !data.isEmpty()){

                    int pos = holder.getAdapterPosition();
                    list.get(pos).setReportingPlace(data);
                    ((CreatePassActivityTwo)context).onSelectResourceCount(list);
                }
            }
        });

        holder.destination.removeTextChangedListener(holder.destinationWatcher);
        holder.destination.addTextChangedListener(holder.destinationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = holder.destination.getText().toString();
                if(data!=null && !data.isEmpty()){

                    int pos = holder.getAdapterPosition();
                    list.get(pos).setDestination(data);
                    ((CreatePassActivityTwo)context).onSelectResourceCount(list);
                }
            }
        });

        // A spinner holds a single selection listener, so setting a new one on rebind replaces the
        // old one instead of stacking.
        holder.occupancy_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen index reads the adapter-level dataList, whose entries are "Single"
                // and "Sharing" in spinner order, so index 1 stores "Sharing".
                String data = dataList.get(i);
                // The id captured from this bind limits storage to accommodation rows, so the
                // hidden spinner on other rows never writes an occupancy.
                if(data!=null && !data.isEmpty() && id==3){
                    int pos = holder.getAdapterPosition();
                    list.get(pos).setOccupancy(data);
                    ((CreatePassActivityTwo)context).onSelectResourceCount(list);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping the from-date field opens a date picker instead of text entry; the chosen date
        // is combined with the current from-time text into the model's fromDate.
        holder.validFromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden for every touch event, before the action is checked.
                KeyboardUtility.hideKeyboard(context);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // calender class's instance and get current date , month and year from calender
                    final Calendar c = Calendar.getInstance();
                    // The picker opens on today's date, not on the date already shown in the
                    // field.
                    int year = c.get(Calendar.YEAR); // current year
                    int month = c.get(Calendar.MONTH); // current month
                    int day = c.get(Calendar.DAY_OF_MONTH); // current day

                    // date picker dialog
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DatePickerTheme,
                            new DatePickerDialog.OnDateSetListener() {

                                // The picker reports months from 0, so choosing 5 January 2025
                                // passes day "5", month "1" and year "2025" to the formatter.
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // set day of month , month and year value in the edit text
                                    String dateString = DateFormatterUtility.formatDate(String.valueOf(dayOfMonth),
                                            String.valueOf((monthOfYear + 1)),
                                            String.valueOf(year));
                                    holder.validFromDate.setText(dateString);
                                    String fromDateTime="";
                                    try {
                                        // The new date is paired with whatever time text the field
                                        // already holds; if the pair does not parse, the model
                                        // keeps its old fromDate.
                                        String date = holder.validFromDate.getText().toString();
                                        String time = holder.validFromTime.getText().toString();
                                        fromDateTime = DateAndTimeUtility.getStartEndTimestamp(date,time);
                                    }catch (Exception e){

                                    }

                                    if(fromDateTime!=null && !fromDateTime.isEmpty()){
                                        int pos = holder.getAdapterPosition();

                                        list.get(pos).setFromDate(fromDateTime);
                                        ((CreatePassActivityTwo)context).onSelectResourceCount(list);
                                    }


                                }
                            }, year, month, day);

                    //show dialog
                    datePickerDialog.show();
                    // Marks the from pair as the one last opened.
                    validFrom=1;
                    // Returning false on the down event lets the field still handle it.
                    return false;
                } else {
                    // Any other action in the gesture is consumed, so the field itself does not
                    // act on the rest of the touch.
                    return true;
                }
            }
        });

        // Same touch pattern as the from-date field, but opens a time picker and combines the
        // chosen time with the current from-date text.
        holder.validFromTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(context);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // calender class's instance and get current hour and minute from calender
                    final Calendar c = Calendar.getInstance();
                    // HOUR_OF_DAY gives 0 to 23, so the picker starts at the current time, for
                    // example 14:30 at half past two in the afternoon.
                    int hour = c.get(Calendar.HOUR_OF_DAY); // current hour
                    int min = c.get(Calendar.MINUTE);


                    TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, final int selectedHour, final int selectedMinute) {
                            String timeString = TimeFormatterUtility.getFormattedTime(selectedHour, selectedMinute);
                            holder.validFromTime.setText(timeString);
                            String fromDateTime="";
                            try {
                                String date = holder.validFromDate.getText().toString();
                                String time = holder.validFromTime.getText().toString();
                                fromDateTime = DateAndTimeUtility.getStartEndTimestamp(date,time);
                            }catch (Exception e){

                            }

                            if(fromDateTime!=null && !fromDateTime.isEmpty()){
                                int pos = holder.getAdapterPosition();

                                list.get(pos).setFromDate(fromDateTime);
                                ((CreatePassActivityTwo)context).onSelectResourceCount(list);
                            }
                        }
                    };
                    // The final false selects the 12-hour picker view; the listener still receives
                    // hours from 0 to 23.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(context, R.style.TimePickerTheme, timePickerListener, hour, min, false);

                    timePickerDialog.show();
                    validFrom=1;
                    return false;
                } else {
                    return true;
                }
            }
        });

        // Mirrors the from-date handler but fills the till-date field and writes the model's
        // toDate.
        holder.validTillDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(context);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // calender class's instance and get current date , month and year from calender
                    final Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR); // current year
                    int month = c.get(Calendar.MONTH); // current month
                    int day = c.get(Calendar.DAY_OF_MONTH); // current day

                    // date picker dialog
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DatePickerTheme,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // set day of month , month and year value in the edit text
                                    String dateString = DateFormatterUtility.formatDate(String.valueOf(dayOfMonth),
                                            String.valueOf((monthOfYear + 1)),
                                            String.valueOf(year));
                                    holder.validTillDate.setText(dateString);
                                    String tillDateTime="";

                                    try {
                                        String date = holder.validTillDate.getText().toString();
                                        String time = holder.validTillTime.getText().toString();
                                        tillDateTime = DateAndTimeUtility.getStartEndTimestamp(date,time);
                                    }catch (Exception e){

                                    }

                                    if(tillDateTime!=null && !tillDateTime.isEmpty()){
                                        int pos = holder.getAdapterPosition();

                                        list.get(pos).setToDate(tillDateTime);
                                        ((CreatePassActivityTwo)context).onSelectResourceCount(list);
                                    }



                                }
                            }, year, month, day);

                    //show dialog
                    datePickerDialog.show();
                    // Marks the till pair as the one last opened.
                    validFrom=0;
                    return false;
                } else {
                    return true;
                }
            }
        });

        // Mirrors the from-time handler but fills the till-time field and writes the model's
        // toDate.
        holder.validTillTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(context);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // calender class's instance and get current hour and minute from calender
                    final Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY); // current hour
                    int min = c.get(Calendar.MINUTE);


                    TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, final int selectedHour, final int selectedMinute) {
                            final String timeString = TimeFormatterUtility.getFormattedTime(selectedHour, selectedMinute);
                            holder.validTillTime.setText(timeString);
                            String toDate="";

                            try {
                                String date = holder.validTillDate.getText().toString();
                                String time = holder.validTillTime.getText().toString();
                                toDate = DateAndTimeUtility.getStartEndTimestamp(date,time);
                            }catch (Exception e){

                            }

                            if(toDate!=null && !toDate.isEmpty()){
                                int pos = holder.getAdapterPosition();

                                list.get(pos).setToDate(toDate);
                                ((CreatePassActivityTwo)context).onSelectResourceCount(list);
                            }
                        }
                    };
                    TimePickerDialog timePickerDialog = new TimePickerDialog(context, R.style.TimePickerTheme, timePickerListener, hour, min, false);

                    timePickerDialog.show();
                    validFrom=0;
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * One card for each list item; an empty list shows no cards.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one card's views plus the watchers attached at the last bind, so the next bind can
     * remove exactly those.
     */
    class SelectResourceHolder extends RecyclerView.ViewHolder {

        private LinearLayout destinationLayout,occupancyLayout,reportingLayout;
        private EditText validFromDate, validFromTime, validTillDate, validTillTime, count,arrival_purpose,reportingPlace,destination;
        private Spinner occupancy_data;
        private TextView resourceName;
        /**
         * The hint from the layout, kept so binding can restore it after a vehicle or room hint
         * replaced it.
         */
        private CharSequence countHint;
        /**
         * Each watcher is null until the first bind; removing a null watcher from an EditText
         * changes nothing.
         */
        private TextWatcher countWatcher, purposeWatcher, reportingWatcher, destinationWatcher;


        public SelectResourceHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {

            resourceName = itemView.findViewById(R.id.tv_resource_name);
            count = itemView.findViewById(R.id.et_count);
            // Read here, before any bind calls setHint, so it still holds the layout's own hint.
            countHint = count.getHint();
            occupancy_data = itemView.findViewById(R.id.tv_occupancy);
            validFromDate = itemView.findViewById(R.id.pass_arrival_date);
            validFromTime = itemView.findViewById(R.id.pass_arrival_time);
            validTillDate = itemView.findViewById(R.id.create_pass_depart_date);
            validTillTime = itemView.findViewById(R.id.create_pass_depart_time);
            arrival_purpose = itemView.findViewById(R.id.et_arrival_purpose);
            reportingPlace = itemView.findViewById(R.id.et_reporting_place);
            destination = itemView.findViewById(R.id.et_destination);
            reportingLayout = itemView.findViewById(R.id.ll_reporting);
            destinationLayout = itemView.findViewById(R.id.ll_destination);
            occupancyLayout = itemView.findViewById(R.id.ll_occupancy);
            // Replaces the adapter-level list each time a holder is created; every replacement has
            // the same two entries in the same order.
            dataList = new ArrayList<>();
            dataList.add("Single");
            dataList.add("Sharing");
            // The spinner shows the two occupancy choices in a single-line item with the platform
            // dropdown style below.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, dataList);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            occupancy_data.setAdapter(dataAdapter);
            Calendar cal = Calendar.getInstance();
            int inHour = cal.get(Calendar.HOUR_OF_DAY);
            int inMin = cal.get(Calendar.MINUTE);
            String aTime = TimeFormatterUtility.getFormattedTime(inHour, inMin);
            String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis()));

        }
    }

    /**
     * Shared by all holders, filled in initView and read by the spinner listeners in
     * onBindViewHolder.
     */
    List<String> dataList = new ArrayList<>();
}
