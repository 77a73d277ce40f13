// Stand-in for the app's backend: the wallet endpoints (part of Backend.java's server).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The wallet: per user a balance and figures, withdrawal options, a bound account, paged receipts and withdrawals. */
final class WalletRoutes {
    private static final class Wallet {
        final JsonObject info;
        final List<JsonElement> receipts = new ArrayList<>();
        final List<JsonElement> withdrawals = new ArrayList<>();

        Wallet(JsonObject seed) {
            info = seed.getAsJsonObject("info");
            for (int i = 1; i <= seed.get("receipts_total").getAsInt(); i++) {
                receipts.add(record("订单返现" + i, "1.00", LocalDate.now().minusDays(i).toString()));
                receipts.get(i - 1).getAsJsonObject().addProperty("target", "/page/order" + i);
            }
        }
    }

    private static final Map<String, Wallet> wallets = new ConcurrentHashMap<>();

    static void register(Backend b) {
        JsonObject guest = guestInfo();
        b.get("/api/wallet/info", c -> c.user() == null ? guest : wallet(c).info);
        b.get("/api/wallet/receipts", c -> Backend.page(wallet(c).receipts, c.intParam("page", 1)));
        b.get("/api/wallet/withdrawals", c -> Backend.page(wallet(c).withdrawals, c.intParam("page", 1)));
        b.post("/api/wallet/account", c -> {
            JsonObject account = new JsonObject();
            account.addProperty("name", c.param("name"));
            account.addProperty("account", c.param("account"));
            wallet(c).info.add("account", account);
            return account;
        });
        b.post("/api/wallet/withdraw", c -> {
            Wallet w = wallet(c);
            String money = c.param("money");
            if (!w.info.has("account")) throw new Backend.Refused(3001, "请先绑定提现账号");
            if (money == null || money.isEmpty()) throw new Backend.Refused(3002, "请选择提现金额");
            BigDecimal amount = new BigDecimal(money).setScale(2);
            BigDecimal balance = w.info.get("balance").getAsBigDecimal();
            if (amount.compareTo(balance) > 0) throw new Backend.Refused(3003, "提现金额超过可提现余额");
            w.info.addProperty("balance", balance.subtract(amount).toPlainString());
            String to = w.info.getAsJsonObject("account").get("account").getAsString();
            w.withdrawals.add(0, record("提现到" + to, amount.toPlainString(), LocalDate.now().toString()));
            return w.info;
        });
    }

    private static Wallet wallet(Backend.Call c) {
        return wallets.computeIfAbsent(c.requireUser().id, id -> new Wallet(Backend.seed("wallet").getAsJsonObject()));
    }

    /** A guest's wallet info: zero figures, no bound account, the usual withdrawal options; the rest refuses a guest. */
    private static JsonObject guestInfo() {
        JsonObject info = Backend.seed("wallet").getAsJsonObject().getAsJsonObject("info");
        for (String figure : new String[] {"balance", "unconfirmed", "total_rc_amount"}) info.addProperty(figure, "0.00");
        return info;
    }

    private static JsonObject record(String title, String amount, String time) {
        JsonObject record = new JsonObject();
        record.addProperty("title", title);
        record.addProperty("amount", amount);
        record.addProperty("time", time);
        return record;
    }
}
