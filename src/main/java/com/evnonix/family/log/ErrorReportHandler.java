/*
 * Uploads error events to the system error path through the app's shared HTTP client. Each event
 * becomes a record of code, time and content, and the list is sent as JSON together with a fixed
 * code and the current time in seconds. A null or empty list gives an empty Observable that
 * completes at once.
 */
package com.evnonix.family.log;

import android.content.Context;

import com.evnonix.family.app.AppComponents;
import com.evnonix.family.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public final class ErrorReportHandler extends EventReportHandler {

    private ReportService reportService;

    public ErrorReportHandler(Context context) {
        super(context);
    }

    @Override
    protected final Observable buildObservable(List<Event> events) {
        if (reportService == null) {
            // The service is fetched lazily from the app-wide client on the first upload and
            // reused afterwards.
            reportService = AppComponents.getInstance().getHttpClient().getService(ReportService.class);
        }

        Observable<Void> observable = Observable.empty();

        if (events != null && events.size() != 0) {
            List<ErrorRecord> errors = new ArrayList<>();
            for (Event event : events) {
                ErrorRecord record = new ErrorRecord(event.code, event.time, event.content);
                errors.add(record);
            }
            long time = System.currentTimeMillis() / 1000;
            String content = JsonUtils.GSON.toJson(errors);
            observable = reportService.report(6000, time, content);
        }

        return observable;
    }

    public interface ReportService {
        @POST("/sys/report_error")
        Observable<Void> report(@JsonField("code") int code,
                                @JsonField("time") long time,
                                @JsonField("content") String content);
    }

    /**
     * Gson writes the public fields time, code and content. time keeps the event's milliseconds,
     * while the request time is in seconds.
     */
    private final class ErrorRecord {
        public long time;
        public String content;
        public int code;

        ErrorRecord(int code, long time, String content) {
            this.code = code;
            this.time = time;
            this.content = content;
        }
    }
}
