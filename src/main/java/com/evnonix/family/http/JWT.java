/*
 * Two claim models and a parser that reads the middle, dot-separated segment of a ticket string as
 * base64url-encoded UTF-8 JSON into TicketClaims. Only that payload segment is read, and the other
 * segments are not examined.
 */
package com.evnonix.family.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evnonix.family.utils.CodecUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public final class JWT {

    public static class TicketClaims implements Serializable {
        public long iat;
        public String aud;
        public String jti;
        public String ttu;
        public String uid;

    }

    public static class SignatureClaims implements Serializable {
        public long iat;
        public String iss;
        public String ttu;
        public String jti;
        public String rbd;
        public String uri;
    }

    public static TicketClaims parse(String ticket) {
        TicketClaims claims = null;
        if (!TextUtils.isEmpty(ticket)){
            // Example: a ticket a.b.c gives the payload b, and a ticket with no dot yields a
            // single part, so parse returns null.
            String[] parts = ticket.split("\\.");
            String payload = "";
            if (parts != null) {
                if (parts.length >= 2) {
                    payload = parts[1];
                }
            }
            if (!TextUtils.isEmpty(payload)){
                byte[] payloadByte = CodecUtils.base64UrlDecode(payload);
                try {
                    String decodePayload = new String(payloadByte, "utf-8");
                    Gson gson = new GsonBuilder().create();
                    // Gson skips unknown keys, and missing keys keep their defaults, 0 for iat and
                    // null for strings; only the encoding exception is caught, so a JSON parse
                    // failure propagates to the caller.
                    claims = gson.fromJson(decodePayload, TicketClaims.class);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null for an empty ticket, for a ticket without a second segment, or for an empty
        // payload.
        return claims;
    }

}
