package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static stubserver.ShopState.num;
import static stubserver.ShopState.of;
import static stubserver.ShopState.str;
import static stubserver.ShopState.type;

/**
 * Stands in for the shop backend the merchant app talks to (merchant, banquet, feedback, chat and
 * file APIs) and for the SMS service, which only prints its codes to stdout. Listens on 127.0.0.1
 * only and keeps its state in memory, seeded from stubs/seed.json (or -Dstub.seed=FILE). For tests
 * and manual trying it also plays the other sides: /customer/... and /rider/....
 * Every JSON answer is {code, msg, data}, code 200 meaning success.
 */
public final class ShopBackendServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RND = new Random();
    private static boolean verbose;

    /** Ends a call with an error code and message in the envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private record Ok(String msg, Object data) {}

    private record Raw(int status, String type, byte[] data) {}

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ShopState st = new ShopState();

    private ShopBackendServer(int port) throws IOException {
        st.seed(JsonParser.parseString(readSeed()).getAsJsonObject());
        String apk = "merchant-" + str(st.version, "versionName") + ".apk";
        st.version.addProperty("downloadUrl", st.store(apk, "application/vnd.android.package-archive",
                ("stand-in package " + apk).getBytes(StandardCharsets.UTF_8)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ShopBackendServer start(int port) {
        try {
            return new ShopBackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to a phone (also printed to stdout), or null. */
    public String lastSmsCode(String phone) {
        synchronized (st) {
            String[] sent = st.smsCodes.get(phone);
            return sent == null ? null : sent[0];
        }
    }

    public static void main(String[] args) {
        verbose = true;
        ShopBackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("ShopBackendServer listening on " + server.baseUrl());
    }

    private static String readSeed() throws IOException {
        Path file = Path.of(System.getProperty("stub.seed", "stubs/seed.json"));
        if (Files.exists(file)) return Files.readString(file);
        try (InputStream in = ShopBackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed not found: " + file.toAbsolutePath());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Raw out;
        String log = "";
        try {
            Req r = new Req(ex, baseUrl());
            Object result;
            synchronized (st) {
                result = route(r);
            }
            out = result instanceof Raw raw ? raw : result instanceof Ok ok ? json(200, ok.msg, ok.data) : json(200, "success", result);
        } catch (Fail f) {
            out = json(f.code, f.getMessage(), null);
            log = " -> " + f.code + " " + f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            out = json(500, "服务器错误: " + e, null);
            log = " -> 500";
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + log);
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.data.length == 0 ? -1 : out.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.data);
        }
    }

    private static Raw json(int code, String msg, Object data) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        e.add("data", data == null ? JsonNull.INSTANCE : G.toJsonTree(data));
        return new Raw(code == 500 ? 500 : 200, "application/json; charset=utf-8", G.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/files/")) {
            byte[] data = st.files.get(p.substring(7));
            return data == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, st.fileTypes.get(p.substring(7)), data);
        }
        if (p.startsWith("/h5/shop/")) return h5(p.substring(9));
        if (p.startsWith("/qr/shop/")) return new Raw(200, "image/png", qrPng(r.base + "/h5/shop/" + p.substring(9).replace(".png", "")));
        if (p.startsWith("/api/merchant/")) return merchant(r, p.substring(14));
        if (p.startsWith("/api/banquet/")) return banquet(r, auth(r), p.substring(13));
        if (p.equals("/api/feedback/submit")) return feedback(r);
        if (p.startsWith("/customer/")) return customer(r, p.substring(10));
        if (p.startsWith("/rider/")) return rider(r, p.substring(7));
        throw new Fail(404, "接口不存在: " + r.method + " " + p);
    }

    private String auth(Req r) {
        String mid = r.token == null ? null : st.tokens.get(r.token);
        if (mid == null) throw new Fail(401, "登录已失效，请重新登录");
        return mid;
    }

    private static Fail bad(String msg) { return new Fail(400, msg); }

    private static String abs(Req r, String path) { return path.startsWith("http") ? path : r.base + path; }

    private static List<JsonObject> page(Req r, List<JsonObject> list) {
        int size = r.i("page_size", 20), from = (Math.max(1, r.i("page", 1)) - 1) * (size <= 0 ? 20 : size);
        return list.subList(Math.min(from, list.size()), Math.min(from + (size <= 0 ? 20 : size), list.size()));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ==================== /api/merchant ====================

    private Object merchant(Req r, String rel) {
        switch (rel) {
            case "login": {
                String mid = st.merchantByPhone(r.s("phone", ""));
                if (mid == null || !r.s("password", "").equals(str(st.merchants.get(mid), "password"))) throw bad("账号或密码错误");
                return new Ok("登录成功", st.userOf(mid, st.login(mid)));
            }
            case "register": {
                String phone = r.s("phone", ""), pwd = r.s("password", ""), name = r.s("shopName", "");
                if (!phone.matches("\\d{11}")) throw bad("请输入11位手机号");
                if (pwd.length() < 6) throw bad("密码长度不能少于6位");
                if (name.isEmpty()) throw bad("请输入店铺名称");
                if (st.merchantByPhone(phone) != null) throw bad("该手机号已注册");
                JsonObject fields = new JsonObject();
                fields.addProperty("shopName", name);
                String mid = str(st.createMerchant(phone, pwd, fields), "merchantId");
                st.message(mid, 1, "欢迎入驻", "店铺「" + name + "」已创建，请尽快提交资质审核", "", "", ShopState.now());
                return new Ok("注册成功", st.userOf(mid, st.login(mid)));
            }
            case "sendSms": {
                String phone = r.s("phone", ""), kind = r.s("type", "reset");
                if (!phone.matches("\\d{11}")) throw bad("请输入11位手机号");
                if (!kind.equals("register") && st.merchantByPhone(phone) == null) throw bad("该手机号未注册");
                String code = String.format("%06d", RND.nextInt(1_000_000));
                st.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 300_000)});
                System.out.println("[SMS] to " + phone + " (" + kind + "): verification code " + code);
                return new Ok("验证码已发送", null);
            }
            case "reset_password": {
                String phone = r.s("phone", ""), pwd = r.s("new_password", "");
                String[] sent = st.smsCodes.get(phone);
                if (sent == null || !sent[0].equals(r.s("code", "")) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
                    throw bad("验证码错误或已过期");
                }
                if (pwd.length() < 6) throw bad("密码长度不能少于6位");
                String mid = st.merchantByPhone(phone);
                st.merchants.get(mid).addProperty("password", pwd);
                st.smsCodes.remove(phone);
                st.tokens.values().removeIf(mid::equals);
                return new Ok("密码已重置，请重新登录", null);
            }
            case "version/check": {
                JsonObject v = st.version.deepCopy();
                v.addProperty("hasUpdate", v.get("versionCode").getAsInt() > r.i("version_code", 0));
                v.addProperty("downloadUrl", abs(r, str(v, "downloadUrl")));
                return v;
            }
            default:
                break;
        }
        String mid = auth(r);
        JsonObject shop = st.shop(mid);
        String[] seg = rel.split("/");
        String sub = seg.length > 1 ? rel.substring(seg[0].length() + 1) : "";
        switch (seg[0]) {
            case "logout":
                st.tokens.remove(r.token);
                return new Ok("已退出登录", null);
            case "change_password": {
                JsonObject m = st.merchants.get(mid);
                if (!r.s("old_password", "").equals(str(m, "password"))) throw bad("原密码错误");
                if (r.s("new_password", "").length() < 6) throw bad("新密码长度不能少于6位");
                m.addProperty("password", r.s("new_password", ""));
                return new Ok("密码修改成功", null);
            }
            case "shop":
                return shop(r, mid, shop, sub);
            case "goods":
                return goods(r, mid, seg);
            case "categories":
                return categories(r, mid, seg);
            case "orders":
                return orders(r, mid, seg);
            case "stats":
                return stats(r, mid, sub);
            case "messages":
                return messages(r, mid, seg);
            case "wallet":
                return wallet(r, mid, shop, sub);
            case "wx_qrcode":
                if (sub.equals("save_url")) {
                    if (r.s("url", "").isEmpty()) throw bad("请先上传二维码");
                    shop.addProperty("wxQrCode", r.s("url", ""));
                }
                return map("url", str(shop, "wxQrCode"));
            case "upload": {
                List<String> urls = new ArrayList<>();
                for (Req.Part part : r.parts) urls.add(abs(r, st.store(part.filename, part.type, part.data)));
                if (urls.isEmpty()) throw bad("请选择要上传的文件");
                return sub.equals("images") ? urls : map("url", urls.get(0), "type", r.s("type", ""));
            }
            case "banners":
            case "banner":
                return banners(r, mid, seg);
            case "chat":
                return chat(r, mid, sub);
            default:
                throw new Fail(404, "接口不存在: " + r.method + " " + r.path);
        }
    }

    private Object shop(Req r, String mid, JsonObject shop, String sub) {
        switch (sub) {
            case "info":
                return shop.deepCopy();
            case "info/update":
                if (r.s("avatar") != null && r.s("shopAvatar") == null) shop.addProperty("shopAvatar", r.s("avatar"));
                for (String k : new String[]{"shopName", "shopPhone", "businessHours", "category", "shopAvatar", "address"}) {
                    if (r.s(k) != null) shop.addProperty(k, r.s(k).trim());
                }
                if (r.s("deliveryRange") != null) shop.addProperty("deliveryRange", r.d("deliveryRange", 0));
                if (str(shop, "shopName").isEmpty()) throw bad("店铺名称不能为空");
                return new Ok("保存成功", null);
            case "qual/submit": {
                Req.Part license = r.file("license", "business_license"), food = r.file("food_license");
                if (license == null && str(shop, "licensePhoto").isEmpty()) throw bad("请上传营业执照");
                if (license != null) shop.addProperty("licensePhoto", abs(r, st.store(license.filename, license.type, license.data)));
                if (food != null) shop.addProperty("foodLicensePhoto", abs(r, st.store(food.filename, food.type, food.data)));
                shop.addProperty("auditStatus", 0);
                shop.addProperty("auditRemark", "");
                st.message(mid, 1, "资质已提交", "店铺资质已提交，平台将在1-3个工作日内完成审核", "", "", ShopState.now());
                return new Ok("资质已提交，等待平台审核", qual(shop));
            }
            case "qual":
                return qual(shop);
            case "h5_qrcode": {
                String qr = r.base + "/qr/shop/" + str(shop, "shopId") + ".png";
                return map("h5Url", r.base + "/h5/shop/" + str(shop, "shopId"), "qrUrl", qr,
                        "qrDownloadUrl", qr + "?download=1", "shopName", str(shop, "shopName"));
            }
            case "business_status":
                shop.addProperty("isOpen", r.i("is_open", 1) == 1 ? 1 : 0);
                return new Ok(r.i("is_open", 1) == 1 ? "店铺已开始营业" : "店铺已暂停营业", null);
            case "delivery_range":
                if (r.d("range", 0) <= 0) throw bad("配送范围必须大于0");
                shop.addProperty("deliveryRange", r.d("range", 0));
                return new Ok("配送范围已保存", null);
            case "business_time": {
                String from = r.s("start_time", ""), to = r.s("end_time", "");
                if (!from.matches("\\d{2}:\\d{2}") || !to.matches("\\d{2}:\\d{2}")) throw bad("营业时间格式应为HH:mm");
                shop.addProperty("businessHours", from + "-" + to);
                return new Ok("营业时间已保存", null);
            }
            default:
                throw new Fail(404, "接口不存在: " + r.path);
        }
    }

    private static Map<String, Object> qual(JsonObject shop) {
        return map("auditStatus", (int) num(shop, "auditStatus"), "auditRemark", str(shop, "auditRemark"),
                "licensePhoto", str(shop, "licensePhoto"), "foodLicensePhoto", str(shop, "foodLicensePhoto"));
    }

    // ==================== goods and categories ====================

    private static final String[] GOODS_KEYS = {"goodsName", "price", "stock", "description", "onSale", "categoryId",
            "goodsImg", "detailImages", "detailIntro", "qrCode", "qrSecret"};

    private void applyGoods(Req r, String mid, JsonObject g) {
        for (String k : GOODS_KEYS) {
            if (r.json.has(k)) g.add(k, r.json.get(k));
            else if (r.params.containsKey(k)) g.addProperty(k, r.params.get(k));
        }
        if (str(g, "goodsName") == null || str(g, "goodsName").trim().isEmpty()) throw bad("请输入商品名称");
        if (num(g, "price") < 0 || num(g, "stock") < 0) throw bad("价格和库存不能为负数");
        g.addProperty("price", num(g, "price"));
        g.addProperty("stock", (int) num(g, "stock"));
        g.addProperty("onSale", !g.has("onSale") || g.get("onSale").getAsString().matches("true|1"));
        String cid = str(g, "categoryId");
        g.addProperty("categoryName", cid == null || cid.isEmpty() ? "" : str(ShopState.find(st.categories, mid, "categoryId", cid), "categoryName"));
    }

    private Object goods(Req r, String mid, String[] seg) {
        if (seg.length == 1 && r.method.equals("GET")) {
            String cid = r.s("category_id", ""), kw = r.s("keyword", "");
            int status = r.i("status", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : of(st.goods, mid)) {
                boolean onSale = g.get("onSale").getAsBoolean();
                if ((cid.isEmpty() || cid.equals(str(g, "categoryId"))) && (status < 0 || onSale == (status == 1))
                        && (kw.isEmpty() || str(g, "goodsName").contains(kw) || String.valueOf(str(g, "description")).contains(kw))) out.add(g);
            }
            return page(r, out);
        }
        if (seg.length == 1) {
            JsonObject g = new JsonObject();
            String id = r.s("goodsId", "");
            boolean taken = st.goods.stream().anyMatch(o -> id.equals(str(o, "goodsId")));
            g.addProperty("goodsId", id.isEmpty() || taken ? "g" + st.next() : id);
            g.addProperty("merchantId", mid);
            applyGoods(r, mid, g);
            st.goods.add(g);
            return new Ok("商品已添加", g);
        }
        if (seg[1].startsWith("batch_")) {
            int n = 0;
            for (String id : r.s("goods_ids", "").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject g = ShopState.find(st.goods, mid, "goodsId", id.trim());
                if (seg[1].equals("batch_stock")) {
                    if (r.i("stock", -1) < 0) throw bad("库存不能为负数");
                    g.addProperty("stock", r.i("stock", 0));
                } else {
                    g.addProperty("onSale", r.i("status", 1) == 1);
                }
                n++;
            }
            return new Ok("已更新" + n + "件商品", null);
        }
        JsonObject g = ShopState.find(st.goods, mid, "goodsId", seg[1]);
        switch (seg.length > 2 ? seg[2] : "") {
            case "update":
                applyGoods(r, mid, g);
                return new Ok("商品已更新", null);
            case "delete":
                st.goods.remove(g);
                return new Ok("商品已删除", null);
            case "status":
                g.addProperty("onSale", r.i("status", 1) == 1);
                return new Ok(r.i("status", 1) == 1 ? "已上架" : "已下架", null);
            default:
                return g;
        }
    }

    private List<JsonObject> sortedCategories(String mid) {
        List<JsonObject> list = of(st.categories, mid);
        list.sort(Comparator.comparingDouble(c -> num(c, "sort")));
        for (JsonObject c : list) {
            c.addProperty("goodsCount", of(st.goods, mid).stream().filter(g -> str(c, "categoryId").equals(str(g, "categoryId"))).count());
        }
        return list;
    }

    private Object categories(Req r, String mid, String[] seg) {
        if (seg.length == 1 && r.method.equals("GET")) return sortedCategories(mid);
        String name = r.s("name", "");
        if (seg.length == 1) {
            if (name.isEmpty()) throw bad("请输入分类名称");
            if (of(st.categories, mid).stream().anyMatch(c -> name.equals(str(c, "categoryName")))) throw bad("分类已存在");
            JsonObject c = new JsonObject();
            c.addProperty("categoryId", "c" + st.next());
            c.addProperty("merchantId", mid);
            c.addProperty("categoryName", name);
            c.addProperty("sort", r.i("sort", of(st.categories, mid).size() + 1));
            c.addProperty("isEnabled", true);
            c.addProperty("goodsCount", 0);
            st.categories.add(c);
            return new Ok("分类已添加", c);
        }
        JsonObject c = ShopState.find(st.categories, mid, "categoryId", seg[1]);
        String cid = str(c, "categoryId");
        if ("delete".equals(seg.length > 2 ? seg[2] : "")) {
            st.categories.remove(c);
            List<JsonObject> rest = sortedCategories(mid);
            for (JsonObject g : of(st.goods, mid)) {
                if (!cid.equals(str(g, "categoryId"))) continue;
                g.addProperty("categoryId", rest.isEmpty() ? "" : str(rest.get(0), "categoryId"));
                g.addProperty("categoryName", rest.isEmpty() ? "" : str(rest.get(0), "categoryName"));
            }
            return new Ok("分类已删除", null);
        }
        if (!name.isEmpty()) {
            c.addProperty("categoryName", name);
            for (JsonObject g : of(st.goods, mid)) if (cid.equals(str(g, "categoryId"))) g.addProperty("categoryName", name);
        }
        c.addProperty("sort", r.i("sort", (int) num(c, "sort")));
        c.addProperty("isEnabled", r.i("status", c.get("isEnabled").getAsBoolean() ? 1 : 0) == 1);
        return new Ok("分类已更新", null);
    }

    // ==================== orders and figures ====================

    private Object orders(Req r, String mid, String[] seg) {
        if (seg.length == 1) {
            int status = r.i("status", -1);
            String kw = r.s("keyword", ""), from = r.s("start_date", ""), to = r.s("end_date", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : of(st.orders, mid)) {
                String day = str(o, "orderDate").substring(0, 10);
                boolean hit = kw.isEmpty() || Arrays.stream(new String[]{"orderNo", "orderId", "userName", "userPhone", "address"})
                        .anyMatch(k -> String.valueOf(str(o, k)).contains(kw));
                if ((status < 0 || type(o) == status) && hit && (from.isEmpty() || day.compareTo(from) >= 0)
                        && (to.isEmpty() || day.compareTo(to) <= 0)) out.add(o);
            }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
            return page(r, out);
        }
        if (seg[1].equals("external")) {
            JsonObject in = new JsonObject();
            in.addProperty("userName", r.s("receiverName", ""));
            in.addProperty("userPhone", r.s("receiverPhone", ""));
            in.addProperty("address", r.s("receiverAddress", ""));
            if (str(in, "userName").isEmpty() || str(in, "userPhone").isEmpty() || str(in, "address").isEmpty()) {
                throw bad("请填写收货人、电话和地址");
            }
            in.addProperty("platform", r.s("platform", "其他"));
            in.addProperty("remark", ("[" + r.s("platform", "其他") + "] " + r.s("remark", "")).trim());
            JsonObject line = new JsonObject();
            line.addProperty("goodsName", r.s("goodsName", "外部订单商品"));
            JsonArray lines = new JsonArray();
            lines.add(line);
            in.add("goodsList", lines);
            JsonObject o = st.newOrder(mid, in, LocalDateTime.now().withNano(0), 8);
            o.addProperty("lat", r.d("lat", 0));
            o.addProperty("lng", r.d("lng", 0));
            return new Ok("外部订单已录入，等待骑手接单", map("orderId", str(o, "orderId"), "orderNo", str(o, "orderNo"), "statusType", 8));
        }
        JsonObject o = ShopState.find(st.orders, mid, "orderId", seg[1]);
        String reason = r.s("reason", "");
        switch (seg.length > 2 ? String.join("/", Arrays.copyOfRange(seg, 2, seg.length)) : "") {
            case "":
                return o;
            case "accept":
                st.move(o, 1, 0);
                return new Ok("接单成功", null);
            case "pick":
                st.move(o, 2, 1);
                return new Ok("拣货完成", null);
            case "ready":
                st.move(o, 8, 2);
                return new Ok("已确认出餐，等待骑手接单", null);
            case "refuse":
                st.move(o, 5, 0, 1, 2, 6, 8, 9);
                o.addProperty("cancelReason", reason.isEmpty() ? "商家取消" : reason);
                return new Ok("订单已取消", null);
            case "refund/agree": {
                Integer before = st.prevStatus.get(str(o, "orderId"));
                st.move(o, 5, 7);
                o.addProperty("refundAmount", num(o, "payPrice"));
                o.addProperty("refundTypeText", "已同意退款");
                if (before == null || before == 4) st.addBalance(mid, -num(o, "payPrice"));
                return new Ok("已同意退款", null);
            }
            case "refund/reject":
                st.restore(o, 7);
                o.addProperty("refundTypeText", "已拒绝退款");
                o.addProperty("refundRejectReason", reason);
                return new Ok("已拒绝退款", null);
            case "cancel/agree":
                st.move(o, 5, 10);
                return new Ok("已同意取消，订单已取消", null);
            case "cancel/reject":
                st.restore(o, 10);
                o.addProperty("cancelRejectReason", reason);
                return new Ok("已拒绝取消申请，订单继续处理", null);
            default:
                throw new Fail(404, "接口不存在: " + r.path);
        }
    }

    private Object stats(Req r, String mid, String sub) {
        LocalDate today = LocalDate.now();
        if (sub.equals("overview")) {
            double[] day = st.figures(mid, today::equals);
            JsonObject week = st.series(mid, 7);
            long waitAccept = of(st.orders, mid).stream().filter(o -> type(o) == 0).count();
            long waitReady = of(st.orders, mid).stream().filter(o -> type(o) == 1 || type(o) == 2).count();
            return map("todayIncome", day[0], "todayOrders", (int) day[1], "todayAvgPrice", day[2],
                    "monthIncome", st.figures(mid, d -> d.getYear() == today.getYear() && d.getMonth() == today.getMonth())[0],
                    "yearIncome", st.figures(mid, d -> d.getYear() == today.getYear())[0],
                    "waitAccept", waitAccept, "waitReady", waitReady,
                    "weekDates", week.get("dates"), "weekIncome", week.get("incomes"), "weekOrders", week.get("orders"));
        }
        if (sub.equals("business")) {
            int days = Math.max(1, Math.min(366, r.i("days", 7)));
            LocalDate first = today.minusDays(days - 1L);
            double[] f = st.figures(mid, d -> !d.isBefore(first));
            JsonObject out = st.series(mid, days);
            out.addProperty("days", days);
            out.addProperty("totalIncome", f[0]);
            out.addProperty("totalOrders", (int) f[1]);
            out.addProperty("avgPrice", f[2]);
            out.addProperty("cancelledOrders", of(st.orders, mid).stream().filter(o -> type(o) == 5 && !ShopState.day(o).isBefore(first)).count());
            out.addProperty("refundOrders", of(st.orders, mid).stream().filter(o -> type(o) == 7 && !ShopState.day(o).isBefore(first)).count());
            return out;
        }
        if (sub.equals("export")) {
            String from = r.s("start_date", "0000-00-00"), to = r.s("end_date", "9999-99-99");
            StringBuilder csv = new StringBuilder("\uFEFF订单号,下单时间,顾客,电话,地址,状态,实付金额\n");
            int n = 0;
            for (JsonObject o : of(st.orders, mid)) {
                String day = str(o, "orderDate").substring(0, 10);
                if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
                csv.append(String.join(",", str(o, "orderNo"), str(o, "orderDate"), str(o, "userName"), str(o, "userPhone"),
                        "\"" + str(o, "address").replace("\"", "\"\"") + "\"", str(o, "status"), String.valueOf(num(o, "payPrice")))).append('\n');
                n++;
            }
            String path = st.store("orders.csv", "text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8));
            return new Ok("导出完成，共" + n + "单", abs(r, path));
        }
        throw new Fail(404, "接口不存在: " + r.path);
    }

    // ==================== messages, wallet, banners, chat ====================

    private Object messages(Req r, String mid, String[] seg) {
        List<JsonObject> mine = of(st.messages, mid);
        if (seg.length == 1) {
            int type = r.i("type", -1);
            mine.removeIf(m -> type >= 0 && num(m, "type") != type);
            return page(r, mine);
        }
        switch (seg[1]) {
            case "unread_count":
                return (int) mine.stream().filter(m -> !m.get("read").getAsBoolean()).count();
            case "read_all":
                mine.forEach(m -> m.addProperty("read", true));
                return new Ok("全部已读", null);
            default:
                ShopState.find(st.messages, mid, "messageId", seg[1]).addProperty("read", true);
                return new Ok("已读", null);
        }
    }

    private Object wallet(Req r, String mid, JsonObject shop, String sub) {
        switch (sub) {
            case "info":
                return map("balance", num(shop, "balance"),
                        "pendingAmount", ShopState.round(of(st.orders, mid).stream().filter(o -> Arrays.asList(1, 2, 3, 8, 9).contains(type(o)))
                                .mapToDouble(o -> num(o, "payPrice")).sum()),
                        "totalIncome", ShopState.round(of(st.orders, mid).stream().filter(o -> type(o) == 4).mapToDouble(o -> num(o, "payPrice")).sum()),
                        "withdrawnAmount", ShopState.round(of(st.withdrawals, mid).stream().mapToDouble(w -> num(w, "amount")).sum()));
            case "withdraw": {
                double amount = ShopState.round(r.d("amount", 0));
                if (amount <= 0) throw bad("提现金额必须大于0");
                if (amount > num(shop, "balance")) throw bad("余额不足，可提现¥" + String.format("%.2f", num(shop, "balance")));
                st.addBalance(mid, -amount);
                st.withdrawals.add(0, st.withdrawal(mid, amount, "processing", ShopState.now()));
                st.message(mid, 1, "提现申请已提交", "提现¥" + String.format("%.2f", amount) + "已提交，预计1-3个工作日到账", "", "", ShopState.now());
                return new Ok("提现申请已提交", null);
            }
            case "withdraw_records":
                return page(r, of(st.withdrawals, mid));
            default:
                throw new Fail(404, "接口不存在: " + r.path);
        }
    }

    private Object banners(Req r, String mid, String[] seg) {
        if (seg[0].equals("banners") && seg.length == 1) return of(st.banners, mid);
        if (seg.length > 1 && seg[1].equals("upload")) {
            Req.Part file = r.file("file");
            if (file == null) throw bad("请选择图片或视频");
            String name = file.filename == null ? "file" : file.filename;
            boolean video = String.valueOf(file.type).startsWith("video") || name.matches("(?i).*\\.(mp4|3gp|mov|webm|mkv)");
            JsonObject b = new JsonObject();
            b.addProperty("id", st.next());
            b.addProperty("merchantId", mid);
            b.addProperty("url", abs(r, st.store(name, video ? "video/mp4" : file.type, file.data)));
            b.addProperty("type", video ? "video" : "image");
            b.addProperty("fileName", name);
            b.addProperty("createTime", ShopState.now());
            st.banners.add(b);
            return new Ok("上传成功", b);
        }
        String id = seg.length > 2 ? seg[1] : r.s("id", "");
        if (!ShopState.remove(st.banners, mid, "id", id)) throw new Fail(404, "轮播不存在: " + id);
        return new Ok("已删除", null);
    }

    private static int msgType(String t) {
        switch (t) {
            case "text": return 0;
            case "image": return 1;
            case "location": return 2;
            case "delivery":
            case "card": return 3;
            default: return t.matches("[0-3]") ? Integer.parseInt(t) : 0;
        }
    }

    private static void fillLocation(JsonObject c, String content) {
        c.addProperty("locationName", content);
        try {
            JsonObject j = JsonParser.parseString(content).getAsJsonObject();
            c.addProperty("locationName", str(j, j.has("name") ? "name" : "address"));
            c.addProperty("latitude", num(j, j.has("lat") ? "lat" : "latitude"));
            c.addProperty("longitude", num(j, j.has("lng") ? "lng" : "longitude"));
        } catch (RuntimeException notJson) {
            // plain text: the place name only
        }
    }

    private Object chat(Req r, String mid, String sub) {
        switch (sub) {
            case "list": {
                String orderId = ShopState.str(ShopState.find(st.orders, mid, "orderId", r.s("order_id", r.s("orderId", ""))), "orderId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : st.chats) if (orderId.equals(str(c, "orderId"))) list.add(c);
                list.forEach(st.unreadChats::remove);
                return list;
            }
            case "send": {
                JsonObject o = ShopState.find(st.orders, mid, "orderId", r.s("order_id", r.s("orderId", "")));
                String content = r.s("content", "");
                if (content.isEmpty()) throw bad("消息内容不能为空");
                int mt = msgType(r.s("msg_type", "text"));
                JsonObject c = st.chat(o, 0, mt, content, ShopState.now());
                if (mt == 2) fillLocation(c, content);
                return new Ok("发送成功", c);
            }
            case "upload": {
                Req.Part file = r.file("file");
                if (file == null) throw bad("请选择图片");
                return new Ok("上传成功", map("url", abs(r, st.store(file.filename, file.type, file.data))));
            }
            case "unread": {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JsonObject c : st.unreadChats) if (mid.equals(str(c, "merchantId"))) counts.merge(str(c, "orderId"), 1, Integer::sum);
                return counts;
            }
            default:
                throw new Fail(404, "接口不存在: " + r.path);
        }
    }

    // ==================== /api/banquet ====================

    private Object banquet(Req r, String mid, String rel) {
        switch (rel) {
            case "merchant/bookings": {
                List<JsonObject> list = of(st.bookings, mid);
                String status = r.s("status", "");
                list.removeIf(b -> !status.isEmpty() && !status.equals(str(b, "status")));
                return list;
            }
            case "merchant/booking/confirm": {
                JsonObject b = ShopState.find(st.bookings, mid, "bookingId", r.id("bookingId"));
                String action = r.s("action", "").toLowerCase();
                String to = action.matches("confirm.*|accept.*|agree.*") ? "confirmed" : action.matches("cancel.*|reject.*|refuse.*") ? "cancelled" : null;
                if (to == null) throw bad("未知操作: " + action);
                if ("cancelled".equals(str(b, "status"))) throw bad("该预定已取消");
                b.addProperty("status", to);
                return b;
            }
            case "dish/list": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : of(st.dishCategories, mid)) {
                    JsonObject copy = c.deepCopy();
                    JsonArray list = new JsonArray();
                    for (JsonObject d : of(st.dishes, mid)) if (str(c, "categoryId").equals(str(d, "categoryId"))) list.add(d);
                    copy.add("dishes", list);
                    out.add(copy);
                }
                return out;
            }
            case "merchant/dish/save": {
                String name = r.s("name", "");
                if (name.isEmpty() || r.d("price", -1) < 0) throw bad("请填写菜品名称和价格");
                JsonObject cat = ShopState.find(st.dishCategories, mid, "categoryId", r.id("categoryId"));
                JsonObject d = r.id("dishId").isEmpty() ? null : ShopState.find(st.dishes, mid, "dishId", r.id("dishId"));
                if (d == null) {
                    d = new JsonObject();
                    d.addProperty("dishId", st.next());
                    d.addProperty("merchantId", mid);
                    st.dishes.add(d);
                }
                d.addProperty("categoryId", cat.get("categoryId").getAsInt());
                d.addProperty("name", name);
                d.addProperty("price", r.d("price", 0));
                d.addProperty("imageUrl", r.s("imageUrl", str(d, "imageUrl") == null ? "" : str(d, "imageUrl")));
                return d;
            }
            case "merchant/dish/category/save": {
                String name = r.s("name", "");
                if (name.isEmpty()) throw bad("名称不能为空");
                JsonObject c = r.id("categoryId").isEmpty() ? null : ShopState.find(st.dishCategories, mid, "categoryId", r.id("categoryId"));
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("categoryId", st.next());
                    c.addProperty("merchantId", mid);
                    st.dishCategories.add(c);
                }
                c.addProperty("name", name);
                return c;
            }
            case "merchant/dish/category/delete": {
                String id = r.id("categoryId");
                if (!ShopState.remove(st.dishCategories, mid, "categoryId", id)) throw new Fail(404, "分类不存在: " + id);
                ShopState.remove(st.dishes, mid, "categoryId", id);
                return map("categoryId", id);
            }
            case "hall/list":
                return of(st.halls, mid);
            case "merchant/hall/save": {
                JsonObject h = r.id("hallId").isEmpty() ? null : ShopState.find(st.halls, mid, "hallId", r.id("hallId"));
                if (h == null) {
                    if (r.s("name", "").isEmpty()) throw bad("请输入厅名称");
                    h = new JsonObject();
                    h.addProperty("hallId", st.next());
                    h.addProperty("merchantId", mid);
                    h.add("tables", new JsonArray());
                    h.addProperty("tableCount", 0);
                    st.halls.add(h);
                    st.addTables(h, r.i("tableCount", 0), r.i("seats", 10));
                }
                for (String k : new String[]{"name", "imageUrl", "description"}) if (r.s(k) != null) h.addProperty(k, r.s(k));
                for (String k : new String[]{"capacity", "price"}) if (r.s(k) != null) h.addProperty(k, r.d(k, 0));
                return h;
            }
            case "merchant/table/batch": {
                JsonObject h = ShopState.find(st.halls, mid, "hallId", r.id("hallId"));
                int count = r.i("count", r.i("tableCount", 0));
                if (count < 1 || count > 200) throw bad("桌数应在1到200之间");
                st.addTables(h, count, r.i("seats", 10));
                return h;
            }
            case "photo/list":
                return of(st.photos, mid);
            case "merchant/photo/save": {
                String url = r.s("url", r.s("imageUrl", ""));
                JsonObject ph = r.id("photoId").isEmpty() ? null : ShopState.find(st.photos, mid, "photoId", r.id("photoId"));
                if (ph == null) {
                    if (url.isEmpty()) throw bad("请先上传图片");
                    ph = new JsonObject();
                    ph.addProperty("photoId", st.next());
                    ph.addProperty("merchantId", mid);
                    st.photos.add(ph);
                }
                if (!url.isEmpty()) ph.addProperty("url", url);
                ph.addProperty("title", r.s("title", str(ph, "title") == null ? "" : str(ph, "title")));
                return ph;
            }
            default:
                break;
        }
        if (rel.startsWith("merchant/") && rel.endsWith("/delete")) {
            String what = rel.substring(9, rel.length() - 7);
            List<JsonObject> list = what.equals("dish") ? st.dishes : what.equals("hall") ? st.halls : what.equals("photo") ? st.photos : null;
            String id = r.id(what + "Id");
            if (list == null) throw new Fail(404, "接口不存在: " + r.path);
            if (!ShopState.remove(list, mid, what + "Id", id)) throw new Fail(404, "记录不存在: " + id);
            return map(what + "Id", id);
        }
        throw new Fail(404, "接口不存在: " + r.path);
    }

    private Object feedback(Req r) {
        String content = r.s("content", "");
        if (content.isEmpty()) throw bad("请填写反馈内容");
        JsonObject f = r.json.deepCopy();
        f.addProperty("feedbackId", "F" + st.next());
        f.addProperty("createTime", ShopState.now());
        st.feedback.add(f);
        System.out.println("[feedback] " + G.toJson(f));
        return new Ok("反馈提交成功", null);
    }

    // ==================== the customer's and rider's side ====================

    private Object customer(Req r, String sub) {
        if (sub.equals("orders")) {
            String mid = r.s("merchantId", r.s("shopId", ""));
            JsonObject shop = st.shop(mid);
            if (shop == null) throw new Fail(404, "店铺不存在: " + mid);
            if (num(shop, "isOpen") != 1) throw bad("店铺休息中，暂不接单");
            JsonObject in = r.json.deepCopy();
            r.params.forEach(in::addProperty);
            if (r.s("userPhone", "").isEmpty() || r.s("address", "").isEmpty()) throw bad("请填写电话和地址");
            JsonObject o = st.newOrder(mid, in, LocalDateTime.now().withNano(0), 0);
            st.message(mid, 3, "新订单", "您有新订单" + str(o, "orderNo") + "，请及时接单", str(o, "orderId"), "", ShopState.now());
            return o;
        }
        if (sub.equals("banquet/booking")) {
            String mid = r.s("merchantId", "");
            JsonObject hall = ShopState.find(st.halls, mid, "hallId", r.id("hallId")), in = new JsonObject();
            for (String k : new String[]{"tableNo", "userName", "userPhone", "bookingDate", "bookingType"}) in.addProperty(k, r.s(k, ""));
            if (str(in, "userPhone").isEmpty() || !str(in, "bookingDate").matches("\\d{4}-\\d{2}-\\d{2}")) throw bad("请填写电话和日期(yyyy-MM-dd)");
            return st.booking(mid, hall, in);
        }
        JsonObject o = ShopState.find(st.orders, null, "orderId", r.s("orderId", ""));
        String mid = str(o, "merchantId"), reason = r.s("reason", "");
        switch (sub) {
            case "order":
                return o;
            case "chat": {
                String content = r.s("content", "");
                if (content.isEmpty()) throw bad("消息内容不能为空");
                int mt = msgType(r.s("msgType", r.s("msg_type", "text")));
                JsonObject c = st.chat(o, r.i("senderType", 1) == 2 ? 2 : 1, mt, content, ShopState.now());
                if (mt == 2) fillLocation(c, content);
                return c;
            }
            case "refund": {
                st.move(o, 7, 3, 4);
                String afterSaleId = "AS" + st.next();
                o.addProperty("refundReason", reason.isEmpty() ? "用户申请退款" : reason);
                o.addProperty("refundTypeText", "用户申请退款");
                o.addProperty("afterSaleId", afterSaleId);
                st.message(mid, 2, "退款申请", "订单" + str(o, "orderNo") + "申请退款¥" + String.format("%.2f", num(o, "payPrice"))
                        + "：" + str(o, "refundReason"), str(o, "orderId"), afterSaleId, ShopState.now());
                return o;
            }
            case "cancel": {
                boolean direct = type(o) == 0;
                st.move(o, direct ? 5 : 10, 0, 1, 2, 8, 9);
                o.addProperty("cancelReason", reason.isEmpty() ? "用户取消" : reason);
                st.message(mid, 3, direct ? "订单已取消" : "取消申请", (direct ? "用户已取消订单" : "用户申请取消订单")
                        + str(o, "orderNo") + "：" + str(o, "cancelReason"), str(o, "orderId"), "", ShopState.now());
                return o;
            }
            default:
                throw new Fail(404, "接口不存在: " + r.path);
        }
    }

    private Object rider(Req r, String sub) {
        JsonObject o = ShopState.find(st.orders, null, "orderId", r.s("orderId", ""));
        switch (sub) {
            case "accept":
                st.move(o, 9, 8);
                o.addProperty("riderId", "R" + st.next());
                o.addProperty("riderName", r.s("riderName", "骑手"));
                o.addProperty("riderPhone", r.s("riderPhone", ""));
                ShopState.setStatus(o, 9);
                return o;
            case "pickup":
                return st.move(o, 3, 9);
            case "deliver": {
                st.move(o, 4, 3);
                JsonObject card = new JsonObject();
                card.addProperty("text", r.s("text", "骑手拍照送达"));
                card.add("images", r.json.has("images") ? r.json.get("images") : new JsonArray());
                st.chat(o, 2, 3, G.toJson(card), ShopState.now());
                return o;
            }
            default:
                throw new Fail(404, "接口不存在: " + r.path);
        }
    }

    // ==================== pages the QR code and poster point to ====================

    private Raw h5(String shopId) {
        JsonObject shop = st.shop(shopId);
        if (shop == null) return new Raw(404, "text/plain", new byte[0]);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(str(shop, "shopName"))).append("</title></head><body><h1>").append(esc(str(shop, "shopName")))
                .append("</h1><p>营业时间 ").append(esc(str(shop, "businessHours"))).append(num(shop, "isOpen") == 1 ? "" : "（休息中）").append("</p><ul>");
        for (JsonObject g : of(st.goods, shopId)) {
            if (g.get("onSale").getAsBoolean()) html.append("<li>").append(esc(str(g, "goodsName"))).append(" ¥").append(num(g, "price")).append("</li>");
        }
        return new Raw(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A QR-like picture (finder squares and modules drawn from the text's hash); not scannable. */
    private static byte[] qrPng(String text) throws IOException {
        int n = 25, cell = 8, pad = 16, size = n * cell + 2 * pad;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.BLACK);
        Random rnd = new Random(text.hashCode());
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int fx = x < 7 ? x : x - (n - 7), fy = y < 7 ? y : y - (n - 7);
                boolean finder = fx >= 0 && fy >= 0 && fx < 7 && fy < 7 && !(x >= n - 7 && y >= n - 7);
                boolean on = finder ? fx % 6 == 0 || fy % 6 == 0 || fx > 1 && fx < 5 && fy > 1 && fy < 5 : rnd.nextBoolean();
                if (on) g.fillRect(pad + x * cell, pad + y * cell, cell, cell);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
