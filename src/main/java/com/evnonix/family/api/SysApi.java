/*
 * Declares system-level calls: update and patch checks keyed by platform and version, app
 * configuration, the city list, the startup cover, a wake-up check and device token registration.
 * None of its result classes extends CommonResult, so each carries only its own fields.
 */
package com.evnonix.family.api;

import com.google.gson.annotations.SerializedName;
import com.evnonix.family.model.HomeProvinceBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface SysApi {

    @POST("/sys/check_update")
    Observable<UpdateResult> checkUpdate(@JsonField("system") String system, @JsonField("version") String version);


    @POST("/sys/config")
    Observable<Config> getConfig();

    @POST("/sys/city_list")
    Observable<HomeTownResult> getCityList();

    @POST("/sys/cover")
    Observable<StartupResult> startup();

    @POST("/sys/wake_up")
    Observable<WakeupResult> wakeup();

    /**
     * Sends action, type and token as strings; the reply only reports whether the change
     * succeeded.
     */
    @POST("/sys/update_token")
    Observable<TokenResult> deviceToken(@JsonField("action") String action, @JsonField("type") String type, @JsonField("token") String token);

    @POST("/sys/patch")
    Observable<HotPatch> getHotPatch(@JsonField("system") String system, @JsonField("version") String version);

    class HomeTownResult implements Serializable {
        public List<HomeProvinceBean> provinces;
    }

    class WakeupResult implements Serializable {
        @SerializedName("order_wait_for_pay")
        public long needPayOrder;
    }


    class StartupResult implements Serializable {
        public String imgUrl;
        public int showTime;
        public String link;
    }

    class TokenResult implements Serializable {
        public boolean success;
    }

    class HotPatch implements Serializable {
        public String url;//补丁文件的url
        public String md5;//补丁文件的md5
        public String version;//客户端与之匹配的版本号
    }

    class UpdateResult implements Serializable {
        /**
         * The JSON key force is read into force_update, while update and release use their own
         * names.
         */
        @SerializedName("force")
        public boolean force_update; //是否强制更新
        public boolean update;// 是否更新
        public UpdateRelease release;
    }

    class UpdateRelease implements Serializable {
        public String content;
        public String url;
        public String version;
    }

    class Config implements Serializable {

        public ZhugeIO zhugeio_key;
        public String api_channel;
        public List<String> baidu_aks;
        /**
         * Read as a map of string keys to Boolean values, so a key missing from the map gives null
         * from get rather than false.
         */
        public Map<String, Boolean> push_status;
        @SerializedName("pay_channel")
        public PayChannel payChannel;
        @SerializedName("min_duration")
        public long minDuration;
        @SerializedName("max_duration")
        public long maxDuration;

        public String hotlines;//客服热线

        //评论默认语
        @SerializedName("comment_default")
        public String commentDefault;

        //通讯录是否已经读取
        public int contacts_imported;

    }

    /**
     * Each flag stays false when its key is missing from the reply, so an absent channel reads as
     * disabled.
     */
    class PayChannel implements Serializable {
        /**
         * 是否开启支付宝支付
         */
        public boolean alipay_app;
        /**
         * 是否开启微信支付
         */
        public boolean wechat_app;
        /**
         * 是否开启UMPay支付
         */
        public boolean umpay;
        /**
         * 是否开启ipaynow支付
         */
        public boolean ipaynow;
    }

    class ZhugeIO implements Serializable {
        public String app_key;
    }
}
