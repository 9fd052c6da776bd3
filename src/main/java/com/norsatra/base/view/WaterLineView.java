/*
 * Draws the background grid of a market chart: a filled background, outlined price and volume
 * areas, dashed or solid guide lines, and trade-time labels along the time axis. The caller sets
 * the areas with setDrawRect, the layout with setDrawType, the label size with setTextSize and,
 * for some layouts, the series with setImageData. onDraw then goes through drawWaterLine, which
 * fills centerRect and picks one layout method by drawType. Most layouts split centerRect with
 * initRect into an upper price area, a thin time-label band and a lower volume area. Colors come
 * from a skin preference read in applySkin, and one shared Paint is reset on each draw and then
 * set up again step by step.
 */
package com.norsatra.base.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.data.IEntityData;

import skin.support.widget.SkinCompatSupportable;

/**
 * Implements the skin library's callback so applySkin can swap the grid colors; the new colors
 * show on the next draw.
 */
public class WaterLineView extends View implements SkinCompatSupportable{
	/**leftRect**/
	private Rect leftRect;
	/**rightRect**/
	private Rect rightRect;
	/**centerRect**/
	private Rect centerRect;
	/**
	 * Read only by the fund layout, which puts its time labels just above this rectangle's bottom
	 * edge.
	 */
	private Rect bottomRect;
	/**交易时间位置**/
	private  int []tradeTimesIndex;
	/**交易时间**/
	private String[] tradeTimesText;

	/**
	 * Copied from imageData.capability() and used as the divisor for the futures label positions,
	 * so it must be nonzero whenever the futures layout draws with tradeTimesIndex set, or the
	 * integer division throws.
	 */
	private int  indexTotalNum;

	private Context context;

	/**dayoRnight*/
	private  String dayNightType;
	/**drawType**/
	private int drawType=-1;
	/**m_bg_color**/
	private int mbgColor=0xff1F222D;
	/**main_border_color */
	private int borderColor=0xff17191D;
	/**Separator_color**/
	private int midborderColor=0xff848EA0;
	/**TradeTime_color 文字颜色**/
	private int tradeTimeColor=0xff848EA0;
	/**Separator_color**/
	private int midborderIAColor=0xff0E0F13;


	/**
	 * A股交易时间（上午、下午）
	 */
	private String[] tradeTimes = {"9:30","10:30","13:00","14:00","15:00"};
	/**
	 * HK股交易时间 （上午、下午）
	 */
	private String[] tradeTimes_HK = {"9:30","10:45","12:00/13:00","14:30","16:00"};
	/**
	 * 股指期货交易时间 （上午、下午）
	 */
	private String[] tradeTimes_STOCKFURTURES = {"9:15","10:30","13:00","14:00","15:15"};
	/**
	 * US股交易时间
	 */
	private String[] tradeTimes_US = {"9:30","12:30","16:00"};
	/**
	 * 基金交易时间（上午、下午）
	 */
	private String[] fundTimes = {"9:15","10:30","11:30/13:00","14:00","15:00"};

	private String[] futuresDayTimes = {"9:15","12:00/13:00","16:30"};

	private String[] futuresNightTimes = {"17:15","20:00","23:45"};

	/**
	 * 横线根数
	 */
	private int headerLine = 4;



	/**
	 * Shared by every layout method and reset at the start of each draw, so each method sets its
	 * own style, color and text size before using it.
	 */
	protected Paint paint;

	/**
	 * Stays 0 until setTextSize is called, and getLineHeight and measureText both work from it.
	 */
	private int textSize;

	PathEffect mEffects = new DashPathEffect(new float[] { 3, 3,3,3 }, 1);

	/**
	 * Reused as scratch space by getMinImageWeight, which clears it before each use.
	 */
	StringBuffer sb=new StringBuffer();

	//sp
	private SharedPreferences sp ;

	public WaterLineView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	/**
	 * applySkin only reads preferences and sets color fields, so it can run before the Paint
	 * exists.
	 */
	private void init() {
		applySkin();
		paint=new Paint();
	}

	@Override
	public void applySkin() {

		// Opened once and kept, so later skin changes only read the stored flag.
		if(sp == null) {
			sp = getContext().getSharedPreferences("LANYISTR",Context.MODE_PRIVATE);
		}

		// A missing key counts as false and selects the dark colors; tradeTimeColor is not part of
		// this switch.
		boolean lightSkin = sp.getBoolean("lightSkin", false);

		// 底色-背景色
		mbgColor = lightSkin ? 0xffffffff : 0xff1F222D;
		// 主要边框颜色
		borderColor =  lightSkin ? 0xffe5e5e5: 0xff17191D;
		// 分隔线
		midborderColor = lightSkin ? 0xffe5e5e5: 0xff848EA0;
		//分隔线--IA Separator_color
		midborderIAColor = lightSkin ? 0xffe5e5e5 :0xff0E0F13 ;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawWaterLine(canvas);
	}

