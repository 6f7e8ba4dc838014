// Stand-in for the backend's profile, identity-document and organisation-linking processes (the real backend can't be
// had here): own code, answers computed from the store and the request.
package com.gardatra.mobile.android.trueme.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.gardatra.mobile.android.trueme.standin.StandInStore.str;

/**
 * HR dossier (UPDATE_ORGUSER_PERSONAL_INFO, UPDATE_BANK_DETAILS), documents (UPDATE_USER_DOC, GET_USER_DOC), Aadhaar
 * OTP (AADHAAR_REQUEST_OTP / _VERIFY_OTP), assets (UPDATE_USER_ASSET), extra mobile/e-mail (REQUEST_APP_OTP,
 * VERIFY_APP_OTP, MERGE_DUPLICATE_RECORDS), work e-mail and organisation linking (EMAIL_REQUEST_OTP, EMAIL_VERIFY_OTP,
 * REQUEST_ORGUSER; the offices and cities come from StandInPasses) and the org web apps (GET_ORG_USER_LOCATION_URL). OTPs are
 * random and readable through BackendStandIn.lastOtp (Aadhaar ones under the Aadhaar number).
 */
final class StandInProfile implements StandInProcesses.Area {
    private static final int MAX_OTP_ATTEMPTS = 3;
    /** Upload docType to its key in the user's identityDocuments. */
    private static final Map<String, String> IDENTITY_KEYS = Map.of("PAN", "PAN", "DL", "DL", "Passport", "passport",
            "VoterId", "voterId", "Aadhaar", "aadhaar");
    /** The mobile or e-mail each user verified with VERIFY_APP_OTP while another user held it, for MERGE_DUPLICATE_RECORDS. */
    private final Map<String, StandInStore.Otp> awaitingMerge = new HashMap<>();

