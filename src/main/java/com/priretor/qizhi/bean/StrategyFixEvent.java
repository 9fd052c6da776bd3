/*
 * Has no fields, so an instance carries only its type.
 */
package com.priretor.qizhi.bean;

public class StrategyFixEvent {
}
