/*
 * Carries no data, so an instance conveys information only through its type, as a bare signal to
 * whatever receives it.
 */
package com.priretor.qizhi.bean;

public class ConsultCountEvent {
}
