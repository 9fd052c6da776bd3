package com.norsatra.base.view;
import android.graphics.Rect;
import android.view.View;
import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.data.IEntityData;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * Draws either the time-share chart (drawType 0) or the K-line chart (1), with indicator arrays
 * cached in the maps below.
 */
public class TimeImageView extends View implements SkinCompatSupportable{

    private IEntityData imageData;			//图像数据


    private int kLineNum;				//当前K线还可以显示的条数(屏幕能够显示的K线数目)
    private int kLineIndexOffset;		//K线显示起始位置偏移量
    private int kLineWidth = 8;		    //K线宽度 (由于屏幕能够显示的K线条数是一定的,那么随着K线数目的减少,每个柱线的宽度会变宽)
    /**
     * Lower bound for kLineWidth when scaling.
     */
    private int kLineMinWidth;
    private int drawType = 0;			//显示模式 0 为 分时 ；1 为 K线
    //缩放
    private Rect imageRect; 	        //绘图区域
    //长按手指当前位置
    private int indexPosi;            //标识长按时当前点的位置下标



    //指标参数
    private String[] target_KDJ;			//指标参数
    private String[] target_RSI;			//指标参数
    private String[] target_MA;
    /**
     * [n, d] for BOLL.
     */
    private String[] target_BOLL;
    /**
     * [short EMA period, long EMA period, DEA period].
     */
    private String[] target_MACD;

    //macd 转换后的对应值
    private Map<String, float[]> macdMap = null;		//macd 值, 用于计算时最大-最小值
    private Map<String, long[]> averageMap = null;		//均线 值, 用于计算时最大-最小值
    private Map<String, long[]> bollMap = null;		    //boll 值, 用于计算时最大-最小值
    private Map<String, double[]> rsiMap = null;		    //rsi 值, 用于计算时最大-最小值
    private Map<String, int[]> kdjMap = null;		    //kdj 值, 用于计算时最大-最小值
    private Map<String, double[]> msgMap = null;		    //msg 值, 用于计算时最大-最小值
    private Map<String, int[]> qslMap = null;		    //qsl 值, 用于计算时最大-最小值
    private Map<String, double[]> trMap = null;		    //tr 值, 用于计算时最大-最小值


    /**
     * 缩放图片(只支持K线模式,分时模式缩放无意义),根据centerIndex来左右缩放
     */
    public void scaleKLineWidth(int centerIndex, float scaleFactor){
            if(imageData == null) return;
            if(drawType == 1 ){
                if(centerIndex == -1 ){
                    centerIndex = posX2Index( (int) imageRect.centerX() );		//默认是中间
                }

                //超出数据范围时使用长按位置
                if(centerIndex > imageData.size() - 1 ){
                    centerIndex = indexPosi ;
                }

                int kLineWidthTmp = (int) (kLineWidth * scaleFactor);
                if(kLineWidthTmp < kLineMinWidth) kLineWidthTmp = kLineMinWidth;
                // Applied after the minimum, so the cap wins when width/15 is below kLineMinWidth.
                // Example: 900 px caps the width at 60.
                if(kLineWidthTmp > imageRect.width() / 15)  kLineWidthTmp = imageRect.width() / 15;		//宽度上限为绘图区宽度的1/15
                // An unchanged width skips the offset recompute and the redraw.
                if(kLineWidth == kLineWidthTmp) return;

                kLineWidth = kLineWidthTmp;													//修改柱子的宽度
                kLineNum = imageRect.width() / kLineWidth;										//计算当前屏幕上可以显示K柱的数目
                //这时新的K柱宽度kLineWidth, 和 centerIndex 已知, 那么新的偏移量就是 centerIndex 向左方偏移 kLineNum/2 (因为我要centerIndex这个点放到屏幕中心)
                kLineIndexOffset = centerIndex - kLineNum / 2 + 1;
                // Upper clamp first, then the lower one, so with fewer bars than kLineNum the
                // offset ends at 0. Example: 120 bars, kLineNum 80 caps the offset at 40.
                if(kLineIndexOffset > imageData.size() - kLineNum) 	kLineIndexOffset = imageData.size() - kLineNum;		//右边不能空白太多
                if(kLineIndexOffset < 0) kLineIndexOffset = 0; 										//到了最左边需要停下来
                calcKLineCurrentMax();
                invalidate();
            }

    }

