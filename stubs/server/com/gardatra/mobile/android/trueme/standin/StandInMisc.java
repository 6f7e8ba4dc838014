// Stand-in for the backend's air-ticket and user-lookup processes (the real backend can't be had here): own code,
// answers computed from the store and the request.
package com.gardatra.mobile.android.trueme.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import static com.gardatra.mobile.android.trueme.standin.StandInStore.str;

/**
 * Air tickets (records "Ticket" of the seed, each owned by its passenger's userId): GET_TICKET_AIR {pnrNo} answers the
 * user's ticket {header, data}; UPDATE_TICKET_AIR {header, data} (based on the ticket's current version, else 21002)
 * turns it into a "Ticket" AppEvent of the user, once, so the next sync brings it, and answers the ticket.
 * GET_USER {id} answers {AppUser} with a user's public profile: name, company and picture (the photo the user
 * uploaded, else the placeholder the image route serves for the id); a private profile shows no picture.
 */
final class StandInMisc implements StandInProcesses.Area {

    @Override
    public JsonElement handle(String processId, StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        switch (processId) {
            case "GET_TICKET_AIR":
                return ticketReply(ticket(store, userId, str(msg, "pnrNo")));
            case "UPDATE_TICKET_AIR":
                return makePass(store, userId, msg);
            case "GET_USER":
                return publicProfile(store, str(msg, "id"));
            default:
                return null;
        }
    }

    private static JsonObject ticket(StandInStore store, String userId, String pnr) throws StandInProcesses.Fail {
        for (JsonObject t : store.records.getOrDefault("Ticket", List.of())) {
            if (userId.equals(str(t, "userId")) && !pnr.isEmpty() && pnr.trim().equalsIgnoreCase(str(t.getAsJsonObject("data"), "pnr"))) {
                return t;
            }
        }
        throw new StandInProcesses.Fail(10001, "No ticket found for this PNR.");
    }

    private static JsonObject ticketReply(JsonObject t) {
        JsonObject r = new JsonObject();
        r.add("header", t.get("header").deepCopy());
        r.add("data", t.get("data").deepCopy());
        return r;
    }

    private static JsonObject makePass(StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        JsonObject in = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        JsonObject t = ticket(store, userId, str(in, "pnr"));
        JsonObject h = t.getAsJsonObject("header");
        JsonObject inHeader = msg.has("header") && msg.get("header").isJsonObject() ? msg.getAsJsonObject("header") : new JsonObject();
        if (!str(inHeader, "versionNo").equals(str(h, "versionNo"))) {
            throw new StandInProcesses.Fail(21002, "The ticket was changed in the meantime. Please fetch it again.");
        }
        JsonObject data = t.getAsJsonObject("data");
        if ("CreateEvent".equals(str(data, "status"))) {
            throw new StandInProcesses.Fail(10001, "A pass has already been generated for this ticket.");
        }
        data.addProperty("status", "CreateEvent");
        h.addProperty("modificationNo", str(inHeader, "modificationNo"));
        StandInStore.bumpVersion(t, userId);

        JsonObject user = store.users.get(userId).getAsJsonObject("data");
        JsonObject me = new JsonObject();
        me.addProperty("userId", userId);
        me.addProperty("name", (str(user, "firstName") + " " + str(user, "lastName")).trim());
        me.addProperty("role", "Member");
        me.addProperty("status", "Accepted");
        JsonArray participants = new JsonArray();
        participants.add(me);
        JsonObject ev = new JsonObject();
        ev.addProperty("eventType", "Ticket");
        ev.addProperty("eventSubType", "Single");
        ev.addProperty("eventPurpose", "Trip to " + str(data.getAsJsonObject("toCity"), "destination"));
        ev.addProperty("eventStatus", "Created");
        ev.addProperty("eventDate", str(data.getAsJsonObject("fromCity"), "time"));
        ev.addProperty("eventEndDate", str(data.getAsJsonObject("toCity"), "time"));
        ev.add("ticketData", data.deepCopy());
        ev.add("participants", participants);
        JsonObject header = new JsonObject();
        header.addProperty("versionNo", "1");
        header.addProperty("modificationNo", "1");
        header.addProperty("createdBy", userId);
        header.addProperty("modifiedBy", userId);
        JsonObject event = new JsonObject();
        event.addProperty("id", UUID.randomUUID().toString());
        event.addProperty("shortId", StandInCrypto.randomHex(4).toUpperCase());
        event.addProperty("deleted", 0);
        event.add("header", header);
        event.add("data", ev);
        StandInStore.stamp(event, StandInStore.now());
        store.events.put(str(event, "id"), event);
        store.eventOwners.put(str(event, "id"), userId);
        return ticketReply(t);
    }

    private static JsonObject publicProfile(StandInStore store, String id) throws StandInProcesses.Fail {
        JsonObject u = store.users.get(id);
        if (u == null || u.get("deleted").getAsInt() != 0) {
            throw new StandInProcesses.Fail(10001, "User not found.");
        }
        JsonObject d = u.getAsJsonObject("data");
        JsonObject data = new JsonObject();
        for (String k : new String[]{"firstName", "lastName", "companyName"}) {
            data.addProperty(k, str(d, k));
        }
        JsonArray images = new JsonArray();
        if (!"1".equals(str(u, "isPrivate"))) {
            if (d.has("images") && d.get("images").isJsonArray() && d.getAsJsonArray("images").size() > 0) {
                images.add(d.getAsJsonArray("images").get(0));
            } else {
                try {
                    images.add(Base64.getEncoder().encodeToString(BackendStandIn.placeholderPng(id)));
                } catch (IOException e) {
                    throw new StandInProcesses.Fail(10001, "The picture could not be made.");
                }
            }
        }
        data.add("images", images);
        JsonObject profile = new JsonObject();
        for (String k : new String[]{"id", "shortId", "isPrivate"}) {
            profile.addProperty(k, str(u, k));
        }
        profile.addProperty("deleted", 0);
        profile.add("header", u.get("header").deepCopy());
        profile.add("data", data);
        JsonObject r = new JsonObject();
        r.add("AppUser", profile);
        return r;
    }
}
