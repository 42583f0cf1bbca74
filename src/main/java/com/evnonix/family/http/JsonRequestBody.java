package com.evnonix.family.http;

import java.nio.charset.Charset;

import retrofit.mime.TypedByteArray;

/**
 * A JSON text sent as the request body. A TypedByteArray, so SignedClient hashes its bytes into
 * the signature.
 */
public class JsonRequestBody extends TypedByteArray {

    public JsonRequestBody(String json) {
        super("application/json; charset=UTF-8", json.getBytes(Charset.forName("UTF-8")));
    }
}
