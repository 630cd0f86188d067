// Stand-in for the clinic app's backend: its in-memory state (loaded from seed.json) and the answer of every path.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Backend {

    static final class Unauthorized extends RuntimeException {
    }

    static final class Req {
        String path;
        String token;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new TreeMap<String, byte[]>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    static final class Binary {
        final String type;
        final byte[] bytes;

        Binary(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Org {
        String id, name, shortName, provinceId, cityId, address, tel;
    }

    static final class Assistant {
        String username, password, name;
        List<String> orgIds = new ArrayList<String>();
    }

    static final class Doctor {
        String id, name, mobile, password, jobType, verifyStatus, recommenderId = "";
        // orgId -> {AM weekdays, PM weekdays}, e.g. {"135", "24"}
        Map<String, String[]> orgs = new LinkedHashMap<String, String[]>();
        Set<String> specials = new LinkedHashSet<String>();
        List<String> licences = new ArrayList<String>();
    }

    static final class Item {
        String type, id, name, remark;
    }

    static final class Application {
        String orderSn, orgId, doctorId, period, applyTime, illness, patient, suffix, mobile, status, processed = "", bookSn = "";
        LocalDate date;
    }

    static final class Booking {
        String bookSn, orgId, doctorId, patient, mobile, from, to, visitType, visitItem, content, orderSn = "", illness = "", dataType = "1";
        LocalDate date;

        Booking copy() {
            Booking b = new Booking();
            b.bookSn = bookSn; b.orgId = orgId; b.doctorId = doctorId; b.patient = patient; b.mobile = mobile;
            b.from = from; b.to = to; b.visitType = visitType; b.visitItem = visitItem; b.content = content;
            b.orderSn = orderSn; b.illness = illness; b.dataType = dataType; b.date = date;
            return b;
        }
    }

    static final class WaitEntry {
        String dataType, opTime;
        Booking booking;
        boolean done;
    }

    static final class Session {
        String kind, id, devType, time;
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    static final String ASAP = "尽早安排";

    String serviceNumber, terms, retVer, minVer;
    final Map<String, Org> orgs = new LinkedHashMap<String, Org>();
    final Map<String, Assistant> assistants = new LinkedHashMap<String, Assistant>();
    final Map<String, Doctor> doctors = new LinkedHashMap<String, Doctor>();
    final List<Item> items = new ArrayList<Item>();
    final Map<String, String> specialties = new LinkedHashMap<String, String>();
    JsonArray provinces;
    final Map<String, Application> applications = new LinkedHashMap<String, Application>();
    final Map<String, Booking> bookings = new LinkedHashMap<String, Booking>();
    final List<WaitEntry> waits = new ArrayList<WaitEntry>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Map<String, String> lastToken = new HashMap<String, String>();
    final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final Map<String, Integer> shares = new HashMap<String, Integer>();
    final Random random = new Random();
    int nextId = 5000;

    static Backend load(String seedFile) throws IOException {
        JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        Backend b = new Backend();
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        b.serviceNumber = str(s, "serviceNumber");
        b.terms = str(s, "terms");
        b.retVer = str(s.getAsJsonObject("version"), "retVer");
        b.minVer = str(s.getAsJsonObject("version"), "minVer");
        b.provinces = s.getAsJsonArray("provinces");
        for (JsonElement e : s.getAsJsonArray("orgs")) {
            JsonObject o = e.getAsJsonObject();
            Org org = new Org();
            org.id = str(o, "id"); org.name = str(o, "name"); org.shortName = str(o, "shortName");
            org.provinceId = str(o, "provinceId"); org.cityId = str(o, "cityId");
            org.address = str(o, "address"); org.tel = str(o, "tel");
            b.orgs.put(org.id, org);
        }
        for (JsonElement e : s.getAsJsonArray("assistants")) {
            JsonObject o = e.getAsJsonObject();
            Assistant a = new Assistant();
            a.username = str(o, "username"); a.password = str(o, "password"); a.name = str(o, "name");
            for (JsonElement id : o.getAsJsonArray("orgIds")) a.orgIds.add(id.getAsString());
            b.assistants.put(a.username, a);
        }
        for (JsonElement e : s.getAsJsonArray("doctors")) {
            JsonObject o = e.getAsJsonObject();
            Doctor d = new Doctor();
            d.id = str(o, "id"); d.name = str(o, "name"); d.mobile = str(o, "mobile"); d.password = str(o, "password");
            d.jobType = str(o, "jobType"); d.verifyStatus = str(o, "verifyStatus");
            for (JsonElement w : o.getAsJsonArray("orgs")) {
                JsonObject wo = w.getAsJsonObject();
                d.orgs.put(str(wo, "orgId"), new String[]{str(wo, "am"), str(wo, "pm")});
            }
            for (JsonElement sp : o.getAsJsonArray("specials")) d.specials.add(sp.getAsString());
            b.doctors.put(d.id, d);
        }
        for (JsonElement e : s.getAsJsonArray("visitItems")) {
            JsonObject o = e.getAsJsonObject();
            Item i = new Item();
            i.type = str(o, "type"); i.id = str(o, "id"); i.name = str(o, "name"); i.remark = str(o, "remark");
            b.items.add(i);
        }
        for (JsonElement e : s.getAsJsonArray("specialties")) {
            b.specialties.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "name"));
        }
        for (JsonElement e : s.getAsJsonArray("applications")) {
            JsonObject o = e.getAsJsonObject();
            Application a = new Application();
            a.orderSn = str(o, "orderSn"); a.orgId = str(o, "orgId"); a.doctorId = str(o, "doctorId");
            a.date = o.has("inDays") ? today.plusDays(o.get("inDays").getAsInt()) : null;
            a.period = str(o, "period");
            a.applyTime = today.plusDays(o.get("applyDays").getAsInt()).format(DAY) + " " + str(o, "applyTime");
            a.illness = str(o, "illness"); a.patient = str(o, "patient"); a.suffix = str(o, "suffix");
            a.mobile = str(o, "mobile"); a.status = str(o, "status");
            if (o.has("processedDays")) a.processed = today.plusDays(o.get("processedDays").getAsInt()).format(DAY) + " 10:00";
            b.applications.put(a.orderSn, a);
        }
        for (JsonElement e : s.getAsJsonArray("bookings")) {
            JsonObject o = e.getAsJsonObject();
            Booking k = new Booking();
            k.bookSn = str(o, "bookSn"); k.orgId = str(o, "orgId"); k.doctorId = str(o, "doctorId");
            k.date = monday.plusDays(o.get("weekDay").getAsInt() - 1);
            k.from = str(o, "from"); k.to = str(o, "to"); k.patient = str(o, "patient"); k.mobile = str(o, "mobile");
            k.visitType = str(o, "visitType"); k.visitItem = str(o, "visitItem"); k.content = str(o, "content");
            k.orderSn = str(o, "orderSn");
            Application a = b.applications.get(k.orderSn);
            if (a != null) {
                a.bookSn = k.bookSn;
                k.illness = a.illness;
            }
            b.bookings.put(k.bookSn, k);
            if (o.has("entered") && !o.get("entered").getAsBoolean()) b.queue(k, "4");
        }
        return b;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---------------------------------------------------------------- routing

    Object handle(Req r) {
        String path = r.path;
        if ("/assistanlogin".equals(path)) return login(r);
        if ("/ass01/get_orgassistant_info".equals(path)) return assistantOrgs(r);
        if ("/check_app_version".equals(path)) return version(r);
        if ("/androidapp/doctor-release.apk".equals(path)) return apk();
        if ("/ass01/get_orderapply_list".equals(path)) return applyList(r);
        if ("/ass01/wait_hissystemord_list".equals(path)) return waitList(r);
        if ("/ass01/check_order_status".equals(path)) return checkOrder(r);
        if ("/ass01/get_orderhistory_list".equals(path)) return history(r);
        if ("/ass01/revert_orderapply".equals(path)) return revert(r);
        if ("/ass01/get_orderapplybydoctor".equals(path)) return week(r);
        if ("/ass01/get_orderapplybydate".equals(path)) return day(r);
        if ("/ass02/add_book".equals(path)) return addBook(r);
        if ("/ass02/update_book".equals(path)) return updateBook(r);
        if ("/ass02/del_book".equals(path)) return deleteBook(r);
        if ("/ass02/upd_bookdispose_flg".equals(path)) return dispose(r);
        if ("/ass05/modify_password".equals(path)) return modifyPassword(r);
        if ("/doc05/get_check_code".equals(path)) return checkCode(r);
        if ("/get_user_agreement".equals(path)) return ok().with("appComment", terms);
        if ("/doc05/addDoctor".equals(path)) return addDoctor(r);
        if ("/doc05/modifyLicense".equals(path)) return modifyLicense(r);
        if ("/doc05/add_org".equals(path) || "/doc05/modify_org".equals(path)) return myOrg(r);
        if ("/get_city_info".equals(path)) return cities();
        if ("/find_org_by_city".equals(path)) return orgsByCity(r);
        if ("/doc05/get_doctor_info".equals(path)) return doctorInfo(r);
        if ("/get_dentist_special".equals(path)) return specials(sessionDoctor(r));
        if ("/doc05/get_my_special".equals(path)) return specials(doctor(r));
        if ("/doc05/set_my_special".equals(path)) return setSpecials(r);
        if ("/doc05/search_recommend_list".equals(path)) return searchDoctors(r);
        if ("/doc05/scan_forgetrecommend".equals(path)) return scanDoctor(r);
        if ("/doc05/recommenddoc_apply".equals(path)) return recommend(r);
        if ("/doc05/forget_password".equals(path)) return forgetPassword(r);
        if ("/get_visit_item".equals(path)) return visitItems(r);
        if ("/get_my_org_list".equals(path)) return myOrgList(r);
        if ("/shareFocus".equals(path)) return share(r);
        if ("/check_login_status".equals(path)) return loginStatus(r);
        if (path.startsWith("/img/")) return image(path);
        return null;
    }

    // ---------------------------------------------------------------- answers

    static final class Res extends LinkedHashMap<String, Object> {
        Res with(String key, Object value) {
            put(key, value == null ? "" : value);
            return this;
        }
    }

    static Res ok() {
        return new Res().with("result", "OK");
    }

    static Res fail(String result, String error) {
        return new Res().with("result", result).with("error", error);
    }

    /** A row of COLUMNn keys from (n, value) pairs; a null value becomes "". */
    static Map<String, String> row(Object... pairs) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put("COLUMN" + pairs[i], pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]));
        }
        return m;
    }

    static String now() {
        return LocalDateTime.now().format(MINUTE);
    }

    // ---------------------------------------------------------------- sessions

    String newSession(String kind, String id, String devType) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Session s = new Session();
        s.kind = kind; s.id = id; s.devType = devType; s.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        sessions.put(token, s);
        lastToken.put(kind + ":" + id, token);
        return token;
    }

    Session session(Req r) {
        Session s = r.token == null ? null : sessions.get(r.token);
        if (s == null) throw new Unauthorized();
        return s;
    }

    Assistant assistant(Req r) {
        Session s = session(r);
        if (!"A".equals(s.kind)) throw new Unauthorized();
        return assistants.get(s.id);
    }

    Doctor doctor(Req r) {
        Session s = session(r);
        if (!"D".equals(s.kind)) throw new Unauthorized();
        return doctors.get(s.id);
    }

    Doctor sessionDoctor(Req r) {
        Session s = r.token == null ? null : sessions.get(r.token);
        return s != null && "D".equals(s.kind) ? doctors.get(s.id) : null;
    }

    // ---------------------------------------------------------------- assistant: login, organisations, version

    Object login(Req r) {
        Assistant a = assistants.get(r.p("username"));
        if (a == null || !a.password.equals(r.p("password"))) return fail("NG", "用户名或密码错误");
        List<Object> orgLst = new ArrayList<Object>();
        for (String id : a.orgIds) orgLst.add(row(1, id, 2, orgs.get(id).name));
        return ok().with("tokenId", newSession("A", a.username, r.p("devType")))
                .with("serviceNumber", serviceNumber).with("orgLst", orgLst)
                .with("visitItemLst", itemRows()).with("visitReturnLst", new ArrayList<Object>());
    }

    List<Object> itemRows() {
        List<Object> rows = new ArrayList<Object>();
        for (Item i : items) rows.add(row(1, i.type, 2, i.id, 3, i.name, 5, i.remark));
        return rows;
    }

    Object assistantOrgs(Req r) {
        Assistant a = assistant(r);
        List<Object> rows = new ArrayList<Object>();
        for (String id : a.orgIds) {
            Org o = orgs.get(id);
            rows.add(row(1, a.name, 2, o.id, 3, o.name, 4, o.address, 5, o.tel, 6, o.shortName, 7, "/img/barcode/" + o.id + ".png"));
        }
        return ok().with("assOrgLst", rows);
    }

    Object version(Req r) {
        String mustUpdate = !r.p("version").isEmpty() && compareVersions(r.p("version"), minVer) < 0 ? "1" : "0";
        return new Res().with("retVer", retVer).with("mustUpdFlg", mustUpdate);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? digits(x[i]) : 0, i < y.length ? digits(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    static int digits(String s) {
        String d = s.replaceAll("[^0-9]", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    Object apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("update " + retVer + ", not signed").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[4096]);
            zip.closeEntry();
            zip.close();
            return new Binary("application/vnd.android.package-archive", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- assistant: applications

    Object applyList(Req r) {
        Assistant a = assistant(r);
        String orgId = r.p("orgId");
        List<Object> rows = new ArrayList<Object>();
        for (Application x : applications.values()) {
            if (x.orgId.equals(orgId) && "1".equals(x.status)) rows.add(applicationRow(x));
        }
        return member(a, orgId) ? ok().with("ordApplyLst", rows) : noOrg().with("ordApplyLst", new ArrayList<Object>());
    }

    Map<String, String> applicationRow(Application x) {
        Doctor d = doctors.get(x.doctorId);
        return row(1, x.orderSn, 2, d == null ? "0" : "1", 3, x.doctorId, 4, d == null ? "" : d.name,
                5, x.date == null ? "0" : "1", 6, x.applyTime, 7, x.orgId, 8, x.illness,
                9, x.date == null ? ASAP : x.date.format(DAY), 10, x.patient, 11, x.mobile, 12, x.period,
                13, x.orderSn, 14, x.suffix, 20, x.orgId);
    }

    Object checkOrder(Req r) {
        Assistant a = assistant(r);
        Application x = applications.get(r.p("orderSn"));
        if (x == null || !member(a, x.orgId)) return fail("NOT_EXIST", "该预约申请不存在");
        if ("2".equals(x.status)) return fail("BOOKED", "该预约申请已被安排，请刷新列表");
        if ("3".equals(x.status)) return fail("CANCELED", "该预约申请已取消，请刷新列表");
        return ok();
    }

    Object history(Req r) {
        Assistant a = assistant(r);
        String orgId = r.p("orgId");
        String status = r.p("status").isEmpty() ? "2" : r.p("status");
        List<Object> rows = new ArrayList<Object>();
        for (Application x : applications.values()) {
            if (!x.orgId.equals(orgId) || !x.status.equals(status)) continue;
            Booking k = bookings.get(x.bookSn);
            Doctor d = doctors.get(k != null ? k.doctorId : x.doctorId);
            String date = k != null ? k.date.format(DAY) : x.date == null ? ASAP : x.date.format(DAY);
            rows.add(row(2, x.doctorId.isEmpty() ? "0" : "1", 3, d == null ? "" : d.id, 4, d == null ? "" : d.name,
                    5, x.date == null ? "0" : "1", 6, x.applyTime, 8, x.illness, 9, date, 10, x.patient, 11, x.mobile,
                    12, x.period, 13, k == null ? "" : k.bookSn, 14, x.processed, 15, x.orderSn, 16, x.status));
        }
        return member(a, orgId) ? ok().with("ordHisLst", rows) : noOrg().with("ordHisLst", new ArrayList<Object>());
    }

    Object revert(Req r) {
        Assistant a = assistant(r);
        Application x = applications.get(r.p("orderSn"));
        if (x == null || !member(a, x.orgId)) return fail("NOT_EXIST", "该预约申请不存在");
        if ("1".equals(x.status)) return fail("NG", "该预约申请尚未处理");
        Booking k = bookings.get(x.bookSn);
        if (k != null) k.orderSn = "";
        x.status = "1";
        x.processed = "";
        x.bookSn = "";
        return ok();
    }

    // ---------------------------------------------------------------- assistant: the week and the day

    List<Doctor> orgDoctors(String orgId) {
        List<Doctor> list = new ArrayList<Doctor>();
        for (Doctor d : doctors.values()) if (d.orgs.containsKey(orgId)) list.add(d);
        return list;
    }

    /** "1" when the doctor works that half day there or already has a booking in it. */
    String open(Doctor d, String orgId, LocalDate date, int half) {
        String[] days = d.orgs.get(orgId);
        if (days != null && days[half - 1].contains(String.valueOf(date.getDayOfWeek().getValue()))) return "1";
        for (Booking k : bookings.values()) {
            if (k.doctorId.equals(d.id) && k.orgId.equals(orgId) && k.date.equals(date) && half(k.from).equals(String.valueOf(half))) return "1";
        }
        return "0";
    }

    static String half(String time) {
        return time.compareTo("12:00") < 0 ? "1" : "2";
    }

    static LocalDate date(String s, LocalDate otherwise) {
        try {
            return LocalDate.parse(s, DAY);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    List<Object> doctorRows(String orgId, LocalDate date) {
        List<Object> rows = new ArrayList<Object>();
        for (Doctor d : orgDoctors(orgId)) {
            rows.add(row(1, d.id, 2, d.name, 3, d.jobType, 4, open(d, orgId, date, 1), 5, open(d, orgId, date, 2)));
        }
        return rows;
    }

    Object week(Req r) {
        Assistant a = assistant(r);
        String orgId = r.p("searchOrgId");
        LocalDate monday = date(r.p("searchBookDate"), LocalDate.now()).with(DayOfWeek.MONDAY);
        List<Object> days = new ArrayList<Object>(), data = new ArrayList<Object>();
        Res res = member(a, orgId) ? ok() : noOrg();
        List<Doctor> list = member(a, orgId) ? orgDoctors(orgId) : new ArrayList<Doctor>();
        Doctor d = doctors.get(r.p("doctorId"));
        if (d == null || !list.contains(d)) d = list.isEmpty() ? null : list.get(0);
        if (d != null) {
            for (int i = 0; i < 7; i++) {
                LocalDate day = monday.plusDays(i);
                days.add(row(1, day.format(DAY), 2, WEEKDAYS[i], 3, open(d, orgId, day, 1), 4, open(d, orgId, day, 2), 5, d.id));
            }
            for (Booking k : sortedBookings()) {
                if (k.doctorId.equals(d.id) && k.orgId.equals(orgId) && !k.date.isBefore(monday) && k.date.isBefore(monday.plusDays(7))) {
                    data.add(bookingRow(k));
                }
            }
        }
        LocalDate asked = date(r.p("searchBookDate"), monday);
        return res.with("docList", list.isEmpty() ? new ArrayList<Object>() : doctorRows(orgId, asked)).with("dispBookDate", days).with("data", data);
    }

    Object day(Req r) {
        Assistant a = assistant(r);
        String orgId = r.p("searchOrgId");
        LocalDate day = date(r.p("searchBookDate"), LocalDate.now());
        if (!member(a, orgId)) {
            return noOrg().with("docList", new ArrayList<Object>()).with("dispBookDate", new ArrayList<Object>()).with("data", new ArrayList<Object>());
        }
        List<Object> data = new ArrayList<Object>();
        for (Booking k : sortedBookings()) if (k.orgId.equals(orgId) && k.date.equals(day)) data.add(bookingRow(k));
        List<Object> days = new ArrayList<Object>();
        days.add(row(1, day.format(DAY), 2, WEEKDAYS[day.getDayOfWeek().getValue() - 1]));
        return ok().with("docList", doctorRows(orgId, day)).with("dispBookDate", days).with("data", data);
    }

    List<Booking> sortedBookings() {
        List<Booking> list = new ArrayList<Booking>(bookings.values());
        java.util.Collections.sort(list, new java.util.Comparator<Booking>() {
            public int compare(Booking x, Booking y) {
                int c = x.date.compareTo(y.date);
                return c != 0 ? c : x.from.compareTo(y.from);
            }
        });
        return list;
    }

    Map<String, String> bookingRow(Booking k) {
        Item item = item(k.visitItem);
        Doctor d = doctors.get(k.doctorId);
        Org o = orgs.get(k.orgId);
        return row(1, k.bookSn, 2, k.date.format(DAY), 3, WEEKDAYS[k.date.getDayOfWeek().getValue() - 1], 4, half(k.from),
                7, k.from, 8, k.to, 9, k.patient, 10, item == null ? "0" : item.id, 11, item == null ? "" : item.name,
                12, k.visitType, 13, k.dataType, 16, k.mobile, 19, "", 20, k.orgId, 21, o == null ? "" : o.name,
                22, "", 23, "", 24, k.doctorId, 25, d == null ? "" : d.name, 26, k.orderSn, 27, k.illness, 28, k.content);
    }

    Item item(String id) {
        for (Item i : items) if (i.id.equals(id)) return i;
        return null;
    }

    // ---------------------------------------------------------------- assistant: bookings and the queue for the clinic's system

    Object addBook(Req r) {
        Assistant a = assistant(r);
        Booking k = new Booking();
        k.orgId = r.p("orgId");
        if (!member(a, k.orgId)) return noOrg();
        String error = fill(k, r);
        if (error != null) return fail("NG", error);
        Application x = r.p("orderSn").isEmpty() ? null : applications.get(r.p("orderSn"));
        if (!r.p("orderSn").isEmpty()) {
            if (x == null || !x.orgId.equals(k.orgId)) return fail("NOT_EXIST", "该预约申请不存在");
            if (!"1".equals(x.status)) return fail("NG", "该预约申请已处理");
        }
        k.bookSn = String.valueOf(nextId++);
        k.dataType = "1";
        if (x != null) {
            k.orderSn = x.orderSn;
            k.illness = x.illness;
            x.status = "2";
            x.processed = now();
            x.bookSn = k.bookSn;
        }
        bookings.put(k.bookSn, k);
        queue(k, "4");
        return ok().with("bookSn", k.bookSn);
    }

    /** Copies the booking fields of the request onto k (those sent); returns an error text or null. */
    String fill(Booking k, Req r) {
        if (!r.p("doctorId").isEmpty()) k.doctorId = r.p("doctorId");
        if (!r.p("patientName").isEmpty()) k.patient = r.p("patientName");
        if (!r.p("patientMobile").isEmpty()) k.mobile = r.p("patientMobile");
        if (!r.p("bookDate").isEmpty()) k.date = date(r.p("bookDate"), null);
        if (!r.p("bookTimeFrom").isEmpty()) k.from = r.p("bookTimeFrom");
        if (!r.p("bookTimeTo").isEmpty()) k.to = r.p("bookTimeTo");
        if (r.params.containsKey("visitType")) k.visitType = r.p("visitType");
        if (r.params.containsKey("visitItem")) k.visitItem = r.p("visitItem");
        if (r.params.containsKey("visitItemContent")) k.content = r.p("visitItemContent");
        Doctor d = doctors.get(k.doctorId);
        if (d == null || !d.orgs.containsKey(k.orgId)) return "该医生不在此机构";
        if (k.patient == null || k.mobile == null) return "请输入患者姓名和电话";
        if (k.date == null) return "预约日期不正确";
        if (!time(k.from) || !time(k.to) || k.to.compareTo(k.from) <= 0) return "预约时间不正确";
        if (k.visitType == null) k.visitType = "";
        if (k.visitItem == null) k.visitItem = "0";
        if (k.content == null) k.content = "";
        return null;
    }

    static boolean time(String s) {
        try {
            LocalTime.parse(s);
            return s.length() == 5;
        } catch (RuntimeException e) {
            return false;
        }
    }

    Object updateBook(Req r) {
        Assistant a = assistant(r);
        Booking old = bookings.get(r.p("bookSn"));
        if (old == null || !member(a, old.orgId)) return fail("NOT_EXIST", "该预约不存在");
        Booking k = old.copy();
        String error = fill(k, r);
        if (error != null) return fail("NG", error);
        k.dataType = "2";
        bookings.put(k.bookSn, k);
        queue(k, "2");
        return ok().with("bookSn", k.bookSn);
    }

    Object deleteBook(Req r) {
        Assistant a = assistant(r);
        Booking k = bookings.get(r.p("bookSn"));
        if (k == null || !member(a, k.orgId)) return fail("NOT_EXIST", "该预约不存在");
        bookings.remove(k.bookSn);
        Application x = applications.get(k.orderSn);
        if (x != null && "2".equals(x.status)) {
            x.status = "3";
            x.processed = now();
        }
        queue(k, "3");
        return ok();
    }

    void queue(Booking k, String dataType) {
        WaitEntry w = new WaitEntry();
        w.booking = k.copy();
        w.dataType = dataType;
        w.opTime = now();
        waits.add(w);
    }

    Object waitList(Req r) {
        Assistant a = assistant(r);
        String orgId = r.p("orgId");
        List<Object> rows = new ArrayList<Object>();
        for (WaitEntry w : waits) {
            Booking k = w.booking;
            if (w.done || !k.orgId.equals(orgId)) continue;
            Doctor d = doctors.get(k.doctorId);
            Item item = item(k.visitItem);
            String display = "4".equals(w.dataType) ? "新增" : "2".equals(w.dataType) ? "修改" : "删除";
            rows.add(row(1, k.bookSn, 2, w.opTime, 3, d == null ? "" : d.name, 4, k.date.format(DAY), 5, k.from,
                    6, k.patient, 7, k.mobile, 8, w.dataType, 9, display, 10, k.to, 11, item == null ? "" : item.name,
                    12, k.visitType, 13, item == null ? "0" : item.id, 14, k.content, 15, k.illness, 20, k.orgId, 24, k.doctorId));
        }
        return member(a, orgId) ? ok().with("waitLst", rows) : noOrg().with("waitLst", new ArrayList<Object>());
    }

    /** Marks the booking's queued operations as entered; dataType "1" (what the app sends after adding) means new, like "4". */
    Object dispose(Req r) {
        Assistant a = assistant(r);
        String type = "1".equals(r.p("dataType")) ? "4" : r.p("dataType");
        int count = 0;
        for (WaitEntry w : waits) {
            if (!w.done && w.booking.bookSn.equals(r.p("bookSn")) && member(a, w.booking.orgId) && (type.isEmpty() || type.equals(w.dataType))) {
                w.done = true;
                count++;
            }
        }
        return count > 0 ? ok() : fail("NOT_EXIST", "没有待录入的记录");
    }

    Object modifyPassword(Req r) {
        Assistant a = assistant(r);
        if (!a.password.equals(r.p("oldPassword"))) return fail("NG", "原密码不正确");
        if (r.p("newPassword").length() < 4) return fail("NG", "新密码至少4位");
        a.password = r.p("newPassword");
        return ok();
    }

    boolean member(Assistant a, String orgId) {
        return a.orgIds.contains(orgId);
    }

    static Res noOrg() {
        return fail("NO_AUTH", "无权查看该机构");
    }

    // ---------------------------------------------------------------- doctor side

    boolean accountExists(String mobile) {
        return assistants.containsKey(mobile) || doctorByMobile(mobile) != null;
    }

    Doctor doctorByMobile(String mobile) {
        for (Doctor d : doctors.values()) if (d.mobile.equals(mobile)) return d;
        return null;
    }

    Object checkCode(Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("1[0-9]{10}")) return fail("NG", "手机号码不正确");
        if ("1".equals(r.p("type")) && accountExists(mobile)) return fail("EXISTED", "该手机号已注册");
        if ("2".equals(r.p("type")) && !accountExists(mobile)) return fail("NOT_EXIST", "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return ok().with("checkCode", code);
    }

    Object addDoctor(Req r) {
        String mobile = r.p("mobile");
        if (mobile.isEmpty() || r.p("password").isEmpty() || r.p("doctorName").isEmpty()) {
            return fail("NG", "注册信息不完整").with("orgLst", new ArrayList<Object>());
        }
        if (accountExists(mobile)) return fail("EXISTED", "该手机号已注册").with("orgLst", new ArrayList<Object>());
        Org org = orgFor(r);
        if (org == null) return fail("NG", "请选择工作单位").with("orgLst", new ArrayList<Object>());
        Doctor d = new Doctor();
        d.id = String.valueOf(nextId++);
        d.name = r.p("doctorName"); d.mobile = mobile; d.password = r.p("password"); d.jobType = r.p("jobType");
        d.orgs.put(org.id, new String[]{"", ""});
        Doctor recommender = doctors.get(r.p("recommendId"));
        if (recommender != null) d.recommenderId = recommender.id;
        storeLicences(d, r);
        d.verifyStatus = !r.p("verifyStatus").isEmpty() ? r.p("verifyStatus") : !d.licences.isEmpty() ? "1" : recommender != null ? "2" : "0";
        doctors.put(d.id, d);
        return doctorSession(d, r).with("idUrl", "/img/card/" + d.id + ".png");
    }

    Res doctorSession(Doctor d, Req r) {
        return ok().with("tokenId", newSession("D", d.id, r.p("devType"))).with("serviceNumber", serviceNumber)
                .with("orgLst", doctorOrgRows(d)).with("visitItemLst", itemRows()).with("visitReturnLst", new ArrayList<Object>());
    }

    List<Object> doctorOrgRows(Doctor d) {
        List<Object> rows = new ArrayList<Object>();
        for (String id : d.orgs.keySet()) {
            Org o = orgs.get(id);
            rows.add(row(1, o.id, 2, o.name, 3, o.id, 4, o.address, 5, o.tel, 6, o.shortName, 7, o.cityId));
        }
        return rows;
    }

    /** The organisation the request names: an existing orgId, or a new one ("0" or none) from orgName and the city. */
    Org orgFor(Req r) {
        String id = r.p("orgId");
        if (!id.isEmpty() && !"0".equals(id)) return orgs.get(id);
        if (r.p("orgName").isEmpty()) return null;
        Org o = new Org();
        o.id = String.valueOf(nextId++);
        o.name = r.p("orgName"); o.shortName = r.p("orgName");
        o.provinceId = r.p("province");
        o.cityId = r.p("cityId").isEmpty() ? r.p("city") : r.p("cityId");
        o.address = r.p("address"); o.tel = r.p("tel");
        orgs.put(o.id, o);
        return o;
    }

    void storeLicences(Doctor d, Req r) {
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String path = "/img/licence/" + d.id + "/" + d.licences.size() + ".jpg";
            uploads.put(path, f.getValue());
            d.licences.add(path);
        }
    }

    Object modifyLicense(Req r) {
        Doctor d = doctor(r);
        if (r.files.isEmpty()) return fail("NG", "请上传执业证照片");
        for (String path : d.licences) uploads.remove(path);
        d.licences.clear();
        storeLicences(d, r);
        d.verifyStatus = "1";
        return ok();
    }

    Object myOrg(Req r) {
        Doctor d = doctor(r);
        Org o = orgFor(r);
        if (o == null) return fail("NG", "请选择工作单位").with("orgLst", doctorOrgRows(d)).with("sysOrgList", new ArrayList<Object>());
        if (r.path.endsWith("/add_org") && d.orgs.containsKey(o.id)) {
            return fail("EXISTED", "已添加该工作单位").with("orgLst", doctorOrgRows(d)).with("sysOrgList", new ArrayList<Object>());
        }
        if (r.path.endsWith("/modify_org")) {
            String[] days = d.orgs.remove(r.p("jobId"));
            if (!r.p("orgName").isEmpty() && r.p("orgFullName").isEmpty() && !"0".equals(r.p("orgId"))) o.shortName = r.p("orgName");
            if (!r.p("tel").isEmpty()) o.tel = r.p("tel");
            d.orgs.put(o.id, days != null ? days : new String[]{"", ""});
        } else {
            d.orgs.put(o.id, new String[]{"", ""});
        }
        return ok().with("orgLst", doctorOrgRows(d)).with("sysOrgList", new ArrayList<Object>());
    }

    Object cities() {
        List<Object> rows = new ArrayList<Object>();
        for (JsonElement e : provinces) {
            JsonObject p = e.getAsJsonObject();
            List<Object> cities = new ArrayList<Object>();
            for (JsonElement c : p.getAsJsonArray("cities")) cities.add(row(1, str(c.getAsJsonObject(), "id"), 2, str(c.getAsJsonObject(), "name")));
            Map<String, Object> row = new LinkedHashMap<String, Object>(row(1, str(p, "id"), 2, str(p, "name")));
            row.put("COLUMN3", cities);
            rows.add(row);
        }
        return ok().with("data", rows);
    }

    Object orgsByCity(Req r) {
        List<Object> rows = new ArrayList<Object>();
        for (Org o : orgs.values()) {
            if (o.cityId.equals(r.p("cityId")) && (r.p("proId").isEmpty() || o.provinceId.equals(r.p("proId")))) {
                rows.add(row(1, o.id, 2, o.name, 3, o.provinceId, 4, o.address, 5, o.tel, 6, o.shortName, 7, o.cityId, 8, "/img/org/" + o.id + ".png"));
            }
        }
        return ok().with("data", rows);
    }

    Object doctorInfo(Req r) {
        Doctor d = doctor(r);
        Org first = orgs.get(d.orgs.keySet().iterator().next());
        StringBuilder labels = new StringBuilder();
        for (String id : d.specials) labels.append(labels.length() == 0 ? "" : ",").append(specialties.get(id));
        return ok().with("serviceNumber", serviceNumber).with("firstOrgName", first.name)
                .with("orgCnt", String.valueOf(d.orgs.size())).with("specialLabel", labels.toString())
                .with("data", row(1, d.id, 2, d.name, 3, d.mobile, 4, d.jobType, 5, first.name, 6, "/img/doctor/" + d.id + ".png",
                        7, d.recommenderId, 8, d.verifyStatus, 9, String.valueOf(d.licences.size())));
    }

    Object specials(Doctor d) {
        List<Object> rows = new ArrayList<Object>();
        for (Map.Entry<String, String> e : specialties.entrySet()) {
            rows.add(row(1, e.getKey(), 2, e.getValue(), 3, d != null && d.specials.contains(e.getKey()) ? "1" : "0"));
        }
        return ok().with("data", rows);
    }

    Object setSpecials(Req r) {
        Doctor d = doctor(r);
        d.specials.clear();
        for (String id : r.p("strSpecial").split(",")) if (specialties.containsKey(id.trim())) d.specials.add(id.trim());
        return ok();
    }

    Object searchDoctors(Req r) {
        List<Object> rows = new ArrayList<Object>();
        for (Doctor d : doctors.values()) {
            if (d.name.contains(r.p("searchDoctorName"))) rows.add(recommendRow(d));
        }
        return ok().with("data", rows);
    }

    Map<String, String> recommendRow(Doctor d) {
        Org o = orgs.get(d.orgs.keySet().iterator().next());
        return row(1, d.name, 2, d.id, 3, "/img/doctor/" + d.id + ".png", 4, d.jobType, 8, o.name);
    }

    /** A doctor's barcode holds the doctor's card link, ".../weixin/get_docdetailinfo?doctorId=201" (or the bare id). */
    Object scanDoctor(Req r) {
        Doctor d = doctors.get(r.p("barcode").replaceAll(".*doctorId=", ""));
        List<Object> rows = new ArrayList<Object>();
        if (d != null) rows.add(recommendRow(d));
        return ok().with("data", rows);
    }

    Object recommend(Req r) {
        Doctor d = doctor(r);
        Doctor recommender = doctors.get(r.p("recommendId"));
        if (recommender == null || recommender == d) return fail("NOT_EXIST", "推荐医生不存在");
        d.recommenderId = recommender.id;
        d.verifyStatus = "2";
        return ok();
    }

    Object forgetPassword(Req r) {
        String mobile = r.p("mobile");
        if (r.p("password").length() < 4) return fail("NG", "密码至少4位");
        Assistant a = assistants.get(mobile);
        if (a != null) {
            a.password = r.p("password");
            List<Object> orgLst = new ArrayList<Object>();
            for (String id : a.orgIds) orgLst.add(row(1, id, 2, orgs.get(id).name));
            return ok().with("tokenId", newSession("A", a.username, r.p("devType"))).with("serviceNumber", serviceNumber)
                    .with("orgLst", orgLst).with("visitItemLst", itemRows()).with("visitReturnLst", new ArrayList<Object>());
        }
        Doctor d = doctorByMobile(mobile);
        if (d == null) return fail("NOT_EXIST", "该手机号未注册");
        d.password = r.p("password");
        return doctorSession(d, r);
    }

    // ---------------------------------------------------------------- either login

    Object visitItems(Req r) {
        session(r);
        return ok().with("data", itemRows());
    }

    Object myOrgList(Req r) {
        Session s = session(r);
        List<String> ids = "A".equals(s.kind) ? assistants.get(s.id).orgIds : new ArrayList<String>(doctors.get(s.id).orgs.keySet());
        List<Object> rows = new ArrayList<Object>();
        for (String id : ids) rows.add(row(1, id, 2, orgs.get(id).name));
        return ok().with("data", rows);
    }

    Object share(Req r) {
        session(r);
        Integer n = shares.get(r.p("type"));
        shares.put(r.p("type"), n == null ? 1 : n + 1);
        return ok();
    }

    Object loginStatus(Req r) {
        Session s = session(r);
        String latest = lastToken.get(s.kind + ":" + s.id);
        if (latest == null || latest.equals(r.token)) return ok();
        Session other = sessions.get(latest);
        return new Res().with("result", "EXISTED").with("loginTime", other.time).with("devType", other.devType);
    }

    // ---------------------------------------------------------------- images

    Object image(String path) {
        byte[] uploaded = uploads.get(path);
        if (uploaded != null) return new Binary("image/jpeg", uploaded);
        String[] parts = path.split("/");
        if (parts.length != 4) return null;
        String id = parts[3].replaceAll("\\.(png|jpg)$", "");
        Color color;
        if ("org".equals(parts[2]) && orgs.containsKey(id)) color = new Color(0x4A90D9);
        else if ("barcode".equals(parts[2]) && orgs.containsKey(id)) color = Color.BLACK;
        else if ("doctor".equals(parts[2]) && doctors.containsKey(id)) color = new Color(0x7FB77E);
        else if ("card".equals(parts[2]) && doctors.containsKey(id)) color = new Color(0xF5A623);
        else return null;
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Binary("image/png", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
