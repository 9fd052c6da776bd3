package com.norsatra.base.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import com.norsatra.base.common.DrawType;
import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.common.TargetManager;
import com.norsatra.base.data.IEntityData;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * 生成图片的View
 * 
 */
public class TimeImageView extends View implements SkinCompatSupportable {
	/**
	 * Main and sub indicators are chosen by the static TargetManager header and footer indices
	 * read during drawing. The header indices are 0 MA, 1 BOLL, 12 QSL and 13 TR. The footer
	 * indices are 3 MACD, 4 KDJ, 5 RSI, 6 BIAS, 7 CCI, 8 WR, 9 DMI, 10 ROC and 11 score, and any
	 * other value draws VOL.
	 */
	private IEntityData imageData;
	private Rect imageRect;
	private int kLineIndexOffset;
	private Rect leftRect;
	private Paint paint;
	private DashPathEffect qslPathEffect;
	private String[] target_BIAS;
	private String[] target_BOLL;
	private String[] target_CCI;
	private String[] target_MA;
	private String[] target_ROC;
	private String[] target_WR;
	private Rect topTargetRect;
	private float trTextWidth;
	private Rect volRect;
	private int textSize = 16;
	private int markTextColor = -8089952;
	private int kLineWidth = 8;
	private Map<String, long[]> averageMap = null;
	private int colorAvlData5 = -8089952;
	private int colorAvlData10 = -16612354;
	private int colorAvlData30 = -42991;
	private int colorAvlData40 = -10108645;
	private int colorAvlData60 = -2313705;
	private int colorTarget1 = -16396338;
	private int colorTarget2 = -348849;
	private int colorTarget3 = -3407668;
	private int colorTarget4 = -8927162;
	private int colorTargetMsg = -11625985;
	private int colorTargetMsg100Y = -2138796384;
	private int colorTargetMsg80Y = -37069;
	private int colorTargetMsg10Y = -8927162;
	/**
	 * Initialised from colorTargetMsg100Y, which relies on field initialisation running in
	 * declaration order.
	 */
	private int colorTargetMsgloss10Y = colorTargetMsg100Y;
	private int msgTime = 9;
	private int trTime6 = 6;
	private int trTime13 = 13;
	private int colorQslBull = -37069;
	private int colorQslBear = -8927162;
	private Map<String, long[]> bollMap = null;
	private Map<String, float[]> macdMap = null;
	private Map<String, double[]> rsiMap = null;
	private Map<String, int[]> kdjMap = null;
	private Map<String, int[]> biasMap = null;
	private Map<String, int[]> cciMap = null;
	private Map<String, int[]> wrMap = null;
	private Map<String, float[]> dmiMap = null;
	private Map<String, int[]> rocMap = null;
	private Map<String, double[]> msgMap = null;
	private Map<String, int[]> qslMap = null;
	private Map<String, double[]> trMap = null;
	private int lineWidth = 0;
	private boolean pullKLineBoo = false;
	private String loadDataStr = "加载数据  ";
	private String loadingDataStr = "加载中...  ";
	private float trTextHeight = 0.0F;

	/**
	 * 绘制K线图及主副图指标
	 * @param canvas
	 *            画布
	 */
	private void drawKLine(Canvas canvas) {
		// Without data nothing is drawn. imageRect, paint and leftRect must already be set when
		// data is present.
		if (imageData == null) {
			return;
		}
		// 获得第一个和最后一个数据的索引
		int firstIndex = getFirstIndex();
		int lastIndex = getLastIndex();
		int halfCircleWidth = kLineWidth / 2;

		int size = imageData.size();
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);

		if (firstIndex < 0) {
			firstIndex = 0;
		}

		int textHeight = ImageUtil.getLineHeight(paint);

		int labelViewHeight = textHeight * 3 / 2;
		// The label strip takes 1.5 text heights, and the rest splits 6/8 for the main chart and
		// 2/8 for the sub-chart. Example: height 400, text 20 gives 30, 277 and 92 after integer
		// division.
		int mainViewHeight = (imageRect.height() - labelViewHeight) * 6 / 8;
		float infoViewHeight = (imageRect.height() - labelViewHeight) * 2 / 8;

		// 副图使用区域
		Rect proRect = new Rect();
		proRect.left = imageRect.left;
		proRect.right = imageRect.right;
		proRect.bottom = imageRect.bottom;
		// The sub-chart occupies the bottom of imageRect, and volRect mirrors it.
		proRect.top = imageRect.bottom - (int) infoViewHeight;

		if (topTargetRect == null) {
			topTargetRect = new Rect();
		}
		topTargetRect.left = imageRect.left;
		topTargetRect.right = imageRect.right;
		topTargetRect.top = imageRect.top;
		topTargetRect.bottom = topTargetRect.top + mainViewHeight;

		if (volRect == null) {
			volRect = new Rect();
		}
		volRect.left = proRect.left;
		volRect.right = proRect.right;
		volRect.top = proRect.top;
		volRect.bottom = proRect.bottom;

		int bottom = volRect.bottom;
		float subHeight = volRect.height();
		int maxSubMin = getMaxSubMin();

		// 主图均线或BOLL线
		long[] avgLine1;
		long[] avgLine2;
		long[] avgLine3;
		long[] avgLine4;
		long[] avgLine5;
		int period1;
		int period2;
		int period3;
		int period4;
		int period5;
		if (TargetManager.TARGET_HEADER_INDEX == 0) { // 各种均线
			if (averageMap != null) {
				avgLine1 = averageMap.get("5");
				avgLine2 = averageMap.get("10");
				avgLine3 = averageMap.get("30");
				avgLine4 = averageMap.get("40");
				avgLine5 = averageMap.get("60");
			} else {
				avgLine2 = null;
				avgLine3 = null;
				avgLine5 = null;
				avgLine4 = null;
				avgLine1 = null;
			}
			if (target_MA != null) {
				period1 = Integer.parseInt(target_MA[0]);
				period2 = Integer.parseInt(target_MA[1]);
				period3 = Integer.parseInt(target_MA[2]);
				period4 = Integer.parseInt(target_MA[3]);
				period5 = Integer.parseInt(target_MA[4]);
			} else {
				period5 = -1;
				period1 = -1;
				period2 = -1;
				period3 = -1;
				period4 = -1;
			}
		} else if (TargetManager.TARGET_HEADER_INDEX == 1) { // BOLL
			if (bollMap != null) {
				avgLine1 = bollMap.get("midBoll");
				avgLine2 = bollMap.get("upBoll");
				avgLine3 = bollMap.get("lowBoll");
			} else {
				avgLine1 = null;
				avgLine2 = null;
				avgLine3 = null;
			}
			if (target_BOLL != null) {
				period1 = Integer.parseInt(target_BOLL[0]);
				// All three BOLL lines start after the same single period, target_BOLL[0].
				period2 = Integer.parseInt(target_BOLL[0]);
				period3 = Integer.parseInt(target_BOLL[0]);
				period5 = -1;
				period4 = -1;
			} else {
				period5 = -1;
				period1 = -1;
				period2 = -1;
				period3 = -1;
				period4 = -1;
			}
			avgLine5 = null;
			avgLine4 = null;
		} else {
			period5 = -1;
			period1 = -1;
			period2 = -1;
			period3 = -1;
			period4 = -1;
			avgLine2 = null;
			avgLine3 = null;
			avgLine5 = null;
			avgLine4 = null;
			avgLine1 = null;
		}

