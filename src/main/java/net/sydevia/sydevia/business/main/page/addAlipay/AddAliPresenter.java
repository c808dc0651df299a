package net.sydevia.sydevia.business.main.page.addAlipay;

import android.content.Intent;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class AddAliPresenter extends BasePresenter<AddAliPage> {

    public AddAliPresenter(AddAliPage page) {
        super(page);
    }

    public void saveAccount(final String account) {
        // onLeave here is matched by onEnter on both the failure and success paths.
        getPresenter3().onLeave();
        User.get().saveAliAccount(account, new User.RequestListener() {
            @Override
            public void onFail(int errorCode, String msg) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }

            @Override
            public void onSuccess() {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), "保存成功", 0).show();
                // Leaves the page as a return (the bind page keeps its receiver, not registering a
                // second), then sends the saved account as the "account" extra with this action, so
                // the bind page has its view again when the broadcast reaches it.
                getPresenter3().getPageStack().goBack(getPresenter3(), null);
                Intent it = new Intent("com.action.broadcast.zhifubao");
                it.putExtra("account", account);
                getPresenter3().getActivity().sendBroadcast(it);
            }
        });
    }
}
