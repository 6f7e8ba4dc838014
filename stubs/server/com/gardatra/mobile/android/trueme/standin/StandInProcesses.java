// Stand-in for the backend's transaction processes (the real backend can't be had here): own code, the server's
// side of /api/Trans/get, getV2 and getV3 for the processes the app's onboarding and sync use.
package com.gardatra.mobile.android.trueme.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static com.gardatra.mobile.android.trueme.standin.StandInStore.str;

/**
 * Reads a request envelope {header, requestProcesses:{processId, processType, processFunction, data}}, checks it
 * (app version, device, certificate, key, hash) and answers {"msg":{id, eventId, header, requestProcesses:{...,
 * response}, error}}. DEVICE_REGISTRATION and GCM_DEVICE_REGISTRATION are plain JSON both ways; every other process
 * comes encrypted and its response is encrypted under the request's key. Failures answer error {code, message}.
 */
final class StandInProcesses {
    /** Processes the app sends without a hash (ServerCallUtility_V3.generateOTPRequest / verifyOtpRequest). */
    private static final Set<String> NO_HASH = Set.of("MOBILE_REQUEST_OTP_V2", "MOBILE_VERIFY_OTP");
    /** Sync models the server keeps (ModelsSyncDateUtility's names); others in a sync request are left out of the answer. */
    private static final Set<String> MODELS = Set.of("AppEvent", "AccessDetail", "ParkingTransaction", "AccessLevel", "AppMessage",
            "OutPassType", "OrgTeamManager", "AppUserAsset", "OrgUser", "AppUser", "AccessPoint", "OrgLocation", "EmpAdditionalLocation",
            "ResourceMaster", "AccessPointMapping", "HolidayList", "OrgTeamAttendance", "ShiftMaster", "WorkingDayMaster", "CardMaster", "Bre",
            "LocationUser");
    private static final int MAX_OTP_ATTEMPTS = 3;

