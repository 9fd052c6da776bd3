package com.talrevel.stock.live.model;

/**
 * 定义一个标记服务的接口
 */
public interface IService {
}
