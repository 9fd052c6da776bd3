/*
 * Holds one contract's futures-versus-spot basis snapshot as a plain serializable data holder:
 * contract identity and exchange text, basis difference and rate, change and change rate, a
 * futures quote, a spot quote (InterestASpotGoodsBean) and a time series of
 * InterestAFutureSpotShares samples, plus time-axis label and index arrays. Nothing is computed
 * here. Each getter returns the stored reference and each setter replaces it, with no validation
 * or copying. Both nested classes are non-static inner classes, so each of their instances is tied
 * to an enclosing InterestArbitrageBean.
 */
package com.zentalia.futures.data.bean;

import com.norsatra.base.data.ISpotGoodsBeanData;

import java.io.Serializable;
import java.util.List;

public class InterestArbitrageBean implements Serializable {

    /**
     * The identifier is an int, unlike the prices and rates below, so it is 0 rather than null
     * when never set.
     */
    private int contractID;
    private String symbol;
    private String toast;
    private String contractName;
    private String exShort;
    private String place;
    private String contractFlag;
    /**
     * The basis values, like the change fields after them, are stored as text exactly as supplied.
     * Callers must parse them before doing arithmetic and must handle null when a value was never
     * set.
     */
    private String basisDiff;
    private String basisDiffRate;
    private String upDown;
    private String upDownRate;
    private String scount;
    /**
     * Futures-side quote. Its accessors are getFutruePriceData and setFutruePriceData, so search
     * by those names when tracing where it is used.
     */
    private InterestAContractBean futurePriceData;
    private InterestASpotGoodsBean spotPriceData;
    /**
     * Time series of combined samples, each holding future, spot, basis and current values for one
     * timestamp. It stays null until setFutureSpotShares is called.
     */
    private List<InterestAFutureSpotShares> futureSpotShares;


    /**
     * Both arrays are held by reference: the setters store the caller's array and the getters
     * return that same array, so a write through either side is visible to the other.
     */
    private String[] timeaxistext;
    private int[] timeaxisindex;


    /**
     * Builds a one-line dump by string concatenation. The nested quote objects and the sample list
     * render through their own toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return "InterestArbitrageBean{" +
                "contractID=" + contractID +
                ", symbol='" + symbol + '\'' +
                ", toast='" + toast + '\'' +
                ", contractName='" + contractName + '\'' +
                ", exShort='" + exShort + '\'' +
                ", place='" + place + '\'' +
                ", contractFlag='" + contractFlag + '\'' +
                ", basisDiff='" + basisDiff + '\'' +
                ", basisDiffRate='" + basisDiffRate + '\'' +
                ", upDown='" + upDown + '\'' +
                ", upDownRate='" + upDownRate + '\'' +
                ", scount='" + scount + '\'' +
                ", timeaxistext=" + timeaxistext +
                ", timeaxisindex=" + timeaxisindex +
                ", futurePriceData=" + futurePriceData +
                ", spotPriceData=" + spotPriceData +
                ", futureSpotShares=" + futureSpotShares +
                '}';
    }

    public String[] getTimeaxistext() {
        return timeaxistext;
    }

    public void setTimeaxistext(String[] timeaxistext) {
        this.timeaxistext = timeaxistext;
    }

    public int[] getTimeaxisindex() {
        return timeaxisindex;
    }

    public void setTimeaxisindex(int[] timeaxisindex) {
        this.timeaxisindex = timeaxisindex;
    }

    public String getScount() {
        return scount;
    }

    public void setScount(String scount) {
        this.scount = scount;
    }

    public int getContractID() {
        return contractID;
    }

    public void setContractID(int contractID) {
        this.contractID = contractID;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getExShort() {
        return exShort;
    }

    public void setExShort(String exShort) {
        this.exShort = exShort;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getContractFlag() {
        return contractFlag;
    }

    public void setContractFlag(String contractFlag) {
        this.contractFlag = contractFlag;
    }

    public String getBasisDiff() {
        return basisDiff;
    }

    public void setBasisDiff(String basisDiff) {
        this.basisDiff = basisDiff;
    }

    public String getBasisDiffRate() {
        return basisDiffRate;
    }

    public void setBasisDiffRate(String basisDiffRate) {
        this.basisDiffRate = basisDiffRate;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public InterestAContractBean getFutruePriceData() {
        return futurePriceData;
    }

    public void setFutruePriceData(InterestAContractBean futurePriceData) {
        this.futurePriceData = futurePriceData;
    }

    public InterestASpotGoodsBean getSpotPriceData() {
        return spotPriceData;
    }

    public void setSpotPriceData(InterestASpotGoodsBean spotPriceData) {
        this.spotPriceData = spotPriceData;
    }

    public List<InterestAFutureSpotShares> getFutureSpotShares() {
        return futureSpotShares;
    }

    public void setFutureSpotShares(List<InterestAFutureSpotShares> futureSpotShares) {
        this.futureSpotShares = futureSpotShares;
    }


    /**
     * Spot-side quote for the contract. As a non-static inner class, it is created as outer.new
     * InterestASpotGoodsBean() and keeps a hidden reference to its enclosing bean. Because of that
     * reference, Java serialization of a spot quote also writes the enclosing
     * InterestArbitrageBean.
     */
    public class InterestASpotGoodsBean implements Serializable {

