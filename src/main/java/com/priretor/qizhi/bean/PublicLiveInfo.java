/*
 * Adds no fields or methods to LiveInfo, so it behaves exactly like it and differs only in its
 * type.
 */
package com.priretor.qizhi.bean;

public class PublicLiveInfo extends LiveInfo {

}
