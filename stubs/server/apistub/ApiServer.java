// Stands in for the app's backend API: an HTTP server on 127.0.0.1 answering every call of com.app.network.Api.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Answers from its own data and state; requests are handled one at a time on the server's thread.
 * Survey pages and uploaded photos are fetched by the web view and Picasso, so only API calls are signed.
 */
public final class ApiServer {

    /** The salt that AppModule.getEncrytionKey appends before hashing. */
    private static final String SALT = "ENCRYPTION_SALT_PLACEHOLDER";
    /** Added after EncryptionInterceptor has signed (version, device_id), or the signature itself. */
    private static final Set<String> UNSIGNED = Set.of("encr", "version", "device_id");
    /** Their callers read `status`, so a refusal comes as 200; the other callers learn of it from the HTTP code. */
    private static final Set<String> STATUS_READ = Set.of("user/forgot-password", "user/forgot-password-check-code",
            "user/update-password", "user/add-payment-method", "user/payment-request");
    private static final int SURVEY_PAGE = 5, PAGE = 10;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Data data = Data.load(gson);
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Pending> registrations = new HashMap<>();
    private final Map<String, Pending> resets = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final HttpServer http;

    interface Endpoint { Object answer(Req r); }

    /** A refused request; the message goes out as BaseResponse.messages. */
    static final class Refusal extends RuntimeException {
        final int http;
        Refusal(int http, String message) { super(message); this.http = http; }
    }

    /** A code sent to `to` (phone or email), waiting for its user. */
    private static final class Pending {
        final Data.User user;
        final String code, to;
        Pending(Data.User user, String code, String to) { this.user = user; this.code = code; this.to = to; }
    }

