package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.ShopBackendServer.Fail;

/**
 * Part of the stand-in shop backend (ShopBackendServer): the server's memory, where every entity is
 * a JsonObject carrying its merchantId, kept in lists. Also the order rules (totals, status moves,
 * figures) shared by the merchant, customer and rider calls.
 */
final class ShopState {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] LABELS = {"待接单", "已接单", "待出餐", "配送中", "已完成", "已取消", "异常单",
            "售后退款", "待骑手接单", "骑手已接单", "取消中"};

    final Map<String, JsonObject> merchants = new LinkedHashMap<>(), shops = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();
    final List<JsonObject> categories = new ArrayList<>(), goods = new ArrayList<>(), orders = new ArrayList<>(),
            messages = new ArrayList<>(), chats = new ArrayList<>(), banners = new ArrayList<>(),
            withdrawals = new ArrayList<>(), feedback = new ArrayList<>(), bookings = new ArrayList<>(),
            halls = new ArrayList<>(), dishCategories = new ArrayList<>(), dishes = new ArrayList<>(),
            photos = new ArrayList<>();
    final Map<String, Integer> prevStatus = new HashMap<>();
    final Set<JsonObject> unreadChats = Collections.newSetFromMap(new IdentityHashMap<>());
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    JsonObject version = new JsonObject();
    int seq = 1000;

    int next() { return ++seq; }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The value under k as text, "" when absent. */
    static String text(JsonObject o, String k) { return str(o, k) == null ? "" : str(o, k); }

    static double num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    static int type(JsonObject o) { return (int) num(o, "statusType"); }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static String now() { return LocalDateTime.now().format(TIME); }

    static List<JsonObject> of(List<JsonObject> list, String mid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (mid.equals(str(o, "merchantId"))) out.add(o);
        return out;
    }

    static JsonObject find(List<JsonObject> list, String mid, String key, String id) {
        for (JsonObject o : list) {
            if (String.valueOf(id).equals(str(o, key)) && (mid == null || mid.equals(str(o, "merchantId")))) return o;
        }
        throw new Fail(404, "记录不存在: " + id);
    }

    static boolean remove(List<JsonObject> list, String mid, String key, String id) {
        return list.removeIf(o -> String.valueOf(id).equals(str(o, key)) && mid.equals(str(o, "merchantId")));
    }

    /** The merchant's record with key id, or for an empty id a new one added under a fresh numeric id. */
    JsonObject findOrAdd(List<JsonObject> list, String mid, String key, String id) {
        if (!id.isEmpty()) return find(list, mid, key, id);
        JsonObject o = new JsonObject();
        o.addProperty(key, next());
        o.addProperty("merchantId", mid);
        list.add(o);
        return o;
    }

    JsonObject category(String mid, String name, int sort) {
        JsonObject c = new JsonObject();
        c.addProperty("categoryId", "c" + next());
        c.addProperty("merchantId", mid);
        c.addProperty("categoryName", name);
        c.addProperty("sort", sort);
        c.addProperty("isEnabled", true);
        categories.add(c);
        return c;
    }

    JsonObject shop(String mid) { return shops.get(mid); }

    String merchantByPhone(String phone) {
        for (JsonObject m : merchants.values()) if (phone.equals(str(m, "phone"))) return str(m, "merchantId");
        return null;
    }

    JsonObject createMerchant(String phone, String password, JsonObject shopFields) {
        String mid = String.valueOf(merchants.size() + 1);
        JsonObject m = new JsonObject();
        m.addProperty("merchantId", mid);
        m.addProperty("phone", phone);
        m.addProperty("password", password);
        merchants.put(mid, m);
        JsonObject s = new JsonObject();
        s.addProperty("merchantId", mid);
        s.addProperty("shopId", mid);
        s.addProperty("shopPhone", phone);
        s.addProperty("category", "美食");
        s.addProperty("businessHours", "09:00-21:00");
        s.addProperty("deliveryRange", 3.0);
        s.addProperty("isOpen", 1);
        s.addProperty("shopAvatar", "");
        s.addProperty("balance", 0.0);
        s.addProperty("auditStatus", 0);
        s.addProperty("auditRemark", "");
        s.addProperty("licensePhoto", "");
        s.addProperty("foodLicensePhoto", "");
        s.addProperty("wxQrCode", "");
        for (Map.Entry<String, JsonElement> e : shopFields.entrySet()) s.add(e.getKey(), e.getValue());
        shops.put(mid, s);
        return m;
    }

    String login(String mid) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mid);
        return token;
    }

    JsonObject userOf(String mid, String token) {
        JsonObject s = shop(mid), u = new JsonObject();
        u.addProperty("merchantId", mid);
        u.addProperty("shopId", str(s, "shopId"));
        u.addProperty("shopName", str(s, "shopName"));
        u.addProperty("phone", str(merchants.get(mid), "phone"));
        u.addProperty("token", token);
        u.addProperty("mainCategory", str(s, "category"));
        return u;
    }

    void message(String mid, int type, String title, String content, String orderId, String afterSaleId, String time) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", "M" + next());
        m.addProperty("merchantId", mid);
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("time", time.substring(0, 16));
        m.addProperty("read", false);
        m.addProperty("orderId", orderId);
        m.addProperty("afterSaleId", afterSaleId);
        messages.add(0, m);
    }

    JsonObject chat(JsonObject order, int sender, int msgType, String content, String at) {
        JsonObject c = new JsonObject();
        c.addProperty("merchantId", str(order, "merchantId"));
        c.addProperty("orderId", str(order, "orderId"));
        c.addProperty("senderType", sender);
        c.addProperty("messageType", msgType);
        c.addProperty("content", content);
        c.addProperty("time", at.substring(11, 16));
        chats.add(c);
        if (sender != 0) unreadChats.add(c);
        return c;
    }

    /** Builds an order: lines [{goodsName,count,price}] (or goodsId of the shop's goods, stock taken). */
    JsonObject newOrder(String mid, JsonObject in, LocalDateTime at, int status) {
        JsonArray lines = new JsonArray();
        double sum = 0;
        Map<JsonObject, Integer> taken = new IdentityHashMap<>();
        JsonArray given = in.has("goodsList") ? in.getAsJsonArray("goodsList") : in.has("goods") ? in.getAsJsonArray("goods") : new JsonArray();
        for (JsonElement e : given) {
            JsonObject g = e.getAsJsonObject(), line = new JsonObject();
            int count = g.has("count") ? g.get("count").getAsInt() : 1;
            if (count <= 0) throw new Fail(400, "商品数量必须大于0");
            String name = str(g, "goodsName");
            double price = num(g, "price");
            if (g.has("goodsId")) {
                JsonObject stock = find(goods, mid, "goodsId", str(g, "goodsId"));
                if (!stock.get("onSale").getAsBoolean()) throw new Fail(400, "商品已下架: " + str(stock, "goodsName"));
                if (num(stock, "stock") < count + taken.getOrDefault(stock, 0)) throw new Fail(400, "库存不足: " + str(stock, "goodsName"));
                taken.merge(stock, count, Integer::sum);
                name = str(stock, "goodsName");
                price = num(stock, "price");
            }
            if (name == null || name.isEmpty()) throw new Fail(400, "商品名称不能为空");
            line.addProperty("goodsName", name);
            line.addProperty("count", count);
            line.addProperty("price", price);
            lines.add(line);
            sum += price * count;
        }
        if (lines.size() == 0) throw new Fail(400, "请选择商品");
        taken.forEach((g, n) -> g.addProperty("stock", (int) num(g, "stock") - n));
        double fee = num(in, "deliveryFee"), subsidy = num(in, "subsidy");
        int id = next();
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "O" + id);
        o.addProperty("orderNo", at.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")) + id);
        o.addProperty("merchantId", mid);
        for (String k : new String[]{"userName", "userPhone", "address", "remark", "expectMealTime",
                "riderId", "riderName", "riderPhone", "refundReason", "cancelReason"}) {
            o.addProperty(k, text(in, k));
        }
        o.addProperty("orderDate", at.format(TIME));
        o.addProperty("createTime", at.format(TIME));
        o.add("goodsList", lines);
        o.addProperty("deliveryFee", fee);
        o.addProperty("subsidy", subsidy);
        o.addProperty("totalPrice", round(sum + fee));
        o.addProperty("payPrice", round(Math.max(0, sum + fee - subsidy)));
        o.addProperty("refundTypeText", status == 7 ? "用户申请退款" : "");
        o.addProperty("riderStatus", 0);
        o.addProperty("riderStatusText", "");
        setStatus(o, status);
        orders.add(o);
        return o;
    }

    static void setStatus(JsonObject o, int type) {
        o.addProperty("statusType", type);
        o.addProperty("status", LABELS[type]);
        int rider = type == 9 ? 1 : type == 3 ? 2 : type == 4 && !str(o, "riderName").isEmpty() ? 3 : type == 8 ? 0 : -1;
        if (rider >= 0) {
            o.addProperty("riderStatus", rider);
            o.addProperty("riderStatusText", new String[]{"等待骑手接单", "骑手已接单", "骑手配送中", "已送达"}[rider]);
        }
    }

    /** Moves an order to status `to` when it stands in one of `from`; remembers where it came from. */
    JsonObject move(JsonObject o, int to, int... from) {
        int cur = type(o);
        for (int f : from) {
            if (f == cur) {
                prevStatus.put(str(o, "orderId"), cur);
                setStatus(o, to);
                if (to == 4 && cur == 3) addBalance(str(o, "merchantId"), num(o, "payPrice"));
                return o;
            }
        }
        throw new Fail(400, "订单当前状态为「" + LABELS[cur] + "」，不能进行此操作");
    }

    /** Leaves a refund or cancel request: back to the status the order had before it. */
    JsonObject restore(JsonObject o, int asked) {
        Integer before = prevStatus.get(str(o, "orderId"));
        return move(o, before == null ? (asked == 7 ? 4 : 1) : before, asked);
    }

    void addBalance(String mid, double amount) {
        JsonObject s = shop(mid);
        s.addProperty("balance", round(num(s, "balance") + amount));
    }

    static boolean counted(JsonObject o) {
        int t = type(o);
        return t != 0 && t != 5 && t != 6;
    }

    static LocalDate day(JsonObject o) { return LocalDate.parse(str(o, "orderDate").substring(0, 10)); }

    /** Income, order count and average over the merchant's counted orders (accepted, not cancelled) matching `when`. */
    double[] figures(String mid, Predicate<LocalDate> when) {
        double income = 0;
        int count = 0;
        for (JsonObject o : of(orders, mid)) {
            if (counted(o) && when.test(day(o))) {
                income += num(o, "payPrice");
                count++;
            }
        }
        return new double[]{round(income), count, count == 0 ? 0 : round(income / count)};
    }

    /** Daily series for the last `days` days, oldest first: dates (MM-dd), incomes, orders. */
    JsonObject series(String mid, int days) {
        JsonObject out = new JsonObject();
        JsonArray dates = new JsonArray(), incomes = new JsonArray(), counts = new JsonArray();
        for (int i = days - 1; i >= 0; i--) {
            LocalDate d = LocalDate.now().minusDays(i);
            double[] f = figures(mid, d::equals);
            dates.add(d.format(DateTimeFormatter.ofPattern("MM-dd")));
            incomes.add(f[0]);
            counts.add((int) f[1]);
        }
        out.add("dates", dates);
        out.add("incomes", incomes);
        out.add("orders", counts);
        return out;
    }

    /** Stores bytes and returns the file's path under /files/. */
    String store(String name, String type, byte[] data) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String key = "f" + next() + ext;
        files.put(key, data);
        fileTypes.put(key, type == null || type.isEmpty() ? "application/octet-stream" : type);
        return "/files/" + key;
    }

    /** Loads the demo data; dates are given as days before today so the figures stay current. */
    void seed(JsonObject seed) {
        version = seed.getAsJsonObject("version");
        for (JsonElement me : seed.getAsJsonArray("merchants")) {
            JsonObject m = me.getAsJsonObject();
            String mid = str(createMerchant(str(m, "phone"), str(m, "password"), m.getAsJsonObject("shop")), "merchantId");
            int sort = 0;
            for (JsonElement ce : m.getAsJsonArray("categories")) category(mid, ce.getAsString(), ++sort);
            for (JsonElement ge : m.getAsJsonArray("goods")) {
                JsonObject g = ge.getAsJsonObject().deepCopy();
                g.addProperty("goodsId", "g" + next());
                g.addProperty("merchantId", mid);
                for (JsonObject c : of(categories, mid)) {
                    if (str(c, "categoryName").equals(str(g, "categoryName"))) g.addProperty("categoryId", str(c, "categoryId"));
                }
                goods.add(g);
            }
            List<JsonObject> made = new ArrayList<>();
            for (JsonElement oe : m.getAsJsonArray("orders")) {
                JsonObject o = oe.getAsJsonObject();
                made.add(newOrder(mid, o, at(o), o.get("statusType").getAsInt()));
                if (o.has("before")) prevStatus.put(str(made.get(made.size() - 1), "orderId"), o.get("before").getAsInt());
            }
            for (JsonElement ce : m.getAsJsonArray("chats")) {
                JsonObject c = ce.getAsJsonObject();
                chat(made.get(c.get("order").getAsInt()), c.get("senderType").getAsInt(), 0, str(c, "content"), at(c).format(TIME));
            }
            for (JsonElement ne : m.getAsJsonArray("messages")) {
                JsonObject n = ne.getAsJsonObject();
                String orderId = n.has("order") ? str(made.get(n.get("order").getAsInt()), "orderId") : "";
                message(mid, n.get("type").getAsInt(), str(n, "title"), str(n, "content"), orderId,
                        n.get("type").getAsInt() == 2 ? "AS" + next() : "", at(n).format(TIME));
                if (n.has("read")) messages.get(0).addProperty("read", n.get("read").getAsBoolean());
            }
            for (JsonElement we : m.getAsJsonArray("withdrawals")) {
                JsonObject w = we.getAsJsonObject();
                withdrawals.add(0, withdrawal(mid, num(w, "amount"), str(w, "status"), at(w).format(TIME)));
            }
            JsonObject banquet = m.getAsJsonObject("banquet");
            for (JsonElement he : banquet.getAsJsonArray("halls")) {
                JsonObject h = findOrAdd(halls, mid, "hallId", "");
                h.addProperty("name", str(he.getAsJsonObject(), "name"));
                h.addProperty("tableCount", he.getAsJsonObject().get("tableCount").getAsInt());
            }
            for (JsonElement de : banquet.getAsJsonArray("dishCategories")) {
                JsonObject c = findOrAdd(dishCategories, mid, "categoryId", "");
                c.addProperty("name", str(de.getAsJsonObject(), "name"));
                for (JsonElement dish : de.getAsJsonObject().getAsJsonArray("dishes")) {
                    JsonObject d = findOrAdd(dishes, mid, "dishId", "");
                    d.addProperty("categoryId", c.get("categoryId").getAsInt());
                    d.addProperty("name", str(dish.getAsJsonObject(), "name"));
                    d.addProperty("price", num(dish.getAsJsonObject(), "price"));
                    d.addProperty("imageUrl", "");
                }
            }
            for (JsonElement be : banquet.getAsJsonArray("bookings")) {
                JsonObject b = be.getAsJsonObject().deepCopy();
                JsonObject hall = of(halls, mid).get(b.remove("hall").getAsInt());
                b.addProperty("bookingDate", LocalDate.now().plusDays(b.remove("daysAhead").getAsInt()).toString());
                booking(mid, hall, b).addProperty("status", str(b, "status"));
            }
        }
    }

    JsonObject withdrawal(String mid, double amount, String status, String time) {
        JsonObject w = new JsonObject();
        w.addProperty("merchantId", mid);
        w.addProperty("amount", round(amount));
        w.addProperty("status", status);
        w.addProperty("statusText", "success".equals(status) ? "已到账" : "审核中");
        w.addProperty("createTime", time);
        return w;
    }

    JsonObject booking(String mid, JsonObject hall, JsonObject in) {
        JsonObject b = new JsonObject();
        b.addProperty("bookingId", next());
        b.addProperty("merchantId", mid);
        b.addProperty("hallId", hall.get("hallId").getAsInt());
        b.addProperty("hallName", str(hall, "name"));
        for (String k : new String[]{"tableNo", "userName", "userPhone", "bookingDate", "bookingType"}) b.addProperty(k, text(in, k));
        b.addProperty("status", "pending");
        bookings.add(0, b);
        return b;
    }

    private static LocalDateTime at(JsonObject o) {
        LocalDateTime t = LocalDateTime.now().minusDays(o.has("daysAgo") ? o.get("daysAgo").getAsInt() : 0);
        if (o.has("minutesAgo")) return t.minusMinutes(o.get("minutesAgo").getAsInt()).withNano(0);
        String hm = o.has("time") ? str(o, "time") : "10:00";
        LocalDateTime fixed = t.toLocalDate().atTime(Integer.parseInt(hm.substring(0, 2)), Integer.parseInt(hm.substring(3, 5)));
        return fixed.isAfter(LocalDateTime.now()) ? LocalDateTime.now().withNano(0) : fixed;
    }
}
