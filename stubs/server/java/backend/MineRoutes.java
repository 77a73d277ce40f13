// Stand-in for the app's backend: the mine endpoints (part of Backend.java's server).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The mine tab: page config, recommended goods and the task panel. */
final class MineRoutes {
    static void register(Backend b) {
        JsonObject seed = Backend.seed("mine").getAsJsonObject();
        List<JsonObject> goods = new ArrayList<>();
        for (int i = 1; i <= seed.get("goods_total").getAsInt(); i++) {
            JsonObject good = new JsonObject();
            good.addProperty("id", i);
            good.addProperty("title", "推荐好物" + i);
            good.addProperty("price_str", "¥" + (i + 9) + ".9");
            good.addProperty("pic_url", "/img/goods" + i + ".png");
            good.addProperty("target", "/page/goods" + i);
            goods.add(good);
        }
        b.get("/api/mine/config", c -> {
            JsonObject config = seed.getAsJsonObject("config").deepCopy();
            Backend.User user = c.user();
            if (user != null) config.add("user_info", user.info);
            else config.addProperty("unread_msg", 0);
            return config;
        });
        b.get("/api/mine/goods", c -> Backend.page(goods, c.intParam("page", 1)));
        b.get("/api/mine/task", c -> c.user() == null ? Map.of("is_hide", 1) : seed.get("task"));
    }
}
