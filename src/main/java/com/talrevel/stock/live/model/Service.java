/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.talrevel.stock.live.model;

public class Service {
}
