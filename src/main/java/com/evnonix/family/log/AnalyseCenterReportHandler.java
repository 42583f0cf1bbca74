/*
 * Uploads analytics events as a signed form POST to a log path on the configured endpoint.
 * buildObservable turns each event into a compact record, serialises the list to JSON, signs it
 * with the current time in seconds and returns the service call. A null or empty list yields an
 * empty Observable that completes at once. Every request passes through HeaderInjectingClient,
 * which adds client and user headers before sending.
 */
package com.evnonix.family.log;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.api.BaseResponse;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.CodecUtils;
import com.evnonix.family.utils.JsonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public final class AnalyseCenterReportHandler extends EventReportHandler {

    private ReportService reportService;

    public AnalyseCenterReportHandler(Context context) {
        super(context, (byte) 0);
    }

    @Override
    protected final Observable buildObservable(List<Event> events) {
        // The service is built lazily on first use, so the endpoint is read only once and later
        // endpoint changes do not reach this handler.
        if (reportService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setClient(new HeaderInjectingClient()) // custom client
                    .setEndpoint(AppComponents.getInstance().getAppConfig().getEndpoint())
                    .setLogLevel(RestAdapter.LogLevel.NONE) // ['NONE', 'BASIC', 'HEADERS', 'FULL']
                    .build();
            reportService = restAdapter.create(ReportService.class);
        }

        Observable<BaseResponse> observable = Observable.empty();

        if (events != null && events.size() != 0) {
            List<ReportEvent> reportEvents = new ArrayList<>();
            for (Event event : events) {
                ReportEvent reportEvent = new ReportEvent(event.time, event.name, event.params);
                reportEvents.add(reportEvent);
            }
            // This time is in seconds, while each record's tm stays in milliseconds. For example,
            // 5250 ms becomes 5.
            long time = System.currentTimeMillis() / 1000;
            String contents = JsonUtils.GSON.toJson(reportEvents);
            String sign = sign(contents, time);
            observable = reportService.report(time, contents, sign);
        }

        return observable;
    }

    /**
     * Returns the MD5 hex of the URL-encoded contents, the time and a fixed key, joined as a query
     * string. Example: contents [{"tm":1}] is encoded to %5B%7B%22tm%22%3A1%7D%5D before hashing,
     * while the contents field itself is passed to the service as given.
     */
    private static String sign(String contents, long time) {
        try {
            // Every Java platform must support utf-8, so in practice this catch does not run and
            // the contents are always encoded.
            contents = URLEncoder.encode(contents, "utf-8");
        } catch (UnsupportedEncodingException ignored) {

        }
        return CodecUtils.md5Hex("contents=" + contents
                + "&time=" + time
                + "&key=" + "dHR5Y0AyMDE1SU5ORVI=");
    }

    /**
     * Wraps the OkHttp-backed client to add two headers. clientinfo holds the device JSON extended
     * with local time, raw time zone offset in seconds, channel, network type and IMEI. uid holds
     * the user id, or an empty string when no user is logged in.
     */
    private final class HeaderInjectingClient extends OkClient {
        @Override
        public final Response execute(Request request) throws IOException {
            List<Header> headers = request.getHeaders();
            ArrayList<Header> headers2 = new ArrayList<>(headers);
            String clientInfoJsonString = DeviceInfo.getJsonInfo();
            JsonObject clientInfo = JsonUtils.GSON.fromJson(clientInfoJsonString, JsonObject.class);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = simpleDateFormat.format(new Date());
            clientInfo.addProperty("dt", date);
            // getRawOffset is in milliseconds and excludes daylight saving. For example, UTC+8
            // gives 28800000 / 1000 = 28800.
            clientInfo.addProperty("tz", TimeZone.getDefault().getRawOffset() / 1000);
            clientInfo.addProperty("channel", AppConfig2.getCachedValue());
            clientInfo.addProperty("net", AppConfig2.getNetworkType());
            clientInfo.addProperty("imei", DeviceInfo.imei);
            clientInfoJsonString = clientInfo.toString();
            headers2.add(new Header("clientinfo", clientInfoJsonString));
            String uid = "";
            if (AccountManager.getInstance().isLoggedIn()) {
                uid = AccountManager.getInstance().getUserInfo().id;
            }
            headers2.add(new Header("uid", uid));
            // The extended headers take effect only through this new Request. Method, URL and body
            // carry over unchanged.
            request = new Request(request.getMethod(), request.getUrl(), headers2, request.getBody());
            StringBuilder builder = new StringBuilder();
            builder.append("api:").append(request.getUrl());

            return super.execute(request);
        }
    }

    public interface ReportService {
        @FormUrlEncoded
        @POST("/log")
        Observable<BaseResponse> report(@Field("time") long time,
                                        @Field("contents") String contents,
                                        @Field("sign") String sign);
    }

    /**
     * Gson serialises this under the field names tm, event and val, which become the JSON keys of
     * each uploaded record.
     */
    private class ReportEvent implements Serializable {
        long tm;
        String event;
        Object val;

        ReportEvent(long time, String event, Object val) {
            this.tm = time;
            this.event = event;
            this.val = val;
        }
    }
}
