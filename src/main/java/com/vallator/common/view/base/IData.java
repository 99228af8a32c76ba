/*
 * Describes an editable data unit that reports modifications, saves, checks before submitting and
 * refreshes, each taking a parameter map.
 */
package com.vallator.common.view.base;

import java.util.Map;

public interface IData {
    String NEW_DATA = "NEW_DATA";

    boolean isModified();

    /**
     * 保存数据.
     *
     * @return 保存是否成功
     */
    boolean doSave(Map<String, Object> param);

    /**
     * 提交前检查.
     *
     * @return 是否可以提交
     */
    boolean checkBeforeSubmit(Map<String, Object> param);

    /**
     * 刷新页面
     */
    void refresh();

}
