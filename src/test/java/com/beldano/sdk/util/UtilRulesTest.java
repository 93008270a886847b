/*
 * Checks the input rules in Kits and the pieces used to sign and send requests. Each rejected
 * input must return false and show its own toast, which rejected() reads back from ShadowToast.
 * The signing part covers key-sorted parameter joining, MD5, XXTEA decryption of Base64 text and
 * single-line Base64. The last test runs HttpUtil.sendPost against a local JDK HttpServer.
 * Robolectric is configured with a plain Application, so none of the app's own startup runs.
 */
package com.beldano.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.util.xxeta.XXTeaUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Input rules of Kits (what the dialogs accept, and the toast they show) and the request signing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

    @Before
    public void setUp() {
        AwSDKManage.mApplication = RuntimeEnvironment.getApplication();
    }

    /**
     * Only the latest toast is compared, so each rejected call must raise a new toast; otherwise a
     * stale one from an earlier call could still match.
     */
    private static void rejected(boolean result, String toast) {
        assertFalse(result);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneAndVerifyCode() {
        // Phone numbers pass only at exactly 11 digits starting with 1. Ten or twelve digits, or a
        // leading 2, share one toast; the empty input has its own.
        assertTrue(Kits.checkPhone("13800138000"));
        rejected(Kits.checkPhone(""), "请输入手机号");
        rejected(Kits.checkPhone("1380013800"), "请输入正确的11位手机号");
        rejected(Kits.checkPhone("138001380001"), "请输入正确的11位手机号");
        rejected(Kits.checkPhone("23800138000"), "请输入正确的11位手机号");
        // Verification codes pass at 4 to 6 digits. Null gets the empty-input toast, while 3 or 7
        // characters, or a letter inside, get the format toast.
        assertTrue(Kits.checkVerifyCode("1234") && Kits.checkVerifyCode("123456"));
        rejected(Kits.checkVerifyCode(null), "请输入验证码");
        rejected(Kits.checkVerifyCode("123"), "请输入正确的验证码");
        rejected(Kits.checkVerifyCode("1234567"), "请输入正确的验证码");
        rejected(Kits.checkVerifyCode("12a4"), "请输入正确的验证码");
    }

    @Test
    public void passwordIdCardAndAlias() {
        // Passwords pass at 6 to 20 letters or digits. Five or 21 characters, or a space, are
        // rejected.
        assertTrue(Kits.checkPW("abc123") && Kits.checkPW("abcdefghij0123456789"));
        rejected(Kits.checkPW(""), "请输入密码");
        rejected(Kits.checkPW("abc12"), "密码须为6-20位字母或数字");
        rejected(Kits.checkPW("abcdefghij01234567890"), "密码须为6-20位字母或数字");
        rejected(Kits.checkPW("abc 123"), "密码须为6-20位字母或数字");
        // GB 11643 check characters: X for 11010519491231002, 1 for 44030419900101001.
        assertTrue(Kits.checkIdCard("11010519491231002X") && Kits.checkIdCard("11010519491231002x"));
        // A valid 18-character ID passes with an upper- or lower-case X, and a 15-digit ID passes
        // too. Changing the final 1 to 2 fails the check character, as do 16 characters or a
        // trailing letter other than X.
        assertTrue(Kits.checkIdCard("440304199001010011") && Kits.checkIdCard("110105491231002"));
        rejected(Kits.checkIdCard(""), "请输入身份证号");
        rejected(Kits.checkIdCard("440304199001010012"), "请输入正确的身份证号");
        rejected(Kits.checkIdCard("4403041990010100"), "请输入正确的身份证号");
        rejected(Kits.checkIdCard("44030419900101001A"), "请输入正确的身份证号");
        // Alias length counts characters, not bytes: twelve Chinese characters pass and thirteen
        // fail. Whitespace alone is treated as empty.
        assertTrue(Kits.checkAccountAlias("a") && Kits.checkAccountAlias("十二个字的别名十二个字的"));
        rejected(Kits.checkAccountAlias("   "), "请输入账号别名");
        rejected(Kits.checkAccountAlias("十三个字的别名十三个字的别"), "账号别名不能超过12个字");
    }

    @Test
    public void signingPieces() {
        // The SDKConfigUtil / checkVersion sign: md5 of the key-sorted "k=v&k=v" plus the app key.
        HashMap<String, String> map = new HashMap<>();
        map.put("time", "1700000000000");
        map.put("is_simulator", "false");
        map.put("channel_id", "ch1");
        map.put("app_id", "10001");
        // sortMapByKey fixes the key order (app_id, channel_id, is_simulator, time), so the joined
        // string does not depend on the HashMap's iteration order.
        String params = HttpUtil.getParamStr(Kits.sortMapByKey(map));
        assertEquals("app_id=10001&channel_id=ch1&is_simulator=false&time=1700000000000", params);
        // The key is appended straight after the last value, with no separator, before hashing.
        assertEquals("c94dbc687464ba94dad6aebc58cee32e", MD5Util.md5Encode(params + "KEY"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.md5Encode(""));
        // Hashing non-ASCII text pins the charset used to turn the string into bytes.
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5Util.md5Encode("中文"));
        // Produced once by a separate XXTEA encrypt (length as last int, key cut to 16 bytes).
        String cipher = "oXx0RSPNak6hggNhVx5Wd3S1kuI=";
        // Only the first 16 key bytes count, so the longer key still decrypts. A wrong 16th
        // character, or input that is not Base64, yields an empty string rather than an exception.
        assertEquals("密码Ab12345", XXTeaUtil.decryptBase64StringToString(cipher, "0123456789abcdefIGNORED"));
        assertEquals("", XXTeaUtil.decryptBase64StringToString(cipher, "0123456789abcdeX"));
        assertEquals("", XXTeaUtil.decryptBase64StringToString("not base64!", "k"));
        // The event sign header must stay on one line however long.
        String longText = "alias_1700000000_" + MD5Util.md5Encode("x") + "中文".repeat(20);
        // The JDK's basic encoder never inserts line breaks, so this holds Base64Utils.encode to a
        // single line for long input.
        assertEquals(java.util.Base64.getEncoder().encodeToString(longText.getBytes(StandardCharsets.UTF_8)),
                Base64Utils.encode(longText));
    }

    @Test
    public void sendPostReturnsTheStatusAndSendsTheSign() throws Exception {
        List<String> got = new ArrayList<>();
        // Port 0 lets the OS choose a free port, which is read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Each request is recorded as its sign header, a space and its body; a request with no
            // sign header is recorded as "null".
            got.add(ex.getRequestHeaders().getFirst("sign") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // /busy answers 503 and every other path 200; a length of -1 sends no response body.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/busy") ? 503 : 200, -1);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // sendPost returns the status code as a string. The three-argument form carries the
            // sign header, and the two-argument form sends none.
            assertEquals("200", HttpUtil.sendPost(base + "/api/v1/event", "c2lnbg==", "[{\"a\":1}]"));
            assertEquals("503", HttpUtil.sendPost(base + "/busy", "{}"));
            assertEquals(List.of("c2lnbg== [{\"a\":1}]", "null {}"), got);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
