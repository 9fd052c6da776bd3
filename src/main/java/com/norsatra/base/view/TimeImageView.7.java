package com.norsatra.base.view;

import android.view.View;
import com.norsatra.base.data.IEntityData;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;
import java.util.HashMap;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * View holding per-bar technical indicator series for imageData, kept as scaled integers or
 * floats, with helpers giving the max and min over an index range for chart scaling.
 */
public class TimeImageView extends View implements SkinCompatSupportable {

	/** 个股数据对象 */
	private IEntityData imageData;

	/**
	 * Indicator periods as numeric strings. Index 1 is read for DMI, ROC and WR, and indices 0 to
	 * 2 for BIAS.
	 */
	private String[] target_BIAS;
	private String[] target_DMI;
	private String[] target_ROC;
	private String[] target_WR;

	/********************* get data *****************/
	/** KDJ KDJ指标数据 */
	private Map<String, int[]> kdjMap = null;
	/** BIAS 乖离率指标数据 */
	private Map<String, int[]> biasMap = null;
	/** CCI 顺势指标数据 */
	private Map<String, int[]> cciMap = null;
	/** WR 威廉指标数据 */
	private Map<String, int[]> wrMap = null;
	/** DMI 动向指标数据 */
	private Map<String, float[]> dmiMap = null;
	/** ROC 变动率指标数据 */
	private Map<String, int[]> rocMap = null;

	/******************* get max & min ************************/
	private int getMinKDJ(int beginIndex, int endIndex) {
		// -1 is returned when the map is null, and a real minimum of -1 gives the same result.
		if (kdjMap == null) {
			return -1;
		}
		int rk, rd, rj;
		if (beginIndex < 0) {
			beginIndex = 0;
		}
		// Expects "k", "d" and "j" arrays, each longer than endIndex. Negative beginIndex is
		// clamped to 0, but endIndex is not checked.
		int[] arrModel = kdjMap.get("k");
		rk = arrModel[beginIndex];
		for (int j = beginIndex + 1; j <= endIndex; j++) {
			if (arrModel[j] < rk) {
				rk = arrModel[j];
			}
		}
		arrModel = kdjMap.get("d");
		rd = arrModel[beginIndex];
		for (int j = beginIndex + 1; j <= endIndex; j++) {
			if (arrModel[j] < rd) {
				rd = arrModel[j];
			}
		}
		arrModel = kdjMap.get("j");
		rj = arrModel[beginIndex];
		for (int j = beginIndex + 1; j <= endIndex; j++) {
			if (arrModel[j] < rj) {
				rj = arrModel[j];
			}
		}
		rk = Math.min(rk, rd);
		rk = Math.min(rk, rj);
		return rk;
	}

	/**
	 * get bias_json 乖离率
	 * 
	 * @return
	 */
	private Map<String, int[]> getBias() {
		// Empty data returns null before the cache is consulted. Once biasMap is set, it is
		// returned without recomputing.
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		if (biasMap != null) {
			return biasMap;
		}

		// Periods come from strings, so a non-numeric entry throws NumberFormatException.
		// target_BIAS must hold at least three entries.
		int a0 = Integer.parseInt(target_BIAS[0]); 
		int a1 = Integer.parseInt(target_BIAS[1]);
		int a2 = Integer.parseInt(target_BIAS[2]);

		double[] tempClose;
		double[] mean_ret_a0;
		double[] mean_ret_a1;
		double[] mean_ret_a2;
		tempClose = new double[imageData.size()];

		for (int i = 0; i < tempClose.length; i++) {
			tempClose[i] = imageData.elementAt(i).getClose();
		}

		mean_ret_a0 = MA(tempClose, a0);
		mean_ret_a1 = MA(tempClose, a1);
		mean_ret_a2 = MA(tempClose, a2);

		Map<String, int[]> biasJson = new HashMap<String, int[]>();
		// The keys are fixed names whatever periods are read from target_BIAS, and scan code looks
		// them up by these names.
		biasJson.put("bias6", getBiasValue(tempClose, mean_ret_a0, a0));
		biasJson.put("bias12", getBiasValue(tempClose, mean_ret_a1, a1));
		biasJson.put("bias24", getBiasValue(tempClose, mean_ret_a2, a2));

		return biasJson;
	}