		double[] tr6;
		double[] tr13;
		if (TargetManager.TARGET_HEADER_INDEX == 13 && trMap != null) {
			tr6 = trMap.get("tr6");
			tr13 = trMap.get("tr13");
		} else {
			tr13 = null;
			tr6 = null;
		}

		int[] qslValues;
		if (TargetManager.TARGET_HEADER_INDEX == 12 && qslMap != null) {
			qslValues = qslMap.get("qsl");
		} else {
			qslValues = null;
		}

		// MACD
		float[] dea;
		float[] diff;
		float[] macd;
		float[] macdMaxMin;
		int macdZeroY;
		float subMaxAbs;
		float subMinAbs;
		if (TargetManager.TARGET_FOOTER_INDEX == 3 && macdMap != null) {
			dea = macdMap.get("dea");
			diff = macdMap.get("diff");
			macd = macdMap.get("macd");
			macdMaxMin = getMaxMix(macd, firstIndex, lastIndex);
			float[] deaMaxMin = getMaxMix(dea, firstIndex, lastIndex);
			float[] diffMaxMin = getMaxMix(diff, firstIndex, lastIndex);
			float subMax;
			float subMin;
			if (deaMaxMin != null && diffMaxMin != null) {
				float macdMax = macdMaxMin[0];
				float macdMin = macdMaxMin[1];
				float max1 = Math.max(macdMax, deaMaxMin[0]);
				float min1 = Math.min(macdMin, deaMaxMin[1]);
				subMax = Math.max(max1, diffMaxMin[0]);
				subMin = Math.min(min1, diffMaxMin[1]);
			} else {
				subMax = 0.0F;
				subMin = 0.0F;
			}
			subMaxAbs = Math.abs(subMax);
			subMinAbs = Math.abs(subMin);
			if (subMaxAbs > subMinAbs) {
				// The MACD zero line splits the sub-area in the ratio max : min of the visible
				// absolute extremes, so both signs fit. Both branches give bottom - subHeight *
				// min / (max + min). Example: subHeight 100, bottom 500, max 3, min 1 gives 475.
				macdZeroY = bottom - (int) subHeight + (int) (subHeight * subMaxAbs / (subMaxAbs + subMinAbs));
			} else {
				macdZeroY = bottom - (int) (subHeight * subMinAbs / (subMaxAbs + subMinAbs));
			}
		} else {
			subMaxAbs = 0.0F;
			subMinAbs = 0.0F;
			macdZeroY = 0;
			dea = null;
			diff = null;
			macd = null;
			macdMaxMin = null;
		}

		// RSI
		double[] rsi6;
		double[] rsi12;
		double[] rsi24;
		if (TargetManager.TARGET_FOOTER_INDEX == 5 && rsiMap != null) {
			rsi6 = rsiMap.get("rsi6");
			rsi12 = rsiMap.get("rsi12");
			rsi24 = rsiMap.get("rsi24");
		} else {
			rsi24 = null;
			rsi6 = null;
			rsi12 = null;
		}

		// KDJ
		int[] kdjK;
		int[] kdjD;
		int[] kdjJ;
		float kdjScale;
		int maxKDJ;
		int minKDJ;
		if (TargetManager.TARGET_FOOTER_INDEX == 4 && kdjMap != null) {
			kdjK = kdjMap.get("k");
			kdjD = kdjMap.get("d");
			kdjJ = kdjMap.get("j");
			maxKDJ = getMaxKDJ(firstIndex, lastIndex);
			minKDJ = getMinKDJ(firstIndex, lastIndex);
			// Scale is the visible range divided by 100. When the range is zero or negative it
			// falls back to maxKDJ (or maxKDJ / 100 from 100 up), and to 1 when that is not
			// positive, so the later division never sees 0.
			kdjScale = (maxKDJ - minKDJ) / 100.0F;
			if (kdjScale <= 0.0F) {
				if (maxKDJ < 100) {
					kdjScale = maxKDJ;
					if (kdjScale <= 0.0F) {
						kdjScale = 1.0F;
					}
				} else {
					kdjScale = maxKDJ / 100.0F;
				}
			}
		} else {
			maxKDJ = 0;
			kdjScale = 1.0F;
			kdjK = null;
			kdjD = null;
			kdjJ = null;
			minKDJ = 0;
		}

		// BIAS
		int[] bias6;
		int[] bias12;
		int[] bias24;
		float biasScale;
		int maxBias;
		int minBias;
		if (TargetManager.TARGET_FOOTER_INDEX == 6 && biasMap != null) {
			bias6 = biasMap.get("bias6");
			bias12 = biasMap.get("bias12");
			bias24 = biasMap.get("bias24");
			maxBias = getMaxBias(firstIndex, lastIndex);
			minBias = getMinBias(firstIndex, lastIndex);
			biasScale = (maxBias - minBias) / 100.0F;
			if (biasScale <= 0.0F) {
				if (maxBias < 100) {
					biasScale = maxBias;
					if (biasScale <= 0.0F) {
						biasScale = 1.0F;
					}
				} else {
					biasScale = maxBias / 100.0F;
				}
			}
		} else {
			maxBias = 0;
			biasScale = 1.0F;
			bias6 = null;
			bias12 = null;
			bias24 = null;
			minBias = 0;
		}

		// CCI
		int[] cci;
		float cciScale;
		int maxCCI;
		int minCCI;
		if (TargetManager.TARGET_FOOTER_INDEX == 7 && cciMap != null) {
			cci = cciMap.get("cci");
			maxCCI = getMaxCCI(firstIndex, lastIndex);
			minCCI = getMinCCI(firstIndex, lastIndex);
			cciScale = (maxCCI - minCCI) / 100.0F;
			if (cciScale <= 0.0F) {
				if (maxCCI < 100) {
					cciScale = maxCCI;
					if (cciScale <= 0.0F) {
						cciScale = 1.0F;
					}
				} else {
					cciScale = maxCCI / 100.0F;
				}
			}
		} else {
			maxCCI = 0;
			cciScale = 1.0F;
			cci = null;
			minCCI = 0;
		}

