/*
 * Sets up the app's main process and holds shared resources: when the process name matches the
 * package name, it saves itself as the static instance, creates the activity list and starts chat,
 * SMS verification, crash reporting, push, feedback, map and location services. It also hands out
 * a public database, opened once, and a private database tied to the logged-in user's id. The
 * package's push handlers and callbacks receive this object and use its context.
 */
package com.dorrario.common.application;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import com.dorrario.common.date.DeviceUtils;
import com.dorrario.data.cache.DataCache;
import com.dorrario.sdk.baiduloc.LocationHelper;
import com.dorrario.sdk.im.ChatHelper;
import com.dorrario.sdk.sms.SmsVerifier;
import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.DbUtils;
import com.testin.agent.TestinAgent;
import com.testin.agent.TestinUncaughtExceptionHandler;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ApplicationController extends Application {

	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

	private DbUtils.DaoConfig daoConfig;
	/**
	 * 用户私有信息类的数据库工具 在登录的时候创建或者切换数据库
	 */
	private DbUtils privateDbUtils;
	/**
	 * 用户公有信息类的数据库工具
	 */
	private DbUtils publicDbUtils;
	private static final String BABY_DB_NAME = "baby.db";
	private static final String PRIVATE_DB_SUFFIX = "_by.db";

	private static ApplicationController instance;

	// 保存所有的活动，方便关闭时调用
	private List<Activity> activities;

	private PushAgent pushAgent;
	public static IUmengRegisterCallback registerCallback;
	public static IUmengUnregisterCallback unregisterCallback;

	/**
	 * Registered with the crash reporter in onCreate; it finishes every tracked activity before
	 * ending the process.
	 */
	public class CrashHandler implements TestinUncaughtExceptionHandler {

		@Override
		public void testinUncaughtException() {
			finishAllActivities();
			exitProcess();
			System.exit(0);
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Other processes of the app, or a null process name, skip all setup, so instance and
		// activities stay null in those processes.
		String processName = DeviceUtils.getProcessName(Process.myPid(), this);
		if (processName != null) {
			boolean defaultProcess = processName.equalsIgnoreCase(getPackageName());
			if (defaultProcess) {
				activities = new ArrayList<Activity>();
				instance = this;

		ChatHelper.getInstance().init(getApplicationContext());
		SmsVerifier.init(getApplicationContext());

		// 在启动应用的时候初始化
		TestinAgent.init(this);

		TestinAgent.setTestinUncaughtExceptionHandler(new CrashHandler());

		// 初始化推送服务 包括初始化反馈服务
		initPushAgent();
		FeedbackPush.getInstance(this).init(false);

		// 地图版本
		SDKInitializer.initialize(getApplicationContext());
		// 定位服务初始化
		LocationHelper.getInstance(getApplicationContext()).start();
		// 地图版本
		SDKInitializer.initialize(getApplicationContext());

			}
		}

	}

	public static synchronized ApplicationController getInstance() {
		return instance;
	}

	/**
	 * 数据库 若切换了用户 连接未切换
	 */
	public DbUtils getPublicDbUtils() {

		// Opened on the first call and reused after that; at version 2, an older baby.db is
		// upgraded through PublicDbUpgradeListener.
		if (publicDbUtils == null) {
			publicDbUtils = DbUtils.create(getApplicationContext(), BABY_DB_NAME,
					2, new PublicDbUpgradeListener(this));
		}

		return publicDbUtils;
	}

	/**
	 * 若用户注销则返回空
	 */
	public DbUtils getPrivateDbUtils() {
		// Callers must handle null when logged out. Example: user id 42 maps to 42_by.db; if
		// daoConfig already names it, the open handle is reused, otherwise the old handle is
		// closed and 42_by.db is opened, so a user switch swaps databases.
		if (!DataCache.isLoggedIn()) {
			return null;
		} else {
			// One DaoConfig serves every user; only its database name changes.
			if (daoConfig == null) {
				daoConfig = new DbUtils.DaoConfig(getApplicationContext());
				daoConfig.setDbVersion(2);
				daoConfig.setDbUpgradeListener(new PrivateDbUpgradeListener(this));
			}
			if ((DataCache.getCurrentUser().getId() + PRIVATE_DB_SUFFIX).equals(daoConfig.getDbName())) {
				if (privateDbUtils == null) {
					privateDbUtils = DbUtils.create(daoConfig);
				}
			} else {
				if (privateDbUtils != null) {
					privateDbUtils.close();
				}
				daoConfig.setDbName(DataCache.getCurrentUser().getId() + PRIVATE_DB_SUFFIX);
				privateDbUtils = DbUtils.create(daoConfig);
			}

		}

		return privateDbUtils;
	}

	/**
	 * 从列表中移除一个activity
	 */
	public void removeActivity(Activity activity) {
		this.activities.remove(activity);
	}

	/**
	 * Expects the main process, where onCreate created activities.
	 */
	public void addActivity(Activity activity) {
		this.activities.add(activity);
	}

	/**
	 * 关闭所有activity
	 */
	public void finishAllActivities() {
		// Entries stay in the list after finishing; only removeActivity takes them out.
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束掉进程
	 */
	public void exitProcess() {
		Process.killProcess(Process.myPid());
	}

	/**
	 * 初始化友盟推送所需要的参数
	 */
	private void initPushAgent() {
		pushAgent = PushAgent.getInstance(this);

		// 开启调试模式
		pushAgent.setDebugMode(true);

		// 自定义消息的处理
		PushMessageHandler messageHandler = new PushMessageHandler(this);
		pushAgent.setMessageHandler(messageHandler);

		// 消息点击的处理
		PushClickHandler notificationClickHandler = new PushClickHandler(this);
		pushAgent.setNotificationClickHandler(notificationClickHandler);

		// 注册的回调
		registerCallback = new PushRegisterCallback(this);
		pushAgent.setRegisterCallback(registerCallback);
		// 注册一个注销手机的回调
		unregisterCallback = new PushUnregisterCallback(this);
		pushAgent.setUnregisterCallback(unregisterCallback);
	}

}
