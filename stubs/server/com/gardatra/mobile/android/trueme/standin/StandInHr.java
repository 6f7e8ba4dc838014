// Stand-in for the backend's HR, team-attendance and resource-booking processes (the real backend can't be had here):
// own code, the server's side of what the leave, time-sheet, salary, directory, my-team, dashboard and locker screens
// ask, answered from the stand-in's store and the request.
package com.gardatra.mobile.android.trueme.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static com.gardatra.mobile.android.trueme.standin.StandInStore.str;

/**
 * Employees' day records ("Attendance", kept in the store) are made when first asked for, from the seed's
 * AttendancePunch records (check-in/out times given as a day offset from today, with any pending regularisation or
 * off request; a success at an attendance access point sets the day's punch), the member's shift, the location's
 * holidays and the user's leave requests; what the app then sends (remarks, supervisor check-ins, approvals, weekly
 * offs, pay days) changes them. Days are the JVM's local days, the same the app works in. Managers act on the
 * employees whose reportingManager they are.
 */
final class StandInHr implements StandInProcesses.Area {
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter LENIENT = new DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd'T'HH:mm:ss")
            .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
            .optionalStart().appendPattern("XXX").optionalEnd().optionalStart().appendPattern("XX").optionalEnd().toFormatter();

    @Override
    public JsonElement handle(String processId, StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        switch (processId) {
            case "FETCH_LEAVE_SUMMARY": {
                JsonObject emp = employee(store, str(msg, "userId").isEmpty() ? userId : str(msg, "userId"));
                need(userId.equals(str(emp, "userId")) || userId.equals(str(emp, "reportingManager")), "Only the employee and their reporting manager can see this leave summary.");
                return leaveSummary(store, emp, str(msg, "locationId"));
            }
            case "UPDATE_LEAVE_EVENT":
                return leaveRequest(store, userId, msg);
            case "FETCH_USER_TIME_SHEET":
                return timeSheet(store, userId, msg, false);
            case "ADD_USER_TIME_SHEET":
                return timeSheet(store, userId, msg, true);
            case "FETCH_EMP_SALARY_MASTER":
                return salary(store, userId, msg);
            case "GEN_SALARY_SLIP":
                return salarySlip(store, userId, msg);
            case "FETCH_ORGUSER":
                return directory(store, userId, msg);
            case "FETCH_TEAM_ATTENDANCE_V2":
                return teamAttendance(store, userId, msg);
            case "GET_TEAM_SHIFT_MASTER":
                return teamShifts(store, userId, msg);
            case "GET_USER_SHIFT_MASTER":
                return userShifts(store, userId, msg);
            case "UPDATE_SHIFT_MASTER":
                return updateShifts(store, userId, msg);
            case "FETCH_USER_LOC_TRACKING":
                return tracking(store, userId, msg);
            case "FETCH_USER_LOC_TRACKING_SUMMARY_V1":
                return trackingSummary(store, userId, msg);
            case "ADD_ATTENDANCE_REMARK":
            case "ADD_ATTENDANCE_PAY_DAYS":
            case "ADD_SUPERVISOR_IN_OUT":
            case "ATTENDANCE_APPROVE_REJECT":
            case "MARK_WEEKLY_OFF":
            case "UPDATE_ATTENDANCE_RECORD_APP":
            case "ATTENDANCE_MARK_ABSENT":
                return changeAttendance(processId, store, userId, msg);
            case "FETCH_EMP_ATTENDANCE_SUMMARY":
                return attendanceSummary(store, userId, msg);
            case "FETCH_DASHBOARD_DETAILS":
            case "FETCH_DEPARTMENT_EMP_ATTENDANCE":
                return dashboard(processId, store, userId, msg);
            case "GET_VERIFICATION_RECORDS":
                return verifications(store, userId, msg);
            case "CHECK_IN_VERIFICATION_DELAYED":
                return delayed(store, userId, msg);
            case "FETCH_AVAILABLE_LOCKER_V4":
                return lockers(store, userId, msg);
            case "FETCH_AVAILABLE_LOCKER_V3":
                return lockersOfTypes(store, userId, msg);
            case "CREATE_AP_MAPPING":
                return book(store, userId, msg);
            case "RELIEVE_AP_MAPPING":
                return release(store, userId, msg);
            default:
                return null;
        }
    }

    // ---- leave -------------------------------------------------------------------------------------------------------

