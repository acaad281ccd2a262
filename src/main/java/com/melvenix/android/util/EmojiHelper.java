/*
 * Turns emoji labels embedded in message text into inline images. Label strings are read from
 * string resources through ContextUtils.getString2 and paired with drawable ids in two lookup maps
 * and two parallel arrays, all built once when the class is initialized. toEmojiSpannable trims
 * the input, compiles the caller's regex and hands the text to addEmojiSpans. addEmojiSpans scans
 * for matches, looks each one up in emojiResMap and attaches a square ImageSpan sized from a
 * dimension resource. The status map and the arrays are public static state; the span path reads
 * only emojiResMap.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.zennonia.yzj.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members. Its static fields are initialized in the order they appear:
 * emojiLabels, emojiDrawableIds, emojiResMap, then emojiStatusResMap. Each one resolves label
 * strings through ContextUtils.getString2 at that moment, so whatever that call relies on must be
 * ready before the class is first touched. An exception during this initialization surfaces as
 * ExceptionInInitializerError, and later uses of the class then fail with NoClassDefFoundError.
 * Whatever getString2 returned at class load stays in these fields for the life of the class.
 */
public class EmojiHelper {
	
	/**
	 * Builds the label-to-drawable map that addEmojiSpans consults. Keys are the resolved label
	 * strings and values are drawable resource ids. Lookup is by exact, case-sensitive string
	 * equality. Because it is a HashMap, the order of the puts matters only when two calls produce
	 * equal keys; then the later put replaces the earlier value.
	 */
	private static HashMap<String, Integer> buildEmojiMap() {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
        // Two differently named label resources point at the same drawable here, so text written
        // with either spelling renders the same image. The same pairing recurs below for good and
        // good2, ainiyo and ainiyo2, rose2 and rose, and baobao and baobao2.
        map.put(ContextUtils.getString2(R.string.emj_1_hehe2), R.drawable.smile_hehe);
        map.put(ContextUtils.getString2(R.string.emj_1_hehe), R.drawable.smile_hehe);
        map.put(ContextUtils.getString2(R.string.emj_2_xixi), R.drawable.smile_xixi);
        map.put(ContextUtils.getString2(R.string.emj_3_haha), R.drawable.smile_haha);
        map.put(ContextUtils.getString2(R.string.emj_4_keai), R.drawable.smile_keai);
        map.put(ContextUtils.getString2(R.string.emj_5_aini), R.drawable.smile_aini);
        map.put(ContextUtils.getString2(R.string.emj_6_qinqin), R.drawable.smile_qinqin);
        map.put(ContextUtils.getString2(R.string.emj_7_taikaixin), R.drawable.smile_taikaixin);
        map.put(ContextUtils.getString2(R.string.emj_8_guzhang), R.drawable.smile_guzhang);
        map.put(ContextUtils.getString2(R.string.emj_9_xiaokule), R.drawable.smile_xiaokule);
        map.put(ContextUtils.getString2(R.string.emj_10_huaixiao), R.drawable.smile_huaixiao);
        map.put(ContextUtils.getString2(R.string.emj_11_jizhi), R.drawable.smile_jizhi);
        map.put(ContextUtils.getString2(R.string.emj_12_wulian), R.drawable.smile_wulian);
        map.put(ContextUtils.getString2(R.string.emj_13_touxiao), R.drawable.smile_touxiao);
        map.put(ContextUtils.getString2(R.string.emj_14_zuoguilian), R.drawable.smile_zuoguilian);
        map.put(ContextUtils.getString2(R.string.emj_15_haixiu), R.drawable.smile_haixiu);
        map.put(ContextUtils.getString2(R.string.emj_16_ku), R.drawable.smile_ku);
        map.put(ContextUtils.getString2(R.string.emj_17_huaxin), R.drawable.smile_huaxin);
        map.put(ContextUtils.getString2(R.string.emj_18_qian), R.drawable.smile_qian);
        map.put(ContextUtils.getString2(R.string.emj_19_fendou), R.drawable.smile_fendou);
        map.put(ContextUtils.getString2(R.string.emj_20_chijing), R.drawable.smile_chijing);
        map.put(ContextUtils.getString2(R.string.emj_21_fanbaiyan), R.drawable.smile_fanbaiyan);
        map.put(ContextUtils.getString2(R.string.emj_22_chanzui), R.drawable.smile_chanzui);
        map.put(ContextUtils.getString2(R.string.emj_23_landelini), R.drawable.smile_landelini);
        map.put(ContextUtils.getString2(R.string.emj_24_sikao), R.drawable.smile_sikao);
        map.put(ContextUtils.getString2(R.string.emj_25_biequ), R.drawable.smile_biequ);
        map.put(ContextUtils.getString2(R.string.emj_26_faleng), R.drawable.smile_faleng);
        map.put(ContextUtils.getString2(R.string.emj_27_kewang), R.drawable.smile_kewang);
        map.put(ContextUtils.getString2(R.string.emj_28_xingfen), R.drawable.smile_xingfen);
        map.put(ContextUtils.getString2(R.string.emj_29_xu), R.drawable.smile_xu);
        map.put(ContextUtils.getString2(R.string.emj_30_yiwen), R.drawable.smile_yiwen);
        map.put(ContextUtils.getString2(R.string.emj_31_han), R.drawable.smile_han);
        map.put(ContextUtils.getString2(R.string.emj_32_kun), R.drawable.smile_kun);
        map.put(ContextUtils.getString2(R.string.emj_33_dahaqi), R.drawable.smile_dahaqi);
        map.put(ContextUtils.getString2(R.string.emj_34_shuijiao), R.drawable.smile_shuijiao);
        map.put(ContextUtils.getString2(R.string.emj_35_heng), R.drawable.smile_heng);
        map.put(ContextUtils.getString2(R.string.emj_36_bizui), R.drawable.smile_bizui);
        map.put(ContextUtils.getString2(R.string.emj_37_bishi), R.drawable.smile_bishi);
        map.put(ContextUtils.getString2(R.string.emj_38_weiqu), R.drawable.smile_weiqu);
        map.put(ContextUtils.getString2(R.string.emj_39_wabishi), R.drawable.smile_wabishi);
        map.put(ContextUtils.getString2(R.string.emj_40_shengbing), R.drawable.smile_shengbing);
        map.put(ContextUtils.getString2(R.string.emj_41_yun), R.drawable.smile_yun);
        map.put(ContextUtils.getString2(R.string.emj_42_tu), R.drawable.smile_tu);
        map.put(ContextUtils.getString2(R.string.emj_43_shiwang), R.drawable.smile_shiwang);
        map.put(ContextUtils.getString2(R.string.emj_44_kelian), R.drawable.smile_kelian);
        map.put(ContextUtils.getString2(R.string.emj_45_lei), R.drawable.smile_lei);
        map.put(ContextUtils.getString2(R.string.emj_46_shuai), R.drawable.smile_shuai);
        map.put(ContextUtils.getString2(R.string.emj_47_kulutou), R.drawable.smile_kulutou);
        map.put(ContextUtils.getString2(R.string.emj_48_zhuakuang), R.drawable.smile_zhuakuang);
        map.put(ContextUtils.getString2(R.string.emj_49_numa), R.drawable.smile_numa);
        map.put(ContextUtils.getString2(R.string.emj_50_nu), R.drawable.smile_nu);
        map.put(ContextUtils.getString2(R.string.emj_51_gangaxiao), R.drawable.smile_gangaxiao);
        map.put(ContextUtils.getString2(R.string.emj_52_zuohengheng), R.drawable.smile_zuohengheng);
        map.put(ContextUtils.getString2(R.string.emj_53_youhengheng), R.drawable.smile_youhengheng);
        map.put(ContextUtils.getString2(R.string.emj_54_doge), R.drawable.smile_doge);
        map.put(ContextUtils.getString2(R.string.emj_55_maimeng), R.drawable.smile_maimeng);
        map.put(ContextUtils.getString2(R.string.emj_56_bukaixin), R.drawable.smile_bukaixin);
        map.put(ContextUtils.getString2(R.string.emj_57_daku), R.drawable.smile_daku);
        map.put(ContextUtils.getString2(R.string.emj_58_zhoumei), R.drawable.smile_zhoumei);
        map.put(ContextUtils.getString2(R.string.emj_59_jingkong), R.drawable.smile_jingkong);
        map.put(ContextUtils.getString2(R.string.emj_60_zaijian), R.drawable.smile_zaijian);
        map.put(ContextUtils.getString2(R.string.emj_61_piezui), R.drawable.smile_piezui);
        map.put(ContextUtils.getString2(R.string.emj_62_heiha), R.drawable.smile_heiha);
        map.put(ContextUtils.getString2(R.string.emj_63_chigua), R.drawable.smile_chigua);
        map.put(ContextUtils.getString2(R.string.emj_64_wenhao), R.drawable.smile_wenhao);
        map.put(ContextUtils.getString2(R.string.emj_65_ding), R.drawable.smile_ding);
        map.put(ContextUtils.getString2(R.string.emj_66_666), R.drawable.smile_666);
        map.put(ContextUtils.getString2(R.string.emj_67_good), R.drawable.smile_good);
        map.put(ContextUtils.getString2(R.string.emj_67_good2), R.drawable.smile_good);
        map.put(ContextUtils.getString2(R.string.emj_68_ruo), R.drawable.smile_ruo);
        map.put(ContextUtils.getString2(R.string.emj_69_huanying), R.drawable.smile_huanying);
        map.put(ContextUtils.getString2(R.string.emj_70_lai), R.drawable.smile_lai);
        map.put(ContextUtils.getString2(R.string.emj_71_ok), R.drawable.smile_ok);
        map.put(ContextUtils.getString2(R.string.emj_72_buyao), R.drawable.smile_buyao);
        map.put(ContextUtils.getString2(R.string.emj_73_ye), R.drawable.smile_ye);
        map.put(ContextUtils.getString2(R.string.emj_74_woshou), R.drawable.smile_woshou);
        map.put(ContextUtils.getString2(R.string.emj_75_ainiyo), R.drawable.smile_ainiyo);
        map.put(ContextUtils.getString2(R.string.emj_75_ainiyo2), R.drawable.smile_ainiyo);
        map.put(ContextUtils.getString2(R.string.emj_76_chajin), R.drawable.smile_chajin);
        map.put(ContextUtils.getString2(R.string.emj_77_baoquan), R.drawable.smile_baoquan);
        map.put(ContextUtils.getString2(R.string.emj_78_quantou), R.drawable.smile_quantou);
        map.put(ContextUtils.getString2(R.string.emj_79_jiayou), R.drawable.smile_jiayou);
        map.put(ContextUtils.getString2(R.string.emj_80_qifu), R.drawable.smile_qifu);
        map.put(ContextUtils.getString2(R.string.emj_81_rose2), R.drawable.smile_rose);
        map.put(ContextUtils.getString2(R.string.emj_81_rose), R.drawable.smile_rose);
        map.put(ContextUtils.getString2(R.string.emj_82_diaoxie), R.drawable.smile_diaoxie);
        map.put(ContextUtils.getString2(R.string.emj_83_xin), R.drawable.smile_xin);
        map.put(ContextUtils.getString2(R.string.emj_84_shangxin), R.drawable.smile_shangxin);
        map.put(ContextUtils.getString2(R.string.emj_85_zhong), R.drawable.smile_zhong);
        map.put(ContextUtils.getString2(R.string.emj_86_taiyang), R.drawable.smile_taiyang);
        map.put(ContextUtils.getString2(R.string.emj_87_yueliang), R.drawable.smile_yueliang);
        map.put(ContextUtils.getString2(R.string.emj_88_dangao), R.drawable.smile_dangao);
        map.put(ContextUtils.getString2(R.string.emj_89_liwu), R.drawable.smile_liwu);
        map.put(ContextUtils.getString2(R.string.emj_90_ganbei), R.drawable.smile_ganbei);
        map.put(ContextUtils.getString2(R.string.emj_91_kafei), R.drawable.smile_kafei);
        map.put(ContextUtils.getString2(R.string.emj_92_zhutou), R.drawable.smile_zhutou);
        map.put(ContextUtils.getString2(R.string.emj_93_huatong), R.drawable.smile_huatong);
        map.put(ContextUtils.getString2(R.string.emj_94_lazhu), R.drawable.smile_lazhu);
        map.put(ContextUtils.getString2(R.string.emj_95_shandian), R.drawable.smile_shandian);
        map.put(ContextUtils.getString2(R.string.emj_96_baobao), R.drawable.smile_baobao);
        map.put(ContextUtils.getString2(R.string.emj_96_baobao2), R.drawable.smile_baobao);
        map.put(ContextUtils.getString2(R.string.emj_97_chifan), R.drawable.smile_chifan);
        map.put(ContextUtils.getString2(R.string.emj_98_zuqiu), R.drawable.smile_zuqiu);
        map.put(ContextUtils.getString2(R.string.emj_99_yusan), R.drawable.smile_yusan);
        map.put(ContextUtils.getString2(R.string.emj_100_bangbangtang), R.drawable.smile_bangbangtang);
        map.put(ContextUtils.getString2(R.string.emj_101_qiqiu), R.drawable.smile_qiqiu);
        map.put(ContextUtils.getString2(R.string.emj_102_shafa), R.drawable.smile_shafa);
        map.put(ContextUtils.getString2(R.string.emj_103_feiji), R.drawable.smile_feiji);
        map.put(ContextUtils.getString2(R.string.emj_104_zuichun), R.drawable.smile_zuichun);
        map.put(ContextUtils.getString2(R.string.emj_105_zhadan), R.drawable.smile_zhadan);
        map.put(ContextUtils.getString2(R.string.emj_106_bianbian), R.drawable.smile_bianbian);
        map.put(ContextUtils.getString2(R.string.emj_107_qingzhu), R.drawable.smile_qingzhu);
        
        // The returned map is stored in a public, non-final static field and stays mutable. Any
        // later put, remove or reassignment elsewhere therefore changes which matches
        // addEmojiSpans turns into images.
        return map;
	}
	
