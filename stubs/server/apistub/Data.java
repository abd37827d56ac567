// Stands in for the app's backend API: its in-memory records, filled from stubs/server/seed.json.
package apistub;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/** Field names follow the JSON keys, so the seed and the answers share one spelling. */
final class Data {

    static class County { int id; int city_id; String name; }

    static class City { int id; String name; List<County> states = new ArrayList<>(); }

    static class Parameter { String default_value = ""; int max; int min; String name; String title; String type; }

    static class PaymentMethod {
        int id; String name; int min_amount; int _order; String status; String created_at; String updated_at;
        List<Parameter> parameters = new ArrayList<>();
    }

    static class Survey {
        int id; String code; String name; String description; String type; String image;
        double prize; double price; int disqualification_prize; int sector_id; int potential_users;
        String started_at; String ended_at; Integer need_update_percent;
    }

    static class User {
        int id; String email; String password; String first_name; String last_name; String phone;
        String gender; String birthday; int city_id; int state_id; String pic; double price;
        Integer referrer_id; String fb_token; String push_token;
    }

    /** A user's saved account of one payment method; values are keyed by the method's parameter names. */
    static class UserPaymentMethod { int id; int user_id; int payment_method_id; String name; Map<String, String> values = new LinkedHashMap<>(); }

    /** type "survey" for the user's own answers, "referrer" for a share of what sub_user_id earned. */
    static class Earn { int id; int user_id; int project_id; int prize; String type; String status; Integer sub_user_id; String created_at; }

    static class Payment { int id; int user_id; int payment_method_id; int amount; String status; String created_at; }

    List<City> cities = new ArrayList<>();
    List<PaymentMethod> payment_methods = new ArrayList<>();
    List<Survey> surveys = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<UserPaymentMethod> user_payment_methods = new ArrayList<>();
    List<Earn> earns = new ArrayList<>();
    List<Payment> payments = new ArrayList<>();

    /** Reads stubs/server/seed.json from the working directory (the project's, where Maven runs the tests). */
    static Data load(Gson gson) {
        Path path = Path.of("stubs/server/seed.json");
        try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return gson.fromJson(in, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + path.toAbsolutePath(), e);
        }
    }

    static <T> int nextId(List<T> rows, ToIntFunction<T> id) {
        return rows.stream().mapToInt(id).max().orElse(0) + 1;
    }

    User user(Integer id) {
        return id == null ? null : users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    Survey survey(int id) {
        return surveys.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    PaymentMethod paymentMethod(int id) {
        return payment_methods.stream().filter(m -> m.id == id).findFirst().orElse(null);
    }

    City city(int id) {
        return cities.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }
}
