// Stand-in for the app's backend: the event endpoints (part of Backend.java's server).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Event dialogs shown over the main screen: the seed gives some users their events, the others get none. */
final class EventRoutes {
    static void register(Backend b) {
        JsonObject byUser = Backend.seed("event").getAsJsonObject().getAsJsonObject("dialogs");
        b.get("/api/event/dialogs", c -> {
            Backend.User user = c.user();
            return user != null && byUser.has(user.id) ? byUser.get(user.id) : new JsonArray();
        });
    }
}
