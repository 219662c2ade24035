package com.obravik.xdet.entity;

/**
 * 资料发布(dataMessagesave.html)的请求体；发布界面不在本版本中，没有代码给它填值
 */
public class DataMsgModel extends BaseModel {
}
