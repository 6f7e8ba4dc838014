package com.gardatra.mobile.android.trueme.models;

import java.util.ArrayList;
import java.util.List;

/** Profile data of the app user. firstName and lastName are also read directly. */
public class User_RqProcessDataMessageDataModel {
    public String firstName;
    public String lastName;
    private String dob;
    private String companyName;
    private String profileCompletion;
    private String profileRating;
    private String profileEndorsements;
    private String gender;
    private String status;
    private List<String> images;
    private ArrayList<User_RqProcessDataMessageDataMobileObjectModel> mobileNos;
    private ArrayList<User_RqProcessDataMessageDataEmailObjectModel> emailIds;
    private List<AddressBean> addresses;
    private User_RqProcessDataMessageDataIdentityObjectModel identityDocuments;
    private List<CovidVaccineDetails> covidVaccineDetails;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProfileCompletion() {
        return profileCompletion;
    }

    public void setProfileCompletion(String profileCompletion) {
        this.profileCompletion = profileCompletion;
    }

    public String getProfileRating() {
        return profileRating;
    }

    public void setProfileRating(String profileRating) {
        this.profileRating = profileRating;
    }

    public String getProfileEndorsements() {
        return profileEndorsements;
    }

    public void setProfileEndorsements(String profileEndorsements) {
        this.profileEndorsements = profileEndorsements;
    }

    public String getGender() {
        return gender;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public ArrayList<User_RqProcessDataMessageDataMobileObjectModel> getMobileNos() {
        return mobileNos;
    }

    public void setMobileNos(ArrayList<User_RqProcessDataMessageDataMobileObjectModel> mobileNos) {
        this.mobileNos = mobileNos;
    }

    public ArrayList<User_RqProcessDataMessageDataEmailObjectModel> getEmailIds() {
        return emailIds;
    }

    public void setEmailIds(ArrayList<User_RqProcessDataMessageDataEmailObjectModel> emailIds) {
        this.emailIds = emailIds;
    }

    public List<AddressBean> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<AddressBean> addresses) {
        this.addresses = addresses;
    }

    public User_RqProcessDataMessageDataIdentityObjectModel getIdentityDocuments() {
        return identityDocuments;
    }

    public void setIdentityDocuments(User_RqProcessDataMessageDataIdentityObjectModel identityDocuments) {
        this.identityDocuments = identityDocuments;
    }

    public List<CovidVaccineDetails> getCovidVaccineDetails() {
        return covidVaccineDetails;
    }

    public void setCovidVaccineDetails(List<CovidVaccineDetails> covidVaccineDetails) {
        this.covidVaccineDetails = covidVaccineDetails;
    }

    public static class AddressBean {
        private String street;
        private String city;
        private String state;
        private String country;
        private String zipCode;

        public void setStreet(String street) {
            this.street = street;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    public static class CovidVaccineDetails {
        private String doseType;
        private String vaccinationDate;
        private String createdOn;
        private String revisionNo;
        private boolean vaccinated;

        public String getDoseType() {
            return doseType;
        }

        public void setDoseType(String doseType) {
            this.doseType = doseType;
        }

        public String getVaccinationDate() {
            return vaccinationDate;
        }

        public void setVaccinationDate(String vaccinationDate) {
            this.vaccinationDate = vaccinationDate;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public String getRevisionNo() {
            return revisionNo;
        }

        public void setRevisionNo(String revisionNo) {
            this.revisionNo = revisionNo;
        }

        public boolean isVaccinated() {
            return vaccinated;
        }

        public void setVaccinated(boolean vaccinated) {
            this.vaccinated = vaccinated;
        }
    }

    public static class Covid19Details {
        private String createdOn;

        public String getCreatedOn() {
            return createdOn;
        }
    }
}
