/*
 * Holds the request-parameter names and server path fragments that the API classes share, and
 * builds each endpoint URL by joining ServerConfig.serverUrl with one fixed path when a ...Url()
 * method is called. The paths are private, so callers reach endpoints only through the builders
 * and then append ids or queries themselves, as GroupApi does with "/" + groupId. The public
 * ...Param strings are the keys put into request bodies or queries, so changing one changes what
 * the server receives. The paths fall under three prefixes: /api, /open and /validate.
 */
package com.dorrario.data.api;

import com.dorrario.common.config.ServerConfig;

/**
 * Has only static members and is used without an instance. Each builder returns a new string made
 * of serverUrl followed by exactly one path constant.
 */
public class ApiUrls {
	public static final String happenTimeParam = "happenTime";
	public static final String addressParam = "address";
	public static final String descriptionParam = "description";
	public static final String positionParam = "position";
	/**
	 * GroupApi.uploadGroupIcon attaches the icon File under this key, and only when the file
	 * exists.
	 */
	public static final String fileParam = "file";
	public static final String idParam = "id";
	public static final String babyParam = "baby";
	
	/**
	 * 寻亲详情中Baby数据的Id
	 */
	public static final String babyIdParam = "babyId";
	
	public static final String memberIdParam = "memberId";
	
	/**
	 * GroupApi.setMemberLabel sends groupId and memberId under these keys in the body, while the
	 * label itself goes into the URL path.
	 */
	public static final String groupIdParam = "groupId";
	
	/**
	 * Carries the decimal string of 1, 2 or 3 from GroupApi.setGroupMemberMark.
	 */
	public static final String markParam = "mark";
	
	/**
	 * Its value is one comma-joined string of URL-encoded numbers, not a JSON array; see
	 * GroupApi.inviteMobiles.
	 */
	public static final String mobilesParam = "mobiles";
	
	public static final String photosParam = "photos";
	
	/**
	 * HelpApi puts LocationCache.getLatitude() under x and the longitude under y in the help list
	 * query.
	 */
	public static final String xParam = "x";
	
	public static final String yParam = "y";
	
	public static final String locationParam = "location";
	
	public static final String showLocationParam = "showLocation";
	
	public static final String helpIdParam = "helpId";
	
	public static final String leadIdParam = "leadId";
	
	public static final String reportedParam = "reported";
	
	
	
	/**
	 * API的目录
	 */
	/** 寻人API */
	private static final String helpPath = "/api/help";
	
	/** 发现API */
	private static final String leadPath = "/api/lead";
	
	/**
	 * Like every path here, it starts with a slash, so serverUrl must not end with one or the
	 * joined URL gets "//".
	 */
	private static final String signPath = "/api/sign";
	
	private static final String groupPath = "/api/group";
	
	/**
	 * Extends groupPath. The accept, reject, ignore and cancel calls append "/" + id to it, and
	 * the invite POST uses it bare.
	 */
	private static final String groupInvitePath = "/api/group/invite";
	
	private static final String easemobPath = "/api/easemob";
	
	
	private static final String labelPath = "/api/label";
	
	private static final String memberPath = "/api/member";
	
	
	private static final String babyPath = "/api/baby";
	
	private static final String userPath = "/api/user";
	
	private static final String baikePath = "/api/baike";
	
	/**
	 * The /open paths hold login, registration, password reset, the public help and lead lists,
	 * shares and baike.
	 */
	private static final String openUserPath = "/open/user";
	
	/**用户登录*/
	private static final String openLoginPath = "/open/login";
	
	
	/**用户注册*/
	private static final String openRegPath = "/open/reg";
	
	/**用户忘记密码*/
	private static final String openForgetPath = "/open/forget";
	
	/**查询寻亲接口*/
	private static final String openListHelpPath = "/open/list/help";
	
	/**查询发现接口*/
	private static final String openListLeadPath = "/open/list/lead";
	
	/**分享链接处理*/
	private static final String openSharePath = "/open/share";
	
	
	/**
	 * The same baike resource as baikePath, under the /open prefix instead of /api.
	 */
	private static final String openBaikePath = "/open/baike";
	
	// 用户验证接口
	/** 判断手机号是否被用户注册 */
	private static final String validateUserMobilePath = "/validate/user/mobile";
	
	/** 判断手机号是否可用于忘记密码 */
	private static final String validateUserForgetPath = "/validate/user/forget";
	
	/** 判断手机号是否被群组成员注册 */
	private static final String validateGroupMobilePath = "/validate/group/mobile";
	
	
	
	/**
	 * API的参数信息
	 */
	
	/* 用户使用的参数名称 */
	/* *************************************/
	
	/** 手机号 */
	public static final String mobileParam = "mobile";
	public static final String pwdParam = "pwd";
	public static final String codeParam = "code";
	public static final String zoneParam = "zone";
	