	/**
	 * Ordered list of one label per emoji, parallel to emojiDrawableIds: entry i here and entry i
	 * there describe the same emoji, so index 0 pairs emj_1_hehe2 with smile_hehe. Where a
	 * drawable has two label spellings, only one is listed: hehe2, good, ainiyo, rose and baobao2.
	 * Every listed label is also a key of emojiResMap with the same drawable, so a label taken
	 * from this array and put into text renders as that image. Adding or reordering an emoji means
	 * editing both arrays in step.
	 */
	public static String[] emojiLabels = {
		ContextUtils.getString2(R.string.emj_1_hehe2), ContextUtils.getString2(R.string.emj_2_xixi), ContextUtils.getString2(R.string.emj_3_haha),
		ContextUtils.getString2(R.string.emj_4_keai), ContextUtils.getString2(R.string.emj_5_aini), ContextUtils.getString2(R.string.emj_6_qinqin),
		ContextUtils.getString2(R.string.emj_7_taikaixin), ContextUtils.getString2(R.string.emj_8_guzhang), ContextUtils.getString2(R.string.emj_9_xiaokule),
		ContextUtils.getString2(R.string.emj_10_huaixiao), ContextUtils.getString2(R.string.emj_11_jizhi), ContextUtils.getString2(R.string.emj_12_wulian),
		ContextUtils.getString2(R.string.emj_13_touxiao), ContextUtils.getString2(R.string.emj_14_zuoguilian), ContextUtils.getString2(R.string.emj_15_haixiu),
		ContextUtils.getString2(R.string.emj_16_ku), ContextUtils.getString2(R.string.emj_17_huaxin), ContextUtils.getString2(R.string.emj_18_qian),
		ContextUtils.getString2(R.string.emj_19_fendou), ContextUtils.getString2(R.string.emj_20_chijing), ContextUtils.getString2(R.string.emj_21_fanbaiyan),
		ContextUtils.getString2(R.string.emj_22_chanzui), ContextUtils.getString2(R.string.emj_23_landelini), ContextUtils.getString2(R.string.emj_24_sikao),
		ContextUtils.getString2(R.string.emj_25_biequ), ContextUtils.getString2(R.string.emj_26_faleng), ContextUtils.getString2(R.string.emj_27_kewang),
		ContextUtils.getString2(R.string.emj_28_xingfen), ContextUtils.getString2(R.string.emj_29_xu), ContextUtils.getString2(R.string.emj_30_yiwen),
		ContextUtils.getString2(R.string.emj_31_han), ContextUtils.getString2(R.string.emj_32_kun), ContextUtils.getString2(R.string.emj_33_dahaqi),
		ContextUtils.getString2(R.string.emj_34_shuijiao), ContextUtils.getString2(R.string.emj_35_heng), ContextUtils.getString2(R.string.emj_36_bizui),
		ContextUtils.getString2(R.string.emj_37_bishi), ContextUtils.getString2(R.string.emj_38_weiqu), ContextUtils.getString2(R.string.emj_39_wabishi),
		ContextUtils.getString2(R.string.emj_40_shengbing), ContextUtils.getString2(R.string.emj_41_yun), ContextUtils.getString2(R.string.emj_42_tu),
		ContextUtils.getString2(R.string.emj_43_shiwang), ContextUtils.getString2(R.string.emj_44_kelian), ContextUtils.getString2(R.string.emj_45_lei),
		ContextUtils.getString2(R.string.emj_46_shuai), ContextUtils.getString2(R.string.emj_47_kulutou), ContextUtils.getString2(R.string.emj_48_zhuakuang),
		ContextUtils.getString2(R.string.emj_49_numa), ContextUtils.getString2(R.string.emj_50_nu), ContextUtils.getString2(R.string.emj_51_gangaxiao),
		ContextUtils.getString2(R.string.emj_52_zuohengheng), ContextUtils.getString2(R.string.emj_53_youhengheng), ContextUtils.getString2(R.string.emj_54_doge),
		ContextUtils.getString2(R.string.emj_55_maimeng), ContextUtils.getString2(R.string.emj_56_bukaixin), ContextUtils.getString2(R.string.emj_57_daku),
		ContextUtils.getString2(R.string.emj_58_zhoumei), ContextUtils.getString2(R.string.emj_59_jingkong), ContextUtils.getString2(R.string.emj_60_zaijian),
		ContextUtils.getString2(R.string.emj_61_piezui), ContextUtils.getString2(R.string.emj_62_heiha), ContextUtils.getString2(R.string.emj_63_chigua),
		ContextUtils.getString2(R.string.emj_64_wenhao), ContextUtils.getString2(R.string.emj_65_ding), ContextUtils.getString2(R.string.emj_66_666),
		ContextUtils.getString2(R.string.emj_67_good), ContextUtils.getString2(R.string.emj_68_ruo), ContextUtils.getString2(R.string.emj_69_huanying),
		ContextUtils.getString2(R.string.emj_70_lai), ContextUtils.getString2(R.string.emj_71_ok), ContextUtils.getString2(R.string.emj_72_buyao),
		ContextUtils.getString2(R.string.emj_73_ye), ContextUtils.getString2(R.string.emj_74_woshou), ContextUtils.getString2(R.string.emj_75_ainiyo),
		ContextUtils.getString2(R.string.emj_76_chajin), ContextUtils.getString2(R.string.emj_77_baoquan), ContextUtils.getString2(R.string.emj_78_quantou),
		ContextUtils.getString2(R.string.emj_79_jiayou), ContextUtils.getString2(R.string.emj_80_qifu), ContextUtils.getString2(R.string.emj_81_rose),
		ContextUtils.getString2(R.string.emj_82_diaoxie), ContextUtils.getString2(R.string.emj_83_xin), ContextUtils.getString2(R.string.emj_84_shangxin),
		ContextUtils.getString2(R.string.emj_85_zhong), ContextUtils.getString2(R.string.emj_86_taiyang), ContextUtils.getString2(R.string.emj_87_yueliang),
		ContextUtils.getString2(R.string.emj_88_dangao), ContextUtils.getString2(R.string.emj_89_liwu), ContextUtils.getString2(R.string.emj_90_ganbei),
		ContextUtils.getString2(R.string.emj_91_kafei), ContextUtils.getString2(R.string.emj_92_zhutou), ContextUtils.getString2(R.string.emj_93_huatong),
		ContextUtils.getString2(R.string.emj_94_lazhu), ContextUtils.getString2(R.string.emj_95_shandian), ContextUtils.getString2(R.string.emj_96_baobao2),
		ContextUtils.getString2(R.string.emj_97_chifan), ContextUtils.getString2(R.string.emj_98_zuqiu), ContextUtils.getString2(R.string.emj_99_yusan),
		ContextUtils.getString2(R.string.emj_100_bangbangtang), ContextUtils.getString2(R.string.emj_101_qiqiu), ContextUtils.getString2(R.string.emj_102_shafa),
		ContextUtils.getString2(R.string.emj_103_feiji), ContextUtils.getString2(R.string.emj_104_zuichun), ContextUtils.getString2(R.string.emj_105_zhadan),
		ContextUtils.getString2(R.string.emj_106_bianbian), ContextUtils.getString2(R.string.emj_107_qingzhu)
		
	};
	
