/*
 * Stand-in for the app's rewards backend (the spin-win/... calls of apiRest under Global.API_URL),
 * which can't be had here: a small HTTP server on 127.0.0.1 that keeps each user's books from the
 * requests it gets and answers from them, in the app's own models. A key parameter is decoded as
 * Java_AES_Cipher_key encodes it (base64 ciphertext ":" base64 IV, AES/CBC/PKCS5 under Global.key
 * padded with '0' to 16 bytes). The public methods below url() are the backend admin's own calls.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblatix.spinnerlucky.config.Global;
import com.oblatix.spinnerlucky.model.AdBlock;
import com.oblatix.spinnerlucky.model.Final;
import com.oblatix.spinnerlucky.model.MainData;
import com.oblatix.spinnerlucky.model.Notification;
import com.oblatix.spinnerlucky.model.Register;
import com.oblatix.spinnerlucky.model.Scratch;
import com.oblatix.spinnerlucky.model.Spin;
import com.oblatix.spinnerlucky.model.Spin_Coin;
import com.oblatix.spinnerlucky.model.User;
import com.oblatix.spinnerlucky.model.WinNotification;
import com.oblatix.spinnerlucky.model.Withdraw;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RewardsBackend {

    static class Account {
        String password;
        int coin, spin, scratch;
        String blocked;
        WinNotification notice;
        final List<Withdraw> withdrawals = new ArrayList<>();
    }

    private final Map<String, Account> users = new LinkedHashMap<>();
    private final List<String[]> notifications = new ArrayList<>();
    private final Map<String, Integer> seen = new HashMap<>();
    /** The ad failures reported, as "username action". */
    public final List<String> adBlockReports = new CopyOnWriteArrayList<>();
    /** The names of the calls answered, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The calls answered with HTTP 500 and no body, as a backend in trouble answers. */
    public final List<String> failing = new CopyOnWriteArrayList<>();
    /** The ad_type login answers: "0" Facebook, "1" Unity. */
    public String adType = "0";
    private final HttpServer server;
    private final Gson gson = new Gson();

    /** Serves on the given port of 127.0.0.1, or on a free one for 0. */
    public RewardsBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wp-json/spin-win/", this::handle);
        server.createContext("/avatar.png", exchange ->
                send(exchange, "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/win_icon.png"))));
        server.start();
    }

    /** The base URL to give the app in the api_url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wp-json/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addNotification(String title, String desc) {
        notifications.add(new String[]{title, desc});
    }

    /** Marks the user's oldest pending withdrawal paid and leaves the user a reward notice. */
    public synchronized void markPaid(String username) {
        Account account = users.get(username);
        for (int i = account.withdrawals.size() - 1; i >= 0; i--) {
            Withdraw withdraw = account.withdrawals.get(i);
            if (withdraw.getStatus().equals("pending")) {
                withdraw.setStatus("paid");
                account.notice = new WinNotification("Your " + withdraw.getUserCoin() + " coins are paid", url().replace("wp-json/", "avatar.png"), username);
                return;
            }
        }
    }

    public synchronized void block(String username, String message) {
        users.get(username).blocked = message;
    }

    public synchronized int coins(String username) {
        return users.get(username).coin;
    }

    private JsonObject decode(String key) {
        try {
            String[] parts = key.split(":");
            byte[] secret = (Global.key + "0000000000000000").substring(0, 16).getBytes(StandardCharsets.ISO_8859_1);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"),
                    new IvParameterSpec(Base64.getMimeDecoder().decode(parts[1])));
            return gson.fromJson(new String(cipher.doFinal(Base64.getMimeDecoder().decode(parts[0])), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized Object answer(String call, Map<String, String> query) {
        calls.add(call);
        String name = query.getOrDefault("username", "");
        switch (call) {
            case "all_users":
                List<User> list = new ArrayList<>();
                users.entrySet().stream().sorted((a, b) -> b.getValue().coin - a.getValue().coin)
                        .forEach(e -> list.add(new User(e.getKey(), "", String.valueOf(e.getValue().coin))));
                return list;
            case "get_notification":
            case "set_notification":
                if (call.equals("set_notification")) {
                    seen.put(name, notifications.size());
                }
                List<Notification> notes = new ArrayList<>();
                for (int i = 0; i < notifications.size(); i++) {
                    notes.add(new Notification(notifications.get(i)[0], notifications.get(i)[1], i < seen.getOrDefault(name, 0) ? "old" : "new"));
                }
                return notes;
            case "user_realtime_notify":
                Account waiting = users.get(name);
                WinNotification notice = waiting == null || waiting.notice == null ? new WinNotification("", "", "") : waiting.notice;
                if (waiting != null) {
                    waiting.notice = null;
                }
                return notice;
        }
        JsonObject key = query.containsKey("key") ? decode(query.get("key")) : null;
        if (key == null) {
            return new Register(400, "Bad key");
        }
        String username = key.get("username").getAsString();
        Account account = users.get(username);
        if (call.equals("user_register")) {
            if (account != null) {
                return new Register(409, "That username is taken");
            }
            account = new Account();
            account.password = key.get("password").getAsString();
            users.put(username, account);
            return new Register(200, "Registered, please sign in");
        }
        if (account == null) {
            return new Register(404, "No such user");
        }
        String alive = account.blocked == null ? "0" : "1";
        String message = account.blocked == null ? "" : account.blocked;
        String notify = account.notice == null ? "0" : "1";
        switch (call) {
            case "login":
                if (!account.password.equals(key.get("password").getAsString())) {
                    return new MainData(401, null, null, null, null, null, null, null, null, "Wrong password", null);
                }
                return new MainData(200, username, "", String.valueOf(account.coin), String.valueOf(account.spin),
                        String.valueOf(account.scratch), null, null, adType, "Welcome back", null);
            case "update_spin_coin":
                if (account.blocked == null) {
                    account.spin--;
                    account.coin += Integer.parseInt(key.get("user_coin").getAsString());
                }
                return new Spin_Coin(200, String.valueOf(account.coin), String.valueOf(account.spin), new ArrayList<>(), alive, message, notify);
            case "update_spin":
                if (account.blocked == null) {
                    account.spin += 5;
                    message = "You won 5 spins";
                }
                return new Spin(200, String.valueOf(account.coin), String.valueOf(account.spin), String.valueOf(account.scratch), message, alive);
            case "update_scratch":
                if (account.blocked == null && key.get("user_scratch").getAsString().equals(Global.ONE_SCRATCH)) {
                    account.scratch--;
                    account.coin += Integer.parseInt(key.get("user_coin").getAsString());
                } else if (account.blocked == null) {
                    account.scratch += 5;
                    message = "You won 5 scratches";
                }
                return new Scratch(200, String.valueOf(account.coin), String.valueOf(account.spin), String.valueOf(account.scratch), message, alive, notify);
            case "user_ad_block":
                adBlockReports.add(username + " " + key.get("action").getAsString());
                return new AdBlock();
            case "request_withdrawal":
                if (account.coin == 0) {
                    return new Final(400, "0", "You have no coins to redeem");
                }
                account.withdrawals.add(0, new Withdraw(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), String.valueOf(account.coin), "pending"));
                account.coin = 0;
                return new Final(200, "0", "Your withdrawal is requested");
            case "withdrawal_history":
                return account.withdrawals;
            default:
                return new Register(404, "No such call");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String call = exchange.getRequestURI().getPath().substring("/wp-json/spin-win/".length());
        if (failing.contains(call)) {
            calls.add(call);
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/json", gson.toJson(answer(call, query)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
