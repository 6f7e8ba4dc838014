// Stand-in for the backend's pass, visitor and meeting-room processes (the real backend can't be had here): own code,
// the server's side of what the pass and meeting screens ask, answered from the stand-in's store and the request.
package com.gardatra.mobile.android.trueme.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import static com.gardatra.mobile.android.trueme.standin.StandInStore.str;

/**
 * Visitor side: establishments open to visitors (GET_ORG_LOCATION), their cities (GET_ORGLOC_CITIES), offices
 * (GET_LOC_OFFICE), whether an office wants a host (GET_PASS_CONFIG) and whether the named host works there
 * (CHECK_HOST_STATUS). Host side: the out-pass approver and quota (GET_REPORTING_MANAGER_OUTPASS_V2), the visitor
 * check-out flag (UPDATE_VISITOR_CHECKOUT_FLAG), a visitor's resources (GET_VISITOR_RESOURCES), a meeting room's
 * details (FETCH_MEETING_ROOM_DETAIL) and its bookings (UPCOMING_EVENTS). settle() is the approval rule UPDATE_EVENT
 * applies to passes.
 */
final class StandInPasses implements StandInProcesses.Area {

    @Override
    public JsonElement handle(String processId, StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        switch (processId) {
            case "GET_ORG_LOCATION":
                return page(establishments(store, msg), msg);
            case "GET_ORGLOC_CITIES": {
                TreeSet<String> cities = new TreeSet<>();
                for (JsonObject l : openLocations(store, true)) {
                    cities.add(str(l.getAsJsonObject("data"), "locationCity"));
                }
                cities.remove("");
                JsonArray list = new JsonArray();
                cities.forEach(list::add);
                JsonObject r = new JsonObject();
                r.add("Cities", list);
                return r;
            }
            case "GET_LOC_OFFICE":
                return page(offices(store, str(msg, "locationId"), str(msg, "filterData")), msg);
            case "GET_PASS_CONFIG": {
                JsonObject office = subLoc(store, str(msg, "locationId"), str(msg, "subLocId"));
                if (office == null) {
                    throw new StandInProcesses.Fail(10001, "Office not found.");
                }
                JsonObject r = new JsonObject();
                r.addProperty("hostReq", num(store.location(str(msg, "locationId")).getAsJsonObject("data"), "hostReq") == 1);
                return r;
            }
            case "CHECK_HOST_STATUS":
                return hostStatus(store, msg);
            case "GET_REPORTING_MANAGER_OUTPASS_V2":
                return outPassManager(store, userId, msg);
            case "UPDATE_VISITOR_CHECKOUT_FLAG":
                return checkoutFlag(store, userId, msg);
            case "GET_VISITOR_RESOURCES": {
                String loc = str(msg, "locationId");
                if (!store.locationIds(userId).contains(loc)) {
                    throw new StandInProcesses.Fail(10001, "You are not an employee of this location.");
                }
                List<String> ids = new ArrayList<>();
                for (JsonElement e : msg.has("resourceIds") && msg.get("resourceIds").isJsonArray() ? msg.getAsJsonArray("resourceIds") : new JsonArray()) {
                    ids.add(e.getAsString());
                }
                JsonArray list = new JsonArray();
                for (JsonObject m : store.records.getOrDefault("AccessPointMapping", List.of())) {
                    if (ids.contains(str(m, "id")) && loc.equals(str(m.getAsJsonObject("data"), "locationId"))) {
                        list.add(m.deepCopy());
                    }
                }
                JsonObject r = new JsonObject();
                r.add("AccessPointMapping", list);
                return r;
            }
            case "FETCH_MEETING_ROOM_DETAIL": {
                JsonObject room = subLoc(store, str(msg, "locationId"), str(msg, "meetingRoomId"));
                if (room == null || num(room, "meetingRoom") != 1) {
                    throw new StandInProcesses.Fail(10001, "Meeting room not found.");
                }
                JsonObject data = room.deepCopy();
                data.addProperty("locationId", str(msg, "locationId"));
                JsonObject detail = new JsonObject();
                detail.addProperty("id", str(room, "id"));
                detail.add("data", data);
                JsonObject r = new JsonObject();
                r.add("response", detail);
                return r;
            }
            case "UPCOMING_EVENTS":
                return bookings(store, userId, msg);
            default:
                return null;
        }
    }

