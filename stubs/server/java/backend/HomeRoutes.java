// Stand-in for the app's backend: the home endpoints (part of Backend.java's server).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The home tab: the page and the goods of each showcase group, paged. */
final class HomeRoutes {
    static void register(Backend b) {
        JsonObject seed = Backend.seed("home").getAsJsonObject();
        b.get("/api/home/page", c -> seed.get("page"));
        b.get("/api/home/showcase/goods", c -> {
            String type = c.param("type");
            JsonElement total = seed.getAsJsonObject("goods_total").get(type);
            List<JsonObject> goods = new ArrayList<>();
            for (int i = 1; total != null && i <= total.getAsInt(); i++) {
                JsonObject good = new JsonObject();
                good.addProperty("id", Integer.parseInt(type) * 100 + i);
                good.addProperty("title", "橱窗" + type + "好物" + i);
                good.addProperty("price_str", "¥" + (i + 8) + ".9");
                good.addProperty("pic_url", "/img/showcase" + type + "_" + i + ".png");
                good.addProperty("target", "/page/showcase" + type + "_" + i);
                goods.add(good);
            }
            return Backend.page(goods, c.intParam("page", 1));
        });
    }
}
