package com.gardatra.mobile.android.trueme.models;

public class EmployeeDetailModel {
    private String firstName;
    private String lastName;
    private String countryCode;
    private String mobileNo;
    private String emailId;
    private String empCode;
    private String designation;
    private String employeeType;
    private String image;
    private Department department;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public String getImage() {
        return image;
    }

    public Department getDepartment() {
        return department;
    }

    public static class Department {
        private String name;

        public String getName() {
            return name;
        }
    }
}
