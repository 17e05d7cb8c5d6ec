/*
 * Stands in for the app's backend server (see ../shared/SERVER.md): its endpoints, answered from
 * the State it keeps and the fixed data in data.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Backend {

    private static final String U = "/pontus-user/api/v1";
    private static final String I = "/pontus-image/api/v1";
    /** The form of the ids that the liveness stand-in SDK issues: "LIV-" and 32 lowercase hex digits. */
    static final String LIVENESS_ID = "LIV-[0-9a-f]{32}";
    private static final String[] PERSONAL = {"address", "province", "city", "area", "marrital", "education",
            "childNum", "residenceDuration", "whatsapp"};
    private static final String[] WORK = {"companyAddress", "companyProvince", "companyCity", "companyArea",
            "workTrade", "monthlySalary", "companyName", "workPhoto", "workPhone"};

    static class Answer {
        final String type;
        final byte[] bytes;

        Answer(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A refusal: answered as {code, msg} with no data. */
    private static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Call {
        final Map<String, String> params;
        final String body;
        State.User user;
        String msg = "success";

        Call(Map<String, String> params, String body) {
            this.params = params;
            this.body = body;
        }

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    private interface Endpoint {
        Object call(Call c) throws Exception;
    }

    final State state = new State();
    final String base;
    private final StubServer.Options options;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> open = new HashMap<>();
    private final Map<String, Endpoint> bound = new HashMap<>();
    private int nextUserId = 10001;
    private int nextId = 1;

    Backend(StubServer.Options options, String base) throws IOException {
        this.options = options;
        this.base = base;
        InputStream in = Backend.class.getResourceAsStream("/stubserver/data.json");
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            raw.write(buffer, 0, n);
        }
        in.close();
        // {base} is this server's own address; {base_enc} the same, URL-encoded (inside links)
        String text = new String(raw.toByteArray(), StandardCharsets.UTF_8)
                .replace("{base_enc}", URLEncoder.encode(base, "UTF-8")).replace("{base}", base);
        data = JsonParser.parseString(text).getAsJsonObject();

        open.put(U + "/loginSmsSend", this::loginSmsSend);
        open.put(U + "/loginCheck", this::loginCheck);
        open.put(U + "/loginOut", this::loginOut);
        open.put(U + "/appConfig", this::appConfig);
        open.put(U + "/banner", c -> data.get("banners"));
        open.put(U + "/productList", this::productList);
        open.put(U + "/bank/supportBankList", c -> data.get("banks"));
        open.put(U + "/userInfo/config", c -> data.get("options"));
        open.put("/", c -> page("privacy"));
        bound.put(U + "/user/info", c -> loginData(c.user));
        bound.put(U + "/order/applyOrder", this::applyOrder);
        bound.put(U + "/order/productDetail", this::productDetail);
        bound.put(I + "/ocr/living", this::living);
        bound.put(U + "/order/orderConfirm", this::orderConfirm);
        bound.put(U + "/message/list", this::messageList);
        bound.put(U + "/feedback/save", this::feedbackSave);
        bound.put(U + "/user/moduleStatus", this::moduleStatus);
        bound.put(U + "/getUserInfo", this::getUserInfo);
        bound.put(U + "/userInfo/save", c -> {
            c.user.personal = pick(c, PERSONAL);
            return null;
        });
        bound.put(U + "/getUserWorkInfo", this::getUserWorkInfo);
        bound.put(U + "/workInfo/save", c -> {
            c.user.work = pick(c, WORK);
            return null;
        });
        bound.put(I + "/ocr/workOcr/save", c -> map("imagUri", storeImage(c)));
        bound.put(U + "/user/relation/info", c -> c.user.contacts == null
                ? new ArrayList<Object>() : c.user.contacts);
        bound.put(U + "/user/relation/save", this::relationSave);
        bound.put(U + "/identity/info", this::identityInfo);
        bound.put(I + "/ocr/ktpOcr/save", this::ktpOcrSave);
        bound.put(U + "/identity/save", this::identitySave);
    }

    /** Answers a POST, or null for an unknown path. */
    synchronized Answer post(String path, Map<String, String> params, String body, String userId, String token) {
        Endpoint endpoint = bound.containsKey(path) ? bound.get(path) : open.get(path);
        if (endpoint == null) {
            return null;
        }
        if (options.maintenance) {
            return json(898, text("maintenanceMsg"), null);
        }
        Call call = new Call(params, body);
        call.user = session(userId, token);
        if (call.user == null && bound.containsKey(path)) {
            return json(401, text("loginAgainMsg"), null);
        }
        try {
            Object payload = endpoint.call(call);
            return json(1, call.msg, payload);
        } catch (Fail fail) {
            return json(fail.code, fail.getMessage(), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers a GET: generated images, uploaded images, the upgrade APK, web pages; else null. */
    synchronized Answer get(String path) throws IOException {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            JsonElement colour = data.getAsJsonObject("images").get(path.substring(5, path.length() - 4));
            return colour == null ? null
                    : new Answer("image/png", png(Integer.parseInt(colour.getAsString().substring(1), 16)));
        }
        if (path.startsWith("/upload/")) {
            byte[] image = state.images.get(path.substring(8));
            boolean isPng = image != null && image.length > 0 && image[0] == (byte) 0x89;
            return image == null ? null : new Answer(isPng ? "image/png" : "image/jpeg", image);
        }
        if (options.upgradeVersionCode > 0 && path.equals(apkPath())) {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(apk);
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("Stand-in upgrade package, versionCode " + options.upgradeVersionCode)
                    .getBytes(StandardCharsets.UTF_8));
            zip.close();
            return new Answer("application/vnd.android.package-archive", apk.toByteArray());
        }
        if (path.startsWith("/h5/") && path.endsWith(".html")) {
            Map<String, String> page = page(path.substring(4, path.length() - 5));
            return page == null ? null : new Answer("text/html; charset=utf-8", ("<!DOCTYPE html><html><head>"
                    + "<meta charset=\"utf-8\"><title>" + page.get("title") + "</title></head><body><h1>"
                    + page.get("title") + "</h1><p>" + page.get("content") + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    // ---- login ----

    private Object loginSmsSend(Call c) throws Fail {
        String mobile = decrypt(c.p("mobile"));
        if (!mobile.matches("\\d{6,15}")) {
            throw new Fail(0, text("badMobileMsg"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.smsSent.put(mobile, code);
        state.smsPending.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        c.msg = "sent";
        return null;
    }

    private Object loginCheck(Call c) throws Fail {
        String mobile = decrypt(c.p("mobile"));
        String code = decrypt(c.p("smsCode"));
        if (code.isEmpty() || !code.equals(state.smsPending.get(mobile))) {
            throw new Fail(0, text("wrongCodeMsg"));
        }
        state.smsPending.remove(mobile);
        State.User user = state.users.get(mobile);
        if (user == null) {
            user = new State.User(String.valueOf(nextUserId++), mobile);
            state.users.put(mobile, user);
            JsonObject welcome = data.getAsJsonObject("messages").getAsJsonObject("welcome");
            addMessage(user, "system", welcome.get("title").getAsString(), welcome.get("data").getAsString());
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        return loginData(user);
    }

    private Object loginOut(Call c) throws Fail {
        State.User user = session(c.p("userId"), c.p("userToken"));
        user = user != null ? user : c.user;
        if (user == null) {
            throw new Fail(401, text("loginAgainMsg"));
        }
        user.token = null;
        return null;
    }

    private State.User session(String userId, String token) {
        State.User user = userId == null ? null : state.userById(userId);
        return user != null && user.token != null && user.token.equals(token) ? user : null;
    }

    private Map<String, Object> loginData(State.User user) {
        return map("userId", user.userId, "userToken", user.token, "mobile", user.mobile,
                "trueName", user.trueName(), "level", user.level);
    }

    private String decrypt(String text) throws Fail {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(options.dataKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            throw new Fail(0, text("unreadableMsg"));
        }
    }

    // ---- configuration and products ----

    private Object appConfig(Call c) {
        int code = options.upgradeVersionCode;
        JsonObject upgrade = data.getAsJsonObject("upgrade");
        Map<String, Object> version = map("versionCode", code, "versionName", "1." + code,
                "isUpgrade", options.forceUpgrade ? "1" : "0", "addressUrl", code > 0 ? base + apkPath() : "",
                "upgradeContent", upgrade.get("upgradeContent").getAsString(),
                "forceUpgradeContent", upgrade.get("forceUpgradeContent").getAsString(), "isShow", false);
        return map("versionUpgrade", version,
                "config", map("tabConfig", data.get("tabConfig"), "urlConfig", data.get("urlConfig")));
    }

    private String apkPath() {
        return "/apk/app-" + options.upgradeVersionCode + ".apk";
    }

    private Object productList(Call c) {
        int level = Integer.parseInt(c.user == null ? "1" : c.user.level);
        List<Object> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            items.add(map("isApply", level >= product.get("level").getAsInt() ? 1 : 0,
                    "productId", s(product, "productId"), "productName", s(product, "productName"),
                    "level", s(product, "level"), "loanAmount", s(product, "loanAmount"),
                    "termUnit", s(product, "termUnit"), "loanTerm", s(product, "loanTerm"),
                    "termLength", s(product, "termLength")));
        }
        return map("productItem", items);
    }

    private JsonObject product(Call c) throws Fail {
        for (JsonElement element : data.getAsJsonArray("products")) {
            if (s(element.getAsJsonObject(), "productId").equals(c.p("productId"))) {
                return element.getAsJsonObject();
            }
        }
        throw new Fail(0, text("unknownProductMsg"));
    }

    private Object applyOrder(Call c) throws Fail {
        JsonObject product = product(c);
        if (Integer.parseInt(c.user.level) < product.get("level").getAsInt()) {
            throw new Fail(0, String.format(text("levelMsg"), s(product, "level")));
        }
        for (int step = 0; step < 4; step++) {
            if (!c.user.stepDone(step)) {
                throw new Fail(3002, text("profileIncompleteMsg"));
            }
        }
        return null;
    }

    /** The amounts of a loan of this product: loanAmount, preServiceFee, arrivalAmount, repayAmount. */
    private long[] amounts(JsonObject product) {
        long loan = product.get("loanAmount").getAsLong();
        long fee = Math.round(loan * product.get("serviceFeeRate").getAsDouble());
        long interest = Math.round(loan * product.get("dailyRate").getAsDouble() * product.get("termLength").getAsInt());
        return new long[]{loan, fee, loan - fee, loan + interest};
    }

    private Object productDetail(Call c) throws Fail {
        JsonObject product = product(c);
        long[] amounts = amounts(product);
        State.Order last = null;
        for (State.Order order : state.orders) {
            last = order.userId.equals(c.user.userId) ? order : last;
        }
        String detail = String.format(text("serviceFeeDetail"), amounts[1],
                Math.round(product.get("serviceFeeRate").getAsDouble() * 100), amounts[3] - amounts[0],
                Math.round(product.get("dailyRate").getAsDouble() * 10000) / 100.0, s(product, "termLength"));
        return map("productId", s(product, "productId"), "productName", s(product, "productName"),
                "arrivalAmount", String.valueOf(amounts[2]), "repayAmount", String.valueOf(amounts[3]),
                "bankCard", last == null ? "" : last.bankCard, "bankId", last == null ? "" : last.bankId,
                "loanAmount", String.valueOf(amounts[0]), "loanTerm", s(product, "loanTerm"),
                "termLength", s(product, "termLength"), "termUnit", s(product, "termUnit"),
                "trueName", c.user.trueName(), "level", s(product, "level"),
                "preServiceFee", String.valueOf(amounts[1]), "serviceFeeDetail", detail);
    }

    // ---- orders ----

    private Object living(Call c) throws Fail {
        String id = c.p("livenessId");
        if (!id.matches(LIVENESS_ID)) {
            throw new Fail(0, text("livenessRejectedMsg"));
        }
        c.user.livenessChecks.add(id);
        return null;
    }

    private Object orderConfirm(Call c) throws Fail {
        JsonObject product = product(c);
        if (c.user.livenessChecks.isEmpty()) {
            throw new Fail(3015, text("livenessNeededMsg"));
        }
        JsonObject bank = null;
        for (JsonElement element : data.getAsJsonArray("banks")) {
            bank = s(element.getAsJsonObject(), "bankId").equals(c.p("bankId")) ? element.getAsJsonObject() : bank;
        }
        if (bank == null) {
            throw new Fail(0, text("unknownBankMsg"));
        }
        if (c.p("bankCard").isEmpty()) {
            throw new Fail(0, text("noCardMsg"));
        }
        long[] amounts = amounts(product);
        State.Order order = new State.Order();
        order.orderId = "O" + nextId++;
        order.userId = c.user.userId;
        order.productId = s(product, "productId");
        order.productName = s(product, "productName");
        order.loanAmount = String.valueOf(amounts[0]);
        order.arrivalAmount = String.valueOf(amounts[2]);
        order.repayAmount = String.valueOf(amounts[3]);
        order.bankId = s(bank, "bankId");
        order.bankName = s(bank, "bankName");
        order.bankCard = c.p("bankCard");
        order.trueName = c.p("trueName");
        // the latest accepted check is used; older unused ones lapse with it
        order.livenessId = c.user.livenessChecks.get(c.user.livenessChecks.size() - 1);
        c.user.livenessChecks.clear();
        order.createTime = now();
        state.orders.add(order);
        JsonObject message = data.getAsJsonObject("messages").getAsJsonObject("order");
        String card = order.bankCard.substring(Math.max(0, order.bankCard.length() - 4));
        addMessage(c.user, "order", message.get("title").getAsString(), String.format(message.get("data").getAsString(),
                order.orderId, order.productName, order.loanAmount, order.arrivalAmount, order.bankName, card,
                order.repayAmount));
        c.msg = text("orderSubmittedMsg");
        return null;
    }

    private Object messageList(Call c) {
        List<State.Message> list = new ArrayList<>(c.user.messages);
        Collections.reverse(list);
        return list;
    }

    private void addMessage(State.User user, String type, String title, String text) {
        State.Message message = new State.Message();
        message.messageId = String.valueOf(nextId++);
        message.type = type;
        message.title = title;
        message.data = text;
        message.createTime = now();
        user.messages.add(message);
    }

    private Object feedbackSave(Call c) throws Fail {
        if (c.p("data").isEmpty()) {
            throw new Fail(0, text("emptyFeedbackMsg"));
        }
        State.Feedback feedback = new State.Feedback();
        feedback.userId = c.user.userId;
        feedback.text = c.p("data");
        feedback.relation = c.p("relation");
        feedback.createTime = now();
        state.feedback.add(feedback);
        c.msg = text("feedbackThanksMsg");
        return null;
    }

    // ---- profile steps ----

    private Object moduleStatus(Call c) {
        List<Object> items = new ArrayList<>();
        JsonArray names = data.getAsJsonArray("steps");
        for (int step = 0; step < 4; step++) {
            // step 0 (identity): 2 = verified; the others: 1 = saved; 0 = not done
            int status = c.user.stepDone(step) ? (step == 0 ? 2 : 1) : 0;
            items.add(map("itemName", names.get(step).getAsString(), "itemStatus", status, "itemCode", step + 1));
        }
        boolean hasOrder = false;
        for (State.Order order : state.orders) {
            hasOrder |= order.userId.equals(c.user.userId);
        }
        return map("isLock", c.user.locked ? 1 : 0, "lockMsg", c.user.locked ? text("lockMsg") : "",
                "isPushOrder", hasOrder ? 1 : 0, "dataItem", items);
    }

    private Object getUserInfo(Call c) {
        Map<String, Object> info = new LinkedHashMap<>();
        Map<String, String> identity = c.user.identity;
        info.put("trueName", c.user.trueName());
        info.put("idNumber", identity == null ? "" : identity.get("idNumber"));
        info.put("gender", identity == null ? "" : identity.get("gender"));
        info.put("mobile", c.user.mobile);
        info.put("level", c.user.level);
        if (c.user.personal != null) {
            info.putAll(c.user.personal);
        }
        return info;
    }

    private Object getUserWorkInfo(Call c) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("idNumber", c.user.identity == null ? "" : c.user.identity.get("idNumber"));
        if (c.user.work != null) {
            info.putAll(c.user.work);
        }
        return info;
    }

    private Map<String, String> pick(Call c, String[] names) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String name : names) {
            values.put(name, c.p(name));
        }
        return values;
    }

    private Object relationSave(Call c) throws Fail {
        List<Map<String, String>> contacts;
        try {
            contacts = gson.fromJson(c.p("relationItemList"), new TypeToken<List<Map<String, String>>>() {
            }.getType());
        } catch (RuntimeException e) {
            contacts = null;
        }
        if (contacts == null || contacts.isEmpty()) {
            throw new Fail(0, text("contactsMissingMsg"));
        }
        List<Map<String, String>> saved = new ArrayList<>();
        for (Map<String, String> contact : contacts) {
            Map<String, String> one = map("name", contact.get("name"), "phone", contact.get("phone"),
                    "relationType", contact.get("relationType"));
            if (one.containsValue(null) || one.containsValue("")) {
                throw new Fail(0, text("contactsMissingMsg"));
            }
            saved.add(one);
        }
        c.user.contacts = saved;
        return null;
    }

    private Object identityInfo(Call c) {
        Map<String, String> identity = c.user.identity;
        if (c.user.ktpImage == null && identity == null) {
            return null;
        }
        return map("imgUri", c.user.ktpImage, "name", c.user.trueName(),
                "idNumber", identity == null ? "" : identity.get("idNumber"),
                "gender", identity == null ? "" : identity.get("gender"));
    }

    private Object ktpOcrSave(Call c) throws Fail {
        c.user.ktpImage = storeImage(c);
        // the OCR stand-in recognises nothing
        return map("imgUri", c.user.ktpImage, "name", "", "idNumber", "", "gender", "");
    }

    private Object identitySave(Call c) throws Fail {
        if (c.user.ktpImage == null) {
            throw new Fail(0, text("ktpMissingMsg"));
        }
        Map<String, String> identity = map("trueName", c.p("trueName"), "idNumber", c.p("idNumber"),
                "gender", c.p("gender"));
        if (identity.containsValue("")) {
            throw new Fail(0, text("identityMissingMsg"));
        }
        c.user.identity = identity;
        return null;
    }

    /** Stores the Base64 image of a JSON body {"image_content":...}; returns its URL here. */
    private String storeImage(Call c) throws Fail {
        byte[] image;
        try {
            JsonObject body = JsonParser.parseString(c.body).getAsJsonObject();
            image = Base64.getMimeDecoder().decode(body.get("image_content").getAsString());
        } catch (RuntimeException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            throw new Fail(0, text("noImageMsg"));
        }
        String id = "image" + nextId++ + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
        state.images.put(id, image);
        return base + "/upload/" + id;
    }

    // ---- helpers ----

    private Map<String, String> page(String name) {
        JsonElement page = data.getAsJsonObject("pages").get(name);
        return page == null ? null : map("title", s(page.getAsJsonObject(), "title"),
                "content", s(page.getAsJsonObject(), "content"));
    }

    private Answer json(int code, String msg, Object payload) {
        Map<String, Object> envelope = map("code", code, "msg", msg, "data", payload);
        return new Answer("application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private String text(String name) {
        return data.getAsJsonObject("texts").get(name).getAsString();
    }

    private static String s(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... pairs) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], (V) pairs[i + 1]);
        }
        return map;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A small solid-colour PNG (RGB, 8 bits). */
    private static byte[] png(int rgb) throws IOException {
        int size = 32;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0);
            for (int x = 0; x < size; x++) {
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8);
                pixels.write(rgb);
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(deflated);
        deflater.write(pixels.toByteArray());
        deflater.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerOut = new DataOutputStream(header);
        headerOut.writeInt(size);
        headerOut.writeInt(size);
        headerOut.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] bytes) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(bytes);
        out.writeInt(bytes.length);
        out.write(name);
        out.write(bytes);
        out.writeInt((int) crc.getValue());
    }
}
