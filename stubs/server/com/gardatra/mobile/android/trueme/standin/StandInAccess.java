// Stand-in for the backend's access-control processes (the real backend can't be had here): own code, the server's
// side of gate, remote, face and beacon access, access-point OTPs, face enrolment, access history and location tracking.
package com.gardatra.mobile.android.trueme.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.gardatra.mobile.android.trueme.standin.StandInStore.str;

/**
 * Access is granted only at an access point of a location the user works at, that the user is authorised for in the
 * seed (the employee's authorizedAp, or a current AccessPointMapping such as a booked locker), from within the access
 * point's geo range (else the location's) where the location fences by GPS (geoFencing 1), after a verified OTP where
 * the access point asks for one (verifyOtp 1) on a remote or face opening, and for face access against the faces the
 * user enrolled at that location. Each attempt at a location the user works at becomes an AccessDetail record (synced
 * to the user, listed by FETCH_USER_ACCESS_DETAILS; a success at an attendance access point is also the day's punch,
 * StandInHr.punch); answers carry a result picture (green granted, red refused).
 * Location tracking points are kept under records "UserLocTracking".
 */
final class StandInAccess implements StandInProcesses.Area {
    private static final int MAX_FACES = 3;
    /** Enrolled face pictures (base64, as the app sent them) per "userId|locationId". */
    private final Map<String, List<String>> faces = new HashMap<>();
    /** Access-point OTP request id to {userId, access point id, "verified" once the right code came}. */
    private final Map<String, String[]> apOtps = new HashMap<>();

