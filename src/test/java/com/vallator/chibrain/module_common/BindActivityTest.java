/*
 * Drives the company binding screen against the test server. A company is picked from a dropdown
 * that searches as the name is typed, an SMS code is requested, and the form is submitted. Helpers
 * read the dropdown from the latest popup window and wait on the controller's private codeResp
 * field to know the code answer has arrived. They then read back the code the server sent. The
 * form's checks are exercised one step at a time, ending with a bind that leads to the pending
 * result screen.
 */
package com.vallator.chibrain.module_common;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.chibrain.base.view.TextEditLineView;
import com.vallator.chibrain.base.view.TextTextLineView;
import com.vallator.chibrain.module_common.adapter.ComAdapter;
import com.vallator.chibrain.module_common.controller.BindController;
import com.vallator.chibrain.module_common.ui.BindActivity;
import com.vallator.chibrain.module_common.ui.BindResultActivity;
import com.vallator.chibrain.module_common.view.CompanyPopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BindActivityTest extends WebTestBase {
    /**
     * Passed as the MOBILE extra; requestCode reads the server's last SMS code for this number.
     */
    private static final String MOBILE = "13800000004";
    private BindActivity activity;

    private void open() {
        signIn("1004");
        activity = start(BindActivity.class, intent(BindActivity.class, "MOBILE", MOBILE, "NAME", "赵六", "AVATER", ""));
    }

    /** The showing company dropdown's list, once it holds the given number of rows; scrolling to its end loads more. */
    private static RecyclerView companies(int rows) {
        // Scrolling to the last row on every poll asks for the next page, so the wait ends only
        // once pages up to the wanted row count have loaded.
        waitUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing()) return false;
            RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return ((ComAdapter) list.getAdapter()).getData().size() == rows;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
    }

    /** Types a company name and picks the first company of the dropdown, whose search for that name leaves it closed. */
    private void pickCompany() {
        ((EditText) tag(activity.getRootView(), "edt_phone")).setText("有限公司");
        RecyclerView list = companies(3);
        // Picking fills the code line with that company's code. The new name text then searches
        // again, finds only the picked company and leaves the dropdown closed.
        clickRow(list, 0, 0);
        assertEquals("91110000MA01ABCD1X", ((TextEditLineView) tag(activity.getRootView(), "tv_name_line")).getContent());
        waitUntil(() -> ((ComAdapter) list.getAdapter()).getData().size() == 1);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Adds the enterprises 测试企业1 to 测试企业25 to the backend. */
    private void addCompanies() {
        synchronized (server.store()) {
            for (int i = 1; i <= 25; i++) {
                Store.Account company = new Store.Account();
                // Ids 9001 to 9025 become enterprises; 25 matches take more than one page to load.
                company.id = String.valueOf(9000 + i);
                company.kind = "enterprise";
                company.entName = "测试企业" + i;
                company.entCode = "TEST" + i;
                server.store().accounts.put(company.id, company);
            }
        }
    }

    /** Asks for an SMS code and waits until its answer arrived. */
    private String requestCode() throws Exception {
        tag(activity.getRootView(), "tv_getcode").performClick();
        // codeResp is private to BindController, so it is read by reflection; it stays null until
        // the code request answers.
        Field entity = BindController.class.getDeclaredField("codeResp");
        entity.setAccessible(true);
        BindController controller = activity.getController(BindController.class);
        waitUntil(() -> {
            try {
                return entity.get(controller) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Once the code has been answered, the code button is disabled.
        assertFalse(tag(activity.getRootView(), "tv_getcode").isEnabled());
        // The server keeps the code it sent, so the test can submit the right one.
        return server.lastSmsCode(MOBILE);
    }

    private void submit(String code) {
        ((TextEditLineView) tag(activity.getRootView(), "tv_code")).mEditText.setText(code);
        tag(activity.getRootView(), "tv_bind").performClick();
    }

    @Test
    public void bindThenPendingResult() throws Exception {
        open();
        assertEquals("绑定企业", ((TextView) tag(activity.getRootView(), "title_text")).getText());
        assertEquals(MOBILE, ((TextEditLineView) tag(activity.getRootView(), "tv_phone")).getContent());
        pickCompany();
        // Company, then code, then submit: a success toast follows, and the BINDRESULT start
        // carries the name given to this screen.
        submit(requestCode());
        waitUntil(() -> "提交成功，请等待企业审核".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("赵六", next.getStringExtra("NAME"));

        BindResultActivity result = start(BindResultActivity.class, next);
        TextView button = tag(result.getRootView(), "tv_submit");
        // The result screen loads the new request and shows it as pending with its button
        // disabled.
        waitUntil(() -> "审批中".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        assertEquals("示例石化有限公司", ((TextTextLineView) tag(result.getRootView(), "tv_com_name")).getContent());
    }

    @Test
    public void emptyCodeNoCompanyAndWrongCode() throws Exception {
        open();
        // The checks run in a fixed order: code format, then company name, then whether a code was
        // requested, then whether a listed company was picked.
        submit("");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        submit("123456");
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        pickCompany();
        submit("123456");
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        String code = requestCode();
        ((EditText) tag(activity.getRootView(), "edt_phone")).setText("新元");
        companies(1);
        submit(code);
        assertEquals("请选择要绑定的企业", ShadowToast.getTextOfLatestToast());
        pickCompany();
        // Built from the code just requested, this code always differs from it, whatever the
        // server sent.
        submit(code.equals("000000") ? "111111" : "000000");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void companyListPages() {
        open();
        addCompanies();
        EditText name = tag(activity.getRootView(), "edt_phone");
        // Runs once with the dropdown left open and once after dismissing it. Either way the
        // narrower name reloads from the first page: 25 rows, then 7 (测试企业2 and 测试企业20 to 测试企业25).
        for (boolean closed : new boolean[]{false, true}) {
            name.setText("测试企业");
            companies(25);
            if (closed) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            name.setText("测试企业2");
            companies(7);
        }

        // A dropdown built directly with a keyword loads all its pages by itself.
        CompanyPopupWindow popup = new CompanyPopupWindow(activity, "测试企业");
        popup.setWidth(name.getWidth());
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(name);
        companies(25);
    }
}