		// WR
		int[] wr;
		int[] wr2;
		float wrScale;
		if (TargetManager.TARGET_FOOTER_INDEX == 8 && wrMap != null) {
			wr = wrMap.get("wr");
			wr2 = wrMap.get("wr2");
			wrScale = 100;
		} else {
			wrScale = 1.0F;
			wr2 = null;
			wr = null;
		}

		// DMI
		float[] pdi;
		float[] mdi;
		float[] adx;
		float dmiScale;
		float[] adxr;
		float maxDMI;
		float minDMI;
		if (TargetManager.TARGET_FOOTER_INDEX == 9 && dmiMap != null) {
			pdi = dmiMap.get("pdi");
			mdi = dmiMap.get("mdi");
			adx = dmiMap.get("adx");
			adxr = dmiMap.get("adxr");
			maxDMI = getMaxDMI(firstIndex, lastIndex);
			minDMI = getMinDMI(firstIndex, lastIndex);
			dmiScale = (maxDMI - minDMI) / 100.0F;
		} else {
			maxDMI = 0.0F;
			adxr = null;
			pdi = null;
			mdi = null;
			adx = null;
			dmiScale = 1.0F;
			minDMI = 0.0F;
		}

		// ROC
		int[] roc;
		int[] rocm;
		int rocMaxAbs;
		float rocScale;
		if (TargetManager.TARGET_FOOTER_INDEX == 10 && rocMap != null) {
			roc = rocMap.get("roc");
			rocm = rocMap.get("rocm");
			int maxROC = getMaxROC(firstIndex, lastIndex);
			int minROC = getMinROC(firstIndex, lastIndex);
			// ROC is drawn symmetrically around the middle of the sub-area, scaled by the larger
			// absolute extreme. Example: max 250, min -400 gives scale 4.0, so -400 reaches the
			// bottom and +250 stays inside.
			if (Math.abs(maxROC) >= Math.abs(minROC)) {
				rocScale = Math.abs(maxROC) / 100.0F;
				rocMaxAbs = Math.abs(maxROC);
			} else {
				rocScale = Math.abs(minROC) / 100.0F;
				rocMaxAbs = Math.abs(minROC);
			}
		} else {
			rocMaxAbs = 0;
			rocScale = 1.0F;
			roc = null;
			rocm = null;
		}

		// 评分值
		float msg80Y = 80.0F;
		float msgMax = 110.0F;
		double[] msg;
		float msgMin;
		if (TargetManager.TARGET_FOOTER_INDEX == 11 && msgMap != null) {
			msg = msgMap.get("msg");
			float maxMsg = (float) getMaxOrMinMsg(msg, firstIndex, lastIndex, true);
			float minMsg = (float) getMaxOrMinMsg(msg, firstIndex, lastIndex, false);
			// The score axis keeps 10 units of padding but never shrinks below the span -20..110.
			// Example: max 105 and min 5 give msgMax 115 and msgMin -20. The negated test also
			// replaces NaN with -20.
			float upperMsg = maxMsg + 10.0F;
			if (upperMsg > 110.0F) {
				msgMax = upperMsg;
			}
			msgMin = minMsg - 10.0F;
			if (!(msgMin < -20.0F)) {
				msgMin = -20.0F;
			}
		} else {
			msgMin = -20.0F;
			msg = null;
		}

