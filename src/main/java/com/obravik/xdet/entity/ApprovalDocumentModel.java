package com.obravik.xdet.entity;

/**
 * 公文传阅申请(documentsave.html)的请求体；新建公文的界面不在本版本中，没有代码给它填值
 */
public class ApprovalDocumentModel extends BaseModel {
}
