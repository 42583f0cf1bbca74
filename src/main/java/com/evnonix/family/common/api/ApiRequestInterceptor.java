/*
 * Rewrites the arguments of POST calls before they are sent. When every argument is annotated with
 * @JsonField, the arguments are folded into one JSON object keyed by each annotation's value. That
 * object becomes the single body argument, and the method info is switched to the SIMPLE request
 * type with the @Body parameter annotations of SimpleApi. Calls that are not POST, or whose
 * arguments carry no @JsonField, pass through unchanged. A POST with no arguments also counts as
 * fully annotated and gets an empty "{}" body.
 */
package com.evnonix.family.common.api;

import android.database.Observable;

import com.evnonix.family.http.JsonRequestBody;
import com.evnonix.family.utils.JsonUtils;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestMethodInfo;
import retrofit.http.Body;
import retrofit.http.JsonField;
import retrofit.http.POST;

public final class ApiRequestInterceptor implements RequestInterceptor {

    /**
     * Headers and URL are not touched here; all rewriting happens in interceptArgs.
     */
    @Override
    public final void intercept(RequestFacade request) {

    }

    @Override
    public final Object[] interceptArgs(RestMethodInfo methodInfo, Object[] args) {
        if (methodInfo.requestMethod == null
                || !methodInfo.requestMethod.equalsIgnoreCase("POST")) {
            return args;
        }
        // The first-seen annotations are saved because the method info's requestParamAnnotations
        // is overwritten with SimpleApi's @Body annotation further down. Without this, a second
        // call would see @Body and fail the JsonField check.
        if (methodInfo.originRequestParamAnnotations == null) {
            methodInfo.originRequestParamAnnotations = methodInfo.requestParamAnnotations;
        }
        Annotation[] annotations = methodInfo.originRequestParamAnnotations;
        boolean allParamAreAnnotated = true;
        boolean partParamAreAnnotated = false;
        int i = 0;
        while (args != null && i < args.length) {
            // Expects one annotation entry per argument, in argument order.
            Annotation annotation = annotations[i];
            if (annotation == null || annotation.annotationType() != JsonField.class) {
                allParamAreAnnotated = false;
            } else {
                partParamAreAnnotated = true;
            }
            i++;
        }
        if (!allParamAreAnnotated && partParamAreAnnotated) {
            throw new IllegalArgumentException("参数必须全部为JsonField, 不能混合用，以后优化");
        }
        if (allParamAreAnnotated) {
            // SimpleApi declares only the api method, so index 0 is that method. Only its parsed
            // @Body parameter annotation is borrowed.
            Method simpleMethod = SimpleApi.class.getDeclaredMethods()[0];
            RestMethodInfo simpleMethodInfo = new RestMethodInfo(simpleMethod);
            simpleMethodInfo.init();
            methodInfo.requestType = RestMethodInfo.RequestType.SIMPLE;
            methodInfo.requestParamAnnotations = simpleMethodInfo.requestParamAnnotations;
            JSONObject json = new JSONObject();
            for (int i1 = 0; args != null && i1 < args.length; i1++) {
                Annotation annotation = annotations[i1];
                Object arg = args[i1];
                // Null arguments are left out of the JSON instead of being written as null.
                if (arg != null) {
                    String key = ((JsonField) annotation).value();
                    Object value = arg;
                    // Serializable objects whose class name starts with com.evnonix become nested
                    // JSON objects through Gson. For example, a user argument under key "user"
                    // becomes {"user":{...fields...}}. If parsing fails, the raw object is kept as
                    // the value.
                    if (arg instanceof Serializable &&
                            arg.getClass().getName().startsWith("com.evnonix")) {
                        try {
                            value = new JSONObject(JsonUtils.GSON.toJson(arg));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JsonUtils.putSafely(json, key, value);
                }
            }
            // The single JSON body replaces every original argument, matching SimpleApi's one
            // @Body parameter.
            args = new Object[]{
                    new JsonRequestBody(json.toString())
            };
        }
        return args;
    }

    public interface SimpleApi {
        @POST("/test")
        Observable<JSONObject> api(@Body JsonRequestBody body);
    }
}
