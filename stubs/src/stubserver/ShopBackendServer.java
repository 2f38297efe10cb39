package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
import static stubserver.ShopState.text;
import static stubserver.ShopState.type;

/**
 * Stands in for the shop backend the merchant app talks to (merchant, banquet, feedback, chat and
 * file APIs) and for the SMS service, which only prints its codes to stdout. Listens on 127.0.0.1
 * only and keeps its state in memory, seeded from stubs/seed.json. For tests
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
        st.seed(JsonParser.parseString(Files.readString(Path.of("stubs/seed.json"))).getAsJsonObject());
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

    private void handle(HttpExchange ex) throws IOException {
        Raw out;
        String log = "";
        try {
            Req r = new Req(ex);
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
        if (p.startsWith("/qr/shop/")) return new Raw(200, "image/png", qrPng(r.base + "/h5/shop/" + p.substring(9).replace(".png", "")));
        if (p.startsWith("/api/merchant/")) return merchant(r, p.substring(14));
        if (p.startsWith("/api/banquet/")) return banquet(r, auth(r), p.substring(13));
        if (p.equals("/api/feedback/submit")) return feedback(r);
        if (p.startsWith("/customer/")) return customer(r, p.substring(10));
        if (p.startsWith("/rider/")) return rider(r, p.substring(7));
        throw noRoute(r);
    }

    private static Fail noRoute(Req r) { return new Fail(404, "接口不存在: " + r.method + " " + r.path); }

    private String auth(Req r) {
        String mid = r.token == null ? null : st.tokens.get(r.token);
        if (mid == null) throw new Fail(401, "登录已失效，请重新登录");
        return mid;
    }

    private static Fail bad(String msg) { return new Fail(400, msg); }

    private static String abs(Req r, String path) { return path.startsWith("http") ? path : r.base + path; }

    private static List<JsonObject> page(Req r, List<JsonObject> list) {
        int size = Math.max(1, r.i("page_size", 20)), from = (Math.max(1, r.i("page", 1)) - 1) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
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
                if (st.merchantByPhone(phone) == null) throw bad("该手机号未注册");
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
                return sub.equals("images") ? urls : map("url", urls.get(0));
            }
            case "banners":
                return of(st.banners, mid);
            case "banner":
                return banner(r, mid, sub);
            case "chat":
                return chat(r, mid, sub);
            default:
                throw noRoute(r);
        }
    }

    private Object shop(Req r, String mid, JsonObject shop, String sub) {
        switch (sub) {
            case "info":
                return shop.deepCopy();
            case "info/update":
                for (String k : new String[]{"shopName", "shopPhone", "businessHours", "category", "shopAvatar"}) {
                    if (r.s(k) != null) shop.addProperty(k, r.s(k).trim());
                }
                if (r.s("deliveryRange") != null) shop.addProperty("deliveryRange", r.d("deliveryRange", 0));
                if (str(shop, "shopName").isEmpty()) throw bad("店铺名称不能为空");
                return new Ok("保存成功", null);
            case "qual/submit": {
                Req.Part license = r.file("business_license"), food = r.file("food_license");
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
                throw noRoute(r);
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
        for (String k : GOODS_KEYS) if (r.json.has(k)) g.add(k, r.json.get(k));
        if (text(g, "goodsName").trim().isEmpty()) throw bad("请输入商品名称");
        if (num(g, "price") < 0 || num(g, "stock") < 0) throw bad("价格和库存不能为负数");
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
                throw noRoute(r);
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
            return new Ok("分类已添加", st.category(mid, name, r.i("sort", of(st.categories, mid).size() + 1)));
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
            in.addProperty("remark", ("[" + r.s("platform", "其他") + "] " + r.s("remark", "")).trim());
            JsonObject line = new JsonObject();
            line.addProperty("goodsName", r.s("goodsName", "外部订单商品"));
            JsonArray lines = new JsonArray();
            lines.add(line);
            in.add("goodsList", lines);
            JsonObject o = st.newOrder(mid, in, LocalDateTime.now().withNano(0), 8);
            return new Ok("外部订单已录入，等待骑手接单", map("orderId", str(o, "orderId"), "orderNo", str(o, "orderNo"), "statusType", type(o)));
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
                throw noRoute(r);
        }
    }

    private Object stats(Req r, String mid, String sub) {
        LocalDate today = LocalDate.now();
        if (sub.equals("overview")) {
            double[] day = st.figures(mid, today::equals);
            return map("todayIncome", day[0], "todayOrders", (int) day[1], "todayAvgPrice", day[2],
                    "yearIncome", st.figures(mid, d -> d.getYear() == today.getYear())[0]);
        }
        if (sub.equals("business")) {
            int days = Math.max(1, Math.min(366, r.i("days", 7)));
            LocalDate first = today.minusDays(days - 1L);
            double[] f = st.figures(mid, d -> !d.isBefore(first));
            JsonObject out = st.series(mid, days);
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
        throw noRoute(r);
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
                                .mapToDouble(o -> num(o, "payPrice")).sum()));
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
                throw noRoute(r);
        }
    }

    private Object banner(Req r, String mid, String sub) {
        if (sub.equals("delete")) {
            if (!ShopState.remove(st.banners, mid, "id", r.s("id", ""))) throw new Fail(404, "轮播不存在: " + r.s("id", ""));
            return new Ok("已删除", null);
        }
        if (!sub.equals("upload")) throw noRoute(r);
        Req.Part file = r.file("file");
        if (file == null) throw bad("请选择图片或视频");
        boolean video = file.filename.matches("(?i).*\\.(mp4|3gp|mov|webm|mkv)");
        JsonObject b = st.findOrAdd(st.banners, mid, "id", "");
        b.addProperty("url", abs(r, st.store(file.filename, video ? "video/mp4" : file.type, file.data)));
        b.addProperty("type", video ? "video" : "image");
        return new Ok("上传成功", b);
    }

    /** A chat message of the order from sender (0 merchant, 1 customer, 2 rider); a location's content is {name, lat, lng}. */
    private JsonObject chatMessage(JsonObject o, int sender, String msgType, String content) {
        int mt = Arrays.asList("text", "image", "location").indexOf(msgType);
        if (content.isEmpty()) throw bad("消息内容不能为空");
        if (mt < 0) throw bad("未知消息类型: " + msgType);
        JsonObject c = st.chat(o, sender, mt, content, ShopState.now());
        if (mt == 2) {
            JsonObject j = JsonParser.parseString(content).getAsJsonObject();
            c.addProperty("locationName", str(j, "name"));
            c.addProperty("latitude", num(j, "lat"));
            c.addProperty("longitude", num(j, "lng"));
        }
        return c;
    }

    private Object chat(Req r, String mid, String sub) {
        switch (sub) {
            case "list": {
                String orderId = str(ShopState.find(st.orders, mid, "orderId", r.s("order_id", "")), "orderId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : st.chats) if (orderId.equals(str(c, "orderId"))) list.add(c);
                list.forEach(st.unreadChats::remove);
                return list;
            }
            case "send":
                return new Ok("发送成功", chatMessage(ShopState.find(st.orders, mid, "orderId", r.s("order_id", "")), 0, r.s("msg_type", "text"), r.s("content", "")));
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
                throw noRoute(r);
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
                JsonObject b = ShopState.find(st.bookings, mid, "bookingId", r.s("bookingId", ""));
                String action = r.s("action", "");
                if (!action.matches("confirm|cancel")) throw bad("未知操作: " + action);
                if ("cancelled".equals(str(b, "status"))) throw bad("该预定已取消");
                b.addProperty("status", action.equals("confirm") ? "confirmed" : "cancelled");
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
                JsonObject cat = ShopState.find(st.dishCategories, mid, "categoryId", r.s("categoryId", ""));
                JsonObject d = st.findOrAdd(st.dishes, mid, "dishId", r.s("dishId", ""));
                d.addProperty("categoryId", cat.get("categoryId").getAsInt());
                d.addProperty("name", name);
                d.addProperty("price", r.d("price", 0));
                d.addProperty("imageUrl", r.s("imageUrl", text(d, "imageUrl")));
                return d;
            }
            case "merchant/dish/category/save": {
                String name = r.s("name", "");
                if (name.isEmpty()) throw bad("名称不能为空");
                JsonObject c = st.findOrAdd(st.dishCategories, mid, "categoryId", r.s("categoryId", ""));
                c.addProperty("name", name);
                return c;
            }
            case "merchant/dish/category/delete": {
                String id = r.s("categoryId", "");
                if (!ShopState.remove(st.dishCategories, mid, "categoryId", id)) throw new Fail(404, "分类不存在: " + id);
                ShopState.remove(st.dishes, mid, "categoryId", id);
                return map("categoryId", id);
            }
            case "hall/list":
                return of(st.halls, mid);
            case "merchant/hall/save": {
                if (r.s("name", "").isEmpty()) throw bad("请输入厅名称");
                JsonObject h = st.findOrAdd(st.halls, mid, "hallId", r.s("hallId", ""));
                h.addProperty("name", r.s("name", ""));
                h.addProperty("tableCount", r.i("tableCount", (int) num(h, "tableCount")));
                return h;
            }
            case "merchant/table/batch": {
                JsonObject h = ShopState.find(st.halls, mid, "hallId", r.s("hallId", ""));
                int count = r.i("tableCount", 0);
                if (count < 1 || count > 200) throw bad("桌数应在1到200之间");
                h.addProperty("tableCount", (int) num(h, "tableCount") + count);
                return h;
            }
            case "photo/list":
                return of(st.photos, mid);
            case "merchant/photo/save": {
                if (r.s("photoId", "").isEmpty() && r.s("imageUrl", "").isEmpty()) throw bad("请先上传图片");
                JsonObject ph = st.findOrAdd(st.photos, mid, "photoId", r.s("photoId", ""));
                ph.addProperty("imageUrl", r.s("imageUrl", text(ph, "imageUrl")));
                ph.addProperty("title", r.s("title", text(ph, "title")));
                return ph;
            }
            default:
                break;
        }
        if (rel.startsWith("merchant/") && rel.endsWith("/delete")) {
            String what = rel.substring(9, rel.length() - 7);
            List<JsonObject> list = what.equals("dish") ? st.dishes : what.equals("hall") ? st.halls : what.equals("photo") ? st.photos : null;
            String id = r.s(what + "Id", "");
            if (list == null) throw noRoute(r);
            if (!ShopState.remove(list, mid, what + "Id", id)) throw new Fail(404, "记录不存在: " + id);
            return map(what + "Id", id);
        }
        throw noRoute(r);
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
            String mid = r.s("merchantId", "");
            JsonObject shop = st.shop(mid);
            if (shop == null) throw new Fail(404, "店铺不存在: " + mid);
            if (num(shop, "isOpen") != 1) throw bad("店铺休息中，暂不接单");
            if (r.s("userPhone", "").isEmpty() || r.s("address", "").isEmpty()) throw bad("请填写电话和地址");
            JsonObject o = st.newOrder(mid, r.json, LocalDateTime.now().withNano(0), 0);
            st.message(mid, 3, "新订单", "您有新订单" + str(o, "orderNo") + "，请及时接单", str(o, "orderId"), "", ShopState.now());
            return o;
        }
        if (sub.equals("banquet/booking")) {
            String mid = r.s("merchantId", "");
            JsonObject hall = ShopState.find(st.halls, mid, "hallId", r.s("hallId", ""));
            if (r.s("userPhone", "").isEmpty() || !r.s("bookingDate", "").matches("\\d{4}-\\d{2}-\\d{2}")) throw bad("请填写电话和日期(yyyy-MM-dd)");
            return st.booking(mid, hall, r.json);
        }
        JsonObject o = ShopState.find(st.orders, null, "orderId", r.s("orderId", ""));
        String mid = str(o, "merchantId"), reason = r.s("reason", "");
        switch (sub) {
            case "order":
                return o;
            case "chat":
                return chatMessage(o, r.i("senderType", 1) == 2 ? 2 : 1, r.s("msgType", "text"), r.s("content", ""));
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
                throw noRoute(r);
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
                throw noRoute(r);
        }
    }

    // ==================== the shop's QR code ====================

    /** The shop page's QR code, drawn by ZXing. */
    private static byte[] qrPng(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }
}