	/**
	 * Drawable ids in the same order as emojiLabels. Both arrays hold 107 entries, written in rows
	 * of three and ending with a row of two. Nothing enforces equal length or matching order. A
	 * mismatch shows only as a wrong picture beside a label, or as an
	 * ArrayIndexOutOfBoundsException in any loop that indexes one array by the other's length.
	 */
	public static int[] emojiDrawableIds = {
		R.drawable.smile_hehe, R.drawable.smile_xixi, R.drawable.smile_haha,
		R.drawable.smile_keai, R.drawable.smile_aini, R.drawable.smile_qinqin,
		R.drawable.smile_taikaixin, R.drawable.smile_guzhang, R.drawable.smile_xiaokule,
		R.drawable.smile_huaixiao, R.drawable.smile_jizhi, R.drawable.smile_wulian,
		R.drawable.smile_touxiao, R.drawable.smile_zuoguilian, R.drawable.smile_haixiu,
		R.drawable.smile_ku, R.drawable.smile_huaxin, R.drawable.smile_qian,
		R.drawable.smile_fendou, R.drawable.smile_chijing, R.drawable.smile_fanbaiyan,
		R.drawable.smile_chanzui, R.drawable.smile_landelini, R.drawable.smile_sikao,
		R.drawable.smile_biequ, R.drawable.smile_faleng, R.drawable.smile_kewang,
		R.drawable.smile_xingfen, R.drawable.smile_xu, R.drawable.smile_yiwen,
		R.drawable.smile_han, R.drawable.smile_kun, R.drawable.smile_dahaqi,
		R.drawable.smile_shuijiao, R.drawable.smile_heng, R.drawable.smile_bizui,
		R.drawable.smile_bishi, R.drawable.smile_weiqu, R.drawable.smile_wabishi,
		R.drawable.smile_shengbing, R.drawable.smile_yun, R.drawable.smile_tu,
		R.drawable.smile_shiwang, R.drawable.smile_kelian, R.drawable.smile_lei,
		R.drawable.smile_shuai, R.drawable.smile_kulutou, R.drawable.smile_zhuakuang,
		R.drawable.smile_numa, R.drawable.smile_nu, R.drawable.smile_gangaxiao,
		R.drawable.smile_zuohengheng, R.drawable.smile_youhengheng, R.drawable.smile_doge,
		R.drawable.smile_maimeng, R.drawable.smile_bukaixin, R.drawable.smile_daku,
		R.drawable.smile_zhoumei, R.drawable.smile_jingkong, R.drawable.smile_zaijian,
		R.drawable.smile_piezui, R.drawable.smile_heiha, R.drawable.smile_chigua,
		R.drawable.smile_wenhao, R.drawable.smile_ding, R.drawable.smile_666,
		R.drawable.smile_good, R.drawable.smile_ruo, R.drawable.smile_huanying,
		R.drawable.smile_lai, R.drawable.smile_ok, R.drawable.smile_buyao,
		R.drawable.smile_ye, R.drawable.smile_woshou, R.drawable.smile_ainiyo,
		R.drawable.smile_chajin, R.drawable.smile_baoquan, R.drawable.smile_quantou,
		R.drawable.smile_jiayou, R.drawable.smile_qifu, R.drawable.smile_rose,
		R.drawable.smile_diaoxie, R.drawable.smile_xin, R.drawable.smile_shangxin,
		R.drawable.smile_zhong, R.drawable.smile_taiyang, R.drawable.smile_yueliang,
		R.drawable.smile_dangao, R.drawable.smile_liwu, R.drawable.smile_ganbei,
		R.drawable.smile_kafei, R.drawable.smile_zhutou, R.drawable.smile_huatong,
		R.drawable.smile_lazhu, R.drawable.smile_shandian, R.drawable.smile_baobao,
		R.drawable.smile_chifan, R.drawable.smile_zuqiu, R.drawable.smile_yusan,
		R.drawable.smile_bangbangtang, R.drawable.smile_qiqiu, R.drawable.smile_shafa,
		R.drawable.smile_feiji, R.drawable.smile_zuichun, R.drawable.smile_zhadan,
		R.drawable.smile_bianbian, R.drawable.smile_qingzhu
	};

