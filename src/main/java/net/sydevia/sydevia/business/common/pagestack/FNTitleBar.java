/*
 * Builds a title bar inside a RelativeLayout by creating its child views on demand. The left slot
 * holds a back or close button or a drawer toggle. The centre holds a title text, a label inside a
 * container, or a search box. The right side holds a button, an image button or an inflated
 * layout. Most builders create their view once, cache it in a field, and on later calls only
 * change its icon, text or listener, so repeated calls add no duplicates; clearViews drops those
 * cached references so the next builder starts fresh. Back buttons built for a BasePage pop the
 * page stack while the fragment back stack has entries and otherwise finish or redirect the
 * activity.
 */
package net.sydevia.sydevia.business.common.pagestack;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.DrawerControlCenter;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.changecity.ChangeCityPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.PermissionUtils;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.ClearEditText;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * Desc: 通用标题栏
 */
public class FNTitleBar extends RelativeLayout {
    /**
     * Fifteen dp converted to pixels in each constructor, used as the padding on the bar-edge side
     * of left and right buttons; it is final, so every constructor must assign it.
     */
    private final int paddingHorizontal;
    private ImageButton backButton;
    private ImageButton toggleButton; // 左侧展开侧边菜单按钮
    private ImageButton imageButtonOnRight;
    private Button buttonOnRight;
    private LinearLayout titleContainer;
    private TextView titleTextView;
    private ImageView titleImageView;
    /**
     * Shared by addRightText, addCityButton, showTitleLabel and showTitleLabelWithIcon, so
     * whichever built it last owns it; refreshCheckedCity changes it only when it carries the
     * "checkCity" tag.
     */
    private TextView cityTextView;
    /**
     * Created lazily by showSearchEdit and null until then, which is why every method that hides
     * it checks for null first.
     */
    ClearEditText searchEditText;

    public FNTitleBar(Context context) {
        super(context);
        paddingHorizontal = CommonUtils.dpToPx(context,15);
    }

