// Stand-in for the app's server: the calls themselves and their state. Seeded from
// stubs/data/seed.json; connection ids, OTPs, the auth code and every change made through the
// calls live in memory until the server stops. Reply keys follow the app's response classes
// (BaseResponse and the classes it holds).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class StubApi {

    private static final String[] TASK_KEYS = {"id", "booking_id", "task_name", "mobile", "booking_date",
            "start_time", "end_time", "booking_status", "payment_status", "grand_total", "pickupLocation",
            "pickupLat_Lng", "dropLocation", "dropLat_Lng", "created_at", "last_updated_at"};
    private static final String[] REQUEST_KEYS = {"request_id", "name", "location", "booking_date",
            "scheduled_start_time", "scheduled_end_time"};
    private static final String[] CHAT_KEYS = {"msg_temp_id", "msg_id", "message", "message_type",
            "message_status", "from_user", "to_user", "time_stamp"};
    private static final String[] HUB_KEYS = {"hid", "name", "hub_code", "address", "mobile", "city", "zip_code"};

    private final SecureRandom random = new SecureRandom();
    private final String apiKey;
    private final Set<String> connectionIds = new HashSet<>();
    private final Map<String, String> pendingOtps = new HashMap<>();
    private final Map<String, String> lastOtps = new HashMap<>();
    private String authCode;

    private final JsonObject driver;
    private final JsonArray tasks, requests, chats, attendance, maintenance;

    StubApi(String apiKey, File seedFile) {
        this.apiKey = apiKey;
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seedFile, e);
        }
        driver = seed.getAsJsonObject("driver");
        tasks = seed.getAsJsonArray("tasks");
        requests = seed.getAsJsonArray("requests");
        chats = seed.getAsJsonArray("chats");
        attendance = seed.getAsJsonArray("attendance");
        maintenance = seed.getAsJsonArray("maintenance");
        driver.addProperty("online", false);
    }

    synchronized String lastOtp(String phone) {
        return lastOtps.get(phone);
    }

    synchronized String driverValue(String key) {
        return str(driver, key);
    }

    /** The reply for one call, or null for a path this server does not serve. */
    synchronized JsonObject call(String name, String arg, Map<String, String> form) {
        if (name.equals("connection_id")) return connect(form.get("api_key"));
        boolean login = name.equals("request_otp") || name.equals("driver_login");
        if (!login && !isServed(name)) return null;
        // A wrong auth code ends the session whatever the connection id.
        if (!login && (authCode == null || !authCode.equals(form.get("auth_code")))) return sessionEnded();
        if (!connectionIds.contains(form.get("connection_id")))
            return fail("Invalid connection. Please try again.", "invalid_connection");
        switch (name) {
            case "request_otp": return requestOtp(arg);
            case "driver_login": return login(form);
            case "profile": return profile();
            case "start_day": return startEndDay(true, form);
            case "end_day": return startEndDay(false, form);
            case "driver_track_location": return trackLocation(form);
            case "getstatus": return success(driver.get("status").getAsString());
            case "update_status": return updateStatus(form);
            case "task_list": return taskList(form.get("status"));
            case "task_details": return taskDetails(form.get("booking_id"));
            case "startTrip": return changeTrip(form.get("booking_id"), "pickup", "started", "Trip started.", "assigned", "delayed");
            case "failedTrip": return changeTrip(form.get("booking_id"), "pickup", "failed", "Trip marked as failed.", "assigned", "delayed", "started");
            case "endTrip": return endTrip(form);
            case "task_start": return changeTrip(form.get("task_id"), "drop", "started", "Trip started.", "pending", "delay");
            case "task_end": return changeTrip(form.get("task_id"), "drop", "completed", "Trip ended.", "started", "pause");
            case "task_pause": return pauseResume(form.get("task_id"), form.get("status"));
            case "loadlist": return packageList(form.get("task_id"));
            case "package_in_out": return scanPackage(form.get("task_id"), form.get("hash"));
            case "request_list": return requestList();
            case "accept": return accept(form.get("request_id"));
            case "sendchat": return sendChat(form);
            case "fetch_all_chats": return fetchChats(form.get("user_id"));
            case "attendance_list": return attendanceList(form.get("month"));
            case "maintenance_list": return maintenanceList();
            case "maintenance_status": return addMaintenance(form.get("status"), form.get("note"));
            default: return null;
        }
    }

    private static boolean isServed(String name) {
        switch (name) {
            case "profile": case "start_day": case "end_day": case "driver_track_location": case "getstatus":
            case "update_status": case "task_list": case "task_details": case "startTrip": case "failedTrip":
            case "endTrip": case "task_start": case "task_end": case "task_pause": case "loadlist":
            case "package_in_out": case "request_list": case "accept": case "sendchat": case "fetch_all_chats":
            case "attendance_list": case "maintenance_list": case "maintenance_status":
                return true;
            default:
                return false;
        }
    }

    // ---- envelope

    static JsonObject success(String message) {
        return envelope("success", message, "");
    }

    static JsonObject fail(String message, String error) {
        return envelope("failed", message, error);
    }

    /** The reply for a wrong or stale auth code, the one RestUtils.isUserSessionActive looks for. */
    static JsonObject sessionEnded() {
        return fail("Your session has expired. Please login again.", "session_expired");
    }

    private static JsonObject envelope(String status, String message, String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.addProperty("Message", message);
        reply.addProperty("Error", error);
        return reply;
    }

    // ---- login

    private JsonObject connect(String key) {
        if (!apiKey.equals(key)) return fail("Invalid API key.", "invalid_api_key");
        String id = randomHex(16);
        connectionIds.add(id);
        JsonObject reply = success("Connection established.");
        reply.addProperty("connection_id", id);
        return reply;
    }

    private JsonObject requestOtp(String phone) {
        if (phone == null || !phone.equals(str(driver, "user_phone")))
            return fail("This number is not registered as a driver.", "not_registered");
        String otp = String.format("%04d", random.nextInt(10000));
        pendingOtps.put(phone, otp);
        lastOtps.put(phone, otp);
        System.out.println("OTP for " + phone + ": " + otp);
        return success("OTP sent to " + phone + ".");
    }

    private JsonObject login(Map<String, String> form) {
        String phone = form.get("user_phone");
        String otp = pendingOtps.get(phone);
        if (otp == null || !otp.equals(form.get("otp"))) return fail("Invalid OTP. Please try again.", "invalid_otp");
        pendingOtps.remove(phone);
        // One session per driver: a new login ends the previous one.
        authCode = randomHex(20);
        driver.addProperty("fcm_token", form.get("fcm_token"));
        setLocation(form.get("lat"), form.get("long"));
        JsonObject user = new JsonObject();
        user.addProperty("auth_code", authCode);
        user.addProperty("driver_id", str(driver, "driver_id"));
        user.addProperty("user_id", str(driver, "user_id"));
        JsonObject reply = success("Login successful.");
        reply.add("user_data", user);
        return reply;
    }

    // ---- driver

    private JsonObject profile() {
        JsonObject data = pick(driver, "driver_name", "user_phone", "user_email", "address");
        JsonArray hubs = new JsonArray();
        for (JsonElement hub : driver.getAsJsonArray("hubs")) hubs.add(pick(hub.getAsJsonObject(), HUB_KEYS));
        data.add("hubs", hubs);
        JsonObject reply = success("Profile found.");
        reply.add("data", data);
        return reply;
    }

    private JsonObject startEndDay(boolean start, Map<String, String> form) {
        boolean online = driver.get("online").getAsBoolean();
        if (start && online) return fail("Your day has already started.", "already_online");
        if (!start && !online) return fail("Your day has not started yet.", "already_offline");
        if (isEmpty(form.get("meter_reading"))) return fail("Please enter the meter reading.", "meter_reading_missing");
        if (isEmpty(form.get("img"))) return fail("Please attach the meter photo.", "meter_image_missing");
        String now = now();
        JsonObject day;
        if (start) {
            day = new JsonObject();
            day.addProperty("start_time", now);
            attendance.add(day);
        } else {
            day = attendance.get(attendance.size() - 1).getAsJsonObject();
            day.addProperty("end_time", now);
        }
        String prefix = start ? "start_" : "end_";
        day.addProperty(prefix + "meter_reading", form.get("meter_reading"));
        day.addProperty(prefix + "meter_img", form.get("img"));
        driver.addProperty("online", start);
        setLocation(form.get("lat"), form.get("lng"));
        return success(start ? "Your day has started. You are online." : "Your day has ended. You are offline.");
    }

    private JsonObject trackLocation(Map<String, String> form) {
        setLocation(form.get("lat"), form.get("lng"));
        driver.addProperty("location_info", form.get("info"));
        JsonObject reply = success("Location updated.");
        for (JsonElement e : tasks) {
            JsonObject task = e.getAsJsonObject();
            String status = str(task, "booking_status");
            if (!task.has("stops") || !(status.equals("started") || status.equals("pause"))) continue;
            JsonObject stop = nextStop(task);
            reply.addProperty("next_stop", str(stop, "name"));
            reply.addProperty("stop_name", str(stop, "name"));
            reply.addProperty("stop_id", str(stop, "stop_id"));
            break;
        }
        return reply;
    }

    /** The first stop with a package not yet delivered, else the last stop. */
    private static JsonObject nextStop(JsonObject task) {
        JsonArray stops = task.getAsJsonArray("stops");
        for (JsonElement s : stops) {
            String stopId = str(s.getAsJsonObject(), "stop_id");
            for (JsonElement p : task.getAsJsonArray("packages")) {
                JsonObject pkg = p.getAsJsonObject();
                if (stopId.equals(str(pkg, "stop_id")) && intOf(pkg, "drop") == 0) return s.getAsJsonObject();
            }
        }
        return stops.get(stops.size() - 1).getAsJsonObject();
    }

    private JsonObject updateStatus(Map<String, String> form) {
        String status = form.get("status");
        if (isEmpty(status)) return fail("Please select a status.", "status_missing");
        driver.addProperty("status", status);
        setLocation(form.get("lat"), form.get("long"));
        for (String key : new String[]{"speed", "accuracy", "battery", "motion", "signal_strength"})
            driver.addProperty(key, form.get(key));
        return success("Status updated to " + status + ".");
    }

    // ---- tasks

    /** No status (or "All") lists every task; otherwise the tasks in that booking status. */
    private JsonObject taskList(String status) {
        JsonArray list = new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject task = e.getAsJsonObject();
            if (isEmpty(status) || status.equalsIgnoreCase("all")
                    || status.equalsIgnoreCase(str(task, "booking_status")))
                list.add(taskView(task));
        }
        JsonObject reply = success(list.size() > 0 ? "Tasks found." : "No tasks found.");
        reply.add("task_list", list);
        return reply;
    }

    private JsonObject taskDetails(String bookingId) {
        JsonObject task = findTask(bookingId);
        if (task == null) return fail("Task not found.", "task_not_found");
        JsonObject reply = success("Task found.");
        reply.add("task_details", taskView(task));
        return reply;
    }

    /** Moves a task of the given kind to toStatus when it is in one of the from statuses. */
    private JsonObject changeTrip(String taskId, String kind, String toStatus, String message, String... from) {
        JsonObject task = findTask(taskId);
        if (task == null || !kind.equals(str(task, "kind"))) return fail("Task not found.", "task_not_found");
        String status = str(task, "booking_status");
        for (String allowed : from) {
            if (allowed.equals(status)) {
                setStatus(task, toStatus);
                return success(message);
            }
        }
        return fail("This trip is " + status + ".", "invalid_trip_status");
    }

    private JsonObject endTrip(Map<String, String> form) {
        JsonObject reply = changeTrip(form.get("booking_id"), "pickup", "completed", "Trip completed.", "started");
        if (!"success".equals(str(reply, "Status"))) return reply;
        JsonObject task = findTask(form.get("booking_id"));
        String mode = form.get("payment_mode");
        task.addProperty("payment_mode", mode);
        task.addProperty("transaction_id", form.get("transaction_id"));
        if (!"pay_later".equals(mode)) task.addProperty("payment_status", "Paid");
        try {
            task.add("remark", JsonParser.parseString(form.get("remark")));
        } catch (RuntimeException e) {
            task.addProperty("remark", form.get("remark"));
        }
        return reply;
    }

    /** status "pause" pauses a started trip, "started" resumes a paused one; replies carry booking_status. */
    private JsonObject pauseResume(String taskId, String status) {
        JsonObject task = findTask(taskId);
        if (task == null || !"drop".equals(str(task, "kind"))) return fail("Task not found.", "task_not_found");
        String current = str(task, "booking_status");
        JsonObject reply;
        if ("pause".equals(status) && current.equals("started")) {
            setStatus(task, "pause");
            reply = success("Trip paused.");
        } else if ("started".equals(status) && (current.equals("pause") || current.equals("started"))) {
            setStatus(task, "started");
            reply = success(current.equals("pause") ? "Trip resumed." : "Trip is running.");
        } else {
            reply = fail("This trip is " + current + ".", "invalid_trip_status");
        }
        reply.addProperty("booking_status", str(task, "booking_status"));
        return reply;
    }

    private JsonObject packageList(String taskId) {
        JsonObject task = findTask(taskId);
        if (task == null || !task.has("packages")) return fail("No packages found for this task.", "no_packages");
        JsonArray list = new JsonArray();
        int loaded = 0;
        for (JsonElement p : task.getAsJsonArray("packages")) {
            JsonObject pkg = p.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("load_id", str(pkg, "load_id"));
            row.addProperty("in_status", intOf(pkg, "boarded"));
            row.addProperty("out_status", intOf(pkg, "drop"));
            row.addProperty("boarded", intOf(pkg, "boarded"));
            row.addProperty("drop", intOf(pkg, "drop"));
            row.addProperty("total", intOf(pkg, "total"));
            row.addProperty("scanned", intOf(pkg, "boarded") + intOf(pkg, "drop"));
            list.add(row);
            loaded += intOf(pkg, "boarded");
        }
        JsonObject reply = success("Packages found.");
        reply.add("package_list", list);
        reply.addProperty("total_packages", list.size());
        reply.addProperty("scanned_package", loaded);
        reply.addProperty("trip_status", str(task, "booking_status"));
        return reply;
    }

    /** First scan of a package loads it, the second delivers it; only while the trip is started. */
    private JsonObject scanPackage(String taskId, String hash) {
        JsonObject task = findTask(taskId);
        if (task == null || !task.has("packages")) return fail("Task not found.", "task_not_found");
        if (!"started".equals(str(task, "booking_status")))
            return fail("Please start the trip before scanning packages.", "trip_not_started");
        for (JsonElement p : task.getAsJsonArray("packages")) {
            JsonObject pkg = p.getAsJsonObject();
            if (!str(pkg, "hash").equals(hash)) continue;
            String id = str(pkg, "load_id");
            if (intOf(pkg, "boarded") == 0) {
                pkg.addProperty("boarded", 1);
                return success("Package " + id + " loaded.");
            }
            if (intOf(pkg, "drop") == 0) {
                pkg.addProperty("drop", 1);
                return success("Package " + id + " delivered.");
            }
            return fail("Package " + id + " is already delivered.", "already_delivered");
        }
        return fail("This package does not belong to this task.", "invalid_package");
    }

    // ---- requests

    private JsonObject requestList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : requests) list.add(pick(e.getAsJsonObject(), REQUEST_KEYS));
        JsonObject reply = success(list.size() > 0 ? "Requests found." : "No new requests.");
        reply.add("request_list", list);
        return reply;
    }

    /** An accepted request leaves the list and becomes an assigned pickup task. */
    private JsonObject accept(String requestId) {
        for (int i = 0; i < requests.size(); i++) {
            JsonObject request = requests.get(i).getAsJsonObject();
            if (!str(request, "request_id").equals(requestId)) continue;
            requests.remove(i);
            JsonObject task = new JsonObject();
            task.addProperty("kind", "pickup");
            task.addProperty("id", maxInt(tasks, "id") + 1);
            task.addProperty("booking_id", maxInt(tasks, "booking_id") + 1);
            task.addProperty("task_name", str(request, "name"));
            task.addProperty("mobile", str(request, "mobile"));
            task.addProperty("booking_date", str(request, "booking_date"));
            task.addProperty("start_time", str(request, "scheduled_start_time"));
            task.addProperty("end_time", str(request, "scheduled_end_time"));
            task.addProperty("payment_status", "Unpaid");
            task.addProperty("grand_total", str(request, "grand_total"));
            task.addProperty("pickupLocation", str(request, "location"));
            task.addProperty("pickupLat_Lng", str(request, "lat_lng"));
            task.addProperty("dropLocation", str(request, "drop_location"));
            task.addProperty("created_at", now());
            setStatus(task, "assigned");
            tasks.add(task);
            return success("Request accepted.");
        }
        return fail("This request is no longer available.", "request_not_found");
    }

    // ---- chat

    private JsonObject sendChat(Map<String, String> form) {
        if (isEmpty(form.get("message")) || isEmpty(form.get("to_user"))) return fail("Message not sent.", "invalid_message");
        JsonObject chat = new JsonObject();
        long id = maxInt(chats, "msg_id") + 1;
        chat.addProperty("msg_id", id);
        chat.addProperty("msg_temp_id", Long.parseLong(form.get("msg_temp_id")));
        for (String key : new String[]{"message", "message_type", "message_status", "from_user", "to_user"})
            chat.addProperty(key, form.get(key));
        chat.addProperty("time_stamp", Long.parseLong(form.get("time_stamp")));
        chats.add(chat);
        JsonObject response = new JsonObject();
        response.addProperty("msg_id", id);
        response.addProperty("msg_temp_id", chat.get("msg_temp_id").getAsLong());
        JsonObject reply = success("Message sent.");
        reply.add("response", response);
        return reply;
    }

    private JsonObject fetchChats(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : chats) {
            JsonObject chat = e.getAsJsonObject();
            if (str(chat, "from_user").equals(userId) || str(chat, "to_user").equals(userId))
                list.add(pick(chat, CHAT_KEYS));
        }
        JsonObject reply = success(list.size() > 0 ? "Chats found." : "There are no chats.");
        reply.add("chatModelList", list);
        return reply;
    }

    // ---- attendance and maintenance

    /** Days whose start falls in the month (1-12) of any year. */
    private JsonObject attendanceList(String month) {
        JsonArray list = new JsonArray();
        for (JsonElement e : attendance) {
            JsonObject day = e.getAsJsonObject();
            if (Integer.parseInt(str(day, "start_time").substring(5, 7)) == Integer.parseInt(month))
                list.add(pick(day, "start_time", "end_time"));
        }
        JsonObject reply = success(list.size() > 0 ? "Attendance found." : "No attendance found for this month.");
        reply.add("attendance_data", list);
        return reply;
    }

    private JsonObject maintenanceList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : maintenance) {
            JsonObject entry = pick(e.getAsJsonObject(), "id", "note", "status", "date");
            entry.add("dirver_id", driver.get("driver_id"));
            list.add(entry);
        }
        JsonObject reply = success(list.size() > 0 ? "Maintenance list found." : "No maintenance entries.");
        reply.add("maintenance_list", list);
        return reply;
    }

    private JsonObject addMaintenance(String status, String note) {
        if (isEmpty(status) || isEmpty(note)) return fail("Please give a status and a note.", "invalid_maintenance");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(maxInt(maintenance, "id") + 1));
        entry.addProperty("note", note);
        entry.addProperty("status", status);
        entry.addProperty("date", now().substring(0, 10));
        maintenance.add(entry);
        return success("Maintenance status added.");
    }

    // ---- helpers

    private JsonObject taskView(JsonObject task) {
        JsonObject view = pick(task, TASK_KEYS);
        view.add("driver_id", driver.get("driver_id"));
        view.add("driver_name", driver.get("driver_name"));
        return view;
    }

    /** A task by its id or its booking id. */
    private JsonObject findTask(String id) {
        for (JsonElement e : tasks) {
            JsonObject task = e.getAsJsonObject();
            if (str(task, "id").equals(id) || str(task, "booking_id").equals(id)) return task;
        }
        return null;
    }

    private static void setStatus(JsonObject task, String status) {
        task.addProperty("booking_status", status);
        task.addProperty("last_updated_at", now());
    }

    private void setLocation(String lat, String lng) {
        driver.addProperty("lat", lat);
        driver.addProperty("lng", lng);
    }

    private static JsonObject pick(JsonObject source, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) if (source.has(key)) copy.add(key, source.get(key));
        return copy;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static long maxInt(JsonArray array, String key) {
        long max = 0;
        for (JsonElement e : array) max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
        return max;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String randomHex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) hex.append(String.format("%02x", random.nextInt(256)));
        return hex.toString();
    }
}
