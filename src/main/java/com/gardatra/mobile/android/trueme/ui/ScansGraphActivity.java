package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScansGraphActivity extends AppCompatActivity {

    LineChart graph;
    Toolbar appBar;
    TextView appbarText, scanTotal, scanTitle;
    private String locationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scans_graph);

        // Views must be bound first, because createGraph writes to scanTotal and graph.
        initialiseViews();
        // Must run before createGraph, which keeps only scans whose location id equals locationId.
        // If locationId is still null, no scan matches and no graph is drawn.
        getIntentValue();
        createGraph();
        setAppBar();

    }

    private void initialiseViews() {
        graph = findViewById(R.id.graph);
        appBar = findViewById(R.id.appbar);
        appbarText = findViewById(R.id.appbar_text);
        scanTotal = findViewById(R.id.scans_total);
        scanTitle = findViewById(R.id.scans_title);
        scanTitle.setText(getString(R.string.weekly_access_c) + " " + DateAndTimeUtility.get7DaysBeforeDate() + "-" + DateAndTimeUtility.getTodayDate());
    }

    private void setAppBar() {
        appBar.setTitle("");
        appbarText.setText(getString(R.string.analytics));
        setSupportActionBar(appBar);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            locationId = intent.getStringExtra("LocationId");
        }
    }

    /**
     * Keeps only scans whose location id equals the id from the intent. A null input gives an
     * empty list, never null.
     */
    private List<Sync_RqProcessResponseModel.AccessDetailBean> filterAccessWithLocation(List<Sync_RqProcessResponseModel.AccessDetailBean> access) {
        List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetailList = new ArrayList<>();
        if (access != null) {
            for (int i = 0; i < access.size(); i++) {
                if ((access.get(i).getData().getLocationId()).equals(locationId)) {
                    accessDetailList.add(access.get(i));
                }
            }
        }
        return accessDetailList;
    }

    //creates a graph showing the no of scans for this location grouped by date
    private void createGraph() {
        //get all scans list from db
        List<Sync_RqProcessResponseModel.AccessDetailBean> list = DbUtility.getAccessDetailsList(this);
        list = filterAccessWithLocation(list);

        if (list == null) {
            return;
        }

        // With no scans, the method returns before any chart data is set. This also guarantees
        // sortedDates is non-empty, which the axis formatter relies on for get(0) and
        // get(size - 1).
        if (list.size() == 0) {
            return;
        }

        // The total counts every scan for this location, including those skipped below for a
        // missing or unparsable ts. It can therefore exceed the sum of the plotted points.
        scanTotal.setText(getString(R.string.total_c).concat(String.valueOf(list.size())));

        //using map to group scans having same date
        final HashMap<Date, String> map = new HashMap<>();

        final List<Date> finalDates = new CopyOnWriteArrayList<>();

        //formatting and populating map for graph
        for (Sync_RqProcessResponseModel.AccessDetailBean accessDetailModel : list) {

            String ts = accessDetailModel.getData().getTs();

            if (ts == null) {
                continue;
            }

            Date date = DateAndTimeUtility.getDateObj(ts);

            if (date == null) {
                continue;
            }

            // Scans are grouped only when getDateObj returns equal Date values. Counts are kept as
            // decimal strings, so "2" becomes "3" on the third match.
            String noOfScans = map.get(date);

            if (noOfScans == null) {
                // Each distinct date is recorded once, when first seen, so finalDates holds the
                // same dates as the map's keys.
                finalDates.add(date);
                map.put(date, "1");                         //adding 1 initially as it is the first scan as per the above condition
                continue;
            }

            int x = Integer.valueOf(noOfScans);
            x++;
            noOfScans = String.valueOf(x);

            map.put(date, noOfScans);
        }

        //copy all dates
        final List<Date> sortedDates = new ArrayList<>(finalDates);

        //sort the dates
        Collections.sort(sortedDates, new Comparator<Date>() {
            @Override
            public int compare(Date date1, Date date2) {

                return date1.getTime() < date2.getTime() ? -1 : date1.getTime() > date2.getTime() ? 1 : 0;
            }
        });

        final DateFormat dateFormat = new SimpleDateFormat("dd MMM");

        /*
            populating arrayList to add as data set for graph.......
            The below codes creates an array list containing Entries(X-axis,Y-axis) like below
            x1,y1
            x2,y2
            x3,y3
        */

        List<Entry> yAxisValues = new ArrayList<>();

        // X is the position in the sorted list, not a day offset, so days without scans leave no
        // gap. For example, scans on 1 and 5 Mar sit at x=0 and x=1.
        int count = 0;                      //keeping this variable to increase the day incrementally as it will occupy X-axis
        //looping on all dates and adding to entries list
        for (Date date : sortedDates) {
            String s = map.get(date);
            int yValue = Integer.valueOf(s);        //no of scans for the day will occupy Y-axis
            yAxisValues.add(new Entry(count, yValue));

            count++;
        }

        //converting Date object to a particular format
        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                axis.setDrawGridLines(false);

                if (value < sortedDates.size() && value > -1) {
                    return dateFormat.format(sortedDates.get((int) value));
                }

                // Past the last point, the label is the last date moved forward by the x distance
                // past the last index in days. For example, x=5 with 3 dates shows the last date + 3 days.
                if (value >= sortedDates.size()) {
                    return getDate(dateFormat, sortedDates.get(sortedDates.size() - 1), value - (sortedDates.size() - 1));
                }

                // For negative x, the first date is moved by (int) x days. The cast truncates
                // toward zero, so -0.5 still labels the first date.
                return getDate(dateFormat, sortedDates.get(0), value);
            }
        };

        sortedDates.get(0);

        //processing X-Axis
        XAxis xAxis = graph.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Labels appear only at whole x values, which match the entry indexes.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);

        //processing Y-axis
        YAxis axisLeft = graph.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        // Counts start from zero so bar heights compare from a common base.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setEnabled(false);

        graph.getAxisRight().setEnabled(false);      //disabling Y-Axis on right side
        graph.setDescription(null);         //hiding graph description

        Legend chartLegend = graph.getLegend();
        chartLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        chartLegend.setTextColor(ContextCompat.getColor(this, R.color.color17));

        //attaching data set to graph
        LineDataSet dataSet = new LineDataSet(yAxisValues, getString(R.string.scan_per_day));
        dataSet.setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark)); // for set the color of line
        dataSet.setValueTextColor(ContextCompat.getColor(this, R.color.color17)); // for set text color
        dataSet.setCircleColor(ContextCompat.getColor(this, R.color.buttonColor));
        dataSet.setCircleColorHole(ContextCompat.getColor(this, R.color.buttonColor));
        dataSet.setLineWidth(2);
        dataSet.setCircleRadius(5);
        dataSet.setValueTextSize(12);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(ContextCompat.getColor(this, R.color.colorPrimaryDark_alpha));
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setValueFormatter(new IValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Counts are whole numbers, so "3" is shown rather than "3.0".
                return String.valueOf((int) value);
            }
        });

        LineData data = new LineData(dataSet);
        graph.setData(data);
        graph.invalidate();

        // The chart is static; no highlighting, dragging or zooming.
        graph.setTouchEnabled(false);

    }

    //returns if the date entered is older than last 7 days or not
    private boolean isOldAccessDetail(Date date) {
        // 604800000 ms = 7 × 24 × 60 × 60 × 1000, which is seven days.
        return (date.getTime() + (604800000)) < System.currentTimeMillis();
    }

    /**
     * Adds (int) value whole days through Calendar, so months roll over. For example, 30 Jan + 3
     * gives 2 Feb.
     */
    private String getDate(DateFormat dateFormat, Date date, float value) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, (int) value);
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
