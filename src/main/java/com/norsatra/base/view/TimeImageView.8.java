package com.norsatra.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norsatra.base.R;
import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.common.TargetManager;
import com.norsatra.base.data.IElementData;
import com.norsatra.base.data.IEntityData;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

public class TimeImageView extends View implements SkinCompatSupportable {
    private Context context;
	private int drawType = 0;

	private Rect imageRect;
	private int imageWidth;
	private int imageHeight;
	private Rect volRect;
	private Paint paint;
	private int textSize = 16;
	private int kLineNum;
	private int kLineWidth = 8;
	private int kLineIndexOffset;
	private int lastScrollKLineNum;
	private int lastScrollStartX;

	private int indexPosi;
	private boolean isDrawIndexLine = false;

	private long kMaxPrice;
	private long kMinPrice;
	private long kQuanMax;

	private Rect topTargetRect;
	private boolean isShowAverageLine = false;
	private int borderColor = 0xff17191d;
	private int[] mShadowColors = new int[] {0x3397ccff, 0x1997ccff};

    private String[] target_MA;
    private String[] target_BOLL;
	private Map<String, long[]> averageMap = null;
	private Map<String, long[]> bollMap = null;
	private Map<String, float[]> macdMap = null;
	private Map<String, double[]> rsiMap = null;
	private Map<String, int[]> kdjMap = null;
	private Map<String, int[]> biasMap = null;
	private Map<String, int[]> cciMap = null;
	private IEntityData imageData;
	private static Paint rtLinearPaint;

	private String klDescription = "日线";
	private String targetDescription = "VOL";
	private String fqDescription = "除权";
	private boolean isHorizontalBoo;
	private int fundType = -1;

	private Path rtPath;

	// 图例的渐变色
    private int[] interestALinearColor;
    private Paint interestALinearPaint;
    private int[] spotGoodsLinearColor;
    private Paint spotGoodsLinearPaint;

	/**
	 * drawType -1 matches neither K-line mode nor types 51 to 55. Clearing rtLinearPaint affects
	 * every instance, because the field is static.
	 */
	public void resetDrawState() {
		drawType = -1;
		paint.reset();
		indexPosi = -1;
		isDrawIndexLine = false;
        isShowAverageLine = true;
		kLineIndexOffset = 0;
		this.kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
		kLineNum = 0;
		if (averageMap != null) {
			averageMap.clear();
			averageMap = null;
		}
		if (bollMap != null) {
			bollMap.clear();
			bollMap = null;
		}
		if (macdMap != null) {
			macdMap.clear();
			macdMap = null;
		}
		if (rsiMap != null) {
			rsiMap.clear();
			rsiMap = null;
		}
		if (kdjMap != null) {
			kdjMap.clear();
			kdjMap = null;
		}
		if (biasMap != null) {
			biasMap.clear();
			biasMap = null;
		}
		if (cciMap != null) {
			cciMap.clear();
			cciMap = null;
		}
		if (imageData != null) {
			imageData = null;
		}

        this.lastScrollKLineNum = 0;
        this.lastScrollStartX = -1;
		if (rtLinearPaint != null) {
			rtLinearPaint = null;
		}
		System.gc();
	}

	/**
	 * A zero range is returned as 1 so the result is never zero. The long difference is narrowed
	 * to int before the check.
	 */
	private int getMaxSubMin() {

        int result = (int) (getMaxPrice() - getMinPrice());
        return result == 0 ? 1 : result;
    }

    /**
     * Same rule as getMaxSubMin, applied to the two basis prices.
     */
    private int getBasisMaxSubMin() {

        int result = (int) (getBasisPrice(true) - getBasisPrice(false));
        return result == 0 ? 1 : result;
    }

    /**
     * The index is never below kLineIndexOffset, so bars scrolled off the left are skipped.
     */
    public int getFirstIndex() {
        return Math.max(posX2Index(imageRect.left), kLineIndexOffset);
    }
    /**
     * Bounded by both the visible bar count and the data size, so elementAt never runs past the
     * last element.
     */
    private int getLastIndex() {
        return Math.min(posX2Index(imageRect.right), Math.min(
                kLineIndexOffset + kLineNum - 1, imageData.size() - 1));
    }

