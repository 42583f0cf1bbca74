package com.evnonix.family.hybrid.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A WebView that carries BridgeMessages between the page and native handlers.
 * <p>
 * Page to native: the page's script calls {@code JsBridge.send(json)} with a JSON array of
 * messages {@code {handlerName, callbackId, data}}. On the main thread each one goes to the
 * handler registered under its handlerName, or to the default handler when none is. A message that
 * carries a responseId answers a call from native; native only fires events, so it is dropped.
 * <p>
 * Native to page: a reply ({@code {responseId, responseData}}) or an event ({@code {handlerName,
 * data}}) is handed as JSON text to {@code WebViewJavascriptBridge._handleMessageFromNative}.
 */
public class BridgeWebView extends WebView {

    /**
     * Name of the object the page's script sends its messages to.
     */
    public static final String JS_INTERFACE_NAME = "JsBridge";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    // Takes the messages whose handlerName has no registered handler.
    private final BridgeHandler defaultHandler = new DefaultBridgeHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Links followed in the page stay in this view.
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new PageInterface(), JS_INTERFACE_NAME);
    }

    public final void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    /**
     * Fires a page event: the page's handler named eventName gets data. No answer is awaited.
     */
    public final void fireEvent(String eventName, JSONObject data) {
        BridgeMessage message = new BridgeMessage();
        message.setHandlerName(eventName);
        message.setData(data);
        dispatchMessage(message);
    }

    /**
     * Hands each message of the list to its handler. A message without data gets an empty object,
     * and one without callbackId a callback that sends nothing back.
     */
    final void handleMessages(String messageList) {
        for (BridgeMessage message : BridgeMessage.parseList(messageList)) {
            if (message.getResponseId() != null) {
                continue;
            }
            BridgeHandler handler = message.getHandlerName() != null ? messageHandlers.get(message.getHandlerName()) : null;
            if (handler == null) {
                handler = defaultHandler;
            }
            JSONObject data = message.getData() != null ? message.getData() : new JSONObject();
            handler.handle(data, new PageResponseCallback(message.getCallbackId()));
        }
    }

    private void dispatchMessage(BridgeMessage message) {
        String json = message.toJson();
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");", null);
    }

    /**
     * Sends a handler's reply back to the page as the answer to callbackId.
     */
    private final class PageResponseCallback implements ResponseCallback {
        private final String callbackId;

        PageResponseCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void respond(String data) {
            if (callbackId == null) {
                return;
            }
            BridgeMessage response = new BridgeMessage();
            response.setResponseId(callbackId);
            response.setResponseData(data);
            dispatchMessage(response);
        }
    }

    /**
     * The object the page sees as JsBridge. Its calls arrive on the JavaScript bridge thread and
     * are moved to the main thread.
     */
    public final class PageInterface {

        @JavascriptInterface
        public void send(final String messageList) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessages(messageList);
                }
            });
        }
    }
}
