/*
 * Retry hook for the dialog shown on error 90007: onResult calls freeFinish again with fault "1"
 * and the mode and flag of the failed attempt.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import net.sydevia.sydevia.business.data.user.User;

class ResultRetryListener implements User.ResuletListener {
    final FreeFinishCallback callback;

    ResultRetryListener(FreeFinishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult() {
        FreeFinishCallback source = callback;
        source.presenter.freeFinish("1", source.mode, source.flag);
    }
}
