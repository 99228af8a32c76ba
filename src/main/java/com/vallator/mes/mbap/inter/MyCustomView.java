/*
 * Adds enabled state, body background colour and body padding to ICustomView; padding takes top,
 * left, right, bottom.
 */
package com.vallator.mes.mbap.inter;

import com.vallator.common.view.view.custom.ICustomView;

public interface MyCustomView extends ICustomView {

    void setIsEnable(boolean isEnable);

    void setBodyBackGround(int color);

    void setBodyPadding(int top, int left, int right, int bottom);

}