		if (firstIndex < 0) {
			firstIndex = 0;
		}
		int indexRange = lastIndex - firstIndex;
		long minPrice = getMinPrice();
		float msg100Y = 100.0F;
		int preMaX = -1;
		int preRSIX = -1;
		int preKDJX = -1;
		int preBIASX = -1;
		int preDEAY = -1;
		int preCCIX = -1;
		int preDEAX = -1;
		int preDIFFY = -1;
		int preDIFFX = -1;
		int preDMIX = -1;
		int preWRX = -1;
		int preROCX = -1;
		float preLine4Y = -1.0F;
		float preTR6Y = -1.0F;
		float preLine5Y = -1.0F;
		float preLine1Y = -1.0F;
		float preLine2Y = -1.0F;
		float preLine3Y = -1.0F;
		float preTR13Y = -1.0F;
		float preMsgX = -1.0F;
		float preMsgY = -1.0F;
		float preRSI6Y = -1.0F;
		float preRSI12Y = -1.0F;
		float preKY = -1.0F;
		float preBIAS6Y = -1.0F;
		float preRSI24Y = -1.0F;
		float preDY = -1.0F;
		float preCCIY = -1.0F;
		float preBIAS12Y = -1.0F;
		float prePDIY = -1.0F;
		float preJY = -1.0F;
		float preWRY = -1.0F;
		float preBIAS24Y = -1.0F;
		float preWR2Y = -1.0F;
		float preMDIY = -1.0F;
		float preROCY = -1.0F;
		float preROCMY = -1.0F;
		float preADXY = -1.0F;
		float preADXRY = -1.0F;
		float dateTextEnd = -1.0F;
		float msg10Y = 10.0F;
		float msgLoss10Y = -10.0F;
		String strTime = null;
		for (int i = firstIndex; i <= lastIndex; i++) {
			int idx = index2PosX(i);
			// Absolute values are used for all four prices before mapping them to y.
			long proHigh = Math.abs(imageData.elementAt(i).getHigh());
			long proOpen = Math.abs(imageData.elementAt(i).getOpen());
			long proLow = Math.abs(imageData.elementAt(i).getLow());
			long proClose = Math.abs(imageData.elementAt(i).getClose());

			// Price to y: minPrice maps to the bottom of the main area. The product is computed in
			// long before dividing, so large prices times height do not overflow int.
			// getMaxSubMin() must not return 0, or this long division throws ArithmeticException.
			int highY = imageRect.top + mainViewHeight - (int) ((proHigh - minPrice) * mainViewHeight / maxSubMin);
			int openY = imageRect.top + mainViewHeight - (int) ((proOpen - minPrice) * mainViewHeight / maxSubMin);
			int lowY = imageRect.top + mainViewHeight - (int) ((proLow - minPrice) * mainViewHeight / maxSubMin);
			int closeY = imageRect.top + mainViewHeight - (int) ((proClose - minPrice) * mainViewHeight / maxSubMin);

			paint.setStrokeWidth(lineWidth);
			// 评分的参考线
			if (i == lastIndex && TargetManager.TARGET_FOOTER_INDEX == 11) {
				float bottomY = bottom;
				float msgRange = msgMax - msgMin;
				msg100Y = bottomY - subHeight * (msg100Y - msgMin) / msgRange;
				paint.setColor(colorTargetMsg100Y);
				canvas.drawLine(index2PosX(firstIndex), msg100Y, index2PosX(lastIndex), msg100Y, paint);
				msg80Y = bottomY - subHeight * (msg80Y - msgMin) / msgRange;
				paint.setColor(colorTargetMsg80Y);
				canvas.drawLine(index2PosX(firstIndex), msg80Y, index2PosX(lastIndex), msg80Y, paint);
				msg10Y = bottomY - subHeight * (msg10Y - msgMin) / msgRange;
				paint.setColor(colorTargetMsg10Y);
				canvas.drawLine(index2PosX(firstIndex), msg10Y, index2PosX(lastIndex), msg10Y, paint);
				msgLoss10Y = bottomY - subHeight * (msgLoss10Y - msgMin) / msgRange;
				paint.setColor(colorTargetMsgloss10Y);
				canvas.drawLine(index2PosX(firstIndex), msgLoss10Y, index2PosX(lastIndex), msgLoss10Y, paint);
			}

			// 均线或BOLL线
			if (avgLine1 != null && avgLine2 != null && avgLine3 != null) {
				float line1Y;
				// A moving-average point exists only once enough bars have passed (index >= period
				// - 1). A y of -1 marks "no point", and segments are drawn only when the previous
				// y is positive.
				if (i >= period1 - 1) {
					line1Y = imageRect.top + mainViewHeight - (float) (avgLine1[i] - minPrice) * mainViewHeight / maxSubMin;
				} else {
					line1Y = -1.0F;
				}
				float line2Y;
				if (i >= period2 - 1) {
					line2Y = imageRect.top + mainViewHeight - (float) (avgLine2[i] - minPrice) * mainViewHeight / maxSubMin;
				} else {
					line2Y = -1.0F;
				}
				float line3Y;
				if (i >= period3 - 1) {
					line3Y = imageRect.top + mainViewHeight - (float) (avgLine3[i] - minPrice) * mainViewHeight / maxSubMin;
				} else {
					line3Y = -1.0F;
				}
				if (avgLine4 != null && avgLine5 != null) {
					float line4Y;
					if (i >= period4 - 1) {
						line4Y = imageRect.top + mainViewHeight - (float) (avgLine4[i] - minPrice) * mainViewHeight / maxSubMin;
					} else {
						line4Y = -1.0F;
					}
					float line5Y;
					if (i >= period5 - 1) {
						line5Y = imageRect.top + mainViewHeight - (float) (avgLine5[i] - minPrice) * mainViewHeight / maxSubMin;
					} else {
						line5Y = -1.0F;
					}
					if (preLine4Y > 0.0F) {
						paint.setColor(colorAvlData40);
						canvas.drawLine(idx, line4Y, preMaX, preLine4Y, paint);
					}
					if (preLine5Y > 0.0F) {
						paint.setColor(colorAvlData60);
						canvas.drawLine(idx, line5Y, preMaX, preLine5Y, paint);
					}
					preLine4Y = line4Y;
					preLine5Y = line5Y;
				}
				if (preLine1Y > 0.0F) {
					paint.setColor(colorAvlData5);
					canvas.drawLine(idx, line1Y, preMaX, preLine1Y, paint);
				}
				if (preLine2Y > 0.0F) {
					paint.setColor(colorAvlData10);
					canvas.drawLine(idx, line2Y, preMaX, preLine2Y, paint);
				}
				if (preLine3Y > 0.0F) {
					paint.setColor(colorAvlData30);
					canvas.drawLine(idx, line3Y, preMaX, preLine3Y, paint);
				}
				preMaX = idx;
				preLine1Y = line1Y;
				preLine2Y = line2Y;
				preLine3Y = line3Y;
			}

			// 绘制K线
			paint.setStrokeWidth(0.0F);
			// The sign of open - close picks the candle. Negative means a rising bar (filled red
			// body), positive means a falling bar (outlined then filled), zero means a flat bar
			// coloured by close versus previous close.
			int openPrice = (int) (imageData.elementAt(i).getOpen() - imageData.elementAt(i).getClose());
			paint.setStyle(Paint.Style.STROKE);
			int isUp;
			if (openPrice < 0) {
				paint.setColor(-1230515);
				paint.setStyle(Paint.Style.FILL);
				int cy = openY - closeY;
				// A zero-height body is widened to 1 pixel so it stays visible.
				if (cy == 0) {
					cy = 1;
				}
				int bodyBottom = closeY + cy;
				int bodyLeft = idx - halfCircleWidth + 1;
				canvas.drawRect(bodyLeft, closeY, bodyLeft + kLineWidth - 2, bodyBottom, paint);
				canvas.drawLine(idx, highY, idx, closeY, paint);
				canvas.drawLine(idx, lowY, idx, openY, paint);
				isUp = -1;
			} else if (openPrice <= 0) {
				isUp = (int) (imageData.elementAt(i).getClose() - imageData.elementAt(i).getPreClose());
				// isUp is only computed for flat bars. The VOL branch below reads it in the same
				// iteration, so the K-line block must run before the volume block.
				if (isUp >= 0) {
					paint.setColor(-1230515);
				} else {
					paint.setColor(-8927162);
				}
				paint.setStyle(Paint.Style.FILL);
				canvas.drawLine(idx - halfCircleWidth + 1, openY + 1, idx + halfCircleWidth - 1, openY + 1, paint);
				canvas.drawLine(idx, highY, idx, lowY, paint);
			} else {
				paint.setColor(-8927162);
				int bodyLeft = idx - halfCircleWidth + 1;
				int cy = closeY - openY;
				canvas.drawRect(bodyLeft, openY + 1, kLineWidth + bodyLeft - 2, openY + (cy == 0 ? 1 : cy), paint);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(bodyLeft, openY, bodyLeft + kLineWidth - 2, openY + (cy == 0 ? 1 : cy), paint);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(idx, highY, idx, openY, paint);
				canvas.drawLine(idx, lowY, idx, closeY, paint);
				isUp = -1;
			}

			// TR线及交叉标记
			if (TargetManager.TARGET_HEADER_INDEX == 13 && tr6 != null && tr13 != null) {
				float sTR6;
				// A TR point exists from index trTime - 1 onward, so TR6 starts at index 5 and
				// TR13 at index 12.
				if (i - trTime6 + 1 >= 0) {
					sTR6 = imageRect.top + mainViewHeight - (float) (tr6[i] - minPrice) * mainViewHeight / maxSubMin;
				} else {
					sTR6 = -1.0F;
				}
				float sTR13;
				if (i - trTime13 + 1 >= 0) {
					sTR13 = imageRect.top + mainViewHeight - (float) (tr13[i] - minPrice) * mainViewHeight / maxSubMin;
				} else {
					sTR13 = -1.0F;
				}
				if (preTR6Y > 0.0F && sTR6 > 0.0F) {
					paint.setColor(-16612354);
					canvas.drawLine(idx, sTR6, preMaX, preTR6Y, paint);
				}
				if (preTR13Y > 0.0F && sTR13 > 0.0F) {
					paint.setColor(-35072);
					canvas.drawLine(idx, sTR13, preMaX, preTR13Y, paint);
				}
				// A crossing is reported when the two TR points coincide or the sign of (TR6 -
				// TR13) differs from the previous bar. The label colour follows which line was
				// higher on screen before the cross.
				if (sTR6 == sTR13 || sTR6 > sTR13 && preTR6Y < preTR13Y || sTR6 < sTR13 && preTR6Y > preTR13Y) {
					paint.setColor(preTR6Y < preTR13Y ? -35072 : -16612354);
					// The size of "R" is measured once and cached, using whatever text size the
					// paint has at that moment.
					if (trTextHeight == 0.0F) {
						Rect textRect = new Rect();
						paint.getTextBounds("R", 0, "R".length(), textRect);
						trTextHeight = textRect.height();
						trTextWidth = textRect.width();
					}
					// 两条线的交点横坐标
					float x;
					if (sTR6 != sTR13) {
						float prex = preMaX;
						float difPreY = preTR13Y - sTR13;
						// Intersection of the TR6 and TR13 segments between the previous bar
						// (preMaX) and this bar (idx), found by linear interpolation of their
						// vertical gap. Example: prex 100, idx 110, TR6 50→70, TR13 60→65: the gap
						// goes from -10 to +5, so x = 100 + 10 * 10 / 15 ≈ 106.67.
						x = ((preMaX - idx) * (preTR6Y - preTR13Y) + prex * difPreY - prex * (preTR6Y - sTR6)) / (difPreY - preTR6Y + sTR6);
					} else {
						x = 0.0F;
					}
					// The fill style is needed for the text, and the previous style is put back
					// afterwards.
					Paint.Style tempStyle = paint.getStyle();
					if (tempStyle != Paint.Style.FILL) {
						paint.setStyle(Paint.Style.FILL);
					}
					// Equal points leave x at 0, so the marker falls back to the current bar.
					if (x == 0.0F) {
						x = idx;
					}
					canvas.drawText("R", x - trTextWidth / 2.0F, Math.min(sTR6, sTR13) + trTextHeight * 2.0F, paint);
					if (tempStyle != Paint.Style.FILL) {
						paint.setStyle(tempStyle);
					}
				}
				preMaX = idx;
				preTR13Y = sTR13;
				preTR6Y = sTR6;
			}

			// 多空标记
			if (qslValues != null && TargetManager.TARGET_HEADER_INDEX == 12) {
				// Style is saved here and restored after the switch. States other than 1 and 2
				// draw nothing.
				Paint.Style tempStyle = paint.getStyle();
				int state = qslValues[i];
				float qslTextWidth = paint.measureText("--");
				Path path = new Path();
				paint.setStyle(Paint.Style.STROKE);
				float qslPer = 1.4F;
				switch (state) {
				case 1: {
					paint.setColor(colorQslBull);
					if (qslPathEffect == null) {
						qslPathEffect = new DashPathEffect(new float[]{3.0F, 3.0F, 3.0F, 3.0F}, 1.0F);
					}
					paint.setPathEffect(qslPathEffect);
					// When the low is within 10 pixels of the main area bottom, the dashed stem
					// shrinks from 1.4 to 0.5 times the width of "--" so "多" stays inside.
					if (lowY >= imageRect.top + mainViewHeight - 10) {
						qslPer = 0.5F;
					}
					float bullTextX = idx;
					path.moveTo(bullTextX, lowY + 2);
					float bullTextY = lowY + qslTextWidth * qslPer + 2.0F;
					path.lineTo(bullTextX, bullTextY);
					canvas.drawPath(path, paint);
					// The dash effect is cleared right after the stem so the label and all later
					// lines are drawn solid.
					paint.setPathEffect(null);
					float bullWidth = paint.measureText("多");
					canvas.drawText("多", bullTextX - bullWidth / 2.0F, bullTextY + bullWidth, paint);
					break;
				}
				case 2: {
					paint.setColor(colorQslBear);
					if (qslPathEffect == null) {
						qslPathEffect = new DashPathEffect(new float[]{3.0F, 3.0F, 3.0F, 3.0F}, 1.0F);
					}
					paint.setPathEffect(qslPathEffect);
					if (highY <= imageRect.top + 10) {
						qslPer = 0.5F;
					}
					float bearTextX = idx;
					path.moveTo(bearTextX, highY - 2);
					float bearTextY = highY - qslTextWidth * qslPer - 2.0F;
					path.lineTo(bearTextX, bearTextY);
					canvas.drawPath(path, paint);
					paint.setPathEffect(null);
					canvas.drawText("空", bearTextX - paint.measureText("空") / 2.0F, bearTextY, paint);
					break;
				}
				default:
					break;
				}
				paint.setStyle(tempStyle);
				preMaX = idx;
			}

			// 副图指标
			paint.setStrokeWidth(lineWidth);
			if (TargetManager.TARGET_FOOTER_INDEX == 11) {
				// Score points start at index msgTime - 1, but preMsgX advances on every bar so
				// the first segment joins adjacent bars.
				if (i >= msgTime - 1) {
					float msgY;
					if (msg != null) {
						msgY = (float) bottom - (float) (subHeight * (msg[i] - msgMin) / (msgMax - msgMin));
					} else {
						msgY = -1.0F;
					}
					if (preMsgY > 0.0F) {
						paint.setColor(colorTargetMsg);
						canvas.drawLine(idx, msgY, preMsgX, preMsgY, paint);
					}
					preMsgY = msgY;
				}
				preMsgX = idx;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 5) { // RSI
				float rsi6Y;
				if (rsi6 != null && rsi6[i] >= 0.0) {
					// RSI values run 0..10000 over the full sub-area height (value * subHeight /
					// 10000). Example: 5000 lands halfway, matching the "100"/"0" labels. Negative
					// values are treated as missing.
					rsi6Y = bottom - (float) rsi6[i] / 100.0F * subHeight / 100.0F;
				} else {
					rsi6Y = -1.0F;
				}
				if (preRSI6Y > 0.0F) {
					paint.setColor(colorTarget1);
					canvas.drawLine(idx, rsi6Y, preRSIX, preRSI6Y, paint);
				}
				float rsi12Y;
				if (rsi12 != null && rsi12[i] >= 0.0) {
					rsi12Y = bottom - (float) rsi12[i] / 100.0F * subHeight / 100.0F;
				} else {
					rsi12Y = -1.0F;
				}
				if (preRSI12Y > 0.0F) {
					paint.setColor(colorTarget2);
					canvas.drawLine(idx, rsi12Y, preRSIX, preRSI12Y, paint);
				}
				float rsi24Y;
				if (rsi24 != null && rsi24[i] >= 0.0) {
					rsi24Y = bottom - (float) rsi24[i] / 100.0F * subHeight / 100.0F;
				} else {
					rsi24Y = -1.0F;
				}
				if (preRSI24Y > 0.0F) {
					paint.setColor(colorTarget3);
					canvas.drawLine(idx, rsi24Y, preRSIX, preRSI24Y, paint);
				}
				preRSIX = idx;
				preRSI6Y = rsi6Y;
				preRSI12Y = rsi12Y;
				preRSI24Y = rsi24Y;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 4) { // KDJ
				// The KDJ baseline is chosen so that maxKDJ lands on the sub-area top and minKDJ
				// on its bottom. Example: max 80, min 20, scale 0.6, subHeight 120, bottom 500:
				// baseY = 540, a value of 80 maps to 380 and a value of 20 maps to 500.
				float baseY = bottom - subHeight + subHeight * (maxKDJ / 100.0F) / kdjScale;
				float kY;
				if (kdjK != null && kdjK[i] >= 0) {
					kY = baseY - subHeight * (kdjK[i] / 100.0F) / kdjScale;
				} else {
					kY = -1.0F;
				}
				if (preKY > 0.0F) {
					paint.setColor(colorTarget1);
					canvas.drawLine(idx, kY, preKDJX, preKY, paint);
				} else {
					// With no previous point, a 1-pixel stub is drawn so an isolated first value
					// is still visible.
					paint.setColor(colorTarget1);
					canvas.drawLine(idx, kY + 2.0F, idx, kY + 3.0F, paint);
				}
				float dY;
				if (kdjD != null && kdjD[i] >= 0) {
					dY = baseY - subHeight * (kdjD[i] / 100.0F) / kdjScale;
				} else {
					dY = -1.0F;
				}
				if (preDY > 0.0F) {
					paint.setColor(colorTarget2);
					canvas.drawLine(idx, dY, preKDJX, preDY, paint);
				} else {
					paint.setColor(colorTarget2);
					canvas.drawLine(idx, dY + 2.0F, idx, dY + 3.0F, paint);
				}
				float jY;
				if (kdjJ != null) {
					// J is plotted even when negative, unlike K and D, where negative values
					// become the -1 sentinel.
					jY = baseY - subHeight * (kdjJ[i] / 100.0F) / kdjScale;
				} else {
					jY = -1.0F;
				}
				if (preJY > 0.0F) {
					paint.setColor(colorTarget3);
					canvas.drawLine(idx, jY, preKDJX, preJY, paint);
				} else {
					paint.setColor(colorTarget3);
					canvas.drawLine(idx, jY + 2.0F, idx, jY + 3.0F, paint);
				}
				preKDJX = idx;
				preJY = jY;
				preKY = kY;
				preDY = dY;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 6 && target_BIAS != null) { // BIAS
				float baseY = bottom - subHeight + subHeight * (maxBias / 100.0F) / biasScale;
				float bias6Y;
				if (bias6 != null) {
					bias6Y = baseY - subHeight * (bias6[i] / 100.0F) / biasScale;
				} else {
					bias6Y = -1.0F;
				}
				// Each BIAS line is drawn only from the index given by its configured period,
				// parsed from target_BIAS on every bar.
				if (i >= Integer.valueOf(target_BIAS[0]).intValue()) {
					if (preBIAS6Y > 0.0F) {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, bias6Y, preBIASX, preBIAS6Y, paint);
					} else {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, bias6Y + 2.0F, idx, bias6Y + 3.0F, paint);
					}
				}
				float bias12Y;
				if (bias12 != null) {
					bias12Y = baseY - subHeight * (bias12[i] / 100.0F) / biasScale;
				} else {
					bias12Y = -1.0F;
				}
				if (i >= Integer.valueOf(target_BIAS[1]).intValue()) {
					if (preBIAS12Y > 0.0F) {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, bias12Y, preBIASX, preBIAS12Y, paint);
					} else {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, bias12Y + 2.0F, idx, bias12Y + 3.0F, paint);
					}
				}
				float bias24Y;
				if (bias24 != null) {
					bias24Y = baseY - subHeight * (bias24[i] / 100.0F) / biasScale;
				} else {
					bias24Y = -1.0F;
				}
				if (i >= Integer.valueOf(target_BIAS[2]).intValue()) {
					if (preBIAS24Y > 0.0F) {
						paint.setColor(colorTarget3);
						canvas.drawLine(idx, bias24Y, preBIASX, preBIAS24Y, paint);
					} else {
						paint.setColor(colorTarget3);
						canvas.drawLine(idx, bias24Y + 2.0F, idx, bias24Y + 3.0F, paint);
					}
				}
				preBIASX = idx;
				preBIAS24Y = bias24Y;
				preBIAS6Y = bias6Y;
				preBIAS12Y = bias12Y;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 7 && target_CCI != null) { // CCI
				float baseY = bottom - subHeight + subHeight * (maxCCI / 100.0F) / cciScale;
				int cciIndex = Integer.valueOf(target_CCI[0]);
				float currCCIY;
				if (cci != null) {
					currCCIY = baseY - cci[i] / 100.0F * subHeight / cciScale;
				} else {
					currCCIY = -1.0F;
				}
				if (i >= cciIndex) {
					if (preCCIY > 0.0F) {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currCCIY, preCCIX, preCCIY, paint);
					} else {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currCCIY + 2.0F, idx, currCCIY + 3.0F, paint);
					}
				}
				preCCIX = idx;
				preCCIY = currCCIY;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 3) { // MACD
				if (macd != null) {
					paint.setColor(ImageUtil.getValueColor(Math.round(macd[i])));
					canvas.drawLine(idx, macdZeroY, idx, macdZeroY - (int) (macd[i] * subHeight / (subMaxAbs + subMinAbs)), paint);
				}
				if (dea != null) {
					int deaY = macdZeroY - (int) (subHeight * dea[i] / (subMaxAbs + subMinAbs));
					if (preDEAY > 0) {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, deaY, preDEAX, preDEAY, paint);
					}
					preDEAX = idx;
					preDEAY = deaY;
				}
				if (diff != null) {
					int diffY = macdZeroY - (int) (subHeight * diff[i] / (subMaxAbs + subMinAbs));
					if (preDIFFY > 0) {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, diffY, preDIFFX, preDIFFY, paint);
					}
					preDIFFX = idx;
					preDIFFY = diffY;
				}
			} else if (TargetManager.TARGET_FOOTER_INDEX == 8 && target_WR != null) { // WR
				float baseY = 0 / 100.0F * subHeight / wrScale + (bottom - subHeight);
				int wrI = Integer.valueOf(target_WR[0]);
				float currWRY;
				if (wr != null) {
					// WR's baseline is the sub-area top. With scale 100, a value of 0 sits at the
					// top and -10000 at the bottom, matching the "0"/"-100" labels.
					currWRY = baseY - wr[i] / 100.0F * subHeight / wrScale;
				} else {
					currWRY = -1.0F;
				}
				if (i >= wrI) {
					if (preWRY > 0.0F) {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currWRY, preWRX, preWRY, paint);
					} else {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currWRY + 2.0F, idx, currWRY + 3.0F, paint);
					}
				}
				int wr2I = Integer.valueOf(target_WR[1]);
				float wr2Height;
				if (wr2 != null) {
					wr2Height = baseY - subHeight * (wr2[i] / 100.0F) / wrScale;
				} else {
					wr2Height = -1.0F;
				}
				if (i >= wr2I) {
					if (preWR2Y > 0.0F) {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, wr2Height, preWRX, preWR2Y, paint);
					} else {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, wr2Height + 2.0F, idx, wr2Height + 3.0F, paint);
					}
				}
				preWRX = idx;
				preWR2Y = wr2Height;
				preWRY = currWRY;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 9) { // DMI
				float baseY = bottom - subHeight + subHeight * (maxDMI / 100.0F) / dmiScale;
				float pdiDataY;
				if (pdi != null) {
					pdiDataY = baseY - subHeight * (pdi[i] / 100.0F) / dmiScale;
				} else {
					pdiDataY = -1.0F;
				}
				if (prePDIY > 0.0F) {
					paint.setColor(colorTarget1);
					canvas.drawLine(idx, pdiDataY, preDMIX, prePDIY, paint);
				} else {
					paint.setColor(colorTarget1);
					canvas.drawLine(idx, pdiDataY + 2.0F, idx, pdiDataY + 3.0F, paint);
				}
				float mdiDataY;
				if (mdi != null) {
					mdiDataY = baseY - subHeight * (mdi[i] / 100.0F) / dmiScale;
				} else {
					mdiDataY = -1.0F;
				}
				if (preMDIY > 0.0F) {
					paint.setColor(colorTarget2);
					canvas.drawLine(idx, mdiDataY, preDMIX, preMDIY, paint);
				} else {
					paint.setColor(colorTarget2);
					canvas.drawLine(idx, mdiDataY + 2.0F, idx, mdiDataY + 3.0F, paint);
				}
				float adxDataY;
				if (adx != null) {
					adxDataY = baseY - subHeight * (adx[i] / 100.0F) / dmiScale;
				} else {
					adxDataY = -1.0F;
				}
				if (preADXY > 0.0F) {
					paint.setColor(colorTarget3);
					canvas.drawLine(idx, adxDataY, preDMIX, preADXY, paint);
				} else {
					paint.setColor(colorTarget3);
					canvas.drawLine(idx, adxDataY + 2.0F, idx, adxDataY + 3.0F, paint);
				}
				float adxDataR;
				if (adxr != null) {
					adxDataR = baseY - subHeight * (adxr[i] / 100.0F) / dmiScale;
				} else {
					adxDataR = -1.0F;
				}
				if (preADXRY > 0.0F) {
					paint.setColor(colorTarget4);
					canvas.drawLine(idx, adxDataR, preDMIX, preADXRY, paint);
				} else {
					paint.setColor(colorTarget4);
					canvas.drawLine(idx, adxDataR + 2.0F, idx, adxDataR + 3.0F, paint);
				}
				preDMIX = idx;
				preADXRY = adxDataR;
				prePDIY = pdiDataY;
				preMDIY = mdiDataY;
				preADXY = adxDataY;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 10 && target_ROC != null) { // ROC
				float halfHeight = subHeight / 2.0F;
				float zeroY = bottom - halfHeight;
				float currROCY;
				if (roc != null) {
					currROCY = zeroY - roc[i] / 100.0F * halfHeight / rocScale;
				} else {
					currROCY = -1.0F;
				}
				if (i >= Integer.valueOf(target_ROC[0]).intValue()) {
					if (preROCY > 0.0F) {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currROCY, preROCX, preROCY, paint);
					} else {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currROCY + 2.0F, idx, currROCY + 3.0F, paint);
					}
				}
				float currROCMY;
				if (rocm != null) {
					currROCMY = zeroY - halfHeight * (rocm[i] / 100.0F) / rocScale;
				} else {
					currROCMY = -1.0F;
				}
				if (i >= Integer.valueOf(target_ROC[1]).intValue()) {
					if (preROCMY > 0.0F) {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, currROCMY, preROCX, preROCMY, paint);
					} else {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, currROCMY + 2.0F, idx, currROCMY + 3.0F, paint);
					}
				}
				preROCX = idx;
				preROCMY = currROCMY;
				preROCY = currROCY;
			} else { // VOL
				long volMax = getVoltotalMaxPrice();
				// A non-positive maximum volume disables the volume bars instead of dividing by
				// it.
				if (volMax <= 0L) {
					volMax = 0L;
				}
				if (volMax > 0L) {
					int cy = bottom - (int) (imageData.elementAt(i).getVol() * subHeight / volMax);
					paint.setStrokeWidth(0.0F);
					if (openPrice > 0) {
						paint.setColor(-8927162);
						paint.setStyle(Paint.Style.FILL);
						int barLeft = idx - halfCircleWidth;
						canvas.drawRect(barLeft, cy, barLeft + 1 + kLineWidth - 2, bottom, paint);
					} else if (openPrice < 0) {
						paint.setColor(-1230515);
						paint.setStyle(Paint.Style.FILL);
						int barLeft = idx - halfCircleWidth + 1;
						// The rising volume bar starts one pixel lower and is one pixel narrower
						// than the falling one, following the candle body offsets.
						cy++;
						canvas.drawRect(barLeft, cy, barLeft + kLineWidth - 3, bottom, paint);
					} else {
						if (isUp >= 0) {
							paint.setColor(-1230515);
							paint.setStyle(Paint.Style.FILL);
						} else {
							paint.setColor(-8927162);
							paint.setStyle(Paint.Style.FILL);
						}
						int barLeft = idx - halfCircleWidth + 1;
						canvas.drawRect(barLeft, cy, barLeft + kLineWidth - 2, bottom, paint);
					}
				}
			}

			// 绘制K线间隔的虚线及底部时间
			if (i == firstIndex || i == firstIndex + indexRange / 4 || i == firstIndex + indexRange / 2
					|| i == firstIndex + indexRange * 3 / 4 || i == lastIndex) {
				if (i != firstIndex && i != lastIndex) {
					// With fewer than 20 bars the interior marks are skipped entirely. This is
					// safe only because this block is the last step of the loop body.
					if (size < 20) {
						continue;
					}
					int m = idx - 1;
					drawDottedLine(m, imageRect.top, m, imageRect.top + mainViewHeight, canvas);
				}
				// The last date label is also only drawn when there are at least 20 bars.
				if (i != lastIndex || size >= 20) {
					paint.setStrokeWidth(0.0F);
					paint.setColor(markTextColor);
					paint.setStyle(Paint.Style.FILL);
					int yl = imageRect.top + mainViewHeight + textHeight + (labelViewHeight - textHeight) / 2 - 5;
					String sd = ImageUtil.formatDate(imageData.elementAt(i).getTimestamp(),
							DrawType.getKlDescriptionType(), "/", strTime);
					float left;
					if (i == firstIndex) {
						left = imageRect.left;
					} else if (i == lastIndex) {
						left = imageRect.right - paint.measureText(sd);
					} else {
						left = idx - 1 - paint.measureText(sd) / 2.0F;
					}
					// 避免与前一个时间文字重叠
					if (left > dateTextEnd) {
						ImageUtil.drawText(sd, left, yl, paint, canvas);
						strTime = imageData.elementAt(i).getTimestamp();
						dateTextEnd = left + paint.measureText(sd);
					}
				}
			}
		}

		// A negative offset shows a loading hint to the left of the first bar. pullKLineBoo
		// chooses between the "加载数据" and "加载中..." text.
		if (kLineIndexOffset < 0) {
			if (!pullKLineBoo) {
				canvas.drawText(loadingDataStr, index2PosX(firstIndex) - paint.measureText(loadingDataStr),
						imageRect.top + mainViewHeight / 2, paint);
			} else {
				canvas.drawText(loadDataStr, index2PosX(firstIndex) - paint.measureText(loadDataStr),
						imageRect.top + mainViewHeight / 2, paint);
			}
		}

		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		/**
		 * 绘制K线中价格标尺
		 */
		long maxPrice = getMaxPrice();
		paint.setColor(-8089952);
		String tempWords = ImageUtil.longToPrice(maxPrice, imageData.getPoint());
		ImageUtil.drawText(tempWords, getLeftValueX(leftRect, tempWords), imageRect.top + textHeight - 6, paint, canvas);
		paint.setColor(-8089952);
		String minWords = ImageUtil.longToPrice(minPrice, imageData.getPoint());
		ImageUtil.drawText(minWords, getLeftValueX(leftRect, minWords), imageRect.top + mainViewHeight, paint, canvas);

		/**
		 * 绘制VOL，MACD，KDJ,RSI,BIAS,CCI,WR,DMI,ROC的标尺
		 */
		paint.setColor(markTextColor);
		if (TargetManager.TARGET_FOOTER_INDEX == 5) { // RSI
			float leftX = getLeftValueX(leftRect, "100");
			float bottomY = bottom;
			ImageUtil.drawText("100", leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
			ImageUtil.drawText("0", getLeftValueX(leftRect, "0"), bottomY, paint, canvas);
		} else if (TargetManager.TARGET_FOOTER_INDEX != 11) {
			if (TargetManager.TARGET_FOOTER_INDEX == 4) { // KDJ
				String tempWords1 = ImageUtil.utilFuncIntToPrice(maxKDJ, 2);
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				if (maxKDJ != minKDJ) {
					String tempWords2 = ImageUtil.utilFuncIntToPrice(minKDJ, 2);
					ImageUtil.drawText(tempWords2, getLeftValueX(leftRect, tempWords2), bottomY, paint, canvas);
				}
			} else if (TargetManager.TARGET_FOOTER_INDEX == 6) { // BIAS
				String tempWords1 = ImageUtil.utilFuncIntToPrice(maxBias, 2);
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				if (maxBias != minBias) {
					String tempWords2 = ImageUtil.utilFuncIntToPrice(minBias, 2);
					ImageUtil.drawText(tempWords2, getLeftValueX(leftRect, tempWords2), bottomY, paint, canvas);
				}
			} else if (TargetManager.TARGET_FOOTER_INDEX == 7) { // CCI
				String tempWords1 = ImageUtil.utilFuncIntToPrice(maxCCI, 2);
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				if (maxCCI != minCCI) {
					String tempWords2 = ImageUtil.utilFuncIntToPrice(minCCI, 2);
					ImageUtil.drawText(tempWords2, getLeftValueX(leftRect, tempWords2), bottomY, paint, canvas);
				}
			} else if (TargetManager.TARGET_FOOTER_INDEX == 3) { // MACD
				if (macdMaxMin != null) {
					String tempWords1 = ImageUtil.utilFuncIntToPrice(Math.round(subMaxAbs), imageData.getPoint());
					String tempWords2 = ImageUtil.utilFuncIntToPrice(Math.round(subMinAbs), imageData.getPoint());
					// With zero decimals the MACD labels use getDecimal on the float extremes. The
					// lower label is always shown negative because it is built from an absolute
					// value.
					if (imageData.getPoint() == 0) {
						tempWords1 = ImageUtil.getDecimal(subMaxAbs);
						tempWords2 = ImageUtil.getDecimal(subMinAbs);
					}
					float leftX = getLeftValueX(leftRect, tempWords1);
					float bottomY = bottom;
					ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
					if (!tempWords2.startsWith("-")) {
						tempWords2 = "-" + tempWords2;
					}
					ImageUtil.drawText(tempWords2, getLeftValueX(leftRect, tempWords2), bottomY, paint, canvas);
				}
			} else if (TargetManager.TARGET_FOOTER_INDEX == 8) { // WR
				float leftX = getLeftValueX(leftRect, "0");
				float bottomY = bottom;
				ImageUtil.drawText("0", leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				ImageUtil.drawText("-100", getLeftValueX(leftRect, "-100"), bottomY, paint, canvas);
			} else if (TargetManager.TARGET_FOOTER_INDEX == 9) { // DMI
				String tempWords1 = ImageUtil.utilFuncIntToPrice(Math.round(maxDMI), 2);
				String tempWords2 = ImageUtil.utilFuncIntToPrice(Math.round(minDMI), 2);
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				ImageUtil.drawText(tempWords2, getLeftValueX(leftRect, tempWords2), bottomY, paint, canvas);
			} else if (TargetManager.TARGET_FOOTER_INDEX == 10) { // ROC
				String tempWords1 = ImageUtil.utilFuncIntToPrice(rocMaxAbs, 2);
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				// The bottom ROC label is the top label with a minus sign added, matching the
				// symmetric scale, and "0" is printed at the middle.
				if (!tempWords1.startsWith("-")) {
					tempWords1 = "-" + tempWords1;
				}
				ImageUtil.drawText(tempWords1, getLeftValueX(leftRect, tempWords1), bottomY, paint, canvas);
				ImageUtil.drawText("0", getLeftValueX(leftRect, "0"), bottomY - subHeight / 2.0F + textHeight / 2 - 4.0F,
						paint, canvas);
			} else {
				/**
				 * 绘制VOL值的量的手数
				 */
				String tempWords1 = ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice());
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				ImageUtil.drawText("手", getLeftValueX(leftRect, "手"), bottomY, paint, canvas);
			}
		}
	}

}
