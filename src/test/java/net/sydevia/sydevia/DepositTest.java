package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.deposit.paid.DepositHasPayPage;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_paid.DepositPaidPage;
import net.sydevia.sydevia.business.usercenter.wallet.depositrecord.DepositRecordPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DepositTest {
    static boolean toast(String text) {
        return AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null
                && AppDriver.findText(ShadowToast.getLatestToast().getView(), text) != null);
    }

    /** The showing dialog that asks before the refund (a progress dialog may have opened after it). */
    static Dialog confirmDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConfirmDialog && d.isShowing()) return d;
        }
        return null;
    }

    /** The paid deposit page's refund: a reason picked (none ticked first: a hint, the page stays), then 确定 on the dialog that asks. */
    static void refund(NormalActivity activity) {
        AppDriver.tap(activity.findViewById(R.id.btn_cancel_auth));
        assertTrue(AppDriver.idleUntil(() -> activity.findViewById(R.id.rv_deposit_reason) != null));
        RecyclerView reasons = activity.findViewById(R.id.rv_deposit_reason);
        assertTrue(AppDriver.idleUntil(() -> reasons.getChildCount() > 0));
        assertTrue("确定 gets its full height", activity.findViewById(R.id.tv_confirm_reason).getBottom() <= ((View) reasons.getParent()).getHeight());
        AppDriver.tap(activity.findViewById(R.id.tv_confirm_reason)); // no reason ticked: a hint, the page stays
        assertTrue(toast("请选择退款原因"));
        assertNotNull(activity.findViewById(R.id.rv_deposit_reason));
        AppDriver.tap(reasons.getChildAt(0)); // the first reason's row
        assertEquals("it shows picked", activity.getColor(R.color.state_selected), ((android.graphics.drawable.ColorDrawable) reasons.getChildAt(0).getBackground().getCurrent()).getColor());
        AppDriver.tap(activity.findViewById(R.id.tv_confirm_reason));
        assertTrue(AppDriver.idleUntil(() -> confirmDialog() != null));
        View dialog = confirmDialog().getWindow().getDecorView();
        assertNotNull(AppDriver.findText(dialog, "真的确定要退保证金么？"));
        AppDriver.tap(dialog.findViewById(R.id.dialog_btn_secondary)); // "确定"
        assertTrue(toast("申请已提交"));
    }

    @Test
    public void paidDepositShowsAndARefundRequestChangesItsStatus() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(DepositPaidPage.class);
        TextView amount = activity.findViewById(R.id.tv_amount);
        assertTrue("the paid deposit shows", AppDriver.idleUntil(() -> amount.getText().toString().startsWith("500")));

        refund(activity);

        // the deposit records: what was paid in, and the refund under way, which may still be called off
        NormalActivity records = AppDriver.openNormal(DepositRecordPage.class);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(records.getWindow().getDecorView(), "提前申请退款") != null));
        assertNotNull(AppDriver.findText(records.getWindow().getDecorView(), "保证金缴纳"));
        assertNotNull(AppDriver.findText(records.getWindow().getDecorView(), "预计到账："));
        View refund = AppDriver.findText(records.getWindow().getDecorView(), "提前申请退款");
        while (!(refund.getParent() instanceof RecyclerView)) refund = (View) refund.getParent();
        assertEquals(View.VISIBLE, refund.findViewById(R.id.text_cancel).getVisibility());

        NormalActivity claims = AppDriver.openNormal(net.sydevia.sydevia.business.usercenter.benefit.benefit_list.BenefitListPage.class); // 福利 → 历史记录: the claims made, not the deposit refund
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(claims.getWindow().getDecorView(), "停车场费") != null) && AppDriver.findText(claims.getWindow().getDecorView(), "油费退款") == null);

        // the deposit status page now shows the refund under way, with the offer to cancel it
        NormalActivity status = AppDriver.openNormal(DepositHasPayPage.class);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(status.getWindow().getDecorView(), "取消退还用车保证金") != null));
        assertNotNull(AppDriver.findText(status.getWindow().getDecorView(), "3-5个工作日"));

        // calling the refund off: the deposit is paid again
        AppDriver.tap(status.findViewById(R.id.tv_confirm));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.dialog_confirm)); // "确认" on "确认取消用车保证金退款？"
        assertTrue(toast("操作成功"));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(status.getWindow().getDecorView(), "您已成功缴纳500元") != null));
        NormalActivity after = AppDriver.openNormal(DepositRecordPage.class);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(after.getWindow().getDecorView(), "取消退款") != null));

        // a second refund, called off with 取消申请 on the records opened from the deposit page (升级保证金, 明细): the deposit shows again and Back leaves it
        refund(activity);
        AppDriver.tap(AppDriver.findText(activity.findViewById(R.id.title_bar_frame), "升级保证金"));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(activity.findViewById(R.id.title_bar_frame), "明细") != null));
        AppDriver.tap(AppDriver.findText(activity.findViewById(R.id.title_bar_frame), "明细"));
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof DepositRecordPage && AppDriver.findText(activity.getCurrentPage().getView(), "取消申请") != null));
        AppDriver.tap(AppDriver.findText(activity.getCurrentPage().getView(), "取消申请"));
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof DepositPaidPage && ((TextView) activity.getCurrentPage().getView().findViewById(R.id.tv_amount)).getText().toString().startsWith("500")));
        activity.onBackPressed();
        assertTrue("Back leaves the deposit page", AppDriver.idleUntil(() -> !(activity.getCurrentPage() instanceof DepositPaidPage)));

        // 退还用车保证金 on the status page (the web page's depositAction): the reason picked goes with the refund, shown under way
        NormalActivity web = AppDriver.openNormal(DepositHasPayPage.class);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(web.getWindow().getDecorView(), "您已成功缴纳500元") != null));
        AppDriver.tap(web.findViewById(R.id.tv_confirm_un));
        assertTrue(AppDriver.idleUntil(() -> web.findViewById(R.id.rv_deposit_reason) != null && ((RecyclerView) web.findViewById(R.id.rv_deposit_reason)).getChildCount() > 0));
        AppDriver.tap(((RecyclerView) web.findViewById(R.id.rv_deposit_reason)).getChildAt(0));
        AppDriver.tap(web.findViewById(R.id.tv_confirm_reason));
        assertTrue(AppDriver.idleUntil(() -> web.getCurrentPage() instanceof DepositHasPayPage && AppDriver.findText(web.getWindow().getDecorView(), "取消退还用车保证金") != null));
        com.google.gson.JsonArray sent = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("deposit_records");
        assertEquals("不再使用", sent.get(sent.size() - 1).getAsJsonObject().get("refund_info").getAsString());

        // a long record, 20 a page: every record comes as the list is scrolled, no page skipped
        AppDriver.server().backend().edit(d -> { com.google.gson.JsonArray r = WalletTest.sample(d).getAsJsonArray("deposit_records"); for (int i = 0; i < 45; i++) r.add(r.get(0).deepCopy()); });
        int all = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("deposit_records").size();
        RecyclerView list = AppDriver.openNormal(DepositRecordPage.class).findViewById(R.id.compose_list_refresh_recyclerview);
        assertTrue(AppDriver.idleUntil(() -> { if (list.getAdapter().getItemCount() > 0) list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1); return list.getAdapter().getItemCount() == all + 1; })); // and its footer
    }

    @Test
    public void upgradeWaitsForTheLevels() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(DepositPaidPage.class);
        TextView amount = activity.findViewById(R.id.tv_amount);
        assertTrue(AppDriver.idleUntil(() -> amount.getText().toString().startsWith("500")));
        User.get().setDepositLevelList(null); // the levels not there: still on their way, or their load failed
        AppDriver.tap(AppDriver.findText(activity.findViewById(R.id.title_bar_frame), "升级保证金"));
        assertTrue("升级保证金 waits, the page stays", activity.getCurrentPage() instanceof DepositPaidPage);
    }
}
