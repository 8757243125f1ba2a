/* Part of the stand-in server (see ApiServer): sign-in by SMS code, the user of each token, analytics sinks. */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The SMS gateway stand-in: each code request issues a 6-digit code for the phone, keeps it and
 * prints it. From the 4th request of a phone on, a picture code (captcha) must be answered first
 * (reply 208; a wrong answer 209). verify-captcha checks the SMS code, makes the user on first
 * sign-in and hands out an access token.
 */
public class AuthRoutes implements Routes {

    /** Code requests a phone may make before a picture code is asked for. */
    static final int FREE_SENDS = 3;

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    /** Phone -> SMS code issued and not used yet. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phone -> code requests so far. */
    final Map<String, Integer> sends = new ConcurrentHashMap<>();
    /** Phone -> picture code the phone must answer. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** client_report and dc-log bodies, in arrival order. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    @Override
    public void register(ApiServer server) {
        server.route("v1/auth/get-sms-code", this::sendCode);
        server.route("v1/auth/login-register", this::sendCode);
        server.route("v1/auth/graph-code", call -> picture(captchas.get(call.param("phone_number"))));
        server.route("v1/auth/verify-captcha", call -> login(server, call));
        server.route("v1/auth/info", server::loggedIn);
        server.route("web20/user/userBinding.do", call -> bind(server, call));
        server.route("client_report/app/android", call -> record(reports, call));
        server.route("/", call -> record(events, call));
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private Object sendCode(ApiServer.Call call) {
        String phone = call.param("phone_number");
        if (!validPhone(phone)) return ApiServer.error(1, "手机号码格式不正确");
        if ("1".equals(call.param("is_auth"))) {
            String expected = captchas.remove(phone);
            if (expected == null || !expected.equals(call.param("auth_code"))) {
                captchas.put(phone, digits(4));
                return ApiServer.error(209, "图形验证码错误");
            }
        } else if (sends.getOrDefault(phone, 0) >= FREE_SENDS) {
            captchas.put(phone, digits(4));
            return ApiServer.error(208, "请输入图形验证码");
        }
        sends.merge(phone, 1, Integer::sum);
        String code = digits(6);
        smsCodes.put(phone, code);
        System.out.println("[sms] " + phone + " 验证码 " + code);
        JSONObject o = ApiServer.ok();
        o.put("msg", "验证码已发送");
        return o;
    }

    /** Checks and uses up the SMS code of a phone: null if right, else the error reply. */
    private JSONObject checkCode(String phone, String code) {
        String expected = smsCodes.get(phone);
        if (expected == null) return ApiServer.error(2, "请先获取验证码");
        if (!expected.equals(code)) return ApiServer.error(2, "验证码错误");
        smsCodes.remove(phone);
        return null;
    }

    private Object login(ApiServer server, ApiServer.Call call) {
        String phone = call.param("phone_number");
        if (!validPhone(phone)) return ApiServer.error(1, "手机号码格式不正确");
        JSONObject error = checkCode(phone, call.param("code"));
        if (error != null) return error;
        server.users.computeIfAbsent(phone, p -> {
            JSONObject u = new JSONObject();
            u.put("user_id", nextUserId.getAndIncrement());
            u.put("phone_number", p);
            u.put("nick_name", "用户" + p.substring(7));
            u.put("portrait", "");
            u.put("member_level", 0);
            return u;
        });
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, phone);
        call.issuedToken = token;
        JSONObject o = ApiServer.ok();
        o.put("access_token", token);
        return o;
    }

    /** Moves the signed-in user to the phone whose SMS code came with the call. */
    private Object bind(ApiServer server, ApiServer.Call call) throws ApiServer.LoginRequired {
        JSONObject user = server.loggedIn(call);
        String phone = call.param("bindingCode");
        if (!validPhone(phone)) return ApiServer.error(1, "手机号码格式不正确");
        String old = user.getString("phone_number");
        if (!phone.equals(old) && server.users.containsKey(phone)) return ApiServer.error(4, "该手机号已被绑定");
        JSONObject error = checkCode(phone, call.param("smsCode"));
        if (error != null) return error;
        server.users.remove(old);
        user.put("phone_number", phone);
        server.users.put(phone, user);
        for (Map.Entry<String, String> e : server.sessions.entrySet()) {
            if (e.getValue().equals(old)) e.setValue(phone);
        }
        return ApiServer.ok();
    }

    private static Object record(List<JSONObject> into, ApiServer.Call call) {
        JSONObject o = new JSONObject();
        o.putAll(call.query);
        o.putAll(call.json);
        into.add(o);
        return ApiServer.ok();
    }

    /** The picture code as a PNG: each digit drawn with seven bars, so no font is needed. */
    static byte[] picture(String code) throws IOException {
        if (code == null) code = "";
        // bars: top, upper left, upper right, middle, lower left, lower right, bottom
        int[] segments = {0x77, 0x24, 0x5d, 0x6d, 0x2e, 0x6b, 0x7b, 0x25, 0x7f, 0x6f};
        BufferedImage image = new BufferedImage(24 * Math.max(code.length(), 1) + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xf0f0f0));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x333333));
        for (int i = 0; i < code.length(); i++) {
            int s = segments[code.charAt(i) - '0'];
            int x = 8 + 24 * i;
            if ((s & 1) != 0) g.fillRect(x, 6, 14, 3);
            if ((s & 2) != 0) g.fillRect(x, 6, 3, 14);
            if ((s & 4) != 0) g.fillRect(x + 11, 6, 3, 14);
            if ((s & 8) != 0) g.fillRect(x, 18, 14, 3);
            if ((s & 16) != 0) g.fillRect(x, 18, 3, 15);
            if ((s & 32) != 0) g.fillRect(x + 11, 18, 3, 15);
            if ((s & 64) != 0) g.fillRect(x, 31, 14, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
