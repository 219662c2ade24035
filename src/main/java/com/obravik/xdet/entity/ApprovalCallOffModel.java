package com.obravik.xdet.entity;

/**
 * 请假申请(leavesave.html)的请求体；请假表单不在本版本中，没有代码给它填值
 */
public class ApprovalCallOffModel extends BaseModel {
}
