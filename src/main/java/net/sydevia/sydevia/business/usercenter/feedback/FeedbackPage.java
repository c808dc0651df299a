/*
 * Shows a feedback page with a type spinner, a content input, a character counter and a submit
 * button. The holder makes the spinner record the chosen type in selectedType. It also makes the
 * input pass every change to the presenter, which turns the submit button on or off, while the
 * counter shows the text length. A submit click hands the selected type and the current text to
 * the presenter. The soft keyboard is hidden when the page pauses.
 */
package net.sydevia.sydevia.business.usercenter.feedback;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.widget.InputText;

public class FeedbackPage extends CommonBasePage<FeedbackPresenter, FeedbackPage.FeedbackHolder> {
    /**
     * Null until a non-hint entry is chosen, and submitted in that state. Choosing the hint again
     * does not reset it.
     */
    String selectedType;

    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setTitle(getResources().getString(R.string.page_title_feedback));
        bar.addDefaultBackButton(this);
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_user_feedback;
    }

    @Override
    public FeedbackHolder createViewHolder(View contentView) {
        return new FeedbackHolder(contentView);
    }

    @Override
    public void onCreate2(Bundle bundle, boolean isNewCreated) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public boolean doClick(View v) {
        if (v.getId() == R.id.feedback_submit_btn) {
            // No validation happens here; the button's enabled state is the only check on empty
            // content.
            getPresenter2().submitFeedback(selectedType, getBinding().contentInput.getText());
        }
        // Returns false in every case, including after a submit.
        return false;
    }

    @Override
    public void onPause2() {
        CommonUtils.hideKeyboard(getActivity().getCurrentFocus());
    }

    /**
     * Finds its views through the page's getView() rather than the contentView passed to the
     * constructor.
     */
    public class FeedbackHolder extends ViewDelegate.ViewHolder {
        private Spinner typeSpinner;
        private InputText contentInput;
        private TextView countText;
        View submitButton;


        public FeedbackHolder(View contentView) {
            super(contentView);
            typeSpinner = FeedbackPage.this.getView().findViewById(R.id.spinner);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(FeedbackPage.this.getContext(),
                    R.array.feedback_types, R.layout.item_simple_spinner);
            adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            typeSpinner.setAdapter(adapter);
            typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // the first entry is a hint, shown greyed out
                    if (position == 0) {
                        ((TextView) view).setTextColor(Color.parseColor("#999999"));
                    } else {
                        // Stores the visible label text, and that label is what is submitted as
                        // the type.
                        selectedType = ((TextView) view).getText().toString();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            contentInput = FeedbackPage.this.getView().findViewById(R.id.feedback_content);
            // Each text change updates both the presenter's submit state and the length counter.
            contentInput.setOnTextChangeListener(content -> updateCounter(content));
            countText = FeedbackPage.this.getView().findViewById(R.id.content_length);

            submitButton = FeedbackPage.this.getView().findViewById(R.id.feedback_submit_btn);

        }

        /**
         * Writes to countText through getBinding(), so it depends on the binding being this
         * holder. Example: the text "hello" formats the count string with 5.
         */
        private void updateCounter(String text) {
            FeedbackPage.this.getPresenter2().onContentChanged(text);
            FeedbackPage.this.getBinding().countText.setText(String.format(FeedbackPage.this.getResources().getString(R.string.input_content_count), text.length()));
        }

        /**
         * Empties the input after a successful submit.
         */
        public void clearInput() {
            contentInput.setText("");
        }


        public void setSubmitEnabled(boolean enable) {
            submitButton.setEnabled(enable);
        }
    }
}