    @Override
    public JsonElement handle(String processId, StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        switch (processId) {
            case "UPDATE_ORGUSER_PERSONAL_INFO":
            case "UPDATE_BANK_DETAILS":
                return updateOrgUser(processId, store, userId, msg);
            case "UPDATE_USER_DOC":
                return updateDoc(store, userId, msg);
            case "GET_USER_DOC":
                return getDoc(store, userId, msg);
            case "AADHAAR_REQUEST_OTP": {
                String aadhaar = str(identity(store.users.get(userId)).getAsJsonObject("aadhaar"), "id");
                if (!aadhaar.matches("\\d{12}")) {
                    throw fail(10001, "Add your Aadhaar number to your profile first.");
                }
                StandInStore.Otp o = newOtp(store, "aadhaar:" + userId, "aadhaar", "", aadhaar);
                BackendStandIn.log("SMS to the mobile linked with Aadhaar " + aadhaar + ": OTP for Aadhaar verification: " + o.code);
                return requestId(o);
            }
            case "AADHAAR_VERIFY_OTP": {
                StandInStore.Otp o = checkOtp(store, "aadhaar:" + userId, msg, 913, 920);
                JsonObject user = store.users.get(userId);
                JsonObject aadhaar = identity(user).getAsJsonObject("aadhaar");
                if (aadhaar == null || !str(aadhaar, "id").equals(o.target)) {
                    throw fail(10001, "The Aadhaar number on your profile has changed. Please request a new OTP.");
                }
                aadhaar.addProperty("otpVerificationStatus", "Verified");
                aadhaar.addProperty("otpVerificationDate", StandInStore.now());
                StandInStore.bumpVersion(user, null);
                return status();
            }
            case "UPDATE_USER_ASSET":
                return updateAsset(store, userId, msg);
            case "REQUEST_APP_OTP":
                return requestAppOtp(store, userId, msg);
            case "VERIFY_APP_OTP":
                return verifyAppOtp(store, userId, msg);
            case "MERGE_DUPLICATE_RECORDS":
                return merge(store, userId, msg);
            case "EMAIL_REQUEST_OTP": {
                String email = str(msg, "emailId").trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw fail(10001, "Please enter a valid e-mail address.");
                }
                StandInStore.Otp o = newOtp(store, "link:" + userId, "email", "", email);
                BackendStandIn.log("Mail to " + email + ": Your verification code is " + o.code + ". It is valid for 10 minutes.");
                return requestId(o);
            }
            case "EMAIL_VERIFY_OTP":
                return verifyWorkEmail(store, userId, msg);
            case "REQUEST_ORGUSER":
                return requestOrgUser(store, userId, msg);
            case "GET_ORG_USER_LOCATION_URL": {
                // The admin web app of each location the user approves for (the location's empApprover).
                JsonArray list = new JsonArray();
                for (JsonObject l : store.records.getOrDefault("OrgLocation", List.of())) {
                    JsonObject data = l.getAsJsonObject("data");
                    boolean admin = false;
                    for (JsonElement a : data.has("empApprover") ? data.getAsJsonArray("empApprover") : new JsonArray()) {
                        admin |= userId.equals(str(a.getAsJsonObject(), "userId"));
                    }
                    if (admin && l.get("deleted").getAsInt() == 0) {
                        JsonObject u = new JsonObject();
                        u.addProperty("locationUrl", "https://platform.example/admin/" + str(data, "orgId") + "/" + str(l, "id"));
                        u.addProperty("orgName", str(data, "orgName"));
                        u.addProperty("locationAddress", str(data, "locAddress"));
                        list.add(u);
                    }
                }
                return list;
            }
            default:
                return null;
        }
    }

    private static StandInProcesses.Fail fail(int code, String message) {
        return new StandInProcesses.Fail(code, message);
    }

    private static JsonObject status() {
        JsonObject r = new JsonObject();
        r.addProperty("status", "Ok");
        return r;
    }

    private static JsonObject requestId(StandInStore.Otp o) {
        JsonObject r = new JsonObject();
        r.addProperty("requestId", o.requestId);
        return r;
    }

    private static JsonObject identity(JsonObject user) {
        JsonObject data = user.getAsJsonObject("data");
        if (!(data.get("identityDocuments") instanceof JsonObject)) {
            data.add("identityDocuments", new JsonObject());
        }
        return data.getAsJsonObject("identityDocuments");
    }

    /** An OTP for one purpose of one user (purpose "aadhaar:", "app:" or "link:" + user id). */
    private static StandInStore.Otp newOtp(StandInStore store, String purpose, String channel, String countryCode, String target) {
        StandInStore.Otp o = new StandInStore.Otp();
        o.requestId = UUID.randomUUID().toString();
        o.installationId = purpose;
        o.channel = channel;
        o.countryCode = countryCode;
        o.target = target;
        o.code = StandInCrypto.randomDigits(6);
        o.expires = System.currentTimeMillis() + StandInStore.OTP_TTL_MILLIS;
        store.rememberOtp(o);
        return o;
    }

    /** The OTP of msg.requestId when msg.otp is its code; else expiredCode, 919 after too many tries, or wrongCode. */
    private static StandInStore.Otp checkOtp(StandInStore store, String purpose, JsonObject msg, int expiredCode, int wrongCode)
            throws StandInProcesses.Fail {
        StandInStore.Otp o = store.otps.get(str(msg, "requestId"));
        if (o == null || !o.installationId.equals(purpose) || o.expires < System.currentTimeMillis()) {
            throw fail(expiredCode, "The OTP has expired. Please request a new one.");
        }
        if (o.attempts >= MAX_OTP_ATTEMPTS) {
            throw fail(919, "You have reached the maximum number of attempts. Please request a new OTP.");
        }
        if (!o.code.equals(str(msg, "otp"))) {
            o.attempts++;
            throw fail(wrongCode, "Invalid OTP. Please enter the OTP you received.");
        }
        store.otps.remove(o.requestId);
        return o;
    }

    private static String nationalNumber(String countryCode, String mobileNo) {
        String number = mobileNo.replaceAll("\\D", "");
        return number.length() > 10 && number.startsWith(countryCode) ? number.substring(countryCode.length()) : number;
    }

    /** The user's entry in mobileNos / emailIds for this mobile (countryCode + number) or e-mail; null if none. */
    private static JsonObject contact(JsonObject user, StandInStore.Otp o) {
        boolean mobile = o.channel.equals("mobile");
        for (JsonElement e : user.getAsJsonObject("data").getAsJsonArray(mobile ? "mobileNos" : "emailIds")) {
            JsonObject c = e.getAsJsonObject();
            if (mobile ? str(c, "mobileNo").equals(o.target) && str(c, "countryCode").equals(o.countryCode)
                    : str(c, "emailId").equalsIgnoreCase(o.target)) {
                return c;
            }
        }
        return null;
    }

    /** Adds the verified mobile or e-mail to the user (or marks an existing entry verified again). */
    private static void addVerified(JsonObject user, StandInStore.Otp o) {
        JsonObject c = contact(user, o);
        if (c == null) {
            c = new JsonObject();
            if (o.channel.equals("mobile")) {
                c.addProperty("countryCode", o.countryCode);
                c.addProperty("mobileNo", o.target);
            } else {
                c.addProperty("emailId", o.target);
            }
            user.getAsJsonObject("data").getAsJsonArray(o.channel.equals("mobile") ? "mobileNos" : "emailIds").add(c);
        }
        c.addProperty("verificationStatus", "Verified");
        c.addProperty("verificationDate", StandInStore.now());
        c.addProperty("deleted", 0);
        StandInStore.bumpVersion(user, null);
    }

    /** Another user that holds this mobile or e-mail (not deleted), or null. */
    private static JsonObject holder(StandInStore store, String userId, StandInStore.Otp o) {
        for (JsonObject u : store.users.values()) {
            JsonObject c = u == store.users.get(userId) ? null : contact(u, o);
            if (c != null && (!c.has("deleted") || c.get("deleted").getAsInt() == 0)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject requestAppOtp(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        boolean mobile = str(msg, "type").equals("mobile");
        String cc = str(msg, "countryCode").replaceAll("\\D", "");
        String target = mobile ? nationalNumber(cc, str(msg, "mobileNo")) : str(msg, "emailId").trim();
        if (mobile ? cc.isEmpty() || !target.matches("\\d{6,12}") : !target.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw fail(10001, mobile ? "Please enter a valid mobile number." : "Please enter a valid e-mail address.");
        }
        StandInStore.Otp o = newOtp(store, "app:" + userId, mobile ? "mobile" : "email", mobile ? cc : "", target);
        JsonObject mine = contact(store.users.get(userId), o);
        if (mine != null && (!mine.has("deleted") || mine.get("deleted").getAsInt() == 0)) {
            store.otps.remove(o.requestId);
            throw fail(10001, mobile ? "This number is already added with your profile." : "This e-mail is already added with your profile.");
        }
        BackendStandIn.log(mobile ? "SMS to +" + cc + " " + target + ": <#> " + o.code + " is your verification code. " + str(msg, "hashKey")
                : "Mail to " + target + ": Your verification code is " + o.code + ". It is valid for 10 minutes.");
        return requestId(o);
    }

    /** Adds the mobile or e-mail when nobody else holds it; else answers the conflict, which MERGE_DUPLICATE_RECORDS settles. */
    private JsonObject verifyAppOtp(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        boolean mobile = str(msg, "type").equals("mobile");
        StandInStore.Otp o = checkOtp(store, "app:" + userId, msg, mobile ? 913 : 902, mobile ? 920 : 912);
        JsonObject other = holder(store, userId, o);
        JsonObject r = new JsonObject();
        r.addProperty("isConflict", other != null);
        if (other == null) {
            addVerified(store.users.get(userId), o);
        } else {
            awaitingMerge.put(userId, o);
            JsonObject emp = store.employees.get(str(other, "id"));
            JsonObject holder = new JsonObject();
            holder.addProperty("userId", str(other, "id"));
            holder.addProperty("orgName", emp == null ? "" : str(store.org, "name"));
            JsonArray list = new JsonArray();
            list.add(holder);
            r.add("response", list);
        }
        return r;
    }

    /** Moves the mobile or e-mail the user verified from the other user that held it to this user. */
    private JsonObject merge(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        StandInStore.Otp o = awaitingMerge.get(userId);
        boolean mobile = str(msg, "type").equals("mobile");
        String target = mobile ? nationalNumber(str(msg, "countryCode"), str(msg, "mobileNo")) : str(msg, "emailId");
        if (o == null || !o.channel.equals(mobile ? "mobile" : "email") || !o.target.equalsIgnoreCase(target)) {
            throw fail(10001, "Please verify the OTP before merging.");
        }
        awaitingMerge.remove(userId);
        JsonObject other = holder(store, userId, o);
        if (other != null) {
            contact(other, o).addProperty("deleted", 1);
            StandInStore.bumpVersion(other, userId);
        }
        addVerified(store.users.get(userId), o);
        return status();
    }

    /** The org's mail domains: those of its employees' e-mail addresses. */
    private static Set<String> orgDomains(StandInStore store) {
        Set<String> domains = new LinkedHashSet<>();
        for (JsonObject emp : store.employees.values()) {
            String mail = str(emp, "emailId");
            domains.add(mail.substring(mail.indexOf('@') + 1).toLowerCase(Locale.ROOT));
        }
        return domains;
    }

    private static boolean ofOrgDomain(StandInStore store, String email) {
        return orgDomains(store).contains(email.substring(email.indexOf('@') + 1).toLowerCase(Locale.ROOT));
    }

    /** Verifies the work e-mail; a user outside the organisation of its domain gets that org's locations to link to. */
    private JsonObject verifyWorkEmail(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        StandInStore.Otp o = checkOtp(store, "link:" + userId, msg, 902, 912);
        addVerified(store.users.get(userId), o);
        JsonArray locations = new JsonArray();
        if (ofOrgDomain(store, o.target) && !store.employees.containsKey(userId)) {
            for (JsonObject l : store.records.getOrDefault("OrgLocation", List.of())) {
                if (l.get("deleted").getAsInt() == 0) {
                    JsonObject d = l.getAsJsonObject("data");
                    JsonObject data = new JsonObject();
                    data.addProperty("orgId", str(d, "orgId"));
                    data.addProperty("orgName", str(d, "orgName"));
                    data.addProperty("locationName", str(d, "name"));
                    data.addProperty("locType", str(d, "locType"));
                    JsonObject loc = new JsonObject();
                    loc.addProperty("id", str(l, "id"));
                    loc.add("data", data);
                    locations.add(loc);
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("OrgLocation", locations);
        return r;
    }

    /** An activation request for a location of an organisation, pending the org's approval. */
    private static JsonObject requestOrgUser(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject loc = store.location(str(msg, "locationId"));
        String orgId = loc == null ? "" : str(loc.getAsJsonObject("data"), "orgId");
        // The request names the location's organisation, or none (the office list it was chosen from may not carry it).
        if (loc == null || !(str(msg, "orgId").isEmpty() || orgId.equals(str(msg, "orgId")))) {
            throw fail(10001, "Location not found.");
        }
        boolean subLoc = false;
        for (JsonElement s : loc.getAsJsonObject("data").getAsJsonArray("subLocs")) {
            subLoc |= str(s.getAsJsonObject(), "id").equals(str(msg, "subLocId"));
        }
        if (!subLoc) {
            throw fail(10001, "Department not found at this location.");
        }
        if (!userId.equals(str(msg, "userId"))) {
            throw fail(10001, "Only you can ask to be linked.");
        }
        if (store.employees.containsKey(userId) && str(store.org, "id").equals(orgId)) {
            throw fail(10001, "You are already linked with this organisation.");
        }
        if (msg.has("domain") && msg.get("domain").getAsInt() == 1) {
            boolean verified = false;
            for (JsonElement e : store.users.get(userId).getAsJsonObject("data").getAsJsonArray("emailIds")) {
                JsonObject c = e.getAsJsonObject();
                verified |= str(c, "verificationStatus").equals("Verified") && ofOrgDomain(store, str(c, "emailId"));
            }
            if (!verified) {
                throw fail(10001, "Please verify your official e-mail address first.");
            }
        }
        List<JsonObject> requests = store.records.computeIfAbsent("OrgUserRequest", k -> new ArrayList<>());
        for (JsonObject rq : requests) {
            JsonObject d = rq.getAsJsonObject("data");
            if (str(d, "userId").equals(userId) && str(d, "locationId").equals(str(msg, "locationId")) && str(d, "status").equals("Pending")) {
                throw fail(10001, "Your activation request for this location is already pending.");
            }
        }
        JsonObject data = new JsonObject();
        for (String k : new String[]{"userId", "locationId", "subLocId", "empCode"}) {
            data.addProperty(k, str(msg, k));
        }
        data.addProperty("orgId", orgId);
        data.addProperty("domain", msg.has("domain") ? msg.get("domain").getAsInt() : 0);
        data.addProperty("status", "Pending");
        JsonObject rq = new JsonObject();
        rq.addProperty("id", "our-" + StandInCrypto.randomHex(6));
        rq.addProperty("deleted", 0);
        rq.add("data", data);
        StandInStore.stamp(rq, StandInStore.now());
        requests.add(rq);
        return rq.deepCopy();
    }

    /** Personal info or bank accounts of the user's own OrgUser record; the answer is {orgUser} at its new version. */
    private static JsonObject updateOrgUser(String processId, StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject emp = store.employees.get(userId);
        if (emp == null || !userId.equals(str(msg, "userId")) || !str(emp, "orgUserId").equals(str(msg, "orgUserId"))
                || !store.locationIds(userId).contains(str(msg, "locationId"))) {
            throw fail(10001, "Organisation user not found.");
        }
        if (processId.equals("UPDATE_BANK_DETAILS")) {
            JsonArray banks = msg.has("bankInfo") && msg.get("bankInfo").isJsonArray() ? msg.getAsJsonArray("bankInfo") : new JsonArray();
            for (JsonElement e : banks) {
                JsonObject b = e.getAsJsonObject();
                if (str(b, "bankName").trim().isEmpty() || !str(b, "accountNo").matches("\\d{9,18}")
                        || !str(b, "ifscCode").toUpperCase(Locale.ROOT).matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                    throw fail(10001, "Please enter a valid bank name, account number (9 to 18 digits) and IFSC code.");
                }
            }
            emp.add("bankInfo", banks.deepCopy());
        } else {
            Map<String, String> rules = Map.of("gender", "[MFT]", "martialStatus", "[SMWDOT]", "panNo", "[A-Z]{5}\\d{4}[A-Z]",
                    "aadhaarNo", "\\d{12}", "uanNo", "\\d{12}", "pfNo", "[A-Z0-9/]{5,26}");
            for (Map.Entry<String, String> rule : rules.entrySet()) {
                if (msg.has(rule.getKey()) && !str(msg, rule.getKey()).toUpperCase(Locale.ROOT).matches(rule.getValue())) {
                    throw fail(10001, "Invalid " + rule.getKey() + ": " + str(msg, rule.getKey()));
                }
            }
            for (String k : rules.keySet()) {
                if (msg.has(k)) {
                    emp.addProperty(k, str(msg, k).toUpperCase(Locale.ROOT));
                }
            }
        }
        emp.addProperty("versionNo", String.valueOf(Integer.parseInt(emp.has("versionNo") ? str(emp, "versionNo") : "1") + 1));
        emp.addProperty("modified", StandInStore.now());
        JsonObject r = new JsonObject();
        r.add("orgUser", store.orgUser(emp));
        return r;
    }

    /**
     * Stores a document image under (user, docType, revision): the given revision, or the next one when it's 0. An
     * identity document (PAN, DL, Passport, VoterId, Aadhaar) is also noted in the user's identityDocuments, pending
     * verification, so the next sync tells the app its revision.
     */
    private static JsonObject updateDoc(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject in = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        String docType = str(in, "docType");
        if (!userId.equals(str(in, "userId"))) {
            throw fail(10001, "Documents can only be uploaded to your own profile.");
        }
        if (docType.isEmpty() || str(in, "fileData").isEmpty()) {
            throw fail(10001, "The document type or image is missing.");
        }
        List<JsonObject> docs = store.records.computeIfAbsent("AppUserDoc", k -> new ArrayList<>());
        int revision = in.has("revisionNo") ? in.get("revisionNo").getAsInt() : 0;
        if (revision <= 0) {
            for (JsonObject doc : docs) {
                JsonObject d = doc.getAsJsonObject("data");
                if (str(d, "userId").equals(userId) && str(d, "docType").equals(docType)) {
                    revision = Math.max(revision, d.get("revisionNo").getAsInt());
                }
            }
            revision++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("docType", docType);
        data.addProperty("fileData", str(in, "fileData"));
        data.addProperty("revisionNo", revision);
        JsonObject doc = new JsonObject();
        doc.addProperty("id", str(msg, "id").isEmpty() ? UUID.randomUUID().toString() : str(msg, "id"));
        doc.addProperty("deleted", 0);
        doc.add("data", data);
        StandInStore.stamp(doc, StandInStore.now());
        docs.add(doc);
        String key = IDENTITY_KEYS.get(docType);
        if (key != null) {
            JsonObject user = store.users.get(userId);
            JsonObject ids = identity(user);
            JsonObject entry = ids.get(key) instanceof JsonObject ? ids.getAsJsonObject(key) : new JsonObject();
            entry.addProperty("revisionNo", String.valueOf(revision));
            entry.addProperty(key.equals("aadhaar") ? "bioVerificationStatus" : "verificationStatus", "Pending");
            entry.addProperty("dateAdded", StandInStore.now());
            entry.addProperty("deleted", 0);
            ids.add(key, entry);
            StandInStore.bumpVersion(user, userId);
        }
        JsonObject shown = doc.deepCopy();
        shown.getAsJsonObject("data").remove("fileData");
        JsonObject r = new JsonObject();
        r.add("AppUserDoc", shown);
        return r;
    }

    private static JsonObject getDoc(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        if (userId.equals(str(msg, "userId"))) {
            for (JsonObject doc : store.records.getOrDefault("AppUserDoc", List.of())) {
                JsonObject d = doc.getAsJsonObject("data");
                if (str(d, "userId").equals(userId) && str(d, "docType").equals(str(msg, "docType"))
                        && str(d, "revisionNo").equals(str(msg, "revisionNo")) && doc.get("deleted").getAsInt() == 0) {
                    JsonObject r = new JsonObject();
                    r.add("AppUserDoc", doc.deepCopy());
                    return r;
                }
            }
        }
        throw fail(10001, "Document not found.");
    }

    /** A new asset of the user is stored at version 1; a change must be based on the stored version (else 21002). */
    private static JsonObject updateAsset(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        if (str(msg, "id").isEmpty() || !userId.equals(str(data, "userId"))) {
            throw fail(10001, "Assets can only be added to your own profile.");
        }
        if (str(data, "assetType").isEmpty()) {
            throw fail(10001, "The asset type is missing.");
        }
        List<JsonObject> assets = store.records.computeIfAbsent("AppUserAsset", k -> new ArrayList<>());
        JsonObject in = msg.has("header") && msg.get("header").isJsonObject() ? msg.getAsJsonObject("header") : new JsonObject();
        for (JsonObject old : assets) {
            if (str(old, "id").equals(str(msg, "id"))) {
                if (!userId.equals(str(old.getAsJsonObject("data"), "userId"))) {
                    throw fail(10001, "Asset not found.");
                }
                if (!str(in, "versionNo").equals(str(old.getAsJsonObject("header"), "versionNo"))) {
                    throw fail(21002, "The asset was changed in the meantime.");
                }
                old.add("data", data.deepCopy());
                old.addProperty("deleted", msg.has("deleted") ? msg.get("deleted").getAsInt() : 0);
                old.getAsJsonObject("header").addProperty("modificationNo", str(in, "modificationNo"));
                StandInStore.bumpVersion(old, userId);
                JsonObject r = new JsonObject();
                r.add("AppUserAsset", old.deepCopy());
                return r;
            }
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", str(msg, "id"));
        rec.addProperty("deleted", msg.has("deleted") ? msg.get("deleted").getAsInt() : 0);
        JsonObject h = in.deepCopy();
        h.addProperty("versionNo", "1");
        h.addProperty("createdBy", userId);
        h.addProperty("modifiedBy", userId);
        rec.add("header", h);
        rec.add("data", data.deepCopy());
        StandInStore.stamp(rec, StandInStore.now());
        assets.add(rec);
        JsonObject r = new JsonObject();
        r.add("AppUserAsset", rec.deepCopy());
        return r;
    }
}