    /**
     * K-line mode (drawType 1) returns the window extreme cached by calcKLineCurrentMax. Types 51
     * to 55 scan every element over both future and spot values. Those values are strings, and
     * Long.parseLong throws NumberFormatException on a non-numeric one.
     */
    private long getMaxPrice() {
		if (drawType == 1) {
			return kMaxPrice;
		} else if (drawType == 51 || drawType == 52 || drawType == 53 || drawType == 54 || drawType == 55) {
			long result = Long.parseLong(imageData.elementAt(0).getFutureNowV());
			for (int i = 0; i < imageData.size(); i++) {
				IElementData data = imageData.elementAt(i);
				result = Math.max(result, Math.max(Long.parseLong(data.getFutureNowV()),  Long.parseLong(data.getSpotNowV())));
			}
			return result;
		} else {
			return imageData.maxPrice();
		}
	}

	private long getMinPrice() {

		if (drawType == 1) {

			return kMinPrice;

		} else if (drawType == 51 || drawType == 52 || drawType == 53 || drawType == 54 || drawType == 55) {
			long result = Long.parseLong(imageData.elementAt(0).getFutureNowV());
			for (int i = 0; i < imageData.size(); i++) {
				IElementData data = imageData.elementAt(i);
				result = Math.min(result, Math.min(Long.parseLong(data.getFutureNowV()),  Long.parseLong(data.getSpotNowV())));
			}
			return result;
		} else {

			return imageData.minPrice();
		}
	}

	private long getVoltotalMaxPrice() {

		if (drawType == 1) {

			return kQuanMax;

		} else {

			return imageData.maxVol();
		}
	}

