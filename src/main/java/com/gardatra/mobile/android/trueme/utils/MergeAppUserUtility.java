/*
 * Copies profile completion, rating, endorsements and referenced objects from an inbound user
 * message into an outbound one. It then merges mobile numbers, email ids and identity-document
 * statuses, keeping the outbound entries as the base and taking verification fields from matching
 * inbound entries. After merging, the outbound message, its change set and the inbound header go
 * to ModifyAppUserUtility.modifyAppUser.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataIdentityObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MergeAppUserUtility {

    /**
     * Profile completion, rating and endorsements always take the inbound values, and the
     * reference objects are replaced as a whole.
     */
    public void mergeAppUser(Context context, User_RqProcessDataMessageModel inMessModel, User_RqProcessDataMessageModel outMessModel) {
        outMessModel.getData().setProfileCompletion(inMessModel.getData().getProfileCompletion());
        outMessModel.getData().setProfileRating(inMessModel.getData().getProfileRating());
        outMessModel.getData().setProfileEndorsements(inMessModel.getData().getProfileEndorsements());

        outMessModel.setRefObjects(inMessModel.getRefObjects());

        // The three merges run before modifyAppUser, so that call receives the merged lists and
        // documents.
        mergeMobiles(inMessModel, outMessModel);
        mergeEmails(inMessModel, outMessModel);
        mergeIdDocsStatus(inMessModel, outMessModel);

        ModifyAppUserUtility.modifyAppUser(context, outMessModel.getChangeSet(), inMessModel.getHeader(), outMessModel);
    }

    /**
     * For each document type present in both messages, the outbound object keeps its own fields
     * and takes only the verification fields from inbound. A type missing from outbound is filled
     * with the inbound object, and a type missing from inbound is left as it was.
     */
    private void mergeIdDocsStatus(User_RqProcessDataMessageModel inMessModel, User_RqProcessDataMessageModel outMessModel) {
        User_RqProcessDataMessageDataIdentityObjectModel inDocs = inMessModel.getData().getIdentityDocuments();
        User_RqProcessDataMessageDataIdentityObjectModel outDocs = outMessModel.getData().getIdentityDocuments();
        if (inDocs == null) {
            // no inbound docs to merge
            return;
        } else if (outDocs == null) {
            // docs from inbound should replace outbound
            outMessModel.getData().setIdentityDocuments(inDocs);
            return;
        }
        User_RqProcessDataMessageDataIdentityObjectModel.AadhaarModel inAadhaar = inDocs.getAadhaar();
        User_RqProcessDataMessageDataIdentityObjectModel.AadhaarModel outAadhaar = outDocs.getAadhaar();
        // Aadhaar carries two verification pairs, biometric and OTP, each with a status and a
        // date; the other document types copy only verificationStatus.
        if (inAadhaar != null && outAadhaar != null) {
            outAadhaar.setBioVerificationStatus(inAadhaar.getBioVerificationStatus());
            outAadhaar.setBioVerificationDate(inAadhaar.getBioVerificationDate());
            outAadhaar.setOtpVerificationStatus(inAadhaar.getOtpVerificationStatus());
            outAadhaar.setOtpVerificationDate(inAadhaar.getOtpVerificationDate());
        } else if (inAadhaar != null) {
            outAadhaar = inAadhaar;
        }
        User_RqProcessDataMessageDataIdentityObjectModel.PanModel inPan = inDocs.getPAN();
        User_RqProcessDataMessageDataIdentityObjectModel.PanModel outPan = outDocs.getPAN();
        if (inPan != null && outPan != null) {
            outPan.setVerificationStatus(inPan.getVerificationStatus());
        } else if (inPan != null) {
            outPan = inPan;
        }
        User_RqProcessDataMessageDataIdentityObjectModel.LicenseModel inDL = inDocs.getDL();
        User_RqProcessDataMessageDataIdentityObjectModel.LicenseModel outDL = outDocs.getDL();
        if (inDL != null && outDL != null) {
            outDL.setVerificationStatus(inDL.getVerificationStatus());
        } else if (inDL != null) {
            outDL = inDL;
        }
        User_RqProcessDataMessageDataIdentityObjectModel.PassportModel inPassport = inDocs.getPassport();
        User_RqProcessDataMessageDataIdentityObjectModel.PassportModel outPassport = outDocs.getPassport();
        if (inPassport != null && outPassport != null) {
            outPassport.setVerificationStatus(inPassport.getVerificationStatus());
        } else if (inPassport != null) {
            outPassport = inPassport;
        }
        User_RqProcessDataMessageDataIdentityObjectModel.VoterIdModel inVoter = inDocs.getVoterId();
        User_RqProcessDataMessageDataIdentityObjectModel.VoterIdModel outVoter = outDocs.getVoterId();
        if (inVoter != null && outVoter != null) {
            outVoter.setVerificationStatus(inVoter.getVerificationStatus());
        } else if (inVoter != null) {
            outVoter = inVoter;
        }
        // Writes back every slot, including those updated in place, so types that existed only
        // inbound now appear in the outbound documents.
        outDocs.setAadhaar(outAadhaar);
        outDocs.setVoterId(outVoter);
        outDocs.setPassport(outPassport);
        outDocs.setPAN(outPan);
        outDocs.setDL(outDL);
        outMessModel.getData().setIdentityDocuments(outDocs);
    }

    /**
     * Mobile entries are matched by number. Outbound order and membership are kept, so numbers
     * present only inbound are not added.
     */
    private void mergeMobiles(User_RqProcessDataMessageModel inMessModel, User_RqProcessDataMessageModel outMessModel) {
        List<User_RqProcessDataMessageDataMobileObjectModel> inList, outList;
        inList = inMessModel.getData().getMobileNos();
        if (inList == null) {
            // no inbound list to merge
            return;
        }
        outList = outMessModel.getData().getMobileNos();
        if (outList == null) {
            // no prior outlist so just copy inbound and return
            outMessModel.getData().setMobileNos(new ArrayList<>(inList));
            return;
        }
        // create managable map from inlist, key=mobileNo
        HashMap<String, User_RqProcessDataMessageDataMobileObjectModel> map = new HashMap<>();
        // If the inbound list repeats a number, the later entry overwrites the earlier one in the
        // map and supplies the values.
        for (User_RqProcessDataMessageDataMobileObjectModel m : inList) {
            map.put(m.getMobileNo(), m);
        }
        // loop through outbound list to update whats common
        for (User_RqProcessDataMessageDataMobileObjectModel m : outList) {
            User_RqProcessDataMessageDataMobileObjectModel matchModel = map.get(m.getMobileNo());
            if (matchModel != null) {
                // update outbound verificationStatus/Date with inbound value
                m.setVerificationStatus(matchModel.getVerificationStatus());
                m.setVerificationDate(matchModel.getVerificationDate());
            }
        }
        // The outbound list is replaced by a new list holding the same entries, now updated.
        outMessModel.getData().setMobileNos(new ArrayList<>(outList));
    }

    /**
     * Same merge as mergeMobiles, keyed by email id instead of mobile number.
     */
    private void mergeEmails(User_RqProcessDataMessageModel inMessModel, User_RqProcessDataMessageModel outMessModel) {
        List<User_RqProcessDataMessageDataEmailObjectModel> inList, outList;
        inList = inMessModel.getData().getEmailIds();
        if (inList == null) {
            // no inbound list to merge
            return;
        }
        outList = outMessModel.getData().getEmailIds();
        if (outList == null) {
            // no prior outlist so just copy inbound and return
            outMessModel.getData().setEmailIds(new ArrayList<>(inList));
            return;
        }
        // create managable map from inlist, key=emailAddress
        HashMap<String, User_RqProcessDataMessageDataEmailObjectModel> map = new HashMap<>();
        for (User_RqProcessDataMessageDataEmailObjectModel e : inList) {
            map.put(e.getEmailId(), e);
        }
        // loop through outbound list to update whats common
        for (User_RqProcessDataMessageDataEmailObjectModel e : outList) {
            User_RqProcessDataMessageDataEmailObjectModel matchModel = map.get(e.getEmailId());
            if (matchModel != null) {
                // update outbound verificationStatus/Date with inbound value
                e.setVerificationStatus(matchModel.getVerificationStatus());
                e.setVerificationDate(matchModel.getVerificationDate());
            }
        }
        outMessModel.getData().setEmailIds(new ArrayList<>(outList));
    }
}
