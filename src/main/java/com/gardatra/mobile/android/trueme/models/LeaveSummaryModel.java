/*
 * Holds a list of LeaveSummaryDetail entries. Each entry describes one leave type by int cycle and
 * accumulation fields, an isCompOff marker, name and label strings, and double available,
 * accumulative and consumed amounts. Nothing here computes or cross-checks these values; for
 * example, available is stored as given and is not derived from accumulative minus consumed.
 */
package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class LeaveSummaryModel {

    /**
     * Null until setSummaryDetailList is called; the setter keeps the caller's list reference
     * rather than copying it.
     */
    private List<LeaveSummaryDetail> summaryDetailList;

    public List<LeaveSummaryDetail> getSummaryDetailList() {
        return summaryDetailList;
    }

    public void setSummaryDetailList(List<LeaveSummaryDetail> summaryDetailList) {
        this.summaryDetailList = summaryDetailList;
    }

    /**
     * Static nested, so detail entries are created on their own and added to the outer list by the
     * caller.
     */
    public static class LeaveSummaryDetail{
        private int leaveCycleMonth;
        private int leaveCycle;
        /**
         * The month and year of the last accumulation are separate ints, and both read as 0 until
         * set.
         */
        private int lastAccumulatedMonthOn;
        private int lastAccumulatedYearOn;
        /**
         * isCompOff is an int rather than a boolean, so any value set reaches readers unchanged;
         * it reads as 0 when unset.
         */
        private int isCompOff;
        private String leaveName;
        /**
         * The field and its accessors use the spelling leaveLable, so callers must call
         * getLeaveLable/setLeaveLable.
         */
        private String leaveLable;
        /**
         * Amounts are doubles, so fractional values such as 0.5 can be held, but sums can carry
         * rounding error, as 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double available;
        private double accumulative;
        private double consumed;

        public int getLeaveCycleMonth() {
            return leaveCycleMonth;
        }

        public void setLeaveCycleMonth(int leaveCycleMonth) {
            this.leaveCycleMonth = leaveCycleMonth;
        }

        public int getLeaveCycle() {
            return leaveCycle;
        }

        public void setLeaveCycle(int leaveCycle) {
            this.leaveCycle = leaveCycle;
        }

        public int getLastAccumulatedMonthOn() {
            return lastAccumulatedMonthOn;
        }

        public void setLastAccumulatedMonthOn(int lastAccumulatedMonthOn) {
            this.lastAccumulatedMonthOn = lastAccumulatedMonthOn;
        }

        public int getLastAccumulatedYearOn() {
            return lastAccumulatedYearOn;
        }

        public void setLastAccumulatedYearOn(int lastAccumulatedYearOn) {
            this.lastAccumulatedYearOn = lastAccumulatedYearOn;
        }

        public int getIsCompOff() {
            return isCompOff;
        }

        public void setIsCompOff(int isCompOff) {
            this.isCompOff = isCompOff;
        }

        public String getLeaveName() {
            return leaveName;
        }

        public void setLeaveName(String leaveName) {
            this.leaveName = leaveName;
        }

        public String getLeaveLable() {
            return leaveLable;
        }

        public void setLeaveLable(String leaveLable) {
            this.leaveLable = leaveLable;
        }

        public double getAvailable() {
            return available;
        }

        public void setAvailable(double available) {
            this.available = available;
        }

        public double getAccumulative() {
            return accumulative;
        }

        public void setAccumulative(double accumulative) {
            this.accumulative = accumulative;
        }

        public double getConsumed() {
            return consumed;
        }

        public void setConsumed(double consumed) {
            this.consumed = consumed;
        }

    }

}
