/*
 * Hosts three tabs that each launch a child activity, and highlights the label of the selected
 * tab. It checks the app version with a server task. A newer or mandatory version opens an update
 * dialog, and confirming it downloads an APK into the app's files folder while a progress bar
 * shows. The download is installed only if its package name and signatures match the installed
 * app. A separate login-status task warns when the account signed in on another phone, then clears
 * stored preferences and restarts at Activity_DR01 in a fresh task.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.BatonCore.BaseAsyncTask;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.CheckLoginStatusResponseEntity;
import com.zalvoza.com.assistant.model.CheckVersionEntity;
import com.zalvoza.com.assistant.tools.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class Activity_A01 extends TabHostBaseActivity {
	private TabHost tabHost;
	private SharedPreferenceManage sharedPreferenceManage;
	/**
	 * Resets every tab label to color_169 and then highlights the one whose text equals tabId.
	 * This match works because buildTabSpec uses each label's text as the tab's tag.
	 */
	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
				TextView t = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_tv_text);
				t.setTextColor(getResources().getColor(R.color.color_169));

				if (t.getText().toString().equals(tabId)) {
					t.setTextColor(getResources().getColor(R.color.color_24911797));
				}

				tabHost.getTabWidget().getChildTabViewAt(i).refreshDrawableState();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sharedPreferenceManage= new SharedPreferenceManage(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a01);

		tabHost = getTabHost();
		tabHost.setFocusable(true);
		initView();
		// The listener is not registered yet, so selecting tab 0 fires nothing; the call below
		// colors the first tab's label by hand.
		tabHost.setCurrentTab(0);
		onTabChangeListener.onTabChanged(getResources().getString(R.string.tabhost_assist_apply));
		tabHost.setOnTabChangedListener(onTabChangeListener);

		registerBroadcastReceiver();
	}

	private void initView() {
		tabHost.addTab(buildTabSpec(R.string.tabhost_assist_apply, R.drawable.drawable_tabhost_assist_apply_book, new Intent(this,
				Activity_AA01.class)));
		tabHost.addTab(buildTabSpec(R.string.tabhost_book_list, R.drawable.drawable_tabhost_book, new Intent(this, Activity_AB01.class)));
		tabHost.addTab(buildTabSpec(R.string.tabhost_setting, R.drawable.drawable_tabhost_setting, new Intent(this, Activity_AF01.class)));
	}

	/**
	 * The tag resource is used both as the visible label and as the spec tag, and the icon is set
	 * as the indicator view's background.
	 */
	private TabHost.TabSpec buildTabSpec(int tag, int icon, Intent intent) {
		View view = View.inflate(this, R.layout.viewcore_07, null);
		((TextView) view.findViewById(R.id.tab_tv_text)).setText(getResources().getText(tag));
		view.findViewById(R.id.tab_iv_icon).setBackground(getResources().getDrawable(icon));
		return tabHost.newTabSpec(getResources().getText(tag).toString()).setIndicator(view).setContent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void checkVersion() {
		// A check starts only when the stored day string differs from today's yyyyMMdd.
		// onPostExecute records the day only for non-forced results, so checks run at most once a
		// day after one succeeds.
		String date = new SharedPreferenceManage(this).getSharedContent("SHARED_VERSION_CHECK");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentTime = sdf.format(new java.util.Date());
		if (!date.equals(currentTime)) {
			Thread thread = new Thread(new WebRequestRunnable(buildCheckVersionTask(false)));
			thread.start();
		}
	}

	/**
	 * Calls the wrapped task's execute() on whichever thread runs it.
	 */
	public class WebRequestRunnable implements Runnable {
		private BaseAsyncTask m_CommonAsyncTask;

		public WebRequestRunnable(BaseAsyncTask commonAsyncTask) {
			m_CommonAsyncTask = commonAsyncTask;
		}

		@Override
		public void run() {
			m_CommonAsyncTask.execute();
		}
	}

	public class CheckVersionTask extends BaseAsyncTask {

		/**
		 * When true, a result equal to the local version also shows the msg043 toast.
		 * buildCheckVersionTask passes the same flag it uses for the progress bar.
		 */
		private boolean isShowNewVersionInfo = true;

		public CheckVersionTask(Context context, String requestUrl, @SuppressWarnings("rawtypes") Class mapClass, Boolean isShowNewVersionInfo) {
			super(context, requestUrl, mapClass);
			this.isShowNewVersionInfo = isShowNewVersionInfo;
		}

		@Override
		protected void onPostExecute(Object o) {
			if (o != null) {

				CheckVersionEntity entity = (CheckVersionEntity) o;
				String newVersionStr = entity.getRetVer();
				String localVersion = versionDigits(getString(R.string.msg_current_version));

				// A MustUpdFlg of "1" opens the mandatory dialog without recording the day, so the
				// check repeats on later calls.
				if (entity.getMustUpdFlg().equals("1")) {
					showDialogUpdate(true, newVersionStr);

				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String currentTime = sdf.format(new java.util.Date());
					new SharedPreferenceManage(Activity_A01.this).updateShared("SHARED_VERSION_CHECK", currentTime);
					String newVersion = versionDigits(newVersionStr);

					// Pad the shorter version with zeros so both have the same number of digits
					for (int i = 0; i < 10; i++) {
						if (newVersion.length() > localVersion.length()) {
							localVersion = localVersion + "0";
						} else if (newVersion.length() < localVersion.length()) {
							newVersion = newVersion + "0";
						} else {
							break;
						}
					}
					// Long.parseLong throws NumberFormatException for non-digits or values above
					// 9223372036854775807, which covers more than 19 digits.
					long versionNumber = Long.parseLong(newVersion);
					long localVersionNumber = Long.parseLong(localVersion);

					// Only a strictly greater server version offers an update; a lower one does
					// nothing.
					if (versionNumber > localVersionNumber) {
						showDialogUpdate(false, newVersionStr);

					} else if ((versionNumber == localVersionNumber) && isShowNewVersionInfo) {
						Utility.customerToast(R.string.msg043);
					}
				}

			}
		}

	}

	/**
	 * With forceUpdate, confirming leaves the dialog open and back or outside taps cannot cancel
	 * it.
	 */
	private void showDialogUpdate(final boolean forceUpdate, String newestVer) {
		final Dialog alertDialog = new Dialog(Activity_A01.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.activity_af01_dialog_01);
		TextView content = (TextView) alertDialog.findViewById(R.id.txtPhoneNumber);

		alertDialog.findViewById(R.id.btnInteractionConfirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!forceUpdate) {
					alertDialog.dismiss();
				}
				downLoadApk();
			}
		});
		// When forced, the dialog cannot be dismissed and stays up while the download runs, so
		// confirming the download is the only way out and a failed one can be tried again.
		if (forceUpdate) {
			alertDialog.setCancelable(false);
			content.setText("您需要升级到新版本:" + newestVer + ",才能继续使用");
		} else {
			content.setText("检测到有新版本:" + newestVer + ",是否马上升级?");
		}
		alertDialog.show();

	}

	@Override
	protected void downLoadApk() {
		// The bar's maximum is set later from the response's content length.
		final ProgressDialog pd;
		pd = new ProgressDialog(Activity_A01.this);
		pd.setCancelable(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// The download and install run off the UI thread. Any exception, including a signature
		// mismatch or unmounted storage, dismisses the progress dialog and tells the user.
		new Thread() {

			@Override
			public void run() {
				try {
					File file = getFileFromServer(pd);
					sleep(500);
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					pd.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utility.customerToast(R.string.msg_update_failed);
						}
					});
				}
			}
		}.start();
	}

	@Override
	protected void installApk(File file) {
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns null when external storage is not mounted. Otherwise it overwrites the fixed file
	 * updata.apk in the app's own folder on each download: no other app can write there between
	 * the signature check and the install, and the installer may read it.
	 */
	@Override
	public File getFileFromServer(ProgressDialog pd) throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL("http://www.service.example/androidapp/doctor-release.apk");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect step has a 5000 ms timeout.
			conn.setConnectTimeout(5000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File file = new File(getFilesDir(), "updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			// Made readable by all so the system installer, running as another app, can open it.
			file.setReadable(true, false);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			try {
				// total accumulates the bytes written and drives the progress bar.
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// 获取当前下载量
					pd.setProgress(total);
				}
			} finally {
				// Runs whether the copy loop ends normally or throws, so streams and connection
				// are released before the exception propagates.
				fos.close();
				bis.close();
				is.close();
				conn.disconnect();
			}
			// Checked after the file is fully written and closed. On a mismatch the file is
			// deleted and a SecurityException is thrown, which downLoadApk reports as a failed
			// update.
			if (!isSignedLikeInstalledApp(file)) {
				file.delete();
				throw new SecurityException("APK signature does not match installed application");
			}
			return file;
		} else {
			return null;
		}
	}

	/**
	 * Returns true only when the archive parses, has at least one signature, has this app's
	 * package name, and its signature array equals the installed one element by element, in order.
	 */
	private boolean isSignedLikeInstalledApp(File file) throws PackageManager.NameNotFoundException {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
		return Arrays.equals(archive.signatures, installed.signatures);
	}

	/**
	 * Posts appType "3", devType "2" and the current version string. The flag controls both the
	 * progress bar and the up-to-date toast.
	 */
	private BaseAsyncTask buildCheckVersionTask(Boolean isShowProgressBar) {
		CheckVersionTask commonAsyncTask = new CheckVersionTask(this, "http://app.service.example/check_app_version", CheckVersionEntity.class,
				isShowProgressBar);
		commonAsyncTask.addPostData("appType", "3");
		commonAsyncTask.addPostData("devType", "2");
		commonAsyncTask.addPostData("version", getString(R.string.msg_current_version));
		commonAsyncTask.setIsShowProgressBar(isShowProgressBar);
		return commonAsyncTask;
	}
	/**
	 * Runs without a progress bar and reacts only to a result of "EXISTED".
	 */
	public class GetLoginStatusTask extends BaseAsyncTask {
		public GetLoginStatusTask(Context context, String requestUrl) {
			super(context, requestUrl, CheckLoginStatusResponseEntity.class);
			this.setIsShowProgressBar(false);
		}

		@Override
		protected void onPostExecute(Object o) {
			if (o != null) {
				CheckLoginStatusResponseEntity entity = (CheckLoginStatusResponseEntity) o;
				Log.i("aaa", entity.getResult() + " = entity.getResult()");
				if(entity.getResult().equals("EXISTED")){
					// The message shows the other login's time and names IOS when devType is "1",
					// otherwise android. setCancelable(false) leaves confirm as the only way out.
					new AlertDialog.Builder(Activity_A01.this).setMessage("您的账号于" + entity.getLoginTime() + "在另外一台" + (entity.getDevType().equals("1")? "IOS":"android")+ "手机上登陆" + "。请重新登录")
							.setPositiveButton(getResources().getString(R.string.btn_confirm), new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// Clears the push alias and the stored preferences, starts
									// Activity_DR01 with NEW_TASK and CLEAR_TASK so the previous
									// screens are dropped, and then calls collectAsyncHtpClient.
									JPushInterface.setAlias(Activity_A01.this, "", null);
									Intent intent = new Intent(Activity_A01.this,Activity_DR01.class);
									sharedPreferenceManage.deleteSharedPreference();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									BatonRestClient.collectAsyncHtpClient() ;
								}
							}).setCancelable(false).show();
				}

			}
		}
	}

}