    @Override
    public JsonElement handle(String processId, StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        switch (processId) {
            case "ACCESS_QR": {
                String[] qr = str(msg, "qr").split("\\|");
                JsonObject ap = qr.length < 2 ? null : accessPoint(store, qr[0], qr[1]);
                String src = str(msg, "src");
                return access(store, userId, msg, ap, src, !src.equals("scan_a"));
            }
            case "ACCESS_FACE": {
                JsonObject ap = accessPoint(store, str(msg, "serialNo"), str(msg, "accessNo"));
                if (ap != null) {
                    List<String> mine = faces.get(userId + "|" + str(ap.getAsJsonObject("data"), "locationId"));
                    if (mine == null || mine.isEmpty()) {
                        JsonObject r = new JsonObject();
                        r.addProperty("status", "2");
                        r.addProperty("error", "Your face is not registered at this location.");
                        return r;
                    }
                    if (!sameFace(mine, str(msg, "faceData"))) {
                        return refused(record(store, userId, ap, "face", "Failed", str(msg, "lat"), str(msg, "lng")), "Your face did not match.");
                    }
                }
                return access(store, userId, msg, ap, "face", true);
            }
            case "VERIFY_FACE": {
                List<String> mine = faces.get(userId + "|" + str(msg, "locationId"));
                JsonObject r = new JsonObject();
                if (mine == null || mine.isEmpty() || !sameFace(mine, str(msg, "message"))) {
                    r.addProperty("status", "0");
                    r.addProperty("error", "Face matching failed");
                    r.addProperty("errorFromFrs", mine == null || mine.isEmpty() ? "NOT_REGISTERED" : "NOT_MATCHED");
                    return r;
                }
                JsonObject rec = accessRecord(store, str(msg, "accessId"));
                if (rec == null || !userId.equals(str(rec.getAsJsonObject("data"), "uid"))) {
                    throw new StandInProcesses.Fail(10001, "Access record not found.");
                }
                r.addProperty("status", "1");
                r.addProperty("responseBase64", picture(true));
                r.add("accessDetail", rec.deepCopy());
                return r;
            }
            case "REGISTER_FACE":
            case "REMOVE_FACE": {
                if (!userId.equals(str(msg, "userId"))) {
                    throw new StandInProcesses.Fail(10001, "Face data can be changed only for yourself.");
                }
                String key = userId + "|" + str(msg, "locationId");
                JsonObject r = new JsonObject();
                if (processId.equals("REMOVE_FACE")) {
                    r.addProperty("status", faces.remove(key) != null ? 1 : 0);
                    return r;
                }
                JsonObject loc = store.location(str(msg, "locationId"));
                List<String> mine = faces.computeIfAbsent(key, k -> new ArrayList<>());
                String error = employment(store, userId, str(msg, "locationId")) == null ? "NOT_EMPLOYED_AT_LOCATION"
                        : loc.getAsJsonObject("data").get("appFaceReg").getAsInt() != 1 ? "FACE_REGISTRATION_DISABLED"
                        : decode(str(msg, "imageB64")) == null ? "NO_FACE_FOUND" : mine.size() >= MAX_FACES ? "MAX_FACE_DATA" : null;
                if (error == null) {
                    mine.add(str(msg, "imageB64"));
                }
                r.addProperty("status", error == null ? 1 : 0);
                r.addProperty("error", error == null ? "" : error);
                return r;
            }
            case "GET_BEACON_LOCATION_V3":
            case "GET_BEACON_LOCATION_V4":
                return beacons(store, userId, msg);
            case "GET_BEACON_ACCESS_V2": {
                JsonObject ap = byId(store, str(msg, "agcId"));
                if (ap == null) {
                    ap = accessPoint(store, str(msg, "serialNo"), str(msg, "accessNo"));
                }
                if (ap != null && !(str(ap.getAsJsonObject("data"), "beaconMajorId").equals(str(msg, "beaconMajorId"))
                        && str(ap.getAsJsonObject("data"), "beaconMinorId").equals(str(msg, "beaconMinorId")))) {
                    return refused(null, "This beacon does not belong to the access point.");
                }
                return access(store, userId, msg, ap, "beacon", false);
            }
            case "MOBILE_REQUEST_OTP_V3":
                return requestOtp(store, userId, msg);
            case "MOBILE_VERIFY_OTP_V2": {
                String id = str(msg, "requestId");
                StandInStore.Otp o = store.otps.get(id);
                String[] wanted = apOtps.get(id);
                if (o == null || wanted == null || !wanted[0].equals(userId) || o.expires < System.currentTimeMillis()) {
                    store.otps.remove(id);
                    throw new StandInProcesses.Fail(913, "The OTP has expired. Please request a new one.");
                }
                if (o.attempts >= 3) {
                    throw new StandInProcesses.Fail(919, "You have reached the maximum number of attempts. Please request a new OTP.");
                }
                if (!o.code.equals(str(msg, "otp"))) {
                    o.attempts++;
                    throw new StandInProcesses.Fail(920, "Invalid OTP. Please enter the OTP you received.");
                }
                store.otps.remove(id);
                wanted[2] = "verified";
                JsonObject r = new JsonObject();
                r.addProperty("status", "OK");
                return r;
            }
            case "FETCH_USER_ACCESS_DETAILS":
                return history(store, userId, msg);
            case "ADD_ACCESS_DETAILS_REMARK": {
                JsonObject rec = accessRecord(store, str(msg, "id"));
                if (rec == null) {
                    throw new StandInProcesses.Fail(10001, "Access record not found.");
                }
                if (!mayRead(store, userId, str(rec.getAsJsonObject("data"), "uid"), str(rec.getAsJsonObject("data"), "locationId"))) {
                    throw new StandInProcesses.Fail(10001, "Only the employee, their reporting manager or the location's administrator can add a remark.");
                }
                rec.getAsJsonObject("data").addProperty("remark", str(msg, "remark").trim());
                StandInStore.bumpVersion(rec, userId);
                return new JsonPrimitive("Ok");
            }
            case "UPDATE_USER_LOC_TRACKING": {
                if (!userId.equals(str(msg, "userId")) || employment(store, userId, str(msg, "locationId")) == null) {
                    throw new StandInProcesses.Fail(10001, "Location tracking is kept only for your own locations.");
                }
                JsonObject rec = new JsonObject();
                rec.addProperty("id", "lt-" + StandInCrypto.randomHex(6));
                rec.addProperty("deleted", 0);
                rec.add("data", msg.deepCopy());
                StandInStore.stamp(rec, StandInStore.now());
                store.records.computeIfAbsent("UserLocTracking", k -> new ArrayList<>()).add(rec);
                JsonObject r = new JsonObject();
                r.addProperty("status", "Ok");
                r.addProperty("id", str(rec, "id"));
                return r;
            }
            default:
                return null;
        }
    }

