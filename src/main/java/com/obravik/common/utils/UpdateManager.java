/*
 * Offers an app update described by an ApkEntity, then downloads and installs it. The constructor
 * derives the local file path from the download URL and registers with the event bus.
 * checkUpdateInfo picks a forced or optional dialog from the network type and update type, and
 * confirming it opens a progress dialog and calls downloadApk. downloadApk starts a worker thread
 * only when both storage permissions pass, and that thread reports to mHandler, which updates the
 * bar, re-shows the dialog or hands the finished file to the installer. The installer step removes
 * the event-bus subscription.
 */
package com.obravik.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obravik.common.dialog.IXDSimpleDialogListener;
import com.obravik.common.dialog.XDSimpleDialogFragment;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.ApkEntity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.simple.eventbus.Subscriber;

public class UpdateManager {

    /**
     * Request code passed with both storage-permission checks in downloadApk.
     */
    public  static  final int CODE_PERMISSION=0;

    /**
     * Filled by casting the constructor's Context, so a non-Activity context throws
     * ClassCastException; both update dialogs further cast it to AppCompatActivity.
     */
    private Activity mContext;
    /**
     * When true, a forced update on a non-WiFi network shows nothing at all instead of the
     * connect-to-WiFi hint.
     */
    private boolean   isAuto;

    // 下载包安装路径
    private static final String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * Static, so each new UpdateManager overwrites the path every instance reads, e.g. a URL
     * ending in "/app.apk" gives savePath + "app.apk".
     */
    private static String saveFileName ="";//安装包完整路径

    // 进度条与通知ui刷新的handler和msg常量
    private ProgressBar mProgress;
    private TextView mProgressText;

    /**
     * DOWN_UPDATE, DOWN_OVER and WHAT_SHOW_DIALOG are the what codes the worker thread sends to
     * mHandler.
     */
    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;
    private static final int WHAT_SHOW_DIALOG = 3;

    /**
     * The download loop checks this after each write and stops when it is true.
     */
    private  boolean interceptFlag = false;// 用户取消下载

    /**
     * Written by the worker thread as "done/total" and read by mHandler on DOWN_UPDATE.
     */
    private String sizeState;

    /**
     * Percentage from 0 to 100 written by the worker and read by mHandler.
     */
    private int progress;// 当前进度

    private Thread downLoadThread; // 下载线程
    private Dialog updataDialog,downloadDialog;//获取到最新版本信息的dialog 和 正在下载的dialog

    private ApkEntity apkEntity;

    public UpdateManager(Context context, ApkEntity apkEntity, boolean isAuto) {
        this.apkEntity = apkEntity;
        mContext = (Activity) context;
        this.isAuto = isAuto;
        // Only the last path segment of the URL becomes the file name; any query string stays part
        // of it.
        String[] urlStr = apkEntity.getUrl().split("/");
        saveFileName = savePath+urlStr[urlStr.length - 1];
        LogUtils.e("saveFileName", "saveFileName = " + saveFileName);

        // Registration lets the @Subscriber methods below receive permission results; it is
        // removed only in installApk.
        EventBusUtils.addSubscriber(this);
    }

    // 外部接口让主Activity调用
    public void checkUpdateInfo() {

        showNoticeDialog();
    }

    // 显示更新对话框
    private void showNoticeDialog() {
        //wifi下按更新类型弹框；移动网络下只弹可选更新，强制更新则提示连接wifi
        if(NetworkUtils.networkType(mContext).equals("WIFI")){
            // On WiFi, update type 1 gets the forced dialog and every other type gets the optional
            // one.
            if(apkEntity.getUpdateType()==1){
                showMustDialog();
            }else {
                showSelectDialog();
            }
        }else{
            // Off WiFi, only type 0 offers a download; any other type shows the hint, and only for
            // a manual check.
            if(apkEntity.getUpdateType()==0){
                showSelectDialog();
            }else{
                if(!isAuto){
                    AppMsg.makeText(mContext,"温馨提示：连接wifi再来尝试",AppMsg.STYLE_INFO).show();
                }
            }
        }

    }

    //强制更新的dialog
    private void showMustDialog(){

        // The forced dialog has no negative button and cannot be cancelled.
        XDSimpleDialogFragment.createBuilder(mContext, ((AppCompatActivity)mContext).getSupportFragmentManager())
                .setTitle("检测更新")
                .setMessage("软件大小：" + apkEntity.getContentlength() + "\n" + Html.fromHtml(apkEntity.getContent()))
                .setPositiveButtonText("确定")
                    .setCancelable(false)
                .setListener(new IXDSimpleDialogListener() {
                    @Override
                    public void onSimpleDialogListener(boolean b) {
                        // The download starts only when the listener reports false.
                        if(!b){
                            showDownloadDialog();
                        }
                    }
                }).show();

    }
    //可选更新的dialog
    private void showSelectDialog(){

        XDSimpleDialogFragment.createBuilder(mContext, ((AppCompatActivity)mContext).getSupportFragmentManager())
                .setTitle("检测更新")
                .setMessage("软件大小：" + apkEntity.getContentlength() + "\n更新内容：\n" + Html.fromHtml(apkEntity.getContent()))
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .setListener(new IXDSimpleDialogListener() {
                    @Override
                    public void onSimpleDialogListener(boolean b) {
                        // Same as the forced dialog: a false callback opens the progress dialog
                        // and starts the download.
                        if(!b){
                            showDownloadDialog();
                        }
                    }
                }).show();
    }

