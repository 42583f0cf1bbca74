/*
 * Started service that downloads the upgrade package through the system DownloadManager and then
 * opens the package installer. onStartCommand builds a target file, named after the last segment
 * of the release URL, inside an upgrade folder; it installs at once if the download manager
 * already records that file as finished, and otherwise enqueues a Wi-Fi-only download. A receiver
 * registered in onCreate waits for the completion broadcast of that download id, then installs;
 * installApk stops the service, and onDestroy unregisters the receiver. The upgrading flag keeps
 * repeated start commands from enqueuing a second download.
 */
package com.evnonix.family.app.upgrade;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evnonix.family.api.SysApi;

import java.io.File;

/**
 * 升级包下载安装服务
 */
public class UpgradeService extends Service {
    private static final String TAG = UpgradeService.class.getSimpleName();

    private SysApi.UpdateResult updateResult = null;
    private DownloadManager downloadManager;
    /**
     * Id of the download this service enqueued, or -1 when none is pending; completion broadcasts
     * for other ids are ignored.
     */
    private long downloadId = -1;

    private boolean upgrading = false;

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Replaced on every start command, even while a download is already running.
        updateResult = (SysApi.UpdateResult) intent.getSerializableExtra("UpdateResult");
        if (!upgrading) {
            String url = updateResult.release.url;
            // Takes the last path segment of the URL, so a URL ending in /files/app.apk yields
            // app.apk.
            String name = new File(url).getName();
            String dir;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalDir = getExternalFilesDir(null);
                // Falls back to internal storage when external storage is not mounted or the app's
                // external files directory is unavailable.
                dir = externalDir != null ? externalDir.getAbsolutePath() : getFilesDir().getAbsolutePath();
            } else {
                dir = getFilesDir().getAbsolutePath();
            }

            File file2 = new File(dir, "upgrade");
            if (!file2.exists()) {
                file2.mkdirs();
            }

            dir = file2.getAbsolutePath();
            File file = new File(dir, name);
            // A file here that the download manager does not list as finished is deleted, so the
            // new download starts from nothing.
            if (!isDownloaded(file)) {
                file.delete(); // 未下载完成的升级包
                String target = updateResult.release.url;
                Log.i(TAG, "\u5f00\u59cb\u4e0b\u8f7d\u5347\u7ea7\u5305" + target);

                // 下载
                Uri uri = Uri.parse(target);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI); // 仅wifi
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE); // 下载中显示通知
                request.setVisibleInDownloadsUi(false); // 不显示下载界面
                request.setDestinationUri(Uri.fromFile(file)); // apk下载的位置
                // Set before enqueue so later start commands skip this branch until the completion
                // broadcast clears it.
                upgrading = true;
                downloadId = downloadManager.enqueue(request);
            } else {
                installApk(Uri.fromFile(file));
            }
        }
        // 进程被杀后不重启服务: 重启时收到的intent为null
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {  // 下载完成通知
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == UpgradeService.this.downloadId) {
                    upgrading = false;
                    UpgradeService.this.downloadId = -1;
                    // The download manager yields no URI for a download that did not succeed; then
                    // nothing is installed and the service keeps running.
                    Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                    if (uri != null) {
                        Log.i(TAG, String.format("\u5347\u7ea7\u5305%s\u4e0b\u8f7d\u5b8c\u6210", uri.getPath()));
                        installApk(uri);
                    }
                }
            }
        }
    };

    /**
     * 下载管理器是否记录该文件已下载完成
     */
    private boolean isDownloaded(File file) {
        // Scans every download the manager knows, looking for a successful one whose local URI
        // equals this file's URI.
        Cursor cursor = downloadManager.query(new DownloadManager.Query());
        try {
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                        && Uri.fromFile(file).toString().equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)))) {
                    return true;
                }
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * 执行安装
     */
    private void installApk(Uri uri) {
        Log.i(TAG, String.format("\u6267\u884c\u5b89\u88c5\u5347\u7ea7\u5305%s", uri.getPath()));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW); // 动作，查看
        intent.addCategory("android.intent.category.DEFAULT"); // 设置默认分类
        intent.setType("application/vnd.android.package-archive"); // 设置类型
        intent.setData(uri);
        // setType and setData each clear the other's value, so this call is what leaves both data
        // and type set.
        intent.setDataAndType(uri, "application/vnd.android.package-archive"); // 跳转到系统安装器
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The service stops right after handing off to the installer, which leads to onDestroy and
        // the receiver's removal.
        stopSelf();
    }

}
