/*
 * Shares one Share item to Weibo through the Weibo SDK and closes once the result comes back.
 * onCreate creates and prepares the SDK object held in shareAPI, builds a multi-part message whose
 * text joins the title and link, then loads the logo image. Each image-loading callback completes
 * the message, reads stored credentials from shared preferences and sends the request with them,
 * and the send listener writes new credentials back to the same preferences. The overridden
 * a(response) shows a toast for the result code and finishes; onNewIntent and the recreation
 * branch in onCreate hand intents to shareAPI together with this activity.
 */
package com.evnonix.family.page.article.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.exception.WeiboException;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.model.Share;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.ToastUtil;

public class SinaShareActivity extends BaseActivity implements com.sina.weibo.sdk.api.a.e.a_2 {

    /**
     * Null until onCreate assigns it; onNewIntent checks it before use.
     */
    com.sina.weibo.sdk.api.a.f shareAPI = null;
    /**
     * Shared by the three image callbacks: each puts it into its request, and only the success
     * path adds an image to it first.
     */
    com.sina.weibo.sdk.api.b multiMessage;

    public static void start(BaseActivity activity, Share shareResponse) {
        Intent intent = new Intent(activity, SinaShareActivity.class);
        intent.putExtra("share", shareResponse);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up the toolbar, then hides the support action bar when there is one, so no bar
        // shows while sharing.
        setToolbar(ToolbarStyle.RETURN_TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // 创建微博分享接口实例
        shareAPI = com.sina.weibo.sdk.api.a.m.a(this, AppConfig2.SINA_APPKEY);
        // 注册第三方应用到微博客户端中
        shareAPI.a();

        // Activity 被重新创建时，接收微博客户端返回的数据
        if (savedInstanceState != null) {
            // savedInstanceState is null on a fresh launch, so the first start skips this call and
            // only a recreated activity passes its intent along.
            shareAPI.a(getIntent(), this);
        }

        final Share shareResponse = (Share) getIntent().getSerializableExtra("share");


        multiMessage = new com.sina.weibo.sdk.api.b();
        TextObject textObject = new TextObject();
        // The text is the title, a fixed hashtag phrase in parentheses, then " -- " and the link;
        // String.format writes a null title or link as the word null.
        textObject.text = String.format("%1$s (通过 ＃小花狸＃拍摄) -- %2$s", shareResponse.title, shareResponse.link);
        multiMessage.a = textObject;

        // Caches the downloaded logo on disk, so a later load of the same address can be served
        // from that cache.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // loadImage returns at once and the request is sent from whichever callback fires, so
        // nothing is shared until the load completes, fails or is cancelled.
        imageLoader.loadImage(shareResponse.logo, mOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            // When the logo cannot be loaded, the message goes out with its text only.
            @Override
            public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                // Each callback builds its own request object rather than sharing one.
                com.sina.weibo.sdk.api.a.i request = new com.sina.weibo.sdk.api.a.i();
                // The request's a field gets the current time in milliseconds as a string, and its
                // c field the shared message.
                request.a = String.valueOf(System.currentTimeMillis());
                request.c = multiMessage;

                new com.sina.weibo.sdk.auth.a_2(SinaShareActivity.this, AppConfig2.SINA_APPKEY, "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write");

                com.sina.weibo.sdk.auth.b mAccessToken = null;
                if (SinaShareActivity.this == null) {
                } else {
                    mAccessToken = new com.sina.weibo.sdk.auth.b();
                    // Reads from the "com_weibo_sdk_android" preferences file; on first use no key
                    // is stored yet, so every getter returns its default.
                    SharedPreferences pref = SinaShareActivity.this.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);

                    // The uid, token and refresh strings go to the a, b and c methods, and
                    // expires_in to the long overload of a.
                    mAccessToken.a(pref.getString("uid", ""));
                    mAccessToken.b(pref.getString("access_token", ""));
                    mAccessToken.c(pref.getString("refresh_token", ""));
                    mAccessToken.a(pref.getLong("expires_in", 0));
                }
                // The token stays empty unless a credential object exists, and is then the string
                // returned by its c method.
                String token = "";
                if (mAccessToken != null) {
                    token = mAccessToken.c();
                }

                // Sends the request with that token and a listener whose onComplete saves the
                // returned credentials; its other two methods have empty bodies.
                shareAPI.a(SinaShareActivity.this, request, token, new com.sina.weibo.sdk.auth.c() {
                    @Override
                    public void onWeiboException(WeiboException exception) {
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        // Builds a credential object from the returned bundle and stops when that
                        // yields null, leaving the stored values unchanged.
                        com.sina.weibo.sdk.auth.b mAccessToken = com.sina.weibo.sdk.auth.b.a(bundle);
                        if (SinaShareActivity.this == null || mAccessToken == null) {
                            return;
                        }

                        SharedPreferences pref = SinaShareActivity.this.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
                        SharedPreferences.Editor editor = pref.edit();

                        // Writes to the same four keys that are read before each send, so the next
                        // share picks these values up.
                        editor.putString("uid", mAccessToken.b());
                        editor.putString("access_token", mAccessToken.c());
                        editor.putString("refresh_token", mAccessToken.d());
                        editor.putLong("expires_in", mAccessToken.e());

                        // commit writes synchronously before it returns.
                        editor.commit();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            // A cancelled load takes the same text-only path as a failed one.
            @Override
            public void onLoadingCancelled(String imageUri, android.view.View view) {
                com.sina.weibo.sdk.api.a.i request = new com.sina.weibo.sdk.api.a.i();
                request.a = String.valueOf(System.currentTimeMillis());
                request.c = multiMessage;

                new com.sina.weibo.sdk.auth.a_2(SinaShareActivity.this, AppConfig2.SINA_APPKEY, "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write");

                com.sina.weibo.sdk.auth.b mAccessToken = null;
                if (SinaShareActivity.this == null) {
                } else {
                    mAccessToken = new com.sina.weibo.sdk.auth.b();
                    SharedPreferences pref = SinaShareActivity.this.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);

                    mAccessToken.a(pref.getString("uid", ""));
                    mAccessToken.b(pref.getString("access_token", ""));
                    mAccessToken.c(pref.getString("refresh_token", ""));
                    mAccessToken.a(pref.getLong("expires_in", 0));
                }
                String token = "";
                if (mAccessToken != null) {
                    token = mAccessToken.c();
                }

                shareAPI.a(SinaShareActivity.this, request, token, new com.sina.weibo.sdk.auth.c() {
                    @Override
                    public void onWeiboException(WeiboException exception) {
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        com.sina.weibo.sdk.auth.b mAccessToken = com.sina.weibo.sdk.auth.b.a(bundle);
                        if (SinaShareActivity.this == null || mAccessToken == null) {
                            return;
                        }

                        SharedPreferences pref = SinaShareActivity.this.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
                        SharedPreferences.Editor editor = pref.edit();

                        editor.putString("uid", mAccessToken.b());
                        editor.putString("access_token", mAccessToken.c());
                        editor.putString("refresh_token", mAccessToken.d());
                        editor.putLong("expires_in", mAccessToken.e());

                        editor.commit();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            // Only a successful load attaches the bitmap, as an ImageObject in the message's b
            // field, before sending.
            @Override
            public void onLoadingComplete(String s, android.view.View view, Bitmap bitmap) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                multiMessage.b = imageObject;

                com.sina.weibo.sdk.api.a.i request = new com.sina.weibo.sdk.api.a.i();
                request.a = String.valueOf(System.currentTimeMillis());
                request.c = multiMessage;

                new com.sina.weibo.sdk.auth.a_2(SinaShareActivity.this, AppConfig2.SINA_APPKEY, "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write");

                com.sina.weibo.sdk.auth.b mAccessToken = null;
                if (SinaShareActivity.this == null) {
                } else {
                    mAccessToken = new com.sina.weibo.sdk.auth.b();
                    SharedPreferences pref = SinaShareActivity.this.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);

                    mAccessToken.a(pref.getString("uid", ""));
                    mAccessToken.b(pref.getString("access_token", ""));
                    mAccessToken.c(pref.getString("refresh_token", ""));
                    mAccessToken.a(pref.getLong("expires_in", 0));
                }
                String token = "";
                if (mAccessToken != null) {
                    token = mAccessToken.c();
                }

                // From here the send and the credential saving match the text-only paths above.
                shareAPI.a(SinaShareActivity.this, request, token, new com.sina.weibo.sdk.auth.c() {
                    @Override
                    public void onWeiboException(WeiboException exception) {
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        com.sina.weibo.sdk.auth.b mAccessToken = com.sina.weibo.sdk.auth.b.a(bundle);
                        if (SinaShareActivity.this == null || mAccessToken == null) {
                            return;
                        }

                        SharedPreferences pref = SinaShareActivity.this.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
                        SharedPreferences.Editor editor = pref.edit();

                        editor.putString("uid", mAccessToken.b());
                        editor.putString("access_token", mAccessToken.c());
                        editor.putString("refresh_token", mAccessToken.d());
                        editor.putLong("expires_in", mAccessToken.e());

                        editor.commit();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    // 微博客户端返回的分享结果
    @Override
    public final void a(com.sina.weibo.sdk.api.a.c response) {
        // Maps the result code to a toast: 0 success, 1 cancelled, 2 failed with the text from
        // response.c; any other code shows no toast.
        switch (response.b) {
            case 0:
                ToastUtil.show(SinaShareActivity.this, "分享成功");
                break;
            case 1:
                ToastUtil.show(SinaShareActivity.this, "分享取消");
                break;
            case 2:
                ToastUtil.show(SinaShareActivity.this, "分享失败，Error Message: " + response.c);
                break;
        }

        // Finishes for every code, including ones the switch does not list.
        finish();
    }

    // 从新的 Intent 中接收微博客户端返回的数据
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareAPI != null) {
            // Passes the new intent and this activity, which implements the interface whose a
            // method is overridden above.
            shareAPI.a(intent, this);
        }
    }
}