	/**
	 * Recomputes price and volume extremes over the visible window only, seeded from its first
	 * bar. Overlay arrays are indexed by the same i as imageData, so they must be at least as long
	 * as the data.
	 */
	private void calcKLineCurrentMax() {
		int start = getFirstIndex();
		// Clamp so elementAt is never given a negative index.
		if (start < 0) {
			start = 0;
		}
        int end = getLastIndex();

		IElementData kElement = imageData.elementAt(start);
		kMaxPrice = kElement.getHigh();
		kMinPrice = kElement.getLow();

		kQuanMax = kElement.getVol();
		long[] ma1Data = null;
		long[] ma2Data = null;
		long[] ma3Data = null;
		long[] ma4Data = null;
		long[] ma5Data = null;
		int ma1D_1 = -1;
		int ma2D_2 = -1;
		int ma3D_3 = -1;
		int ma4D_4 = -1;
		int ma5D_5 = -1;
		long[] bollUp = null;
		long[] bollLow = null;
		long[] bollMd = null;
		int bollD = -1;

		// Header index 0 folds the moving averages into the range and 1 folds in the BOLL bands.
		// target_MA must hold five numeric strings, even when averageMap lacks the "40" or "60"
		// series.
		if (TargetManager.TARGET_HEADER_INDEX == 0) {
			if (getInitAverageData() != null) {
				ma1Data = averageMap.get("5");
				ma2Data = averageMap.get("10");
				ma3Data = averageMap.get("30");
				ma4Data = averageMap.get("40");
				ma5Data = averageMap.get("60");
			}

			ma1D_1 = Integer.parseInt(target_MA[0]);
			ma2D_2 = Integer.parseInt(target_MA[1]);
			ma3D_3 = Integer.parseInt(target_MA[2]);
			ma4D_4 = Integer.parseInt(target_MA[3]);
			ma5D_5 = Integer.parseInt(target_MA[4]);
		} else if (TargetManager.TARGET_HEADER_INDEX == 1) {
			if (getBollData() != null) {
				bollMd = bollMap.get("midBoll");
				bollUp = bollMap.get("upBoll");
				bollLow = bollMap.get("lowBoll");
			}
			bollD = Integer.parseInt(target_BOLL[0]);
		}

		for (int i = start; i <= end; i++) {

			IElementData kLine = imageData.elementAt(i);

			kMaxPrice = Math.max(kMaxPrice, kLine.getHigh());
			kMinPrice = Math.min(kMinPrice, kLine.getLow());

			// The fourth and fifth averages are used only when both exist.
			if (ma1Data != null && ma2Data != null && ma3Data != null) {
				if(ma4Data != null && ma5Data != null){
					kMaxPrice = Math.max(kMaxPrice, Math.max(Math.max(Math.max(
							Math.max(ma1Data[i], ma2Data[i]), ma3Data[i]), ma4Data[i]), ma5Data[i]));
				}else{
					kMaxPrice = Math.max(kMaxPrice, Math.max(
							Math.max(ma1Data[i], ma2Data[i]), ma3Data[i]));
				}

				// An average of period N only counts toward the minimum from index N-1, the first
				// bar with N bars behind it.
				if (i >= ma1D_1 - 1) {
					kMinPrice = Math.min(kMinPrice, ma1Data[i]);
				}
				if (i >= ma2D_2 - 1) {
					kMinPrice = Math.min(kMinPrice, ma2Data[i]);
				}
				if (i >= ma3D_3 - 1) {
					kMinPrice = Math.min(kMinPrice, ma3Data[i]);
				}

				if(ma4Data != null && ma5Data != null){
					if (i >= ma4D_4 - 1) {
						kMinPrice = Math.min(kMinPrice, ma4Data[i]);
					}
					if (i >= ma5D_5 - 1) {
						kMinPrice = Math.min(kMinPrice, ma5Data[i]);
					}
				}
			} else if (bollMd != null && bollUp != null && bollLow != null) {
				kMaxPrice = Math.max(kMaxPrice, Math.max(
						Math.max(bollMd[i], bollUp[i]), bollLow[i]));
				if (i >= bollD - 1) {
					kMinPrice = Math.min(kMinPrice, bollMd[i]);
					kMinPrice = Math.min(kMinPrice, bollUp[i]);
					kMinPrice = Math.min(kMinPrice, bollLow[i]);
				}
			}

			kQuanMax = Math.max(kQuanMax, kLine.getVol());
		}
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * True for every drawType outside 51 to 55, including the -1 set by resetDrawState.
	 */
	private boolean isIAChart() {
        return drawType != 51 && drawType != 52 && drawType != 53 && drawType != 54 && drawType != 55;
	}

	/**
	 * The paint lives in a static field, so one gradient is shared by every instance. It is built
	 * once from the first imageRect seen and stays null until imageRect is set. The gradient spans
	 * the top 6/9 of the rect; below that CLAMP repeats the last color.
	 */
	private Paint getRTLinearPaint() {
		if (rtLinearPaint == null && imageRect != null) {
			rtLinearPaint = new Paint();
			LinearGradient linearGradient = new LinearGradient(0, imageRect.top,
					0, imageRect.top + imageRect.height()*6/9, mShadowColors,
					null, Shader.TileMode.CLAMP);
			rtLinearPaint.setShader(linearGradient);
			rtLinearPaint.setStyle(Paint.Style.FILL);
			rtLinearPaint.setAlpha(230);
		}
		return rtLinearPaint;
	}

	/**
	 * The gradients end 19 px below the rect bottom, since height*26/26 is just the height.
	 */
	private void initIALinearPaint() {
		if (interestALinearPaint == null && imageRect != null) {
			interestALinearPaint = new Paint();
			interestALinearPaint.setStyle(Paint.Style.FILL);
			interestALinearPaint.setAntiAlias(true);
			LinearGradient linearGradient = new LinearGradient(0, imageRect.top,
					0, imageRect.top + imageRect.height()*26/26 +19, interestALinearColor,
					null, Shader.TileMode.CLAMP);
			interestALinearPaint.setShader(linearGradient);
		}

		if (spotGoodsLinearPaint == null && imageRect != null) {
			spotGoodsLinearPaint = new Paint();
			spotGoodsLinearPaint.setAntiAlias(true);
			spotGoodsLinearPaint.setStyle(Paint.Style.FILL);
			LinearGradient linearGradient = new LinearGradient(0, imageRect.top,
					0, imageRect.top + imageRect.height()*26/26 + 19, spotGoodsLinearColor,
					null, Shader.TileMode.CLAMP);
			spotGoodsLinearPaint.setShader(linearGradient);
		}
	}

	public void resetLinearPaint() {
		rtLinearPaint = null;
	}

	public Rect getTopTargetRect() {
		return topTargetRect;
	}

	public Rect getVolRect() {
		return volRect;
	}

	public void setKlDescription(String klDescription) {
		this.klDescription = klDescription;
	}

	public void setTargetDescription(String targetDescription) {
		this.targetDescription = targetDescription;
	}

	public void setFqDescription(String fqDescription) {
		this.fqDescription = fqDescription;
	}

	public void setHorizontalBoo(boolean isHorizontalBoo){
		this.isHorizontalBoo=isHorizontalBoo;
	}

	public void setFundType(int fundType) {
		this.fundType = fundType;
	}

	/**
	 * One Path is reused and reset on every call, so an earlier result is cleared by the next
	 * call.
	 */
	private Path getRtPath() {
		if (rtPath == null) {
			rtPath = new Path();
		} else {
			rtPath.reset();
		}
		return rtPath;
	}

	private void drawDottedLine(int startX, int startY, int endX, int endY, Canvas canvas){
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);// 线模式
		linePaint.setColor(borderColor);// 线颜色
		Path fPath = new Path();
		fPath.moveTo(startX, startY);
		fPath.lineTo(endX, endY);
		// Dashes are 3 px on and 3 px off, starting 1 px into the pattern.
		linePaint.setPathEffect(new DashPathEffect(new float[] { 3, 3, 3, 3}, 1));
		canvas.drawPath(fPath, linePaint);
	}

