package com.priretor.qizhi.tool.widget;

/**
 * The silk-bag pager's page scaling: side pages shrink further (to 75%).
 */
public class SilkBagScalePageTransformer extends ScalePageTransformer {

    @Override
    float minScale() {
        return 0.75f;
    }
}
