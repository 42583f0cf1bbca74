/*
 * Converter that turns a JSON body with a non-zero code field into a business error before any
 * model parsing happens. Unreadable bodies become an ApiResponseDataException that holds the raw
 * text. Both errors reach callers inside a ConversionException, which ApiErrorHandler then
 * unwraps.
 */
package com.evnonix.family.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evnonix.family.utils.exception.ApiIssueException;
import com.evnonix.family.utils.exception.ApiResponseDataException;

import retrofit.converter.ConversionException;

public class ApiIssueGsonConverter extends ResilientGsonConverter {
    public ApiIssueGsonConverter(Gson gson) {
        super(gson);
    }

    @Override
    protected void handleIssueException(JsonObject object) throws ConversionException {
        if (object == null) return;
        // Both keys must be present; a body with code but no msg, or with neither, is treated as
        // normal data.
        if (object.has("code") && object.has("msg")) {
            final JsonElement elem1 = object.get("code");
            final JsonElement elem2 = object.get("msg");
            if (elem1 != null && elem2 != null) {
                // Example: {"code":0,"msg":"ok"} goes on to model parsing, while
                // {"code":10008,"msg":"x"} throws with the whole object, 10008 and "x".
                final int code = elem1.getAsInt();
                if (0 != code) {// 业务异常
                    // A JSON null msg gives a null message, avoiding getAsString on JsonNull,
                    // which throws.
                    throw new ConversionException(new ApiIssueException(object, code, elem2.isJsonNull() ? null : elem2.getAsString()));
                }
            }
        }
    }

    @Override
    protected void throwResponseDataException(String response, Throwable throwable) throws ConversionException {
        // The first argument is an empty string; the raw body text, the cause's message and the
        // cause itself travel with the new exception.
        throw new ConversionException(new ApiResponseDataException("", response, throwable.getMessage(), throwable));
    }
}
