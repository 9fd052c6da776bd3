/*
 * Whoever can fetch history implements this; the call carries no data and returns nothing.
 */
package com.norsatra.base.viewinteface;

/**
 * K线拖到最早一根时请求更早的数据。
 */
public interface QuoteKLine {

    void loadMoreKLine();
}