	/**
	 * Built after both arrays, following the textual order of static initializers. addEmojiSpans
	 * reads this field for every match, so it has to be non-null before any text is converted.
	 * Class initialization ensures that unless other code reassigns the field.
	 */
	public static HashMap<String, Integer> emojiResMap = buildEmojiMap();
	
	// Same emoji set plus the status icons
	private static HashMap<String, Integer> buildEmojiStatusMap() {
		// Entries are grouped in a different order than in buildEmojiMap, but every label from
		// emj_1 through emj_107 is still put, together with the paired alternate spellings. For
		// every emoji key, this map therefore gives the same drawable as emojiResMap, and put
		// order matters only if resolved keys collide.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put(ContextUtils.getString2(R.string.emj_1_hehe2), R.drawable.smile_hehe);
        map.put(ContextUtils.getString2(R.string.emj_1_hehe), R.drawable.smile_hehe);
        map.put(ContextUtils.getString2(R.string.emj_2_xixi), R.drawable.smile_xixi);
        map.put(ContextUtils.getString2(R.string.emj_3_haha), R.drawable.smile_haha);
        map.put(ContextUtils.getString2(R.string.emj_4_keai), R.drawable.smile_keai);
        map.put(ContextUtils.getString2(R.string.emj_5_aini), R.drawable.smile_aini);
        map.put(ContextUtils.getString2(R.string.emj_6_qinqin), R.drawable.smile_qinqin);
        map.put(ContextUtils.getString2(R.string.emj_7_taikaixin), R.drawable.smile_taikaixin);
        map.put(ContextUtils.getString2(R.string.emj_8_guzhang), R.drawable.smile_guzhang);
        map.put(ContextUtils.getString2(R.string.emj_9_xiaokule), R.drawable.smile_xiaokule);
        map.put(ContextUtils.getString2(R.string.emj_13_touxiao), R.drawable.smile_touxiao);
        map.put(ContextUtils.getString2(R.string.emj_14_zuoguilian), R.drawable.smile_zuoguilian);
        map.put(ContextUtils.getString2(R.string.emj_15_haixiu), R.drawable.smile_haixiu);
        map.put(ContextUtils.getString2(R.string.emj_16_ku), R.drawable.smile_ku);
        map.put(ContextUtils.getString2(R.string.emj_17_huaxin), R.drawable.smile_huaxin);
        map.put(ContextUtils.getString2(R.string.emj_18_qian), R.drawable.smile_qian);
        map.put(ContextUtils.getString2(R.string.emj_20_chijing), R.drawable.smile_chijing);
        map.put(ContextUtils.getString2(R.string.emj_21_fanbaiyan), R.drawable.smile_fanbaiyan);
        map.put(ContextUtils.getString2(R.string.emj_22_chanzui), R.drawable.smile_chanzui);
        map.put(ContextUtils.getString2(R.string.emj_23_landelini), R.drawable.smile_landelini);
        map.put(ContextUtils.getString2(R.string.emj_24_sikao), R.drawable.smile_sikao);
        map.put(ContextUtils.getString2(R.string.emj_29_xu), R.drawable.smile_xu);
        map.put(ContextUtils.getString2(R.string.emj_30_yiwen), R.drawable.smile_yiwen);
        map.put(ContextUtils.getString2(R.string.emj_31_han), R.drawable.smile_han);
        map.put(ContextUtils.getString2(R.string.emj_32_kun), R.drawable.smile_kun);
        map.put(ContextUtils.getString2(R.string.emj_33_dahaqi), R.drawable.smile_dahaqi);
        map.put(ContextUtils.getString2(R.string.emj_34_shuijiao), R.drawable.smile_shuijiao);
        map.put(ContextUtils.getString2(R.string.emj_35_heng), R.drawable.smile_heng);
        map.put(ContextUtils.getString2(R.string.emj_36_bizui), R.drawable.smile_bizui);
        map.put(ContextUtils.getString2(R.string.emj_37_bishi), R.drawable.smile_bishi);
        map.put(ContextUtils.getString2(R.string.emj_65_ding), R.drawable.smile_ding);
        map.put(ContextUtils.getString2(R.string.emj_38_weiqu), R.drawable.smile_weiqu);
        map.put(ContextUtils.getString2(R.string.emj_39_wabishi), R.drawable.smile_wabishi);
        map.put(ContextUtils.getString2(R.string.emj_40_shengbing), R.drawable.smile_shengbing);
        map.put(ContextUtils.getString2(R.string.emj_41_yun), R.drawable.smile_yun);
        map.put(ContextUtils.getString2(R.string.emj_42_tu), R.drawable.smile_tu);
        map.put(ContextUtils.getString2(R.string.emj_43_shiwang), R.drawable.smile_shiwang);
        map.put(ContextUtils.getString2(R.string.emj_44_kelian), R.drawable.smile_kelian);
        map.put(ContextUtils.getString2(R.string.emj_45_lei), R.drawable.smile_lei);
        map.put(ContextUtils.getString2(R.string.emj_46_shuai), R.drawable.smile_shuai);
        map.put(ContextUtils.getString2(R.string.emj_48_zhuakuang), R.drawable.smile_zhuakuang);
        map.put(ContextUtils.getString2(R.string.emj_49_numa), R.drawable.smile_numa);
        map.put(ContextUtils.getString2(R.string.emj_50_nu), R.drawable.smile_nu);
        map.put(ContextUtils.getString2(R.string.emj_51_gangaxiao), R.drawable.smile_gangaxiao);
        map.put(ContextUtils.getString2(R.string.emj_52_zuohengheng), R.drawable.smile_zuohengheng);
        map.put(ContextUtils.getString2(R.string.emj_53_youhengheng), R.drawable.smile_youhengheng);
        map.put(ContextUtils.getString2(R.string.emj_54_doge), R.drawable.smile_doge);
        map.put(ContextUtils.getString2(R.string.emj_67_good), R.drawable.smile_good);
        map.put(ContextUtils.getString2(R.string.emj_68_ruo), R.drawable.smile_ruo);
        map.put(ContextUtils.getString2(R.string.emj_70_lai), R.drawable.smile_lai);
        map.put(ContextUtils.getString2(R.string.emj_71_ok), R.drawable.smile_ok);
        map.put(ContextUtils.getString2(R.string.emj_72_buyao), R.drawable.smile_buyao);
        map.put(ContextUtils.getString2(R.string.emj_73_ye), R.drawable.smile_ye);
        map.put(ContextUtils.getString2(R.string.emj_74_woshou), R.drawable.smile_woshou);
        map.put(ContextUtils.getString2(R.string.emj_81_rose2), R.drawable.smile_rose);
        map.put(ContextUtils.getString2(R.string.emj_81_rose), R.drawable.smile_rose);
        map.put(ContextUtils.getString2(R.string.emj_83_xin), R.drawable.smile_xin);
        map.put(ContextUtils.getString2(R.string.emj_84_shangxin), R.drawable.smile_shangxin);
        map.put(ContextUtils.getString2(R.string.emj_85_zhong), R.drawable.smile_zhong);
        map.put(ContextUtils.getString2(R.string.emj_86_taiyang), R.drawable.smile_taiyang);
        map.put(ContextUtils.getString2(R.string.emj_87_yueliang), R.drawable.smile_yueliang);
        map.put(ContextUtils.getString2(R.string.emj_88_dangao), R.drawable.smile_dangao);
        map.put(ContextUtils.getString2(R.string.emj_90_ganbei), R.drawable.smile_ganbei);
        map.put(ContextUtils.getString2(R.string.emj_91_kafei), R.drawable.smile_kafei);
        map.put(ContextUtils.getString2(R.string.emj_92_zhutou), R.drawable.smile_zhutou);
        map.put(ContextUtils.getString2(R.string.emj_93_huatong), R.drawable.smile_huatong);
        
        map.put(ContextUtils.getString2(R.string.emj_67_good2), R.drawable.smile_good);
        map.put(ContextUtils.getString2(R.string.emj_100_bangbangtang), R.drawable.smile_bangbangtang);
        map.put(ContextUtils.getString2(R.string.emj_96_baobao), R.drawable.smile_baobao);
        map.put(ContextUtils.getString2(R.string.emj_96_baobao2), R.drawable.smile_baobao);
        map.put(ContextUtils.getString2(R.string.emj_97_chifan), R.drawable.smile_chifan);
        map.put(ContextUtils.getString2(R.string.emj_103_feiji), R.drawable.smile_feiji);
        map.put(ContextUtils.getString2(R.string.emj_94_lazhu), R.drawable.smile_lazhu);
        map.put(ContextUtils.getString2(R.string.emj_101_qiqiu), R.drawable.smile_qiqiu);
        map.put(ContextUtils.getString2(R.string.emj_102_shafa), R.drawable.smile_shafa);
        map.put(ContextUtils.getString2(R.string.emj_95_shandian), R.drawable.smile_shandian);
        map.put(ContextUtils.getString2(R.string.emj_99_yusan), R.drawable.smile_yusan);
        map.put(ContextUtils.getString2(R.string.emj_98_zuqiu), R.drawable.smile_zuqiu);
        map.put(ContextUtils.getString2(R.string.emj_75_ainiyo), R.drawable.smile_ainiyo);
        map.put(ContextUtils.getString2(R.string.emj_75_ainiyo2), R.drawable.smile_ainiyo);
        map.put(ContextUtils.getString2(R.string.emj_76_chajin), R.drawable.smile_chajin);
        map.put(ContextUtils.getString2(R.string.emj_77_baoquan), R.drawable.smile_baoquan);
        map.put(ContextUtils.getString2(R.string.emj_78_quantou), R.drawable.smile_quantou);
        map.put(ContextUtils.getString2(R.string.emj_82_diaoxie), R.drawable.smile_diaoxie);
        map.put(ContextUtils.getString2(R.string.emj_89_liwu), R.drawable.smile_liwu);
        map.put(ContextUtils.getString2(R.string.emj_47_kulutou), R.drawable.smile_kulutou);
        map.put(ContextUtils.getString2(R.string.emj_19_fendou), R.drawable.smile_fendou);
        map.put(ContextUtils.getString2(R.string.emj_66_666), R.drawable.smile_666);
        map.put(ContextUtils.getString2(R.string.emj_26_faleng), R.drawable.smile_faleng);
        
        map.put(ContextUtils.getString2(R.string.emj_10_huaixiao), R.drawable.smile_huaixiao);
        map.put(ContextUtils.getString2(R.string.emj_11_jizhi), R.drawable.smile_jizhi);
        map.put(ContextUtils.getString2(R.string.emj_27_kewang), R.drawable.smile_kewang);
        map.put(ContextUtils.getString2(R.string.emj_55_maimeng), R.drawable.smile_maimeng);
        map.put(ContextUtils.getString2(R.string.emj_80_qifu), R.drawable.smile_qifu);
        map.put(ContextUtils.getString2(R.string.emj_64_wenhao), R.drawable.smile_wenhao);
        
        map.put(ContextUtils.getString2(R.string.emj_12_wulian), R.drawable.smile_wulian);
        map.put(ContextUtils.getString2(R.string.emj_28_xingfen), R.drawable.smile_xingfen);
        map.put(ContextUtils.getString2(R.string.emj_69_huanying), R.drawable.smile_huanying);
        map.put(ContextUtils.getString2(R.string.emj_25_biequ), R.drawable.smile_biequ);
        
        map.put(ContextUtils.getString2(R.string.emj_79_jiayou), R.drawable.smile_jiayou);
        map.put(ContextUtils.getString2(R.string.emj_106_bianbian), R.drawable.smile_bianbian);
        map.put(ContextUtils.getString2(R.string.emj_56_bukaixin), R.drawable.smile_bukaixin);
        map.put(ContextUtils.getString2(R.string.emj_63_chigua), R.drawable.smile_chigua);
        map.put(ContextUtils.getString2(R.string.emj_57_daku), R.drawable.smile_daku);
        map.put(ContextUtils.getString2(R.string.emj_62_heiha), R.drawable.smile_heiha);
        map.put(ContextUtils.getString2(R.string.emj_59_jingkong), R.drawable.smile_jingkong);
        map.put(ContextUtils.getString2(R.string.emj_61_piezui), R.drawable.smile_piezui);
        map.put(ContextUtils.getString2(R.string.emj_107_qingzhu), R.drawable.smile_qingzhu);
        map.put(ContextUtils.getString2(R.string.emj_60_zaijian), R.drawable.smile_zaijian);
        map.put(ContextUtils.getString2(R.string.emj_105_zhadan), R.drawable.smile_zhadan);
        map.put(ContextUtils.getString2(R.string.emj_58_zhoumei), R.drawable.smile_zhoumei);
        map.put(ContextUtils.getString2(R.string.emj_104_zuichun), R.drawable.smile_zuichun);
        
        // The two status entries go in last. If either resolved string equals an emoji label put
        // above, the status drawable replaces that emoji's value in this map only; emojiResMap is
        // not affected.
        map.put(ContextUtils.getString2(R.string.emj_huiyi), R.drawable.status_huiyizhong);
        map.put(ContextUtils.getString2(R.string.emj_qiche), R.drawable.status_waichuzhong);
        
        return map;
	}
	
