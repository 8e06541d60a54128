// Stand-in for the app's HTTPS backend: accounts. Verification codes (auth/vcode/*), login by SMS
// code or password, register, forget_pwd, logout, token refresh, the RSA key of auth/encrypt
// (passwords sent RSA/ECB/PKCS1 + Base64 are decrypted with it), user profile and mobile change.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import static stub.backend.BackendServer.*;

public class Auth {
    private final BackendServer s;
    final Map<String, String> vcodes = new HashMap<>();        // mobile -> last issued code
    final Map<String, String> accessTokens = new HashMap<>();  // access token -> userId
    final Map<String, String[]> refreshTokens = new HashMap<>(); // refresh token -> {userId, access}
    private final Map<String, String> passwords = new HashMap<>(); // userId -> password
    private final SecureRandom random = new SecureRandom();
    private final KeyPair rsa;

    Auth(BackendServer s) {
        this.s = s;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            rsa = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void register(Map<String, Handler> r) {
        r.put("/auth/vcode/create", this::issueCode);
        r.put("/auth/vcode/voice/create", this::issueCode);
        r.put("/auth/vcode/verify", c -> {
            checkCode(c.need("mobile"), c.str("vcode"), false);
            return null;
        });
        r.put("/auth/login_via_vcode", this::loginByCode);
        r.put("/auth/login_via_pwd", c -> {
            String name = c.need("loginname");
            JSONObject u = s.store.first("user", "mobile", name);
            if (u == null) u = s.store.first("user", "username", name);
            if (u == null || !plain(c.str("password")).equals(passwords.get(u.getString("userId"))))
                throw error(PWD_OR_MOBILE_ERROR, "password or mobile is wrong");
            return withTokens(u);
        });
        r.put("/auth/register", c -> {
            String mobile = c.need("mobile");
            if (s.store.first("user", "mobile", mobile) != null)
                throw error(MOBILE_REGISTERED, "mobile is registered");
            checkCode(mobile, c.str("vcode"), true);
            JSONObject u = newUser(mobile);
            passwords.put(u.getString("userId"), plain(c.need("password")));
            JSONObject out = withTokens(u);
            out.put("isRegisterSuccess", 1);
            out.put("extraData", welcome(u));
            return out;
        });
        r.put("/auth/forget_pwd", c -> {
            String mobile = c.need("mobile");
            JSONObject u = s.store.first("user", "mobile", mobile);
            if (u == null) throw error(USER_EMPTY, "user is empty");
            checkCode(mobile, c.str("vcode"), true);
            passwords.put(u.getString("userId"), plain(c.need("password")));
            return withTokens(u);
        });
        r.put("/auth/logout", c -> {
            String token = c.str("accessToken");
            if (token != null) accessTokens.remove(token);
            refreshTokens.values().removeIf(p -> p[1].equals(token));
            return null;
        });
        r.put("/auth/refresh_access_token", c -> {
            // Never answers 40000: an unknown or stale refresh token gets 40001.
            String[] pair = refreshTokens.get(c.str("refreshToken"));
            if (pair == null || !pair[0].equals(c.str("userId")))
                throw error(REFRESH_INVALID, "refresh token is not available");
            refreshTokens.remove(c.str("refreshToken"));
            accessTokens.remove(pair[1]);
            JSONObject out = new JSONObject(true);
            out.put("userId", pair[0]);
            issue(pair[0], out);
            return out;
        });
        r.put("/auth/encrypt", c -> {
            JSONObject out = new JSONObject(true);
            out.put("publicKey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
            out.put("algorithm", "RSA");
            return out;
        });
        r.put("/users/profile/show", c -> view(c.user()));
        r.put("/users/profile/update", c -> {
            JSONObject u = c.user();
            for (String k : new String[]{"name", "idCard", "email", "username"}) {
                String v = c.str(k);
                if (v == null) continue;
                if (k.equals("username")) {
                    JSONObject other = s.store.first("user", "username", v);
                    if (other != null && other != u) throw error(USERNAME_REPEAT, "user name is repeated");
                    u.put("usernameStatus", 1);
                }
                u.put(k, v);
            }
            if (c.str("realNameAuth") != null) u.put("realNameAuth", c.integer("realNameAuth", 0));
            return view(u);
        });
        r.put("/users/mobile/update", c -> {
            JSONObject u = c.user();
            String mobile = c.need("mobile");
            JSONObject other = s.store.first("user", "mobile", mobile);
            if (other != null && other != u) throw error(MOBILE_REGISTERED, "mobile is registered");
            checkCode(mobile, c.str("vcode"), true);
            u.put("mobile", mobile);
            return view(u);
        });
    }

    private Object issueCode(Call c) {
        String mobile = c.str("mobile");
        if (mobile == null) mobile = c.mobileHeader;
        if (mobile == null || !mobile.matches("1\\d{10}")) throw error(MOBILE_EMPTY, "mobile is empty");
        String code = String.format("%06d", random.nextInt(1000000));
        vcodes.put(mobile, code);
        JSONObject sms = new JSONObject(true);
        sms.put("mobile", mobile);
        sms.put("type", c.str("type"));
        sms.put("vcode", code);
        sms.put("voice", c.path.contains("voice") ? 1 : 0);
        sms.put("createdDate", System.currentTimeMillis());
        s.store.create("sms", "smsId", sms);
        System.out.println("[backend] vcode for " + mobile + ": " + code);
        return null;
    }

    /** The code must be the last one issued to this mobile; a used one is forgotten. */
    void checkCode(String mobile, String code, boolean consume) {
        String issued = vcodes.get(mobile);
        if (issued == null) throw error(VCODE_NOT_EXIST, "vcode is not exist");
        if (!issued.equals(code)) throw error(VCODE_ERROR, "vcode is wrong");
        if (consume) vcodes.remove(mobile);
    }

    private Object loginByCode(Call c) {
        String mobile = c.need("mobile");
        checkCode(mobile, c.str("vcode"), true);
        JSONObject u = s.store.first("user", "mobile", mobile);
        boolean created = false;
        if (u == null) {
            if (c.integer("isRegister", 0) != 1) throw error(USER_EMPTY, "user is empty");
            u = newUser(mobile);
            created = true;
        }
        JSONObject out = withTokens(u);
        out.put("isRegisterSuccess", created ? 1 : 0);
        if (created) out.put("extraData", welcome(u));
        return out;
    }

    private JSONObject newUser(String mobile) {
        JSONObject u = new JSONObject(true);
        u.put("mobile", mobile);
        u.put("realNameAuth", 0);
        u.put("usernameStatus", 0);
        u.put("createdDate", System.currentTimeMillis());
        s.store.create("user", "userId", u);
        u.put("couponCode", Long.toString(Long.parseLong(u.getString("userId")) * 7919L, 36).toUpperCase());
        Records.notify(s, u.getString("userId"), s.data.getJSONObject("registerCoupon").getString("welcomeMessage"));
        return u;
    }

    /** Grants the register coupon of data.json and says so in extraData. */
    private JSONObject welcome(JSONObject u) {
        JSONObject tpl = s.data.getJSONObject("registerCoupon");
        Insurance.grantCoupon(s, u.getString("userId"), tpl);
        JSONObject extra = new JSONObject(true);
        extra.put("registerCoupon", 1);
        extra.put("registerCouponDesc", tpl.getString("registerCouponDesc"));
        extra.put("registerPrice", tpl.getString("couponPrice"));
        extra.put("registerSuccessDesc", tpl.getString("registerSuccessDesc"));
        return extra;
    }

    private JSONObject withTokens(JSONObject u) {
        JSONObject out = view(u);
        issue(u.getString("userId"), out);
        return out;
    }

    private void issue(String userId, JSONObject out) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, new String[]{userId, access});
        out.put("accessToken", access);
        out.put("refreshToken", refresh);
    }

    /** The user as the app reads it; status 2 = no password set yet, 1 = normal. */
    JSONObject view(JSONObject u) {
        JSONObject out = (JSONObject) u.clone();
        out.put("status", passwords.containsKey(u.getString("userId")) ? 1 : 2);
        return out;
    }

    /** Checks a password the app sends RSA-encrypted (qting, withdraw). */
    void checkPassword(JSONObject u, String sent, int wrongStatus) {
        String stored = passwords.get(u.getString("userId"));
        if (stored == null) throw error(USER_NOT_SET_PWD, "user has not set a password");
        if (sent == null || !stored.equals(plain(sent))) throw error(wrongStatus, "password is wrong");
    }

    /** A password as sent: RSA-encrypted with the auth/encrypt key (Base64), or plain text. */
    String plain(String sent) {
        if (sent == null) return "";
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(sent);
            if (bytes.length == 128) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // not encrypted with our key: taken as plain text
        }
        return sent;
    }
}