        private int contractID;
        private String symbol;
        private String contractName;
        private String upDown;
        private String upDownRate;
        /**
         * Current value kept as text; this class does no conversion.
         */
        private String nowV;

        @Override
        public String toString() {
            return "InterestASpotGoodsBean{" +
                    "contractID=" + contractID +
                    ", symbol='" + symbol + '\'' +
                    ", contractName='" + contractName + '\'' +
                    ", upDown='" + upDown + '\'' +
                    ", upDownRate='" + upDownRate + '\'' +
                    ", nowV='" + nowV + '\'' +
                    '}';
        }

        public int getContractID() {
            return contractID;
        }

        public void setContractID(int contractID) {
            this.contractID = contractID;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public String getUpDown() {
            return upDown;
        }

        public void setUpDown(String upDown) {
            this.upDown = upDown;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public void setUpDownRate(String upDownRate) {
            this.upDownRate = upDownRate;
        }

        public String getNowV() {
            return nowV;
        }

        public void setNowV(String nowV) {
            this.nowV = nowV;
        }
    }

    /**
     * One sample of the time series. Implementing ISpotGoodsBeanData lets code typed against that
     * interface read nowV and timeStamp through the overridden getters. futureNowV, spotNowV and
     * basisNowV are reachable only through this class. Like the spot class, it is an inner class
     * bound to an enclosing instance.
     */
    public class InterestAFutureSpotShares implements Serializable, ISpotGoodsBeanData {

        private String futureNowV;
        private String spotNowV;
        /**
         * Kept as text, so any parsing or ordering of samples by time happens outside this class.
         */
        private String timeStamp;
        private String nowV;
        private String basisNowV;

        @Override
        public String toString() {
            return "InterestAFutureSpotShares{" +
                    "futureNowV='" + futureNowV + '\'' +
                    ", spotNowV='" + spotNowV + '\'' +
                    ", timeStamp='" + timeStamp + '\'' +
                    ", nowV='" + nowV + '\'' +
                    ", basisNowV='" + basisNowV + '\'' +
                    '}';
        }

        public String getBasisNowV() {
            return basisNowV;
        }

        public void setBasisNowV(String basisNowV) {
            this.basisNowV = basisNowV;
        }

        /**
         * Interface method: it returns the sample's own nowV field, which is separate from
         * futureNowV and spotNowV.
         */
        @Override
        public String getNowV() {
            return nowV;
        }

        public void setNowV(String nowV) {
            this.nowV = nowV;
        }

        @Override
        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getFutureNowV() {
            return futureNowV;
        }

        public void setFutureNowV(String futureNowV) {
            this.futureNowV = futureNowV;
        }

        public String getSpotNowV() {
            return spotNowV;
        }

        public void setSpotNowV(String spotNowV) {
            this.spotNowV = spotNowV;
        }
    }
}