    /**
     * 计算均线数据
     */
    private Map<String, long[]> getInitAverageData(){
        if(imageData == null || imageData.size() == 0) return null;
        if(averageMap != null)	return averageMap;
        long[] temp = new long[imageData.size()];
        for(int i = 0; i < temp.length; i++){
            temp[i] = imageData.elementAt(i).getClose();
        }

        Map<String, long[]> averageLines = new HashMap<>();
        // Map keys are fixed labels; the periods come from target_MA[0..4], which must parse as
        // ints.
        averageLines.put("5", calcAverageData(temp, Integer.parseInt(target_MA[0]))) ;
        averageLines.put("10", calcAverageData(temp, Integer.parseInt(target_MA[1]))) ;
        averageLines.put("30", calcAverageData(temp, Integer.parseInt(target_MA[2]))) ;
        averageLines.put("40", calcAverageData(temp, Integer.parseInt(target_MA[3]))) ;
        averageLines.put("60", calcAverageData(temp, Integer.parseInt(target_MA[4]))) ;
        return averageLines  ;
    }

    /**
     * 计算BOLL的上下轨
     *		MID＝（N-1）日的收盘价之和/（N-1）
     *		UPPER=MID+D*MD
     *		LOWER=MID-D*MD
     *		MD（=平方根（（（Day-MA）^ 2）之和 / N ） ）
     */
    private Map<String, long[]> getBollData() {
        if (imageData == null || imageData.size() == 0) return null;
        if (bollMap != null) return bollMap;

        long[] temp = new long[imageData.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = imageData.elementAt(i).getClose();
        }
        Map<String, long[]> boll = new HashMap<>();
        int bollNum = Integer.parseInt(target_BOLL[0]);//参数 n
        int bollDNum = Integer.parseInt(target_BOLL[1]);//参数 d,用于计算最高最低值（显示上下轨）的幅度
        //计算平均数MA（中轨）（所有收盘价之和 / n）以及 对应的标准差Md（SQRT( 所有收盘价以及所属中轨距离的平方之和 /n)）
        double[] md = getMDValue(temp, calcAverageData(temp, bollNum), bollNum);
        // The midline averages bollNum-1 closes while md uses the bollNum average, per the formula
        // above.
        long[] bollMa = calcAverageData(temp, bollNum -1);
        //计算上下轨
        long[] bollUp = new long[md.length];
        long[] bollLow = new long[md.length];

        for (int i = 0; i < bollUp.length; i++) {
            // The first bollNum-1 bands are -1, the same marker as the averages.
            if(i < bollNum - 1){
                bollUp[i] = -1;
                bollLow[i] = -1;
            }else {
                // Example: mid 1000, d 2, md 12.3 gives round(24.6) = 25, so 1025 and 975.
                bollUp[i] = bollMa[i] + Math.round(bollDNum * md[i]);
                bollLow[i] = bollMa[i] - Math.round(bollDNum * md[i]);
            }
        }
        boll.put("midBoll",bollMa);
        boll.put("upBoll",bollUp);
        boll.put("lowBoll",bollLow);
        return boll ;
    }

    /**
     * 计算所有收盘价的 标准差
     * @param temp 所有收盘价
     * @param ma 对应平均数
     * @return 返回标准差值得集合
     */
    private double[] getMDValue(long[]temp , long[]ma, int bollNum){
        double[] bollValue = new double[temp.length];
        double tmp;
        for (int i = 0; i < temp.length; i++) {
            if(i < bollNum -1){
                bollValue[i] = -1;
                continue;
            }
            tmp = 0;
            for (int j = i; j >= i- bollNum +1; j--) {
                tmp += Math.pow((temp[j] - ma[i]), 2);
            }
            // Divides by bollNum, not bollNum-1.
            bollValue[i] = Math.sqrt(tmp / bollNum);
        }
        return bollValue;
    }

