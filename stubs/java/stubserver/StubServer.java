/*
 * Stand-in for the app's outside services: the event backend (the index.php script under
 * /60siff/services/) and the QR image service (/barcode/qr/qr.png). A small working server on
 * loopback: accounts, tokens, registrations, threads and messages live in memory; the event's texts,
 * sessions, professions, countries, videos and admin emails come from /stubserver/event.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    private static final String SERVICES = "/60siff/services/", UPLOADS = "/60siff/uploads/", QR = "/barcode/qr/qr.png";
    private static final int PAGE = 10, BAD_INPUT = 1, BAD_TOKEN = 2, BAD_METHOD = 3;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Set<String> sessionIds = new HashSet<>();

    private final Map<String, User> users = new LinkedHashMap<>(); // by lower-case email
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, Reg> regs = new LinkedHashMap<>(); // by user id, in sign-up order
    private final List<Chat> chats = new ArrayList<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<Map<String, String>> submissions = new ArrayList<>();

    static class User { int id; String email, first, last, password; String name() { return first + " " + last; } }
    static class Reg { String uuid = UUID.randomUUID().toString(), name, org, occupation, email, photo = ""; }
    static class Msg { int from; String text; long time; boolean read; }
    static class Chat { int id, a, b; List<Msg> msgs = new ArrayList<>(); }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private StubServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/event.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, JsonObject.class);
        }
        for (JsonElement day : data.getAsJsonObject("event").getAsJsonArray("sessions"))
            for (JsonElement s : day.getAsJsonObject().getAsJsonArray("sessions"))
                sessionIds.add(s.getAsJsonObject().get("sv_id").getAsString());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String root() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public String baseUrl() { return root() + SERVICES; }

    public String qrUrl() { return root() + QR; }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("sixtysiff.base_url=" + s.baseUrl());
        System.out.println("sixtysiff.qr_url=" + s.qrUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] photo;
            if (path.equals(SERVICES) || path.equals(SERVICES + "index.php")) {
                api(ex);
            } else if (path.equals(QR)) {
                qr(ex);
            } else if (path.startsWith(UPLOADS) && (photo = photo(path.substring(UPLOADS.length()))) != null) {
                send(ex, 200, "image/jpeg", photo);
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized byte[] photo(String name) { return photos.get(name); }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/form-data") && m.find()) multipart(body, m.group(1), p, files);
            else form(new String(body, StandardCharsets.UTF_8), p);
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        Object result;
        try {
            synchronized (this) {
                result = call(p.get("method"), p, files);
            }
            meta.put("sv_error_code", 0);
            meta.put("sv_message", "Success");
        } catch (Fail f) {
            result = null;
            meta.put("sv_error_code", f.code);
            meta.put("sv_message", f.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(map("sv_meta", meta, "sv_result", result)).getBytes(StandardCharsets.UTF_8));
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** multipart/form-data: text parts go to p, parts with a filename to files. */
    private static void multipart(byte[] b, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        int pos = indexOf(b, dash, 0);
        while (pos >= 0) {
            int start = pos + dash.length + 2, next = indexOf(b, dash, start), headEnd = indexOf(b, gap, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] body = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            Matcher m = name.matcher(head);
            if (m.find()) {
                if (head.contains("filename=")) files.put(m.group(1), body);
                else p.put(m.group(1), new String(body, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A PNG QR code of `value`; `size` up to 50 is pixels per module, above that the side in pixels; `ecclevel` 0-3. */
    private void qr(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        String value = q.get("value");
        if (value == null || value.isEmpty()) {
            send(ex, 400, "text/plain", "value is required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.values()[Math.min(3, Math.max(0, num(q.get("ecclevel"), 0)))]);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        int size = num(q.get("size"), 300);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            QRCodeWriter writer = new QRCodeWriter();
            int side = size <= 50 ? Math.max(1, size) * writer.encode(value, BarcodeFormat.QR_CODE, 0, 0, hints).getWidth() : size;
            BitMatrix bits = writer.encode(value, BarcodeFormat.QR_CODE, side, side, hints);
            BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < bits.getHeight(); y++)
                for (int x = 0; x < bits.getWidth(); x++) img.setRGB(x, y, bits.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            ImageIO.write(img, "png", out);
        } catch (Exception e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static int num(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---- API methods ----

    private Object call(String method, Map<String, String> p, Map<String, byte[]> files) {
        switch (String.valueOf(method)) {
            case "register": {
                String email = need(p, "sv_email", "Enter your email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(BAD_INPUT, "Enter a valid email");
                if (users.containsKey(email.toLowerCase())) throw new Fail(BAD_INPUT, "This email is already registered");
                return session(newUser(email, need(p, "sv_first_name", "Enter your first name"),
                        need(p, "sv_last_name", "Enter your last name"), need(p, "sv_password", "Enter a password")));
            }
            case "login": {
                User u = users.get(String.valueOf(p.get("sv_email")).toLowerCase());
                if (u == null || u.password == null || !u.password.equals(p.get("sv_password")))
                    throw new Fail(BAD_INPUT, "Invalid email or password");
                return session(u);
            }
            case "social_login": {
                need(p, "sv_social_access_token", "Social sign-in failed");
                String email = need(p, "sv_email", "The social account gave no email");
                User u = users.get(email.toLowerCase());
                return session(u != null ? u : newUser(email, String.valueOf(p.getOrDefault("sv_first_name", "")), String.valueOf(p.getOrDefault("sv_last_name", "")), null));
            }
            case "forgotpassword":
                if (!users.containsKey(String.valueOf(p.get("sv_email")).toLowerCase()))
                    throw new Fail(BAD_INPUT, "No account uses this email");
                return null;
            default:
        }
        String token = p.get("sv_access_token");
        User u = token == null ? null : tokens.get(token);
        if (u == null) throw new Fail(BAD_TOKEN, "Invalid access token, please log in again");
        switch (String.valueOf(method)) {
            case "change_pass":
                if (u.password == null) throw new Fail(BAD_INPUT, "This account signs in through a social network");
                if (!u.password.equals(p.get("sv_old_password"))) throw new Fail(BAD_INPUT, "Old password is incorrect");
                u.password = need(p, "sv_new_password", "Enter a new password");
                return null;
            case "update":
                u.first = need(p, "sv_first_name", "Enter your first name");
                u.last = need(p, "sv_last_name", "Enter your last name");
                return user(u, token);
            case "logout":
                tokens.remove(token);
                return null;
            case "post_message":
                return postMessage(u, p);
            case "scan_subscription":
                if (!isAdmin(u)) throw new Fail(BAD_INPUT, "Only admins can scan registration codes");
                for (Reg r : regs.values()) if (r.uuid.equals(p.get("sv_code"))) return null;
                throw new Fail(BAD_INPUT, "Invalid registration code");
            case "subscribe":
                return subscribe(u, p, files);
            case "submission": {
                Map<String, String> s = new LinkedHashMap<>(p);
                s.remove("sv_access_token");
                s.put("sv_user_id", "" + u.id);
                if (files.containsKey("sv_video_file")) s.put("sv_video_bytes", "" + files.get("sv_video_file").length);
                submissions.add(s);
                return null;
            }
            case "get_registration_code":
                return map("sv_code", regs.containsKey(u.id) ? regs.get(u.id).uuid : "");
            case "get_unread_conversations": {
                int n = 0;
                for (Chat c : chats) if (has(c, u) && c.msgs.stream().anyMatch(m -> m.from != u.id && !m.read)) n++;
                return map("sv_unread_count", "" + n);
            }
            case "get_network_attendees": {
                String prof = p.get("sv_profession");
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Integer, Reg> e : regs.entrySet())
                    if (e.getKey() != u.id && (prof == null || prof.isEmpty() || prof.equals(e.getValue().occupation)))
                        list.add(attendee(u, byId(e.getKey())));
                return page(list, p.get("sv_page_token"), "sv_attendees");
            }
            case "get_all_conversations": {
                List<Chat> mine = new ArrayList<>();
                for (Chat c : chats) if (has(c, u) && !c.msgs.isEmpty()) mine.add(c);
                mine.sort(Comparator.comparingLong((Chat c) -> c.msgs.get(c.msgs.size() - 1).time).thenComparingInt(c -> c.id).reversed());
                List<Object> list = new ArrayList<>();
                for (Chat c : mine) list.add(attendee(u, byId(c.a == u.id ? c.b : c.a)));
                return page(list, p.get("sv_page_token"), "sv_attendees");
            }
            case "get_conversation": {
                Chat c = chat(u, p.get("sv_thread_id"));
                List<Object> list = new ArrayList<>();
                for (Msg m : c.msgs) {
                    User from = byId(m.from);
                    list.add(map("sv_message", m.text, "sv_created_time", "" + m.time, "sv_name", name(from),
                            "sv_user_id", "" + m.from, "sv_profile_image", regs.containsKey(m.from) ? regs.get(m.from).photo : ""));
                    if (m.from != u.id) m.read = true;
                }
                return map("sv_messages", list);
            }
            case "get_sessions":
                return data.get("event");
            case "get_professions":
                return data.get("professions");
            case "getcountrylist":
                return data.get("countries");
            case "videos": {
                List<Object> list = new ArrayList<>();
                data.getAsJsonArray("videos").forEach(list::add);
                return page(list, p.get("sv_page_token"), "sv_videos");
            }
            default:
                throw new Fail(BAD_METHOD, "Unknown method " + method);
        }
    }

    private static String need(Map<String, String> p, String key, String message) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(BAD_INPUT, message);
        return v.trim();
    }

    private User newUser(String email, String first, String last, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.email = email;
        u.first = first;
        u.last = last;
        u.password = password;
        users.put(email.toLowerCase(), u);
        return u;
    }

    private User byId(int id) {
        for (User u : users.values()) if (u.id == id) return u;
        return null;
    }

    private boolean isAdmin(User u) {
        for (JsonElement e : data.getAsJsonArray("admins")) if (e.getAsString().equalsIgnoreCase(u.email)) return true;
        return false;
    }

    /** A new access token for the user, answered with the user. */
    private Object session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return user(u, token);
    }

    private Object user(User u, String token) {
        return map("sv_user_id", "" + u.id, "sv_email", u.email, "sv_first_name", u.first, "sv_last_name", u.last,
                "sv_access_token", token, "sv_is_admin", isAdmin(u) ? "1" : "0");
    }

    private String name(User u) { return regs.containsKey(u.id) && regs.get(u.id).name != null ? regs.get(u.id).name : u.name(); }

    private static boolean has(Chat c, User u) { return c.a == u.id || c.b == u.id; }

    private Chat chat(User u, String threadId) {
        for (Chat c : chats) if (("" + c.id).equals(threadId) && has(c, u)) return c;
        throw new Fail(BAD_INPUT, "Conversation not found");
    }

    private Object attendee(User me, User other) {
        Reg r = regs.get(other.id);
        String thread = "";
        for (Chat c : chats) if (has(c, me) && has(c, other)) thread = "" + c.id;
        return map("sv_id", "" + other.id, "sv_name", name(other), "sv_occupation", r == null ? "" : profession(r.occupation),
                "sv_organization", r == null ? "" : r.org, "sv_email", r == null ? other.email : r.email,
                "sv_thread_id", thread, "sv_profile_image", r == null ? "" : r.photo);
    }

    private String profession(String id) {
        for (JsonElement e : data.getAsJsonArray("professions"))
            if (e.getAsJsonObject().get("sv_profession_id").getAsString().equals(id))
                return e.getAsJsonObject().get("sv_profession_name").getAsString();
        return null;
    }

    private Object page(List<Object> all, String token, String key) {
        int page = num(token, 0), from = Math.min(Math.max(page, 0) * PAGE, all.size()), to = Math.min(from + PAGE, all.size());
        return map("sv_next_page_token", page + 1, "sv_is_last_page", to >= all.size(), key, new ArrayList<>(all.subList(from, to)));
    }

    private Object postMessage(User u, Map<String, String> p) {
        User to = byId(num(p.get("sv_contact_id"), -1));
        if (to == null || to == u) throw new Fail(BAD_INPUT, "Unknown contact");
        String text = need(p, "sv_message", "Write a message");
        String thread = p.get("sv_thread_id");
        Chat c = null;
        if (thread == null || thread.isEmpty()) {
            for (Chat x : chats) if (has(x, u) && has(x, to)) c = x;
            if (c == null) {
                c = new Chat();
                c.id = chats.size() + 1;
                c.a = u.id;
                c.b = to.id;
                chats.add(c);
            }
        } else {
            c = chat(u, thread);
            if (!has(c, to)) throw new Fail(BAD_INPUT, "Conversation not found");
        }
        Msg m = new Msg();
        m.from = u.id;
        m.text = text;
        m.time = System.currentTimeMillis() / 1000L;
        c.msgs.add(m);
        return map("sv_thread_id", "" + c.id);
    }

    private Object subscribe(User u, Map<String, String> p, Map<String, byte[]> files) {
        String email = need(p, "sv_email", "Enter a valid email");
        String org = need(p, "sv_organization", "Enter organization");
        need(p, "sv_contact_number", "Enter contact number");
        String occupation = p.get("sv_occupation");
        if (profession(occupation) == null) throw new Fail(BAD_INPUT, "Choose your occupation");
        List<String> ids = new ArrayList<>();
        for (String s : String.valueOf(p.get("sv_sessions")).replaceAll("[\\[\\]\\s\"]", "").split(","))
            if (!s.isEmpty()) ids.add(s);
        if (ids.isEmpty() || !sessionIds.containsAll(ids)) throw new Fail(BAD_INPUT, "Choose your sessions");
        Reg r = regs.computeIfAbsent(u.id, k -> new Reg());
        r.name = p.containsKey("sv_name") ? p.get("sv_name") : u.name();
        r.email = email;
        r.org = org;
        r.occupation = occupation;
        if (files.containsKey("sv_profile_image")) {
            String file = UUID.randomUUID() + ".jpg";
            photos.put(file, files.get("sv_profile_image"));
            r.photo = root() + UPLOADS + file;
        } else if (p.get("sv_profile_image_url") != null && !p.get("sv_profile_image_url").isEmpty()) {
            r.photo = p.get("sv_profile_image_url");
        }
        return map("sv_uuid", r.uuid);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
