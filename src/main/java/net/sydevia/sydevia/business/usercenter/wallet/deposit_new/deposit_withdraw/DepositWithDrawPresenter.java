/*
 * Runs the deposit withdrawal requests for DepositWithDrawPage through the shared User object and
 * keeps the user's single level choice. Each request calls onLeave on the page before the network
 * call and onEnter in both callbacks. loadDepositList fills the page's adapter and installs a
 * click handler that keeps at most one level checked and copies it into selectedMoney and
 * selectedLevel, which withdrawSelectedDeposit then sends. Both withdraw calls toast the outcome
 * and close the page on success.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_withdraw;

import android.view.View;
import android.widget.Toast;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.callback.ViewIndexCallback;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DepositWithDrawPresenter extends BasePresenter<DepositWithDrawPage> {

    /**
     * 0 means nothing is selected; the page and withdrawSelectedDeposit both test this before
     * sending.
     */
    float selectedMoney; //选中的保证金金额
    /**
     * Sent as the level argument of withdrawDeposit for a partial withdrawal.
     */
    int selectedLevel; //选中的保证金等级

    public DepositWithDrawPresenter(DepositWithDrawPage pageContract) {
        super(pageContract);
    }

    public void loadDepositList() {
        // Every onLeave here is matched by onEnter in both the success and the failure callback; a
        // new request path needs the same pairing.
        getPage().onLeave();
        User.get().getDepositList(new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPage().onEnter();
                // If the level list or its detail list is missing, the adapter stays empty and no
                // click handler is installed.
                if (User.get().getDepositLevelList() != null && User.get().getDepositLevelList().getDepositLevelDetail() != null) {
                    getPage().getBinding().adapter.setData(User.get().getDepositLevelList());
                    getPage().getBinding().adapter.setItemClickListener(new ViewIndexCallback() {
                        @Override
                        public void onViewEvent(View view, int index) {
                            // Walks every level so that tapping one row unchecks all others, and
                            // tapping the checked row clears it. Example: with the row at index 2
                            // checked, tapping index 0 checks it, copies its money and level into
                            // the fields and unchecks index 2; tapping index 0 again sets both
                            // fields back to 0.
                            for (int i = 0; i < User.get().getDepositLevelList().getDepositLevelDetail().size(); i++) {
                                if (i == index) {
                                    if (User.get().getDepositLevelList().getDepositLevelDetail().get(i).getChecked()) {
                                        User.get().getDepositLevelList().getDepositLevelDetail().get(i).setChecked(false);
                                        selectedMoney = 0;
                                        selectedLevel = 0;
                                    } else {
                                        User.get().getDepositLevelList().getDepositLevelDetail().get(i).setChecked(true);
                                        selectedMoney = User.get().getDepositLevelList().getDepositLevelDetail().get(i).getMoney();
                                        selectedLevel = User.get().getDepositLevelList().getDepositLevelDetail().get(i).getLevel();
                                    }
                                } else {
                                    User.get().getDepositLevelList().getDepositLevelDetail().get(i).setChecked(false);
                                }
                            }
                            // The check flags live on the shared detail objects, so a full refresh
                            // redraws every row from them.
                            getPage().getBinding().adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFail(int onFailCode, String result) {
                getPage().onEnter();
            }
        });
    }

    public void withdrawFullDeposit(String reason) {
        getPage().onLeave();
        // The full withdrawal passes 0 as the level instead of selectedLevel.
        User.get().withdrawDeposit(0, reason, new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), "申请已提交", Toast.LENGTH_SHORT).show();
                // On success the page closes without returning a result.
                getPage().getPageStack().goBack((BasePage) getPage(), null);
            }

            @Override
            public void onFail(int onFailCode, String result) {
                getPage().onEnter();
                // On failure the text from the listener is shown and the page stays open for
                // another try.
                MToast.makeTextFromString(getPage().getContext(), result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void withdrawSelectedDeposit(String reason) {
        // Repeated here because handleReason can reach this method without passing through
        // doClick's check.
        if (selectedMoney <= 0) {
            MToast.makeTextFromString(getPage().getContext(), "请选择退还保证金等级", Toast.LENGTH_SHORT).show();
            return;
        }
        getPage().onLeave();
        User.get().withdrawDeposit(selectedLevel, reason, new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), "您已成功申请保证金退还，我们将在20个工作日内完成审核并全额退还", Toast.LENGTH_SHORT).show();
                getPage().getPageStack().goBack((BasePage) getPage(), null);
            }

            @Override
            public void onFail(int onFailCode, String result) {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), result, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
