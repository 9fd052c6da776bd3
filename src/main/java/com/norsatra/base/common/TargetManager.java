/*
 * Keeps chart indicator settings in static state and saves them to the "target_save"
 * SharedPreferences. readTargetData loads the selected main and vice indicator indexes and two
 * JSON-encoded TargetBean lists, using built-in defaults when nothing is saved. initTargetData
 * then rebuilds target_default and target_value from those lists, so the lists must be loaded
 * first. Edits go through updataTargetValue or the save methods, which replace the static lists
 * and write them back as JSON. getKChartCount reads target_value to decide how many K-line bars to
 * request.
 */
package com.norsatra.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TargetManager {

	/**
	 * Maps an indicator index to its comma-split parameter strings. For example, with the default
	 * lists TARGET_BOLL maps to {"26","2"}. Filled by initTargetData.
	 */
	public static Map<Integer, String[]> target_default = new HashMap<Integer, String[]>();
	/**
	 * Same shape as target_default. getKChartCount reads its MA and BOLL entries, and
	 * splitTargetStr overwrites entries inside its arrays in place.
	 */
	public static Map<Integer, String[]> target_value= new HashMap<Integer, String[]>();
	
	/**
	 * Numeric ids used both as TargetBean indexes and as map keys. BIAS is 6, which places it
	 * between RSI (5) and CCI (7).
	 */
	public static final int TARGET_BIAS = 6;

	public static final int TARGET_MA = 0;
	public static final int TARGET_BOLL = 1;
	public static final int TARGET_VOL = 2;
	public static final int TARGET_MACD = 3;
	public static final int TARGET_KDJ = 4;
	public static final int TARGET_RSI = 5;
	public static final int TARGET_CCI = 7;
	public static final int TARGET_WR = 8;
	public static final int TARGET_DMI = 9;
	public static final int TARGET_ROC = 10;

	/**
	 * The literals 11, 12 and 13 passed to TargetBean in addVipToViceList and addVipToMainList
	 * equal TARGET_MSG, TARGET_QSL and TARGET_TR.
	 */
	public static final int TARGET_MSG = 11;
	public static final int TARGET_QSL = 12;
	
	public static final int TARGET_TR = 13;
	
	public static final String TARGET_SAVE = "target_save";
	
	public static List<TargetBean> mainList = new ArrayList<TargetBean>();
	public static List<TargetBean> viceList = new ArrayList<TargetBean>();

	/**
	 * Selected main and vice indicator indexes. readTargetData loads them with defaults MA and
	 * VOL, and setSelectMain and setSelectVice update them. Until the first read,
	 * TARGET_FOOTER_INDEX is 0.
	 */
	public static int TARGET_HEADER_INDEX = TARGET_MA;
	public static int TARGET_FOOTER_INDEX;
	public static int TARGET_SET_INDEX = 0;
	public static int KL_INDEX = 4;
	public static int CFQ_INDEX = 2;
	public static final String KEY_TARGET_HEADER_INDEX = "target_select_main";
	public static final String KEY_TARGET_FOOTER_INDEX = "target_select_vice";

	/**
	 * Reads the lists before building the maps, because getDefaultValue iterates mainList and
	 * viceList; reversing the order would build the maps from stale or empty lists.
	 */
	public static void initTargetData(Context context, boolean isAndroidQ) {
		readTargetData(context, isAndroidQ);
		
		// The maps are public, so a caller may have set them to null. They are recreated and then
		// cleared so that indexes no longer in the lists do not linger.
		if(target_default == null){
			target_default = new HashMap<Integer, String[]>();
		}
		target_default.clear();
		getDefaultValue(target_default);
		
		if(target_value == null){
			target_value= new HashMap<Integer, String[]>();
		}
		target_value.clear();
		// Both maps receive the same current values, since getDefaultValue always uses getValue.
		getDefaultValue(target_value);
	}
	
	/**
	 * Splits each bean's value on commas; a vice entry overwrites a main entry with the same
	 * index. An empty value such as VOL's "" yields a one-element array holding "".
	 */
	private static void getDefaultValue(Map<Integer, String[]> target_none2) {
		for (TargetBean tb : mainList) {
			target_none2.put(tb.getIndex(), tb.getValue().split(","));
		}
		for (TargetBean tb : viceList) {
			target_none2.put(tb.getIndex(), tb.getValue().split(","));
		}
	}

	/**
	 * Copies the comma-separated input into the stored array slot by slot. For example, "10,20"
	 * applied to MA {"5","10","20","40","60"} gives {"10","20","20","40","60"}, and the trailing
	 * slots keep their values. A missing key or more inputs than slots throws inside the try. The
	 * exception is only printed, and entries already copied stay.
	 */
	public static void splitTargetStr(String target_str, int target) {
		if(target_str == null || "".equals(target_str)){
			return;
		}
		try {
			String[] targets = target_str.split(",");
			String[] tempvalue = target_value.get(target);
			for (int i=0; i<targets.length; i++) {
				tempvalue[i] = targets[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 读取对应的指标数据
	 */
	public static void readTargetData(Context context, boolean isAndroidQ) {
		SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
		
			// With nothing saved, the main selection defaults to MA and the vice selection to VOL.
			TARGET_HEADER_INDEX = sp.getInt(KEY_TARGET_HEADER_INDEX, TARGET_MA);
			TARGET_FOOTER_INDEX = sp.getInt(KEY_TARGET_FOOTER_INDEX, TARGET_VOL);

			// When a list has never been saved, its built-in default JSON is parsed instead. That
			// JSON already includes the extra entries when isAndroidQ is true.
			String targetMainJson = sp.getString("target_main", getTargetMainJson(isAndroidQ));
			String targetViceJson = sp.getString("target_vice", getTargetViceJson(isAndroidQ));
			Gson gson = new Gson();
			Type listType = new TypeToken<List<TargetBean>>(){}.getType();
			mainList = gson.fromJson(targetMainJson, listType);
			viceList = gson.fromJson(targetViceJson, listType);
		//已保存的MA配置缺少40、60参数时补上
		if (sp.contains("target_main")) {
			for (TargetBean targetBean : mainList) {
				if (targetBean.getIndex() == TARGET_MA && !targetBean.getDefaultValue().endsWith("60")) {
					targetBean.setDefaultValue(targetBean.getDefaultValue() + ",40,60");
					targetBean.setValue(targetBean.getValue() + ",40,60");
					saveTargetMainData(context, mainList);
					break;
				}
			}
		}

		// Only mainList is checked for isVip. When no entry reports it, the extra entries are
		// appended to both lists and both lists are saved.
		if (isAndroidQ) {
			if (!checkListHasVip()) {
				addVipToMainList(mainList);
				addVipToViceList(viceList);
				saveTargetMainData(context, mainList);
				saveTargetViceData(context, viceList);
			}
		}
	}

	private static boolean checkListHasVip() {
		for (TargetBean targetBean : mainList) {
			if (targetBean.isVip()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Saves the selection to preferences and updates the static field. getSelectMain reads
	 * preferences, not the field.
	 */
	public static void setSelectMain(Context context, int selectIndex) {
		SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.apply();
		edit.putInt(KEY_TARGET_HEADER_INDEX, selectIndex).apply();
		TARGET_HEADER_INDEX = selectIndex;
	}

	public static int getSelectMain(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
		return sp.getInt(KEY_TARGET_HEADER_INDEX, TARGET_MA);
	}
	
	public static void setSelectVice(Context context, int selectIndex) {
		SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.apply();
		edit.putInt(KEY_TARGET_FOOTER_INDEX, selectIndex).apply();
		TARGET_FOOTER_INDEX = selectIndex;
	}
	
	public static int getSelectVice(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
		return sp.getInt(KEY_TARGET_FOOTER_INDEX, TARGET_VOL);
	}

	/**
	 * Replaces the first entry with the same index in each list and saves only the list that
	 * changed; an index found in neither list changes nothing. target_value keeps its arrays until
	 * initTargetData rebuilds them.
	 */
	public static void updataTargetValue(Context context, TargetBean value) {
		for (int i=0; i<mainList.size(); i++) {
			if (mainList.get(i).getIndex() == value.getIndex()) {
				mainList.set(i, value);
				saveTargetMainData(context, mainList);
				break;
			}
		}

		for (int i=0; i<viceList.size(); i++) {
			if (viceList.get(i).getIndex() == value.getIndex()) {
				viceList.set(i, value);
				saveTargetViceData(context, viceList);
				break;
			}
		}
	}

	/**
	 * The passed list itself becomes the static mainList, so later changes to the caller's list
	 * show up here. apply() writes asynchronously, and the JSON under "target_main" is what
	 * readTargetData loads next time.
	 */
	public static void saveTargetMainData(Context context, List<TargetBean> mainList) {
		TargetManager.mainList = mainList;
		SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.apply();
		String targetMainJson = new Gson().toJson(TargetManager.mainList);
		edit.putString("target_main", targetMainJson).apply();
	}

	public static void saveTargetViceData(Context context, List<TargetBean> viceList) {
		TargetManager.viceList = viceList;
		SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.apply();
		String targetViceJson = new Gson().toJson(TargetManager.viceList);
		edit.putString("target_vice", targetViceJson).apply();
	}

	/**
	 * Builds the fallback main list as JSON: MA 5,10,20,40,60 and BOLL 26,2, plus the
	 * addVipToMainList entries when isAndroidQ is true.
	 */
	private static String getTargetMainJson(boolean isAndroidQ) {
		String[] maStringArray = new String[]{"5", "10", "20", "40", "60"};
		String[] bollStringArray = new String[]{"26","2"};

		List<TargetBean> list = new ArrayList<TargetBean>();
		list.add(new TargetBean(TARGET_MA, "MA", "移动平均线", getTargetStr(maStringArray), true));
		list.add(new TargetBean(TARGET_BOLL, "BOLL", "布林线", getTargetStr(bollStringArray), true));

		if (isAndroidQ) {
			addVipToMainList(list);
		}
		return new Gson().toJson(list);
	}

	/**
	 * Appends ids 12 and 13 using the six-argument constructor. Id 13 gets the parameters "6,13"
	 * and id 12 gets an empty string. A null list is left alone.
	 */
	private static void addVipToMainList(List<TargetBean> list) {
		String[] trendStringArray = new String[]{"6","13"};
		if (list != null) {
			list.add(new TargetBean(12, "量化时空", "量化时空", "", true, 1));
			list.add(new TargetBean(13, "趋势跑道", "趋势跑道", getTargetStr(trendStringArray), true, 1));
		}
	}

	/**
	 * Builds the fallback vice list in the order VOL, MACD, KDJ, RSI, BIAS, CCI, WR, DMI, ROC. VOL
	 * has no parameters, and the addVipToViceList entry is appended when isAndroidQ is true.
	 */
	private static String getTargetViceJson(boolean isAndroidQ) {
		String[] macdStringArray = new String[]{"12","26","9"};
		String[] kdjStringArray = new String[]{"9","3","3"};
		String[] rsiStringArray = new String[]{"6","12","24"};
		String[] bisaStringArray = new String[]{"6","12","24"};
		String[] cciStringArray = new String[]{"14"};
		String[] wrStringArray = new String[]{"10","6"};
		String[] dmiStringArray = new String[]{"14","6"};
		String[] rocStringArray = new String[]{"24","20"};

		List<TargetBean> list = new ArrayList<TargetBean>();
		list.add(new TargetBean(TARGET_VOL, "VOL", "成交量", "", true));
		list.add(new TargetBean(TARGET_MACD, "MACD", "移动平均线", getTargetStr(macdStringArray), true));
		list.add(new TargetBean(TARGET_KDJ, "KDJ", "随机指标", getTargetStr(kdjStringArray), true));
		list.add(new TargetBean(TARGET_RSI, "RSI", "相对强弱指标", getTargetStr(rsiStringArray), true));
		list.add(new TargetBean(TARGET_BIAS, "BIAS", "乖离率", getTargetStr(bisaStringArray), true));
		list.add(new TargetBean(TARGET_CCI, "CCI", "顺势指标", getTargetStr(cciStringArray), true));
		list.add(new TargetBean(TARGET_WR, "WR", "威廉指标", getTargetStr(wrStringArray), true));
		list.add(new TargetBean(TARGET_DMI, "DMI", "趋向指标", getTargetStr(dmiStringArray), true));
		list.add(new TargetBean(TARGET_ROC, "ROC", "变动速率", getTargetStr(rocStringArray), true));

		if (isAndroidQ) {
			addVipToViceList(list);
		}

		return new Gson().toJson(list);
	}

	private static void addVipToViceList(List<TargetBean> list) {
		if (list != null) {
			list.add(new TargetBean(11, "多空博弈", "多空博弈", "", true, 1));
		}
	}
	
	public static int K_DEFAULT_SIZE = 240;

	//MA或BOLL参数超过默认数量时，请求的数据量翻倍
	public static int getKChartCount() {
		// Doubles the count at most once. MA {"5","250"} gives 480 and skips the BOLL check. MA
		// all ≤ 240 with BOLL {"300","2"} also gives 480; otherwise the result is 240. Empty
		// strings are skipped because an empty value splits to {""}.
		int size = K_DEFAULT_SIZE;
 		boolean temp = false;
		String[] array = target_value.get(TargetManager.TARGET_MA);
		if (array!=null) {
			for (String string : array) {
				if (TextUtils.isEmpty(string)) {
					continue;
				}
				if (Integer.valueOf(string)>size) {
					size = size * 2;
					temp = true;
					break;
				}
			}
		}
		array = target_value.get(TargetManager.TARGET_BOLL);
		if (array!=null) {
			if (!temp) {
				for (String string : array) {
					if (TextUtils.isEmpty(string)) {
						continue;
					}
					if (Integer.valueOf(string)>size) {
						size = size * 2;
						break;
					}
				}
			}
		}
		return size;
		
	}
	
	/**
	 * Returns true only for BOLL, MACD and CCI.
	 */
	public static boolean isShowInfo(int targetType) {
		return targetType==TargetManager.TARGET_BOLL || targetType==TargetManager.TARGET_MACD
				|| targetType==TargetManager.TARGET_CCI;
	}
	
	/**
	 * Joins with commas and no trailing comma; for example, {"26","2"} gives "26,2". A null array
	 * returns null, and an empty array returns "".
	 */
	public static String getTargetStr(String[] targets) {
		if(targets == null){
			return null;
		} 
		String temp = "";
		StringBuffer sb = new StringBuffer();
		try {
			int len = targets.length;
			for (int i=0; i<len; i++) {
				temp = targets[i];
				sb.append(temp);
				if (i<len-1) {
					sb.append(",");
				}
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}
}
