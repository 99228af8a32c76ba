/*
 * Workflow button kinds, each carrying a fixed integer code read through value(); codes do not
 * follow declaration order (SUBMIT_BTN2 is 5 yet precedes 3 and 4), so rely on value(), not
 * ordinal().
 */
package com.vallator.mes.mbap.constant;

public enum WorkFlowBtn {
    /**
     * 保存按钮，包含草稿，编辑之后保存
     */
    SAVE_BTN(0),
    /**
     * 中间按钮，多按钮时从左至右依次排列
     */
    MIDDLE_BTN(1),
    /**
     * 提交按钮，当前页面权限为编辑
     */
    SUBMIT_BTN(2),

    /**
     * 提交按钮，当前页面权限为审核
     */
    SUBMIT_BTN2(5),

    /**
     * 保存到本地，用于上传照片数据之后的暂存
     */
    SAVE_LOCAL_BTN(3),

    /**
     * 选择指派人，在流转时需指定某一环节的指派人
     */
    SELECT_STAFF_BTN(4),

    /**
     * 委托人
     */
    ENTRUST_BTN(6)

    ;
    private int value;
    WorkFlowBtn(int value){
        this.value= value;
    }

    public int value(){
        return value;
    }
}