    /**
     * Decides one access attempt and records it. remote: opened from afar (remote, phone biometrics, face), where an
     * access point with verifyOtp needs the OTP verified for it (smsRequestId) and no OTP error.
     */
    private JsonObject access(StandInStore store, String userId, JsonObject msg, JsonObject ap, String src, boolean remote) throws StandInProcesses.Fail {
        if (!str(msg, "userId").isEmpty() && !userId.equals(str(msg, "userId"))) {
            throw new StandInProcesses.Fail(10001, "Access can be asked only for yourself.");
        }
        if (ap == null) {
            return refused(null, "This is not an access point of your organisation.");
        }
        JsonObject a = ap.getAsJsonObject("data");
        String name = str(a, "name");
        JsonObject mine = employment(store, userId, str(a, "locationId"));
        if (mine == null) {
            return refused(null, "You are not employed at the location of " + name + ".");
        }
        String mapping = mapping(store, userId, a);
        JsonObject loc = store.location(str(a, "locationId")).getAsJsonObject("data");
        double range = a.get("geoRange").getAsInt() > 0 ? a.get("geoRange").getAsDouble() : loc.get("geoRange").getAsDouble();
        double away = distance(str(a, "latitude"), str(a, "longitude"), str(msg, "lat"), str(msg, "lng"));
        String refusal = null;
        if (!mine.getAsJsonArray("authorizedAp").contains(new JsonPrimitive(str(ap, "id"))) && mapping == null) {
            refusal = "You are not authorised for " + name + ".";
        } else if (!src.equals("beacon") && loc.get("geoFencing").getAsInt() == 1 && !(away <= range)) {
            refusal = "You are not within range of " + name + (Double.isNaN(away) ? "." : " (" + Math.round(away) + " m away, " + Math.round(range) + " m allowed).");
        } else if (remote && a.has("verifyOtp") && a.get("verifyOtp").getAsInt() == 1) {
            String[] otp = apOtps.remove(str(msg, "smsRequestId"));
            boolean ok = otp != null && otp[0].equals(userId) && otp[1].equals(str(ap, "id")) && "verified".equals(otp[2]);
            if (!ok || (msg.has("errorCode") && msg.get("errorCode").getAsInt() != 0)) {
                refusal = name + " opens only after OTP verification.";
            }
        }
        JsonObject rec = record(store, userId, ap, src, refusal == null ? "Success" : "Failed", str(msg, "lat"), str(msg, "lng"));
        if (refusal != null) {
            return refused(rec, refusal);
        }
        StandInHr.punch(store, rec.getAsJsonObject("data"));
        JsonObject r = new JsonObject();
        r.addProperty("status", "1");
        r.addProperty("responseBase64", picture(true));
        r.add("accessDetail", rec.deepCopy());
        r.addProperty("entryType", str(rec.getAsJsonObject("data"), "agcType"));
        r.addProperty("apMappingId", mapping == null ? "" : mapping);
        return r;
    }

