// Stand-in for the backend's emergency processes (the real backend can't be had here): own code, the exit map of a
// location with its emergency contacts, made from the store.
package com.gardatra.mobile.android.trueme.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static com.gardatra.mobile.android.trueme.standin.StandInStore.str;

/**
 * GET_EXIT_MAP {locationId, accessNo, serialNo, accLvl} answers {exitMapImage, emergencyContacts} for a location where
 * the user works (no locationId: the user's location under emergency), else 10001. The map is a landscape plan of the
 * location with an exit at each of its access points (the reader the user last passed, named by serialNo, marked);
 * the contacts are the location's approvers, who run it.
 */
final class StandInAlerts implements StandInProcesses.Area {
    private static final int W = 320, H = 180;

    @Override
    public JsonObject handle(String processId, StandInStore store, String userId, JsonObject msg) throws StandInProcesses.Fail {
        if (!processId.equals("GET_EXIT_MAP")) {
            return null;
        }
        String locationId = str(msg, "locationId");
        List<String> mine = store.locationIds(userId);
        for (String id : mine) {
            JsonObject l = store.location(id);
            if (locationId.isEmpty() && l != null && l.getAsJsonObject("data").has("isEmergency")
                    && l.getAsJsonObject("data").get("isEmergency").getAsBoolean()) {
                locationId = id;
            }
        }
        JsonObject loc = mine.contains(locationId) ? store.location(locationId) : null;
        if (loc == null) {
            throw new StandInProcesses.Fail(10001, "No exit map is available for this location.");
        }
        JsonArray contacts = new JsonArray();
        JsonObject data = loc.getAsJsonObject("data");
        for (JsonElement e : data.has("empApprover") ? data.getAsJsonArray("empApprover") : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("name", str(a, "name"));
            c.addProperty("mobileNo", "+" + str(a, "countryCode") + str(a, "mobileNo"));
            contacts.add(c);
        }
        List<String> readers = new ArrayList<>();
        for (JsonObject ap : store.records.getOrDefault("AccessPoint", List.of())) {
            if (locationId.equals(str(ap.getAsJsonObject("data"), "locationId")) && ap.get("deleted").getAsInt() == 0) {
                readers.add(str(ap.getAsJsonObject("data"), "serialNo"));
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("exitMapImage", Base64.getEncoder().encodeToString(plan(readers, str(msg, "serialNo"))));
        r.add("emergencyContacts", contacts);
        return r;
    }

    /** White floor and dark walls; a green gap per exit, alternately in the front and back wall, red at the given reader. */
    private static byte[] plan(List<String> readers, String here) throws StandInProcesses.Fail {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                img.setRGB(x, y, x < 4 || y < 4 || x >= W - 4 || y >= H - 4 ? 0x333333 : 0xffffff);
            }
        }
        for (int i = 0; i < readers.size(); i++) {
            int cx = (i / 2 + 1) * W / ((readers.size() + 1) / 2 + 1);
            int wall = i % 2 == 0 ? 0 : H - 4;
            for (int x = cx - 8; x <= cx + 8; x++) {
                for (int y = wall; y < wall + 4; y++) {
                    img.setRGB(x, y, readers.get(i).equals(here) ? 0xd32f2f : 0x2e7d32);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new StandInProcesses.Fail(10001, "The exit map could not be drawn.");
        }
        return out.toByteArray();
    }
}