	private int getLeftValueX(Rect rect, String value) {
		return rect.right + 5;
	}

	/**
	 * Right-aligns the text 4 px inside the rect, measured with the current paint's text settings.
	 */
	private int getLeftOutValueX(Rect rect, String value) {
		return rect.right - 4 - (int) paint.measureText(value);
	}

	/**
	 * Rise of the max price over the last close, in percent scaled by 1000. For example, close
	 * 2000 and max 2100 give 100*100*1000/2000 = 5000. A close of zero or below yields 0.
	 */
	private String getDowmUpRate() {
		long lastPrice = imageData.lastClosePrice();
		long upDown = 0;
		if (lastPrice > 0) {
			upDown = getMaxPrice() - lastPrice;
			upDown *= 100;
			upDown *= 1000;
			upDown /= lastPrice;
		}
		return ImageUtil.int2Percentage(upDown);
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent motionEvent) {
			if (motionEvent == null) {
				return false;
			}
			// These start coordinates feed the direction test in dispatchTouchEvent and the tap
			// test in onTouchEvent.
			startTouchX = motionEvent.getX();
			startTouchY = motionEvent.getY();
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			if (e == null) {
				return;
			}
			if (touchAreaCheck((int) e.getX(), (int) e.getY()) >= 0) {
				if (e.getPointerCount() == 1) {
					int x = (int) e.getX();
					int y = (int) e.getY();
					touchMoveIndex(x, y);
				}
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (e1 == null || e2 == null) {
				return false;
			}

			// Multi-finger moves are consumed without scrolling.
			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
				return true;
			}

			isMoveBoo = true;
			int area = touchAreaCheck((int) e2.getX(), (int) e2.getY());
			if (area >= 0) {
				onScrollEvent((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
				try {
					// In K-line mode, reaching the first loaded bar asks for older bars unless
					// ImageUtil.isKLDataEndBoo says none remain. Exceptions here are dropped so
					// the scroll still counts as handled.
					if (drawType == 1 && (imageData != null && imageData.size() > 0)) {
						if (getFirstIndex() <= 0) {
							if (ImageUtil.isKLDataEndBoo) {
								return true;
							}
							setPullKLine(true);
						}
					}
				} catch (Exception e) {
				}
			}

			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidthMeasureSpec = measureHeight(widthMeasureSpec, 1);
		int newHeightMeasureSpec = measureHeight(heightMeasureSpec, 2);
		int width = newWidthMeasureSpec;
		int height = newHeightMeasureSpec;
		setMeasuredDimension(width, height);
	}

	/**
	 * Serves both dimensions: info 1 is width and 2 is height. Only EXACTLY records imageWidth or
	 * imageHeight, and UNSPECIFIED measures 0.
	 */
	private int measureHeight(int measureSpec, int info) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				result = 0;
				break;
			case MeasureSpec.AT_MOST:
				result = specSize;
				break;
			case MeasureSpec.EXACTLY:
				result = specSize;
				if (info == 2) {
					imageHeight = result;
				} else if (info == 1) {
					imageWidth = result;
				}
				break;
			default:
				result = 0;
				break;
		}
		return result;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}


