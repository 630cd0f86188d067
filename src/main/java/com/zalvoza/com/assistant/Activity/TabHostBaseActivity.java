/*
 * Hosts the app's tabs and keeps the installed build current. onCreate starts JPush setup on a
 * background thread, reads the stored token, starts a silent version check unless
 * SHARED_VERSION_CHECK already holds today's date, and then either opens Activity_DR01 for a
 * "FAILED" token or calls the subclass's initViews; onRestart repeats the check. A check runs
 * CheckVersionTask on a new thread, and its result may show an update dialog whose button
 * downloads the APK into app storage, accepts it only if its signature set equals the installed
 * app's, and opens the installer. Subclasses can register a receiver that runs the same check on
 * demand, and can use GetLoginStatusTask to log the user out when the server reports a login on
 * another device.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.BatonCore.BaseAsyncTask;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.CheckLoginStatusResponseEntity;
import com.zalvoza.com.assistant.model.CheckVersionEntity;
import com.zalvoza.com.assistant.tools.EditTools;
import com.zalvoza.com.assistant.tools.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

public class TabHostBaseActivity extends TabActivity
{
	protected SharedPreferenceManage sharedPreferenceManage;
	/**
	 * Token read from preferences in onCreate; the value "FAILED" makes onCreate open
	 * Activity_DR01 instead of building the views.
	 */
	protected String tokenId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    // 初始化JPush线程
        InitJPushRunnable mr = new InitJPushRunnable();
        // Started before super.onCreate; the runnable waits one second before initializing JPush
        // with this activity as its context.
        Thread t1 = new Thread(mr);
        t1.start();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost);
		EditTools.getInstance().addActivity(this);
		
		sharedPreferenceManage = new SharedPreferenceManage(this);
        tokenId = sharedPreferenceManage.getTokenId();
	
        // 检测是否需要更新新版本
        checkVersion();
        
        // On "FAILED" the login screen is started on top while this activity stays in the back
        // stack, and initViews is not called.
        if ("FAILED".equals(tokenId))
        {
            Intent intent = new Intent(this, Activity_DR01.class);
            startActivity(intent);
        }
        else
        {
            // Subclass hook; the base initViews is empty, so a subclass that doesn't override it
            // shows only the bare activity_tabhost layout.
            initViews();
        }
	}
	
	/**
	 * 初始化页面
	 */
	public void initViews()
	{
		
	}
	
	/**
	 * Opt-in for subclasses: listens for the app-version broadcast so a check can be triggered on
	 * demand, and sets the flag onDestroy uses to unregister.
	 */
	protected void registerBroadcastReceiver()
    {
        IntentFilter checkVersionFilter = new IntentFilter();
        checkVersionFilter.addAction("com.zalvoza.doctor.ACTION_CHECK_APP_VERSION");
        registerReceiver(mVersionCheckReceiver, checkVersionFilter);
        isVersionCheckReceiverRegistered = true;
    }

    private boolean isVersionCheckReceiverRegistered = false;
	
	private BroadcastReceiver mVersionCheckReceiver = new BroadcastReceiver()
	{

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.zalvoza.doctor.ACTION_CHECK_APP_VERSION"))
            {
                // Passing true both shows a progress bar and makes CheckVersionTask toast msg043
                // when the app is already up to date, unlike the silent check from checkVersion.
                BaseAsyncTask commonAsyncTask = buildCheckVersionTask(true);
                Thread webThread = new Thread(new WebRequestRunnable(commonAsyncTask));
                webThread.start();
            }
        }

	};
	
	/**
     * 创建检测新版本的异步任务
     * 
     * @param isShowProgressBar
     */
    private BaseAsyncTask buildCheckVersionTask(Boolean isShowProgressBar)
    {
        // The same flag goes to the constructor, where CheckVersionTask keeps it as
        // isShowNewVersionInfo, and to setIsShowProgressBar below. The version sent is the
        // msg_current_version string resource, the same value CheckVersionTask compares against.
        CheckVersionTask commonAsyncTask = new CheckVersionTask(this, "http://app.dental-cloud.example/check_app_version", CheckVersionEntity.class, isShowProgressBar);
        commonAsyncTask.addPostData("appType", "3");
        commonAsyncTask.addPostData("devType", "2");
        commonAsyncTask.addPostData("version", getString(R.string.msg_current_version));
        commonAsyncTask.setIsShowProgressBar(isShowProgressBar);
        return commonAsyncTask;
    }
	
    private void checkVersion()
    {
        SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(this);
        String date = sharedPreferenceManage.getSharedContent("SHARED_VERSION_CHECK");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String currentTime = simpleDateFormat.format(new Date());

        // Both sides use the yyyyMMdd pattern, and CheckVersionTask writes today's date only after
        // a non-null, non-mandatory response, so a failed request or a forced update leaves the
        // check due on the next create or restart.
        if (!date.equals(currentTime))
        {
            // 检测新版本
            BaseAsyncTask commonAsyncTask = buildCheckVersionTask(false);
            Thread webThread = new Thread(new WebRequestRunnable(commonAsyncTask));
            webThread.start();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only a subclass that called registerBroadcastReceiver has the receiver to let go of.
        if (isVersionCheckReceiverRegistered)
        {
            unregisterReceiver(mVersionCheckReceiver);
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Re-checks whenever the activity comes back from being stopped; the date guard in
        // checkVersion holds this to one recorded check a day.
        checkVersion();
    }

    // 显示更新软件的Dialog
    private void showDialogUpdate(final boolean mustUpdFlg, String newestVer)
    {
        // A plain Dialog with a custom layout and no title; the message goes into the
        // txtPhoneNumber text view of activity_af01_dialog_01.
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.activity_af01_dialog_01);
        TextView content =  (TextView) alertDialog.findViewById(R.id.txtPhoneNumber);

        View btnUpDate = alertDialog.findViewById(R.id.btnInteractionConfirm);

        btnUpDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!mustUpdFlg)
                {
                    alertDialog.dismiss();
                }
                // 下载新版本
                downLoadApk();
            }
        });
        
        if (mustUpdFlg)
        {
            // A mandatory update cannot be dismissed with back. The only way out is the button,
            // which starts the download and leaves the dialog up, so a failed one can be retried.
            alertDialog.setCancelable(false);
            content.setText("您需要升级到新版本:" + newestVer + ",才能继续使用");
        }
        else
        {
            content.setText("检测到有新版本:" + newestVer + ",是否马上升级?");
        }


        alertDialog.show();
    }
    
    /**
     * 下载新版本
     */
    protected void downLoadApk()
    {

        final ProgressDialog pd; // 进度条对话框
        // 进度条对话框
        pd = new ProgressDialog(this);
        // The progress dialog can't be cancelled; it closes only when the worker thread ends,
        // after an install, a rejected file or an exception.
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // A null file means external storage was not mounted; isSignedLikeThisApp then
                    // returns false and the dialog closes with no message.
                    File file = getFileFromServer(pd);
                    sleep(500);
                    // 安装软件
                    if (isSignedLikeThisApp(file))
                    {
                        // The installer opens only when the downloaded package carries exactly the
                        // signatures of the running app; otherwise the file is deleted.
                        installApk(file);
                    }
                    else if (file != null)
                    {
                        file.delete();
                    }
                    pd.dismiss();

                }
                catch (Exception e)
                {
                    pd.dismiss(); // 结束掉进度条对话框
                    // This worker thread cannot show a toast itself, so the failure message is
                    // posted to the UI thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Utility.customerToast(R.string.msg_update_failed);
                        }
                    });
                }
            }
        }.start();

    }
    
    /**
     * Streams the APK into a file while moving the progress bar and returns that file, or returns
     * null without connecting when external storage is not mounted.
     */
    public File getFileFromServer(ProgressDialog pd) throws Exception
    {
        // 判断TF卡是否正常挂载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            URL url = new URL("http://www.dental-cloud.example/androidapp/doctor-release.apk");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // 获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            
            
            // Always the same name in the app's own folder, so each download overwrites the
            // previous one; no other app can write there, and the installer may read it.
            File file = new File(getFilesDir(), "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            file.setReadable(true, false);
            BufferedInputStream bis = new BufferedInputStream(is);
            // A read can return fewer than 1024 bytes; progress advances by the count actually
            // read, so the bar always shows bytes written so far.
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try
            {
                while ((len = bis.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, len);
                    total += len;
                    // 获取当前下载量
                    pd.setProgress(total);
                }
            }
            finally
            {
                // Streams and connection are closed even when a read fails; the exception still
                // reaches downLoadApk's catch, which shows the failure toast.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file;
        }
        else
        {
            return null;
        }

    }
    
    // 判断安装包的签名是否与当前应用一致
    private boolean isSignedLikeThisApp(File file)
    {
        // A missing file counts as a mismatch, which keeps the null from a skipped download away
        // from the package manager.
        if (file == null || !file.exists())
        {
            return false;
        }
        PackageManager pm = getPackageManager();
        // Parses the APK file on disk; null comes back when it is not a readable package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0)
        {
            return false;
        }
        try
        {
            // Signatures of the app now running, looked up by its own package name; a failed
            // lookup also counts as a mismatch.
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0)
            {
                return false;
            }
            // Sets ignore order and duplicates, but every certificate must match: an APK with an
            // extra or a missing signer is rejected. The package name inside the APK is not
            // compared.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    // 安装应用程序
    protected void installApk(File file)
    {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Hands the APK to whatever handles its MIME type through a file Uri, which the
        // world-readable flag set in getFileFromServer lets that app open.
        startActivity(intent);
    }
    
    public class InitJPushRunnable implements Runnable
    {

        @Override
        public void run()
        {
            try
            {
                // Any exception, including an interrupt during the one-second wait, is ignored and
                // leaves JPush uninitialized.
                Thread.sleep(1000L);
                JPushInterface.setDebugMode(true);
                JPushInterface.init(TabHostBaseActivity.this);
            }
            catch (Exception ex)
            {
            }
        }

    }
    
    /**
     * 请求Web service线程
     */
    public class WebRequestRunnable implements Runnable
    {
        /** 要执行的异步任务 **/
        private BaseAsyncTask m_CommonAsyncTask;

        /**
         * Wraps one task so its execute call runs on a freshly started thread.
         */
        public WebRequestRunnable(BaseAsyncTask checkversionAsyncTask)
        {
            m_CommonAsyncTask = checkversionAsyncTask;
        }

        @Override
        public void run()
        {
            m_CommonAsyncTask.execute();
        }

    }
    
    /**
     * Interprets the check_app_version response: a mandatory flag of "1" forces the update dialog;
     * otherwise the date is stored and the server and local versions are compared as padded
     * numbers.
     */
    public class CheckVersionTask extends BaseAsyncTask
    {

        private boolean isShowNewVersionInfo = true;

        public CheckVersionTask(Context context, String requestUrl, Class mapClass, Boolean isShowNewVersionInfo)
        {
            super(context, requestUrl, mapClass);
            this.isShowNewVersionInfo = isShowNewVersionInfo;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            // A null result leaves everything untouched, including the stored date, so the check
            // repeats next time.
            if (o != null)
            {
                CheckVersionEntity entity = (CheckVersionEntity) o;
                String newVersionStr = entity.getRetVer();
                // Versions are compared as digit strings, three digits for each number.
                String localVersion = versionDigits(getString(R.string.msg_current_version));
                // The mandatory branch never stores the check date, so a forced update is offered
                // again on every create and restart.
                if (!entity.getMustUpdFlg().equals("1"))
                {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    String currentTime = simpleDateFormat.format(new Date());
                    SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(TabHostBaseActivity.this);
                    // Stored before the server version is parsed, so the day's check counts as
                    // done even if that parsing throws.
                    sharedPreferenceManage.updateShared("SHARED_VERSION_CHECK", currentTime);

                    // 对版本号进行处理: 补0使两个版本号位数一致
                    String newVersion = versionDigits(newVersionStr);
                    // Right-pads the shorter string with zeros, capped at ten. For example, "1.10"
                    // gives "001010" and "1.9.5" gives "001009005"; after padding, 1010000 >
                    // 1009005 offers the update.
                    for (int i = 0; i < 10; i++)
                    {
                        if (newVersion.length() > localVersion.length())
                        {
                            localVersion = localVersion + "0";
                        }
                        else if (localVersion.length() > newVersion.length())
                        {
                            newVersion = newVersion + "0";
                        }
                        else
                        {
                            break;
                        }
                    }

                    // Throws NumberFormatException for non-digits or values beyond long range. The
                    // download thread's catch does not cover this.
                    long versionNumber = Long.parseLong(newVersion);
                    long localVersionNumber = Long.parseLong(localVersion);

                    // 判断是否可以更新
                    if (versionNumber > localVersionNumber)
                    {
                        // A newer server version gets the dismissable dialog.
                        showDialogUpdate(false, newVersionStr);
                    }
                    else
                    {
                        // An equal version toasts msg043 only for broadcast-triggered checks; a
                        // lower server version shows nothing.
                        if (versionNumber == localVersionNumber && isShowNewVersionInfo)
                        {
                            Utility.customerToast(R.string.msg043);
                        }
                    }
                }
                else
                {
                    // 强制更新
                    showDialogUpdate(true, newVersionStr);
                }
            }

        }
    }
    
    /**
     * A version's numbers, each as three digits, so that a two-digit number keeps its place:
     * "1.10" gives "001010".
     */
    static String versionDigits(String version)
    {
        // Each dot-separated number is parsed and zero-padded to three digits: "2.3.15" gives
        // "002003015". A number above 999 keeps all its digits, so "1.1000" gives "0011000", and a
        // blank or non-numeric part throws NumberFormatException.
        StringBuilder digits = new StringBuilder();
        for (String number : version.split("\\."))
        {
            digits.append(String.format("%03d", Integer.parseInt(number)));
        }
        return digits.toString();
    }

    /**
     * Reacts to a server answer saying the account is logged in elsewhere; any other result is
     * ignored.
     */
    public class GetLoginStatusTask extends BaseAsyncTask
    {
        public GetLoginStatusTask(Context context, String requestUrl)
        {
            super(context, requestUrl, CheckLoginStatusResponseEntity.class);
            // Runs without a progress bar, so the check stays invisible unless the account is
            // found elsewhere.
            this.setIsShowProgressBar(false);
        }

        @Override
        protected void onPostExecute(Object o)
        {
            if (o != null)
            {
                CheckLoginStatusResponseEntity result = (CheckLoginStatusResponseEntity) o;
                if (result.getResult().equals("EXISTED"))
                {
                    // The dialog can't be cancelled, leaving the confirm button, which logs the
                    // user out, as the only way out. A devType of "1" is shown as IOS, any other
                    // value as android.
                    new AlertDialog.Builder(TabHostBaseActivity.this).setMessage("您的账号于" + result.getLoginTime() + "在另外一台" + (result.getDevType().equals("1") ? "IOS" : "android") + "手机上登陆" + "。请重新登录")
                        .setPositiveButton(getResources().getString(R.string.btn_confirm),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // 清空推送别名
                                    JPushInterface.setAlias(TabHostBaseActivity.this, "", null);

                                    Intent intent = new Intent(TabHostBaseActivity.this, Activity_DR01.class);
                                    // Deletes the stored preferences, token included, before the
                                    // login screen opens.
                                    sharedPreferenceManage.deleteSharedPreference();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // NEW_TASK with CLEAR_TASK removes every activity in the task,
                                    // leaving only the login screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    BatonRestClient.collectAsyncHtpClient();
                                }
                            })
                        .setCancelable(false).show();
                }
            }
        }

    }

}
