/*
 * Keeps the latest server config and tag list in memory. Both are seeded from ConfigCache at
 * construction and replaced whenever a fetch succeeds. Each fetch runs on an io thread and writes
 * its result to memory and to the cache; a failure only prints and keeps the old values. The
 * getters turn a missing config into defaults, except getApiChannel, getCommentDefault and
 * getPushStatus, which can return null.
 */
package com.evnonix.family.app;

import com.evnonix.family.api.SysApi;
import com.evnonix.family.api.TagApi;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.model.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * The server-side settings (/sys/config) and the video tags (/tag/list). The last fetched values
 * are cached, so they are there on the next start before the new fetch returns.
 */
public final class RemoteConfigManager {

    private static RemoteConfigManager instance;

    private SysApi.Config config;
    private TagApi.TagResponse tags;

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    private RemoteConfigManager() {
        // Passing false keeps these null when nothing is cached, which is what isConfigValid
        // tests.
        config = ConfigCache.defaultConfig(SysApi.Config.class, false);
        tags = ConfigCache.defaultConfig(TagApi.TagResponse.class, false);
    }

    public void fetchConfig() {
        AppComponents.getInstance().getHttpClient().getService(SysApi.class).getConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    config = result;
                    ConfigCache.save(result);
                }, Throwable::printStackTrace);
    }

    public void fetchTags() {
        AppComponents.getInstance().getHttpClient().getService(TagApi.class).getTags()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    tags = result;
                    ConfigCache.save(result);
                }, Throwable::printStackTrace);
    }

    /**
     * True once a config has been fetched (now or on an earlier start).
     */
    public boolean isConfigValid() {
        return config != null;
    }

    public List<Category> getCategories() {
        // Returns a new empty list when there are no tags, never null.
        return tags != null && tags.list != null ? tags.list : new ArrayList<>();
    }

    public long getMinDuration() {
        // Both durations are 0 while no config is held.
        return config != null ? config.minDuration : 0;
    }

    public long getMaxDuration() {
        return config != null ? config.maxDuration : 0;
    }

    public String getApiChannel() {
        return config != null ? config.api_channel : null;
    }

    public String getAppKey() {
        return config != null && config.zhugeio_key != null ? config.zhugeio_key.app_key : "";
    }

    public String getHotlines() {
        return config != null && config.hotlines != null ? config.hotlines : "";
    }

    public String getCommentDefault() {
        return config != null ? config.commentDefault : null;
    }

    public Map<String, Boolean> getPushStatus() {
        return config != null ? config.push_status : null;
    }
}
