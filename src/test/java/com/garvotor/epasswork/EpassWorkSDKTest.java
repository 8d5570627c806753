package com.garvotor.epasswork;

import static org.junit.Assert.*;

import android.content.Context;

import app.jwt.session.JwtManager;

import com.garvotor.epassbase.sp.SPUtils;
import com.garvotor.epasswork.bean.JwtDecodeData;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpassWorkSDKTest {
    static final String NO_JWT = "当前内部无JWT数据，未登录，需要登录后才能调用此接口";
    /** README's sample: "demo-secret", "demo-app", exp in 2100 */
    static final String JWT = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJpc3MiOiJlcGFzcyIsInN1YiI6ImRlbW8tdXNlciIsImF1ZCI6ImRlbW8tYXBwIiwiZXhwIjo0MTAyNDQ0ODAwLCJpYXQiOjE3NjcyMjU2MDB9.0aCYC_c9lw6KkjAVxLON7ijCl_UyhN0vOuHAZoQ9h5Q";
    static String port;
    static Process stub;
    Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStub() throws Exception {
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/EpassApiStub.java", "0", "demo-secret", "0123456789abcdef").start();
        port = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
    }

    @Before
    public void setUp() {
        SPUtils.put(app, "bambooclound_base_url", "http://127.0.0.1:" + port + "/");
        SPUtils.put(app, "bambooclound_app_id", "demo-app");
    }

    @Test
    public void getJwtStringGivesTheTokenOrEmptyWithToast() {
        assertEquals("", EpassWorkSDK.Builder().getJwtString(app));
        assertEquals(NO_JWT, ShadowToast.getTextOfLatestToast());
        SPUtils.put(app, "bambooclound_jwt", "a.b.c");
        assertEquals("a.b.c", EpassWorkSDK.Builder().getJwtString(app));
    }

    @Test
    public void hasJwtIsFalseForTheDefaultMarker() {
        SPUtils.put(app, "bambooclound_jwt", "default");
        assertFalse(JwtManager.getInstance().hasJwt(app));
        SPUtils.put(app, "bambooclound_jwt", "a.b.c");
        assertTrue(JwtManager.getInstance().hasJwt(app));
    }

    @Test
    public void decodeJwtReadsThePayloadClaims() {
        SPUtils.put(app, "bambooclound_jwt", JWT);
        JwtDecodeData data = JwtManager.getInstance().decodeJwt(app);
        assertEquals("epass demo-user demo-app 4102444800 1767225600", data.iss + " " + data.sub + " " + data.aud + " " + data.exp + " " + data.iat);
    }

    @Test
    public void verifyPlainIsAccepted() throws Exception {
        SPUtils.put(app, "bambooclound_jwt", JWT);
        String result = VerifyExample.verify(app);
        assertTrue(result, result.startsWith("success {") && result.contains("\"sub\":\"demo-user\""));
    }

    @Test
    public void verifyEncryptedIsAccepted() throws Exception {
        SPUtils.put(app, "bambooclound_is_encrypt", true);
        SPUtils.put(app, "bambooclound_key_encrypt", "0123456789abcdef");
        verifyPlainIsAccepted();
        SPUtils.put(app, "bambooclound_key_encrypt", "fedcba9876543210");
        assertTrue(VerifyExample.verify(app).startsWith("-1 "));
    }

    @Test
    public void verifyRefusedGivesTheServersCodeAndMessage() throws Exception {
        SPUtils.put(app, "bambooclound_app_id", "other-app");
        SPUtils.put(app, "bambooclound_jwt", JWT);
        assertEquals("401 aud does not match appId", VerifyExample.verify(app));
    }

    @Test
    public void verifyWithoutTokenToastsAndGivesCodeError() throws Exception {
        assertEquals("-1 no JWT", VerifyExample.verify(app));
        assertEquals(NO_JWT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifyWithServerUnreachableEndsInCodeError() throws Exception {
        SPUtils.put(app, "bambooclound_base_url", "http://127.0.0.1:1/");
        SPUtils.put(app, "bambooclound_jwt", JWT);
        assertTrue(VerifyExample.verify(app).startsWith("-1 "));
    }
}