    private double[] MA(double[] values, int ma){
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            if(i < ma-1){
                result[i] = -1;
                continue;
            }
            int start = i - ma;
            double sum = 0;
            // Same pre-increment window as calcAverageData: sums values[i-ma+1..i].
            while (++start <= i){
                sum += values[start];
            }
            result[i] = sum/ma ;
        }
        return result;
    }

    //返回数组中所有元素(当前元素的前日)和当日元素与对应位置元素的均值的差值绝对值相加的平均值
    private double[] avgdev(double[] values, double[] avgValues, int d){
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            double mean = avgValues[i];
            if(i < d-1){
                result[i] = -1;
                continue;
            }
            int start = i - d;
            double sum = 0;
            while (++start <= i){
                sum += Math.abs(values[start] - mean);
            }
            result[i] =  sum/ d;
        }
        return result;
    }


    /**
     * 计算均线数据
     * @param temp 所有收盘价
     * @param avgNum 参数(ma(x,y)的y数)
     * @return 对应平均值的集合
     */
    private long[] calcAverageData(long[]temp , int avgNum){
        long[] averageValue = new long[temp.length];
        double tmp;
        for (int i = 0; i < temp.length ; i++) {
            if(i < avgNum -1){
                averageValue[i] = -1;
                continue;
            }
            tmp = 0;
            // j is incremented before each use, so this sums temp[i-avgNum+1..i]. Example: avgNum
            // 5, i 4 sums temp[0..4].
            for (int j = i - avgNum; j++ < i;) {
                tmp += temp[j];
            }
            // Rounded to whole units. Example: sum 12 over 5 gives 2.
            averageValue[i] = Math.round(tmp / avgNum);
        }
        return averageValue;
    }



    /**
     * 获取多空力量线的数据
     */
    private  Map<String, int[]> getQslData() {

        if(imageData == null || imageData.size() == 0 ) return null;
        if(qslMap != null)  return qslMap;

        int[] temp = new int[imageData.size()];
        for(int i = 0; i < imageData.size() ; i++)  {
            // Copies each bar's long/short flag unchanged.
            temp[i] = imageData.elementAt(i).getLongShortFlag();
        }
        Map<String, int[]> qsl = new HashMap<>();
        qsl.put("qsl",temp);
        return qsl;
    }

    //获取TR指标数值集合
    private Map<String, double[]> getTrData(){
        if(imageData == null || imageData.size() == 0 ) return null;
        if(trMap != null) return trMap;

        double[] clsPrice = new double[imageData.size()];
        for (int i = 0; i < imageData.size(); i++) {
            clsPrice[i] = imageData.elementAt(i).getClose();
        }
        //计算 TR指标值
        // sma
        double[] tr6 = sma(clsPrice, 6, 1);
        double[] tr13 = sma(clsPrice, 13, 1);
        Map<String, double[]> tr = new HashMap<>();
        tr.put("tr6",tr6);
        tr.put("tr13",tr13);

        return tr ;
    }

    //获取MSG指标数值集合
    private Map<String, double[]> getMsgData(){
        if(imageData == null || imageData.size() == 0 ) return null;
        if(msgMap != null) return msgMap;

        double[] rsvValue = new double[imageData.size()];
        for (int i = 0; i < imageData.size(); i++) {
            double clsPrice = imageData.elementAt(i).getClose();
            double minPrice = minOrMax(imageData, i ,9, true);
            double maxPrice = minOrMax(imageData, i ,9, false);
            if(maxPrice ==  minPrice){
                rsvValue[i] = findPreData(i -1, rsvValue);
            }else
                rsvValue[i] = 100*((clsPrice-minPrice)/(maxPrice-minPrice));
        }
        double[] targetData = new double[imageData.size()];
        // sma
        double[] s1 = sma(rsvValue, 3, 1);
        double[] s2 = sma(s1, 3, 1);
        for (int i=0; i< s1.length; i++){
            // MSG input is 3*SMA - 2*SMA(SMA), later smoothed by a 2-period ema.
            targetData[i] = 3.0 * s1[i] - 2.0 * s2[i];
        }
        //ema
        double[] msg = ema(targetData, 2);
        Map<String, double[]> msgMap = new HashMap<>();
        msgMap.put("msg",msg);
        return msgMap;
    }

    //为防止出现所有最大值实际等于最小值,出现除零导致rsv 为NAN的情况
    private double findPreData(int index, double[] rsvValue){
        if(index < 0) return 0;
        if(index == 0) return rsvValue[0];
        while (index >= 0){
            if(rsvValue[index] != 0) return rsvValue[index];
            index --;
        }
        return rsvValue[0];
    }

    //ema 计算移动平均
    private double[] ema(double[] values, int n){
        double[] temp = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            // Bars before n-1 use their own index as the period, so the recursion never reads
            // below index 0.
            if(i < n -1){
                if(i == 0){
                    temp[0] = values[0];
                    continue;
                }
                temp[i] = emaSingle(i, values, i);
            }else {
                temp[i] = emaSingle(n, values, i);
            }
        }
        return temp ;
    }

    /**
     * Recurses n levels down to period 1, where the result is the value itself. Example: n=2,
     * values [3,6] at index 1 gives (2*6 + 3)/3 = 5.
     */
    private double emaSingle(int n, double[] values, int index){

        double old = ((n -1) ==0? 0 : emaSingle((n -1), values, index -1));
        return (2.0* values[index] + old * (n -1))/(n+1) ;
    }

    //sma 如SMA(C,10,1)
    private double[] sma(double[] values, int n, int m){
        double[] tmp = new double[values.length];
        // With n <= m the result stays all zeros.
        if(n <= m) return tmp;
        tmp[0] = values[0];//默认第一个有值
        for (int i = 1; i < values.length; i++) {
            // Each step is rounded to two decimals before feeding the next. Example: SMA(C,6,1),
            // prev 10, close 16 gives (16+50)/6 = 11.
            tmp[i] = getTwoDecimal((m * values[i] + (n-m)* tmp[i-1])/n);
        }
        return tmp;
    }

    private double getTwoDecimal(double value ){
        // BigDecimal(double) keeps the exact binary value, so HALF_UP applies to that value.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //返回最大最小值
    private double minOrMax(IEntityData data, int index, int d, boolean isMin){
        if(data ==null) return 0;
        // Shrinks the window to the data size when fewer than d bars exist.
        if(data.size() < d) d = data.size();
        double result;//如果isMin为true,则 result为最低价，否则为最高价
        // Early bars scan bars 0..index; later ones scan exactly d bars. Example: d 9, index 10
        // scans bars 2..10.
        if(index < d -1){
            result = isMin? data.elementAt(0).getLow() : data.elementAt(0).getHigh();
            for (int i = 0; i <= index; i++) {
                if(isMin){
                    if(data.elementAt(i).getLow() < result){
                        result = data.elementAt(i).getLow();
                    }
                }else if(data.elementAt(i).getHigh() > result){
                    result = data.elementAt(i).getHigh();
                }
            }
        }else {
            result = isMin? data.elementAt(index).getLow() : data.elementAt(index).getHigh();
            for (int i = index; index - i < d ; i--) {
                if(isMin){
                    if(data.elementAt(i).getLow() < result){
                        result = data.elementAt(i).getLow();
                    }
                }else if(data.elementAt(i).getHigh() > result){
                    result = data.elementAt(i).getHigh();
                }
            }
        }
        return isMin? result : result;
    }


    /**
     * 获取MACD 期货;整型数据
     * 计算公式：
     * (1)DIF(差离值)=移动平均值(移动平均值12)—移动平均值(移动平均值26)
     * (2)DEA(离差平均值)=移动平均值(连续9天DIF)
     * (3)MACD值 =2*(DIF—DEA)
     * @return DIF(差离值),DEA(离差平均值),MACD值
     */
    private Map<String, float[]> getInitMacdData() {
        if(imageData == null || imageData.size() == 0 )  return  null;
        if(macdMap != null) return macdMap;

        float B1;
        float B2;
        int DYNUM;
        DYNUM = Integer.parseInt(target_MACD[2]);  //DYNUM是用户输入参数

        long[] temp = new long[imageData.size()];
        for(int i = 0; i < imageData.size() ; i++) {
            temp[i] = imageData.elementAt(i).getClose();
        }
        float[] gjf = new float[temp.length];					//DIF(差离值)
        float[] dyn = new float[temp.length];					//DEA(离差平均值)
        float[] myn = new float[temp.length];					//MACD值
        float[] pjs1 = new float[temp.length];				    //指数平均数（用于产生短期EMA）
        float[] pjs2 = new float[temp.length];			        //指数平均数（用于产生长期EMA）
        Map<String, float[]> macdStringMap = new HashMap<>();   //存储返回值

        pjs1[0] = temp[0];
        pjs2[0] = temp[0];


        //步骤1：计算出短期EMA的平滑系数
        B1 = 2 / (Float.parseFloat( target_MACD[0]) + 1);
        //步骤2：计算出长期EMA的平滑系数
        B2 = 2 / (Float.parseFloat( target_MACD[1] ) + 1);
        //步骤3：计算出 指数平均数(pjs1,pjs2)
        for (int k = 1; k < temp.length; k++) {
            // This sum reduces to temp[k], so a bar whose close is 0 leaves pjs1[k] at 0 and does
            // not carry the previous average forward.
            if (pjs1[k - 1] + (temp[k] - pjs1[k - 1]) != 0) {
                pjs1[k] = temp[k] * (float) B1 + (1 - (float) B1) * pjs1[k - 1];
            }
            if (pjs2[k - 1] + (temp[k] - pjs2[k - 1]) != 0) {
                pjs2[k] = B2 * temp[k] + (1 - (float) B2) * pjs2[k - 1];
            }
        }
        //步骤4：求出短期与长期指数平均线之差（DIFF）为         gjf[i] = (pjs1[i]-pjs2[i]);
        for (int i = 0; i < temp.length; i++) {
            if (pjs1[i] - pjs2[i] != 0) gjf[i] = (pjs1[i] - pjs2[i]);
        }
        //步骤5：计算出DEA（即DIFF的移动平均线）    dyn[i] = (float) (dyn[i-1] + (gjf[i]-dyn[i-1]) *2/(DYNUM+1));
        if (gjf[0] != 0) dyn[0] = (float) gjf[0];
        for (int i = 1; i < temp.length; i++) {
            // The sum reduces to gjf[i], so dyn[i] is updated only when DIF is nonzero; otherwise
            // it stays 0. Example: DYNUM 9, dyn 10, gjf 20 gives 10 + 10*0.2 = 12.
            if (dyn[i - 1] + (gjf[i] - dyn[i - 1]) != 0) {
                dyn[i] = (float) (dyn[i - 1] + (gjf[i] - dyn[i - 1]) * 2.0 / (DYNUM + 1));
            }
        }
        //步骤6：求出MACD值（即MACD线） MACD=2*(gjf-dyn)
        for (int i = 0; i < temp.length; i++) {
            if ((gjf[i] - dyn[i])!= 0)  myn[i] = (float) 2 *(gjf[i] - dyn[i]);
        }
        //将前三个参数的值放进map里面
        macdStringMap.put("diff",gjf)  ;//gjf  dif
        macdStringMap.put("dea",dyn)  ;//dyn  dea
        macdStringMap.put("macd",myn) ;//myn  macd
        return macdStringMap ;
    }


    /**
     * 求出数据array[begin, end]中的最大值与最小值
     **/
    private float[] getMaxMix(float[] array, int begin, int end){
        if(array ==null || array.length == 0) return null;

        float[] tmpMaxMin = new float[2]; 			//第一个是最大值,第二个是最小值
        // Only begin is clamped; end must be a valid index. Returns [max, min], or null for an
        // empty array.
        if(begin < 0) begin = 0;
        tmpMaxMin[0] = array[begin];               //最大值
        tmpMaxMin[1] = array[begin];               //最小值
        for(int i = begin + 1; i <= end; i++)	{
            tmpMaxMin[0] = Math.max(tmpMaxMin[0], array[i]);
            tmpMaxMin[1] = Math.min(tmpMaxMin[1], array[i]);
        }
        return tmpMaxMin;
    }


    /**
     * 获取RSI指标计算结果数组
     * target_RSI 有 3 个参数
     */
    private Map<String, double[]> getRSIData() {

        if(imageData == null || imageData.size() == 0)  return  null;
        if(rsiMap != null) return rsiMap;

        float[] temp = new float[imageData.size()];
        for(int i = 0; i < imageData.size() ; i++)  {
            temp[i] = imageData.elementAt(i).getClose();
        }

        //存储返回值
        Map<String, double[]> stringMap = new HashMap<>();
        stringMap.put("rsi6",getRSI(Integer.parseInt(target_RSI[0]), temp))  ;//参数n1 rsi6
        stringMap.put("rsi12",getRSI(Integer.parseInt(target_RSI[1]), temp)) ;//参数n2 rsi12
        stringMap.put("rsi24",getRSI(Integer.parseInt(target_RSI[2]), temp))  ;//参数n3 rsi24

        return stringMap ;
    }

    /**
     * 用于计算RSI指标数组
     *@param period 参数的周期
     */
    private double[] getRSI(int period, float[]temp){
        int len = temp.length ;
        int startIdx = 0;
        int endIdx = len - 1;
        double[] out = new double[len];
        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        Core c = new Core();
        //调用talib中的方法计算RSI值
        RetCode retCode = c.rsi(startIdx, endIdx, temp, period, begin, length, out);
        double[] arr = new double[len];
        // out[0] belongs to bar begin2; earlier bars get -1 and values are scaled by 100. On
        // failure every entry stays 0.
        int begin2 = c.rsiLookback(period) ;

        if (RetCode.Success == retCode) {
            for (int i = 0; i < arr.length; i++) {
                if(i < begin2){
                    arr[i] = -1;
                    continue;
                }
                arr[i] = out[i - begin2] * 100;
            }
        }
        return arr ;
    }


    /**
     * 计算KDJ值以及返回每条柱线的大小值
     */
    public Map<String, int[]> getKDJ(int initNum) {
        if(imageData == null || imageData.size() == 0)  return  null;
        if(kdjMap != null) return kdjMap;

        long[]  temp = new long[imageData.size()];
        long[]  low  = new long[imageData.size()];
        long[]  high = new long[imageData.size()];
        long kdjLow  = -1;
        long kdjHigh = -1;
        for(int i=0 ; i < imageData.size(); i++)
        {
            temp[i] = imageData.elementAt(i).getClose();
            long clow  = imageData.elementAt(i).getLow();
            long chigh = imageData.elementAt(i).getHigh();

            // The first initNum bars use the running low/high from bar 0; later bars use the last
            // initNum bars.
            if(i < initNum)
            {
                if(kdjLow >= 0)
                {
                    if(clow < kdjLow)    kdjLow  = clow ;
                    if(chigh > kdjHigh)  kdjHigh = chigh;
                }
                else
                {
                    kdjLow  = clow;
                    kdjHigh = chigh;
                }
            }
            else
            {
                kdjLow  = -1;
                kdjHigh = -1;
                for(int j=i-initNum+1; j<=i; j++)
                {
                    clow  = imageData.elementAt(j).getLow();
                    chigh = imageData.elementAt(j).getHigh();
                    if (kdjLow >= 0)
                    {
                        if(clow < kdjLow)    kdjLow  = clow ;
                        if(chigh > kdjHigh)  kdjHigh = chigh;
                    }
                    else
                    {
                        kdjLow  = clow;
                        kdjHigh = chigh;
                    }
                }
            }

            low[i]  = kdjLow;
            high[i] = kdjHigh;

        }

        long[] rdv_K = new long[imageData.size()];
        int [] kdj_K = new int [imageData.size()];
        int [] kdj_D = new int [imageData.size()];
        int [] kdj_J = new int [imageData.size()];
        //存储返回值
        Map<String, int[]> stringMap = new HashMap<>();

        long  tmp;
        int   tmp1;
        int   tmp2;
        // K and D smoothing periods come from indices 1 and 2; the window length is initNum.
        int k = Integer.valueOf( target_KDJ[1] );//求K值参数
        int d = Integer.valueOf( target_KDJ[2] );//求D值参数

        //求K,D,J值
        for(int i = 0; i < imageData.size(); i++)
        {
            tmp = (high[i] - low[i]);
            // A flat range is divided by 1 instead, which gives RSV 0.
            if (tmp == 0) tmp = 1;                  //消除分母为零而出现无穷大
            // Scales RSV by 1000 for integer math. Example: C 105, L 100, H 110 gives 5*100000/10
            // = 50000, so rdv_K is about 5000 (RSV 50.00 times 100) plus what ImageUtil.getOver
            // adds.
            tmp = (temp[i] - low[i]) * 100 * 100 * 10 / tmp;  //换成整数(10x)
            rdv_K[i] = tmp/10 + ImageUtil.getOver(tmp);	//扩大自身10倍

            if(i > 0)
            {
                // K = (k-1)/k*prevK + RSV/k, each term kept ten times larger before reducing.
                // Example: k 3, prevK 4000, RSV 5000 gives tmp1 26666, tmp2 16666, so K is about
                // 2666+1666 plus carries.
                tmp1 = (int)((k-1) * kdj_K[i-1] * 10 / k);		//K扩大十倍
                tmp2 = (int)(rdv_K[i] * 10 / k);  	//乘扩大10倍
                //两部分分别缩小10倍,取整并加进位
                kdj_K[i] = tmp1/10 + ImageUtil.getOver(tmp1) + (tmp2/10 + ImageUtil.getOver(tmp2));

                tmp1 = (int)((d-1) * kdj_D[i-1] * 10 / d);
                tmp2 = (int)(kdj_K[i] * 10 / d);
                kdj_D[i] = tmp1/10 + ImageUtil.getOver(tmp1) + (tmp2/10 + ImageUtil.getOver(tmp2));
                kdj_J[i] = 3*kdj_K[i] - 2*kdj_D[i];
            }
            else
            {
                // The first bar seeds K, D and J with its own RSV.
                kdj_K[i] = (int) rdv_K[i];
                kdj_D[i] = (int) rdv_K[i];	//KDJ初始值K=RDV(K)
                kdj_J[i] = (int) rdv_K[i];	//KDJ初始值K=RDV(K)
            }
        }

        stringMap.put("k",kdj_K);
        stringMap.put("d",kdj_D);
        stringMap.put("j",kdj_J);

        return  stringMap ;
    }

    /**
     * 求出KDJ数据数组[begin, end]中的最大值
     **/
    private int getMaxKDJ(int begin, int end){
        // Returns -1 until kdjMap is set; otherwise the largest of K, D and J over [begin, end].
        if(kdjMap == null )  return -1;
        if(begin < 0) begin = 0;

        int[] array = kdjMap.get("k");
        int max = array[begin];                        	//最大值

        for(int i = begin + 1; i <= end; i++)
            if(array[i] > max) max = array[i];

        array = kdjMap.get("d");
        int max1 = array[begin];                       //D 的最大值

        for(int i = begin + 1; i <= end; i++)
            if(array[i] > max1) max1 = array[i];

        array = kdjMap.get("j");
        int max2 = array[begin];                       //J 的最大值

        for(int i = begin + 1; i <= end; i++)
            if(array[i] > max2) max2 = array[i];

        return Math.max(max, Math.max(max1,max2));
    }



}