    private static final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        /** The fields of a form body (the passwords), which the signature doesn't cover. */
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            pairs(ex.getRequestURI().getRawQuery(), query);
            body = ex.getRequestBody().readAllBytes();
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded"))
                pairs(new String(body, StandardCharsets.UTF_8), form);
        }

        private static void pairs(String raw, Map<String, List<String>> into) {
            if (raw != null) for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                into.computeIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), k -> new ArrayList<>())
                        .add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        String param(String name) {
            List<String> values = query.containsKey(name) ? query.get(name) : form.get(name);
            return values == null ? null : values.get(0);
        }

        String need(String name) {
            String value = param(name);
            if (value == null || value.isBlank()) throw new Refusal(400, "Missing " + name);
            return value;
        }

        int number(String name) {
            try {
                return Integer.parseInt(need(name).trim());
            } catch (NumberFormatException e) {
                throw new Refusal(400, "Invalid " + name);
            }
        }

        /** The server as the client reached it, for the URLs put into answers. */
        String base() {
            return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        }
    }

    private ApiServer(int port) throws IOException {
        endpoints.put("POST user/login", this::login);
        endpoints.put("POST user/facebook", this::facebook);
        endpoints.put("POST user/register", this::register);
        endpoints.put("POST user/register-phone-confirm", this::confirmPhone);
        endpoints.put("POST user/forgot-password", this::forgotPassword);
        endpoints.put("POST user/forgot-password-check-code", r -> resetAnswer(r.param("data"), reset(r)));
        endpoints.put("POST user/forgot-password-confirm", this::newPassword);
        endpoints.put("GET user/profile", r -> map("auth", r.param("auth"), "user", userJson(r, user(r))));
        endpoints.put("POST user/profile", this::updateProfile);
        endpoints.put("POST user/add-photo", this::addPhoto);
        endpoints.put("POST user/update-push", r -> { user(r).push_token = r.need("registration_id"); return null; });
        endpoints.put("POST user/update-password", this::updatePassword);
        endpoints.put("GET user/logout", r -> { user(r); sessions.remove(r.param("auth")); return null; });
        endpoints.put("GET user/remove", this::remove);
        endpoints.put("GET system/cities", r -> map("cities", data.cities));
        endpoints.put("GET survey", this::surveys);
        endpoints.put("GET user/earn-history", this::earnHistory);
        endpoints.put("GET user/payments", this::payments);
        endpoints.put("GET system/payment-methods", this::paymentMethods);
        endpoints.put("GET user/payment-methods", r -> map("payment_methods", userMethods(user(r))));
        endpoints.put("POST user/add-payment-method", this::addPaymentMethod);
        endpoints.put("POST user/payment-request", this::paymentRequest);
        endpoints.put("GET user/referrer-totals", this::referrers);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS or mail code sent to a phone number (any formatting) or an email address. */
    public String lastCode(String key) {
        return codes.get(key.contains("@") ? key.trim().toLowerCase() : digits(key));
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            if (r.path.equals("survey-page")) send(ex, 200, "text/html; charset=utf-8", surveyPage(r));
            else if (r.path.equals("survey-answer")) send(ex, 200, "text/html; charset=utf-8", surveyAnswer(r));
            else if (r.path.startsWith("photos/") && photos.containsKey(r.path.substring(7)))
                send(ex, 200, "image/jpeg", photos.get(r.path.substring(7)));
            else api(r);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void api(Req r) throws IOException {
        String method = r.ex.getRequestMethod();
        Object answer = null;
        String refusal = null;
        int code = 200;
        try {
            Endpoint endpoint = endpoints.get(method + " " + r.path);
            if (endpoint == null) throw new Refusal(404, "Unknown endpoint " + method + " /" + r.path);
            if (!signed(r)) throw new Refusal(403, "The request signature is wrong");
            answer = endpoint.answer(r);
        } catch (Refusal e) {
            code = STATUS_READ.contains(r.path) ? 200 : e.http;
            refusal = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            refusal = "Server error";
        }
        System.out.println(method + " /" + r.path + " -> " + code + (refusal != null ? " " + refusal : ""));
        Map<String, Object> reply = map("status", refusal == null ? "true" : "false", "messages", refusal, "data", answer);
        send(r.ex, code, "application/json; charset=utf-8", gson.toJson(reply));
    }

    /** encr must be SHA-256 of the first values of the signed parameters, sorted by name, plus the salt. */
    private static boolean signed(Req r) {
        StringBuilder joined = new StringBuilder();
        for (String name : new TreeSet<>(r.query.keySet())) if (!UNSIGNED.contains(name)) joined.append(r.query.get(name).get(0));
        return sha256(joined + SALT).equals(r.param("encr"));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    // ---- accounts

    private Data.User user(Req r) {
        Data.User u = data.user(sessions.get(r.param("auth")));
        if (u == null) throw new Refusal(401, "Your session has ended, please log in again");
        return u;
    }

    private Map<String, Object> logIn(Req r, Data.User u) {
        String token = token();
        sessions.put(token, u.id);
        return map("auth", token, "user", userJson(r, u));
    }

    private Object login(Req r) {
        Data.User u = byEmail(r.need("email"));
        if (u == null || !u.password.equals(r.need("password"))) throw new Refusal(401, "Invalid email or password");
        return logIn(r, u);
    }

    /** A token no account carries answers an empty auth, which sends the app to registration. */
    private Object facebook(Req r) {
        String token = r.need("accesstoken");
        Data.User u = data.users.stream().filter(x -> token.equals(x.fb_token)).findFirst().orElse(null);
        return u == null ? map("auth", "", "user", null) : logIn(r, u);
    }

    private Object register(Req r) {
        Data.User u = new Data.User();
        String password = r.need("password"), phone = digits(r.need("phone")), fbToken = r.param("fb_token");
        if (password.length() < 6) throw new Refusal(400, "The password must have at least 6 characters");
        if (phone.length() < 10) throw new Refusal(400, "The phone number is not valid");
        if (byPhone(phone) != null) throw new Refusal(409, "This phone number is already registered");
        applyProfile(r, u);
        u.password = password;
        u.phone = phone;
        u.fb_token = fbToken == null || fbToken.isBlank() ? null : fbToken;
        // asking again (the resend button) replaces the earlier code
        registrations.values().removeIf(p -> p.user.email.equalsIgnoreCase(u.email));
        String token = token();
        registrations.put(token, new Pending(u, sendCode(phone), phone));
        return map("phone", phone, "data", token);
    }

    private Object confirmPhone(Req r) {
        Pending p = registrations.get(r.need("data"));
        if (p == null || !p.code.equals(r.need("code").trim())) throw new Refusal(400, "The SMS code is wrong");
        if (byEmail(p.user.email) != null) throw new Refusal(409, "This email is already registered");
        registrations.remove(r.param("data"));
        p.user.id = Data.nextId(data.users, u -> u.id);
        data.users.add(p.user);
        return logIn(r, p.user);
    }

    /** Checks every profile field of the request, then sets them all on u. */
    private void applyProfile(Req r, Data.User u) {
        String email = r.need("email").trim(), first = r.need("first_name").trim(), last = r.need("last_name").trim();
        String gender = r.need("gender"), birthday = r.need("birthday");
        int cityId = r.number("city_id"), stateId = r.number("state_id");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal(400, "The email address is not valid");
        Data.User other = byEmail(email);
        if (other != null && other != u) throw new Refusal(409, "This email is already registered");
        Data.City city = data.city(cityId);
        if (city == null || city.states.stream().noneMatch(c -> c.id == stateId)) throw new Refusal(400, "Please choose a city and county");
        if (!Set.of("male", "female", "none").contains(gender)) throw new Refusal(400, "Please choose a gender");
        try {
            LocalDate.parse(birthday);
        } catch (DateTimeParseException e) {
            throw new Refusal(400, "The birth date is not valid");
        }
        u.email = email;
        u.first_name = first;
        u.last_name = last;
        u.gender = gender;
        u.birthday = birthday;
        u.city_id = cityId;
        u.state_id = stateId;
    }

    private Object updateProfile(Req r) {
        Data.User u = user(r);
        applyProfile(r, u);
        return map("phone", u.phone, "data", r.param("auth"));
    }

    /** `email` holds an email address or a phone number; the code goes to whichever was given. */
    private Object forgotPassword(Req r) {
        String who = r.need("email").trim();
        Data.User u = who.contains("@") ? byEmail(who) : byPhone(who);
        if (u == null) throw new Refusal(404, "No account was found for " + who);
        String to = who.contains("@") ? u.email : u.phone, token = token();
        Pending p = new Pending(u, sendCode(to), to);
        resets.put(token, p);
        return resetAnswer(token, p);
    }

    private Pending reset(Req r) {
        Pending p = resets.get(r.need("data"));
        if (p == null || !p.code.equals(r.need("code").trim()) || !data.users.contains(p.user)) throw new Refusal(400, "The code is wrong");
        return p;
    }

    private static Map<String, Object> resetAnswer(String token, Pending p) {
        return map("data", token, "phone", p.to.contains("@") ? null : p.to);
    }

    private Object newPassword(Req r) {
        Pending p = reset(r);
        String password = r.need("password");
        if (password.length() < 6) throw new Refusal(400, "The password must have at least 6 characters");
        p.user.password = password;
        resets.remove(r.param("data"));
        return resetAnswer(r.param("data"), p);
    }

    private Object updatePassword(Req r) {
        Data.User u = user(r);
        String current = r.need("password"), next = r.need("password_new");
        if (!u.password.equals(current)) throw new Refusal(400, "The current password is wrong");
        if (next.length() < 6) throw new Refusal(400, "The new password must have at least 6 characters");
        u.password = next;
        return null;
    }

    /** Keeps the multipart part "photo" and serves it back as the user's pic. */
    private Object addPhoto(Req r) {
        Data.User u = user(r);
        byte[] image = filePart(r, "photo");
        String name = u.id + "-" + token().substring(0, 8) + ".jpg";
        photos.put(name, image);
        u.pic = r.base() + "photos/" + name;
        return map("pic", u.pic);
    }

    private Object remove(Req r) {
        Data.User u = user(r);
        data.users.remove(u);
        sessions.values().removeIf(id -> id == u.id);
        data.user_payment_methods.removeIf(m -> m.user_id == u.id);
        data.earns.removeIf(e -> e.user_id == u.id);
        data.payments.removeIf(p -> p.user_id == u.id);
        return null;
    }

    private Object referrers(Req r) {
        Data.User u = user(r);
        return map("referrers", data.users.stream().filter(sub -> Integer.valueOf(u.id).equals(sub.referrer_id))
                .map(sub -> map("total_prize", data.earns.stream()
                                .filter(e -> e.user_id == u.id && "referrer".equals(e.type) && Integer.valueOf(sub.id).equals(e.sub_user_id))
                                .mapToInt(e -> e.prize).sum(),
                        "user", publicUser(sub)))
                .collect(Collectors.toList()));
    }

    // ---- surveys

    /** Open to the user while running and not yet answered by them; passive otherwise. */
    private String surveyStatus(Data.Survey s, Data.User u) {
        String now = now();
        boolean answered = data.earns.stream().anyMatch(e -> e.user_id == u.id && "survey".equals(e.type) && e.project_id == s.id);
        return !answered && s.started_at.compareTo(now) <= 0 && s.ended_at.compareTo(now) > 0 ? "active" : "passive";
    }

    private Object surveys(Req r) {
        Data.User u = user(r);
        String status = r.need("status");
        if (!Set.of("active", "passive").contains(status)) throw new Refusal(400, "Unknown survey status " + status);
        List<Data.Survey> all = data.surveys.stream().filter(s -> status.equals(surveyStatus(s, u))).collect(Collectors.toList());
        return page(r, "projects", all, SURVEY_PAGE, s -> project(r, s, u));
    }

    private Map<String, Object> project(Req r, Data.Survey s, Data.User u) {
        Map<String, Object> m = map("id", s.id, "code", s.code, "name", s.name, "description", s.description, "type", s.type,
                "image", s.image, "prize", s.prize, "price", s.price, "disqualification_prize", s.disqualification_prize,
                "sector_id", s.sector_id, "potential_users", s.potential_users, "started_at", s.started_at, "ended_at", s.ended_at,
                "updated_at", s.started_at, "need_update_percent", s.need_update_percent);
        m.put("status", surveyStatus(s, u));
        m.put("user_count", data.earns.stream().filter(e -> "survey".equals(e.type) && e.project_id == s.id).count());
        // the page learns whose answer it is from the session token in its URL
        m.put("url", r.base() + "survey-page?id=" + s.id + "&auth=" + URLEncoder.encode(r.param("auth"), StandardCharsets.UTF_8));
        return m;
    }

    private String surveyPage(Req r) {
        Data.Survey s = openSurvey(r);
        if (s == null) return html("Survey", "<p>[INVALID]</p>");
        return html(s.name, "<p>" + esc(s.description) + "</p><p>Prize: " + Math.round(s.prize) + "</p>"
                + "<form action=\"/survey-answer\" method=\"get\">"
                + "<input type=\"hidden\" name=\"id\" value=\"" + s.id + "\">"
                + "<input type=\"hidden\" name=\"auth\" value=\"" + esc(r.param("auth")) + "\">"
                + "<p><label>A photo, if you like: <input type=\"file\" name=\"photo\" accept=\"image/*\"></label></p>"
                + "<button type=\"submit\" id=\"answer\">answer</button></form>");
    }

    /** Credits the prize to the user's earns and balance; the [FINISHED] marker closes the app's web view. */
    private String surveyAnswer(Req r) {
        Data.Survey s = openSurvey(r);
        if (s == null) return html("Survey", "<p>[INVALID]</p>");
        Data.User u = data.user(sessions.get(r.param("auth")));
        Data.Earn e = new Data.Earn();
        e.id = Data.nextId(data.earns, x -> x.id);
        e.user_id = u.id;
        e.project_id = s.id;
        e.prize = (int) Math.round(s.prize);
        e.type = "survey";
        e.status = "approved";
        e.created_at = now();
        data.earns.add(e);
        u.price += e.prize;
        System.out.println("Survey " + s.id + " answered by user " + u.id + ", +" + e.prize);
        return html(s.name, "<p>Thank you, " + e.prize + " points were added to your balance.</p><p>[FINISHED]</p>");
    }

    /** The survey of the page's id, if it is still active for the session's user. */
    private Data.Survey openSurvey(Req r) {
        Data.User u = data.user(sessions.get(r.param("auth")));
        Data.Survey s;
        try {
            s = data.survey(Integer.parseInt(String.valueOf(r.param("id"))));
        } catch (NumberFormatException e) {
            return null;
        }
        return u == null || s == null || !"active".equals(surveyStatus(s, u)) ? null : s;
    }

    // ---- loyalty

    private Object earnHistory(Req r) {
        Data.User u = user(r);
        List<Data.Earn> all = data.earns.stream().filter(e -> e.user_id == u.id)
                .sorted(Comparator.comparing((Data.Earn e) -> e.created_at).thenComparingInt(e -> e.id).reversed()).collect(Collectors.toList());
        return page(r, "earns", all, PAGE, e -> map("id", e.id, "user_id", e.user_id,
                "master_id", e.user_id, "prize", e.prize, "type", e.type, "status", e.status, "project_id", e.project_id,
                "project", project(r, data.survey(e.project_id), u), "sub_user_id", e.sub_user_id == null ? 0 : e.sub_user_id,
                "sub_user", e.sub_user_id == null ? null : publicUser(data.user(e.sub_user_id)),
                "created_at", e.created_at, "updated_at", e.created_at));
    }

    private Object payments(Req r) {
        Data.User u = user(r);
        List<Data.Payment> all = data.payments.stream().filter(p -> p.user_id == u.id)
                .sorted(Comparator.comparing((Data.Payment p) -> p.created_at).thenComparingInt(p -> p.id).reversed()).collect(Collectors.toList());
        return page(r, "payments", all, PAGE, this::paymentJson);
    }

    private Map<String, Object> paymentJson(Data.Payment p) {
        return map("id", p.id, "user_id", p.user_id, "amount", p.amount, "status", p.status,
                "payment_method", data.paymentMethod(p.payment_method_id), "created_at", p.created_at, "updated_at", p.created_at);
    }

    private Object paymentMethods(Req r) {
        List<Data.PaymentMethod> all = data.payment_methods.stream().filter(m -> "active".equals(m.status))
                .sorted(Comparator.comparingInt(m -> m._order)).collect(Collectors.toList());
        return page(r, "payment_methods", all, PAGE, m -> m);
    }

    private List<Map<String, Object>> userMethods(Data.User u) {
        return data.user_payment_methods.stream().filter(m -> m.user_id == u.id).map(this::userMethodJson).collect(Collectors.toList());
    }

    /** The key "vlues" is spelled as the app's UserPaymentMethod reads it; they follow the method's parameter order. */
    private Map<String, Object> userMethodJson(Data.UserPaymentMethod m) {
        Data.PaymentMethod method = data.paymentMethod(m.payment_method_id);
        return map("id", m.id, "name", m.name, "payment_method", method,
                "vlues", method.parameters.stream().map(p -> map("value", m.values.get(p.name))).collect(Collectors.toList()));
    }

    /** `values` is a JSON object of the method's parameters by name, checked as the app's fields check them. */
    private Object addPaymentMethod(Req r) {
        Data.User u = user(r);
        Data.PaymentMethod method = data.paymentMethod(r.number("id"));
        if (method == null || !"active".equals(method.status)) throw new Refusal(404, "Unknown payment method");
        String name = r.need("name").trim();
        JsonObject json;
        try {
            json = JsonParser.parseString(r.need("values")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "The account details are not valid");
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (Data.Parameter p : method.parameters) {
            JsonElement field = json.get(p.name);
            String value = field != null && field.isJsonPrimitive() ? field.getAsString().trim() : "";
            boolean iban = "iban".equalsIgnoreCase(p.type);
            if (iban) value = value.replace(" ", "").toUpperCase();
            if (iban ? !value.matches("[A-Z]{2}\\d{24}") : value.length() < p.min || value.length() > p.max)
                throw new Refusal(400, p.title + " is not valid");
            values.put(p.name, value);
        }
        Data.UserPaymentMethod m = new Data.UserPaymentMethod();
        m.id = Data.nextId(data.user_payment_methods, x -> x.id);
        m.user_id = u.id;
        m.payment_method_id = method.id;
        m.name = name;
        m.values = values;
        data.user_payment_methods.add(m);
        return userMethodJson(m);
    }

    /** Pays out the whole balance (whole units) through one of the user's saved methods. */
    private Object paymentRequest(Req r) {
        Data.User u = user(r);
        int id = r.number("id");
        Data.UserPaymentMethod m = data.user_payment_methods.stream().filter(x -> x.id == id && x.user_id == u.id).findFirst()
                .orElseThrow(() -> new Refusal(404, "Unknown payment method"));
        Data.PaymentMethod method = data.paymentMethod(m.payment_method_id);
        int amount = (int) Math.floor(u.price);
        if (amount <= 0 || amount < method.min_amount)
            throw new Refusal(400, "Your balance of " + amount + " is under the minimum of " + method.min_amount + " for " + method.name);
        Data.Payment p = new Data.Payment();
        p.id = Data.nextId(data.payments, x -> x.id);
        p.user_id = u.id;
        p.payment_method_id = method.id;
        p.amount = amount;
        p.status = "pending";
        p.created_at = now();
        data.payments.add(p);
        u.price -= amount;
        return paymentJson(p);
    }

    // ---- helpers

    private Map<String, Object> userJson(Req r, Data.User u) {
        return map("id", u.id, "first_name", u.first_name, "last_name", u.last_name, "email", u.email, "phone", u.phone,
                "pic", u.pic, "price", u.price, "gender", u.gender, "birthday", u.birthday, "city_id", u.city_id,
                "state_id", u.state_id, "referrer_url", r.base() + "invite/" + u.id);
    }

    private static Map<String, Object> publicUser(Data.User u) {
        return u == null ? null : map("id", u.id, "first_name", u.first_name, "last_name", u.last_name, "pic", u.pic);
    }

    /**
     * One page of rows under `key`, as `json` writes them, from the offset in the request's next_token ("" is the
     * start); the answer's next_token is the offset after them.
     */
    private static <T> Map<String, Object> page(Req r, String key, List<T> all, int size, Function<T, Object> json) {
        String token = r.param("next_token");
        int from;
        try {
            from = token == null || token.isEmpty() ? 0 : Math.max(0, Math.min(Integer.parseInt(token), all.size()));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "Invalid next_token");
        }
        List<T> rows = all.subList(from, Math.min(from + size, all.size()));
        return map(key, rows.stream().map(json).collect(Collectors.toList()), "next_token", String.valueOf(from + rows.size()));
    }

    private Data.User byEmail(String email) {
        return data.users.stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    /** Matches on the last ten digits, so 0555..., 555... and 90555... find the same account. */
    private Data.User byPhone(String phone) {
        String d = digits(phone);
        if (d.length() < 10) return null;
        return data.users.stream().filter(u -> u.phone != null && u.phone.endsWith(d.substring(d.length() - 10))).findFirst().orElse(null);
    }

    /** Stands in for the SMS and mail gateways: prints the code and keeps it for lastCode. */
    private String sendCode(String to) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(to.contains("@") ? to.toLowerCase() : to, code);
        System.out.println((to.contains("@") ? "Mail to " : "SMS to ") + to + ": " + code);
        return code;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(STAMP);
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** A map keeping its order and null values, from alternating keys and values. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** The bytes of the named part of a multipart/form-data body. */
    private static byte[] filePart(Req r, String name) {
        String type = String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) throw new Refusal(400, "Expected a multipart upload");
        byte[] delimiter = ("\r\n--" + type.substring(at + 9).split(";")[0].replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        // a leading CRLF lets the first boundary match like the others
        byte[] body = new byte[r.body.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(r.body, 0, body, 2, r.body.length);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int partStart = indexOf(body, delimiter, 0); partStart >= 0; ) {
            int next = indexOf(body, delimiter, partStart + delimiter.length), headersEnd = indexOf(body, blank, partStart + delimiter.length);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"") && next > headersEnd + 4) return Arrays.copyOfRange(body, headersEnd + 4, next);
            partStart = next;
        }
        throw new Refusal(400, "The upload has no " + name);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
