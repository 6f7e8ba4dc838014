package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class EmployeeSalaryModel {
    private EmployeeSalaryData data;

    public EmployeeSalaryData getData() {
        return data;
    }

    public static class EmployeeSalaryData {
        private String locationId;
        private String currency;
        private String effectiveDate;
        private double totalAmount;
        private double subTotalAmount;
        private List<SalaryHeads> salaryHeads;

        public String getLocationId() {
            return locationId;
        }

        public String getCurrency() {
            return currency;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getSubTotalAmount() {
            return subTotalAmount;
        }

        public void setSubTotalAmount(double subTotalAmount) {
            this.subTotalAmount = subTotalAmount;
        }

        public List<SalaryHeads> getSalaryHeads() {
            return salaryHeads;
        }

        public void setSalaryHeads(List<SalaryHeads> salaryHeads) {
            this.salaryHeads = salaryHeads;
        }
    }

    /** headType 0 and 1 group the heads (see MySalaryAdapter). */
    public static class SalaryHeads {
        private String name;
        private int headType;
        private double amount;

        public String getName() {
            return name;
        }

        public int getHeadType() {
            return headType;
        }

        public double getAmount() {
            return amount;
        }
    }
}
