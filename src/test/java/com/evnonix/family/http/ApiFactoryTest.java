/*
 * Tests the main API client from ApiFactory against a local Peer. Each test gets a fresh Peer in
 * setUp, closed in tearDown, and calls CommonApi.getUploadToken. The tests check the request body
 * and headers that the client sends. They also check how replies become errors: a code and message
 * become ApiIssueException, and a malformed reply becomes ApiResponseDataException carrying the
 * request URL.
 */
package com.evnonix.family.http;

import android.app.Application;

import com.evnonix.family.TTYCApplication;
import com.evnonix.family.api.CommonApi;
import com.evnonix.family.utils.exception.ApiIssueException;
import com.evnonix.family.utils.exception.ApiResponseDataException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The main API client of ApiFactory (SignedClient, converters, error handler) against a local peer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiFactoryTest {

    private Peer peer;
    private CommonApi api;

    @Before
    public void setUp() throws IOException {
        // The test runs with a plain Application, so the app context is assigned by hand before
        // the client is built.
        TTYCApplication.appContext = RuntimeEnvironment.getApplication();
        peer = new Peer();
        api = ApiFactory.create(peer.url()).getService(CommonApi.class);
    }

    @After
    public void tearDown() {
        peer.close();
    }

    @Test
    public void signedClientAddsItsHeaders() {
        peer.reply = "{\"upload_key\":\"k\"}";
        assertEquals("k", api.getUploadToken(1).toBlocking().single().uploadToken);
        // The argument 1 is sent as a JSON body with the key "type".
        assertEquals("{\"type\":1}", peer.body);
        assertTrue(peer.headers.getFirst("clientInfo").contains("\"dt\":"));
        // With nobody logged in, Server-Token and Cookie are sent empty rather than left out.
        assertEquals("", peer.headers.getFirst("Server-Token"));
        assertTrue(peer.headers.getFirst("App-Signature").contains("\"uri\":\"/sys/upload_key\""));
        assertEquals("", peer.headers.getFirst("Cookie"));
    }

    @Test
    public void apiErrorCodeEndsAsApiIssueException() {
        // The Peer adds an "api: 1" header, and the reply's code and msg end up in the exception's
        // code and message.
        peer.apiHeader = true;
        peer.reply = "{\"code\":90020,\"msg\":\"m\"}";
        ApiIssueException e = (ApiIssueException) error(api.getUploadToken(1));
        assertEquals(90020, e.code);
        assertEquals("m", e.getMessage());
    }

    @Test
    public void malformedReplyEndsAsApiResponseDataException() {
        peer.apiHeader = true;
        // Both a JSON array and plain text count as malformed, and each exception records the full
        // request URL: the peer's base URL plus the path.
        for (String reply : new String[]{"[1,2]", "not json"}) {
            peer.reply = reply;
            ApiResponseDataException e = (ApiResponseDataException) error(api.getUploadToken(1));
            assertEquals(peer.url() + "/sys/upload_key", e.url);
        }
    }

    /**
     * Returns the RuntimeException that the blocking single() throws. Callers cast it straight to
     * the mapped type, so the test fails if that exception arrives wrapped.
     */
    private static Throwable error(Observable<?> observable) {
        try {
            observable.toBlocking().single();
        } catch (RuntimeException e) {
            return e;
        }
        // fail throws, so the return only satisfies the method's return type.
        fail("no error");
        return null;
    }
}
