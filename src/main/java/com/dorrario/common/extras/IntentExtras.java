/*
 * Shared constants for passing data between screens: string keys for Intent extras and request
 * codes for onActivityResult. There are no methods or state, so a value only works if the sender
 * and the receiver use the same constant. Several names share one value, so putting both names
 * into one Intent stores a single extra under that key, the later write replacing the earlier one.
 */
package com.dorrario.common.extras;

public class IntentExtras {
	/**
	 * 聊天、成员相关
	 */
	public static final String BABY_ID = "babyId";// 婴儿ID
	public static final String BABY_SIGN_INFO = "baby_signInfo";// 婴儿标签信息
	public static final String IS_FROM_CHAT_PAGE= "isFromChatPage";	// 是否从聊天页面进入
	/**
	 * 个人信息
	 */
	public final static String BIOLOGY_DESCRIBE = "biologyDescribe";// 生物学描述
	public final static String BLOOD_TYPE = "bloodType"; // 血型
	public static final String PHOTO_URLS = "photoUrls";// 婴儿照片URLs
	/**
	 * 改变婴儿信息
	 */
	public static final String BABY_NAME = "babyName";// 婴儿名字
	public static final String BABY_PIC_URL = "baby_pic_url";// 婴儿头像
	public static final String BABY_PIC_POSITION = "baby_pic_position";// 婴儿头像位置
	// 编辑界面的信息类型
	public static final String EDIT_TYPE = "edit_type";

	/**
	 * 公共求助信息
	 */
	// 公共求助的index值
	public static final String PUBLIC_HELP_INDEX = "publicHelpIndex";
	/**
	 * 修改头
	 */
	public static final String CHANGE_TITLE_NAME = "change_title_name";// 改变的头名
	public static final String DATA_RETURN = "data_return";// 用于带回数据
	public static final String HINT = "hint";// 提示message
	public static final String TYPE = "Type";// 提示的类型

	/**
	 * 图片
	 */
	public static final String IMAGE_PATH = "imagePath";// 路径
	public static final String IMAGE_NAME = "imageName";// 名称

	public static final String CUT_PICTURE = "cutPicture";

	public static final String IS_CREATE_BABY = "isCreateBaby";
	/**
	 * 聊天页面的type
	 */
	public static final String GROUP_TYPE = "group_type";

	public static final String CHAT_TYPE = "chat_type";
	// 个人的 线索和求助
	public static final String PERSON_CLUE_TYPE = "person_clue_type";
	public static final String PERSON_HELP_TYPE = "person_help_type";
	// 成员界面
	public static final String BROWSE_MEMBER = "browse_member";
	/**
	 * Same string as BROWSE_MEMBER, so either name reads and writes the same extra.
	 */
	public static final String BROWSE_MEMBER_ALIAS = "browse_member";
	public static final String HELP_CLUE_ID = "helpClueId";

	public static final String PUBLIC_HELP_PICTURE_ONE = "PublicHelpInfoActivityPictureOne";

	// 6小时 单位毫秒
	public static final long SIX_HOURS_MILLIS = 1000 * 60 * 60 * 6;

	// onActivityResult的requestCode
	public static final int REQUEST_CODE_10000 = 10000;
	/**
	 * An activity's onActivityResult tells results apart only by this value, so screens whose
	 * results are handled differently need different codes.
	 */
	public static final int REQUEST_CODE_10001 = 10001;
	public static final int REQUEST_CODE_10002 = 10002;
	public static final int REQUEST_CODE_10003 = 10003;
	public static final int REQUEST_CODE_10004 = 10004;
	public static final int REQUEST_CODE_10005 = 10005;
	public static final int REQUEST_CODE_10006 = 10006;
	public static final int REQUEST_CODE_10007 = 10007;
	public static final int REQUEST_CODE_10008 = 10008;
	public static final int REQUEST_CODE_10009 = 10009;
	public static final int REQUEST_CODE_10010 = 10010;
	public static final int REQUEST_CODE_10011 = 10011;

	public static final int REQUEST_CODE_10012 = 10012;

	public static final int REQUEST_CODE_10013 = 10013;
	public static final int REQUEST_CODE_10014 = 10014;
	public static final int REQUEST_CODE_10015 = 10015;
	/**
	 * Declared between 10015 and 10016; only the value matters, not its place in the list.
	 */
	public static final int REQUEST_CODE_10019 = 10019;
	public static final int REQUEST_CODE_10016 = 10016;
	public static final int REQUEST_CODE_10017 = 10017;
	public static final int REQUEST_CODE_10018 = 10018;
	/**
	 * Holds the same value as REQUEST_CODE_10019, so a result started with either name arrives
	 * with the same code.
	 */
	public static final int REQUEST_CODE_10019_ALIAS = REQUEST_CODE_10019;
	public static final int REQUEST_CODE_10020 = 10020;
	public static final int REQUEST_CODE_10021 = 10021;
	public static final int REQUEST_CODE_10022 = 10022;
	public static final int REQUEST_CODE_10023 = 10023;

