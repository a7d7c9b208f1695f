package com.dorrario.common.config;

import com.dorrario.common.date.PreferenceHelper;

public class ServerConfig {
	
	/*
	 * 服务器地址配置
	 */
	public static String serverUrl = "http://api.service.example:8080";

	/*
	 * 测试模式
	 */
	public static boolean isTestServer = false;
	
	/**
	 * 获取保存的测试模式判断值
	 */
	static {
		// Runs once, on first use of the class. Reads the saved test flag (default false) and
		// applies it.
		isTestServer = PreferenceHelper.getDefault().getBooleanWithDefault("isTestServer", false);
		applyTestServerMode(isTestServer);
	}

	/**
	 * Sets and saves the test flag. There is no test server address, so serverUrl stays as it is.
	 */
	public static void applyTestServerMode(boolean isTest) {
		isTestServer = isTest;
		PreferenceHelper.getDefault().setBoolean("isTestServer", isTest);
	}

}
