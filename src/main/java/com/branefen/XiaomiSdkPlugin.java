/*
 * Connects the host app's channel layer to the Xiaomi game center SDK. init reads the app
 * credentials from SdkCore, registers the exit and frame callbacks, starts a 200 ms status poller
 * and schedules a banner two seconds later. The poller's listener checks a system status and logs
 * in when the foreground activity matches the channel or launcher activity. A successful login
 * records uid and sessionId, hides the banner and starts a background signed session check whose
 * answer becomes an analytics event. Payment needs loggedIn (logging in first if not) and hands
 * results to PayResultListener, which may log in again and retry once.
 */
package com.branefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmetec.core.AnalyticsManager;
import com.channel.base.ChannelPlugin;
import com.config.ConfigReader;
import com.device.DeviceInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ads.core.AppConfig;
import app.core.util.device.MainThreadDispatcher;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.UiHandler;
import app.ui.navigation.navigation.system.AdRequest;
import app.ui.task.ApiResponse;
import app.core.hook.CleanupTask;
import app.core.hook.ForegroundWatcher;
import app.core.hook.Releasable;
import app.ui.task.model.FullScreenAdManager;
import app.pay.order.SdkCore;
import app.pay.order.TrackInfo;
import app.ui.task.util.UserInfo;
import app.ui.task.util.UserManager;
import app.util.SystemUtils;
import util.flow.flow.view.LogoDrawable;