	private int[] getBiasValue(double[] tempClose, double[] mean_ret, int A) {
		int[] arrModel;
		arrModel = new int[tempClose.length];
		for (int i = 0; i < arrModel.length; i++) {
			// The first A-1 entries have no full average and hold -1.
			if (i < A - 1) {
				arrModel[i] = -1;
			} else {
				// bias(t)=(close(t)-mean(t))/ mean(t)
				arrModel[i] = (int) Math.round(((tempClose[i] - mean_ret[i]) / mean_ret[i]) * 100 * 100);
			}
		}
		return arrModel;
	}

	/**
	 * Largest value among bias6, bias12 and bias24 over beginIndex..endIndex inclusive.
	 */
	private int getMaxBias(int beginIndex, int endIndex) {
		if (biasMap == null) {
			return -1;
		}
		int rbias6 = -1, rbias12 = -1, rbias24 = -1;
		if (beginIndex < 0) {
			beginIndex = 0;
		}
		int[] arrModel = biasMap.get("bias6");
		rbias6 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) { // bias6
			if (arrModel[i] > rbias6) {
				rbias6 = arrModel[i];
			}
		}

		arrModel = biasMap.get("bias12");
		rbias12 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) { // bias12
			if (arrModel[i] > rbias12) {
				rbias12 = arrModel[i];
			}
		}

		arrModel = biasMap.get("bias24");
		rbias24 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rbias24) {
				rbias24 = arrModel[i];
			}
		}
		rbias6 = Math.max(rbias6, rbias12);
		rbias6 = Math.max(rbias6, rbias24);
		return rbias6;
	}

	private int getMinBias(int beginIndex, int endIndex) {
		if (biasMap == null) {
			return -1;
		}
		int rbias6 = -1, rbias12 = -1, rbias24 = -1;
		if (beginIndex < 0) {
			beginIndex = 0;
		}
		int[] arrModel = biasMap.get("bias6");
		rbias6 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rbias6) {
				rbias6 = arrModel[i];
			}
		}

		arrModel = biasMap.get("bias12");
		rbias12 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) { // bias12
			if (arrModel[i] < rbias12) {
				rbias12 = arrModel[i];
			}
		}

		arrModel = biasMap.get("bias24");
		rbias24 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rbias24) {
				rbias24 = arrModel[i];
			}
		}
		rbias6 = Math.min(rbias6, rbias12);
		rbias6 = Math.min(rbias6, rbias24);
		return rbias6;
	}

	/**
	 * CCI 顺势指标
	 * 
	 * @return
	 */
	private Map<String, int[]> getCCI(int a0) {
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		if (cciMap != null) {
			return cciMap;
		}
		long[] arrClose;
		double[] tempClose;
		// arrClose only sets the array length. The CCI uses the typical price (high + low + close)
		// / 3.
		arrClose = new long[imageData.size()];
		tempClose = new double[arrClose.length];
		double[] temp3Close;
		temp3Close = new double[arrClose.length]; // 中间价

		for (int i = 0; i < arrClose.length; i++) {
			arrClose[i] = imageData.elementAt(i).getClose();
		}

		for (int i = 0; i < arrClose.length; i++) {
			// The cast makes the sum run in double, so adding three prices is neither truncated
			// nor overflowed.
			temp3Close[i] = ((double) imageData.elementAt(i).getHigh() + imageData.elementAt(i).getLow() + imageData
					.elementAt(i).getClose()) / 3.0;
		}
		double[] mean_ret_a0;
		double[] avgret_a0;

		mean_ret_a0 = MA(temp3Close, a0);
		avgret_a0 = avgdev(temp3Close, mean_ret_a0, a0);
		Map<String, int[]> cciJson = new HashMap<String, int[]>();
		cciJson.put("cci", getCCIValue(temp3Close, mean_ret_a0, avgret_a0, a0));
		return cciJson;
	}

	private int[] getCCIValue(double[] tempClose, double[] mean_ret, double[] avgret, int A) {
		int[] arrModel;
		arrModel = new int[tempClose.length];
		for (int i = 0; i < arrModel.length; i++) {
			// The first A-1 entries hold 0, unlike the -1 placeholders used for BIAS, WR and ROC.
			if (i < A - 1) {
				arrModel[i] = 0;
			} else {
				// cci(t)=(close(t)-mean(t))/(0.015*avg(t))
				double value = ((tempClose[i] - mean_ret[i]) / (0.015 * avgret[i])) * 100;
				arrModel[i] = (int) Math.round(value);
			}
		}
		return arrModel;
	}

	/**
	 * Inclusive range. endIndex must be below the array length.
	 */
	private int getMaxCCI(int beginIndex, int endIndex) {
		if (cciMap == null) {
			return -1;
		}
		if (beginIndex < 0) {
			beginIndex = 0; // 最大值下标从0开始
		}
		int rcci = -1;
		int[] arrModel = cciMap.get("cci");
		rcci = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rcci) {
				rcci = arrModel[i];
			}
		}
		return rcci;
	}

	private int getMinCCI(int beginIndex, int endIndex) {
		if (cciMap == null) {
			return -1;
		}
		if (beginIndex < 0) {
			beginIndex = 0; 
		}
		int rcci = -1;
		int[] arrModel = cciMap.get("cci");
		rcci = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rcci) {
				rcci = arrModel[i];
			}
		}
		return rcci;
	}

	/**
	 * 威廉指标wr
	 * 
	 * @param A
	 * @return
	 */
	private Map<String, int[]> getWR(int A) {
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		if (wrMap != null) {
			return wrMap;
		}
		float[] arrHigh;
		float[] arrLow;
		float[] arrClose;
		arrHigh = new float[imageData.size()];
		arrLow = new float[arrHigh.length];
		arrClose = new float[arrHigh.length];
		for (int i = 0; i < arrHigh.length; i++) {
			arrHigh[i] = imageData.elementAt(i).getHigh();
			arrLow[i] = imageData.elementAt(i).getLow();
			arrClose[i] = imageData.elementAt(i).getClose();
		}

		// "wr" uses the period passed in and "wr2" uses target_WR[1].
		int B= Integer.valueOf(target_WR[1]);

		Map<String, int[]> wrJson = new HashMap<String, int[]>();
		wrJson.put("wr", getWRData(arrHigh, arrLow, arrClose, A));
		wrJson.put("wr2", getWRData(arrHigh, arrLow, arrClose, B));
		return wrJson;
	}

	/**
	 * @param A
	 * @param arrHigh
	 * @param arrLow
	 * @param arrClose
	 * @return int
	 */
	private int[] getWRData(float[] arrHigh, float[] arrLow, float[] arrClose, int A) {
		int endIndex = arrHigh.length - 1, begIndex = 0;
		double[] outReal;
		int[] arrModel;

		MInteger outBegIdx;
		MInteger outNbElement;
		outBegIdx = new MInteger();//返回的开始下标
		outNbElement = new MInteger();//返回的数量

		RetCode retCode;
		outReal = new double[endIndex - begIndex + 1];//初始化返回结果

		Core c = new Core();
		
		//威廉指标<br>
		//William’s %R<br>
		retCode = c.willR(begIndex, endIndex, arrHigh, arrLow, arrClose, A, outBegIdx, outNbElement, outReal);
		arrModel = new int[arrHigh.length];
		// For willR the lookback is A-1, so the first A-1 bars get the -1 placeholder.
		int lookback=c.willRLookback(A);
		if(retCode == RetCode.Success){
			for (int i = 0; i < arrModel.length; i++) {
				if(i<lookback){
					arrModel[i] = -1;
				}else{
					// TA-Lib writes its first output at outReal[0] for input index lookback, so
					// the shift lines results up with bars. Values are scaled by 100 and truncated
					// toward zero. If retCode is not Success, every entry stays 0.
					arrModel[i] = (int) (outReal[i-lookback] * 100);
				}
			}
		}
		return arrModel;
	}

	private int getMaxWR(int beginIndex, int endIndex) {
		if (wrMap == null) {
			return -1;
		}
		int rbias6 = -1;
		// Only the "wr" series is scanned; "wr2" does not affect the range. beginIndex is not
		// clamped here, so it must be at least 0.
		int[] arrModel = wrMap.get("wr");
		rbias6 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rbias6) {
				rbias6 = arrModel[i];
			}
		}
		return rbias6;
	}

	private int getMinWR(int beginIndex, int endIndex) {
		if (wrMap == null) {
			return -1;
		}
		int rbias6 = -1;
		int[] arrModel = wrMap.get("wr");
		rbias6 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rbias6) {
				rbias6 = arrModel[i];
			}
		}
		return rbias6;
	}

	/**
	 * @param A
	 * @return
	 */
	private Map<String, float[]> getDMI(int A) {
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		if (dmiMap != null) {
			return dmiMap;
		}

		int i;
		double dmp, dmm;

		double[] tr = new double[imageData.size()];
		double[] pdm = new double[tr.length]; // +DM
		double[] mdm = new double[tr.length]; // -DM

		double[] arrHigh;
		double[] arrLow;
		double[] arrClose;
		arrHigh = new double[tr.length];
		arrLow = new double[tr.length];
		arrClose = new double[tr.length];
		for (i = 0; i < tr.length; i++) {
			double H = imageData.elementAt(i).getHigh();
			double L = imageData.elementAt(i).getLow();
			double C = imageData.elementAt(i).getClose();
			arrHigh[i] = H;
			arrLow[i] = L;
			arrClose[i] = C;

			tr[i] = Math.max(Math.max(H - L, Math.abs(H - C)), Math.abs(L
					- C));
			if (i == 0) {
				dmp = 0;
				dmm = 0;
			} else {
				dmp = H - imageData.elementAt(i - 1).getHigh();
				dmm = imageData.elementAt(i - 1).getLow() - L;
				// +DM is kept only when it is positive and larger than -DM, and -DM likewise. When
				// both moves are equal, both become 0.
				if (dmp > 0 && dmp > dmm) {
					dmp = dmp;
				} else {
					dmp = 0;
				}
				if (dmm > 0 && dmp < dmm) {
					dmm = dmm;
				} else {
					dmm = 0;
				}
				pdm[i] = dmp;
				mdm[i] = dmm;
			}
		}

		// 计算+DI[]和-DI[]
		float[] pdi = new float[tr.length]; // +DI[]
		float[] mdi = new float[tr.length]; // -DI[]
		float diPlus = 0, diMinus = 0, sumTr = 0;
		for (i = 0; i < tr.length; i++) {
			// Before the first full window of A bars the sums grow bar by bar. From index A-1
			// onward they are rebuilt over exactly the last A bars.
			if (i < A - 1) {
				diPlus += pdm[i];
				diMinus += mdm[i];
				sumTr += tr[i];
			} else {
				sumTr = diMinus = diPlus = 0;
				for (int j = i - A + 1; j <= i; j++) {
					diPlus += pdm[j];
					diMinus += mdm[j];
					sumTr += tr[j];
				}
			}
			// When sumTr is 0, as with a run of bars where high, low and close are equal, float
			// division gives NaN or infinity instead of throwing, and that value reaches the
			// max/min scans. The double 100 scales a ratio of 0.25 to 2500.
			mdi[i] = diMinus *100 / sumTr * 100;
			pdi[i] = diPlus *100 / sumTr * 100;
		}

		// 计算ADX
		int B= Integer.valueOf(target_DMI[1]);

		float adxSum = 0;
		float[] adx = new float[tr.length]; // ADX[]
		float[] dx = new float[tr.length]; // DX[]
		for (i = 0; i < tr.length; i++) {
			if (i < A - 1) {
				if(mdi[i]+pdi[i] != 0) {
					adxSum += Math.abs(mdi[i] - pdi[i]) *100 / (mdi[i] + pdi[i]);
				}
				// Running mean of DX over the bars seen so far, scaled by 100.
				adx[i] = adxSum / (i + 1) *100;
	        } else if (i == A - 1) {
	            float adxSum2 = 0;
	            for (int j = i - B + 1; j <= i; j++) {
	            	if(mdi[i]+pdi[i] != 0) {
	            		dx[i] = Math.abs(mdi[i] - pdi[i]) *100 / (mdi[i] + pdi[i]);
	            		adxSum2 += dx[i];
	            	}else{
	            		dx[i] = 0;
	            	}
	            }
	            adx[i] = adxSum2 / B *100;
	        } else {
	        	if(mdi[i]+pdi[i] !=0) {
	        		dx[i] = Math.abs(mdi[i] - pdi[i]) *100 / (mdi[i] + pdi[i]);
	        		// Smoothing with period B where DX enters scaled by 100. With B = 6, a
	        		// previous ADX of 3000 and a DX of 40, the result is (3000*5 + 4000) / 6,
	        		// about 3166.7.
	        		adx[i] = (adx[i-1] * (B-1) + dx[i] * 100)/B;
				}else{
					dx[i] = 0;
					adx[i] = (adx[i-1] * (B-1))/B;
				}
	        }
		}

		// 计算ADXR
		float[] adxr = new float[tr.length];
		for (i = 0; i < tr.length; i++) {
			if (i < B - 1) {
				// ADXR averages the current ADX with the one B-1 bars back. Until that far back
				// exists, it uses adx[0] instead.
				adxr[i] = (adx[i] + adx[0]) / 2;
			} else {
				adxr[i] = (adx[i] + adx[i - B + 1]) / 2;
			}
		}

		Map<String, float[]> dmiJson = new HashMap<String, float[]>();
		dmiJson.put("pdi", pdi);
		dmiJson.put("mdi", mdi);
		dmiJson.put("adx", adx);
		dmiJson.put("adxr", adxr);
		return dmiJson;
	}

	/**
	 * TA函数 ADX调用方法
	 * 
	 * @param arrHigh
	 * @param arrLow
	 * @param arrClose
	 * @param A
	 * @param flag 1为ADX, 2为ADXR
	 * @return
	 */
	private float[] getADX_R(double[] arrHigh, double[] arrLow,
			double[] arrClose, int A, int flag) {
		int endIndex, begIndex; 
		endIndex = arrHigh.length - 1;
		begIndex = 0;

		// 初始化参数
		MInteger outBegIdx = new MInteger();
		MInteger outNbElement = new MInteger();
		RetCode retCode = null;
		double outReal[];
		Core c = new Core();

		outReal = new double[endIndex - begIndex + 1];

		// 初始化结果
		float[] arrModel;
		int lookback = 1;
		if (flag == 1) {
			// ADX
			retCode = c.adx(begIndex, endIndex, arrHigh, arrLow, arrClose, A,
					outBegIdx, outNbElement, outReal);
			lookback = c.adxLookback(A);
		} else if (flag == 2) {
			// ADXR
			retCode = c.adxr(begIndex, endIndex, arrHigh, arrLow, arrClose, A,
					outBegIdx, outNbElement, outReal);
			lookback = c.adxrLookback(A);
		}
		arrModel = new float[arrHigh.length];

		if (retCode == RetCode.Success) {
			for (int i = 0; i < arrModel.length; i++) {
				if (i < lookback) {
					arrModel[i] = -1;
				} else {
					// Same alignment as the other TA-Lib calls. Any flag other than 1 or 2 leaves
					// retCode null, so the result is all zeros.
					arrModel[i] = (float) (outReal[i-lookback] *100);
				}
			}
		}

		return arrModel;
	}

	private float getMaxDMI(int begIndex, int endIndex) {
		if (dmiMap == null) {
			return -1;
		}
		float rdmi = -1, radx = -1, radxr = -1;

		// The range spans all four DMI series. begIndex is not clamped here.
		float[] arrModel = dmiMap.get("pdi");
		rdmi = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rdmi) {
				rdmi = arrModel[i];
			}
		}

		arrModel = dmiMap.get("mdi");
		radx = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > radx) {
				radx = arrModel[i];
			}
		}

		// ADX
		arrModel = dmiMap.get("adx");
		radxr = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > radxr) {
				radxr = arrModel[i];
			}
		}

		arrModel = dmiMap.get("adxr");
		float rdmiss = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rdmiss) {
				rdmiss = arrModel[i];
			}
		}

		rdmi = Math.max(rdmi, radx);
		rdmi = Math.max(rdmi, radxr);
		rdmi = Math.max(rdmi, rdmiss);
		return rdmi;
	}

	private float getMinDMI(int begIndex, int endIndex) {
		if (dmiMap == null) {
			return -1;
		}
		float rdmi = -1, radx = -1, radxr = -1;

		float[] arrModel = dmiMap.get("pdi");
		rdmi = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rdmi) {
				rdmi = arrModel[i];
			}
		}

		arrModel = dmiMap.get("mdi");
		radx = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < radx) {
				radx = arrModel[i];
			}
		}

		// ADX
		arrModel = dmiMap.get("adx");
		radxr = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < radxr) {
				radxr = arrModel[i];
			}
		}

		arrModel = dmiMap.get("adxr");
		float rdmiss = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rdmiss) {
				rdmiss = arrModel[i];
			}
		}

		rdmi = Math.min(rdmi, radx);
		rdmi = Math.min(rdmi, radxr);
		rdmi = Math.min(rdmi, rdmiss);
		return rdmi;
	}

	/**
	 * ROC 变动率指标
	 * @param time 时间周期
	 * @return
	 */
	private Map<String, int[]> getRoc(int time) {
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		if (rocMap != null) {
			return rocMap;
		}
		float[] close;
		close = new float[imageData.size()];

		for (int i = 0; i < close.length; i++) {
			close[i] = imageData.elementAt(i).getClose();
		}
		int[] roc = getROCData(time, close);
		// The period for the rocm average comes from target_ROC[1]. The ROC period itself is the
		// argument.
		int B= Integer.valueOf(target_ROC[1]);

		double sum = 0.;
		int[] rocma;
		rocma = new int[close.length];

		for (int i = 0; i < rocma.length; i++) {
			double value;
			// Below B bars, rocm is the mean of the values so far. The -1 placeholders from
			// getROCData are part of these sums.
			if (i < B - 1) {
				sum += roc[i];
				value = sum / (i + 1);
			} else {
				sum = 0;
				for (int j = i - B + 1; j <= i; j++) {
					sum += roc[j];
				}
				value = sum / B;
			}
			rocma[i] = (int) Math.round(value);
		}

		Map<String, int[]> rocJson = new HashMap<String, int[]>();
		rocJson.put("roc", roc);
		rocJson.put("rocm", rocma);
		return rocJson;
	}

	/**
	 * Series the same length as close. The first lookback entries hold -1.
	 */
	private int[] getROCData(int A, float[] close) {
		int begIndex, endIndex;
		endIndex = close.length - 1;
		begIndex = 0;

		MInteger outBegIdx = new MInteger();
		MInteger outNbElement = new MInteger();
		RetCode retCode;
		double outReal[];

		outReal = new double[endIndex - begIndex + 1];

		Core c = new Core();
		
		//ROC 变动率指 
		//Rate of change : ((price/prevPrice)-1)*100<br>
		retCode = c.roc(begIndex, endIndex, close, A, outBegIdx, outNbElement, outReal);
		int[] arrModel;
		arrModel = new int[close.length];
		int lookback=c.rocLookback(A);
		if (RetCode.Success == retCode) {
			for (int i = 0; i < arrModel.length; i++) {
				if(i < lookback){
					arrModel[i] = -1;
				}else{
					// Rate of change in percent, scaled by 100 and truncated. A 2.5% change
					// becomes 250.
					arrModel[i] = (int) (outReal[i-lookback] * 100);
				}
			}
		}
		return arrModel;
	}

	private int getMaxROC(int begIndex, int endIndex) {
		if (rocMap == null) {
			return -1;
		}
		if (begIndex < 0) {
			begIndex = 0;
		}
		int rbiasf = -1, rbias = -1;
		int[] arrModel = rocMap.get("roc");
		rbiasf = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rbiasf) {
				rbiasf = arrModel[i];
			}
		}

		arrModel = rocMap.get("rocm");
		rbias = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rbias) {
				rbias = arrModel[i];
			}
		}
		return Math.max(rbiasf, rbias);
	}

	private int getMinROC(int begIndex, int endIndex) {
		if (rocMap == null) {
			return -1;
		}
		if (begIndex < 0) {
			begIndex = 0;
		}
		int rbiasf = -1, rbias = -1;
		int[] arrModel = rocMap.get("roc");
		rbiasf = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rbiasf) {
				rbiasf = arrModel[i];
			}
		}

		arrModel = rocMap.get("rocm");
		rbias = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rbias) {
				rbias = arrModel[i];
			}
		}
		return Math.min(rbiasf, rbias);
	}
}
