/*
 * Supplies the fragment_application layout; BaseControllerFragment builds ApplicationController
 * from the @Controller annotation and drives its lifecycle.
 */
package com.vallator.chibrain.home.ui;

import com.app.annotation.Controller;
import com.vallator.chibrain.home.R;
import com.vallator.chibrain.home.controller.ApplicationController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

/**
 * Tab 1 of MainActivity: the application centre.
 */
@Controller(ApplicationController.class)
public class ApplicationFragment extends BaseControllerFragment {

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_application;
    }
}