public class XiaomiSdkPlugin extends ChannelPlugin
{
	// address the session check is posted to
	public static String SESSION_CHECK_URL = StringDecoder2.decode(new byte[]{}, 33);
	public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 206);
	public static final String PLATFORM_TAG = StringDecoder2.decode(new byte[]{}, 78);
	/**
	 * Returned unchanged by getChannelId; PRODUCT_TYPE below is likewise what getProductType
	 * reports.
	 */
	public static final int CHANNEL_ID = 3;
	public static final int PRODUCT_TYPE = 106;

	/**
	 * Filled by init from SdkCore. appId is sent in the session check parameters and appKey signs
	 * them.
	 */
	public String appId = null;
	public String appKey = null;
	/**
	 * Guards login's failure branch so only one delayed onFailure is pending at a time; the
	 * delayed runnable clears it.
	 */
	public boolean loggingIn = false;
	/**
	 * Copied from the account info on a successful login and read later by startSessionCheck on
	 * its own thread.
	 */
	public String uid = null;
	public String sessionId = null;
	/**
	 * Set true only by a login result of 0 and never cleared here. It decides whether pay logs in
	 * first and whether exitTask shows the SDK exit dialog.
	 */
	public boolean loggedIn = false;
	/**
	 * Gates showBanner. It starts true, is set again by a true poll status, and is cleared by a
	 * false status or when the current activity matches neither expected activity.
	 */
	public boolean active = true;
	/**
	 * True while the SDK exit dialog is open so repeated exit requests are ignored. The exit
	 * callback, onResume and onPause clear it.
	 */
	public boolean exitDialogShowing;
	/**
	 * Single-thread executor that init uses to run statusPoller every 200 ms.
	 */
	public ScheduledExecutorService pollScheduler = Executors.newScheduledThreadPool(1);
	/**
	 * Created lazily by startHeartbeat and cancelled through its stored future in stopTasks.
	 */
	public ForegroundWatcher heartbeatTask;
	/**
	 * stopTasks shuts this down. Scheduling on it afterwards is rejected by the executor, so
	 * startHeartbeat must not run after stopTasks.
	 */
	public ScheduledExecutorService heartbeatScheduler = Executors.newScheduledThreadPool(1);
	/**
	 * Created lazily by showBanner through AppConfig; hideBanner empties it but keeps it for
	 * reuse.
	 */
	public FrameLayout bannerLayout;
	/**
	 * Gets pollTask as its listener in startPolling and is forced by initListener on each frame
	 * callback.
	 */
	public CleanupTask statusPoller = new CleanupTask();

	@Override
	public boolean init(Context context)
	{
		// When isAlwaysOn reports true, init succeeds at once and skips credentials, polling, the
		// banner and onInitSuccess.
		if (isAlwaysOn()) {
			return true;
		}
		// Each credential that is non-null and non-empty has one decoded substring removed by
		// replace; null or empty values are kept as they are.
		this.appId = SdkCore.getInstance().getValue(StringDecoder2.decode(new byte[]{}, 116));
		this.appKey = SdkCore.getInstance().getValue(StringDecoder.decode(new byte[]{}, 117));
		if (this.appId != null && this.appId.length() > 0) {
			this.appId = this.appId.replace(StringDecoder.decode(new byte[]{}, 56), "");
		}
		if (this.appKey != null && this.appKey.length() > 0) {
			this.appKey = this.appKey.replace(StringDecoder.decode(new byte[]{}, 64), "");
		}
		// onUserAgreed gets AppConfig's current activity, not the context passed to init.
		MiCommplatform.getInstance().onUserAgreed(AppConfig.getInstance().getActivity());
		FullScreenAdManager.getInstance().setOpenExitGameCallback(this.exitTask);
		AppConfig.getInstance().setFrameListener(this.initListener);
		// Attaches pollTask before the poller is scheduled, because that schedule's first run has
		// zero initial delay.
		startPolling();
		// With a fixed delay, each 200 ms wait starts when the previous run ends. Runs continue
		// until the future is cancelled or the executor stops.
		ScheduledFuture future = this.pollScheduler.scheduleWithFixedDelay(this.statusPoller, 0L, 200L, TimeUnit.MILLISECONDS);
		this.statusPoller.setFuture(future);
		scheduleBanner();
		// onInitSuccess fires only when checkStatus passes, and init's return value mirrors that
		// check.
		if (checkStatus(context))
		{
			onInitSuccess();
			return true;
		}
		return false;
	}

	/**
	 * Registered with AppConfig in init; each frame callback marks statusPoller as forced.
	 */
	public AppConfig.FrameListener initListener = new AppConfig.FrameListener()
	{
		@Override
		public void onFrame(int frame) {
			Logger2.log(StringDecoder2.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 61));
			XiaomiSdkPlugin.this.statusPoller.setForced(true);
		}
	};

	/**
	 * Posts showBanner to the main thread after 2000 ms. If active has turned false by then,
	 * showBanner does nothing.
	 */
	public final void scheduleBanner() {
		MainThreadDispatcher.getInstance().postDelayed(new Runnable()
		{
			@Override
			public void run() { XiaomiSdkPlugin.this.showBanner(); } }, 2000L);
	}

	/**
	 * Called at the start of each login. Each call schedules the same heartbeatTask again (8 s
	 * first delay, then 1 s between runs) and replaces its stored future.
	 */
	public final void startHeartbeat()
	{
		if (this.heartbeatTask == null) {
			this.heartbeatTask = new ForegroundWatcher();
		}
		ScheduledFuture future = this.heartbeatScheduler.scheduleWithFixedDelay(this.heartbeatTask, 8L, 1L, TimeUnit.SECONDS);
		this.heartbeatTask.setFuture(future);
	}

	/**
	 * Given to FullScreenAdManager as the exit-game callback. Without a login it ends the process
	 * directly; after a login it shows the SDK exit dialog first.
	 */
	public Runnable exitTask = new Runnable()
	{
		@Override
		public void run() {
			Logger2.log(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 140) + XiaomiSdkPlugin.this.exitDialogShowing);
			if (XiaomiSdkPlugin.this.exitDialogShowing) {
				return;
			}
			if (XiaomiSdkPlugin.this.loggedIn) {
				XiaomiSdkPlugin.this.exitDialogShowing = true;
				MiCommplatform.getInstance().miAppExit(AppConfig.getInstance().getActivity(), new OnExitListner()
				{
					@Override
					public void onExit(int code) {
						Logger2.log(StringDecoder.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 147) + code + StringDecoder.decode(new byte[]{}, 54) + XiaomiSdkPlugin.this.loggedIn);
						XiaomiSdkPlugin.this.exitDialogShowing = false;
						// For 10001 it stops the heartbeat and exits through SystemUtils, and for
						// -18006 it ends the process. Any other code only clears the dialog flag,
						// so the app keeps running.
						if (code == 10001) {
							Logger2.log(StringDecoder.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 103));
							XiaomiSdkPlugin.this.stopTasks();
							SystemUtils.exitApp(AppConfig.getInstance().getActivity());
						} else if (code == -18006) {
							XiaomiSdkPlugin.this.exitProcess();
						}
					}
				});
			} else {
				XiaomiSdkPlugin.this.exitProcess();
			}
		}
	};

	/**
	 * Queues a kill of this process's own pid with SdkCore before calling exitNow.
	 */
	public void exitProcess() {
		SdkCore.getInstance().killProcessLater(new Runnable()
		{
			@Override
			public void run() { android.os.Process.killProcess(android.os.Process.myPid()); } });
		SdkCore.getInstance().exitNow();
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// Clearing the flag here lets a later exit request show the dialog again even if the
		// earlier callback never arrived.
		if (this.exitDialogShowing) {
			this.exitDialogShowing = false;
		}
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		this.exitDialogShowing = false;
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}

	/**
	 * POSTs body with 10 s connect and read timeouts. On HTTP 200 it returns each response line
	 * followed by a decoded separator; lines "a" and "b" give "a"+sep+"b"+sep.
	 */
	public final String httpPost(String url, String body)
	{
		StringBuilder builder = new StringBuilder();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 237));
			connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 85));
			connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 98));
			connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 3));
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.connect();
			// writeBytes keeps only the low byte of each char, so the body has to be single-byte
			// text.
			DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
			stream.writeBytes(body);
			stream.flush();
			stream.close();
			// Any status other than 200 returns an empty string. After an exception, whatever was
			// gathered so far is returned, and the connection is always disconnected.
			if (connection.getResponseCode() == 200) {
				InputStreamReader streamReader = new InputStreamReader(connection.getInputStream(), StringDecoder.decode(new byte[]{}, 245));
				BufferedReader reader = new BufferedReader(streamReader);
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
					builder.append(StringDecoder.decode(new byte[]{}, 196));
				}
			} else {
				builder = new StringBuilder();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return builder.toString();
	}

	/**
	 * Starts the heartbeat and sends an analytics event before calling miLogin. The result arrives
	 * in finishLoginProcess.
	 */
	public final void login(final Activity activity, final LoginCallback callback) {
		Logger2.log(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 108));
		startHeartbeat();
		Logger2.log(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 137));
		AnalyticsManager.getInstance().event(AppConfig.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 104));
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener()
		{
			@Override
			public void finishLoginProcess(final int code, MiAccountInfo accountInfo) {
				Logger2.log(StringDecoder2.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 207) + code);
				switch (code)
				{
				// -18006 fires no callback and leaves every flag unchanged.
				case -18006:
					break;
				case 0:
					Logger2.log(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 57));
					// The UserManager record is replaced only when the account has a non-empty
					// uid.
					if ((accountInfo != null) && (!TextUtils.isEmpty(accountInfo.getUid())))
					{
						UserInfo userInfo = new UserInfo();
						userInfo.setUid(accountInfo.getUid());
						userInfo.setNickname(accountInfo.getNikename());
						userInfo.setSessionId(accountInfo.getSessionId());
						Logger2.log(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 213) + userInfo.toString());
						UserManager.getInstance().setUserInfo(userInfo);
					}
					XiaomiSdkPlugin.this.hideBanner();
					Logger2.log(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 64));
					AnalyticsManager.getInstance().event(AppConfig.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 87));

					XiaomiSdkPlugin.this.uid = accountInfo.getUid();
					XiaomiSdkPlugin.this.sessionId = accountInfo.getSessionId();
					XiaomiSdkPlugin.this.loggedIn = true;
					// The success callback runs on the activity's UI thread and always receives an
					// empty string.
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run() {
							if (callback != null) {
								callback.onSuccess("");
							}
						}
					});
					// Started only after uid, sessionId and loggedIn are set, since the check
					// thread reads those fields.
					XiaomiSdkPlugin.this.startSessionCheck();
					break;
				// Any other code delivers onFailure 1000 ms later. loggingIn drops further
				// failures until then, so two failures 300 ms apart give one onFailure. A null
				// callback gets nothing.
				default:
					if ((callback != null) &&
						(!XiaomiSdkPlugin.this.loggingIn))
					{
						XiaomiSdkPlugin.this.loggingIn = true;
						UiHandler.postDelayed(new Runnable()
						{
							@Override
							public void run() {
								XiaomiSdkPlugin.this.loggingIn = false;
								callback.onFailure(code, StringDecoder.decode(new byte[]{}, 92) + code);
							}
						}, 1000L);
					}
					break;
				}
			}
		});
	}

	public final void checkActivity(final Activity activity)
	{
		// A null or finishing activity neither logs in nor changes active or the banner.
		if ((activity == null) || (activity.isFinishing())) {
			Logger2.log(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 203));
			return;
		}
		String channelActivity = AdRequest.getInstance().getChannelId();
		String activityName = activity.getClass().getName();
		String launchActivity = resolveLaunchActivity(activity, activity.getPackageName());
		Logger2.log(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 190) + channelActivity + StringDecoder2.decode(new byte[]{}, 182) + activityName + StringDecoder.decode(new byte[]{}, 193) + launchActivity);
		// Logs in only when the activity's class name equals AdRequest's channel id or the launch
		// activity resolved for its package.
		if ((activityName.equals(channelActivity)) || (activityName.equals(launchActivity))) {
			login(activity, new LoginCallback()
			{
				@Override
				public void onSuccess(String result) { Logger2.log(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 14) + result); }

				@Override
				public void onFailure(int code, String message)
				{
					Logger2.log(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 3));

					// A failed login is retried only while isConfigMissing holds, and each retry
					// passes through login's 1 s failure delay again.
					if (XiaomiSdkPlugin.this.isConfigMissing()) {
						XiaomiSdkPlugin.this.checkActivity(activity);
					}
				}
			});
		} else {
			Logger2.log(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 89));
			// Marks the plugin inactive so a pending or later showBanner does nothing.
			this.active = false;
			hideBanner();
		}
	}

	/**
	 * Builds an intent from the decoded action and category, limits it to the package, and returns
	 * the first matching activity's class name. It returns null if the package is unknown or
	 * nothing matches.
	 */
	public final String resolveLaunchActivity(Context context, String packageName)
	{
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return null;
		}

		Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 202), null);
		intent.addCategory(StringDecoder2.decode(new byte[]{}, 160));
		intent.setPackage(packageInfo.packageName);

		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : list) {
			Logger2.log(StringDecoder2.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 164) + resolveInfo);
		}
		ResolveInfo resolveInfo = list.isEmpty() ? null : list.get(0);
		if (resolveInfo != null) {
			return resolveInfo.activityInfo.name;
		}
		return null;
	}

	public final boolean isConfigMissing() {
		String value = ConfigReader.resolveValue(StringDecoder2.decode(new byte[]{}, 131));
		Logger2.debug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 249) + value);
		// True for a null or empty config value, or one equal to a decoded constant.
		return (TextUtils.isEmpty(value)) || (value.equals(StringDecoder.decode(new byte[]{}, 245)));
	}

	private Releasable pollTask = new Releasable()
	{
		// Invoked through statusPoller. A true status marks the plugin active and runs
		// checkActivity on the current activity, which may log in; a false status deactivates and
		// hides the banner.
		@Override
		public void release() {
			boolean status = SystemUtils.checkStatus();
			Logger2.log(StringDecoder.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 198) + status);
			if (status) {
				XiaomiSdkPlugin.this.active = true;
				Activity activity = AppConfig.getInstance().getActivity();
				XiaomiSdkPlugin.this.checkActivity(activity);
			} else {
				XiaomiSdkPlugin.this.active = false;
				XiaomiSdkPlugin.this.hideBanner();
			}
		}
	};

	public final void startPolling() {
		this.statusPoller.setListener(this.pollTask);
	}

	/**
	 * Each call starts a new thread. appId, uid and sessionId are signed with appKey, and the body
	 * is the parameter string, a decoded separator and the signature, posted to SESSION_CHECK_URL.
	 */
	public final void startSessionCheck()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				Map<String, String> params = new HashMap<>();
				params.put(StringDecoder2.decode(new byte[]{}, 117), XiaomiSdkPlugin.this.appId);
				params.put(StringDecoder2.decode(new byte[]{}, 211), XiaomiSdkPlugin.this.uid);
				params.put(StringDecoder.decode(new byte[]{}, 75), XiaomiSdkPlugin.this.sessionId);
				String paramString = ApiResponse.buildParamString(params);
				try {
					String signature = ApiResponse.sign(params, XiaomiSdkPlugin.this.appKey);

					String requestBody = paramString + StringDecoder2.decode(new byte[]{}, 126) + signature;
					String response = XiaomiSdkPlugin.this.httpPost(SESSION_CHECK_URL, requestBody);
					Logger2.log(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 53) + response);
					// An empty reply (non-200, network error or no body) ends the check without
					// any event.
					if (TextUtils.isEmpty(response)) {
						return;
					}
					JSONObject json = new JSONObject(response);
					String eventName = StringDecoder2.decode(new byte[]{}, 245);
					String eventDetail = StringDecoder.decode(new byte[]{}, 238);
					// The default event name and detail are kept unless status is 200 and result
					// is 407, 408 or 409.
					int status = json.optInt(StringDecoder2.decode(new byte[]{}, 98), -1);
					// optInt returns 0 for a missing key, so a reply without a count leaves the
					// count entry out below.
					int count = json.optInt(StringDecoder.decode(new byte[]{}, 18));
					Logger2.log(StringDecoder2.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 209) + count);
					if (200 == status) {
						int result = json.optInt(StringDecoder.decode(new byte[]{}, 226), -1);
						switch (result) {
						case 407:
							eventName = StringDecoder2.decode(new byte[]{}, 135);
							eventDetail = StringDecoder.decode(new byte[]{}, 45);
							break;
						case 409:
							eventName = StringDecoder2.decode(new byte[]{}, 26);
							eventDetail = StringDecoder2.decode(new byte[]{}, 22);
							break;
						case 408:
							eventName = StringDecoder2.decode(new byte[]{}, 43);
							eventDetail = StringDecoder2.decode(new byte[]{}, 251);
							break;
						default:
							break;
						}
					}

					HashMap<String, String> eventParams = new HashMap<>();
					eventParams.put(StringDecoder2.decode(new byte[]{}, 55), eventName);
					eventParams.put(StringDecoder2.decode(new byte[]{}, 72), eventDetail);
					eventParams.put(StringDecoder.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 50));
					if (count > 0) {
						eventParams.put(StringDecoder2.decode(new byte[]{}, 76), String.valueOf(count));
					}
					Logger2.log(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 13));
					AnalyticsManager.getInstance().event(AppConfig.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 199), eventParams);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Cancels the heartbeat and shuts its scheduler down; pollScheduler keeps running. The
	 * isShutdown check makes a second call do nothing.
	 */
	public final void stopTasks() {
		Logger2.log(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 201));
		if ((this.heartbeatScheduler != null) && (!this.heartbeatScheduler.isShutdown())) {
			Logger2.log(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 68));
			if (this.heartbeatTask != null) {
				this.heartbeatTask.cancelFuture(true);
			}
			this.heartbeatScheduler.shutdownNow();
		}
	}

	public final void startPayment(final Activity activity, final TrackInfo track, final MiBuyInfo buyInfo, final boolean retry)
	{
		// retry becomes the listener's loginOnCancel, which decides whether a -102 result logs in
		// again.
		MiCommplatform.getInstance().miUniPay(activity, buyInfo, new PayResultListener(this, track, retry, activity, buyInfo));
	}

	@Override
	public void pay(final Activity activity, final TrackInfo track)
	{
		// When isAlwaysOn is false, payment fails at once with status -2.
		if (!isAlwaysOn()) {
			Logger2.log(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 229));
			track.setStatusCode(-2);
			notifyPayFailed(track);
			return;
		}
		if (this.loggedIn) {
			Logger2.log(StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 94));
			invokeUniPay(activity, track, true);
		} else if (!this.loggedIn) {
			Logger2.log(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 247));
			// Logs in first; a login failure ends the payment with status 1.
			login(activity, new LoginCallback()
			{
				@Override
				public void onSuccess(String result) { XiaomiSdkPlugin.this.invokeUniPay(activity, track, true); }

				@Override
				public void onFailure(int code, String message)
				{
					track.setStatusMessage(StringDecoder2.decode(new byte[]{}, 171));
					track.setStatusCode(1);
					XiaomiSdkPlugin.this.notifyPayFailed(track);
				}
			});
		}
	}

	public final void invokeUniPay(Activity activity, TrackInfo track, boolean retry) {
		Logger2.log(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 105) + track);
		String productCode = track.getTitle();
		// The track title is the product code; a null title fails with status -3 before the SDK is
		// called.
		if (productCode == null) {
			track.setStatusCode(-3);
			notifyPayFailed(track);
			return;
		}
		// The cp user info joins the package signature, the stable device id and the track label
		// with decoded separators.
		String userInfo = DeviceInfo.getPackageSignature() + StringDecoder2.decode(new byte[]{}, 231) + DeviceInfo.getStableDeviceId() + StringDecoder.decode(new byte[]{}, 117) + track.getLabel();

		MiBuyInfo buyInfo = new MiBuyInfo();

		buyInfo.setCpOrderId(track.getCpOrderId());
		buyInfo.setProductCode(productCode);
		// Each order buys exactly one unit.
		buyInfo.setCount(1);
		buyInfo.setCpUserInfo(userInfo);
		Logger2.log(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 150) + track.getCpOrderId());
		Logger2.log(StringDecoder2.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 189) + userInfo);
		// This first attempt is always started with true, so a -102 result may trigger one fresh
		// login and a single retry.
		startPayment(activity, track, buyInfo, true);
	}

	@Override
	public int getChannelId()
	{
		return CHANNEL_ID;
	}

	@Override
	public String getChannelName()
	{
		return StringDecoder2.decode(new byte[]{}, 140);
	}

	@Override
	public int getProductType()
	{
		return PRODUCT_TYPE;
	}

	public final void hideBanner()
	{
		// The work is posted to the main thread. If the layout was never created, it does nothing.
		Logger2.log(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 29) + this.active + StringDecoder.decode(new byte[]{}, 101) + this.bannerLayout);
		MainThreadDispatcher.getInstance().post(new Runnable()
		{
			@Override
			public void run() {
				if (XiaomiSdkPlugin.this.bannerLayout == null) {
					return;
				}
				Logger2.log(StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 255));
				// Empties and hides the layout but keeps it, so showBanner can reuse it.
				XiaomiSdkPlugin.this.bannerLayout.removeAllViews();
				XiaomiSdkPlugin.this.bannerLayout.setVisibility(View.GONE);
			}
		});
	}

	public final void showBanner()
	{
		// Runs from scheduleBanner's main-thread post; it creates views, so it needs the UI
		// thread.
		Logger2.log(StringDecoder.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 105) + this.active);
		if (!this.active) {
			return;
		}
		// The layout is created once; if AppConfig cannot provide one, the banner is skipped.
		if (this.bannerLayout == null) {
			this.bannerLayout = AppConfig.getInstance().newFrameLayout(StringDecoder2.decode(new byte[]{}, 18));
		}
		if (this.bannerLayout == null) {
			Logger2.log(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 51));
			return;
		}

		// Old children are removed first so repeated calls show one image rather than stacking
		// them.
		this.bannerLayout.removeAllViews();
		this.bannerLayout.setVisibility(View.VISIBLE);
		ImageView imageView = new ImageView(AppConfig.getInstance().getContext());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) { Logger2.log(StringDecoder2.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 110)); } });
		imageView.setImageDrawable(new LogoDrawable(AppConfig.getInstance().getActivity(), StringDecoder2.decode(new byte[]{}, 5)));
		Logger2.log(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 214));
		this.bannerLayout.addView(imageView);
	}

	/**
	 * login calls onSuccess with an empty string, and calls onFailure with the SDK code and a
	 * decoded prefix plus that code after a 1 s delay.
	 */
	public interface LoginCallback
	{
		void onSuccess(String result);

		void onFailure(int code, String message);
	}

	/**
	 * Tells the SDK whether the order was delivered, with the given error text. The only call here
	 * reports a successful payment as delivered.
	 */
	public final void reportOrder(String cpOrderId, String errMsg, boolean delivered)
	{
		MiReportOrder order = new MiReportOrder();
		order.setCpOrderId(cpOrderId);
		order.setDelivery(delivered);
		order.setErrMsg(errMsg);
		MiCommplatform.getInstance().miReportOrder(order);
	}

	/**
	 * Internal callback to handle payment results.
	 */
	public static class PayResultListener implements OnPayProcessListener {

		/**
		 * Maps the SDK code to a track status: 0 becomes 0, -18004 and -12 become 2, and other
		 * codes become 1. -102 only starts a fresh login when loginOnCancel is set, and otherwise
		 * reports nothing.
		 */
		@Override
		public void finishPayProcess(int returnCode) {
			Logger2.log(StringDecoder.timer(new byte[]{}, 141), StringDecoder2.firstClassRef(new byte[]{}, 86) + returnCode);

			switch (returnCode) {
				case -102:
					// Log in again, then retry the payment.
					if (loginOnCancel) {
						plugin.login(activity, new RetryPaymentCallback(this));
					}
					break;

				case 0:
					trackInfo.setStatusMessage(StringDecoder2.firstClassRef(new byte[]{}, 52));
					trackInfo.setStatusCode(0);
					plugin.notifyPayResult(trackInfo);

					// The order is reported as delivered only after the success result has reached
					// the plugin.
					plugin.reportOrder(trackInfo.getCpOrderId(), StringDecoder.timer(new byte[]{}, 1), true);
					break;

				case -18004:
				case -12:
					trackInfo.setStatusMessage(StringDecoder2.firstClassRef(new byte[]{}, 179));
					trackInfo.setStatusCode(2);
					plugin.notifyPayResult(trackInfo);
					break;

				default:
					trackInfo.setStatusMessage(StringDecoder.timer(new byte[]{}, 187));
					trackInfo.setStatusCode(1);
					plugin.notifyPayResult(trackInfo);
					break;
			}
		}
		/**
		 * Kept so a retry can resend the same MiBuyInfo for the same track.
		 */
		public final TrackInfo trackInfo;
		/**
		 * True for the first attempt and false for the retry, which limits the retry to one.
		 */
		public final boolean loginOnCancel;
		public final Activity activity;
		public final MiBuyInfo buyInfo;
		public final XiaomiSdkPlugin plugin;

		public PayResultListener(XiaomiSdkPlugin plugin, TrackInfo trackInfo, boolean loginOnCancel, Activity activity,
				MiBuyInfo buyInfo) {
			this.plugin = plugin;
			this.trackInfo = trackInfo;
			this.loginOnCancel = loginOnCancel;
			this.activity = activity;
			this.buyInfo = buyInfo;
		}
	}

	/** After the fresh login that a cancelled payment asks for, pays again (once). */
	public static class RetryPaymentCallback implements XiaomiSdkPlugin.LoginCallback {
		/**
		 * The original listener, which supplies the plugin, activity, track and buy info for the
		 * retry.
		 */
		public final PayResultListener listener;

		public RetryPaymentCallback(PayResultListener listener) {
			this.listener = listener;
		}

		@Override
		public void onSuccess(String token) {
			// Passes false, so a second -102 ends without another login and without a result.
			listener.plugin.startPayment(listener.activity, listener.trackInfo, listener.buyInfo, false);
		}

		@Override
		public void onFailure(int code, String message) {
			// A failed re-login ends the payment with status 1.
			listener.trackInfo.setStatusMessage(StringDecoder.timer(new byte[]{}, 221));
			listener.trackInfo.setStatusCode(1);
			listener.plugin.notifyPayResult(listener.trackInfo);
		}
	}
}