    // 显示下载进度条对话框
    private void showDownloadDialog() {
        // The progress views are looked up here and kept in fields, so mHandler must not receive
        // DOWN_UPDATE before this method runs.
        downloadDialog = new Dialog(mContext,R.style.Dialog);
        View progressview = mContext.getLayoutInflater().inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) progressview.findViewById(R.id.progress);
        mProgressText = (TextView) progressview.findViewById(R.id.tv_update_progress);
        downloadDialog.addContentView(progressview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        downloadDialog.setCancelable(false);
        // The dialog is shown before the permission check, and downloadApk dismisses it again if a
        // permission is missing.
        downloadDialog.show();
        // 检查权限后开始下载
        downloadApk("");
    }

    // 定期更新progressbar
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // The values come from the shared fields, not from the message, so each update
                    // shows the latest numbers at handling time.
                    mProgress.setProgress(progress);
                    mProgressText.setText(sizeState);
                    break;
                case DOWN_OVER:


                    // The progress dialog is dismissed first and a forced update finishes the
                    // Activity, and only then is the installer started with that same Activity.
                    if (downloadDialog != null)
                        downloadDialog.dismiss();
                    if (apkEntity.getUpdateType() == 1)
                        mContext.finish();// 强制更新时关闭当前Activity
                    installApk(mContext, new File(saveFileName));
                    break;
                // Sent only when no complete file is already present, so the dialog reappears
                // after a permission round trip dismissed it.
                case WHAT_SHOW_DIALOG:
                    if (downloadDialog != null)
                        downloadDialog.show();
                    break;
            }
        }
    };

    // 下载apk，在下载线程中执行
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkEntity.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length, and that value
                // feeds both the size comparison and the percentage.
                int length = conn.getContentLength();
                is = conn.getInputStream();

                // Any exception in this size check is swallowed, and the code falls through to a
                // full download.
                try {
                    File f = new File(saveFileName);
                    // An existing file whose size equals the server length, e.g. 5242880 bytes on
                    // both, skips the download and goes straight to install.
                    if (f.exists() && length == FileExploer.getFileSize(f)) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        return;
                    }
                    mHandler.sendEmptyMessage(WHAT_SHOW_DIALOG);
                } catch (Exception e) {

                }

                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdir();
                } else {
                    file.delete();
                    file.mkdir();
                }
                File ApkFile = new File(saveFileName);
                // The append flag is false, so a partial file from an earlier run is overwritten
                // from the start.
                fos = new FileOutputStream(ApkFile, false);
                int count = 0;
                byte[] buf = new byte[1024];
                String totalSize = FileExploer.FormetFileSize(length);

                // Each pass reads up to 1024 bytes, e.g. with length 2048 the first full read
                // gives count 1024 and progress 50.
                do {
                    int numread = is.read(buf);
                    if (numread > 0) count += numread;
                    // Float division keeps fractions, so 1536 of 2048 gives 75 rather than 0.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    sizeState = FileExploer.FormetFileSize(count) + "/" + totalSize;
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // The read that returns -1 still posts one DOWN_UPDATE with the final count
                    // before DOWN_OVER.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);// 点击取消就停止下载.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                // On a bad URL or an I/O error the progress dialog is dismissed, and no install
                // message is sent.
                downloadDialog.dismiss();
                e.printStackTrace();
            } catch (IOException e) {
                downloadDialog.dismiss();
                e.printStackTrace();
            } finally {
                // These streams may already have been closed above; closeQuietly skips nulls and
                // swallows close errors.
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null)
                    conn.disconnect();
            }

        }
    };

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
    /**
     * Called directly with "" from showDownloadDialog and again by the event bus on this tag; the
     * argument is not used.
     */
    @Subscriber(tag = "com.jbxx.net.TAG_PERMISSION_OK")
    void downloadApk(String permissionName){

        // READ_EXTERNAL_STORAGE is checked before WRITE_EXTERNAL_STORAGE, and the thread starts
        // only when both checks return true.
        if (!ActivityUtils.isPermissionOkAndRequest(mContext, Manifest.permission.READ_EXTERNAL_STORAGE
                , CODE_PERMISSION)) {

                if (downloadDialog != null)
                    downloadDialog.dismiss();

        }

        else if (!ActivityUtils.isPermissionOkAndRequest(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ,CODE_PERMISSION)) {

                if (downloadDialog != null)
                    downloadDialog.dismiss();

        }
        else {
            // 启动新线程下载软件
            downLoadThread = new Thread(mdownApkRunnable);
            downLoadThread.start();
        }
    }

    /**
     * A permission-failure event only closes the progress dialog, and the download is not retried.
     */
    @Subscriber(tag = "com.jbxx.net.TAG_PERMISSION_FAIL")
    void onPermissionFail(String permissionName){
        if (downloadDialog != null)
            downloadDialog.dismiss();
    }


    // 安装apk
    private void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, the file is shared through a FileProvider content URI with a read
        // grant; older versions pass a file URI with FLAG_ACTIVITY_NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.obravik.xdet.fileProvider", file);
            intent.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // When no activity can handle the intent, a bottom message is shown instead, and the
        // subscriber is removed either way.
        if (ActivityUtils.isIntentAvailable(intent))
            context.startActivity(intent);
        else
            DialogManager.getInstance().showAutoDismissBottomMsg("系统软件包安装程序被禁用了，无法完成软件安装");
        EventBusUtils.removeSubscriber(this);
    }

    // 安装apk
    private void installApk() {
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        if (ActivityUtils.isIntentAvailable(i))
            mContext.startActivity(i);
        else
            DialogManager.getInstance().showAutoDismissBottomMsg("系统软件包安装程序被禁用了，无法完成软件安装");
        EventBusUtils.removeSubscriber(this);
    }
}