	/**
	 * Holds the emoji entries plus two status icons. addEmojiSpans never reads it, so
	 * toEmojiSpannable leaves a status label as plain text unless that same string is also a key
	 * of emojiResMap.
	 */
	public static HashMap<String, Integer> emojiStatusResMap = buildEmojiStatusMap();
	
	
	/**
	 * Attaches an ImageSpan to str for every match of pattern whose text is a key in emojiResMap;
	 * it changes str in place and returns nothing. The declared checked exceptions are not thrown
	 * by the body shown, but callers still have to catch or declare them, and toEmojiSpannable
	 * catches Exception. A runtime failure partway through, such as a missing drawable resource,
	 * keeps the spans already set on earlier matches and skips the remaining matches.
	 */
	public static void addEmojiSpans(Context context, SpannableString str, Pattern pattern)
			throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// Matching runs directly over the SpannableString as a CharSequence. The match offsets are
		// therefore offsets into str and go to setSpan without translation.
		Matcher matcher = pattern.matcher(str);
		
		// The pixel size of the message_content_fs dimension becomes both the width and the height
		// of every emoji in this call. It is read once per call rather than once per match, so
		// changing that dimension resizes all emojis together.
		int fontSize = context.getResources().getDimensionPixelSize(R.dimen.message_content_fs);
		
