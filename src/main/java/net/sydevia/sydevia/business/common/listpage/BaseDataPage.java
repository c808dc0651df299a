/*
 * Base for pages that switch among loading, error, empty and data views. PageViews looks these
 * views up by id from the root view, and any of them may be absent. setState hides all four views
 * before showing the one that matches the new state. Helpers set the empty-state image, a tip text
 * and a bottom text, and each does nothing when its view was not found. A click on the retry view
 * is handed to the presenter's retry.
 */
package net.sydevia.sydevia.business.common.listpage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;

/**
 * @desc 支持数据展示页面基类
 */

public abstract class BaseDataPage<T extends BaseListController, V extends BaseDataPage.PageViews> extends CommonBasePage<T, V> {
    /**
     * Starts at none, so the first setState call with any other value always applies.
     */
    private PageState state = PageState.none;

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setState(PageState newState) {
        // Repeating the current state returns early and leaves visibility untouched.
        if (state == newState) {
            return;
        }
        state = newState;

        // Hiding all four first guarantees that at most one is visible afterwards. For none, all
        // four stay hidden because no case matches.
        hideView(getViewHolder().loadingView);
        hideView(getViewHolder().errorView);
        hideView(getViewHolder().emptyView);
        hideView(getViewHolder().dataView);

        switch (newState) {
            case loading: {
                showView(getViewHolder().loadingView);
                break;
            }
            case error: {
                showView(getViewHolder().errorView);
                break;
            }
            case nodata: {
                showView(getViewHolder().emptyView);
                break;
            }
            case hasdata: {
                showView(getViewHolder().dataView);
                break;
            }
        }
    }

    /**
     * setPageState and changeState both simply forward to setState.
     */
    public void setPageState(PageState newState) {
        setState(newState);
    }

    public void changeState(PageState newState) {
        setState(newState);
    }

    public void setEmptyImageResource(@DrawableRes int resId) {
        if (getViewHolder().emptyImage != null) {
            getViewHolder().emptyImage.setImageResource(resId);
        }
    }

    /**
     * 加载动态图
     */
    public void loadEmptyImage(Context context, @DrawableRes int resId) {
        if (getViewHolder().emptyImage != null) {
            // Glide loads the resource id, which lets an animated image play, unlike
            // setImageResource above.
            Glide.with(context).load(Integer.valueOf(resId)).into(getViewHolder().emptyImage);
        }
    }

    /**
     * 显示隐藏请求网络后返回的后台消息
     */
    public void setTipText(boolean viewVisibel, String tipText) {
        if (getViewHolder().tipView != null) {
            // A false flag hides the tip and leaves its previous text in place.
            if (viewVisibel) {
                getViewHolder().tipView.setVisibility(View.VISIBLE);
                getViewHolder().tipView.setText(tipText);
            } else {
                getViewHolder().tipView.setVisibility(View.GONE);
            }
        }
    }

    public void showBottomText(String text) {
        if (getViewHolder().bottomText != null) {
            // showBottomText always makes the bottom text visible, while setBottomTextVisible
            // toggles it without changing the text.
            getViewHolder().bottomText.setVisibility(View.VISIBLE);
            getViewHolder().bottomText.setText(text);
        }
    }

    public void setBottomTextVisible(boolean visible) {
        if (getViewHolder().bottomText != null) {
            getViewHolder().bottomText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean doClick(View clickView) {
        // Returns true only for the retry id, so callers can pass any other click on to further
        // handling.
        boolean handled = true;
        switch (clickView.getId()) {
            case R.id.retry: {
                getPresenter().retry();
                break;
            }
            default: {
                handled = false;
                break;
            }
        }
        return handled;
    }

    public enum PageState {
        none,
        loading,
        error,
        nodata,
        hasdata,
    }

    /**
     * A non-static inner class, so constructing it needs an enclosing page instance.
     */
    public class PageViews extends ViewDelegate.ViewHolder {
        View loadingView;
        View errorView;
        View emptyView;
        View dataView;
        ImageView emptyImage;
        TextView bottomText;
        TextView tipView;  //显示页面信息

        public PageViews(View rootView) {
            super(rootView);
            tipView = (TextView) rootView.findViewById(R.id.tip);
            loadingView = rootView.findViewById(R.id.loading);
            errorView = rootView.findViewById(R.id.error);
            emptyView = rootView.findViewById(R.id.no_data);
            dataView = rootView.findViewById(R.id.data_content);
            // emptyImage and bottomText are searched only when the empty view exists. Otherwise
            // they stay null, and the image and bottom-text helpers do nothing.
            if (emptyView != null) {
                emptyImage = (ImageView) rootView.findViewById(R.id.image_tip);
                bottomText = (TextView) rootView.findViewById(R.id.text_only);
            }
        }
    }
}
