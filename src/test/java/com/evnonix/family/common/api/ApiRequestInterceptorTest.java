/*
 * Checks that ApiRequestInterceptor turns @JsonField parameters into a single JSON request body.
 * It uses a RestAdapter pointed at a local Peer, which records the method, path, headers and body
 * of the last request. A new peer and service are built for each test, and the peer is closed
 * afterwards.
 */
package com.evnonix.family.common.api;

import android.app.Application;

import com.evnonix.family.http.Peer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import retrofit.RestAdapter;
import retrofit.http.JsonField;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ApiRequestInterceptor through the retrofit stand-in, against a local peer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestInterceptorTest {

    interface Service {
        @POST("/fields")
        Observable<Void> fields(@JsonField("a") Integer a, @JsonField("b") String b, @JsonField("c") String c);

        @POST("/none")
        Observable<Void> none();

        @POST("/mixed")
        Observable<Void> mixed(@JsonField("a") int a, @Query("q") String q);
    }

    private Peer peer;
    private Service service;

    @Before
    public void setUp() throws IOException {
        peer = new Peer();
        service = new RestAdapter.Builder().setEndpoint(peer.url())
                .setRequestInterceptor(new ApiRequestInterceptor()).build().create(Service.class);
    }

    @After
    public void tearDown() {
        peer.close();
    }

    @Test
    public void jsonFieldsGoOutAsOneJsonBody() {
        service.fields(1, "x", null).toBlocking().single();
        assertEquals("POST /fields", peer.method + " " + peer.uri);
        // The null argument for c is left out of the object rather than written as null.
        assertEquals("{\"a\":1,\"b\":\"x\"}", peer.body);
        assertTrue(peer.headers.getFirst("Content-Type").startsWith("application/json"));
        // The second call reads the annotations the first one saved.
        service.fields(2, null, "y").toBlocking().single();
        // This time b is the null one and is dropped, while c appears.
        assertEquals("{\"a\":2,\"c\":\"y\"}", peer.body);
        service.none().toBlocking().single();
        // A method with no JSON fields still sends an empty object.
        assertEquals("{}", peer.body);
    }

    @Test(expected = IllegalArgumentException.class)
    public void mixingJsonFieldWithOtherParametersIsRefused() {
        // The exception is expected from the call itself; nothing is subscribed.
        service.mixed(1, "q");
    }
}