	/**
	 * LATITUDE_EXTRA and LATITUDE, and LONGITUDE_EXTRA and LONGITUDE, are the same strings, so
	 * either name of a pair reads the same extra.
	 */
	public static final String LATITUDE_EXTRA = "latitude";
	public static final String LONGITUDE_EXTRA = "longitude";
	public static final String ADDRESS = "address";
	public static final String NAME = "name";
	public static final String HASH_SIGN = "#";
	public static final String POSITION = "position";
	// 求助或者线索的信息
	public static final String HELP_INFO = "help_info";
	/**
	 * These differ from the babyClueInfo and babyHelpInfo keys that PushClickHandler puts on its
	 * intents, so reading HELP_INFO or LEAD_INFO will not find those push records.
	 */
	public static final String LEAD_INFO = "lead_info";

	public static final String CHAT_IMAGE_URL = "chat_imageUrl";
	public static final String GROUP_ID = "groupId";
	public static final String INFO_ID = "infoId";
	public static final String INFO_OWNER = "infoOwner";

	public static final String IS_CLICKABLE = "isclickable";
	public static final String MEMBER_INFO = "member_info";

	/**
	 * Same key as POSITION, so an Intent holds one position value whichever name wrote it.
	 */
	public static final String POSITION_ALT = "position";

	/**
	 * Named after their own values; what each one stands for depends on the code that uses it.
	 */
	public static final int INT_5 = 5;
	public static final int INT_300 = 300;
	public static final int INT_100 = 100;
	public static final int INT_0 = 0;
	public static final int INT_1 = 1;
	public static final int INT_2 = 2;
	public static final int INT_3 = 3;
	public static final int INT_4 = 4;
	public static final String PUBLIC_HELP_PICTURE_TWO = "PublicHelpInfoActivityPictureTwo";

	/**
	 * A second run of request codes that continues the numbering, with 10041 left undefined; all
	 * codes from 10000 to 10042 fit in the lower 16 bits that the support library requires for
	 * requests started from a fragment activity.
	 */
	public static final int REQUEST_CODE_10024 = 10024;
	public static final int REQUEST_CODE_10025 = 10025;
	public static final int REQUEST_CODE_10026 = 10026;
	public static final int REQUEST_CODE_10027 = 10027;
	public static final int REQUEST_CODE_10028 = 10028;
	public static final int REQUEST_CODE_10029 = 10029;
	public static final int REQUEST_CODE_10030 = 10030;
	public static final int REQUEST_CODE_10031 = 10031;
	public static final int REQUEST_CODE_10032 = 10032;
	public static final int REQUEST_CODE_10033 = 10033;
	public static final int REQUEST_CODE_10034 = 10034;
	public static final int REQUEST_CODE_10035 = 10035;
	public static final int REQUEST_CODE_10036 = 10036;
	public static final int REQUEST_CODE_10037 = 10037;
	public static final int REQUEST_CODE_10038 = 10038;
	public static final int REQUEST_CODE_10039 = 10039;
	public static final int REQUEST_CODE_10040 = 10040;

	public static final int REQUEST_CODE_10042 = 10042;

	public static final String PUBLIC_HELP_PICTURE_THREE = "PublicHelpInfoActivityPictureThree";

	public static final String PUBLIC_HELP_PICTURE_FOUR = "PublicHelpInfoActivityPictureFour";

	public static final String GROUP_CHAT_ACTIVITY = "GroupChatActivity";

	public static final String MINE_JOINED_INFO_ACTIVITY = "MineJoinedInfoActivity";

	public static final String BABY_LOST_TIME = "babyLostTime";

	public static final String LOST_LOCATION = "lostLocation";

	// 走失的性别，年龄，身高和体重
	public static final String BABY_SEX = "babySex";
	public static final String BABY_AGE = "babyAge";
	public static final String BABY_WEIGHT = "babyWeight";
	public static final String BABY_HEIGHT = "babyHeight";

	// 相关描述
	public static final String DESCRIBE = "describe";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";

	// 求助相关字段
	public static final String HELP_BABY_NAME = "helpBabyName";
	public static final String HELP_BABY_NICK_NAME = "helpBabyNickName";
	public static final String HELP_BABY_SEX = "helpBabySex";
	public static final String HELP_BABY_BIRTHDAY = "helpBabyBirthday";
	public static final String HELP_BABY_AGE = "helpBabyAge";
	public static final String HELP_BABY_BIRTHPLACE = "helpBabyBirthplace";
	public static final String HELP_OR_CLUE = "helpOrClue";
	public static final String PUBLIC_OR_MEMBER = "publicOrMember";

	public static final String CHECKED_DETECT_IMAGE = "checkedDetectImage";
	public static final String MAIN_BABY_INFO = "mainBabyInfo";
	public static final String BABY_SELECT_INDEX = "babySelectIndex";

	// 当前页数
	public static String PAGE_INDEX = "page_index";
	/**
	 * This key, PAGE_INDEX above it and BAIKE_INFO are not final, unlike the rest, so an
	 * assignment anywhere changes the key for every later reader and writer.
	 */
	public static String COMMON_CHANGE_DEFAULT_WORD = "commonChangeDefaultWord";

	public static String BAIKE_INFO = "baike_info";

}
