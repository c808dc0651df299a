/*
 * Lets the user pick a reason for cancelling the current order and submit it. On first creation
 * the submit button is disabled and the presenter fetches the reasons. They arrive through
 * setReasons as a list of labels plus a parallel list of numeric ids. Selecting a row or typing in
 * the text box re-checks whether submit is enabled, and id 3 also needs typed text. Tapping submit
 * records an analytics event and hands over to the presenter, which reads the selected id and the
 * typed reason back from the holder.
 */
package net.sydevia.sydevia.business.main.page.cancelorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.adapter.StringListAdapter;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.InputText;

public class CancelOrderPage extends CommonBasePage<CancelOrderPresenter, CancelOrderPage.CancelOrderHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("取消用车原因");
        titleBar.addDefaultBackButton(this);
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), 2131230984);
    }

    @Override
    public CancelOrderPresenter createPresenter() {
        return new CancelOrderPresenter(this);
    }

    @Override
    public CancelOrderPage.CancelOrderHolder createViewHolder(View rootView) {
        return new CancelOrderPage.CancelOrderHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestored) {
        // Both steps run only on first creation. initViews comes first so that submit is disabled
        // before any reasons arrive.
        if (!isRestored) {
            initViews();
            getPresenter2().loadCancelReasons();
        }
    }

    /** Submit starts disabled until a reason is picked. */
    private void initViews() {
        getBinding().updateSubmitButton();
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return 2131493289;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:  // btn event id: btn_self_confirm_cancel
                // The event is tracked before the presenter runs, so it is recorded even when the
                // presenter returns early because there is no current order.
                AnalyticsHelper.trackEvent(attachedContext, "btn_self_confirm_cancel");
                getPresenter2().submitCancel();
                break;
            default:

                break;
        }
        // Returns true for every view, including ids that fall through to default.
        return true;
    }

    /**
     * Position i in the adapter's labels matches selectedIds.get(i), and every id lookup depends
     * on that alignment.
     */
    class CancelOrderHolder extends ViewDelegate.ViewHolder {

        private Button submitButton;
        private RecyclerView reasonList;
        private StringListAdapter reasonAdapter;
        /**
         * Filled only by setReasons, in the same order as the labels handed to the adapter.
         */
        private List<Integer> selectedIds = new ArrayList<>();
        private InputText reasonInput;

        public CancelOrderHolder(View rootView) {
            super(rootView);
            submitButton = rootView.findViewById(R.id.btn_submit);
            reasonList = rootView.findViewById(R.id.recyclerview);
            reasonInput = rootView.findViewById(R.id.input_reason);

            // Every text change calls onReasonChanged, but that method only touches the button
            // while id 3 is selected.
            reasonInput.setOnTextChangeListener(this::onReasonChanged);

            reasonList.setHasFixedSize(true);
            reasonList.setLayoutManager(new LinearLayoutManager(CancelOrderPage.this.getContext()));

            // Starts with no data, and rows appear once setReasons calls setNewData.
            reasonAdapter = new StringListAdapter(null);
            reasonAdapter.bindToRecyclerView(reasonList);
            reasonAdapter.setOnItemClickListener(this::onReasonClicked);
        }

        /**
         * When any id other than 3 is selected, including -1 for no selection, typing leaves the
         * button as it is. Example: with id 3 selected, typing "late" enables submit and clearing
         * the box disables it again.
         */
        private void onReasonChanged(String s) {
            // reason id 3 only allows submitting once some text has been typed
            if (CancelOrderPage.this.getBinding().getSelectedReasonId() == 3) {
                if (!TextUtils.isEmpty(s)) {
                    CancelOrderPage.this.getBinding().submitButton.setEnabled(true);
                } else {
                    CancelOrderPage.this.getBinding().submitButton.setEnabled(false);
                }
            }
        }

        private void onReasonClicked(BaseQuickAdapter adapter, View view, int position) {
            // After the selection changes, the button is recomputed from scratch. So switching
            // from id 3 to another reason enables submit even with an empty box.
            reasonAdapter.selectItem(position, false);
            updateSubmitButton();
        }

        public String getReason() {
            // Leading and trailing whitespace is removed before the presenter passes the text on.
            return reasonInput.getText().trim();
        }

        public int getSelectedReasonId() {
            // Only the first selected position counts. With no selection this returns -1, which
            // updateSubmitButton treats as disabled.
            List<Integer> selectedPositions = reasonAdapter.getSelectedPositions();
            if (selectedPositions.size() > 0) {
                // Maps the adapter position to its id. For example, selected positions [1] with
                // selectedIds [1, 3] return 3.
                return selectedIds.get(selectedPositions.get(0));
            } else {
                return -1;
            }
        }

        /**
         * Any selection enables submit, except id 3, which also needs text in the box. The text
         * listener only re-checks on the next edit.
         */
        public void updateSubmitButton() {
            int selectedId = getSelectedReasonId();
            submitButton.setEnabled(selectedId >= 0
                    && (selectedId != 3 || !TextUtils.isEmpty(reasonInput.getText())));
        }

        /**
         * Keys are numeric reason ids and values are labels, and iterating in the map's order
         * keeps each label and its id at the same index. Example: entries "1"→A and "3"→B give
         * labels [A, B] and ids [1, 3]. A non-numeric key makes Integer.parseInt throw
         * NumberFormatException.
         */
        public void setReasons(LinkedHashMap<String, String> reasons) {
            List<String> temp = new ArrayList<>();
            for (String s : reasons.keySet()) {
                temp.add(reasons.get(s));
                selectedIds.add(Integer.parseInt(s));
            }
            reasonAdapter.setNewData(temp);
        }

    }

}