	public static final String keyParam = "key";
	public static final String deviceTypeParam = "deviceType";
	public static final String deviceTokenParam = "deviceToken";
	/**
	 * Unlike its neighbours, this is a value to send, not a parameter key.
	 */
	public static final String countryCode = "86";

	/* 用户注册信息使用的参数名称 */
	/* *************************************/
	public static final String tokenParam = "token";
	public static final String nameParam = "name";
	public static final String nickParam = "nick";
	public static final String sexParam = "sex";
	
	public static final String avatarParam = "avatar";
	/** 头像的下载地址 */
	public static final String avatarUrlParam = "avatarUrl";
	public static final String labelParam = "label";
	
	public static final String birthDayParam = "birthDay";
	public static final String ageParam = "age";
	public static final String birthPlaceParam = "birthPlace";
	public static final String heightParam = "height";
	public static final String weightParam = "weight";
	public static final String bloodParam = "blood";
	public static final String livePlaceParam = "livePlace";
	
	public static final String lostTimeParam = "lostTime";
	public static final String lostPlaceParam = "lostPlace";
	
	
	
	/**
	 * 筛选条件
	 */
	/** 筛选年龄的最小 */
	public static final String startAgeParam = "startAge";
	/** 筛选年龄的最大 */
	public static final String endAgeParam = "endAge";

	
	
	
	
	/**
	 * openApi接口
	 */
	public static String openUserUrl() {
		// Each builder follows this pattern: with serverUrl S, the result is S + "/open/user". The
		// string is built anew on every call.
		return ServerConfig.serverUrl + openUserPath;
	}
	
	
	/**用户登录*/
	public static String openLoginUrl() {
		return ServerConfig.serverUrl + openLoginPath;
	}
	
	
	/**用户注册*/
	public static String openRegUrl() {
		return ServerConfig.serverUrl + openRegPath;
	}
	
	/**用户忘记密码*/
	public static String openForgetUrl() {
		return ServerConfig.serverUrl + openForgetPath;
	}
	
	
	////////////////////  用户验证接口Api的请求URL地址   ///////////////////////////
	
	/** 判断手机号是否被用户注册 */
	public static String validateUserMobileUrl() {
		// The three validate URLs differ only in their path: user registration, forgotten
		// password, and group member registration.
		return ServerConfig.serverUrl + validateUserMobilePath;
	}

	/** 判断手机号是否可用于忘记密码 */
	public static String validateUserForgetUrl() {
		return ServerConfig.serverUrl + validateUserForgetPath;
	}

	/** 判断手机号是否已被群组成员注册 */
	public static String validateGroupMobileUrl() {
		return ServerConfig.serverUrl + validateGroupMobilePath;
	}
	
	
	////////////////////  用户api路径   ///////////////////////////
	
	
	/**寻人请求路径*/
	public static String helpUrl() {
		return ServerConfig.serverUrl + helpPath;
	}
	
	/**发现请求路径*/
	public static String leadUrl() {
		return ServerConfig.serverUrl + leadPath;
	}
	
	public static String signUrl() {
		return ServerConfig.serverUrl + signPath;
	}
	
	public static String groupUrl() {
		// GroupApi adds "/" + groupId for the name PUT, "/" + groupId + "/icon" for the icon PUT,
		// and "?t=0" for the list GET.
		return ServerConfig.serverUrl + groupPath;
	}
	
	/**群组邀请模块url*/
	public static String groupInviteUrl() {
		// With groupId "42", setGroupMemberMark sends its PUT to S + "/api/group/invite/42".
		return ServerConfig.serverUrl + groupInvitePath;
	}
	
	public static String labelUrl() {
		// Used bare for the label list GET. setMemberLabel appends the label text directly as a
		// path segment.
		return ServerConfig.serverUrl + labelPath;
	}
	
	public static String memberUrl() {
		return ServerConfig.serverUrl + memberPath;
	}
	
	
	public static String babyUrl() {
		return ServerConfig.serverUrl + babyPath;
	}
	
	public static String userUrl() {
		return ServerConfig.serverUrl + userPath;
	}
	
	public static String easemobUrl() {
		return ServerConfig.serverUrl + easemobPath;
	}
	
	public static String baikeUrl() {
		return ServerConfig.serverUrl + baikePath;
	}
	
	////////////////////  openApi路径   ///////////////////////////
	
	
	/**Open api 寻亲列表*/
	public static String openListHelpUrl() {
		// The /open list URLs serve the help and lead lists, as opposed to helpUrl and leadUrl
		// under /api.
		return ServerConfig.serverUrl + openListHelpPath;
	}
	
	/**Open api 发现列表*/
	public static String openListLeadUrl() {
		return ServerConfig.serverUrl + openListLeadPath;
	}
	
	/**分享链接*/
	public static String openShareUrl() {
		return ServerConfig.serverUrl + openSharePath;
	}
	
	/**百科列表*/
	public static String openBaikeUrl() {
		return ServerConfig.serverUrl + openBaikePath;
	}
	
	
	
}