    private static JsonObject refused(JsonObject rec, String why) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "0");
        r.addProperty("errorBase64", picture(false));
        r.addProperty("error", why);
        if (rec != null) {
            r.add("accessDetail", rec.deepCopy());
        }
        return r;
    }

    /** A new AccessDetail record; IN/OUT access points alternate In and Out after the user's last success there. */
    private static JsonObject record(StandInStore store, String userId, JsonObject ap, String src, String status, String lat, String lng) {
        JsonObject a = ap.getAsJsonObject("data");
        JsonObject loc = store.location(str(a, "locationId")).getAsJsonObject("data");
        List<JsonObject> all = store.records.computeIfAbsent("AccessDetail", k -> new ArrayList<>());
        String agcType = str(a, "entryType").equalsIgnoreCase("OUT") ? "Out" : "In";
        if (str(a, "entryType").equalsIgnoreCase("IN/OUT")) {
            for (JsonObject old : all) {
                JsonObject d = old.getAsJsonObject("data");
                if (str(d, "uid").equals(userId) && str(d, "serialNo").equals(str(a, "serialNo")) && str(d, "status").equals("Success")) {
                    agcType = str(d, "agcType").equals("In") ? "Out" : "In";
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("uid", userId);
        d.addProperty("userId", userId);
        d.addProperty("ts", StandInStore.now());
        d.addProperty("orgName", str(store.org, "name"));
        d.addProperty("locationId", str(a, "locationId"));
        d.addProperty("locationName", str(loc, "name"));
        d.addProperty("serialNo", str(a, "serialNo"));
        d.addProperty("accessPt", str(a, "accessNo"));
        d.addProperty("accessPtName", str(a, "name"));
        d.addProperty("agcType", agcType);
        String type = str(a.getAsJsonObject("config"), "type");
        d.addProperty("accessLevelType", type.isEmpty() ? "" : Character.toUpperCase(type.charAt(0)) + type.substring(1));
        JsonArray level = new JsonArray();
        level.add(employment(store, userId, str(a, "locationId")).get("accessLevel"));
        d.add("accLvl", level);
        d.addProperty("src", Map.of("scan_a", "Android Scan", "remote", "Remote", "phone_bio", "Phone Bio", "face", "Face", "beacon", "Beacon").getOrDefault(src, src));
        d.addProperty("status", status);
        d.addProperty("remark", "");
        double away = distance(str(a, "latitude"), str(a, "longitude"), lat, lng);
        d.addProperty("deviation", Double.isNaN(away) ? "NA" : Math.round(away) + " m");
        d.addProperty("geoAddress", str(loc, "locAddress"));
        JsonObject rec = new JsonObject();
        rec.addProperty("id", "ad-" + UUID.randomUUID());
        rec.addProperty("deleted", 0);
        JsonObject h = new JsonObject();
        h.addProperty("versionNo", "1");
        h.addProperty("modificationNo", "1");
        h.addProperty("createdBy", userId);
        rec.add("header", h);
        StandInStore.stamp(rec, str(d, "ts"));
        rec.add("data", d);
        all.add(rec);
        return rec;
    }

    /**
     * The user's records (or a team member's, for the reporting manager; an employee's at a location, for its
     * administrator, as the dashboard's office list opens them) of one day (the date's own offset), newest first.
     */
    private static JsonArray history(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        String whose = str(msg, "userId").isEmpty() ? userId : str(msg, "userId");
        if (!mayRead(store, userId, whose, str(msg, "locationId"))) {
            throw new StandInProcesses.Fail(10001, "You can see only your own and your team's access details.");
        }
        String date = str(msg, "date");
        Instant from;
        try {
            String offset = date.replaceAll(".*([+-]\\d{2}):?(\\d{2})$", "$1$2");
            from = LocalDate.parse(date.substring(0, 10)).atStartOfDay().toInstant(offset.equals(date) ? ZoneOffset.UTC : ZoneOffset.of(offset));
        } catch (RuntimeException e) {
            throw new StandInProcesses.Fail(10001, "The date is not valid.");
        }
        int limit = msg.has("limit") ? msg.get("limit").getAsInt() : 20;
        JsonArray out = new JsonArray();
        List<JsonObject> all = store.records.getOrDefault("AccessDetail", List.of());
        for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
            JsonObject d = all.get(i).getAsJsonObject("data");
            Instant ts = StandInStore.instant(str(d, "ts"));
            if (str(d, "uid").equals(whose) && (str(msg, "locationId").isEmpty() || str(msg, "locationId").equals(str(d, "locationId")))
                    && !ts.isBefore(from) && ts.isBefore(from.plusSeconds(86400))) {
                out.add(all.get(i).deepCopy());
            }
        }
        return out;
    }

    /** Whether the user may read (and remark on) whose access records at the location: their own, their team's, or as its administrator. */
    private static boolean mayRead(StandInStore store, String userId, String whose, String locationId) {
        JsonObject mine = employment(store, userId, locationId);
        return whose.equals(userId) || userId.equals(str(store.employees.get(whose), "reportingManager"))
                || (mine != null && mine.get("accessLevel").getAsInt() >= 4);
    }

    /** Sends an OTP to the user's own mobile for opening an access point the user is authorised for. */
    private JsonObject requestOtp(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject ap = byId(store, str(msg, "accessPtId"));
        JsonObject mine = ap == null ? null : employment(store, userId, str(ap.getAsJsonObject("data"), "locationId"));
        if (mine == null || !mine.getAsJsonArray("authorizedAp").contains(new JsonPrimitive(str(ap, "id")))) {
            throw new StandInProcesses.Fail(10001, "You are not authorised for this access point.");
        }
        String cc = null;
        for (JsonElement m : store.users.get(userId).getAsJsonObject("data").getAsJsonArray("mobileNos")) {
            if (str(m.getAsJsonObject(), "mobileNo").equals(str(msg, "mobileNo"))) {
                cc = str(m.getAsJsonObject(), "countryCode");
            }
        }
        if (cc == null) {
            throw new StandInProcesses.Fail(10001, "This mobile number is not registered to you.");
        }
        StandInStore.Otp o = new StandInStore.Otp();
        o.requestId = UUID.randomUUID().toString();
        o.installationId = "";
        o.channel = "accessPoint";
        o.countryCode = cc;
        o.target = str(msg, "mobileNo");
        o.code = StandInCrypto.randomDigits(6);
        o.expires = System.currentTimeMillis() + StandInStore.OTP_TTL_MILLIS;
        store.rememberOtp(o);
        apOtps.put(o.requestId, new String[]{userId, str(ap, "id"), null});
        // Stands in for the SMS gateway.
        BackendStandIn.log("SMS to +" + cc + " " + o.target + ": " + o.code + " is your OTP to open " + str(ap.getAsJsonObject("data"), "name") + ".");
        JsonObject r = new JsonObject();
        r.addProperty("requestId", o.requestId);
        return r;
    }

    /** Beacon access points the user is authorised for, by beacon ids and/or location. */
    private static JsonArray beacons(StandInStore store, String userId, JsonObject msg) {
        JsonArray out = new JsonArray();
        for (JsonObject ap : store.records.getOrDefault("AccessPoint", List.of())) {
            JsonObject a = ap.getAsJsonObject("data");
            JsonObject mine = employment(store, userId, str(a, "locationId"));
            if (str(a, "beaconMajorId").isEmpty() || mine == null || !mine.getAsJsonArray("authorizedAp").contains(new JsonPrimitive(str(ap, "id")))) {
                continue;
            }
            boolean wanted = true;
            for (String k : new String[]{"beaconMajorId", "beaconMinorId", "locationId"}) {
                wanted &= str(msg, k).isEmpty() || str(msg, k).equals(str(a, k));
            }
            if (wanted) {
                JsonObject b = new JsonObject();
                for (String k : new String[]{"beaconMajorId", "beaconMinorId", "entryType", "latitude", "longitude", "locationId", "name", "serialNo"}) {
                    b.addProperty(k, str(a, k));
                }
                b.addProperty("accessNo", str(a, "accessNo"));
                b.addProperty("agcId", str(ap, "id"));
                b.addProperty("agcMode", a.get("agcMode").getAsInt());
                b.addProperty("geoRangeAP", a.get("geoRange").getAsInt());
                b.addProperty("macId", str(a, "macId"));
                b.addProperty("locationName", str(store.location(str(a, "locationId")).getAsJsonObject("data"), "name"));
                b.addProperty("orgName", str(store.org, "name"));
                out.add(b);
            }
        }
        return out;
    }

    private static JsonObject accessPoint(StandInStore store, String serialNo, String accessNo) {
        for (JsonObject ap : store.records.getOrDefault("AccessPoint", List.of())) {
            JsonObject a = ap.getAsJsonObject("data");
            if (ap.get("deleted").getAsInt() == 0 && str(a, "serialNo").equals(serialNo) && str(a, "accessNo").equals(accessNo.trim())) {
                return ap;
            }
        }
        return null;
    }

    private static JsonObject byId(StandInStore store, String id) {
        for (JsonObject ap : store.records.getOrDefault("AccessPoint", List.of())) {
            if (str(ap, "id").equals(id) && ap.get("deleted").getAsInt() == 0) {
                return ap;
            }
        }
        return null;
    }

    private static JsonObject accessRecord(StandInStore store, String id) {
        for (JsonObject rec : store.records.getOrDefault("AccessDetail", List.of())) {
            if (str(rec, "id").equals(id)) {
                return rec;
            }
        }
        return null;
    }

    /** The employee's entry for a location (authorizedAp, accessLevel...) when the user works there and it is open. */
    private static JsonObject employment(StandInStore store, String userId, String locationId) {
        JsonObject emp = store.employees.get(userId);
        JsonObject loc = store.location(locationId);
        if (emp == null || loc == null || loc.get("deleted").getAsInt() != 0) {
            return null;
        }
        for (JsonElement l : emp.getAsJsonArray("locations")) {
            if (str(l.getAsJsonObject(), "locationId").equals(locationId)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /** The id of the user's current mapping (e.g. a booked locker) to this access point, else null. */
    private static String mapping(StandInStore store, String userId, JsonObject a) {
        Instant now = Instant.now();
        for (JsonObject m : store.records.getOrDefault("AccessPointMapping", List.of())) {
            JsonObject d = m.getAsJsonObject("data");
            if (m.get("deleted").getAsInt() == 0 && str(d, "userId").equals(userId) && str(d, "serialNo").equals(str(a, "serialNo"))
                    && str(d, "accessNo").equals(str(a, "accessNo")) && str(d, "status").equals("1")
                    && !now.isBefore(StandInStore.instant(str(d, "fromDate"))) && now.isBefore(StandInStore.instant(str(d, "toDate")))) {
                return str(m, "id");
            }
        }
        return null;
    }

    /** Metres between two points given as decimal strings; NaN when one is missing. */
    private static double distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double p1 = Math.toRadians(Double.parseDouble(lat1)), p2 = Math.toRadians(Double.parseDouble(lat2));
            double dp = p2 - p1, dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** The same face: pictures that decode alike at 16x16 grey (mean difference under 16 of 255), else identical bytes. */
    private static boolean sameFace(List<String> enrolled, String face) {
        byte[] b = decode(face);
        int[] g = grey(b);
        for (String e : enrolled) {
            byte[] eb = decode(e);
            int[] eg = grey(eb);
            if (b != null && (g != null && eg != null ? diff(g, eg) < 16 * 256 : Arrays.equals(b, eb))) {
                return true;
            }
        }
        return false;
    }

    private static int diff(int[] a, int[] b) {
        int sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum;
    }

    private static byte[] decode(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", ""));
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int[] grey(byte[] image) {
        try {
            BufferedImage img = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
            if (img == null) {
                return null;
            }
            int[] g = new int[256];
            for (int i = 0; i < 256; i++) {
                Color c = new Color(img.getRGB(i % 16 * img.getWidth() / 16, i / 16 * img.getHeight() / 16));
                g[i] = (c.getRed() + c.getGreen() + c.getBlue()) / 3;
            }
            return g;
        } catch (IOException e) {
            return null;
        }
    }

    /** The result picture the app shows full screen: green for granted, red for refused (base64 PNG). */
    private static String picture(boolean granted) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, granted ? 0x2E7D32 : 0xC62828);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
