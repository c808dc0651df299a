/*
 * Runs the destination search page. Each text change in the input box asks SearchInputPresenter
 * for map tips, and the presenter fills the result RecyclerView; emptying the text removes the
 * adapter and hides the clear button. On page creation with first false, the page records an
 * analytics point, chooses the hint text and the hint layout from the page_from argument, and asks
 * the presenter to show recent history. SearchInputViewHolder finds the views, focuses the input
 * and opens the keyboard as soon as it is built, and onPagePause hides the keyboard again.
 */
package net.sydevia.sydevia.business.main.page.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;

/**
 * The generic parameters tie the page to the presenter and view holder that presenter() and
 * getBinding() return.
 */
public class SearchInputPage extends CommonBasePage<SearchInputPresenter, SearchInputPage.SearchInputViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("目的地查询");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public SearchInputPresenter createPresenter() {
        return new SearchInputPresenter(this);
    }

    @Override
    public SearchInputViewHolder createViewHolder(View rootView) {
        return new SearchInputViewHolder(rootView);
    }

    /**
     * Built through createViewHolder. Most views are found through the page's getView() rather
     * than rootView, so the page's view must already exist when this runs.
     */
    public class SearchInputViewHolder extends ViewDelegate.ViewHolder {
        RecyclerView tipList;
        EditText inputEdit;
        View clearButton;
        View hintLayout;
        ImageView leftIcon, rightIcon;

        public SearchInputViewHolder(View rootView) {
            super(rootView);
            tipList = (RecyclerView) SearchInputPage.this.getView().findViewById(R.id.result_list);
            tipList.setLayoutManager(new LinearLayoutManager(SearchInputPage.this.getContext()));
            inputEdit = (EditText) SearchInputPage.this.getView().findViewById(R.id.search_input);
            // Focus is requested before showKeyboard so that the keyboard opens for this field.
            inputEdit.requestFocus();
            CommonUtils.showKeyboard(inputEdit);
            clearButton = SearchInputPage.this.getView().findViewById(R.id.iv_search_clear);
            // With the watcher attached here, every text change, including setText("") from the
            // clear button, either starts a search or clears the list.
            inputEdit.addTextChangedListener(new SearchTextWatcher());
            hintLayout = rootView.findViewById(R.id.layout_hint);
            leftIcon = (ImageView) rootView.findViewById(R.id.index_point_icon);
            rightIcon = (ImageView) rootView.findViewById(R.id.index_store_icon);
            ImageLoaderHelper.showPointIcon(leftIcon);
            ImageLoaderHelper.showStoreIcon(rightIcon, 0);


            // Any editor action applies CommonUtils.setAdjustResize to the activity.
            inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    CommonUtils.setAdjustResize(SearchInputPage.this.getActivity());
                    // Returning false lets the system still apply its usual handling to the
                    // action.
                    return false;
                }
            });
        }
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageCreate(Bundle savedInstanceState, boolean first) {
        // The setup runs only when first is false; with first true this method does nothing.
        if (!first) {
            UmengConstant.umPoint(getContext(), "A050");
            // A page_from value of "showPage" selects the variant with the hint layout visible,
            // and a missing bundle or any other value gives the plain destination hint.
            if (getArguments() != null && "showPage".equals(getArguments().getString("page_from"))) {
                getBinding().hintLayout.setVisibility(View.VISIBLE);
                getBinding().inputEdit.setHint("输入地址查看周边网点或送车点");
            } else {
                getBinding().inputEdit.setHint("请输入目的地");
                getBinding().hintLayout.setVisibility(View.GONE);
            }
            // History is shown after the hint is set, and the presenter also reads search_code
            // from the page arguments at this point.
            presenter().showHistory(getBinding().tipList);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.search_input_page;
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear: {
                // Setting empty text triggers SearchTextWatcher, which removes the list adapter
                // and hides the clear button.
                if (getBinding().inputEdit.getText() != null)
                    getBinding().inputEdit.setText("");
                break;
            }
        }
        return false;
    }

    @Override
    public void onPagePause() {
        // Hides the keyboard that the view holder opened, each time the page pauses.
        CommonUtils.hideKeyboard(getActivity().getCurrentFocus());
    }


    @Override
    public void onPageDestroy() {
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Null or empty text clears the list instead of searching. Each non-empty change fires
            // a new request, and the presenter draws only the newest reply.
            if (charSequence != null && charSequence.toString().length() > 0) {
                presenter().searchTips(charSequence.toString(), getBinding().tipList);
                getBinding().clearButton.setVisibility(View.VISIBLE);
            } else {
                // A null adapter empties the list, and this also removes a history list that was
                // on screen.
                getBinding().tipList.setAdapter(null);
                getBinding().clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