	private float startTouchX = 0.0f;
	private float startTouchY = 0.0f;
	private boolean isMoveBoo = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (MotionEvent.ACTION_MOVE == ev.getAction()
				|| MotionEvent.ACTION_UP == ev.getAction()) {

			float dx = startTouchX - ev.getX();
			float dy = startTouchY - ev.getY();
			// A drag that is over 100 px more vertical than horizontal is handed back to the
			// parent and ends the crosshair.
			if (Math.abs(dy) - Math.abs(dx) > 100) {
				cancelIndexLine();
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
				}
			// While dragging sideways the parent may not intercept, so the chart keeps the
			// gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Each new gesture starts with the parent allowed to intercept again.
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return super.dispatchTouchEvent(ev);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every release clears the crosshair. A release with no horizontal travel counts as a tap,
		// and outside types 51 to 55 it turns the activity to landscape. This cast requires
		// context to be an Activity.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			cancelIndexLine();
			if (isMoveBoo
					&& Math.abs(startTouchX - event.getX()) != 0.0f) {
				isMoveBoo = false;
			} else {
				if (isIAChart()) {
					// 横屏
					if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			}
		}
		// When the detector consumes the event, the switch below is skipped.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				// The starting distance and midpoint for a pinch are recorded when the second
				// finger lands.
				oldDist = spacing(event);
				midPoint.set((int) (event.getX(0) + event.getX(1)) / 2,
						(int) (event.getY(0) + event.getY(1)) / 2);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() > 1) {
					onMultiTouch(event);
					return true;
				}

				if (isDrawIndexLine()) {
					if (touchAreaCheck((int) event.getX(), (int) event.getY()) >= 0) {
						isMoveBoo = true;
						onScrollEvent(-1, -1, (int) event.getX(),
								(int) event.getY());
					}
				}
				return true;
		}
		return true;
	}


	private int touchAreaCheck(int posX, int posY) {
		return getTouchArea(posX, posY);
	}

	private void touchMoveIndex(int posX, int posY) {
		int indexPosi = pos2Index(posX, posY);
		if (indexPosi > -1) {
			moveIndex(indexPosi);
		}
	}

	private void onScrollEvent(int startX, int startY, int posX, int posY) {
		onScroll(startX, startY, posX, posY);
	}

	private boolean isInRect(Rect rect, int posX, int posY) {
		if (rect == null) {
			return false;
		}
		return rect.contains(posX, posY);
	}

	private Point midPoint = new Point();
	private float oldDist = (float) 1.0;

	/**
	 * Each move compares against the previous event's distance, so the width changes one step per
	 * event whatever the pinch speed.
	 */
	private void onMultiTouch(MotionEvent event) {
		float nowDist = spacing(event);
		if (nowDist > oldDist) {
			changeKLineWidth(1);
		} else if (nowDist < oldDist) {
			changeKLineWidth(-1);
		}
		oldDist = nowDist;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private int targetTopIndex = 0;
	/**
	 * Cycles 0, 1, 0.
	 */
	private void changeTopTarget() {
		targetTopIndex++;
		if (targetTopIndex > 1) {
			targetTopIndex = 0;
		}
		setDrawMainTarget(targetTopIndex);
	}

	private int targetIndex = 3;
	/**
	 * Cycles 4, 5, 2, 3 starting from the initial 3.
	 */
	private void changeTarget() {
		targetIndex++;
		if (targetIndex > 5) {
			targetIndex = 2;
		}
		setDrawTarget(targetIndex);
	}

	private GestureDetector mGestureDetector;

	private void cancelIndexLine() {
		setPullKLine(false);
		setDrawIndexLine(false);
	}

	private void drawFundInfo(Canvas canvas) {}

	private void drawRTInfo(Canvas canvas) {}
}
