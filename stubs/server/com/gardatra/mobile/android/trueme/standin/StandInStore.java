// Stand-in for the backend's database (the real backend can't be had here): own code, an in-memory store seeded
// from stubs/server/seed.json and changed by what the app sends.
package com.gardatra.mobile.android.trueme.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the stand-in. Seed records keep the shapes the app syncs; employees become AppUser records (the
 * user's own, changeable profile) and OrgUser records (built on each sync from the employee and its locations).
 * Every record carries header.modified, so a sync returns what changed after the client's lastSyncDate.
 * Callers hold the store's lock (synchronized on it) while they read or change it.
 */
final class StandInStore {
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final long OTP_TTL_MILLIS = 10 * 60 * 1000;

    final JsonObject platform;
    final JsonObject org;
    final Map<String, JsonObject> employees = new LinkedHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    final Map<String, JsonObject> events = new LinkedHashMap<>();
    /** Event id to the id of the user who created it. */
    final Map<String, String> eventOwners = new HashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> lastOtps = new HashMap<>();
    private final String loadedAt = now();

    /** A registered installation of the app. */
    static final class Device {
        String installationId, salt, publicKey, deviceModel, deviceName, gcmKey;
        String verifiedCountryCode, verifiedMobile, verifiedEmail;
        String userId, authId;
        /** Set when the user moved to another installation with overrideDevice. */
        boolean revoked;
    }

    /** An OTP sent by SMS or mail, waiting for verification. */
    static final class Otp {
        String requestId, installationId, channel, countryCode, target, code;
        long expires;
        int attempts;
    }

    StandInStore(Path seedFile) throws Exception {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        platform = seed.getAsJsonObject("platform");
        org = seed.getAsJsonObject("org");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("records").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonObject rec = r.getAsJsonObject();
                stamp(rec, loadedAt);
                list.add(rec);
            }
            records.put(e.getKey(), list);
        }
        for (JsonElement e : seed.getAsJsonArray("employees")) {
            JsonObject emp = e.getAsJsonObject();
            String id = str(emp, "userId");
            JsonObject user = newAppUser(id, str(emp, "shortId"), str(emp, "firstName"), str(emp, "lastName"), str(org, "name"),
                    str(emp, "countryCode"), str(emp, "mobileNo"), str(emp, "emailId"));
            user.getAsJsonObject("data").addProperty("gender", str(emp, "gender"));
            user.getAsJsonObject("data").addProperty("dob", str(emp, "dob"));
            employees.put(id, emp);
            users.put(id, user);
        }
    }

    static String now() {
        return ISO.format(Instant.now());
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    static Instant instant(String iso) {
        try {
            return Instant.parse(iso);
        } catch (Exception e) {
            return Instant.EPOCH;
        }
    }

    /** Gives a record a header with created/modified dates (seed records are dated when the store loads). */
    static void stamp(JsonObject rec, String when) {
        if (!rec.has("header")) {
            rec.add("header", new JsonObject());
        }
        JsonObject h = rec.getAsJsonObject("header");
        if (!h.has("created")) {
            h.addProperty("created", when);
        }
        h.addProperty("modified", when);
    }

    static String modified(JsonObject rec) {
        return str(rec.getAsJsonObject("header"), "modified");
    }

    JsonObject newAppUser(String id, String shortId, String firstName, String lastName, String company, String countryCode, String mobileNo, String email) {
        JsonObject data = new JsonObject();
        data.addProperty("firstName", firstName);
        data.addProperty("lastName", lastName);
        data.addProperty("dob", "");
        data.addProperty("companyName", company);
        data.addProperty("gender", "");
        data.addProperty("status", "1");
        data.add("images", new JsonArray());
        JsonArray mobiles = new JsonArray();
        if (!mobileNo.isEmpty()) {
            JsonObject m = new JsonObject();
            m.addProperty("countryCode", countryCode);
            m.addProperty("mobileNo", mobileNo);
            m.addProperty("verificationStatus", "Pending");
            m.addProperty("verificationDate", "");
            m.addProperty("deleted", 0);
            mobiles.add(m);
        }
        data.add("mobileNos", mobiles);
        JsonArray emails = new JsonArray();
        if (!email.isEmpty()) {
            JsonObject m = new JsonObject();
            m.addProperty("emailId", email);
            m.addProperty("verificationStatus", "Pending");
            m.addProperty("verificationDate", "");
            m.addProperty("deleted", 0);
            emails.add(m);
        }
        data.add("emailIds", emails);
        data.add("addresses", new JsonArray());
        data.add("identityDocuments", new JsonObject());
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("shortId", shortId);
        user.addProperty("isPrivate", "0");
        user.addProperty("deleted", 0);
        JsonObject h = new JsonObject();
        h.addProperty("versionNo", "1");
        h.addProperty("modificationNo", "1");
        h.addProperty("createdBy", id);
        h.addProperty("modifiedBy", id);
        h.addProperty("createSource", "admin");
        h.addProperty("modifiedSource", "admin");
        user.add("header", h);
        stamp(user, loadedAt);
        user.add("data", data);
        return user;
    }

    /** The user whose mobile (country code + number) or e-mail matches; null when nobody has it. */
    JsonObject findUser(String countryCode, String mobileNo, String email) {
        for (JsonObject u : users.values()) {
            JsonObject d = u.getAsJsonObject("data");
            String key = mobileNo != null ? "mobileNos" : "emailIds";
            for (JsonElement e : d.getAsJsonArray(key)) {
                JsonObject c = e.getAsJsonObject();
                if (mobileNo != null ? str(c, "mobileNo").equals(mobileNo) && str(c, "countryCode").equals(countryCode)
                        : str(c, "emailId").equalsIgnoreCase(email)) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Gives each participant named only by mobile (with or without country code) or e-mail the id of the user who has
     * it, and the user's name when it has none, as the server knows its users; someone no user has stays unresolved
     * (userId "").
     */
    void resolveParticipants(JsonObject data) {
        for (JsonElement p : data != null && data.has("participants") && data.get("participants").isJsonArray() ? data.getAsJsonArray("participants") : new JsonArray()) {
            JsonObject o = p.getAsJsonObject();
            if (!str(o, "userId").isEmpty()) {
                continue;
            }
            String mobile = str(o, "mobileNo").replaceAll("\\D", "");
            String email = str(o, "emailId").trim();
            for (JsonObject u : users.values()) {
                boolean same = false;
                for (JsonElement m : u.getAsJsonObject("data").getAsJsonArray("mobileNos")) {
                    JsonObject c = m.getAsJsonObject();
                    same |= !mobile.isEmpty() && (mobile.equals(str(c, "mobileNo")) || mobile.equals(str(c, "countryCode") + str(c, "mobileNo")));
                }
                for (JsonElement e : u.getAsJsonObject("data").getAsJsonArray("emailIds")) {
                    same |= !email.isEmpty() && email.equalsIgnoreCase(str(e.getAsJsonObject(), "emailId"));
                }
                if (same) {
                    o.addProperty("userId", str(u, "id"));
                    if (str(o, "name").isEmpty()) {
                        o.addProperty("name", (str(u.getAsJsonObject("data"), "firstName") + " " + str(u.getAsJsonObject("data"), "lastName")).trim());
                    }
                    break;
                }
            }
        }
    }

    /** Marks the user's matching mobile or e-mail as verified now and bumps the record's version. */
    void markVerified(JsonObject user, String countryCode, String mobileNo, String email) {
        String key = mobileNo != null ? "mobileNos" : "emailIds";
        for (JsonElement e : user.getAsJsonObject("data").getAsJsonArray(key)) {
            JsonObject c = e.getAsJsonObject();
            if (mobileNo != null ? str(c, "mobileNo").equals(mobileNo) && str(c, "countryCode").equals(countryCode)
                    : str(c, "emailId").equalsIgnoreCase(email)) {
                c.addProperty("verificationStatus", "Verified");
                c.addProperty("verificationDate", now());
            }
        }
        bumpVersion(user, null);
    }

    static void bumpVersion(JsonObject rec, String modifiedBy) {
        JsonObject h = rec.getAsJsonObject("header");
        h.addProperty("versionNo", String.valueOf(Integer.parseInt(str(h, "versionNo").isEmpty() ? "0" : str(h, "versionNo")) + 1));
        if (modifiedBy != null) {
            h.addProperty("modifiedBy", modifiedBy);
        }
        h.addProperty("modified", now());
    }

    void rememberOtp(Otp o) {
        otps.put(o.requestId, o);
        if ("mobile".equals(o.channel)) {
            lastOtps.put(o.countryCode + o.target, o.code);
            lastOtps.put(o.target, o.code);
        } else {
            lastOtps.put(o.target.toLowerCase(), o.code);
        }
    }

    /** The last OTP issued to a mobile number (with or without country code, any punctuation) or e-mail. */
    String lastOtp(String mobileOrEmail) {
        String key = mobileOrEmail.contains("@") ? mobileOrEmail.trim().toLowerCase() : mobileOrEmail.replaceAll("\\D", "");
        return lastOtps.get(key);
    }

    JsonObject location(String id) {
        for (JsonObject l : records.getOrDefault("OrgLocation", List.of())) {
            if (l.get("id").getAsString().equals(id)) {
                return l;
            }
        }
        return null;
    }

    /** Location ids where the user is employed (none for a user who belongs to no organisation). */
    List<String> locationIds(String userId) {
        List<String> ids = new ArrayList<>();
        JsonObject emp = employees.get(userId);
        if (emp != null) {
            for (JsonElement l : emp.getAsJsonArray("locations")) {
                ids.add(str(l.getAsJsonObject(), "locationId"));
            }
        }
        return ids;
    }

    /** The employee's OrgUser record: org data plus one locationInfo per location, with its access points. */
    JsonObject orgUser(JsonObject emp) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(emp, "userId"));
        data.addProperty("orgId", str(org, "id"));
        data.addProperty("orgName", str(org, "name"));
        for (String k : new String[]{"designation", "empCode", "gender", "martialStatus", "panNo", "aadhaarNo", "pfNo", "uanNo"}) {
            if (emp.has(k)) {
                data.addProperty(k, str(emp, k));
            }
        }
        data.add("status", emp.get("status"));
        JsonObject manager = employees.get(str(emp, "reportingManager"));
        if (manager != null) {
            JsonObject rm = new JsonObject();
            rm.addProperty("userId", str(manager, "userId"));
            rm.addProperty("orgUserId", str(manager, "orgUserId"));
            rm.addProperty("name", str(manager, "firstName") + " " + str(manager, "lastName"));
            rm.addProperty("countryCode", str(manager, "countryCode"));
            rm.addProperty("mobileNo", str(manager, "mobileNo"));
            data.add("reportingManager", rm);
        }
        JsonArray infos = new JsonArray();
        for (JsonElement e : emp.getAsJsonArray("locations")) {
            JsonObject mine = e.getAsJsonObject();
            JsonObject loc = location(str(mine, "locationId"));
            JsonObject info = loc == null ? new JsonObject() : loc.getAsJsonObject("data").deepCopy();
            info.addProperty("locationName", str(info, "name"));
            info.remove("name");
            if (info.has("leaveTypes")) {
                info.add("leaveType", info.remove("leaveTypes"));
            }
            info.addProperty("deleted", loc == null ? 1 : loc.get("deleted").getAsInt());
            for (Map.Entry<String, JsonElement> f : mine.entrySet()) {
                info.add(f.getKey(), f.getValue().deepCopy());
            }
            JsonArray aps = new JsonArray();
            for (JsonElement apId : mine.getAsJsonArray("authorizedAp")) {
                for (JsonObject ap : records.getOrDefault("AccessPoint", List.of())) {
                    if (ap.get("id").getAsString().equals(apId.getAsString())) {
                        JsonObject a = ap.getAsJsonObject("data").deepCopy();
                        a.addProperty("accessPtId", ap.get("id").getAsString());
                        a.addProperty("accessPt", String.valueOf(a.get("accessNo").getAsInt()));
                        a.addProperty("type", str(a.getAsJsonObject("config"), "type"));
                        aps.add(a);
                    }
                }
            }
            info.add("authorizedAp", aps);
            infos.add(info);
        }
        data.add("locationInfo", infos);
        data.add("bankInfo", emp.get("bankInfo").deepCopy());
        JsonObject rec = new JsonObject();
        rec.addProperty("id", str(emp, "orgUserId"));
        rec.addProperty("deleted", 0);
        rec.add("data", data);
        // An employee whose HR data changed since the seed (dossier updates) carries its own version and date.
        String modified = emp.has("modified") ? str(emp, "modified") : loadedAt;
        rec.addProperty("created", loadedAt);
        rec.addProperty("modified", modified);
        JsonObject h = new JsonObject();
        h.addProperty("versionNo", emp.has("versionNo") ? str(emp, "versionNo") : "1");
        h.addProperty("modificationNo", "1");
        rec.add("header", h);
        stamp(rec, modified);
        return rec;
    }

    /**
     * The user's LocationUser records: one per location the employee works at, with the location's state and the
     * user's meeting and pass permissions there (none for a user who belongs to no organisation).
     */
    List<JsonObject> locationUsers(String userId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject emp = employees.get(userId);
        for (JsonElement e : emp == null ? new JsonArray() : emp.getAsJsonArray("locations")) {
            JsonObject mine = e.getAsJsonObject();
            JsonObject loc = location(str(mine, "locationId"));
            JsonObject permissions = new JsonObject();
            permissions.addProperty("meeting", mine.has("meetingPermission") && mine.get("meetingPermission").getAsBoolean() ? 1 : 0);
            permissions.addProperty("pass", mine.has("passPermission") && mine.get("passPermission").getAsBoolean() ? 1 : 0);
            JsonObject data = new JsonObject();
            data.addProperty("locationId", str(mine, "locationId"));
            data.addProperty("emailId", str(emp, "emailId"));
            data.addProperty("mobileNo", str(emp, "mobileNo"));
            data.addProperty("status", loc == null ? "0" : str(loc.getAsJsonObject("data"), "status"));
            data.addProperty("isDefault", 0);
            data.add("userPermissions", permissions);
            JsonObject rec = new JsonObject();
            rec.addProperty("id", str(emp, "orgUserId") + "-" + str(mine, "locationId"));
            rec.addProperty("deleted", loc == null ? "1" : str(loc, "deleted"));
            rec.add("data", data);
            stamp(rec, emp.has("modified") ? str(emp, "modified") : loadedAt);
            out.add(rec);
        }
        return out;
    }

    /**
     * The user's home cards: one for each event that names the user as participant, by id or mobile (a pass the user
     * holds or issued, a meeting to answer or attend, an air ticket), of the event's type and the user's part in it,
     * dated with the event so it changes as the event does; and the last-scan card once the user has an access record.
     */
    List<JsonObject> cards(String userId) {
        List<JsonObject> out = new ArrayList<>();
        List<String> mobiles = new ArrayList<>();
        for (JsonElement m : users.get(userId).getAsJsonObject("data").getAsJsonArray("mobileNos")) {
            mobiles.add(str(m.getAsJsonObject(), "mobileNo"));
            mobiles.add(str(m.getAsJsonObject(), "countryCode") + str(m.getAsJsonObject(), "mobileNo"));
        }
        for (JsonObject ev : events.values()) {
            JsonObject d = ev.getAsJsonObject("data");
            JsonObject me = null;
            int others = 0;
            for (JsonElement p : d.has("participants") ? d.getAsJsonArray("participants") : new JsonArray()) {
                if (userId.equals(str(p.getAsJsonObject(), "userId")) || mobiles.contains(str(p.getAsJsonObject(), "mobileNo"))) {
                    me = p.getAsJsonObject();
                } else {
                    others++;
                }
            }
            String type = str(d, "eventType");
            String part = "Facilitator".equals(str(me, "role")) ? "HOST" : "GUEST";
            String subType = type.equals("Pass") ? "ACCESS_PASS_" + (others > 1 ? "MULTIPLE_" : "SINGLE_") + part
                    : type.equals("Meeting") ? ("Pending".equals(str(me, "status")) ? "ACCEPT_MEETING_" : "ATTEND_EVENT_") + part
                    : type.equals("Ticket") ? "ACCESS_TICKET_AIR" : null;
            if (me != null && subType != null && !"1".equals(str(d, "isLeave"))) {
                out.add(card(str(ev, "id") + "-" + subType, type + "_" + type, subType, str(ev, "id"), str(d, "eventPurpose"), modified(ev)));
            }
        }
        JsonObject last = null;
        for (JsonObject a : records.getOrDefault("AccessDetail", List.of())) {
            if (userId.equals(str(a.getAsJsonObject("data"), "uid"))) {
                last = a;
            }
        }
        if (last != null) {
            out.add(card("last-access-" + userId, "Access_Detail", "LAST_ACCESS_DETAIL", "", "", modified(last)));
        }
        return out;
    }

    private static JsonObject card(String id, String cardType, String subType, String eventId, String purpose, String modified) {
        JsonObject label = new JsonObject();
        label.addProperty("label", purpose);
        JsonObject data = new JsonObject();
        data.addProperty("cardType", cardType);
        data.addProperty("cardSubType", subType);
        data.addProperty("eventId", eventId);
        data.addProperty("eventPurpose", purpose);
        data.addProperty("hide", false);
        data.addProperty("pin", false);
        data.add("cardData", label);
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("deleted", 0);
        card.add("data", data);
        stamp(card, modified);
        return card;
    }

    /** Whether the event concerns the user: created by, or naming the user (or the user's mobile, with or without country code) as participant or approver. */
    boolean concerns(JsonObject event, String userId) {
        if (userId.equals(eventOwners.get(str(event, "id")))) {
            return true;
        }
        JsonObject data = event.getAsJsonObject("data");
        List<String> mobiles = new ArrayList<>();
        for (JsonElement m : users.get(userId).getAsJsonObject("data").getAsJsonArray("mobileNos")) {
            mobiles.add(str(m.getAsJsonObject(), "mobileNo"));
            mobiles.add(str(m.getAsJsonObject(), "countryCode") + str(m.getAsJsonObject(), "mobileNo"));
        }
        for (String key : new String[]{"participants", "approvers"}) {
            if (data != null && data.has(key) && data.get(key).isJsonArray()) {
                for (JsonElement p : data.getAsJsonArray(key)) {
                    JsonObject o = p.getAsJsonObject();
                    if (userId.equals(str(o, "userId")) || mobiles.contains(str(o, "mobileNo"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