	private void drawWaterLine(Canvas canvas){
		 // Nothing is drawn until setDrawRect has supplied these rectangles; the IA layout also
		 // reads leftRect and the fund layout reads bottomRect, so those must be set for their
		 // types.
		 if(rightRect==null||centerRect==null)
		 {
		        return;
		 }
		// Clears anti-aliasing, text size and any effect left by the previous layout before the
		// background fill.
		paint.reset();
		// 底色
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mbgColor);
		// Only centerRect is filled; the side and bottom rectangles get no background here.
		canvas.drawRect(centerRect, paint);
		// 主边框
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);

		// Maps each type code to a layout: 21 fund, 22 US, 1 K-line, 0 futures, 18 HK, 23
		// five-day, 19 stock-index futures, 51 to 55 IA.
		switch(drawType)
		{
			case 21:
				//场外基金(分时走势)
				drawFundWaterLine(canvas);
				break;
			case 22:
				//US股实时
				drawUSRTWaterLine(canvas);
				break;
			case 1:
				//k线（从右------>左）
				drawKLWaterLine(canvas);
				break;
			case 0:
				//期货行情前台界面-实时
				drawFuturesRTWaterLine(canvas);
				break;
			case 18:
				//HK股实时
				drawHKRTWaterLine(canvas);
				break;
			case 23:
				//A股实时（五日分时图） 横线
				drawRT5DayWaterLine(canvas);
				break;
			case 19:
				//股指期货实时
				drawStockFuturesRTWaterLine(canvas);
				break;
			// All five IA codes share one method, and control then reaches the default break.
			case 51: case 52:
			case 53: case 54:
			case 55:
				//分时行情
			drawIAWaterLine(canvas);
			default:
				break;
		}

		// Rebuilt after each draw so a drawing cache matches the grid just painted.
		this.buildDrawingCache();
	}

	 /**----------------
	 * 灰色点划线图 分时图（iafinanial）
     *------------------ */
	private void drawIAWaterLine(Canvas canvas) {
		// The IA layout needs the series for its point count and timestamps; without data only the
		// background is drawn.
		if(imageData==null){
			return;
		}
		// 灰色点划线
		paint.setColor(mbgColor);
		paint.setTextSize(textSize);
		int lineHeight=ImageUtil.getLineHeight(paint);
		//分时部分
		int divideHeight=centerRect.height()-lineHeight*3/2;
		Rect limitRect = initRect(divideHeight);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		//time高度
		int vHeight=limitRect.top;
		// The price outline runs from leftRect.right to rightRect.left, so the side rectangles set
		// its width rather than centerRect.
		canvas.drawRect(leftRect.right,centerRect.top, rightRect.left, vHeight, paint);
		canvas.drawRect(leftRect.right,limitRect.bottom, rightRect.left, centerRect.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(false);
		// Height of the price area; the five dashed lines sit at 1/50, 1/4, 1/2, 3/4 and 49/50 of
		// it, in integer steps.
		int minheight=(limitRect.top-centerRect.top);
		paint.setColor(midborderColor);
		drawDottedLine(leftRect.right, centerRect.top+minheight/50, rightRect.left,  centerRect.top+minheight/50, midborderIAColor, canvas);
		drawDottedLine(leftRect.right, centerRect.top+minheight/4, rightRect.left,  centerRect.top+minheight/4, midborderIAColor, canvas);
		drawDottedLine(leftRect.right, centerRect.top+minheight/2,rightRect.left,  centerRect.top+minheight/2, midborderIAColor, canvas);
		drawDottedLine(leftRect.right, centerRect.top+minheight*3/4, rightRect.left, centerRect.top+minheight*3/4,midborderIAColor, canvas);
		drawDottedLine(leftRect.right, centerRect.top+minheight*49/50,rightRect.left,  centerRect.top+minheight*49/50, midborderIAColor, canvas);

		//交易量部分
		int histoHeight=centerRect.bottom-limitRect.bottom;
		// Two dashed lines split the volume area into thirds; they start at leftRect.left, so they
		// reach under the left labels too.
		drawDottedLine(leftRect.left,limitRect.bottom+histoHeight/3, rightRect.left, limitRect.bottom+histoHeight/3,midborderIAColor, canvas);
		drawDottedLine(leftRect.left,limitRect.bottom+histoHeight*2/3, rightRect.left, limitRect.bottom+histoHeight*2/3,midborderIAColor, canvas);

		if(tradeTimes==null){
			return;
		}
		int centerWidth = centerRect.right-centerRect.left;
		// 交易时间的位置
		int y = limitRect.bottom - (limitRect.height()-lineHeight)/2 - 5;

		// The point count is the divisor base below; with one point or none, prepage - 1 would be
		// zero, so the method stops before any vertical lines.
		Integer  prepage=Integer.valueOf(imageData.getScount());
		if(prepage<=1){
			return; 
		}
		// Type 51 places lines at the indices supplied by the data; the other IA types use five
		// even steps and timestamps from the series.
		if(drawType==51){
			if(tradeTimesText==null){
				return;
			}

			int len=tradeTimesText.length;
			for(int i=0;i<len;i++){
				if(tradeTimesIndex==null){
					return;
				}
				// The loop stops at the shorter of the text and index arrays, so extra labels
				// without an index are dropped.
				if(i>=tradeTimesIndex.length){
					return;
				}
				// Indices count from 1, so index 1 lands on the left edge; with width 600, prepage
				// 241 and index 121, x = 120 * 600 / 240 = 300.
				int x = (tradeTimesIndex[i]-1) * centerWidth/(prepage-1) ;
				paint.setAntiAlias(false);

				paint.setColor(borderColor);
				//时间
				drawDottedLine(centerRect.left + x, centerRect.top,centerRect.left + x, limitRect.top, midborderIAColor, canvas);
				drawDottedLine(centerRect.left + x, limitRect.bottom,centerRect.left + x, centerRect.bottom, midborderIAColor, canvas);

				//时间
				paint.setColor(tradeTimeColor);
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				String tt = tradeTimesText[i];
				ImageUtil.drawText(tt,(centerRect.left + x - paint.measureText(tt) / 2),y, paint, canvas);
			}
		}else{
			paint.setColor(tradeTimeColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			int len=5;
			for(int i=0; i<len; i++ ){
				// prepage * i / 5 is truncated before scaling; with prepage 241 and width 600, i =
				// 1 gives 48 * 600 / 240 = 120 and i = 4 gives 192 * 600 / 240 = 480.
				int x = prepage*i/5 * centerWidth/(prepage-1) ;

				//时间
				drawDottedLine(centerRect.left + x, centerRect.top, centerRect.left + x, limitRect.top, midborderIAColor, canvas);
				//时间
				drawDottedLine(centerRect.left + x, limitRect.bottom,centerRect.left + x, centerRect.bottom, midborderIAColor, canvas);

				// Only i = 0, 2 and 4 get labels, read from points i * (prepage / 5), that is 0,
				// 96 and 192 when prepage is 241; each timestamp needs at least 8 characters, and
				// characters 4 to 8 become a month-day label joined by '-'.
				if(i%2==0){
					String tt = imageData.elementAt(i*(prepage/5)).getTimeStamp().substring(4,6)+"-"+imageData.elementAt(i*(prepage/5)).getTimeStamp().substring(6,8);
					ImageUtil.drawText(tt,(centerRect.left + x - paint.measureText(tt) / 2),y, paint, canvas);
				}

			}
			// The last point's date is centered on the right edge, so half the label can extend
			// past centerRect.right.
			String tt = imageData.elementAt(prepage-1).getTimeStamp().substring(4,6)+"-"+imageData.elementAt(prepage-1).getTimeStamp().substring(6,8);
			ImageUtil.drawText(tt,(centerRect.right - paint.measureText(tt) / 2),y, paint, canvas);


		}
	}


	/**
	 * Returns the time-label band between the price and volume areas; for IA types with top 0,
	 * height 450 and divideHeight 420 the band runs from 244 (242 + 2) to 271 (450 - 177 - 2), so
	 * it is 27 high.
	 */
	private Rect initRect(int divideHeight) {
		Rect rect = new Rect();
		rect.left = centerRect.left;
		rect.right = centerRect.right;
		switch (drawType){
			case 51: case 52: case 53: case 54: case 55:
				// IA 分时图
				rect.top = centerRect.top + 26*divideHeight/45+2;
				rect.bottom = centerRect.bottom - 19*divideHeight/45 -2;
				break;
			default:
				// Other layouts put the price area in the top 6/8 of divideHeight and the volume
				// area in the bottom 2/8; with height 400 and divideHeight 370 the band runs from
				// 279 to 306.
				rect.top = centerRect.top + 6*divideHeight/8+2;
				rect.bottom = centerRect.bottom - 2*divideHeight/8 -2;
				break;
		}
		return  rect;
	}

	/**----------------
	 * 实时走势图
	 * */
	private void drawRTWaterLine(Canvas canvas) {
		paint.setColor(mbgColor);
		paint.setTextSize(textSize);
		int lineHeight=ImageUtil.getLineHeight(paint);
		//分时部分
		int divideHeight=centerRect.height()-2*lineHeight;
		Rect limitRect = initRect(divideHeight);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		//time高度
		int vHeight=limitRect.top;
		//time
		canvas.drawRect(centerRect.left,centerRect.top,centerRect.right, vHeight, paint);
		//choose
		canvas.drawRect(centerRect.left,limitRect.bottom,centerRect.right, centerRect.bottom, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(false);
		for(int i=1; i<headerLine; i++)
		{
			if(i==2){
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left, centerRect.top+(vHeight*i/headerLine), centerRect.right,centerRect.top+(vHeight*i/headerLine), paint);
			}else{
				paint.setColor(borderColor);
				drawDottedLine(centerRect.left, centerRect.top+(vHeight*i/headerLine), centerRect.right,  centerRect.top+(vHeight*i/headerLine), canvas);

			}

		}
		String[] tradeTime = tradeTimes;
		if(drawType==18){
			tradeTime = tradeTimes_HK;
		}
		if(tradeTime ==null){
			return;
		}
		int ttlen = tradeTime.length-1;
		// 交易时间的位置y
		int y = limitRect.bottom-5-0;
		for(int i=1; i<ttlen; i++ )
		{
			paint.setAntiAlias(false);
			//交易时间
			if(i==2){
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left+ centerRect.width() * i/ttlen,centerRect.top, centerRect.left+centerRect.width() * i/ttlen, centerRect.top+divideHeight*6/8+1, paint);
				canvas.drawLine(centerRect.left+ centerRect.width() * i/ttlen,centerRect.bottom-divideHeight*2/8-1, centerRect.left+centerRect.width() * i/ttlen, centerRect.bottom, paint);

			}else{
				paint.setColor(borderColor);
				//时间
				drawDottedLine(centerRect.left+ centerRect.width() * i/ttlen,centerRect.top, centerRect.left+centerRect.width() * i/ttlen, centerRect.top+divideHeight*6/8, canvas);
				//成交量
				drawDottedLine(centerRect.left+ centerRect.width() * i/ttlen,centerRect.bottom-divideHeight*2/8, centerRect.left+centerRect.width() * i/ttlen, centerRect.bottom, canvas);

			}

			if(i%2==0 || centerRect.width() >= getMinImageWeight()){
				//交易时间
				paint.setColor(tradeTimeColor);
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				String tt = tradeTime[i];
				ImageUtil.drawText(tt, (centerRect.left+ centerRect.width() * i/ttlen - paint.measureText(tt) / 2),y, paint, canvas);
			}
		}
		paint.setColor(tradeTimeColor);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		String start = tradeTime[0];
		String end = tradeTime[tradeTime.length-1];
		ImageUtil.drawText(start,centerRect.left,y, paint, canvas);
		ImageUtil.drawText(end,centerRect.right - paint.measureText(end),y, paint, canvas);

	}

	/**----------------
	 * 期货实时走势图
	 * */
	private void drawFuturesRTWaterLine(Canvas canvas) {

		paint.setColor(mbgColor);
		paint.setTextSize(textSize);

		int lineHeight=ImageUtil.getLineHeight(paint);
		//分时部分
		int divideHeight=centerRect.height()-3*lineHeight/2;
		Rect limitRect = initRect(divideHeight);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		//time高度
		int vHeight=limitRect.top;

		//time
		canvas.drawRect(centerRect.left,centerRect.top,centerRect.right, vHeight, paint);
		//choose
		canvas.drawRect(centerRect.left,limitRect.bottom,centerRect.right, centerRect.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(false);
		// Only one dashed line is drawn in the price area, at its half height.
		int reHeight=(limitRect.top-centerRect.top);
		paint.setColor(midborderColor);
		drawDottedLine(centerRect.left, centerRect.top+reHeight/2, centerRect.right,  centerRect.top+reHeight/2, canvas);

		// Labels supplied by the data take the place of the built-in A-share times, and either
		// array must hold at least one entry for the start and end labels below.
		String[] tradeTime = tradeTimes;
		if(tradeTimesText!=null){
			tradeTime = tradeTimesText;
		}

		if(tradeTime ==null){
			return;
		}

		int ttlen = tradeTime.length;
		// 交易时间的位置
		int y = limitRect.bottom - (limitRect.height()-lineHeight)/2 - 5;

		// With no index array the loop body never runs, and only the start and end labels are
		// drawn.
		for(int i=0; i<ttlen && tradeTimesIndex!=null; i++ )
		{
			// Interior entries only; the first and last labels go at the edges after the loop.
			if(i>0&&i<ttlen-1){
				//交易量柱子
				int inx=tradeTimesIndex[i];
				// Scales a data index to a pixel offset; index 120 of 240 on a 600 px width gives
				// x = 300, and the index array must reach at least the second-to-last label.
				int x = inx* centerRect.width()/indexTotalNum;

				paint.setAntiAlias(false);
				//time
				paint.setColor(borderColor);
				// A solid vertical in the price area only; divideHeight * 6 / 8 is the band top
				// from initRect minus its 2 px gap.
				canvas.drawLine(centerRect.left+ x ,centerRect.top, centerRect.left+x, centerRect.top+divideHeight*6/8, paint);

				//交易时间
				paint.setColor(tradeTimeColor);
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				String tt = tradeTime[i];
				ImageUtil.drawText(tt,(centerRect.left + x - paint.measureText(tt) / 2),y, paint, canvas);
			}

		}


		paint.setColor(tradeTimeColor);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		//开收盘的时间
		String start = tradeTime[0];
		String end = tradeTime[tradeTime.length-1];
		ImageUtil.drawText(start,centerRect.left,y, paint, canvas);
		ImageUtil.drawText(end,centerRect.right - paint.measureText(end),y, paint, canvas);

	}

	/**----------------
	 * 五日分时走势图  5根
	 * */
	private void drawRT5DayWaterLine(Canvas canvas) {
		paint.setColor(mbgColor);
		paint.setTextSize(textSize);

		int lineHeight=ImageUtil.getLineHeight(paint);
		//分时部分
		int divideHeight=centerRect.height()-lineHeight;
		Rect limitRect = initRect(divideHeight);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		//time高度
		int vHeight=limitRect.top;
		//time
		canvas.drawRect(centerRect.left,centerRect.top,centerRect.right, vHeight, paint);
		//choose
		canvas.drawRect(centerRect.left,limitRect.bottom,centerRect.right, centerRect.bottom, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(false);

		//画五日分型走势图
		for(int i=1; i<headerLine; i++)
		{
			if(i==2){
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left, centerRect.top+(vHeight*i/headerLine), centerRect.right,centerRect.top+(vHeight*i/headerLine), paint);
			}else{
				paint.setColor(borderColor);
				drawDottedLine(centerRect.left, centerRect.top+(vHeight*i/headerLine), centerRect.right,  centerRect.top+(vHeight*i/headerLine), canvas);
			}

		}
		// Four solid verticals split the width into five equal day columns, crossing the price and
		// volume areas and skipping the label band.
		for(int i=1; i<5; i++ )
		{
			paint.setAntiAlias(false);
				paint.setColor(midborderColor);
				//time
				canvas.drawLine(centerRect.left+ centerRect.width() * i/5,centerRect.top, centerRect.left+centerRect.width() * i/5, centerRect.top+divideHeight*6/8+1, paint);
				//成交量
				canvas.drawLine(centerRect.left+ centerRect.width() * i/5,centerRect.bottom-divideHeight*2/8-1, centerRect.left+centerRect.width() * i/5, centerRect.bottom, paint);
		}

	}

	/**----------------
	 * HK股实时走势图
	 * */
	private void drawHKRTWaterLine(Canvas canvas) {
		paint.setColor(mbgColor);
		paint.setTextSize(textSize);

		int lineHeight=ImageUtil.getLineHeight(paint);
		//分时部分
		int divideHeight=centerRect.height()-lineHeight;
		Rect limitRect = initRect(divideHeight);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		//time高度
		int vHeight=limitRect.top;

		//time
		canvas.drawRect(centerRect.left,centerRect.top,centerRect.right, vHeight, paint);
		//choose
		canvas.drawRect(centerRect.left,limitRect.bottom,centerRect.right, centerRect.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(false);
		for(int i=1; i<headerLine; i++)
		{
			if(i==2){
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left, centerRect.top+(vHeight*i/headerLine), centerRect.right,centerRect.top+(vHeight*i/headerLine), paint);
			}else{
				paint.setColor(borderColor);
				drawDottedLine(centerRect.left, centerRect.top+(vHeight*i/headerLine), centerRect.right,  centerRect.top+(vHeight*i/headerLine), canvas);
			}

		}
		String[] tradeTime = tradeTimes_HK;

		if(tradeTime ==null){
			return;
		}
		//左侧区域（宽度 5/11）
		Rect upRect = new Rect();
		upRect.left=centerRect.left;
		// The left part is 5/11 of the width and the right part 6/11, and only the right part's
		// width is used below.
		upRect.right= centerRect.left+centerRect.width()*5/11;
		upRect.top=centerRect.top;
		upRect.bottom=centerRect.bottom;
		//右侧区域，仅用于计算竖线间距
		Rect downRect = new Rect();
		downRect.left=centerRect.left+centerRect.width()*5/11;
		downRect.right=centerRect.right;
		downRect.top=centerRect.top;
		downRect.bottom=centerRect.bottom;
		// 竖线间距为右侧区域宽度的 1/3
		int l = downRect.width()/3;
		upRect.left = centerRect.left + l/2;
		int y = limitRect.bottom-5-0;
		// Five verticals, where the middle one (i = 2) lands on the 5/11 boundary and is the only
		// solid and labeled one.
		for(int i=0; i<=4; i++ )
		{
			paint.setAntiAlias(false);
			if(i==2){
				paint.setColor(midborderColor);
				canvas.drawLine(upRect.left+i*l, upRect.top, upRect.left+i*l, upRect.top+divideHeight*6/8+2, paint);
				canvas.drawLine(upRect.left+i*l, upRect.bottom-divideHeight*2/8-2, upRect.left+i*l, upRect.bottom, paint);
			}else{
				paint.setColor(borderColor);
				//time
				drawDottedLine(upRect.left+i*l, upRect.top, upRect.left+i*l, upRect.top+divideHeight*6/8, canvas);
				//成交量
				drawDottedLine(upRect.left+i*l, upRect.bottom-divideHeight*2/8, upRect.left+i*l, upRect.bottom, canvas);
			}
			
			if(i==2){
				//交易时间
				paint.setColor(tradeTimeColor);
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				String tt = tradeTime[i];
				ImageUtil.drawText(tt,(upRect.left + i*l - paint.measureText(tt) / 2),y, paint, canvas);
			}
			
		}


		paint.setColor(tradeTimeColor);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		// The first and last HK times go at the chart edges, not on the first and last verticals.
		String start = tradeTimes_HK[0];
		String end = tradeTimes_HK[tradeTimes_HK.length-1];
		ImageUtil.drawText(start,centerRect.left,y, paint, canvas);
		ImageUtil.drawText(end,centerRect.right - paint.measureText(end),y, paint, canvas);

	}



	/**----------------
	 * US股实时走势图
	 * */
	private void drawUSRTWaterLine(Canvas canvas) {
		paint.setColor(mbgColor);
		paint.setTextSize(textSize);

		int lineHeight=ImageUtil.getLineHeight(paint);
		//分时部分
		int divideHeight=centerRect.height()-lineHeight;
		Rect limitRect = initRect(divideHeight);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		//time高度
		int vHeight=limitRect.top;

		//time
		canvas.drawRect(centerRect.left,centerRect.top,centerRect.right, vHeight, paint);
		//choose
		canvas.drawRect(centerRect.left,limitRect.bottom,centerRect.right, centerRect.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(false);
		for(int i=1; i<headerLine; i++)
		{
			if(i==2){
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left, centerRect.top+(vHeight*i/headerLine), centerRect.right,centerRect.top+(vHeight*i/headerLine), paint);
			}else{
				paint.setColor(borderColor);
				drawDottedLine(centerRect.left, centerRect.top+(vHeight*i/headerLine), centerRect.right,  centerRect.top+(vHeight*i/headerLine), canvas);
			}

		}
		//左侧区域（宽度 6/13）
		Rect upRect = new Rect();
		upRect.left=centerRect.left;
		// One boundary at 6/13 of the width, 300 px for a width of 650, marks the middle time.
		upRect.right= centerRect.left+6*centerRect.width()/13;
		upRect.top=centerRect.top;
		upRect.bottom=centerRect.bottom;
		//右侧区域
		Rect downRect = new Rect();
		downRect.left=centerRect.left+7*centerRect.width()/13;
		downRect.right=centerRect.right;
		downRect.top=centerRect.top;
		downRect.bottom=centerRect.bottom;

		int y = limitRect.bottom-5-0;
		paint.setColor(borderColor);
		//time
		drawDottedLine(upRect.right, upRect.top, upRect.right, upRect.top+divideHeight*6/8, canvas);
		//成交量
		drawDottedLine(upRect.right, upRect.bottom-divideHeight*2/8, upRect.right, upRect.bottom, canvas);

		String[] tradeTime = tradeTimes_US;

		if(tradeTime ==null){
			return;
		}
		paint.setColor(tradeTimeColor);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		String start = tradeTimes_US[0];
		String end = tradeTimes_US[tradeTimes_US.length-1];
		ImageUtil.drawText(start,centerRect.left,y, paint, canvas);
		ImageUtil.drawText(end,centerRect.right - paint.measureText(end),y, paint, canvas);

		//中间时间12:30
		String middle = tradeTimes_US[1];
		// The middle time is centered on the boundary line, and the start and end times sit at the
		// chart edges.
		ImageUtil.drawText(middle,upRect.right - paint.measureText(middle)/2f,y, paint, canvas);
	}

	/**----------------
	 * 场外基金实时走势图
	 * */
	private void drawFundWaterLine(Canvas canvas) {
		// This layout does not split the area with initRect, and the whole centerRect is outlined
		// in the separator color.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mbgColor);
		paint.setTextSize(textSize);

		int height=centerRect.height();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(midborderColor);
		paint.setTextSize(textSize);

		canvas.drawRect(centerRect.left,centerRect.top,centerRect.right, centerRect.bottom, paint);

		paint.setAntiAlias(false);
		// Horizontals at quarters of the full height, with the middle one solid.
		for(int i=1; i<headerLine; i++)
		{
			if(i==2){
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left, centerRect.top+(height*i/headerLine), centerRect.right,centerRect.top+(height*i/headerLine), paint);
			}else{
				paint.setColor(borderColor);
				drawDottedLine(centerRect.left, centerRect.top+(height*i/headerLine), centerRect.right,  centerRect.top+(height*i/headerLine), canvas);
			}

		}

		// Verticals at quarters of the width, with the middle one solid and the others dashed,
		// running the full height.
		for(int i=1; i<4; i++ )
		{
			paint.setAntiAlias(false);
			if(i==2){
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left+ centerRect.width() * i/4,centerRect.top,
				 centerRect.left + centerRect.width() * i /4, centerRect.bottom, paint);
			}else{
				paint.setColor(borderColor);
				//时间
				drawDottedLine(centerRect.left + centerRect.width() * i /4,
						centerRect.top,centerRect.left+centerRect.width() * i /4, centerRect.bottom, canvas);
			}
		}
		// Only type 21 gets time labels from this method.
		if(drawType!=21){
			return;
		}
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(tradeTimeColor);
		//交易时间
		String[] tradeTime = fundTimes;
		if(tradeTime ==null){
			return;
		}
		// Labels sit 5 px above the bottom of bottomRect, below the chart, so setDrawRect must
		// have supplied a non-null bottomRect.
		int y = bottomRect.bottom-5-0;
		String start = tradeTime[0];
		String end = tradeTime[tradeTime.length-1];
		// fundTimes[2] is centered at the middle of the width, and the first and last entries go
		// at the edges.
		String middle = tradeTime[2];
		//居中
		float at=centerRect.left+ centerRect.width()/2  -  paint.measureText(middle) / 2;
		ImageUtil.drawText(middle,at,y, paint, canvas);
		ImageUtil.drawText(start,centerRect.left,y, paint, canvas);
		ImageUtil.drawText(end,centerRect.right - paint.measureText(end),y, paint, canvas);


	}

	/**----------------
	 * 股指期货-实时走势图
	 * */
	private void drawStockFuturesRTWaterLine(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mbgColor);
		paint.setTextSize(textSize);

		int lineHeight=ImageUtil.getLineHeight(paint);
		//分时部分
		int divideHeight=centerRect.height()-lineHeight;
		Rect limitRect = initRect(divideHeight);
		// Fills the label band with the background color so the outlines and labels sit on a plain
		// strip.
		canvas.drawRect(limitRect,paint);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		//time
		canvas.drawRect(centerRect.left,centerRect.top,centerRect.right,limitRect.top, paint);
		//choose
		canvas.drawRect(centerRect.left,limitRect.bottom,centerRect.right, centerRect.bottom, paint);

		paint.setAntiAlias(false);
		// Horizontals at i/8 of divideHeight for i = 1 to 5, and the second is solid; 6/8 would be
		// the band top.
		for(int i=1; i<6; i++)
		{

			if(i==2){
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left, centerRect.top + divideHeight*i/8, centerRect.right,centerRect.top + divideHeight*i/8, paint);
			}else{
				paint.setColor(borderColor);
				drawDottedLine(centerRect.left, centerRect.top+ divideHeight*i/8, centerRect.right,  centerRect.top+ divideHeight*i/8, canvas);
			}
		}
		for(int i=1; i<=2; i++)
		{
			// Two dashed lines in the volume area; with divideHeight 400 they sit 33 and 66 px
			// above the bottom, because 50 * 2 / 3 is truncated before multiplying by i.
			drawDottedLine(centerRect.left, centerRect.bottom-(divideHeight/8)*2/3*i, centerRect.right, centerRect.bottom-(divideHeight/8)*2/3*i, canvas);
		}


		String[] tradeTime = tradeTimes_STOCKFURTURES;
		if(tradeTime ==null){
			return;
		}
		// Five times give four equal steps, so the verticals sit at 1/4, 2/4 and 3/4 of the width.
		int ttlen = tradeTime.length-1;
		// 交易时间的位置
		int y = limitRect.top+limitRect.height()*2/3;
		for(int i=1; i<ttlen; i++ )
		{

			paint.setAntiAlias(false);
			//交易时间
			if(i==2){
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left+ centerRect.width() * i/ttlen,centerRect.top, centerRect.left+centerRect.width() * i/ttlen, centerRect.top+divideHeight*6/8+2, paint);
				canvas.drawLine(centerRect.left+ centerRect.width() * i/ttlen,centerRect.bottom-divideHeight*2/8-2, centerRect.left+centerRect.width() * i/ttlen, centerRect.bottom, paint);

			}else{
				paint.setColor(borderColor);
				//时间
				drawDottedLine(centerRect.left+ centerRect.width() * i/ttlen,centerRect.top, centerRect.left+centerRect.width() * i/ttlen, centerRect.top+divideHeight*6/8, canvas);
				//成交量
				drawDottedLine(centerRect.left+ centerRect.width() * i/ttlen,centerRect.bottom-divideHeight*2/8, centerRect.left+centerRect.width() * i/ttlen, centerRect.bottom, canvas);
			}

			// Only i = 2 reaches the label, and since 2 is even the width test never decides it,
			// so just the middle time is drawn between the edge labels.
			if(i%2==0 || centerRect.width() >= getMinImageWeight()){
				if(i==2){
					//交易时间
					paint.setColor(tradeTimeColor);
					paint.setAntiAlias(true);
					paint.setTextSize(textSize);
					String tt = tradeTime[i];
					ImageUtil.drawText(tt,(centerRect.left+ centerRect.width() * i/ttlen - paint.measureText(tt) / 2),y, paint, canvas);
				}
			}
		}
		paint.setColor(tradeTimeColor);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		String start = tradeTime[0];
		String end = tradeTime[tradeTime.length-1];
		ImageUtil.drawText(start,centerRect.left,y, paint, canvas);
		ImageUtil.drawText(end,centerRect.right - paint.measureText(end),y, paint, canvas);
	}


	private String tradeTime2Str(int tradeTime){
		StringBuffer sb = new StringBuffer();
		int v = tradeTime/100;
		if(v<10){
			sb.append('0');
		}
		sb.append(v);
		sb.append(':');
		v = tradeTime%100;
		if(v<10){
			sb.append("0");
		}
		sb.append(v);
		return sb.toString();
	}

	/**----------------
	 * kline
	 * */
	private  void drawKLWaterLine(Canvas canvas)
	{
		// The K-line grid is only the two outlines above and below the band, with no guide lines
		// and no labels.
		paint.setColor(mbgColor);
		paint.setTextSize(textSize);
		int lineHeight=ImageUtil.getLineHeight(paint);
		int divideHeight=centerRect.height()-lineHeight*3/2;
		Rect limitRect = initRect(divideHeight);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		//time高度
		int vHeight=limitRect.top;

		canvas.drawRect(centerRect.left,centerRect.top,centerRect.right, vHeight, paint);
		canvas.drawRect(centerRect.left,limitRect.bottom,centerRect.right, centerRect.bottom, paint);

		paint.setAntiAlias(false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	/**
	 * 设置显示区域
	 * */
	public void setDrawRect(Rect leftRect,Rect rightRect,Rect centerRect,Rect bottomRect){
		this.rightRect = rightRect;
		this.leftRect = leftRect;
		this.centerRect = centerRect;
		this.bottomRect = bottomRect;
	}


	/**
	 * 设置绘制的图形类型
	 * */
	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}
	/**
	 * 重置画笔和图形类型
	 * */
	public void resetDrawState(){
		this.paint.reset();
		this.drawType = -1;
	}

	/**
	 * 设置分时图 k线 走势图字体大小
	 * */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 取一条最短显示的 交易时间
	 * */
	private int getMinImageWeight(){
		sb.delete(0, sb.length());
		for(int i=0; i<tradeTimes.length; i++){
			sb.append(tradeTimes[i]);
		}
		sb.append(" ");
		sb.append(" ");
		sb.append(" ");
		sb.append(" ");
		return ImageUtil.getStringWeight(sb.toString(), textSize);
	}

	/**
	 * 虚线
	 * */
	private void drawDottedLine(int startX,int statY,int stopX,int stopY,Canvas canvas){
		// Uses the separator color; the shared paint's color has no effect on dashed lines.
		drawDottedLine(startX,statY,stopX,stopY,midborderColor,canvas);
	}
	/**
	 * Builds its own Paint and dash effect on each call, 3 px on and 3 px off with phase 1, so the
	 * color comes only from the argument and the shared paint is left as it was.
	 */
	private void drawDottedLine(int startX,int statY,int stopX,int stopY,int Color,Canvas canvas){
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color);
		Path p=new Path();
		p.moveTo(startX, statY);
		p.lineTo(stopX, stopY);
		PathEffect mEffects  = new DashPathEffect(new float[] { 3, 3,3,3 }, 1);
		paint.setPathEffect(mEffects);
		canvas.drawPath(p, paint);
	}
	public void setDayNightType(String dayNightType) {
		this.dayNightType = dayNightType;
	}
	/**
	 * Both width and height go through measureHeight, so each takes the size offered by its spec.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 设置该View的大小
		setMeasuredDimension(measureHeight(widthMeasureSpec), measureHeight(heightMeasureSpec));
		
		
	}
	/**
	 * 根据MeasureSpec返回宽度/高度
	 * 
	 * @param measureSpec
	 * @return
	 */
	private int measureHeight(int measureSpec) {
		// 测量出的高度/制定的宽度
		int result = 0;

		// 获取测量等级
		int mMode = MeasureSpec.getMode(measureSpec);
		// 获取测量出的高度/制定的宽度
		int value = MeasureSpec.getSize(measureSpec);

		// EXACTLY and AT_MOST both return the offered size, while UNSPECIFIED leaves 0.
		switch (mMode) {
		case MeasureSpec.EXACTLY: {
			result = value;
			break;
		}
		case MeasureSpec.AT_MOST: {
			result = value;
		}
		}
		return result;
	}
	private    IEntityData imageData;
	/**
	 * A null argument is ignored and the earlier data stays; otherwise the label texts, their
	 * indices and the total count are read once here for the IA and futures layouts.
	 */
	public  void setImageData(IEntityData imageData){
		if(imageData==null){
			return;
		}
		this.imageData = imageData;
		this.tradeTimesText = imageData.getTimesText() ;
		this.tradeTimesIndex = imageData.getTimesIndex();
		this.indexTotalNum = imageData.capability();
	 }


}
