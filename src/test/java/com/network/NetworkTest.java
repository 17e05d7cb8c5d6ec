/*
 * Runs the network library against a local MockWebServer. Each test queues canned responses and
 * builds a call through HttpRequest's builder. It then waits for a Result callback while pumping
 * Robolectric's main looper, and checks both what the server recorded and what the callback
 * received. setUp points NetworkConfig at the fresh server and installs a header provider with a
 * fixed token, so every request is expected to carry that header. The last test sends nothing and
 * only inspects the OkHttpClient that RetrofitManager builds.
 */
package com.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.network.client.HttpRequest;
import com.network.client.api.ClientConfig;
import com.network.client.api.RetrofitManager;
import com.network.client.callback.ResponseCallback;
import com.network.config.HeaderProvider;
import com.network.config.NetworkConfig;
import com.ui.model.BaseResponse;

import com.dl.app.testing.AppReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

// A plain Application: these library tests do not depend on the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkTest {

    @Rule
    public final AppReset appReset = new AppReset();

    /**
     * Typed answer for the JSON bodies below: the "data" object maps onto this field, while the
     * tests read the numeric code through BaseResponse.
     */
    public static class Answer extends BaseResponse {
        public Data data;
    }

    public static class Data {
        public String name;
    }

    /** What reached a callback, and whether on the main thread. */
    static class Result<T> extends ResponseCallback<T> {
        T success;
        /**
         * Boxed so that null means onFailure has not run; done() relies on that.
         */
        Integer failureCode;
        String failureMessage;
        /**
         * Written by whichever callback ran, so it describes the thread of the single answer each
         * test expects.
         */
        boolean onMain;

        @Override
        public void onSuccess(T response) {
            success = response;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(int code, String message) {
            failureCode = code;
            failureMessage = message;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * A success delivered with a null body leaves this false, so await would time out with "no
         * callback" instead of passing.
         */
        boolean done() {
            return success != null || failureCode != null;
        }
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, so each test gets its own server address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        NetworkConfig config = new NetworkConfig();
        config.setBaseUrl(server.url("/").toString());
        config.setHeaderProvider(new HeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("token", "t-1");
            }
        });
        // Called again in every setUp because the port changes per test and the manager is a
        // shared singleton.
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication(), config);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Polls for up to 5000 ms in 20 ms steps. Callbacks posted to Robolectric's paused main looper
     * only run when idle() is called, so without it no callback would ever arrive and the
     * assertion would fail.
     */
    private static void await(Result<?> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!result.done() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", result.done());
    }

    @Test
    public void formPostSendsFieldsAndHeadersAndParsesAnswerOnMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\",\"data\":{\"name\":\"ann\"}}"));
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "0812");
        // A null value is expected to be sent as "city=", an empty field, rather than being
        // dropped or written as "null".
        params.put("city", null);
        // The empty braces make an anonymous subclass, whose generic superclass still names Answer
        // at runtime; a plain new Result<Answer>() would lose that type argument.
        Result<Answer> result = new Result<Answer>() {
        };

        HttpRequest.builder().url(url("/form")).params(params).build().enqueue(result);
        await(result);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("t-1", request.getHeader("token"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        // HashMap order is not fixed, so the body is split on "&" and checked by membership
        // instead of compared whole.
        List<String> fields = java.util.Arrays.asList(request.getBody().readUtf8().split("&"));
        assertTrue(fields.contains("mobile=0812"));
        assertTrue(fields.contains("city="));
        assertEquals(1, result.success.code);
        assertEquals("ann", result.success.data.name);
        assertTrue(result.onMain);
    }

    @Test
    public void jsonPostSendsBodyWithFieldsAsQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\"}"));
        Result<Answer> result = new Result<Answer>() {
        };

        // With an explicit body, the fields are expected in the query string. queryParameter
        // returns "" only for "extra=" and null for a bare "extra", so the later assertion proves
        // a null value was sent as an empty one.
        HttpRequest.builder().url(url("/ocr")).addParam("userId", "7").addParam("extra", null)
                .body(RequestBody.create(MediaType.parse("application/json"), "{\"image_content\":\"abc\"}"))
                .build().executeBody(result);
        await(result);

        RecordedRequest request = server.takeRequest();
        assertEquals("7", request.getRequestUrl().queryParameter("userId"));
        assertEquals("", request.getRequestUrl().queryParameter("extra"));
        assertEquals("t-1", request.getHeader("token"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"image_content\":\"abc\"}", request.getBody().readUtf8());
        assertEquals(1, result.success.code);
        assertTrue(result.onMain);
    }

    @Test
    public void httpErrorAndRefusedConnectionReachOnFailureOnMainThread() throws Exception {
        // A 500 with no body is expected to reach onFailure with the HTTP status itself as the
        // code.
        server.enqueue(new MockResponse().setResponseCode(500));
        Result<Answer> httpError = new Result<Answer>() {
        };
        HttpRequest.builder().url(url("/error")).build().execute(httpError);
        await(httpError);
        assertEquals(500, (int) httpError.failureCode);
        assertTrue(httpError.onMain);

        // Starting and then shutting down a second server gives a URL whose port has no listener,
        // so the connection is refused.
        MockWebServer closed = new MockWebServer();
        closed.start(InetAddress.getByName("127.0.0.1"), 0);
        String refusedUrl = closed.url("/refused").toString();
        closed.shutdown();
        Result<Answer> refused = new Result<Answer>() {
        };
        HttpRequest.builder().url(refusedUrl).build().execute(refused);
        await(refused);
        // For a refused connection the test expects -1000, not an HTTP status.
        assertEquals(-1000, (int) refused.failureCode);
        assertTrue(refused.onMain);
    }

    @Test
    public void retryInterceptorSendsAFailedCallAgain() throws Exception {
        // DISCONNECT_AT_START closes the socket before any response, so the first attempt fails
        // with an I/O error and only the second queued response can succeed.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\"}"));
        Result<Answer> result = new Result<Answer>() {
        };

        HttpRequest.builder().url(url("/config")).retryCount(3).build().execute(result);
        await(result);

        assertFalse(result.failureCode != null);
        assertEquals(1, result.success.code);
        // MockWebServer counts the dropped attempt as well, so 2 means one failure plus one
        // success. With retryCount 3, no third request is expected once the second succeeds.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void retryClientKeepsSharedTimeoutsAndCache() {
        // A default ClientConfig gives the shared client that the rebuilt one is compared against.
        OkHttpClient shared = (OkHttpClient) RetrofitManager.getInstance().createRetrofit(new ClientConfig()).callFactory();
        ClientConfig config = new ClientConfig();
        // A nonzero retry count makes RetrofitManager build its client from this config. The
        // assertions require that client to keep 20000 ms timeouts and the very same Cache
        // instance (assertSame, not equality).
        config.retryCount = 3;

        OkHttpClient rebuilt = (OkHttpClient) RetrofitManager.getInstance().createRetrofit(config).callFactory();

        assertEquals(20000, rebuilt.connectTimeoutMillis());
        assertEquals(20000, rebuilt.readTimeoutMillis());
        assertEquals(20000, rebuilt.writeTimeoutMillis());
        assertSame(shared.cache(), rebuilt.cache());
    }
}