    public FNTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paddingHorizontal = CommonUtils.dpToPx(context,15);
    }

    /** A detached titleContainer is added; an attached one only gets the new layout params. */
    private void placeTitleContainer(RelativeLayout.LayoutParams lp) {
        if (titleContainer.getParent() == null) {
            addView(titleContainer, lp);
        } else {
            titleContainer.setLayoutParams(lp);
        }
    }

    /**
     * Each placement gets its own wrap-content params, so rules added for one child never affect
     * another child's layout.
     */
    private RelativeLayout.LayoutParams newLp() {
        return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void setLeftPadding(View view) {
        // Only the outer left edge uses the density-scaled paddingHorizontal; the inner 50 and the
        // vertical 10 are raw pixels, so their size on screen changes with display density.
        view.setPadding(paddingHorizontal, 10, 50, 10);
    }

    private void setRightPadding(View view) {
        // Mirror of setLeftPadding: the scaled padding sits on the outer right edge and the raw 50
        // px on the inner side.
        view.setPadding(50, 10, paddingHorizontal, 10);
    }

    public void setStatusBarStyle(Activity activity) {
        // Colours the hosting activity's status bar and the bar's own background from fixed
        // resources, so call it with the activity that shows this bar.
        StatusBarUtils.applyStatusBarColorOnLayout(activity, 2131230984);
        setBackgroundResource(2131230973);
    }

    public void addCustomView(View view, RelativeLayout.LayoutParams lp) {
        // Placement comes entirely from the caller's params, and no field keeps the view, so only
        // removeAllViews in clearViews can remove it later.
        addView(view, lp);
    }

    /**
     * Does nothing until addRightImageButton has created the button; GONE also frees the space the
     * button took.
     */
    public void setRightImageButtonVisible(boolean visible) {
        if (imageButtonOnRight != null) {
            imageButtonOnRight.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * In car mode the city label is hidden and the drawer controller is dropped, which sends
     * applyToggleAction down its no-drawer branch, so the toggle runs initCarPart instead of
     * opening the drawer.
     */
    public void setToggleAction(boolean isCarCar, DrawerControlCenter drawerControlCenter, VoidCallback initCarPart) {
        if (cityTextView != null) {
            cityTextView.setVisibility(isCarCar ? View.GONE : View.VISIBLE);
        }
        if (isCarCar) {
            drawerControlCenter = null;
        }
        applyToggleAction(drawerControlCenter, initCarPart);
    }

    /**
     * Re-reads the user's checked city into the label; does nothing when no label exists.
     */
    public void refreshCheckedCity() {
        if (cityTextView != null) {
            // The tag is compared with equals, so an untagged label (null tag) skips the update.
            // When the tag matches, getCheckedCity() must be non-null or getSimpleName() throws.
            if ("checkCity".equals(cityTextView.getTag())) {
                cityTextView.setText(User.get().getCheckedCity().getSimpleName());
            }
        }
    }

    /**
     * @param iconId   按钮的icon Id
     * @param listener 按钮的点击监听
     */
    public ImageButton setBackButton(int iconId, View.OnClickListener listener) {
        // The first call creates the button at the left, vertically centred; later calls only swap
        // icon and listener, and there a null listener clears the previous one instead of keeping
        // it.
        if (backButton == null) {
            backButton = new ImageButton(getContext());
            // A generated id is needed because showTitleLabel anchors its title container RIGHT_OF
            // this button, and RelativeLayout rules refer to views by id.
            backButton.setId(View.generateViewId());
            backButton.setImageResource(iconId);
            setLeftPadding(backButton);
            backButton.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            if (listener != null) {
                backButton.setOnClickListener(listener);
            }
            RelativeLayout.LayoutParams lp = newLp();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(backButton, lp);
        } else {
            backButton.setImageResource(iconId);
            backButton.setOnClickListener(listener);
        }

        return backButton;
    }

    /**
     * 默认返回按钮
     * 有回退栈时回退当前页面，否则关闭非根Activity
     *
     * @param page 返回按钮所在页面
     */
    public ImageButton addDefaultBackButton(final BasePage page) {
        return addBackButtonWithIcon(page, 2131231087);
    }

    /**
     * 默认返回按钮
     * 有回退栈时回退当前页面，否则关闭非根Activity；
     * 根Activity为NormalActivity时跳转到初始页面
     *
     * @param page 返回按钮所在页面
     */
    public ImageButton addBackButtonWithIcon(final BasePage page, int iconId) {
        // The throttled listener checks three cases in order: fragment back stack has entries, pop
        // this page; activity is not the task root, finish it; activity is a root NormalActivity,
        // open the initial page. For example, a single page in a root NormalActivity with an empty
        // back stack goes to the initial page. A page without an activity does nothing.
        return setBackButton(iconId, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                if (page.getActivity() != null && page.getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    page.getPageStack().popPage(page, null);
                } else {
                    if (page.getActivity() != null && !page.getActivity().isTaskRoot()) {
                        page.getActivity().finish();
                    } else if (page.getActivity() != null && page.getActivity() instanceof NormalActivity && page.getActivity().isTaskRoot()) {
                        PageNavigator.toInitCar(page.getActivity());
                    }
                }
            }
        });
    }

    public ImageButton getBackButton() {
        return this.backButton;
    }

    public Button getButtonOnRight() {
        return this.buttonOnRight;
    }

    public ImageButton getImageButtonOnRight() {
        return this.imageButtonOnRight;
    }

    public ImageView getTitleImageView() {
        return titleImageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageButton getToggleButton() {
        return this.toggleButton;
    }

    public TextView getmButtonCity() {
        return cityTextView;
    }

    /**
     * 默认返回按钮
     * 如果当前页面依附于Activity的Fragment容器上，并且允许一次性pop到栈尾时，会完成所有当前Fragment容器栈的Page回退操作
     * 否则就只是回退一个页面（当有回退栈时）或者关闭依附当前Fragment容器的Activity
     *
     * @param page  返回按钮所在页面
     * @param popTo 当Fragment在栈中的时候，是否允许一次性pop到最初的Fragment
     */
    public ImageButton addBackButtonWithPopOption(final BasePage page, int iconId, final boolean popTo) {
        // Differs from addBackButtonWithIcon in two ways: with back-stack entries and popTo true
        // the whole stack is popped to its root, and an empty back stack at the task root does
        // nothing because there is no redirect branch.
        return setBackButton(iconId, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                if (page.getActivity() != null && page.getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    if (popTo) {
                        page.getPageStack().popToRoot();
                    } else {
                        page.getPageStack().popPage(page, null);
                    }
                }
                else if (page.getActivity() != null && !page.getActivity().isTaskRoot()) {
                    page.getActivity().finish();
                }
            }
        });
    }

    public ImageButton addTitledBackButton(final BasePage page, String title) {
        // The title is set before the button so the centred title text exists whenever the back
        // button does.
        setTitle(title);
        return addBackButtonWithIcon(page, 2131231087);
    }

    /**
     * 自定义返回按钮
     *
     * @param listener 按钮的监听回调
     */
    public ImageButton addBackButtonWithClick(View.OnClickListener listener) {
        // Uses the default back icon but leaves the click behaviour wholly to the caller.
        return setBackButton(2131231087, listener);
    }

    /**
     * 自定义关闭按钮
     *
     * @param listener 按钮的监听回调
     */
    public ImageButton addCloseButton(ThrottledClickListener listener) {
        // The close icon shares the back-button slot, so a later back-button call replaces this
        // icon and listener rather than adding a second button.
        return setBackButton(2131231082, listener);
    }

    /**
     * Builds a new label through addRightText, replacing any view held in cityTextView, then tags
     * and styles it and fills it with the checked city, else the located city, else the
     * placeholder text. The label is returned without a parent; showCityTitle puts it into the
     * title container.
     */
    public TextView addCityButton(final BasePage page) {
        addRightText("定位中", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                // Records two analytics events for the tap before the permission check, so taps
                // are counted even when permission is refused.
                UmengConstant.umPoint(getContext(), "A002");
                AnalyticsHelper.trackEvent(getContext(), "btn_change_city");
                String[] permissions = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
                // Asks for coarse and fine location with request code 1; only when that call
                // returns true does ChangeCityPage open for a result with request code 10,
                // otherwise a toast asks for the location permission.
                if (PermissionUtils.requestPermissions(page.getActivity(), permissions, 1))
                    page.getPageStack().startPageForResult(page, ChangeCityPage.class, 10);
                else MToast.makeTextFromString(getContext(), "请先打开定位权限", 0).show();
            }
        });
        cityTextView.setCompoundDrawablePadding(CommonUtils.dpToPx(getContext(), 5));//图标与文字之间的间隔
        // refreshCheckedCity relies on this tag to tell the city label from labels made by the
        // other builders.
        cityTextView.setTag("checkCity");
        cityTextView.setTextColor(Color.parseColor("#333333"));
        // 默认添加箭头
        Drawable drawable = getResources().getDrawable(2131231062);
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds are
        // set from its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cityTextView.setCompoundDrawables(null, null, drawable, null);
        // A checked city takes priority over the located one, and while it is shown the title
        // image is hidden.
        if (User.get().getCheckedCity() != null) {
            cityTextView.setText(User.get().getCheckedCity().getSimpleName());
            if (titleImageView != null) {
                titleImageView.setVisibility(View.GONE);
            }
        } else {
            if (User.get().getLocationCity() != null) {
                cityTextView.setText(User.get().getLocationCity().getSimpleName());
            } else {
                cityTextView.setText("定位中");
            }
        }
        return cityTextView;
    }
    public TextView addRightText(String text, View.OnClickListener listener) {
        // Always makes a new TextView and overwrites cityTextView, so the field stops pointing at
        // any earlier label; the new view is returned without being added to any parent.
        cityTextView = new TextView(getContext());
        cityTextView.setText(text);
        // The unit is given explicitly so the size is 15 dp whatever the text-size default is.
        cityTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        cityTextView.setTextColor(Color.parseColor("#ccffff"));
        cityTextView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        cityTextView.setPadding(20, 10, paddingHorizontal, 10);
        if (listener != null) {
            cityTextView.setOnClickListener(listener);
        }
        RelativeLayout.LayoutParams lpCity = newLp();
        lpCity.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpCity.addRule(RelativeLayout.CENTER_VERTICAL);

        // A minimum height of 1 on both the TextView and the View level overrides any default
        // minimum, so the label is only as tall as its text and padding.
        cityTextView.setMinHeight(1);
        cityTextView.setMinimumHeight(1);
        // Caps the width at 100 dp; with single line and END ellipsis, longer text is cut and ends
        // in an ellipsis instead of wrapping.
        cityTextView.setMaxWidth(CommonUtils.dpToPx(getContext(), 100));
        cityTextView.setSingleLine(true);
        cityTextView.setEllipsize(TextUtils.TruncateAt.END);
        return cityTextView;
    }

    public ImageButton addRightImageButton(int iconId, View.OnClickListener listener) {
        // Create-once like the back button; on reuse the button is made visible again and gets the
        // new listener, but iconId is ignored and the old icon stays.
        if (imageButtonOnRight == null) {
            imageButtonOnRight = new ImageButton(getContext());
            imageButtonOnRight.setImageResource(iconId);
            setRightPadding(imageButtonOnRight);
            imageButtonOnRight.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            if (listener != null) {
                imageButtonOnRight.setOnClickListener(listener);
            }
            RelativeLayout.LayoutParams lp1 = newLp();
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(imageButtonOnRight, lp1);
        } else {
            imageButtonOnRight.setVisibility(View.VISIBLE);
            imageButtonOnRight.setOnClickListener(listener);
        }
        return imageButtonOnRight;
    }

    /**
     * Each call inflates and adds a new view that no field tracks. Inflating with a null root
     * drops the layout's own root params, so the params built here decide placement.
     */
    public View addCustomLayout(int layout, ThrottledClickListener onLeftClickListener, ThrottledClickListener onRightClickListener) {
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        View leftView = view.findViewById(2131298582);
        View rightView = view.findViewById(2131296795);
        // A listener is only attached when given; when it is given, the matching view id must
        // exist in the inflated layout, or findViewById returns null and the call throws.
        if (onLeftClickListener != null) leftView.setOnClickListener(onLeftClickListener);
        if (onRightClickListener != null) rightView.setOnClickListener(onRightClickListener);
        RelativeLayout.LayoutParams lp = newLp();
        // A raw 30 px right margin keeps the layout off the right edge.
        lp.setMargins(0, 0, 30, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
        return view;
    }

    /**
     * Create-once: later calls replace only the listener, so the text from the first call stays;
     * unit 1 in setTextSize is dp.
     */
    public Button addRightButton(String text, ThrottledClickListener listener) {
        if (buttonOnRight == null) {
            buttonOnRight = new Button(getContext());
            buttonOnRight.setText(text);
            buttonOnRight.setTextSize(1, 15);
            buttonOnRight.setTextColor(android.graphics.Color.parseColor("#333333"));
            buttonOnRight.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            buttonOnRight.setPadding(0, 10, paddingHorizontal, 10);
            // Right gravity keeps the text against the right edge when the button is wider than
            // its text.
            buttonOnRight.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
            if (listener != null) {
                buttonOnRight.setOnClickListener(listener);
            }

            RelativeLayout.LayoutParams lp1 = newLp();
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp1.addRule(RelativeLayout.CENTER_VERTICAL);

            buttonOnRight.setMinHeight(1);
            buttonOnRight.setMinimumHeight(1);
            buttonOnRight.setMaxWidth(CommonUtils.dpToPx(getContext(), 100));
            buttonOnRight.setSingleLine(true);
            buttonOnRight.setEllipsize(TextUtils.TruncateAt.END);

            addView(buttonOnRight, lp1);
        } else {
            buttonOnRight.setOnClickListener(listener);
        }

        return buttonOnRight;
    }

    /**
     * The first call builds the left toggle with a generated id, which showTitleLabelWithIcon uses
     * as its anchor; its listener is set only if a controller is given then. On reuse the listener
     * is rebuilt without analytics and calls the controller unconditionally, so the controller
     * must be non-null.
     */
    public ImageButton addToggleButton(final DrawerControlCenter drawerControlCenter) {
        if (toggleButton == null) {
            toggleButton = new ImageButton(getContext());
            toggleButton.setId(View.generateViewId());
            toggleButton.setImageResource(2131231770);
            setLeftPadding(toggleButton);
            toggleButton.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            if (drawerControlCenter != null) {
                toggleButton.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        // The tap is recorded as analytics events on both sides of opening the
                        // drawer.
                        AnalyticsHelper.trackEvent(getContext(), "btn_home_small_person");
                        drawerControlCenter.openDrawer();
                        UmengConstant.umPoint(getContext(), "A100");
                    }
                });
            }
            RelativeLayout.LayoutParams lp = newLp();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.setMargins(5, 0, 0, 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(toggleButton, lp);
        } else {
            toggleButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    drawerControlCenter.openDrawer();
                }
            });
        }
        if (User.get().getIllegal() > 0) {
            toggleButton.setImageResource(2131231770);
        }
        if (User.get().getMessageCount()>0){
            toggleButton.setImageResource(2131231770);
        }else {
            toggleButton.setImageResource(2131231770);
        }
        return toggleButton;
    }

    /**
     * With no controller, an existing toggle gets a different icon and runs initCarPart on tap, so
     * initCarPart must be non-null then; without a toggle only the padding step is skipped too.
     * With a controller, the drawer is enabled and the toggle is built or rewired.
     */
    public void applyToggleAction(DrawerControlCenter drawerControlCenter, final VoidCallback initCarPart) {
        if (drawerControlCenter == null) {
            if (toggleButton != null) {
                toggleButton.setImageResource(2131231063);
                toggleButton.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        initCarPart.onTrigger();
                    }
                });
            }
        } else {
            drawerControlCenter.setDrawerEnabled(true);
            addToggleButton(drawerControlCenter);
        }
        if (toggleButton != null) {
            // Example: in car mode the left padding is 1 dp, so the icon sits close to the edge;
            // with a drawer it is the usual 15 dp.
            int paddingLeft = drawerControlCenter == null ? DensityUtil.dpToPx(getContext(), 1) : paddingHorizontal;
            toggleButton.setPadding(paddingLeft, 10, 50, 10);
        }
    }

    /**
     * Removes every child and nulls the cached references so builders recreate their views.
     * titleTextView and searchEditText keep their instances, but since they are detached, the
     * getParent() checks in setTitle and showSearchEdit add them back.
     */
    public void clearViews() {
        removeAllViews();
        backButton = null;
        toggleButton = null;
        buttonOnRight = null;
        imageButtonOnRight = null;
        titleContainer = null;
        cityTextView = null;
        titleImageView = null;
        // Shows the bar again in case a caller had hidden it.
        setVisibility(VISIBLE);
    }

    /**
     * Sets a white background, hides the other centre views, and puts the label in a container 30
     * dp to the right of the back button. A label that already exists only gets new text; its
     * colour and style stay from its first build. The label is added to the container only when
     * the container is created here. backButton must already exist, or reading its id throws.
     */
    public TextView showTitleLabel(String text, @ColorRes int color) {
        setBackgroundColor(Color.parseColor("#ffffff"));//title背景色
        if (titleImageView != null) titleImageView.setVisibility(GONE);
        if (searchEditText != null) searchEditText.setVisibility(GONE);
        if (titleTextView != null) titleTextView.setVisibility(GONE);

        if (cityTextView == null) {
            cityTextView = new TextView(getContext());
            cityTextView.setText(text);
            cityTextView.setTextSize(1, 16);
            // color is a colour resource id, not a packed colour value, because it is resolved
            // through resources.
            cityTextView.setTextColor(getResources().getColor(color));
            cityTextView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            cityTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //设置字体为粗体
            cityTextView.setPadding(20, 10, paddingHorizontal, 10);


            RelativeLayout.LayoutParams lpCity = newLp();
            lpCity.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpCity.addRule(RelativeLayout.CENTER_VERTICAL);
            cityTextView.setMinHeight(1);
            cityTextView.setMinimumHeight(1);
            cityTextView.setSingleLine(true);
        } else {
            cityTextView.setText(text);
        }

        if (titleContainer == null) {
            titleContainer = new LinearLayout(getContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleContainer.setLayoutParams(param);
            titleContainer.setGravity(Gravity.NO_GRAVITY);
            titleContainer.addView(cityTextView);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams lp = newLp();
        lp.leftMargin = DensityUtil.dpToPx(getContext(), 30);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Anchors the container to the id that setBackButton generated, so the back button must be
        // added before this call.
        lp.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
        placeTitleContainer(lp);
        return cityTextView;
    }
    /**
     * Same as showTitleLabel except that the background is left as it is and the container is
     * anchored RIGHT_OF the toggle, so addToggleButton must have run first or reading its id
     * throws.
     */
    public TextView showTitleLabelWithIcon(final BasePage page, String text, @ColorRes int color) {
        if (titleImageView != null) titleImageView.setVisibility(GONE);
        if (searchEditText != null) searchEditText.setVisibility(GONE);
        if (titleTextView != null) titleTextView.setVisibility(GONE);

        if (cityTextView == null) {
            cityTextView = new TextView(getContext());
            cityTextView.setText(text);
            cityTextView.setTextSize(1, 16);
            cityTextView.setTextColor(getResources().getColor(color));
            cityTextView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            cityTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //设置字体为粗体
            cityTextView.setPadding(20, 10, paddingHorizontal, 10);
            RelativeLayout.LayoutParams lpCity = newLp();
            lpCity.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpCity.addRule(RelativeLayout.CENTER_VERTICAL);
            cityTextView.setMinHeight(1);
            cityTextView.setMinimumHeight(1);
            cityTextView.setSingleLine(true);
        } else {
            cityTextView.setText(text);
        }

        if (titleContainer == null) {
            titleContainer = new LinearLayout(getContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleContainer.setLayoutParams(param);
            titleContainer.setGravity(Gravity.NO_GRAVITY);
            titleContainer.addView(cityTextView);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams lp = newLp();
        lp.leftMargin = DensityUtil.dpToPx(getContext(), 30);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.RIGHT_OF, toggleButton.getId());
        placeTitleContainer(lp);
        return cityTextView;
    }
    /**
     * Returns the same instance on every call; a new or detached box is added 220 by 35 dp,
     * centred in the bar, and the title text and image are hidden.
     */
    public EditText showSearchEdit() {
        if (titleImageView != null) titleImageView.setVisibility(GONE);
        if (titleTextView != null) titleTextView.setVisibility(GONE);

        if (searchEditText == null) {
            searchEditText = new ClearEditText(getContext());
        }
        searchEditText.setVisibility(VISIBLE);

        if (searchEditText.getParent() == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(getContext(), 220), CommonUtils.dpToPx(getContext(), 35));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(searchEditText, lp);
        }
        return searchEditText;
    }

    /**
     * Sets a white background and hides the image and search box. Black text colour is applied
     * only when the view is created; later calls just show it and change the text. A detached
     * view, as after clearViews, is added back centred.
     */
    public TextView setTitle(String title) {
        setBackgroundColor(Color.parseColor("#ffffff"));//title背景色
        if (titleImageView != null) titleImageView.setVisibility(GONE);
        if (searchEditText != null) searchEditText.setVisibility(GONE);

        if (titleTextView == null) {
            titleTextView = new TextView(getContext());
            titleTextView.setText(title);
            titleTextView.setTextColor(Color.BLACK);//title文字
            titleTextView.setTextSize(1, 18);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        if (titleTextView.getParent() == null) {
            RelativeLayout.LayoutParams lp = newLp();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(titleTextView, lp);
        }
        return titleTextView;
    }
    /**
     * Like setTitle but keeps the background, and color is a packed colour value; it is applied
     * only when the view is first created, so on reuse the earlier colour stays.
     */
    public TextView setTitleWithColor(String title, @ColorInt int color) {
        if (titleImageView != null) titleImageView.setVisibility(GONE);
        if (searchEditText != null) searchEditText.setVisibility(GONE);

        if (titleTextView == null) {
            titleTextView = new TextView(getContext());
            titleTextView.setText(title);
            titleTextView.setTextColor(color);
            titleTextView.setTextSize(1, 18);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        if (titleTextView.getParent() == null) {
            RelativeLayout.LayoutParams lp = newLp();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(titleTextView, lp);
        }
        return titleTextView;
    }
    /**
     * Transparent background. The city button is built only together with a new container; an
     * existing container is just made visible. A detached container is added at the end; an
     * attached one only gets the new layout params.
     */
    public void showCityTitle(BasePage page) {
        setBackgroundColor(android.graphics.Color.TRANSPARENT);
        if (titleTextView != null) titleTextView.setVisibility(GONE);
        if (searchEditText != null) searchEditText.setVisibility(GONE);

        if (titleContainer == null) {
            titleContainer = new LinearLayout(getContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleContainer.setLayoutParams(param);
            titleContainer.setGravity(Gravity.NO_GRAVITY);
            // addCityButton creates a fresh label and stores it in cityTextView, replacing any
            // label built by showTitleLabel or showTitleLabelWithIcon.
            TextView mButton = addCityButton(page);
            titleContainer.addView(mButton);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams lp = newLp();
        lp.leftMargin = DensityUtil.dpToPx(getContext(), 40);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        placeTitleContainer(lp);
    }

    // ---- The same title bar actions under the names pages call them by ----

    public TextView setTitleText(String title) {
        return setTitle(title);
    }

    public ImageButton initBackButton(BasePage page) {
        return addDefaultBackButton(page);
    }

    public ImageButton bindBackButton(BasePage page) {
        return addDefaultBackButton(page);
    }

    public ImageButton setDefaultBack(BasePage page) {
        return addDefaultBackButton(page);
    }

    /**
     * An overload of the two-argument setBackButton: this one installs the default page-aware back
     * behaviour rather than a caller listener.
     */
    public ImageButton setBackButton(BasePage page) {
        return addDefaultBackButton(page);
    }

    /**
     * Besides the back button, this overload also sets the centred title.
     */
    public ImageButton initBackButton(BasePage page, String title) {
        return addTitledBackButton(page, title);
    }

    public ImageButton initIconButton(BasePage page, int iconId) {
        return addBackButtonWithIcon(page, iconId);
    }

    public ImageButton setBackIcon(BasePage page, int iconId) {
        return addBackButtonWithIcon(page, iconId);
    }

    public ImageButton initBackButton(int iconId, View.OnClickListener listener) {
        return setBackButton(iconId, listener);
    }

    public ImageButton initBackButton(View.OnClickListener listener) {
        return addBackButtonWithClick(listener);
    }

    public TextView initTitle(BasePage page, String text, @ColorRes int color) {
        return showTitleLabelWithIcon(page, text, color);
    }

    public TextView setLeftTitle(BasePage page, String text, @ColorRes int color) {
        return showTitleLabelWithIcon(page, text, color);
    }

    public TextView initRightTextButton(String text, View.OnClickListener listener) {
        return addRightText(text, listener);
    }

    public ImageButton initRightImageButton(int iconId, View.OnClickListener listener) {
        return addRightImageButton(iconId, listener);
    }

    public ImageButton setRightImage(int iconId, View.OnClickListener listener) {
        return addRightImageButton(iconId, listener);
    }

    /**
     * Not a plain getter: it creates the search box if needed, shows it, and hides the title text
     * and image.
     */
    public EditText getSearchEdit() {
        return showSearchEdit();
    }

    public void refresh() {
        refreshCheckedCity();
    }

    /**
     * Both this and changeBarWithHome pass straight to setToggleAction, so car mode hides the city
     * label and swaps the toggle action.
     */
    public void switchCollapseMode(boolean isCarCar, DrawerControlCenter drawerControlCenter, VoidCallback initCarPart) {
        setToggleAction(isCarCar, drawerControlCenter, initCarPart);
    }

    public void changeBarWithHome(boolean isCarCar, DrawerControlCenter drawerControlCenter, VoidCallback initCarPart) {
        setToggleAction(isCarCar, drawerControlCenter, initCarPart);
    }
}
