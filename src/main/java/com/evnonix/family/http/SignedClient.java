/*
 * Adds identity and signature headers to each request it executes, then hands the request to
 * OkHttp. execute builds a clientInfo JSON from device data and attaches the login ticket. It then
 * signs a set of claims (request path, issue time, random id, body digest, ticket field) with an
 * RSA key and sends them as App-Signature. The key is loaded once into a shared Signature, and
 * sign is synchronized because that object carries state between update and sign.
 */
package com.evnonix.family.http;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.CodecUtils;
import com.evnonix.family.utils.JsonUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

public class SignedClient extends OkClient {

    /**
     * Volatile for the double-checked locking in getSignature; it stays null if key loading
     * failed, and the next call tries again.
     */
    private volatile Signature signature;

    public SignedClient() {
    }

    @Override public Response execute(Request request) throws IOException {
        List<Header> headers = request.getHeaders();
        // The headers are copied into a new list, which is used to build the replacement Request
        // at the end of the method.
        ArrayList<Header> list = new ArrayList<Header>(headers);

        String jsonString = DeviceInfo.getJsonInfo();

        JsonObject jsonObject = JsonUtils.GSON.fromJson(jsonString, JsonObject.class);

        jsonObject.addProperty("dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Raw offset in seconds, ignoring daylight saving; for example UTC+8 gives 28800000 / 1000
        // = 28800.
        jsonObject.addProperty("tz", TimeZone.getDefault().getRawOffset() / 1000);
        jsonObject.addProperty("channel", AppConfig2.getCachedValue());
        jsonObject.addProperty("net", AppConfig2.getNetworkType());
        jsonObject.addProperty("imei", DeviceInfo.imei);

        jsonString = jsonObject.toString();

        list.add(new Header("clientInfo", jsonString));
        String serverToken = getServerToken();
        list.add(new Header("Server-Token", serverToken));

        // sign
        String url = request.getUrl();
        TypedOutput body = request.getBody();
        JWT.SignatureClaims claims = new JWT.SignatureClaims();
        claims.iss = String.format("%s-%s-%s", "xiaohuali", "Android", DeviceInfo.appVersionName);
        claims.iat = System.currentTimeMillis() / 1000;
        // A 32-character hex nonce, made from a random UUID with its four hyphens removed.
        claims.jti = UUID.randomUUID().toString().replace("-", "");
        claims.uri = extractPath(url);
        // Only a TypedByteArray body takes part in the digest, base64url-encoded; any other body,
        // or none, contributes an empty string.
        String postParam = body instanceof TypedByteArray ? CodecUtils.base64UrlEncode(((TypedByteArray) body).getBytes()) : "";
        String rbd = CodecUtils.md5Hex(postParam + claims.jti + DeviceInfo.clientId);
        // Keeps the first 8 hex characters of the MD5 of body, jti and clientId; the claim is null
        // if the digest is empty or shorter than 8.
        claims.rbd = !TextUtils.isEmpty(rbd) && rbd.length() >= 8 ? rbd.substring(0, 8) : null;
        JWT.TicketClaims tokenClaims = JWT.parse(getServerToken());
        // ttu is copied from the parsed ticket, and is null when the user is not logged in or the
        // ticket does not parse.
        claims.ttu = tokenClaims != null ? tokenClaims.ttu : null;
        String claimsString = new GsonBuilder().create().toJson(claims);
        // The header value is the base64url signature, a dot, then the exact JSON that was signed;
        // if signing failed the value starts with the dot.
        String signString = sign(claimsString) + "." + claimsString;
        list.add(new Header("App-Signature", signString));
        list.add(new Header("Cookie", ""));

        // Api-Channel is sent only when remote config supplies a non-empty value.
        if (!TextUtils.isEmpty(RemoteConfigManager.getInstance().getApiChannel())) {
            list.add(new Header("Api-Channel", RemoteConfigManager.getInstance().getApiChannel()));
        }

        // The request is rebuilt with the extended header list, keeping the original method, URL
        // and body.
        request = new Request(request.getMethod(), request.getUrl(), list, request.getBody());
        new StringBuilder("api:").append(request.getUrl());
        Response response = super.execute(request);//真正发送网络请求

        return response;
    }

    private static String extractPath(String url) {
        String path = "";
        try {
            path = new URL(url).getPath();
        } catch (MalformedURLException e) {
            // ignore
        }
        return path;
    }

    /**
     * Lazily creates a SHA256withRSA signer from a base64 PKCS#8 key under a class-wide lock; on
     * any failure it returns null.
     */
    private Signature getSignature() {
        if (signature == null) {
            synchronized (SignedClient.class) {
                if (signature == null) {
                    try {
                        String keyString = "PKCS8_PRIVATE_KEY_PLACEHOLDER";
                        byte[] keyBuffer = CodecUtils.base64Decode(keyString);
                        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBuffer);
                        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

                        signature = Signature.getInstance("SHA256withRSA");
                        signature.initSign(privateKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return signature;

    }

    /**
     * Synchronized because update and sign on the shared Signature must not interleave between
     * threads; sign() also resets it for the next call. Any exception, including a null signer,
     * yields "".
     */
    private synchronized String sign(String str) {
        String signBuffer = "";
        try {
            Signature signature = getSignature();
            signature.update(str.getBytes("utf-8"));
            byte[] signedBuffer = signature.sign();
            signBuffer = CodecUtils.base64UrlEncode(signedBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signBuffer;
    }

    /**
     * Gives the account ticket when logged in, else "". It serves both the Server-Token header and
     * the ttu claim.
     */
    private static String getServerToken() {
        return AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getTicket() : "";
    }
}
