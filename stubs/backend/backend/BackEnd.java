/*
 * Stand-in for the company's back end, which can't be had here: OkHttp's MockWebServer with a
 * Dispatcher that serves every path of the API the app calls (shared API.md) from a data file of
 * users, units, outlets, appointments and each survey module's lists. Lists are filtered by the
 * ids sent, sign-ins and emails are checked against the users, and each submission is checked
 * before it is kept; what was kept can be read back with kept(path).
 */
package backend;

import com.mibevel.symatechlabs.utilities.ConstantValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class BackEnd extends Dispatcher {

    static final String ACCOUNTS_ROOT = "/mobile/v1/";
    static final String SURVEY_ROOT = "/admin/addons/api/";

    private final JSONObject data;
    private final MockWebServer server = new MockWebServer();
    private final Map<String, List<JSONObject>> kept = new HashMap<>();

    /** A request the back end refuses, with the message it answers. */
    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    public BackEnd(Path dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        server.setDispatcher(this);
    }

    /** Starts on this machine and points the app's two roots at it. */
    public void start() throws IOException {
        server.start();
        ConstantValues.BASE_URL_MOBILE_V1 = server.url(ACCOUNTS_ROOT).toString();
        ConstantValues.BASE_URL = server.url(SURVEY_ROOT).toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public int requestCount() {
        return server.getRequestCount();
    }

    /** The submissions accepted on a path such as "moneychart/money.php", oldest first. */
    public synchronized List<JSONObject> kept(String path) {
        return new ArrayList<>(kept.getOrDefault(path, new ArrayList<JSONObject>()));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        JSONObject reply;
        try {
            Map<String, String> form = readForm(request);
            if (path.startsWith(ACCOUNTS_ROOT)) {
                reply = accounts(path.substring(ACCOUNTS_ROOT.length()), form);
            } else if (path.startsWith(SURVEY_ROOT)) {
                reply = survey(path.substring(SURVEY_ROOT.length()), form);
            } else {
                return new MockResponse().setResponseCode(404);
            }
        } catch (Refused e) {
            reply = new JSONObject(Map.of("status", false, "message", e.getMessage()));
        } catch (JSONException | IOException e) {
            reply = new JSONObject(Map.of("status", false, "message", "Malformed request: " + e.getMessage()));
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toString());
    }

    /** Form fields of a URL-encoded or multipart body; a file part is kept Base64-encoded. */
    private static Map<String, String> readForm(RecordedRequest request) throws IOException {
        Map<String, String> form = new HashMap<>();
        String contentType = String.valueOf(request.getHeader("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
            try (MultipartReader reader = new MultipartReader(request.getBody(), boundary)) {
                for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                    String disposition = part.headers().get("Content-Disposition");
                    String name = disposition.replaceAll(".*?[; ]name=\"([^\"]*)\".*", "$1");
                    byte[] bytes = part.body().readByteArray();
                    form.put(name, disposition.contains("filename=")
                            ? Base64.getEncoder().encodeToString(bytes) : new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            for (String pair : request.getBody().readUtf8().split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
                }
            }
        }
        return form;
    }

    private JSONObject accounts(String call, Map<String, String> form) throws Refused, JSONException {
        switch (call) {
            case "login":
                JSONObject user = record(data.getJSONArray("users"), Map.of("email", required(form, "email"), "password", required(form, "password")));
                if (user == null) {
                    throw new Refused(ConstantValues.LOGIN_ERROR);
                }
                return status("Welcome " + user.getString("username")).put("user", new JSONObject()
                        .put("id", user.getInt("id")).put("username", user.getString("username")).put("user_unit", user.getString("user_unit")));
            case "forgot_password":
                if (record(data.getJSONArray("users"), Map.of("email", required(form, "email"))) == null) {
                    throw new Refused("No account uses that email");
                }
                return status("A password reset link has been sent to " + form.get("email"));
            case "appointments":
                JSONArray appointments = new JSONArray();
                for (JSONObject appointment : records(data.getJSONArray("appointments"), Map.of("user_id", required(form, "user_id")))) {
                    JSONObject outlet = known(data.getJSONArray("outlets"), "outlet", Map.of("id", appointment.get("outlet_id")));
                    appointments.put(new JSONObject().put("id", appointment.getString("id"))
                            .put("outlet_id", outlet.getInt("id")).put("outlet_name", outlet.getString("name")));
                }
                return new JSONObject().put("appointments", appointments);
            default:
                throw new Refused("Unknown call " + call);
        }
    }

    private JSONObject survey(String path, Map<String, String> form) throws Refused, JSONException {
        String module = path.substring(0, path.indexOf('/'));
        String call = path.substring(path.indexOf('/') + 1).replace(".php", "");
        if (!data.has(module)) {
            throw new Refused("Unknown module " + module);
        }
        JSONObject lists = data.getJSONObject(module);
        JSONObject accepted;
        switch (call) {
            case "new_sos_api":
                accepted = shareOfShelf(lists, form);
                break;
            case "money":
            case "offer":
                accepted = priceReport(lists, new JSONObject(required(form, "postData")));
                break;
            case "answers":
                accepted = answers(lists, form);
                break;
            default:
                if (!lists.has(call)) {
                    throw new Refused("Unknown call " + path);
                }
                unit(required(form, "admin_id"));
                // A list is the unit's own, filtered by every id sent that its records carry.
                Map<String, Object> filter = new HashMap<>();
                JSONArray all = lists.getJSONArray(call);
                for (Map.Entry<String, String> field : form.entrySet()) {
                    if (all.length() > 0 && all.getJSONObject(0).has(field.getKey())) {
                        filter.put(field.getKey(), field.getValue());
                    }
                }
                return new JSONObject().put(call, new JSONArray(records(all, filter)));
        }
        synchronized (this) {
            kept.computeIfAbsent(path, k -> new ArrayList<>()).add(accepted);
        }
        return status("Report received");
    }

    /** A share of shelf report: the category and its competitors, with the check-in it was made at. */
    private JSONObject shareOfShelf(JSONObject lists, Map<String, String> form) throws Refused, JSONException {
        String unit = user(required(form, "user_id"), required(form, "admin_id"));
        JSONObject post = new JSONObject(required(form, "post_data"));
        number(post.getJSONObject("shelf_size"), "shelf_size");
        JSONObject category = post.getJSONObject("product_category");
        known(lists.getJSONArray("categories"), "category", Map.of("id", category.getString("id"), "admin_id", unit));
        number(category, "value");
        JSONArray competitors = post.getJSONArray("competitors");
        for (int i = 0; i < competitors.length(); i++) {
            known(lists.getJSONArray("competitors"), "competitor", Map.of("id", competitors.getJSONObject(i).getString("id"), "cat_id", category.getString("id")));
            number(competitors.getJSONObject(i), "value");
        }
        JSONObject checkIn = post.getJSONObject("check_in_details");
        if (!checkIn.getString("id").equals(form.get("user_id")) || !checkIn.getString("admin_id").equals(unit)) {
            throw new Refused("The check-in details name another user");
        }
        known(data.getJSONArray("appointments"), "appointment", Map.of("id", checkIn.getString("appointment_id"),
                "user_id", form.get("user_id"), "outlet_id", checkIn.getString("outlet_id")));
        JSONObject report = new JSONObject().put("admin_id", unit).put("user_id", form.get("user_id"))
                .put("post_data", post).put("notes", form.getOrDefault("notes", ""));
        return form.containsKey("image") ? report.put("image", form.get("image")) : report;
    }

    /** A money chart or offer implementation document: userDetails, pnGInfo and competitorInfo. */
    private JSONObject priceReport(JSONObject lists, JSONObject document) throws Refused, JSONException {
        JSONObject userDetails = document.getJSONObject("userDetails");
        String unit = user(userDetails.getString("userID"), userDetails.getString("admin_id"));
        known(data.getJSONArray("outlets"), "outlet", Map.of("id", userDetails.getString("outletID")));
        JSONObject info = document.getJSONObject("pnGInfo");
        known(lists.getJSONArray("categories"), "category", Map.of("id", info.getString("cat_id"), "admin_id", unit));
        known(lists.getJSONArray("brands"), "brand", Map.of("id", info.getString("brand_id"), "cat_id", info.getString("cat_id")));
        known(lists.getJSONArray("skus"), "SKU", Map.of("id", info.getString("sku_id"), "brand_id", info.getString("brand_id")));
        boolean giveaway = info.getString("mechanics_type").equalsIgnoreCase("Giveaway");
        for (String field : giveaway ? List.of("sku_actual_price", "actual_discount", "start_date", "end_date")
                : List.of("sku_actual_price", "actual_discount", "start_date", "end_date", "x", "y")) {
            if (info.getString(field).trim().isEmpty()) {
                throw new Refused("Missing " + field);
            }
        }
        JSONArray competitors = document.getJSONArray("competitorInfo");
        for (int i = 0; i < competitors.length(); i++) {
            known(lists.getJSONArray("competitors"), "competitor", Map.of("competitor_sku_id",
                    competitors.getJSONObject(i).getString("competitor_id"), "sku_id", info.getString("sku_id")));
        }
        return document;
    }

    /** Answers to one questionnaire: every question of it answered, a dropdown with one of its answers. */
    private JSONObject answers(JSONObject lists, Map<String, String> form) throws Refused, JSONException {
        String unit = user(required(form, "user_id"), required(form, "admin_id"));
        JSONArray answers = new JSONArray(required(form, "answers"));
        if (answers.length() == 0) {
            throw new Refused("No answers");
        }
        String questionnaire = answers.getJSONObject(0).getString("questionaire_id");
        known(lists.getJSONArray("questionnaires"), "questionnaire", Map.of("id", questionnaire, "admin_id", unit));
        List<JSONObject> questions = records(lists.getJSONArray("questions"), Map.of("questionaire_id", questionnaire));
        if (answers.length() != questions.size()) {
            throw new Refused("Answer every question");
        }
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            JSONObject question = known(lists.getJSONArray("questions"), "question",
                    Map.of("id", answer.getString("question_id"), "questionaire_id", answer.getString("questionaire_id")));
            if (answer.getString("response").trim().isEmpty() || (question.getString("type").equals("dropdown")
                    && record(question.getJSONArray("answers"), Map.of("id", answer.getString("answer_id"), "answer", answer.getString("response"))) == null)) {
                throw new Refused("Invalid answer to question " + question.getString("id"));
            }
        }
        return new JSONObject().put("admin_id", unit).put("user_id", form.get("user_id")).put("answers", answers);
    }

    private static JSONObject status(String message) throws JSONException {
        return new JSONObject().put("status", true).put("message", message);
    }

    private static String required(Map<String, String> form, String field) throws Refused {
        String value = form.get(field);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused("Missing " + field);
        }
        return value;
    }

    private static void number(JSONObject object, String field) throws Refused, JSONException {
        try {
            Double.parseDouble(object.getString(field));
        } catch (NumberFormatException e) {
            throw new Refused("Missing " + field);
        }
    }

    private void unit(String id) throws Refused, JSONException {
        known(data.getJSONArray("units"), "unit", Map.of("id", id));
    }

    /** Checks that the user exists and belongs to the unit; returns the unit. */
    private String user(String userId, String unit) throws Refused, JSONException {
        unit(unit);
        known(data.getJSONArray("users"), "user", Map.of("id", userId, "user_unit", unit));
        return unit;
    }

    private static JSONObject known(JSONArray all, String what, Map<String, ?> filter) throws Refused, JSONException {
        JSONObject found = record(all, filter);
        if (found == null) {
            throw new Refused("Unknown " + what + " " + filter.values());
        }
        return found;
    }

    private static JSONObject record(JSONArray all, Map<String, ?> filter) throws JSONException {
        List<JSONObject> found = records(all, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The records whose fields equal, as text, each value of the filter. */
    private static List<JSONObject> records(JSONArray all, Map<String, ?> filter) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject record = all.getJSONObject(i);
            boolean matches = true;
            for (Map.Entry<String, ?> field : filter.entrySet()) {
                matches &= String.valueOf(field.getValue()).equals(record.optString(field.getKey(), null));
            }
            if (matches) {
                found.add(record);
            }
        }
        return found;
    }
}
