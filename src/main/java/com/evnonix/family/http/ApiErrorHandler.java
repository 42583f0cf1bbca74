/*
 * Retrofit error handler that unwraps business errors raised during conversion, but only for
 * responses that carry a header named api, in any case. If the RetrofitError's cause is a
 * ConversionException wrapping an ApiIssueException or an ApiResponseDataException, that inner
 * exception is returned in place of the RetrofitError. Every other error is returned unchanged.
 * For a logged-in account, code 10008 also schedules the expired-session dialog on the main
 * thread, and code 90022 logs the account out at once.
 */
package com.evnonix.family.http;

import android.util.Log;

import com.evnonix.family.account.AccountManager;
import com.evnonix.family.utils.exception.ApiIssueException;
import com.evnonix.family.utils.exception.ApiResponseDataException;

import java.util.List;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.ConversionException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public final class ApiErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError e) {

        Throwable throwable = e;
        Response response = e.getResponse();
        // Responses with no headers, or with no header named api, skip the unwrapping below, and
        // the caller gets the plain RetrofitError.
        boolean apiHeader = false;
        if (response != null) {
            final List<Header> headers = response.getHeaders();
            if (headers != null && headers.size() != 0) {
                for (Header header : headers) {
                    Log.d("ApiErrorHandler", "header.getName()=" + header.getName());
                    if ("api".equalsIgnoreCase(header.getName())) {
                        apiHeader = true;
                        break;
                    }
                }
            }
        }
        if (apiHeader) {
            // The converter throws a ConversionException whose cause is the real exception, and
            // Retrofit makes that ConversionException the cause of the RetrofitError, hence the
            // two-level unwrap.
            if (e.getCause() instanceof ConversionException) {
                //Gson转换异常
                final Throwable cause = ((ConversionException) e.getCause()).getCause();
                Log.d("ApiErrorHandler", "throwable instanceof ApiIssueException=" + (cause instanceof ApiIssueException));
                if (cause instanceof ApiIssueException) {
                    throwable = (ApiIssueException) cause;// 原始异常
                    AccountManager accountManager = AccountManager.getInstance();
                    if (((ApiIssueException) cause).code == 10008 && accountManager.isLoggedIn()) {
                        ((ApiIssueException) cause).setHandled(true);// 已处理
                        // Emits one null item on the main thread, where LogoutAction shows the
                        // expired dialog; EmptyAction swallows any error, and this method returns
                        // without waiting for the dialog.
                        Observable.create(EmptyOnSubscribe.getInstance())//
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(LogoutAction.create(accountManager), EmptyAction.getInstance());
                    } else if (((ApiIssueException) cause).code == 90022 && accountManager.isLoggedIn()) {
                        // Unlike code 10008, this logout runs directly on the thread that called
                        // handleError.
                        AccountManager.getInstance().logout();
                    }
                } else if (cause instanceof ApiResponseDataException) {
                    // Adds the request URL to the exception, which already holds the raw response
                    // text from the converter.
                    throwable = (ApiResponseDataException) cause;// 原始异常
                    ((ApiResponseDataException) throwable).url = e.getUrl();
                }
            }
        }
        // Either the unwrapped inner exception or the original RetrofitError.
        return throwable;
    }
}
