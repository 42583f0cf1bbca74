// Stand-in (stubs/) for the Retrofit 1 fork's OkClient: sends a Request through OkHttp 2 and buffers the reply.
package retrofit.client;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

public class OkClient {
    /** One connection pool and dispatcher for every client. */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public OkClient() {
    }

    /** Blocks until the whole body is read; throws IOException when the exchange fails. */
    public Response execute(Request request) throws IOException {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue() == null ? "" : header.getValue());
        }
        builder.method(request.getMethod(), toRequestBody(request.getMethod(), request.getBody()));
        com.squareup.okhttp.Response response = CLIENT.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        Headers h = response.headers();
        for (int i = 0; i < h.size(); i++) {
            headers.add(new Header(h.name(i), h.value(i)));
        }
        ResponseBody body = response.body();
        try {
            MediaType type = body.contentType();
            return new Response(response.code(), response.message(), headers,
                    new TypedByteArray(type == null ? null : type.toString(), body.bytes()));
        } finally {
            body.close();
        }
    }

    private static RequestBody toRequestBody(String method, TypedOutput body) throws IOException {
        if (body == null) {
            // OkHttp wants a body for POST/PUT/PATCH even when there is nothing to send.
            boolean needsOne = "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method);
            return needsOne ? RequestBody.create(null, new byte[0]) : null;
        }
        MediaType type = body.mimeType() == null ? null : MediaType.parse(body.mimeType());
        if (body instanceof TypedByteArray) {
            return RequestBody.create(type, ((TypedByteArray) body).getBytes());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out);
        return RequestBody.create(type, out.toByteArray());
    }
}