    /** A requested pass is its approvers' to settle: all of them accepted make it Created, one refusal Rejected (leaves are not passes). */
    static void settle(JsonObject data) {
        JsonElement approvers = data.get("approvers");
        if (!"Pass".equals(str(data, "eventType")) || num(data, "isLeave") == 1 || !"Requested".equals(str(data, "eventStatus"))
                || approvers == null || !approvers.isJsonArray() || approvers.getAsJsonArray().size() == 0) {
            return;
        }
        boolean all = true;
        for (JsonElement a : approvers.getAsJsonArray()) {
            String status = str(a.getAsJsonObject(), "status");
            if (status.equals("Rejected")) {
                data.addProperty("eventStatus", "Rejected");
                return;
            }
            all &= status.equals("Accepted");
        }
        if (all) {
            data.addProperty("eventStatus", "Created");
        }
    }

    /** Active locations, only those taking visitor registrations when visitorsOnly. */
    private static List<JsonObject> openLocations(StandInStore store, boolean visitorsOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : store.records.getOrDefault("OrgLocation", List.of())) {
            JsonObject d = l.getAsJsonObject("data");
            if (num(l, "deleted") == 0 && "1".equals(str(d, "status")) && (!visitorsOnly || num(d, "visitorReg") == 1)) {
                out.add(l);
            }
        }
        return out;
    }

    /** OrgLocationList entries: {id, data:{orgId, orgName, locAddress, locationCity, ...}} matching text and cities. */
    private static List<JsonElement> establishments(StandInStore store, JsonObject msg) {
        String text = str(msg, "filterData").toLowerCase(Locale.ROOT);
        List<String> cities = new ArrayList<>();
        if (msg.has("locationCity") && msg.get("locationCity").isJsonArray()) {
            msg.getAsJsonArray("locationCity").forEach(c -> cities.add(c.getAsString()));
        }
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject l : openLocations(store, num(msg, "visitorReg") == 1)) {
            JsonObject d = l.getAsJsonObject("data");
            String all = (str(d, "orgName") + " " + str(d, "name") + " " + str(d, "locAddress")).toLowerCase(Locale.ROOT);
            if (all.contains(text) && (cities.isEmpty() || cities.contains(str(d, "locationCity")))) {
                JsonObject data = new JsonObject();
                for (String k : new String[]{"orgId", "orgName", "locAddress", "locationCity", "locationState", "locationCountry", "locationPin"}) {
                    data.addProperty(k, str(d, k));
                }
                JsonObject e = new JsonObject();
                e.addProperty("id", str(l, "id"));
                e.add("data", data);
                out.add(e);
            }
        }
        return out;
    }

    /** LocationOfficeModel entries {id: subLocId, data:{locationId, name, address}}: the location's offices (not its meeting rooms). */
    private static List<JsonElement> offices(StandInStore store, String locationId, String filter) {
        List<JsonElement> out = new ArrayList<>();
        JsonObject loc = store.location(locationId);
        if (loc == null) {
            return out;
        }
        for (JsonElement s : subLocs(loc)) {
            JsonObject o = s.getAsJsonObject();
            String all = (str(o, "name") + " " + str(o, "address")).toLowerCase(Locale.ROOT);
            if (num(o, "meetingRoom") != 1 && all.contains(filter.toLowerCase(Locale.ROOT))) {
                JsonObject data = new JsonObject();
                data.addProperty("locationId", locationId);
                data.addProperty("name", str(o, "name"));
                data.addProperty("address", str(o, "address"));
                JsonObject e = new JsonObject();
                e.addProperty("id", str(o, "id"));
                e.add("data", data);
                out.add(e);
            }
        }
        return out;
    }

    /** The page'th (from 0) run of limit entries; everything when the request names no limit (a search). */
    private static JsonArray page(List<JsonElement> all, JsonObject msg) {
        int limit = msg.has("limit") ? num(msg, "limit") : all.size();
        int from = Math.max(num(msg, "page"), 0) * limit;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Status 1 when someone allowed to host passes at that location has the given mobile (with or without country code) or e-mail. */
    private static JsonObject hostStatus(StandInStore store, JsonObject msg) throws StandInProcesses.Fail {
        String loc = str(msg, "locationId");
        if (subLoc(store, loc, str(msg, "subLocId")) == null) {
            throw new StandInProcesses.Fail(10001, "Office not found.");
        }
        String mobile = str(msg, "mobileNo");
        String email = str(msg, "emailId");
        for (JsonObject emp : store.employees.values()) {
            boolean same = !mobile.isEmpty() ? mobile.equals(str(emp, "mobileNo")) || mobile.equals(str(emp, "countryCode") + str(emp, "mobileNo"))
                    : !email.isEmpty() && email.equalsIgnoreCase(str(emp, "emailId"));
            if (same) {
                for (JsonElement e : emp.getAsJsonArray("locations")) {
                    JsonObject l = e.getAsJsonObject();
                    if (loc.equals(str(l, "locationId")) && l.has("passPermission") && l.get("passPermission").getAsBoolean()) {
                        JsonObject r = new JsonObject();
                        r.addProperty("status", 1);
                        return r;
                    }
                }
            }
        }
        throw new StandInProcesses.Fail(10001, "No host with this mobile number or e-mail works at this office.");
    }

    /** The requester's reporting manager, the location's daily out-pass quota and how many out-passes the manager approved that day. */
    private static JsonObject outPassManager(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        if (!userId.equals(str(msg, "userId"))) {
            throw new StandInProcesses.Fail(10001, "Only your own reporting manager can be fetched.");
        }
        JsonObject manager = store.employees.get(str(store.employees.get(userId), "reportingManager"));
        JsonObject loc = store.location(str(msg, "locationId"));
        if (manager == null || loc == null) {
            throw new StandInProcesses.Fail(10001, "No reporting manager is attached to you at this location.");
        }
        String managerId = str(manager, "userId");
        String day = str(msg, "date").length() >= 10 ? str(msg, "date").substring(0, 10) : LocalDate.now(ZoneOffset.UTC).toString();
        int approved = 0;
        for (JsonObject ev : store.events.values()) {
            JsonObject d = ev.getAsJsonObject("data");
            if (num(d, "isOutPass") == 1 && str(d, "eventDate").startsWith(day) && d.has("approvers") && d.get("approvers").isJsonArray()) {
                for (JsonElement a : d.getAsJsonArray("approvers")) {
                    if (managerId.equals(str(a.getAsJsonObject(), "userId")) && "Accepted".equals(str(a.getAsJsonObject(), "status"))) {
                        approved++;
                    }
                }
            }
        }
        JsonObject rm = new JsonObject();
        for (String k : new String[]{"userId", "orgUserId", "countryCode", "mobileNo"}) {
            rm.addProperty(k, str(manager, k));
        }
        rm.addProperty("name", str(manager, "firstName") + " " + str(manager, "lastName"));
        JsonObject r = new JsonObject();
        r.add("reportingManager", rm);
        r.addProperty("dailyInOutApprovalLimit", num(loc.getAsJsonObject("data"), "dailyInOutApprovalLimit"));
        r.addProperty("inOutPassesApprovedToday", approved);
        return r;
    }

    /** The pass's host clears (or sets) the visitor check-out approval flag; the change must be based on the current version. */
    private static JsonObject checkoutFlag(StandInStore store, String userId, JsonObject ev) throws StandInProcesses.Fail {
        JsonObject old = store.events.get(str(ev, "id"));
        if (old == null || !store.concerns(old, userId)) {
            throw new StandInProcesses.Fail(10001, "Event not found.", str(ev, "id"));
        }
        JsonObject in = ev.has("header") ? ev.getAsJsonObject("header") : new JsonObject();
        if (!str(in, "versionNo").equals(str(old.getAsJsonObject("header"), "versionNo"))) {
            throw new StandInProcesses.Fail(21002, "The event was changed in the meantime.", str(ev, "id"));
        }
        JsonObject data = ev.has("data") ? ev.getAsJsonObject("data") : new JsonObject();
        old.getAsJsonObject("data").addProperty("visitorCheckOutApproval", num(data, "visitorCheckOutApproval"));
        old.getAsJsonObject("header").addProperty("modificationNo", str(in, "modificationNo"));
        StandInStore.bumpVersion(old, userId);
        JsonObject r = new JsonObject();
        r.add("AppEvent", old.deepCopy());
        return r;
    }

    /** Meetings booked in a room that overlap [startDate, endDate): who booked them, start and end. */
    private static JsonArray bookings(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        String loc = str(msg, "locationId");
        String room = str(msg, "subLocId");
        if (!store.locationIds(userId).contains(loc)) {
            throw new StandInProcesses.Fail(10001, "You are not an employee of this location.");
        }
        Instant from = StandInStore.instant(str(msg, "startDate"));
        Instant to = StandInStore.instant(str(msg, "endDate"));
        JsonArray out = new JsonArray();
        for (JsonObject ev : store.events.values()) {
            JsonObject d = ev.getAsJsonObject("data");
            String status = str(d, "eventStatus");
            boolean inRoom = d.has("eventLocation") && loc.equals(str(d.getAsJsonObject("eventLocation"), "locationId"))
                    && (d.has("eventSubLocation") && d.get("eventSubLocation").isJsonObject() && room.equals(str(d.getAsJsonObject("eventSubLocation"), "subLocId")));
            if (inRoom && num(ev, "deleted") == 0 && !status.equals("Cancelled") && !status.equals("Rejected")
                    && StandInStore.instant(str(d, "eventDate")).isBefore(to) && StandInStore.instant(str(d, "eventEndDate")).isAfter(from)) {
                JsonObject b = new JsonObject();
                b.addProperty("name", host(store, ev));
                b.addProperty("eventDate", str(d, "eventDate"));
                b.addProperty("eventEndDate", str(d, "eventEndDate"));
                out.add(b);
            }
        }
        return out;
    }

    /** The booking's host: its facilitator, else the user who created it. */
    private static String host(StandInStore store, JsonObject ev) {
        JsonObject d = ev.getAsJsonObject("data");
        for (JsonElement p : d.has("participants") && d.get("participants").isJsonArray() ? d.getAsJsonArray("participants") : new JsonArray()) {
            if ("Facilitator".equals(str(p.getAsJsonObject(), "role")) && !str(p.getAsJsonObject(), "name").isEmpty()) {
                return str(p.getAsJsonObject(), "name");
            }
        }
        JsonObject owner = store.users.get(store.eventOwners.get(str(ev, "id")));
        return owner == null ? "" : (str(owner.getAsJsonObject("data"), "firstName") + " " + str(owner.getAsJsonObject("data"), "lastName")).trim();
    }

    private static JsonArray subLocs(JsonObject loc) {
        JsonObject d = loc.getAsJsonObject("data");
        return d.has("subLocs") && d.get("subLocs").isJsonArray() ? d.getAsJsonArray("subLocs") : new JsonArray();
    }

    private static JsonObject subLoc(StandInStore store, String locationId, String subLocId) {
        JsonObject loc = store.location(locationId);
        if (loc != null) {
            for (JsonElement s : subLocs(loc)) {
                if (subLocId.equals(str(s.getAsJsonObject(), "id"))) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int num(JsonObject o, String key) {
        try {
            return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return o.get(key).getAsBoolean() ? 1 : 0;
        }
    }
}
