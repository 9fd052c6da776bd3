/*
 * Turns JSON chart payloads into StockImageEntity objects holding StockImageElement points. Each
 * parser walks its JSON array from the last item to the first, so elements are added in reverse
 * JSON order. parseRtImage and parseIAImage build a fresh entity on every call. parseKLImage keeps
 * one static entity and appends to it while innerCode and timetype stay the same, then sorts and
 * de-duplicates it. setQuoteInfo copies the shared header fields, and calcAverage keeps the
 * running volume and value totals that addLastElement also extends.
 */
package com.norsatra.base.data;

import android.text.TextUtils;

import com.norsatra.base.common.ImageUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDataParseUtil {

	/**
	 * K-line entity reused across parseKLImage calls. Callers receive this same object each time,
	 * and it keeps growing until the key changes.
	 */
	private static StockImageEntity imageEntity;

	/**
	 * Key of imageEntity. Because it starts as innerCode 0 and timetype -1, the first call creates
	 * an entity for any other pair.
	 */
	private static int tempTimetype = -1;
	public static int tempInnerCode;

	/**
	 * 解析IA数据
	 * @param data JSON数据
	 * @param timetype 图像类型
	 * @param contractid 品种号
	 * @param symbol 合约号
	 * @param scount 数据量
	 * @param timeaxistext 时间分布表
	 * @param timeaxisindex 时间分布表下标
	 * @param point 点数
	 */
	public static StockImageEntity parseIAImage(String data, int timetype,
			String contractid, String symbol, String scount,
			String[] timeaxistext, int[] timeaxisindex, String point) {
		
		// contractid and symbol are set before parsing, so they survive a JSON failure. scount,
		// the time axis and point are set only after the loop completes.
		StockImageEntity entity = new StockImageEntity(timetype);
		entity.setContractid(contractid);
		entity.setSymbol(symbol);
		
		try {
			JSONArray array = new JSONArray(data);
			
			//临时变量
			JSONObject item;
			StockImageElement tempiil;
			
			for (int i = array.length()-1; i >= 0; i--) {
				tempiil = new StockImageElement();
				item = array.getJSONObject(i);
				// optString turns missing keys into empty strings, so every element gets all five
				// fields.
				tempiil.setFutureNowV(item.optString("futureNowV"));
				tempiil.setSpotNowV(item.optString("spotNowV"));
				tempiil.setTimeStamp(item.optString("timeStamp"));
				tempiil.setNowV(item.optString("nowV"));
				tempiil.setBasisNowV(item.optString("basisNowV"));
				entity.addElement(tempiil);
			}
			// A null or empty scount is stored as "0".
			entity.setScount(TextUtils.isEmpty(scount)?"0":scount);
			entity.setTimesText(timeaxistext);
			entity.setTimesIndex(timeaxisindex);
			entity.setPoint(point);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 解析分时数据
	 * @param data JSON数据
	 * @param timetype 图像类型
	 */
	public static StockImageEntity parseRtImage(String data, int timetype) {
		StockImageEntity siul = new StockImageEntity(timetype);

		try {
			// Any exception, including a NumberFormatException from curValue or curVolume, ends
			// the loop. The entity is then returned with the elements added so far.
			JSONObject jObj = new JSONObject(data);
			//赋值
			setQuoteInfo(jObj, siul);
			//真正的一条数据
			if (!jObj.isNull("timeData")) {
				JSONArray timeDataArr = jObj.getJSONArray("timeData");
				
				//临时变量
				JSONObject item;
				StockImageElement tempiil;
				
				for (int i = timeDataArr.length()-1; i >= 0; i--) {
					tempiil = new StockImageElement();
					item = timeDataArr.getJSONObject(i);
					if(!item.isNull("nowV"))
						tempiil.setNow(item.getString("nowV"));
					
					if(!item.isNull("timeStamp"))
						tempiil.setTimes(item.getString("timeStamp"));
					
					if(!item.isNull("curValue"))
						tempiil.setCurValue(Long.valueOf(item.getString("curValue")));
					
					if(!item.isNull("curVolume"))
						tempiil.setCurVol(Long.valueOf(item.getString("curVolume")));
					
					if(!item.isNull("upDownRate"))
						tempiil.setUpdownRate(item.getString("upDownRate"));

					if(!item.isNull("upDown"))
						tempiil.setUpdown(item.getString("upDown"));

					if(!item.isNull("openInterest"))
						tempiil.setOpenInterest(item.getString("openInterest"));

					//计算均价
					calcAverage(siul.size(), siul, tempiil);
					siul.addElement(tempiil);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return siul;
	}
	
	/**
	 * 解析K线数据，品种或周期不变时追加到同一实体中
	 */
	public static StockImageEntity parseKLImage(String data, int innerCode, int timetype) {
		
		// A changed innerCode or timetype discards the old entity; otherwise the new rows merge
		// into the existing one.
		if (tempInnerCode != innerCode || tempTimetype != timetype) {
			
			imageEntity = null;
			imageEntity = new StockImageEntity(timetype);
			
			tempInnerCode = innerCode;
			tempTimetype = timetype;
		}

		try {
			JSONObject jObj = new JSONObject(data);
			setQuoteInfo(jObj, imageEntity);
			// Runs after setQuoteInfo, so it replaces any capacity taken from "scount".
			imageEntity.setDataCapacity(240);

			//真正的一条数据
			if (!jObj.isNull("timeData")) {
				JSONArray timeDataArr = jObj.getJSONArray("timeData");
				
				//临时变量
				JSONObject item;
				StockImageElement tempiil;
				int length = timeDataArr.length();
				// A batch shorter than capability() sets ImageUtil.isKLDataEndBoo to true. For
				// example, if capability() is 240, a batch of 180 rows sets it true and 240 rows
				// set it false.
				if(length < imageEntity.capability()){
					ImageUtil.isKLDataEndBoo = true;
				}else{
					ImageUtil.isKLDataEndBoo = false;
				}
				for (int i = length-1; i >= 0; i--) {
					tempiil = new StockImageElement();
					item = timeDataArr.getJSONObject(i);
					if(!item.isNull("timeStamp"))
						tempiil.setTimes(item.getString("timeStamp"));
					
					if(!item.isNull("highP"))
						tempiil.setHigh(item.getString("highP"));
					
					if(!item.isNull("openP"))
						tempiil.setOpen(item.getString("openP"));

					if(!item.isNull("lowP"))
						tempiil.setLow(item.getString("lowP"));
					
					if(!item.isNull("nowV"))
						tempiil.setNow(item.getString("nowV"));

					
					if(!item.isNull("curVolume"))
						tempiil.setCurVol(Long.valueOf(item.getString("curVolume")));
					
					if(!item.isNull("upDownRate"))
						tempiil.setUpdownRate(item.getString("upDownRate"));


					if(!item.isNull("upDown"))
						tempiil.setUpdown(item.getString("upDown"));

					if(!item.isNull("openInterest"))
						tempiil.setOpenInterest(item.getString("openInterest"));
					
					if(!item.isNull("settlementPrice"))
						tempiil.setSettlementPrice(item.getString("settlementPrice"));

					if(!item.isNull("longShortFlag"))
						tempiil.setLongShortFlag(item.getInt("longShortFlag"));
					
					imageEntity.addElement(tempiil);
				}
				
				// Runs after every batch, so rows from earlier and later requests end up in one
				// order, with duplicates removed by the entity's own rules.
				imageEntity.sort();
				imageEntity.distinct();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return imageEntity;
	}
	
	//添加一条数据
	public static void addLastElement(StockImageEntity sie, String now,
			String maichu, String zhuli, String updownRate, String times) {
		// zhuli becomes the current value and maichu the current volume. Both are parsed with
		// Long.valueOf outside any try, so a non-numeric string throws to the caller. Running
		// totals continue from the entity's last element.
		StockImageElement sil = new StockImageElement();
		sil.setNow(now);
		sil.setCurValue(Long.valueOf(zhuli));
		sil.setCurVol(Long.valueOf(maichu));
		sil.setUpdownRate(updownRate);
		sil.setTimes(times);
		calcAverage(sie.size(), sie, sil);
		sie.addLastElement(sil);
	}

	//判断是否与最后一条数据相同
	public static boolean isEqualLastElement(StockImageEntity sie, String now,
			String maichu, String times) {
		// Builds a partial element holding only price, volume and time, and lets the entity
		// compare it with its last element.
		StockImageElement sil = new StockImageElement();
		sil.setNow(now);
		sil.setCurVol(Long.valueOf(maichu));
		sil.setTimes(times);
		if(sie.isEqualLastElement(sil)){
			return true;
		}
		return false;
	}

	//设置实体类行情信息
	private static void setQuoteInfo(JSONObject jObj, StockImageEntity siul) {
		// Copies each key only when it is present and not JSON null, so a reused entity keeps
		// earlier values for keys a later payload omits. The first exception stops the remaining
		// fields but keeps those already set.
		try {
		if (!jObj.isNull("contractID"))
			siul.setContractid(jObj.getString("contractID"));
		if (!jObj.isNull("symbol"))
			siul.setSymbol(jObj.getString("symbol"));
		if (!jObj.isNull("contractName"))
			siul.setNsymbolname(jObj.getString("contractName"));
		if (!jObj.isNull("place"))
			siul.setPoint(jObj.getString("place"));
		if (!jObj.isNull("preSettlementPrice"))
			siul.setPreclose(jObj.getString("preSettlementPrice"));
		if (!jObj.isNull("scount"))
			siul.setDataCapacity(jObj.getString("scount"));
		if (!jObj.isNull("daynight"))
			siul.setDaynight(jObj.getString("daynight"));
		
			if(!jObj.isNull("timeaxistext")){
				JSONArray ja = jObj.getJSONArray("timeaxistext");
				int len = ja.length();
				// Empty arrays are ignored, leaving any earlier time-axis data in place.
				if (len>0) {
					String[] sss = new String[len];
					for(int i=0; i<len; i++){
						sss[i] = ja.getString(i);
					}
					siul.setTimesText(sss);
				}
			}
			if(!jObj.isNull("timeaxisindex")){
				JSONArray ja = jObj.getJSONArray("timeaxisindex");
				int len = ja.length();
				if (len>0) {
					int[] sss = new int[len];
					for(int i=0; i<len; i++){
						sss[i] = ja.getInt(i);
					}
					siul.setTimesIndex(sss);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void calcAverage(int index,
			StockImageEntity stockimageinfolist, StockImageElement xml) {
		//得到前一条数据的数据，，，，对比着得到成交额和成交量
		long volume = -1;
		long value = -1;
		// For the first element the totals are its own volume and value; later elements add the
		// previous element's totals. Example: vol 100 and value 5000 give 10*5000/100 = 500. A
		// following vol 50 and value 3000 make totals 150 and 8000, giving 10*8000/150 = 533 by
		// integer division.
		if (index == 0) {
			volume = xml.getVol();
			value = xml.getCurValue();
		}else{
			StockImageElement xiil = stockimageinfolist.elementAt(index-1);
			// If there is no previous element, both totals stay -1.
			if (xiil != null) {
				volume = xml.getVol() + xiil.getTotalVol();
				value = xml.getCurValue() + xiil.getTotalValue();
			}
		}
		//均价为整数
		long avgPrice = value > 0 && volume > 0 ? 10 * value
				/ volume : -1;
		xml.setTotalVol(volume);
		xml.setTotalValue(value);
		xml.setAverage(avgPrice);
	}


}
