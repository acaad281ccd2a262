package com.almetix.iapprevision_iwebrevision;

/**
 * 用来存放IWEBREVISION控件的默认值
 */
final class DefaultTexts {
	/** 控件载入数据的主URL地址 */
	protected static String basePath = "";

	/** 缓存目录 */
	protected static String cacheDir = "";

	/** 字符串:当前用户 */
	protected static String userName = "";

	/** 字符串:当前文档ID */
	protected static String docId = "";

	/** 字符串:当前文档名 */
	protected static String docName = "";

	/** 字符串:手写签名序列号 */
	protected static String revisionCode = "";

	/** 字符串:手写印章序列号 */
	protected static String sealId = "";

	/** 字符串:手写签字图片的路径 */
	protected static String signFileName = "";

	/** 字符串:添加文字框指定的文字 */
	protected static String dateText = "";

	/**
	 * 图片扩展格式，默认 <b>.jpg</b>
	 */
	protected static String imageExtension = ".jpg";

	/**
	 * 字符串:手写信息的标题
	 */
	protected static String title;

	/**
	 * 字符串:动态更新手写信息的标题.<br>
	 * 默认值:关于XXX的决定
	 * */
	protected static String decisionTitle = "关于XXX的决定";

	/**
	 * 字符串:手写信息的描述
	 */
	protected static String description;

	/**
	 * 字符串:手写信息的内容开头.<br>
	 * 默认值: 决定
	 */
	protected static String decisionLabel = "决定";

	/**
	 * 字符串:动态更新 手写信息的版本数.<br>
	 * 默认值: 1
	 */
	protected static String versionNumber = "1";

	/**
	 * 字符串:手写信息所在的文件名
	 */
	protected static String fileName;

	/**
	 * 字符串:部门名称
	 */
	protected static String departmentName;

	/**
	 * 动态更新：手写信息所在文件的编号. <br>
	 * 默认值: SAMPLECORP-NC-2011-XX
	 */
	protected static String documentCode = "SAMPLECORP-NC-2011-XX";

	/**
	 * 动态更新：手写信息所在文件的密级. <br>
	 * 默认值: 一般
	 */
	protected static String normalLevel = "一般";

	/**
	 * 动态更新：手写信息中所列明的起草完成. <br>
	 * 默认值: 已起草完成
	 */
	protected static String draftDone = "已起草完成";

	/**
	 * 动态更新：手写信息的 处理中.
	 */
	protected static String processing = "处理中...";

	/**
	 * 动态更新：手写信息的 默认部门名称:市场部
	 */
	protected static String marketDept = "市场部";

	/**
	 * 动态更新：手写信息的 默认份数，10份
	 */
	protected static String copies = "10份";

	/** 字节数组:签名图片的数据 */
	protected static byte[] imageData;
	/** 字符串:附加信息（SAVESIGNATUREEX 的偏移） */
	protected static String extraInfo = "";
}
