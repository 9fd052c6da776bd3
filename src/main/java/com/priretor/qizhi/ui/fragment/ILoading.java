/*
 * Steps of a loading screen: prepare, load, then report success or failure with a message.
 */
package com.priretor.qizhi.ui.fragment;

public interface ILoading   {

    void preLoading();

    void onLoading();

    void notifyLoadingSuccess();

    void notifyLoadingFailure(String message);

}
