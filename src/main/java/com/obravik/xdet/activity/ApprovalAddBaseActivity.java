/*
 * Base for approval-request screens that adds a confirm menu item which calls the subclass's
 * clickOk. Subclasses report the result through onSuccess or onFail, which both call hideDialog
 * and show a bottom message. On success the screen also posts refresh events and finishes.
 */
package com.obravik.xdet.activity;

import android.support.v4.view.MenuCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.xdet.R;

public abstract class ApprovalAddBaseActivity extends BaseActivity {

    protected void onSuccess() {
        hideDialog();
        DialogManager.getInstance().showAutoDismissBottomMsg("提交申请成功");
        EventBusUtils.postEvent("", "com.jbxx.net.TAG_APPROVAL_REFRESH_MY");
        // Two refresh tags are posted with an empty payload, so listeners on either tag are told
        // before this screen closes.
        EventBusUtils.postEvent("", "com.jbxx.net.TAG_APPROVAL_REFRESH");
        finish();
    }

    protected void onFail() {
        hideDialog();
        DialogManager.getInstance().showAutoDismissBottomMsg("提交申请失败,请重新提交");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add(R.string.ok);
        menuItem.setTitle(R.string.ok);
        // 1 is the value of MenuItem.SHOW_AS_ACTION_IF_ROOM.
        MenuCompat.setShowAsAction(menuItem, 1);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // menu.add(int) gives the item ID 0, so this matches the confirm item; the superclass
            // is still called afterwards.
            case 0:
                clickOk();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击标题栏右边按钮响应约定
     */
    abstract void clickOk();
}