		// Each find() resumes after the end of the previous match, so matches never overlap and
		// each character is covered by at most one span from this loop.
		while (matcher.find()) {
			// group() with no argument returns the whole match. The entire matched text, not a
			// capture group, must therefore equal a map key, and capture groups in the caller's
			// regex do not narrow what is looked up.
			String key = matcher.group();
			// The regex may match text that is not an emoji label, and such matches stay plain
			// text. When the pattern is case-insensitive, as it is from toEmojiSpannable, a match
			// that differs from a label only in letter case also lands here, because the HashMap
			// lookup is case-sensitive.
			if (emojiResMap.get(key) == null)
				continue;
			// The map is queried a second time here. The null check above rules out a null value,
			// so unboxing the Integer to an int cannot throw.
			Drawable emotionDrawable = context.getResources().getDrawable(emojiResMap.get(key));
			// A drawable has empty bounds until they are set, and ImageSpan sizes and draws the
			// drawable by its bounds, so without this call the image would take no space. The
			// result is a square from (0,0) to (fontSize,fontSize); if the dimension resolves to
			// 42, each emoji is 42 by 42 pixels.
			emotionDrawable.setBounds(0, 0, fontSize, fontSize);
			// ALIGN_BOTTOM aligns the image's bottom edge with the bottom of the surrounding line
			// rather than with the text baseline.
			ImageSpan span = new ImageSpan(emotionDrawable, ImageSpan.ALIGN_BOTTOM);
			int start = matcher.start();
			// Because the key is the whole matched text, start plus its length equals
			// matcher.end(). For example, a 5-character match starting at offset 12 gives the
			// range 12 to 17, with the end exclusive.
			int end = start + key.length();
			// The characters of the label stay in the string; the span only changes how that range
			// is drawn. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at
			// either edge if the content is later edited.
			str.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Returns a SpannableString and never null: a null source becomes empty text. Failures while
	 * adding spans are swallowed. An invalid regex, however, makes Pattern.compile throw
	 * PatternSyntaxException before the try block, and that exception reaches the caller.
	 */
	public static SpannableString toEmojiSpannable(Context context, String source, String regex) {
		if (source == null) {
			source = "";
		}
		StringBuffer sb = new StringBuffer(source);
		
		// Drop trailing line breaks
		while (sb.toString().endsWith("\n")) {
			// Only '\n' is removed, one character per pass, until none is left at the end. So
			// "ab\n\n" becomes "ab" and "\n\n" becomes "", while "ab\r\n" becomes "ab\r" and
			// leading or inner breaks stay. An empty buffer ends the loop at once. replace returns
			// the same buffer, so the reassignment keeps sb pointing at it.
			sb = sb.replace(sb.length() - 1, sb.length(), "");
		}
		// Spans must be attached to this exact object, because addEmojiSpans changes it in place
		// and this is the object returned.
		SpannableString string = new SpannableString(sb.toString());
		// The regex is compiled on every call with CASE_INSENSITIVE. Matches found this way are
		// still looked up case-sensitively in emojiResMap, so only a match whose text equals a
		// label exactly gets an image.
		Pattern sinaPatten = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		// Any exception while adding spans is ignored. The string keeps the spans set before the
		// failure and is returned with the rest of its text unchanged, so a caller cannot tell a
		// partial conversion from a full one.
		try {
			addEmojiSpans(context, string, sinaPatten);
		} catch (Exception e) {

		}
		// Offsets in the result refer to the trimmed text, not the original source. A position
		// computed on the source before trailing line breaks were removed can exceed this string's
		// length.
		return string;
	}
}