    /** Per leave type this year's allotment (total), what is consumed (seed plus leave requested and not refused). */
    private static JsonObject leaveSummary(StandInStore store, JsonObject emp, String locId) throws StandInProcesses.Fail {
        JsonObject loc = workplace(store, emp, locId);
        LocalDate today = LocalDate.now(ZONE);
        JsonObject current = new JsonObject();
        JsonObject carried = new JsonObject();
        for (JsonElement e : emp.getAsJsonArray("leaveBalances")) {
            JsonObject b = e.getAsJsonObject();
            String name = str(b, "leaveName");
            JsonObject type = leaveType(loc, name);
            JsonObject t = new JsonObject();
            t.addProperty("total", b.get("accumulative").getAsDouble());
            t.addProperty("label", str(b, "leaveLable"));
            t.addProperty("consume", b.get("consumed").getAsDouble() + requestedDays(store, str(emp, "userId"), name));
            t.addProperty("isCompOff", type == null ? 0 : type.get("isCompOff").getAsInt());
            t.addProperty("leaveCycle", type == null ? 12 : type.get("leaveCycle").getAsInt());
            t.addProperty("leaveCycleMonth", type == null ? 1 : type.get("leaveCycleMonth").getAsInt());
            t.addProperty("lastAccumulatedMonthOn", today.getMonthValue() - 1);
            t.addProperty("lastAccumulatedYearOn", today.getYear());
            current.add(name, t);
            carried.addProperty(name, 0);
        }
        JsonObject data = new JsonObject();
        data.addProperty("leaveCycle", 12);
        data.addProperty("lastAccumulatedMonthOn", today.getMonthValue() - 1);
        data.addProperty("lastAccumulatedYearOn", today.getYear());
        data.add("currentYear", current);
        data.add("accumulative", carried);
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    private static JsonObject leaveType(JsonObject loc, String name) {
        JsonObject d = loc.getAsJsonObject("data");
        for (JsonElement t : d.has("leaveTypes") ? d.getAsJsonArray("leaveTypes") : new JsonArray()) {
            if (str(t.getAsJsonObject(), "name").equals(name)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> leaves(StandInStore store, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ev : store.events.values()) {
            JsonObject d = ev.getAsJsonObject("data");
            String status = str(d, "eventStatus");
            if (userId.equals(store.eventOwners.get(str(ev, "id"))) && d.has("isLeave") && d.get("isLeave").getAsInt() == 1
                    && !status.matches("(?i)Rejected|Declined|Cancelled|Canceled")) {
                out.add(ev);
            }
        }
        return out;
    }

    private static double requestedDays(StandInStore store, String userId, String leaveType) {
        double days = 0;
        for (JsonObject ev : leaves(store, userId)) {
            if (str(ev.getAsJsonObject("data"), "leaveType").equals(leaveType)) {
                days += number(str(ev.getAsJsonObject("data"), "noOfDays"));
            }
        }
        return days;
    }

    /** A leave request is kept as the user's event; a type the user has no balance of, or more days than left, is refused. */
    private static JsonObject leaveRequest(StandInStore store, String userId, JsonObject ev) throws StandInProcesses.Fail {
        JsonObject emp = employee(store, userId);
        JsonObject d = ev.getAsJsonObject("data");
        String id = str(ev, "id");
        if (id.isEmpty() || d == null) {
            throw new StandInProcesses.Fail(10001, "The leave request has no id or data.");
        }
        if (store.events.containsKey(id)) {
            throw new StandInProcesses.Fail(10001, "This leave request was already sent.");
        }
        JsonObject loc = workplace(store, emp, str(d.getAsJsonObject("eventLocation"), "locationId"));
        JsonObject summary = leaveSummary(store, emp, str(loc, "id")).getAsJsonObject("data").getAsJsonObject("currentYear");
        String type = str(d, "leaveType");
        double days = number(str(d, "noOfDays"));
        if (!summary.has(type)) {
            throw new StandInProcesses.Fail(10001, "You have no " + type + " leave at this location.");
        }
        if (days <= 0) {
            throw new StandInProcesses.Fail(10001, "The number of leave days is missing.");
        }
        JsonObject t = summary.getAsJsonObject(type);
        double left = t.get("total").getAsDouble() - t.get("consume").getAsDouble();
        if (loc.getAsJsonObject("data").get("allowAdvanceLeave").getAsInt() == 0 && days > left) {
            throw new StandInProcesses.Fail(10001, "Only " + fmt(left) + " day(s) of " + str(t, "label") + " are left.");
        }
        JsonObject rec = ev.deepCopy();
        rec.addProperty("deleted", 0);
        rec.addProperty("shortId", StandInCrypto.randomHex(4).toUpperCase());
        JsonObject h = rec.has("header") && rec.get("header").isJsonObject() ? rec.getAsJsonObject("header") : new JsonObject();
        h.addProperty("versionNo", "1");
        rec.add("header", h);
        StandInStore.stamp(rec, StandInStore.now());
        store.events.put(id, rec);
        store.eventOwners.put(id, userId);
        JsonObject r = new JsonObject();
        r.add("AppEvent", rec.deepCopy());
        return r;
    }

    // ---- time sheet --------------------------------------------------------------------------------------------------

    /** One entry per employee, location and day; the employee or their manager reads and writes it. */
    private static JsonElement timeSheet(StandInStore store, String callerId, JsonObject msg, boolean add) throws StandInProcesses.Fail {
        String userId = str(msg, "userId");
        JsonObject emp = employee(store, userId);
        if (!callerId.equals(userId) && !callerId.equals(str(emp, "reportingManager"))) {
            throw new StandInProcesses.Fail(10001, "Only the employee and their reporting manager can see this time sheet.");
        }
        JsonObject loc = workplace(store, emp, str(msg, "locationId"));
        LocalDate day = localDay(str(msg, "date"));
        List<JsonObject> sheets = store.records.computeIfAbsent("TimeSheet", k -> new ArrayList<>());
        JsonObject found = null;
        for (JsonObject s : sheets) {
            JsonObject d = s.getAsJsonObject("data");
            if (str(d, "userId").equals(userId) && str(d, "locationId").equals(str(loc, "id")) && str(d, "day").equals(String.valueOf(day))) {
                found = s;
            }
        }
        if (!add) {
            return found == null ? new JsonObject() : found.deepCopy();
        }
        for (String k : new String[]{"project", "task", "description"}) {
            if (str(msg, k).trim().isEmpty()) {
                throw new StandInProcesses.Fail(10001, "The time sheet's " + k + " is missing.");
            }
        }
        if (day.isAfter(LocalDate.now(ZONE))) {
            throw new StandInProcesses.Fail(10001, "A time sheet can't be filled for a future day.");
        }
        if (found == null) {
            found = new JsonObject();
            found.addProperty("id", str(msg, "id").isEmpty() ? UUID.randomUUID().toString() : str(msg, "id"));
            found.addProperty("deleted", 0);
            sheets.add(found);
        }
        JsonObject d = msg.deepCopy();
        d.remove("id");
        d.addProperty("locationId", str(loc, "id"));
        d.addProperty("day", String.valueOf(day));
        d.addProperty("modifiedBy", callerId);
        found.add("data", d);
        StandInStore.stamp(found, StandInStore.now());
        return status(1);
    }

    // ---- salary ------------------------------------------------------------------------------------------------------

    private static JsonArray salary(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject emp = own(store, callerId, msg);
        JsonArray list = new JsonArray();
        JsonObject s = emp.getAsJsonObject("salary");
        if (s != null && str(s, "locationId").equals(str(msg, "locationId"))) {
            JsonObject rec = new JsonObject();
            rec.addProperty("id", "sal-" + str(emp, "userId"));
            rec.addProperty("deleted", 0);
            JsonObject d = s.deepCopy();
            d.addProperty("userId", str(emp, "userId"));
            d.addProperty("orgUserId", str(emp, "orgUserId"));
            rec.add("data", d);
            list.add(rec);
        }
        return list;
    }

    /** A slip for a past month on or after the salary's effective month is mailed to the user's e-mail (written to the log). */
    private static JsonObject salarySlip(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject emp = own(store, callerId, msg);
        JsonObject s = emp.getAsJsonObject("salary");
        LocalDate month = localDay(str(msg, "month")).withDayOfMonth(1);
        if (s == null || !str(s, "locationId").equals(str(msg, "locationId"))) {
            throw new StandInProcesses.Fail(10001, "No salary is set up for you at this location.");
        }
        if (!month.isBefore(LocalDate.now(ZONE).withDayOfMonth(1))) {
            throw new StandInProcesses.Fail(10001, "The salary slip of a month is ready once the month is over.");
        }
        if (month.isBefore(localDay(str(s, "effectiveDate")).withDayOfMonth(1))) {
            throw new StandInProcesses.Fail(10001, "No salary was paid to you for " + month.getMonth() + " " + month.getYear() + ".");
        }
        String mail = "";
        for (JsonElement e : store.users.get(callerId).getAsJsonObject("data").getAsJsonArray("emailIds")) {
            if (e.getAsJsonObject().get("deleted").getAsInt() == 0) {
                mail = str(e.getAsJsonObject(), "emailId");
            }
        }
        if (mail.isEmpty()) {
            throw new StandInProcesses.Fail(10001, "No e-mail address is linked with your profile.");
        }
        BackendStandIn.log("Mail to " + mail + ": salary slip for " + month.getMonth() + " " + month.getYear());
        return status(1);
    }

    // ---- directory ---------------------------------------------------------------------------------------------------

    /** Colleagues at a location the caller works at whose name, mobile or e-mail contains the filter. */
    private static JsonArray directory(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject loc = workplace(store, employee(store, callerId), str(msg, "locationId"));
        if (loc.getAsJsonObject("data").get("hideAppEmpDirectory").getAsInt() == 1) {
            throw new StandInProcesses.Fail(10001, "The employee directory of this location is not available.");
        }
        String q = str(msg, "filterData").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject emp : store.employees.values()) {
            JsonObject at = placement(emp, str(loc, "id"));
            String hay = (str(emp, "firstName") + " " + str(emp, "lastName") + " " + str(emp, "mobileNo") + " " + str(emp, "emailId")).toLowerCase(Locale.ROOT);
            if (at == null || emp.get("status").getAsInt() != 1 || q.isEmpty() || !hay.contains(q)) {
                continue;
            }
            JsonObject e = new JsonObject();
            for (String k : new String[]{"firstName", "lastName", "countryCode", "mobileNo", "emailId", "empCode", "designation"}) {
                e.addProperty(k, str(emp, k));
            }
            e.addProperty("employeeType", str(at, "employeeType"));
            JsonObject dept = new JsonObject();
            dept.addProperty("name", office(loc, at));
            e.add("department", dept);
            list.add(e);
        }
        return list;
    }

    // ---- team attendance ---------------------------------------------------------------------------------------------

    /** The manager's own and their team's day records at the location changed after lastSynDate, oldest first, 50 at most. */
    private static JsonArray teamAttendance(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        String locId = str(msg, "locationId");
        workplace(store, employee(store, callerId), locId);
        Instant since = instant(str(msg, "lastSynDate"));
        LocalDate today = LocalDate.now(ZONE);
        LocalDate from = since == Instant.EPOCH ? today.minusDays(2) : since.atZone(ZONE).toLocalDate();
        if (from.isBefore(today.minusDays(31))) {
            from = today.minusDays(31);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject emp : team(store, callerId, locId)) {
            for (LocalDate d = from; !d.isAfter(today); d = d.plusDays(1)) {
                day(store, emp, locId, d);
            }
        }
        for (JsonObject rec : store.records.getOrDefault("Attendance", List.of())) {
            JsonObject d = rec.getAsJsonObject("data");
            if (str(d, "locationId").equals(locId) && onTeam(store, callerId, str(d, "userId")) && instant(str(rec, "modified")).isAfter(since)) {
                out.add(rec);
            }
        }
        out.sort(Comparator.comparing(r -> instant(str(r, "modified"))));
        JsonArray list = new JsonArray();
        for (int i = 0; i < out.size() && i < 50; i++) {
            list.add(out.get(i).deepCopy());
        }
        return list;
    }

    private static JsonObject teamShifts(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject me = employee(store, callerId);
        if (!str(me, "orgUserId").equals(str(msg, "orgUserId"))) {
            throw new StandInProcesses.Fail(10001, "Only a reporting manager's own team shifts can be read.");
        }
        String locId = str(msg, "locationId");
        LocalDate day = localDay(str(msg, "effectiveDate"));
        JsonArray list = new JsonArray();
        for (JsonObject emp : team(store, callerId, locId)) {
            JsonObject s = shift(store, emp, locId, day);
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", str(emp, "userId"));
            JsonArray shifts = new JsonArray();
            if (s != null) {
                shifts.add(s.deepCopy());
            }
            entry.add("shifts", shifts);
            list.add(entry);
        }
        JsonObject r = new JsonObject();
        r.add("ShiftMaster", list);
        return r;
    }

    /** The caller's own shifts at the location (user) and the location's shifts (location), deleted ones left out. */
    private static JsonObject userShifts(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        String locId = str(msg, "locationId");
        workplace(store, own(store, callerId, msg), locId);
        JsonArray user = new JsonArray();
        JsonArray location = new JsonArray();
        for (JsonObject s : store.records.getOrDefault("ShiftMaster", List.of())) {
            JsonObject sd = s.getAsJsonObject("data");
            if (s.get("deleted").getAsInt() == 0 && str(sd, "locationId").equals(locId) && (str(sd, "userId").isEmpty() || str(sd, "userId").equals(callerId))) {
                (str(sd, "userId").isEmpty() ? location : user).add(s.deepCopy());
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("locationId", locId);
        bean.add("user", user);
        bean.add("location", location);
        JsonObject r = new JsonObject();
        r.add("ShiftMaster", bean);
        return r;
    }

    /**
     * A reporting manager gives team members shifts of their location from a date on: each entry copies a location
     * shift (parentId) and is kept as that member's own shift (GET_TEAM_SHIFT_MASTER and the sync then hand it out).
     */
    private static JsonObject updateShifts(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        List<JsonObject> shifts = store.records.computeIfAbsent("ShiftMaster", k -> new ArrayList<>());
        JsonArray saved = new JsonArray();
        for (JsonElement e : msg.has("list") && msg.get("list").isJsonArray() ? msg.getAsJsonArray("list") : new JsonArray()) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            JsonObject sd = s.getAsJsonObject("data");
            String member = str(sd, "userId");
            need(!member.equals(callerId) && onTeam(store, callerId, member), "Only a reporting manager can change a team member's shift.");
            boolean parent = false;
            for (JsonObject p : shifts) {
                JsonObject pd = p.getAsJsonObject("data");
                parent |= str(p, "id").equals(str(sd, "parentId")) && str(pd, "userId").isEmpty() && str(pd, "locationId").equals(str(sd, "locationId"));
            }
            need(parent && placement(store.employees.get(member), str(sd, "locationId")) != null, "The shift is not one of the member's location.");
            need(!str(s, "id").isEmpty() && instant(str(sd, "effectiveDate")) != Instant.EPOCH, "The shift has no id or effective date.");
            s.addProperty("deleted", 0);
            s.remove("selected");
            StandInStore.stamp(s, StandInStore.now());
            saved.add(s);
        }
        need(saved.size() > 0, "No shift was sent.");
        saved.forEach(s -> shifts.add(s.getAsJsonObject()));
        JsonObject r = new JsonObject();
        r.add("ShiftMaster", saved.deepCopy());
        return r;
    }

    // ---- location tracking (points the app sent with UPDATE_USER_LOC_TRACKING) ----------------------------------------

    /** The user, their reporting manager or the location's admin may see the user's track there. */
    private static List<JsonObject> points(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        String member = str(msg, "userId");
        String locId = str(msg, "locationId");
        need(onTeam(store, callerId, member) || admin(store, callerId, locId), "Only the user's manager can see their location track.");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.records.getOrDefault("UserLocTracking", List.of())) {
            JsonObject d = p.getAsJsonObject("data");
            if (str(d, "userId").equals(member) && str(d, "locationId").equals(locId)) {
                out.add(d);
            }
        }
        return out;
    }

    /** A page of the points (pinned ones only with pinLocation 1), within selectedDate..selectedEndDate when given, newest first. */
    private static JsonArray tracking(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        boolean pinned = msg.has("pinLocation") && msg.get("pinLocation").getAsInt() == 1;
        Instant from = instant(str(msg, "selectedDate"));
        Instant to = msg.has("selectedEndDate") ? instant(str(msg, "selectedEndDate")) : Instant.MAX;
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject d : points(store, callerId, msg)) {
            Instant at = instant(str(d, "trackTime"));
            if ((!pinned || number(str(d, "pinLocation")) == 1) && !at.isBefore(from) && !at.isAfter(to)) {
                points.add(d);
            }
        }
        points.sort(Comparator.comparing((JsonObject d) -> instant(str(d, "trackTime"))).reversed());
        int limit = msg.has("limit") ? msg.get("limit").getAsInt() : 50;
        int page = msg.has("page") ? msg.get("page").getAsInt() : 0;
        JsonArray list = new JsonArray();
        for (int i = page * limit; i < points.size() && i < (page + 1) * limit; i++) {
            JsonObject d = points.get(i);
            JsonObject t = new JsonObject();
            t.addProperty("logDate", str(d, "trackTime"));
            t.addProperty("locationName", str(d, "locationName"));
            t.addProperty("geoAddress", str(d, "lat") + "," + str(d, "longi"));
            t.addProperty("distanceCovered", str(d, "distanceCovered"));
            t.addProperty("duration", (int) number(str(d, "duration")));
            t.addProperty("pinLocation", (int) number(str(d, "pinLocation")));
            JsonArray beacons = new JsonArray();
            for (JsonElement b : d.has("beacon") && d.get("beacon").isJsonArray() ? d.getAsJsonArray("beacon") : new JsonArray()) {
                JsonObject g = new JsonObject();
                g.addProperty("name", str(b.getAsJsonObject(), "name"));
                g.addProperty("distance", str(b.getAsJsonObject(), "distance"));
                beacons.add(g);
            }
            t.add("beacons", beacons);
            list.add(t);
        }
        return list;
    }

    /**
     * For the day of date and the two days before: the time checked in (totalDuration, in seconds; until now while
     * still in), the time the points cover (one tracking interval each) and its share of it, the metres moved and the
     * time tracked outside the location's geo range. A day without a check-in has no date.
     */
    private static JsonObject trackingSummary(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        List<JsonObject> points = points(store, callerId, msg);
        JsonObject emp = employee(store, str(msg, "userId"));
        String locId = str(msg, "locationId");
        JsonObject loc = workplace(store, emp, locId).getAsJsonObject("data");
        int interval = loc.get("locTrackingDuration").getAsInt() > 0 ? loc.get("locTrackingDuration").getAsInt() : 60;
        LocalDate today = LocalDate.now(ZONE);
        JsonObject days = new JsonObject();
        String[] keys = {"today", "yesterday", "dayBeforeYesterday"};
        for (int k = 0; k < keys.length; k++) {
            LocalDate d = localDay(str(msg, "date")).minusDays(k);
            JsonObject att = d.isAfter(today) ? new JsonObject() : day(store, emp, locId, d).getAsJsonObject("data");
            String in = str(att, "inTime");
            String out = str(att, "outTime");
            Instant end = !out.isEmpty() ? instant(out) : d.equals(today) ? Instant.now() : instant(in);
            long total = in.isEmpty() ? 0 : Math.max(0, end.getEpochSecond() - instant(in).getEpochSecond());
            long tracked = 0;
            long outside = 0;
            long metres = 0;
            for (JsonObject p : points) {
                if (localDay(str(p, "trackTime")).equals(d)) {
                    tracked += interval;
                    metres += (long) number(str(p, "distanceCovered"));
                    double a = Math.toRadians(number(str(p, "lat")));
                    double b = Math.toRadians(number(str(loc, "latitude")));
                    double x = Math.toRadians(number(str(p, "longi")) - number(str(loc, "longitude"))) * Math.cos((a + b) / 2);
                    outside += Math.hypot(x, a - b) * 6371000 > loc.get("geoRange").getAsDouble() ? interval : 0;
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("trackingPercent", total == 0 ? 0 : Math.min(100.0, tracked * 100.0 / total));
            t.addProperty("distanceTravelled", metres);
            t.addProperty("outsideTimeSpent", outside);
            t.addProperty("trackedDuration", tracked);
            t.addProperty("totalDuration", total);
            t.addProperty("label", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
            t.addProperty("date", in.isEmpty() ? "" : str(att, "date"));
            days.add(keys[k], t);
        }
        JsonObject r = new JsonObject();
        r.add("response", days);
        return r;
    }

    /**
     * Remarks (the member or their manager), pay days and supervisor check-in/out (the manager, where the location
     * allows them; on one's own record a check-in/out becomes a request for the manager), approvals and weekly/comp
     * offs (1/2 requested by the member, 3/4 approved and 5/6 refused by the manager; with a date instead of an id the
     * manager gives a future weekly off), a recount from the punches, and an admin's absent marking.
     */
    private static JsonElement changeAttendance(String processId, StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        if (processId.equals("MARK_WEEKLY_OFF") && !msg.has("id")) {
            JsonObject emp = employee(store, str(msg, "userId"));
            if (!callerId.equals(str(emp, "reportingManager"))) {
                throw new StandInProcesses.Fail(10001, "Only the reporting manager can give a weekly off.");
            }
            LocalDate d = localDay(str(msg, "date"));
            if (!d.isAfter(LocalDate.now(ZONE))) {
                throw new StandInProcesses.Fail(10001, "A weekly off can be given for a coming day only.");
            }
            JsonObject rec = day(store, emp, str(msg, "locationId"), d);
            set(rec, "offStatus", 3, "status", "Weekly Off", "dayType", 0);
            return status(1);
        }
        JsonObject rec = null;
        for (JsonObject r : store.records.getOrDefault("Attendance", List.of())) {
            if (str(r, "id").equals(str(msg, "id"))) {
                rec = r;
            }
        }
        if (rec == null || !str(rec.getAsJsonObject("data"), "locationId").equals(str(msg, "locationId"))) {
            throw new StandInProcesses.Fail(10001, "Attendance record not found.");
        }
        JsonObject d = rec.getAsJsonObject("data");
        String owner = str(d, "userId");
        boolean self = owner.equals(callerId);
        boolean manager = callerId.equals(str(employee(store, owner), "reportingManager"));
        JsonObject loc = store.location(str(d, "locationId")).getAsJsonObject("data");
        switch (processId) {
            case "ADD_ATTENDANCE_REMARK":
                need(self || manager, "Only the employee and their reporting manager can add a remark.");
                set(rec, "remark", str(msg, "remark").trim());
                return new JsonPrimitive("ok");
            case "ADD_ATTENDANCE_PAY_DAYS": {
                need(manager, "Only the reporting manager can add pay days.");
                need(loc.get("addOnPayDayUpdate").getAsInt() == 1, "Pay days can't be added at this location.");
                String days = str(msg, "addOnPayDays").trim();
                need(days.matches("\\d{1,2}(\\.[05])?") && number(days) <= 31, "Enter the pay days as a number from 0 to 31 in half days.");
                set(rec, "addOnPayDays", fmt(number(days)));
                return new JsonPrimitive("ok");
            }
            case "ADD_SUPERVISOR_IN_OUT": {
                boolean in = str(msg, "source").equalsIgnoreCase("checkIn");
                need(in || str(msg, "source").equalsIgnoreCase("checkOut"), "Unknown check-in source.");
                Instant at = instant(str(msg, "inOutTime"));
                need(at != Instant.EPOCH && !at.isAfter(Instant.now()), "The time can't be in the future.");
                need(in || !str(d, "inTime").isEmpty() || !str(d, "requestedInTime").isEmpty(), "Add the check-in first.");
                if (manager) {
                    need(loc.get("supervisorInOut").getAsInt() == 1, "Supervisor check-in is not allowed at this location.");
                    set(rec, in ? "inTime" : "outTime", iso(at), "status", "Present", "remark", str(msg, "remark"));
                    lateness(rec);
                    return new JsonPrimitive("ok");
                }
                need(self && loc.get("attendanceRegularization").getAsInt() == 1, "You can't change this attendance.");
                set(rec, in ? "requestedInTime" : "requestedOutTime", iso(at), "attendanceApproval", 1, "remark", str(msg, "remark"));
                return new JsonPrimitive("Request Submitted");
            }
            case "ATTENDANCE_APPROVE_REJECT": {
                need(manager, "Only the reporting manager can approve this attendance.");
                need(d.get("attendanceApproval").getAsInt() == 1, "There is no pending attendance request.");
                int to = msg.get("attendanceApproval").getAsInt();
                need(to == 2 || to == 3, "Unknown approval state.");
                set(rec, "attendanceApproval", to);
                if (to == 2) {
                    for (String k : new String[]{"In", "Out"}) {
                        if (!str(d, "requested" + k + "Time").isEmpty()) {
                            set(rec, k.toLowerCase(Locale.ROOT) + "Time", str(d, "requested" + k + "Time"), "status", "Present");
                        }
                    }
                    lateness(rec);
                }
                return status(1);
            }
            case "MARK_WEEKLY_OFF": {
                int to = msg.get("offStatus").getAsInt();
                int now = d.get("offStatus").getAsInt();
                if (to == 1 || to == 2) {
                    need(self && loc.get("weeklyComplimentry").getAsInt() == 1, "You can't request an off here.");
                    need(now == 0, "An off was already requested for this day.");
                    set(rec, "offStatus", to);
                } else {
                    need(manager, "Only the reporting manager can decide on an off request.");
                    need(to >= 3 && to <= 6 && now == (to % 2 == 1 ? 1 : 2), "There is no such off request pending.");
                    set(rec, "offStatus", to);
                    if (to <= 4) {
                        set(rec, "status", to == 3 ? "Weekly Off" : "Compensatory Off", "dayType", 0);
                    }
                }
                return status(1);
            }
            case "ATTENDANCE_MARK_ABSENT":
                need(admin(store, callerId, str(d, "locationId")), "Only an administrator of the location can mark an absence.");
                need(str(d, "status").equals("Present"), "Only a present employee can be marked absent.");
                set(rec, "status", "Absent", "penality", true, "statusReason", "Marked absent");
                return new JsonPrimitive("ok");
            default: // UPDATE_ATTENDANCE_RECORD_APP: counted again from the punches
                need(self || manager, "You can't update this attendance.");
                recount(store, rec);
                return status(1);
        }
    }

    /** Late arrival and early leave of a day record from the in and out times it holds and its shift. */
    private static void lateness(JsonObject rec) {
        JsonObject d = rec.getAsJsonObject("data");
        if (d.has("shift")) {
            String in = str(d, "inTime");
            String out = str(d, "outTime");
            set(rec, "lateArrival", !in.isEmpty() && instant(in).atZone(ZONE).toLocalTime().toSecondOfDay() > d.getAsJsonObject("shift").get("from").getAsInt() ? 1 : 0,
                    "earlyLeave", !out.isEmpty() && instant(out).atZone(ZONE).toLocalTime().toSecondOfDay() < d.getAsJsonObject("shift").get("to").getAsInt() ? 1 : 0);
        }
    }

    /** Counts a day record again from the punches (only the given fields, if any are given). */
    private static void recount(StandInStore store, JsonObject rec, String... only) {
        JsonObject d = rec.getAsJsonObject("data");
        JsonObject fresh = build(store, store.employees.get(str(d, "userId")), str(d, "locationId"), LocalDate.parse(str(d, "day")));
        for (String k : only.length > 0 ? only : new String[]{"inTime", "outTime", "status", "dayType", "lateArrival", "earlyLeave", "shift"}) {
            d.add(k, fresh.getAsJsonObject("data").get(k));
        }
        set(rec);
    }

    /**
     * A successful access (AccessDetail data) at an attendance access point is the user's punch of that day there: in
     * at the first In, out at each Out. A stored day record takes an Out's time (and early leave) and keeps the rest;
     * an In counts it again only when it has no check-in yet.
     */
    static void punch(StandInStore store, JsonObject access) {
        if (!str(access, "status").equals("Success") || !str(access, "accessLevelType").equals("Attendance")) {
            return;
        }
        String userId = str(access, "uid");
        String locId = str(access, "locationId");
        LocalTime at = instant(str(access, "ts")).atZone(ZONE).toLocalTime().withNano(0);
        List<JsonObject> punches = store.records.computeIfAbsent("AttendancePunch", k -> new ArrayList<>());
        JsonObject p = null;
        for (JsonObject r : punches) {
            JsonObject pd = r.getAsJsonObject("data");
            if (str(pd, "userId").equals(userId) && str(pd, "locationId").equals(locId) && pd.get("day").getAsInt() == 0) {
                p = pd;
            }
        }
        if (p == null) {
            p = new JsonObject();
            p.addProperty("userId", userId);
            p.addProperty("locationId", locId);
            p.addProperty("day", 0);
            p.addProperty("in", "");
            p.addProperty("out", "");
            JsonObject r = new JsonObject();
            r.addProperty("id", "pu-" + UUID.randomUUID());
            r.addProperty("deleted", 0);
            r.add("data", p);
            punches.add(r);
        }
        String key = str(access, "agcType").equals("Out") ? "out" : "in";
        if (key.equals("out") || str(p, "in").isEmpty()) {
            p.addProperty(key, at.toString());
        }
        for (JsonObject r : store.records.getOrDefault("Attendance", List.of())) {
            if (str(r, "id").equals("att-" + userId + "-" + locId + "-" + LocalDate.now(ZONE))) {
                if (key.equals("out")) {
                    recount(store, r, "outTime", "earlyLeave");
                } else if (str(r.getAsJsonObject("data"), "inTime").isEmpty()) {
                    recount(store, r);
                }
            }
        }
    }

    /** Days of the month up to today (the whole month when it is over), counted by what the records say. */
    private static JsonObject attendanceSummary(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject emp = employee(store, str(msg, "userId"));
        if (!callerId.equals(str(emp, "userId")) && !callerId.equals(str(emp, "reportingManager"))) {
            throw new StandInProcesses.Fail(10001, "Only the employee and their reporting manager can see this summary.");
        }
        String locId = str(workplace(store, emp, str(msg, "locationId")), "id");
        LocalDate first = LocalDate.of(msg.get("year").getAsInt(), msg.get("month").getAsInt(), 1);
        LocalDate last = first.plusMonths(1).minusDays(1);
        LocalDate today = LocalDate.now(ZONE);
        double[] n = new double[6];
        int total = 0;
        boolean pending = false;
        for (LocalDate d = first; !d.isAfter(last) && !d.isAfter(today); d = d.plusDays(1)) {
            JsonObject a = day(store, emp, locId, d).getAsJsonObject("data");
            total++;
            pending |= a.get("attendanceApproval").getAsInt() == 1;
            String s = str(a, "status");
            boolean half = a.get("dayType").getAsInt() == 4;
            n[s.equals("Present") ? (half ? 5 : 0) : s.equals("Absent") ? 1 : s.equals("Leave") ? 2 : s.equals("Holiday") ? 3 : 4] += 1;
        }
        JsonObject r = new JsonObject();
        r.addProperty("totalDays", total);
        r.addProperty("discrepancy", pending);
        String[] keys = {"present", "absent", "leave", "holiday", "weeklyOff", "halfDay"};
        for (int i = 0; i < keys.length; i++) {
            r.addProperty(keys[i], n[i]);
        }
        JsonObject out = new JsonObject();
        out.add("response", r);
        return out;
    }

    /** For a location's administrator: the day's counts for the location and each office, and one office's people. */
    private static JsonObject dashboard(String processId, StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        String locId = str(msg, "locationId");
        JsonObject loc = workplace(store, employee(store, callerId), locId);
        if (!admin(store, callerId, locId)) {
            throw new StandInProcesses.Fail(10001, "The attendance dashboard is for administrators of this location.");
        }
        LocalDate day = localDay(str(msg, "date"));
        JsonObject r = new JsonObject();
        if (processId.equals("FETCH_DASHBOARD_DETAILS")) {
            JsonArray list = new JsonArray();
            list.add(counts(store, loc, null, day));
            for (JsonElement s : loc.getAsJsonObject("data").getAsJsonArray("subLocs")) {
                if (s.getAsJsonObject().get("meetingRoom").getAsInt() == 0) {
                    list.add(counts(store, loc, s.getAsJsonObject(), day));
                }
            }
            r.add("dashboardDetails", list);
            return r;
        }
        String q = str(msg, "filterData").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject emp : staff(store, locId, str(msg, "departmentId"))) {
            JsonObject a = day(store, emp, locId, day);
            JsonObject d = a.getAsJsonObject("data");
            if (!q.isEmpty() && !(str(d, "name") + " " + str(d, "mobileNo") + " " + str(d, "emailId")).toLowerCase(Locale.ROOT).contains(q)) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("id", str(a, "id"));
            for (String k : new String[]{"name", "mobileNo", "remark", "inTime", "outTime", "status", "statusReason", "designation", "userId", "orgUserId", "locationId"}) {
                e.addProperty(k, str(d, k));
            }
            for (String k : new String[]{"dayType", "lateArrival", "earlyLeave", "offStatus", "penality"}) {
                e.add(k, d.get(k));
            }
            JsonObject s = d.getAsJsonObject("shift");
            e.addProperty("shiftId", str(s, "id"));
            e.addProperty("shiftName", str(s, "name"));
            e.addProperty("shiftFrom", s == null ? 0 : s.get("from").getAsInt());
            e.addProperty("shiftTo", s == null ? 0 : s.get("to").getAsInt());
            String office = office(loc, placement(emp, locId));
            e.addProperty("department", office);
            e.addProperty("subLocOffice", office);
            list.add(e);
        }
        r.add("departmentAttDetails", list);
        return r;
    }

    private static JsonObject counts(StandInStore store, JsonObject loc, JsonObject office, LocalDate day) {
        String locId = str(loc, "id");
        List<JsonObject> people = staff(store, locId, office == null ? "" : str(office, "id"));
        double present = 0, absent = 0, leave = 0;
        for (JsonObject emp : people) {
            String s = str(day(store, emp, locId, day).getAsJsonObject("data"), "status");
            if (s.equals("Present")) {
                present++;
            } else if (s.equals("Absent")) {
                absent++;
            } else if (s.equals("Leave")) {
                leave++;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", office == null ? locId : str(office, "id"));
        c.addProperty("name", office == null ? str(loc.getAsJsonObject("data"), "name") : str(office, "name"));
        c.addProperty("dataFor", office == null ? 1 : 2);
        c.addProperty("totalEmp", people.size());
        c.addProperty("Present", present);
        c.addProperty("Absent", absent);
        c.addProperty("Leave", leave);
        return c;
    }

    /**
     * The random check-in verifications of a member's day at a location (seed VerificationRecord: time of day and
     * day offset from today), the sent ones for source "sent"; for the member and their manager.
     */
    private static JsonObject verifications(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject emp = employee(store, str(msg, "userId"));
        if (!callerId.equals(str(emp, "userId")) && !callerId.equals(str(emp, "reportingManager"))) {
            throw new StandInProcesses.Fail(10001, "Only the employee and their reporting manager can see these verifications.");
        }
        String locId = str(workplace(store, emp, str(msg, "locationId")), "id");
        LocalDate day = localDay(str(msg, "date"));
        JsonArray list = new JsonArray();
        for (JsonObject v : store.records.getOrDefault("VerificationRecord", List.of())) {
            JsonObject vd = v.getAsJsonObject("data");
            LocalDate on = LocalDate.now(ZONE).plusDays(vd.get("day").getAsInt());
            Instant at = on.atTime(LocalTime.parse(str(vd, "at"))).atZone(ZONE).toInstant();
            if (!str(vd, "userId").equals(str(emp, "userId")) || !str(vd, "locationId").equals(locId) || !on.equals(day) || at.isAfter(Instant.now())
                    || (str(msg, "source").equals("sent") && vd.get("notificationSent").getAsInt() != 1)) {
                continue;
            }
            JsonObject d = new JsonObject();
            d.addProperty("timestamp", iso(at));
            d.addProperty("expirationTime", iso(at.plusSeconds(vd.get("validity").getAsInt())));
            for (String k : new String[]{"verificationStatus", "notificationSent", "validity"}) {
                d.add(k, vd.get(k));
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", str(v, "id"));
            r.add("data", d);
            list.add(r);
        }
        JsonObject out = status(1);
        out.add("response", list);
        return out;
    }

    /**
     * A random check-in answered after it expired (CHECK_IN_VERIFICATION_DELAYED): the caller's sent, unanswered
     * verification of that id at that location becomes Delayed (verificationStatus 3), as their manager then sees it.
     */
    private static JsonObject delayed(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        for (JsonObject v : store.records.getOrDefault("VerificationRecord", List.of())) {
            JsonObject vd = v.getAsJsonObject("data");
            if (str(v, "id").equals(str(msg, "notificationId")) && str(vd, "userId").equals(callerId) && str(vd, "locationId").equals(str(msg, "locationId"))
                    && vd.get("notificationSent").getAsInt() == 1 && vd.get("verificationStatus").getAsInt() == 0) {
                vd.addProperty("verificationStatus", 3);
                return status(1);
            }
        }
        throw new StandInProcesses.Fail(10001, "There is no unanswered check-in of yours with this id at this location.");
    }

    // ---- day records -------------------------------------------------------------------------------------------------

    /** The employee's stored record of the day at the location, made on first use. */
    private static JsonObject day(StandInStore store, JsonObject emp, String locId, LocalDate d) {
        String id = "att-" + str(emp, "userId") + "-" + locId + "-" + d;
        List<JsonObject> all = store.records.computeIfAbsent("Attendance", k -> new ArrayList<>());
        for (JsonObject r : all) {
            if (str(r, "id").equals(id)) {
                return r;
            }
        }
        JsonObject rec = build(store, emp, locId, d);
        all.add(rec);
        return rec;
    }

    private static JsonObject build(StandInStore store, JsonObject emp, String locId, LocalDate d) {
        String userId = str(emp, "userId");
        JsonObject loc = store.location(locId);
        JsonObject at = placement(emp, locId);
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("orgUserId", str(emp, "orgUserId"));
        data.addProperty("locationId", locId);
        data.addProperty("name", str(emp, "firstName") + " " + str(emp, "lastName"));
        for (String k : new String[]{"mobileNo", "emailId", "designation"}) {
            data.addProperty(k, str(emp, k));
        }
        data.addProperty("day", String.valueOf(d));
        data.addProperty("date", iso(d.atStartOfDay(ZONE).toInstant()));
        JsonArray subLocs = new JsonArray();
        for (JsonElement s : loc.getAsJsonObject("data").getAsJsonArray("subLocs")) {
            for (JsonElement mine : at.getAsJsonArray("subLocIds")) {
                if (str(s.getAsJsonObject(), "id").equals(mine.getAsString())) {
                    subLocs.add(s.deepCopy());
                }
            }
        }
        data.add("subLocs", subLocs);
        data.addProperty("locationTracking", at.has("locationTracking") ? at.get("locationTracking").getAsInt() : 0);
        JsonObject shift = shift(store, emp, locId, d);
        List<Integer> weekDays = new ArrayList<>();
        if (shift != null) {
            JsonObject s = shift.getAsJsonObject("data");
            JsonObject a = new JsonObject();
            a.addProperty("id", str(shift, "id"));
            a.addProperty("name", str(s, "name"));
            a.addProperty("from", s.get("from").getAsInt());
            a.addProperty("to", s.get("from").getAsInt() + s.get("duration").getAsInt());
            data.add("shift", a);
            s.getAsJsonArray("weekDays").forEach(w -> weekDays.add(w.getAsInt()));
        }
        // weekDays holds one on/off flag a day, Monday first, as the app's WorkTimingAdapter reads it.
        int day = d.getDayOfWeek().getValue();
        boolean working = weekDays.size() >= day && weekDays.get(day - 1) != 0;
        int dayType = holiday(store, locId, d) ? 1 : !working ? 0 : onLeave(store, userId, locId, d) ? 2 : 3;
        JsonObject punch = null;
        for (JsonObject p : store.records.getOrDefault("AttendancePunch", List.of())) {
            JsonObject pd = p.getAsJsonObject("data");
            if (str(pd, "userId").equals(userId) && str(pd, "locationId").equals(locId)
                    && LocalDate.now(ZONE).plusDays(pd.get("day").getAsInt()).equals(d)) {
                punch = pd;
            }
        }
        String in = punch == null ? "" : str(punch, "in");
        String out = punch == null ? "" : str(punch, "out");
        data.addProperty("inTime", in.isEmpty() ? "" : iso(d.atTime(LocalTime.parse(in)).atZone(ZONE).toInstant()));
        data.addProperty("outTime", out.isEmpty() ? "" : iso(d.atTime(LocalTime.parse(out)).atZone(ZONE).toInstant()));
        data.addProperty("status", !in.isEmpty() ? "Present" : dayType == 1 ? "Holiday" : dayType == 0 ? "Weekly Off" : dayType == 2 ? "Leave" : "Absent");
        data.addProperty("dayType", dayType);
        int from = data.has("shift") ? data.getAsJsonObject("shift").get("from").getAsInt() : 0;
        int to = data.has("shift") ? data.getAsJsonObject("shift").get("to").getAsInt() : 0;
        data.addProperty("lateArrival", !in.isEmpty() && data.has("shift") && LocalTime.parse(in).toSecondOfDay() > from ? 1 : 0);
        data.addProperty("earlyLeave", !out.isEmpty() && data.has("shift") && LocalTime.parse(out).toSecondOfDay() < to ? 1 : 0);
        data.addProperty("remark", punch == null ? "" : str(punch, "remark"));
        data.addProperty("requestedInTime", punch == null || str(punch, "requestedIn").isEmpty() ? ""
                : iso(d.atTime(LocalTime.parse(str(punch, "requestedIn"))).atZone(ZONE).toInstant()));
        data.addProperty("attendanceApproval", punch != null && punch.has("attendanceApproval") ? punch.get("attendanceApproval").getAsInt() : 0);
        data.addProperty("offStatus", punch != null && punch.has("offStatus") ? punch.get("offStatus").getAsInt() : 0);
        data.addProperty("addOnPayDays", "");
        data.addProperty("statusReason", "");
        data.addProperty("penality", false);
        JsonObject rec = new JsonObject();
        rec.addProperty("id", "att-" + userId + "-" + locId + "-" + d);
        rec.addProperty("deleted", 0);
        rec.addProperty("modified", StandInStore.now());
        rec.add("data", data);
        return rec;
    }

    /** The user's own shift in force that day, else the location's shift of one of the user's offices, else its first. */
    private static JsonObject shift(StandInStore store, JsonObject emp, String locId, LocalDate d) {
        JsonObject best = null;
        List<JsonObject> shifts = store.records.getOrDefault("ShiftMaster", List.of());
        for (JsonObject s : shifts) {
            JsonObject sd = s.getAsJsonObject("data");
            if (s.get("deleted").getAsInt() == 0 && str(sd, "userId").equals(str(emp, "userId")) && str(sd, "locationId").equals(locId)
                    && !localDay(str(sd, "effectiveDate")).isAfter(d)
                    && (best == null || localDay(str(sd, "effectiveDate")).isAfter(localDay(str(best.getAsJsonObject("data"), "effectiveDate"))))) {
                best = s;
            }
        }
        if (best != null) {
            return best;
        }
        JsonObject at = placement(emp, locId);
        JsonObject first = null;
        for (JsonElement ref : store.location(locId).getAsJsonObject("data").getAsJsonArray("shiftDetails")) {
            for (JsonObject s : shifts) {
                if (str(s, "id").equals(str(ref.getAsJsonObject(), "id"))) {
                    String sub = str(s.getAsJsonObject("data"), "subLocId");
                    if (!sub.isEmpty() && at.getAsJsonArray("subLocIds").contains(new JsonPrimitive(sub))) {
                        return s;
                    }
                    first = first == null ? s : first;
                }
            }
        }
        return first;
    }

    private static boolean holiday(StandInStore store, String locId, LocalDate d) {
        for (JsonObject h : store.records.getOrDefault("HolidayList", List.of())) {
            JsonObject hd = h.getAsJsonObject("data");
            if (str(hd, "locationId").equals(locId) && hd.get("status").getAsInt() == 1 && localDay(str(hd, "date")).equals(d)) {
                return true;
            }
        }
        return false;
    }

    private static boolean onLeave(StandInStore store, String userId, String locId, LocalDate d) {
        for (JsonObject ev : leaves(store, userId)) {
            JsonObject ed = ev.getAsJsonObject("data");
            if (str(ed.getAsJsonObject("eventLocation"), "locationId").equals(locId)
                    && !localDay(str(ed, "eventDate")).isAfter(d) && !localDay(str(ed, "eventEndDate")).isBefore(d)) {
                return true;
            }
        }
        return false;
    }

    /** Sets fields of a day record's data (name/value pairs) and marks it changed now. */
    private static void set(JsonObject rec, Object... kv) {
        JsonObject d = rec.getAsJsonObject("data");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                d.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                d.addProperty((String) kv[i], (Boolean) v);
            } else {
                d.addProperty((String) kv[i], String.valueOf(v));
            }
        }
        rec.addProperty("modified", StandInStore.now());
    }

    // ---- resources ---------------------------------------------------------------------------------------------------

    /** The zone's resources at the location, each with bookingStatus 1 (and who has it) when a booking overlaps the window. */
    private static JsonObject lockers(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        String locId = str(msg, "locationId");
        workplace(store, employee(store, callerId), locId);
        JsonObject master = null;
        for (JsonObject m : store.records.getOrDefault("ResourceMaster", List.of())) {
            JsonObject md = m.getAsJsonObject("data");
            if (str(md, "locationId").equals(locId) && md.get("resourceId").getAsInt() == msg.get("resourceId").getAsInt()
                    && str(md, "accessZoneId").equals(str(msg, "resourceZoneId")) && md.get("status").getAsInt() == 1) {
                master = md;
            }
        }
        if (master == null) {
            throw new StandInProcesses.Fail(10001, "This resource can't be booked at this location.");
        }
        Instant from = instant(str(msg, "from"));
        Instant to = instant(str(msg, "to"));
        window(from, to, master);
        JsonArray list = new JsonArray();
        for (JsonObject ap : store.records.getOrDefault("AccessPoint", List.of())) {
            JsonObject a = ap.getAsJsonObject("data");
            if (ap.get("deleted").getAsInt() != 0 || !str(a, "locationId").equals(locId) || !str(a, "accessZoneId").equals(str(master, "accessZoneId"))) {
                continue;
            }
            JsonObject out = ap.deepCopy();
            JsonObject booking = booking(store, a, from, to);
            out.getAsJsonObject("data").addProperty("bookingStatus", booking == null ? 0 : 1);
            if (booking != null) {
                JsonObject by = store.employees.get(str(booking.getAsJsonObject("data"), "userId"));
                out.getAsJsonObject("data").addProperty("bookedBy", by == null ? "" : str(by, "firstName") + " " + str(by, "lastName"));
            }
            out.getAsJsonObject("data").addProperty("resourceInfo", str(a, "accessZoneName"));
            list.add(out);
        }
        JsonObject r = new JsonObject();
        r.add("AccessPoint", list);
        return r;
    }

    /** The resources of each type asked for (resourcetypes: resourceId and resourceZoneId), together; none when no type is named. */
    private static JsonObject lockersOfTypes(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        JsonArray list = new JsonArray();
        JsonArray types = msg.has("resourcetypes") ? msg.getAsJsonArray("resourcetypes") : new JsonArray();
        for (JsonElement t : types) {
            JsonObject one = msg.deepCopy();
            one.add("resourceId", t.getAsJsonObject().get("resourceId"));
            one.add("resourceZoneId", t.getAsJsonObject().get("resourceZoneId"));
            list.addAll(lockers(store, callerId, one).getAsJsonArray("AccessPoint"));
        }
        JsonObject r = new JsonObject();
        r.add("AccessPoint", list);
        return r;
    }

    private static void window(Instant from, Instant to, JsonObject master) throws StandInProcesses.Fail {
        if (from == Instant.EPOCH || !to.isAfter(from)) {
            throw new StandInProcesses.Fail(10001, "The booking must end after it starts.");
        }
        if (to.isBefore(Instant.now())) {
            throw new StandInProcesses.Fail(10001, "The booking window is over.");
        }
        int ahead = master.get("advanceBooking").getAsBoolean() ? master.get("advanceDayBook").getAsInt() : 0;
        if (from.atZone(ZONE).toLocalDate().isAfter(LocalDate.now(ZONE).plusDays(ahead))) {
            throw new StandInProcesses.Fail(10001, "This resource can be booked at most " + ahead + " day(s) ahead.");
        }
    }

    /** A booking of the resource (same serial and number) not released (status 0 awaiting approval to 3 in use) overlapping [from, to), or null. */
    private static JsonObject booking(StandInStore store, JsonObject ap, Instant from, Instant to) {
        for (JsonObject m : store.records.getOrDefault("AccessPointMapping", List.of())) {
            JsonObject md = m.getAsJsonObject("data");
            if (m.get("deleted").getAsInt() == 0 && md.get("status").getAsInt() <= 3 && str(md, "serialNo").equals(str(ap, "serialNo"))
                    && md.get("accessNo").getAsInt() == ap.get("accessNo").getAsInt()
                    && instant(str(md, "fromDate")).isBefore(to) && instant(str(md, "toDate")).isAfter(from)) {
                return m;
            }
        }
        return null;
    }

    /** Books a free resource for the caller: a mapping the next sync brings to the app (pending when approval is needed). */
    private static JsonObject book(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject emp = own(store, callerId, msg);
        JsonObject ap = null;
        for (JsonObject a : store.records.getOrDefault("AccessPoint", List.of())) {
            if (str(a, "id").equals(str(msg, "accessPtId"))) {
                ap = a;
            }
        }
        if (ap == null || !str(ap.getAsJsonObject("data"), "locationId").equals(str(msg, "locationId"))) {
            throw new StandInProcesses.Fail(10001, "Resource not found.");
        }
        JsonObject a = ap.getAsJsonObject("data");
        JsonObject master = null;
        for (JsonObject m : store.records.getOrDefault("ResourceMaster", List.of())) {
            if (str(m.getAsJsonObject("data"), "accessZoneId").equals(str(a, "accessZoneId"))) {
                master = m.getAsJsonObject("data");
            }
        }
        if (master == null) {
            throw new StandInProcesses.Fail(10001, "This resource can't be booked.");
        }
        Instant from = instant(str(msg, "from"));
        Instant to = instant(str(msg, "to"));
        window(from, to, master);
        if (booking(store, a, from, to) != null) {
            throw new StandInProcesses.Fail(10001, str(a, "name") + " is already booked for this time. Please choose another one.");
        }
        JsonObject d = new JsonObject();
        d.addProperty("userId", str(emp, "userId"));
        d.addProperty("orgUserId", str(emp, "orgUserId"));
        d.addProperty("accessPtId", str(ap, "id"));
        d.addProperty("name", str(a, "name"));
        d.addProperty("type", str(a.getAsJsonObject("config"), "type"));
        d.addProperty("locationId", str(a, "locationId"));
        d.addProperty("eventId", "");
        d.addProperty("serialNo", str(a, "serialNo"));
        d.addProperty("accessZoneId", str(a, "accessZoneId"));
        d.addProperty("accessZoneName", str(a, "accessZoneName"));
        d.addProperty("fromDate", iso(from));
        d.addProperty("toDate", iso(to));
        d.addProperty("resourceId", master.get("resourceId").getAsInt());
        d.addProperty("resourceNote", str(msg, "resourceNote"));
        d.addProperty("accessNo", a.get("accessNo").getAsInt());
        d.addProperty("status", master.get("approvalRequired").getAsInt() == 1 ? 0 : 1);
        JsonObject m = new JsonObject();
        m.addProperty("id", "apm-" + UUID.randomUUID());
        m.addProperty("deleted", 0);
        m.add("data", d);
        StandInStore.stamp(m, StandInStore.now());
        store.records.computeIfAbsent("AccessPointMapping", k -> new ArrayList<>()).add(m);
        return ap.deepCopy();
    }

    /** Ends the caller's own booking now (status 4, released); the next sync brings it back so. */
    private static JsonObject release(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        for (JsonObject m : store.records.getOrDefault("AccessPointMapping", List.of())) {
            JsonObject md = m.getAsJsonObject("data");
            if (str(m, "id").equals(str(msg, "apMappingId")) && str(md, "userId").equals(callerId)) {
                if (m.get("deleted").getAsInt() != 0 || md.get("status").getAsInt() > 3) {
                    throw new StandInProcesses.Fail(10001, "This resource is already released.");
                }
                md.addProperty("status", 4);
                if (instant(str(md, "toDate")).isAfter(Instant.now())) {
                    md.addProperty("toDate", StandInStore.now());
                }
                StandInStore.stamp(m, StandInStore.now());
                return status(1);
            }
        }
        throw new StandInProcesses.Fail(10001, "Resource booking not found.");
    }

    // ---- common ------------------------------------------------------------------------------------------------------

    private static JsonObject employee(StandInStore store, String userId) throws StandInProcesses.Fail {
        JsonObject emp = store.employees.get(userId);
        if (emp == null) {
            throw new StandInProcesses.Fail(10001, "You are not an employee of an organisation.");
        }
        return emp;
    }

    /** The caller's employee record when the request names the caller (userId, orgUserId); others are refused. */
    private static JsonObject own(StandInStore store, String callerId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject emp = employee(store, callerId);
        if (!str(msg, "userId").equals(callerId) || (msg.has("orgUserId") && !str(msg, "orgUserId").equals(str(emp, "orgUserId")))) {
            throw new StandInProcesses.Fail(10001, "You can only ask for your own records.");
        }
        return emp;
    }

    /** The location when the employee works there; else refused. */
    private static JsonObject workplace(StandInStore store, JsonObject emp, String locId) throws StandInProcesses.Fail {
        JsonObject loc = store.location(locId);
        if (loc == null || placement(emp, locId) == null) {
            throw new StandInProcesses.Fail(10001, "You are not an employee of this location.");
        }
        return loc;
    }

    private static JsonObject placement(JsonObject emp, String locId) {
        for (JsonElement l : emp.getAsJsonArray("locations")) {
            if (str(l.getAsJsonObject(), "locationId").equals(locId)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /** The employee's office (first sub-location) name at the location. */
    private static String office(JsonObject loc, JsonObject at) {
        for (JsonElement s : loc.getAsJsonObject("data").getAsJsonArray("subLocs")) {
            if (at != null && at.getAsJsonArray("subLocIds").contains(s.getAsJsonObject().get("id"))) {
                return str(s.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** Active employees at the location, of one office when officeId is given. */
    private static List<JsonObject> staff(StandInStore store, String locId, String officeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject emp : store.employees.values()) {
            JsonObject at = placement(emp, locId);
            if (at != null && emp.get("status").getAsInt() == 1 && (officeId.isEmpty() || at.getAsJsonArray("subLocIds").contains(new JsonPrimitive(officeId)))) {
                out.add(emp);
            }
        }
        return out;
    }

    /** The manager and those who report to them, at the location. */
    private static List<JsonObject> team(StandInStore store, String managerId, String locId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject emp : staff(store, locId, "")) {
            if (str(emp, "userId").equals(managerId) || str(emp, "reportingManager").equals(managerId)) {
                out.add(emp);
            }
        }
        return out;
    }

    private static boolean onTeam(StandInStore store, String managerId, String userId) {
        JsonObject emp = store.employees.get(userId);
        return emp != null && (userId.equals(managerId) || str(emp, "reportingManager").equals(managerId));
    }

    /** Administrators of a location have its highest access level (4). */
    private static boolean admin(StandInStore store, String userId, String locId) {
        JsonObject at = placement(store.employees.get(userId), locId);
        return at != null && at.get("accessLevel").getAsInt() >= 4;
    }

    private static void need(boolean ok, String message) throws StandInProcesses.Fail {
        if (!ok) {
            throw new StandInProcesses.Fail(10001, message);
        }
    }

    private static JsonObject status(int s) {
        JsonObject r = new JsonObject();
        r.addProperty("status", s);
        return r;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String iso(Instant i) {
        return StandInStore.ISO.format(i);
    }

    /** ISO date-times as the app writes them (with or without fraction and offset); EPOCH when unreadable. */
    static Instant instant(String s) {
        try {
            return Instant.parse(s);
        } catch (Exception e) {
            try {
                return OffsetDateTime.parse(s, LENIENT).toInstant();
            } catch (Exception e2) {
                return Instant.EPOCH;
            }
        }
    }

    /** The local day of a date-time the app sent (dd-MM-yyyy also read); today when unreadable. */
    private static LocalDate localDay(String s) {
        Instant i = instant(s);
        if (i != Instant.EPOCH) {
            return i.atZone(ZONE).toLocalDate();
        }
        try {
            return LocalDate.parse(s, DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        } catch (Exception e) {
            return LocalDate.now(ZONE);
        }
    }
}
