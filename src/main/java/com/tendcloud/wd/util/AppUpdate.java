/*
 * Runs an in-app update flow: checkUpdate sends the package name and channel to the update
 * endpoint on a background task, the JSON answer becomes an UpdateBean, and showUpdateDialog
 * offers the update when the server version is newer. Choosing update clears the download folder
 * and queues the APK with DownloadManager. The receiver from registerReceiver matches the
 * completed download id and starts the installer. registerReceiver must run before the download
 * finishes and be paired with unregisterReceiver on the same context.
 */
package com.tendcloud.wd.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.tendcloud.wd.bean.UpdateBean;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdate {

    private Context mContext;
    // Under Download: the public directory must be a standard one, the rest goes into the sub path.
    private String mDownloadPath = "PLD_UPDATE";
    private String mUpdateUrl = "https://backend.update-service.example/index.php/getsdkdata";
    private DownloadManager mDownloadManager;
    /**
     * Id returned by enqueue; the receiver compares completion broadcasts against it, and it stays
     * 0 until a download is queued.
     */
    private long mDownloadId;

    private File mApkFolder;
    /**
     * Target file of the current download, set by downloadApk and handed to installApk when the
     * matching completion arrives.
     */
    private File mApkFile;

    private BroadcastReceiver mDownloadReceiver;
    private BroadcastReceiver mInstallReceiver;


    public AppUpdate(Context context) {
        this.mContext = context;
        // The manifest's "wd_update_url" setting replaces the coded address.
        String updateUrl = WdUtils.getMETA_Data(context, "wd_update_url");
        if (!TextUtils.isEmpty(updateUrl)) {
            mUpdateUrl = updateUrl;
        }
    }

    /**
     * 删除目录
     *
     * @param dir 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    private boolean deleteDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);

        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            WdLog.loge("AppUpdate---删除目录失败：" + dir + "不存在！");
            return false;
        }
        // flag carries the last child result; the first failed child stops the loop and the
        // directory itself is then left in place, while an empty directory skips the loop and is
        // deleted directly.
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(file);
                if (!flag) {
                    break;
                }
            }
            // 删除子目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        if (!flag) {
            WdLog.loge("AppUpdate---删除目录失败！");
            return false;
        }

        // 删除当前目录
        if (dirFile.delete()) {
            WdLog.loge("AppUpdate---Copy_Delete.deleteDirectory: 删除目录" + dir
                    + "成功！");
            return true;
        } else {
            WdLog.loge("AppUpdate---删除目录：" + dir + "失败！");
            return false;
        }
    }


    /**
     * 删除单个文件
     *
     * @param file 要删除的文件
     * @return 单个文件删除成功返回true，否则返回false
     */
    private boolean deleteSingleFile(File file) {

        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Queues the download and returns at once; completion is reported only through the broadcast
     * handled in registerReceiver.
     */
    private void downloadApk(String name, String url) {
        // apkName keeps the leading slash: for a URL ending in /files/app-2.apk it is
        // "/app-2.apk", so mDownloadPath + apkName gives "PLD_UPDATE/app-2.apk" and mApkFile
        // resolves to the same file inside mApkFolder. A URL with no slash makes substring(-1)
        // throw.
        String apkName = url.substring(url.lastIndexOf("/"));
        mApkFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PLD_UPDATE");
        // For an existing folder, removal of it and every file in it is attempted, which clears an
        // older APK of the same name; a missing folder is created, and if creation fails nothing
        // is queued.
        if (mApkFolder.exists()) {
            //如果目录存在就删除目录及其下的所有文件
            deleteDirectory(mApkFolder.getAbsolutePath());
        } else {
            if (!mApkFolder.mkdir()) {
                Toast.makeText(mContext, "目录创建失败：", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        mApkFile = new File(mApkFolder, apkName);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The destination is Downloads/PLD_UPDATE/<name>, the same path as mApkFile; the system
        // notification appears only once the download completes.
        request.setTitle(name)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mDownloadPath + apkName)
                .setVisibleInDownloadsUi(true);
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (mDownloadManager != null) {
            mDownloadId = mDownloadManager.enqueue(request);
        }
    }

    private void installApk(File file) {
        WdLog.loge("AppUpdate---installApk---开始安装");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
            WdLog.loge("AppUpdate---installApk---7.0及以上");
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".FileProvider", file);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The grant flags give the installer temporary access to the content URI it receives.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            WdLog.loge("AppUpdate---installApk---7.0以下");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // A missing installer or a failed launch is caught and shown as a toast instead of
        // crashing the receiver.
        try {
            mContext.startActivity(intent);
            WdLog.loge("AppUpdate---installApk---启动安装Intent");
        } catch (Exception e) {
            Toast.makeText(mContext, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
            WdLog.loge("AppUpdate---installApk---安装失败，Error:" + e);
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(final UpdateBean bean) {
        WdLog.loge("AppUpdate---showUpdateDialog---beanVersion：" + bean.getVersionCode() + "---version:" + WdUtils.getVersionCode(mContext));
        // state 0 means no prompt; otherwise the server version must exceed the installed one,
        // e.g. server 12 against installed 12 returns, server 13 against 12 shows the dialog.
        if (bean.getState() == 0 || bean.getVersionCode() <= WdUtils.getVersionCode(mContext)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // setCancelable(false) stops back-press and outside taps from closing it, so for a forced
        // update the update button is the only way out.
        builder.setTitle("更新")
                .setMessage(bean.getContent())
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(mContext, "开始下载...", Toast.LENGTH_SHORT).show();
                        //下载文件
                        downloadApk(bean.getAppName(), bean.getUrlUpdate());
                    }
                });
        // The cancel button is added only for optional updates; its listener is empty because
        // pressing it already dismisses the dialog.
        if (!bean.isForceUpdate()) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        builder.create().show();
    }

    /**
     * Builds the query from the package name and the channel meta-data value and runs it on an
     * UpdateAsyncTask; both values are appended as they are, without URL encoding.
     */
    public void checkUpdate() {
        String packageName = mContext.getPackageName();
        String channel = WdUtils.getMETA_Data(mContext, "BUGLY_APP_CHANNEL");
        WdLog.loge("AppUpdate---checkUpdate---packageName：" + packageName + "---channel:" + channel);
        UpdateAsyncTask updateAsyncTask = new UpdateAsyncTask(this);
        updateAsyncTask.execute(mUpdateUrl + "?package_name=" + packageName + "&channel=" + channel);
    }

    /**
     * Creates and registers the receiver for download completion and notification clicks; call it
     * before a download can finish, since an earlier completion broadcast is not replayed to it.
     */
    public void registerReceiver() {
        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                WdLog.loge("AppUpdate---mDownloadReceiver---onReceive");
                if (!TextUtils.isEmpty(action)) {
                    if (TextUtils.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                        WdLog.loge("AppUpdate---mDownloadReceiver---ACTION_DOWNLOAD_COMPLETE");
                        // The extra defaults to -1 when absent; only a broadcast whose id equals
                        // mDownloadId leads to installApk, so other downloads are ignored.
                        Long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        WdLog.loge("AppUpdate---mDownloadReceiver---id:" + id + "---mDownloadId:" + mDownloadId);
                        if (mDownloadId == id) {
                            installApk(mApkFile);
                        }
                    } else if (TextUtils.equals(action, DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                        WdLog.loge("AppUpdate---mDownloadReceiver---ACTION_NOTIFICATION_CLICKED");
                    }
                }
            }
        };

        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        mContext.registerReceiver(mDownloadReceiver, downloadFilter);
    }

    public void unregisterReceiver() {
        mContext.unregisterReceiver(mDownloadReceiver);
    }


    /**
     * Static nested class holding a weak reference, so the running request does not keep the
     * AppUpdate and its context reachable; the HTTP call runs in doInBackground, and parsing and
     * the dialog run on the main thread in onPostExecute.
     */
    static class UpdateAsyncTask extends AsyncTask<String, Void, String> {

        private final WeakReference<AppUpdate> mUpdateWeakReference;

        UpdateAsyncTask(AppUpdate appUpdate) {
            mUpdateWeakReference = new WeakReference<>(appUpdate);
        }

        @Override
        protected String doInBackground(String... strings) {
            WdLog.loge("AppUpdate---doInBackground---url:" + strings[0]);
            return WdHttpUtils.httpGet(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (TextUtils.isEmpty(result)) {
                WdLog.loge("AppUpdate---onPostExecute---result is Empty");
                return;
            }
            WdLog.loge("AppUpdate---onPostExecute---result:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getInt and getString throw JSONException when a key is missing or mistyped, so a
                // reply without "code" or "error" ends in the catch below.
                int code = jsonObject.getInt("code");
                String error = jsonObject.getString("error");
                if (code != 200) {
                    //http请求异常
                    WdLog.loge("AppUpdate---onPostExecute---code:" + code + "---error:" + error);
                    return;
                }
                if (jsonObject.isNull("data")) {
                    WdLog.loge("AppUpdate---onPostExecute---data is null");
                    return;
                }
                // Every field read below is required; one missing key aborts the whole check
                // through the JSONException handler.
                JSONObject dataObject = jsonObject.getJSONObject("data");

                UpdateBean updateBean = new UpdateBean();
                updateBean.setId(dataObject.getLong("id"));
                updateBean.setAppId(dataObject.getLong("app_id"));
                updateBean.setAppName(dataObject.getString("app_name"));
                updateBean.setChannelName(dataObject.getString("channel_name"));
                updateBean.setPackageName(dataObject.getString("package_name"));
                updateBean.setVersionName(dataObject.getString("version_name"));
                updateBean.setVersionCode(dataObject.getInt("version_code"));
                updateBean.setState(dataObject.getInt("state"));
                // way_update 1 marks a forced update with no cancel button; any other number makes
                // it optional.
                if (dataObject.getInt("way_update") == 1) {
                    updateBean.setForceUpdate(true);
                } else {
                    updateBean.setForceUpdate(false);
                }
                updateBean.setContent(dataObject.getString("content"));
                updateBean.setUpdateDate(dataObject.getString("update_date"));
                updateBean.setUrlUpdate(dataObject.getString("url_update"));

                WdLog.loge("AppUpdate---onPostExecute---updateBean：" + updateBean.toString());
                // If the AppUpdate was collected while the request ran, the result is dropped.
                AppUpdate appUpdate = mUpdateWeakReference.get();
                if (appUpdate != null) {
                    appUpdate.showUpdateDialog(updateBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                WdLog.loge("AppUpdate---onPostExecute---JSONException：" + e);
                return;
            }

        }
    }
}
