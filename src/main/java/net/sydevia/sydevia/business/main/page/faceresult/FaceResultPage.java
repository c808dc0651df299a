/*
 * Shows the outcome of face recognition: on creation the page asks the presenter to paint the
 * result, then reads the optional integer argument "type" into pageType. The back button and the
 * action button both hand off to the presenter, which reads pageType again when the page closes.
 */
package net.sydevia.sydevia.business.main.page.faceresult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * FaceResultPage
 * 人脸识别结果 页面
 */
public class FaceResultPage extends CommonBasePage<FaceResultPresenter, FaceResultPage.FaceResultViewHolder> {

    /**
     * Stays 0 when the page has no arguments; FaceResultPresenter.finishPage posts an event only
     * when this is above 0.
     */
    public int pageType;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("人脸识别");
        // Back goes through the presenter rather than the page stack, so leaving also posts the
        // pageType event and finishes the whole activity.
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().finishPage();
            }
        });
    }

    @Override
    public FaceResultPresenter createPresenter() {
        return new FaceResultPresenter(this);
    }

    @Override
    public FaceResultViewHolder createViewHolder(View rootView) {
        return new FaceResultViewHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reCreate) {
        // showResult does not read pageType, so it can run before the argument is read; it changes
        // nothing unless the binding already exists.
        getPresenter().showResult();
        if (getArguments() != null) {
            pageType = getArguments().getInt("type");
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            // Only the action button is handled here, and the presenter ignores the tap unless
            // recognition succeeded.
            case R.id.btn_action_face_result_page:
                getPresenter().onActionClick();
                break;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_face_result;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {

    }


    /**
     * Holds the result icon and the action button, looked up once from the page_face_result
     * layout.
     */
    class FaceResultViewHolder extends ViewDelegate.ViewHolder {
        public Button actionButton;
        public ImageView statusIcon;

        public FaceResultViewHolder(View rootView) {
            super(rootView);
            actionButton = (Button) rootView.findViewById(R.id.btn_action_face_result_page);
            statusIcon = (ImageView) rootView.findViewById(R.id.img_face_result_page);
        }
    }

}