    private final StandInStore store;
    private final StandInCrypto crypto;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** A refusal answered as error {code, message}; eventId goes to msg.eventId (21002 on events). */
    static final class Fail extends Exception {
        final int code;
        final String eventId;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, String eventId) {
            super(message);
            this.code = code;
            this.eventId = eventId;
        }
    }

    StandInProcesses(StandInStore store, StandInCrypto crypto) {
        this.store = store;
        this.crypto = crypto;
    }

    /** Answers one POST body sent to path (/api/Trans/get, /api/Trans/getV2 or /api/Trans/getV3). */
    String answer(String path, String body) {
        JsonObject header = new JsonObject();
        JsonObject proc = new JsonObject();
        try {
            JsonObject rq = JsonParser.parseString(body).getAsJsonObject();
            header = obj(rq, "header");
            proc = obj(rq, "requestProcesses");
            String processId = str(proc, "processId");
            boolean plain = processId.equals("DEVICE_REGISTRATION") || processId.equals("GCM_DEVICE_REGISTRATION");
            synchronized (store) {
                if (header.has("appVersion") && header.get("appVersion").getAsInt() < store.platform.get("minAppVersion").getAsInt()) {
                    throw new Fail(2111, "A new version of the app is available. Please update to continue.");
                }
                if (plain != path.endsWith("/get")) {
                    throw new Fail(10001, processId + " is not served at " + path + ".");
                }
                if (plain) {
                    return envelope(header, proc, plainProcess(processId, header, obj(obj(proc, "data"), "message")), null, null);
                }
                StandInStore.Device device = device(header);
                if (!crypto.certName.equals(str(header, "cert"))) {
                    throw new Fail(10011, "The server certificate has changed. Please restart the app to download it.");
                }
                JsonObject data = obj(proc, "data");
                String key;
                try {
                    key = crypto.unwrapKey(str(data, "encKey"));
                } catch (Exception e) {
                    throw new Fail(10010, "The request key could not be read with the server certificate. Please restart the app to download it.");
                }
                if (!str(data, "hash").isEmpty() || !NO_HASH.contains(processId)) {
                    String expected = StandInCrypto.hmac(device.salt, str(data, "message") + str(header, "authId") + str(header, "requestId"));
                    if (!expected.equals(str(data, "hash"))) {
                        throw new Fail(10007, "The request failed its integrity check.");
                    }
                }
                JsonElement message;
                try {
                    message = JsonParser.parseString(StandInCrypto.decrypt(str(data, "message"), key));
                } catch (Exception e) {
                    throw new Fail(10001, "The request message could not be decrypted.");
                }
                // a bare array (UPDATE_SHIFT_MASTER sends its shift list so) reaches the process as {"list": [...]}
                JsonObject list = new JsonObject();
                list.add("list", message);
                JsonElement result = process(processId, device, header, message.isJsonObject() ? message.getAsJsonObject() : list);
                JsonElement event = result.isJsonObject() ? result.getAsJsonObject().get("AppEvent") : null;
                String eventId = event != null && event.isJsonObject() ? str(event.getAsJsonObject(), "id") : null;
                return envelope(header, proc, new JsonPrimitive(StandInCrypto.encrypt(result.isJsonPrimitive() ? result.getAsString() : gson.toJson(result), key)), null, eventId);
            }
        } catch (Fail f) {
            JsonObject error = new JsonObject();
            error.addProperty("code", f.code);
            error.addProperty("message", f.getMessage());
            return envelope(header, proc, null, error, f.eventId);
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 10001);
            error.addProperty("message", "Bad request: " + e.getMessage());
            return envelope(header, proc, null, error, null);
        }
    }

    private String envelope(JsonObject header, JsonObject proc, JsonElement response, JsonObject error, String eventId) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"processId", "processType", "processFunction"}) {
            p.add(k, proc.has(k) ? proc.get(k) : JsonNull.INSTANCE);
        }
        if (response != null) {
            if (response.isJsonObject()) {
                p.addProperty("responseStatus", "Ok");
            }
            p.add("response", response);
        }
        BackendStandIn.log(str(proc, "processId") + " -> " + (error == null ? "ok" : "error " + error.get("code") + " " + str(error, "message")));
        JsonObject msg = new JsonObject();
        msg.addProperty("id", str(header, "requestId"));
        msg.addProperty("eventId", eventId);
        msg.add("header", header);
        msg.add("requestProcesses", p);
        msg.add("error", error == null ? JsonNull.INSTANCE : error);
        JsonObject out = new JsonObject();
        out.add("msg", msg);
        return gson.toJson(out);
    }

    /** The registered, still linked installation named in the header; else 10006 (the app then resets itself). */
    private StandInStore.Device device(JsonObject header) throws Fail {
        StandInStore.Device d = store.devices.get(str(header, "installationId"));
        if (d == null || d.revoked) {
            throw new Fail(10006, "This device is not registered.");
        }
        return d;
    }

    /** The user the device registered; the header's authId must be the one issued to it. */
    private String user(StandInStore.Device d, JsonObject header) throws Fail {
        if (d.userId == null || !d.authId.equals(str(header, "authId"))) {
            throw new Fail(10009, "App User not found.");
        }
        return d.userId;
    }

    private JsonObject plainProcess(String processId, JsonObject header, JsonObject message) throws Fail {
        JsonObject response = new JsonObject();
        if (processId.equals("DEVICE_REGISTRATION")) {
            String installationId = str(header, "installationId");
            if (installationId.isEmpty()) {
                throw new Fail(10001, "installationId is missing.");
            }
            StandInStore.Device d = new StandInStore.Device();
            d.installationId = installationId;
            d.salt = StandInCrypto.randomHex(16);
            d.publicKey = str(message, "publicKey");
            d.deviceModel = str(message, "deviceModel");
            d.deviceName = str(message, "deviceName");
            store.devices.put(installationId, d);
            response.addProperty("salt", d.salt);
            response.add("AppMessage", store.platform.get("AppMessage").deepCopy());
            response.add("configurations", store.platform.get("configurations").deepCopy());
        } else {
            StandInStore.Device d = device(header);
            if (str(message, "gcmKey").isEmpty()) {
                throw new Fail(10001, "gcmKey is missing.");
            }
            d.gcmKey = str(message, "gcmKey");
            response.addProperty("status", "Ok");
        }
        return response;
    }

    private JsonElement process(String processId, StandInStore.Device d, JsonObject header, JsonObject msg) throws Fail {
        switch (processId) {
            case "MOBILE_REQUEST_OTP_V2": {
                String cc = str(msg, "countryCode").replaceAll("\\D", "");
                String number = str(msg, "mobileNo").replaceAll("\\D", "");
                // The app sends the country code and number joined ("91" + "9876543210"); a plain national number
                // (10 digits or fewer) is taken as it is.
                if (number.length() > 10 && number.startsWith(cc)) {
                    number = number.substring(cc.length());
                }
                return requestOtp(d, "mobile", cc, number, str(msg, "hashKey"));
            }
            case "EMAIL_REQUEST_OTP_V2":
                return requestOtp(d, "email", "", str(msg, "emailId").trim(), "");
            case "MOBILE_VERIFY_OTP":
                return verifyOtp(d, "mobile", msg);
            case "EMAIL_VERIFY_OTP_V3":
                return verifyOtp(d, "email", msg);
            case "USER_REGISTRATION_V2":
                return register(d, true, msg);
            case "USER_EMAIL_REGISTRATION_V2":
                return register(d, false, msg);
            case "UPDATE_USER":
            case "UPDATE_USER_V2":
                return updateUser(user(d, header), msg);
            case "GET_LATEST_RECORDS":
            case "GET_LATEST_RECORDS_V2":
                return sync(user(d, header), msg);
            case "UPDATE_EVENT":
            case "UPDATE_APPEVENT_STATUS":
                return updateEvent(processId, user(d, header), msg);
            case "GET_APPEVENT": {
                String userId = user(d, header);
                JsonObject ev = store.events.get(str(msg, "id"));
                if (ev == null || !store.concerns(ev, userId)) {
                    throw new Fail(10001, "Event not found.");
                }
                return single("AppEvent", ev);
            }
            default:
                for (Area area : AREAS) {
                    JsonElement answer = area.handle(processId, store, user(d, header), msg);
                    if (answer != null) {
                        return answer;
                    }
                }
                throw new Fail(10008, "Process " + processId + " is not supported by this server.");
        }
    }

    /**
     * The processes of one area of the app, in a file of their own: the answer (an object, or an array where the app
     * reads one), or null when processId isn't theirs.
     */
    interface Area {
        JsonElement handle(String processId, StandInStore store, String userId, JsonObject msg) throws Fail;
    }

    private static final List<Area> AREAS = List.of(new StandInPasses(), new StandInProfile(), new StandInAlerts(), new StandInHr(), new StandInMisc(), new StandInAccess());

    private JsonObject requestOtp(StandInStore.Device d, String channel, String countryCode, String target, String hashKey) throws Fail {
        if (target.isEmpty()) {
            throw new Fail(10001, channel.equals("mobile") ? "Mobile number is missing." : "E-mail address is missing.");
        }
        StandInStore.Otp o = new StandInStore.Otp();
        o.requestId = UUID.randomUUID().toString();
        o.installationId = d.installationId;
        o.channel = channel;
        o.countryCode = countryCode;
        o.target = target;
        o.code = StandInCrypto.randomDigits(6);
        o.expires = System.currentTimeMillis() + StandInStore.OTP_TTL_MILLIS;
        store.rememberOtp(o);
        // Stands in for the SMS gateway and the mail server: the message is written to the log.
        if (channel.equals("mobile")) {
            BackendStandIn.log("SMS to +" + countryCode + " " + target + ": <#> " + o.code + " is your verification code. " + hashKey);
        } else {
            BackendStandIn.log("Mail to " + target + ": Your verification code is " + o.code + ". It is valid for 10 minutes.");
        }
        JsonObject r = new JsonObject();
        r.addProperty("requestId", o.requestId);
        return r;
    }

    /** Mobile: 913 expired/unknown, 920 wrong, 919 too many tries. E-mail: 902 expired/unknown, 912 wrong, 919. */
    private JsonObject verifyOtp(StandInStore.Device d, String channel, JsonObject msg) throws Fail {
        boolean mobile = channel.equals("mobile");
        StandInStore.Otp o = store.otps.get(str(msg, "requestId"));
        if (o == null || !o.channel.equals(channel) || !o.installationId.equals(d.installationId) || o.expires < System.currentTimeMillis()) {
            store.otps.remove(str(msg, "requestId"));
            throw new Fail(mobile ? 913 : 902, "The OTP has expired. Please request a new one.");
        }
        if (o.attempts >= MAX_OTP_ATTEMPTS) {
            throw new Fail(919, "You have reached the maximum number of attempts. Please request a new OTP.");
        }
        if (!o.code.equals(str(msg, "otp"))) {
            o.attempts++;
            throw new Fail(mobile ? 920 : 912, "Invalid OTP. Please enter the OTP you received.");
        }
        store.otps.remove(o.requestId);
        if (mobile) {
            d.verifiedCountryCode = o.countryCode;
            d.verifiedMobile = o.target;
        } else {
            d.verifiedEmail = o.target;
        }
        JsonObject user = mobile ? store.findUser(o.countryCode, o.target, null) : store.findUser(null, null, o.target);
        if (user != null) {
            store.markVerified(user, o.countryCode, mobile ? o.target : null, mobile ? null : o.target);
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", "Ok");
        return r;
    }

    /**
     * Links the device to the user owning the verified mobile (or e-mail); someone not in the seed becomes a new user.
     * A user linked to another device is moved only with overrideDevice (else 70105); that device is then cut off.
     */
    private JsonObject register(StandInStore.Device d, boolean mobile, JsonObject msg) throws Fail {
        if (mobile ? d.verifiedMobile == null : d.verifiedEmail == null) {
            throw new Fail(14012, mobile ? "Mobile number is not verified yet." : "E-mail address is not verified yet.");
        }
        JsonObject user = mobile ? store.findUser(d.verifiedCountryCode, d.verifiedMobile, null) : store.findUser(null, null, d.verifiedEmail);
        if (user == null) {
            String id = "u-" + StandInCrypto.randomHex(6);
            user = store.newAppUser(id, "U" + StandInCrypto.randomHex(3).toUpperCase(), "", "", "",
                    mobile ? d.verifiedCountryCode : "", mobile ? d.verifiedMobile : "", mobile ? "" : d.verifiedEmail);
            StandInStore.stamp(user, StandInStore.now());
            store.users.put(id, user);
            store.markVerified(user, d.verifiedCountryCode, mobile ? d.verifiedMobile : null, mobile ? null : d.verifiedEmail);
        }
        String userId = str(user, "id");
        // an account its user deleted (UPDATE_USER_V2) is active again once it registers anew
        user.addProperty("deleted", 0);
        for (StandInStore.Device other : store.devices.values()) {
            if (other != d && userId.equals(other.userId) && !other.revoked) {
                if (!(msg.has("overrideDevice") && msg.get("overrideDevice").getAsBoolean())) {
                    throw new Fail(70105, "User is linked with other devices also.");
                }
                other.revoked = true;
                other.userId = null;
                other.authId = null;
            }
        }
        d.userId = userId;
        d.authId = UUID.randomUUID().toString();
        JsonObject r = single("AppUser", user);
        r.addProperty("authId", d.authId);
        return r;
    }

    /** Stores the profile the user sent when it was based on the current version (else 21002); contacts stay the server's, but for deletions. */
    private JsonObject updateUser(String userId, JsonObject msg) throws Fail {
        JsonObject user = store.users.get(userId);
        if (!userId.equals(str(msg, "id"))) {
            throw new Fail(10001, "Only your own profile can be updated.");
        }
        JsonObject in = obj(msg, "header");
        if (!str(in, "versionNo").equals(str(user.getAsJsonObject("header"), "versionNo"))) {
            throw new Fail(21002, "Your profile was changed in the meantime. Please try again.");
        }
        JsonObject data = obj(msg, "data").deepCopy();
        JsonObject old = user.getAsJsonObject("data");
        data.add("mobileNos", old.get("mobileNos"));
        data.add("emailIds", old.get("emailIds"));
        user.add("data", data);
        // Contacts are added through OTPs only; a "Delete" change set on "email" or "mobile" removes those the user flagged deleted.
        for (JsonElement c : msg.has("changeSet") && msg.get("changeSet").isJsonArray() ? msg.getAsJsonArray("changeSet") : new JsonArray()) {
            String field = str(c.getAsJsonObject(), "field");
            String key = field.equals("email") ? "emailIds" : "mobileNos";
            String id = field.equals("email") ? "emailId" : "mobileNo";
            if (!(field.equals("email") || field.equals("mobile")) || !str(c.getAsJsonObject(), "action").equals("Delete")
                    || !(obj(msg, "data").get(key) instanceof JsonArray)) {
                continue;
            }
            for (JsonElement sent : obj(msg, "data").getAsJsonArray(key)) {
                for (JsonElement kept : data.getAsJsonArray(key)) {
                    if (str(sent.getAsJsonObject(), "deleted").equals("1") && str(sent.getAsJsonObject(), id).equalsIgnoreCase(str(kept.getAsJsonObject(), id))) {
                        kept.getAsJsonObject().addProperty("deleted", 1);
                    }
                }
            }
        }
        if (msg.has("deleted")) {
            // UPDATE_USER_V2 carries the user's own account deletion (AccountSettingsActivity)
            user.addProperty("deleted", msg.get("deleted").getAsInt());
        }
        if (msg.has("isPrivate")) {
            // profile visibility, switched in AccountSettingsActivity ("1" private, "0" public)
            user.addProperty("isPrivate", str(msg, "isPrivate"));
        }
        user.getAsJsonObject("header").addProperty("modificationNo", str(in, "modificationNo"));
        StandInStore.bumpVersion(user, userId);
        return single("AppUser", user);
    }

    /** A new event is stored as version 1 and owned by the sender; a change must be based on the current version (else 21002). */
    private JsonObject updateEvent(String processId, String userId, JsonObject ev) throws Fail {
        String id = str(ev, "id");
        if (id.isEmpty()) {
            throw new Fail(10001, "The event has no id.");
        }
        JsonObject old = store.events.get(id);
        JsonObject in = obj(ev, "header");
        if (old == null) {
            if (processId.equals("UPDATE_APPEVENT_STATUS")) {
                throw new Fail(10001, "Event not found.", id);
            }
            JsonObject rec = ev.deepCopy();
            rec.addProperty("deleted", 0);
            if (str(rec, "shortId").isEmpty()) {
                rec.addProperty("shortId", StandInCrypto.randomHex(4).toUpperCase());
            }
            JsonObject h = obj(rec, "header");
            rec.add("header", h);
            h.addProperty("versionNo", "1");
            if (str(h, "modificationNo").isEmpty()) {
                h.addProperty("modificationNo", "1");
            }
            if (str(h, "createdBy").isEmpty()) {
                h.addProperty("createdBy", userId);
            }
            StandInStore.stamp(rec, StandInStore.now());
            store.resolveParticipants(obj(rec, "data"));
            StandInPasses.settle(obj(rec, "data"));
            store.events.put(id, rec);
            store.eventOwners.put(id, userId);
            return single("AppEvent", rec);
        }
        if (!store.concerns(old, userId)) {
            throw new Fail(10001, "Event not found.", id);
        }
        if (!str(in, "versionNo").equals(str(old.getAsJsonObject("header"), "versionNo"))) {
            throw new Fail(21002, "The event was changed in the meantime.", id);
        }
        old.add("data", obj(ev, "data").deepCopy());
        store.resolveParticipants(old.getAsJsonObject("data"));
        StandInPasses.settle(old.getAsJsonObject("data"));
        old.getAsJsonObject("header").addProperty("modificationNo", str(in, "modificationNo"));
        StandInStore.bumpVersion(old, userId);
        return single("AppEvent", old);
    }

    /**
     * GET_LATEST_RECORDS {lastSyncDate, models:[name]} or _V2 {models:[{model, lastSyncDate, limit}]}: per model the
     * user's records changed after that date (AppUser and AppMessage always), under the model's response key. The
     * app asks for no Card model: the user's home cards (StandInStore.cards) come with AppEvent, and the LocationUser
     * records (the user's locations and permissions) also with OrgUser.
     */
    private JsonObject sync(String userId, JsonObject msg) {
        JsonObject out = new JsonObject();
        List<String> locs = store.locationIds(userId);
        JsonObject emp = store.employees.get(userId);
        for (JsonElement m : msg.has("models") ? msg.getAsJsonArray("models") : new JsonArray()) {
            String model = m.isJsonObject() ? str(m.getAsJsonObject(), "model") : m.getAsString();
            Instant since = StandInStore.instant(m.isJsonObject() ? str(m.getAsJsonObject(), "lastSyncDate") : str(msg, "lastSyncDate"));
            int limit = m.isJsonObject() && m.getAsJsonObject().has("limit") ? m.getAsJsonObject().get("limit").getAsInt() : 0;
            if (!MODELS.contains(model)) {
                continue;
            }
            JsonArray list = new JsonArray();
            switch (model) {
                case "AppUser":
                    out.add("AppUser", store.users.get(userId).deepCopy());
                    continue;
                case "AppMessage":
                    list = store.platform.getAsJsonArray("AppMessage").deepCopy();
                    break;
                case "OrgUser":
                    if (emp != null) {
                        addIfNewer(list, store.orgUser(emp), since);
                    }
                    // the user's locations with the user's permissions there go with the org user
                    out.add("LocationUser", newer(store.locationUsers(userId), since));
                    break;
                case "LocationUser":
                    list = newer(store.locationUsers(userId), since);
                    break;
                case "OrgTeamManager":
                    for (JsonObject member : store.employees.values()) {
                        if (userId.equals(str(member, "reportingManager"))) {
                            JsonObject ou = store.orgUser(member);
                            if (StandInStore.instant(StandInStore.modified(ou)).isAfter(since)) {
                                JsonObject appUser = new JsonObject();
                                for (String k : new String[]{"userId", "firstName", "lastName", "countryCode", "mobileNo", "emailId"}) {
                                    appUser.addProperty(k, str(member, k));
                                }
                                JsonObject entry = new JsonObject();
                                entry.add("appUser", appUser);
                                entry.add("data", ou.get("data"));
                                list.add(entry);
                            }
                        }
                    }
                    break;
                case "AppEvent":
                    for (JsonObject ev : store.events.values()) {
                        if (store.concerns(ev, userId)) {
                            addIfNewer(list, ev, since);
                        }
                    }
                    // the home cards follow the events, so they go with them
                    out.add("Card", newer(store.cards(userId), since));
                    break;
                default:
                    String kept = model.equals("OutPassType") ? "OutPass" : model;
                    for (JsonObject rec : store.records.getOrDefault(kept, List.of())) {
                        if (visible(model, rec, userId, locs)) {
                            addIfNewer(list, rec, since);
                        }
                    }
            }
            while (limit > 0 && list.size() > limit) {
                list.remove(list.size() - 1);
            }
            out.add(responseKey(model), list);
        }
        return out;
    }

    private static String responseKey(String model) {
        return model.equals("OutPassType") ? "OutPass" : model.equals("EmpAdditionalLocation") ? "EmpAdditionalLocationList" : model;
    }

    /** Org locations the user works at; other records by their data.locationId and data.userId, where they have one. */
    private static boolean visible(String model, JsonObject rec, String userId, List<String> locs) {
        if (model.equals("OrgLocation")) {
            return locs.contains(str(rec, "id"));
        }
        JsonObject data = rec.getAsJsonObject("data");
        String loc = str(data, "locationId");
        String owner = str(data, "userId");
        return (loc.isEmpty() || locs.contains(loc)) && (owner.isEmpty() || owner.equals(userId));
    }

    private static JsonArray newer(List<JsonObject> records, Instant since) {
        JsonArray list = new JsonArray();
        for (JsonObject rec : records) {
            addIfNewer(list, rec, since);
        }
        return list;
    }

    private static void addIfNewer(JsonArray list, JsonObject rec, Instant since) {
        if (StandInStore.instant(StandInStore.modified(rec)).isAfter(since)) {
            list.add(rec.deepCopy());
        }
    }

    private static JsonObject single(String key, JsonObject rec) {
        JsonObject r = new JsonObject();
        r.add(key, rec.deepCopy());
        return r;
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }
}
