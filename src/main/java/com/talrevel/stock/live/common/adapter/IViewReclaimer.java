/*
 * Single-method interface that receives a view passed in for reclaiming.
 */
package com.talrevel.stock.live.common.adapter;

import android.view.View;

public interface IViewReclaimer {
    void reclaimView(View view);
}
