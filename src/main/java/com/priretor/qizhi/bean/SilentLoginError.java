package com.priretor.qizhi.bean;

/**
 * 静默登录失败
 */
public class SilentLoginError {

}
