/*
 * Runs the main screen's side drawer: it looks up the drawer views in the hosting MainActivity,
 * fills the header with phone, authentication status, coupon, usage time and mileage, and builds
 * the lower list from the menu_common menu resource. Opening the drawer and several event-bus tags
 * all lead to refreshDrawer, which re-requests user info and the activity pop list. The pop list
 * reply rebuilds the menu list so its ad flipper can appear. Clicks on the header, service icons
 * and menu rows send a logged-out user to openLogin, and otherwise open a page on the activity's
 * page stack or a web page.
 */
package net.sydevia.sydevia.business.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Keep;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.FirstActivityHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.PopListBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.config.ConfigDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.my_trip.MyTripPage;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.business.usercenter.message.message_cate.MessageCatePage;
import net.sydevia.sydevia.business.usercenter.message.message_cate.activity.ActivityPage;
import net.sydevia.sydevia.business.usercenter.setting.SettingPage;
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage;
import net.sydevia.sydevia.business.usercenter.wallet.WalletPage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.JourneyCardPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup.TopUpPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.NoScrollListview;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Besides the drawer contract it is the shared click listener for the message, setting, deposit,
 * monthly card, coupon and add-coupon views, and it receives BaseEventMsg events after registering
 * itself on the event bus.
 */
public class DrawerControlCenterImpl implements DrawerControlCenter,
        View.OnClickListener {
    private DrawerLayout drawerLayout;

    private View drawerContent;

    private TextView couponText;
    private TextView couponCountText;
    private TextView usageTimeText;
    private TextView odometerText;
    private View loggedInView;
    TextView loginPromptText;
    TextView messageBadge;

    private NoScrollListview menuList;

    private LayoutInflater layoutInflater;
    private MenuInflater menuInflater;
    /**
     * Recreated on every reloadMenu call; the adapter's getViewTypeCount reads its size.
     */
    private MenuBuilder menuBuilder;
    private MenuAdapter menuAdapter;
    private TextView balanceText;
    private TextView authStatusText;

    private MainActivity activity;
    private Context context;

    /**
     * Set on every open but cleared on close only while the drawer is enabled, so a drawer that
     * was open when it got locked is reopened by setDrawerEnabled(true).
     */
    private boolean drawerOpened = false;
    /**
     * Starts false and is forced to true in the constructor just before setDrawerEnabled(false),
     * so that call sees a change and actually applies the closed lock.
     */
    private boolean drawerEnabled = false;

    /**
     * Used by the invite menu item; it starts as the fixed invite link and is replaced with the
     * server-provided URL whenever row 4 is bound in getView.
     */
    private String inviteUrl = NetContract.WEB_URL_INVIT;
    private ImageView illegalBadge;
    /**
     * Latest activity pop list from fetchPopList, read when row 3 is bound; stays null until the
     * first successful reply.
     */
    private PopListBean popList;
    TextView phoneText;

    private ImageView avatarView;
    private ImageView identityIcon;

    /**
     * The lint suppression covers the restricted appcompat SupportMenuInflater created below.
     */
    @SuppressLint("RestrictedApi")
    public DrawerControlCenterImpl(MainActivity activity) {
        this.activity = activity;
        // The application context serves resources, menu inflation and analytics points, while the
        // activity is kept for view lookups and page navigation.
        this.context = activity.getApplicationContext();
        EventBusHelper.registerIfNotRegistered(this);
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.layout_drawer);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                // Every open, whether from openDrawer or a swipe, refreshes user info and the pop
                // list.
                drawerOpened = true;
                refreshDrawer();
            }

            @Override
            public void onDrawerClosed(View view) {
                if (drawerEnabled) {
                    drawerOpened = false;
                }
            }

            @Override
            public void onDrawerStateChanged(int i) {
                // Logs each drawer state change at error level.
                AppLogger.error("onDrawerStateChanged==>" + i);
            }
        });
        // drawerContent and both inflaters must exist before initHeader, initMessageEntries and
        // reloadMenu run, because all three look up views inside drawerContent and reloadMenu
        // inflates the menu.
        drawerContent = activity.findViewById(R.id.drawer_main);
        layoutInflater = activity.getLayoutInflater();
        menuInflater = new SupportMenuInflater(context);
        initHeader();
        initMessageEntries();
        reloadMenu();
        drawerEnabled = true;
        setDrawerEnabled(false);
    }

    /**
     * The null check covers calls made before initHeader has looked up the phone view.
     */
    private void refreshPhoneNum() {
        if (phoneText != null) {
            phoneText.setText(User.get().getPartPhoneNum());
        }
    }

    /**
     * 刷新用户优惠券，使用时长，累计公里数
     */
    private void refreshUserStats() {
        // Real figures need both a logged-in user and a loaded user info object; otherwise all
        // three fields show the "--" placeholder.
        if (UserHelper.isLoggedIn() && User.get().getmUserInfo() != null) {
            // 已登陆
            couponText.setText(String.valueOf(User.get().getmUserInfo().getCoupon_cnt()));
            usageTimeText.setText(User.get().getmUserInfo().getTotal_use_car_time());
            odometerText.setText(User.get().getmUserInfo().getTotal_odometer());
        } else {
            // 未登录，显示占位符
            couponText.setText("--");
            usageTimeText.setText("--");
            odometerText.setText("--");
        }
        // The login or logged-out header view is refreshed after every stats update as well.
        refreshLoginState();
    }

    /**
     * Shared by opening, the drawer listener and the refresh event tags.
     */
    private void refreshDrawer() {
        refreshUserInfo();
        fetchPopList();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Only a logged-in user triggers a network request; on success the icon and phone number
        // are updated from the new local state, and a failure is ignored so the header keeps its
        // previous values.
        if (UserHelper.isLoggedIn()) {
            // 已登录，重新请求网络获取用户详情
            User.get().requestUserInfo(new User.RequestListener() {
                @Override
                public void onSuccess() {
                    if (identityIcon != null)
                        updateAuthStatus(identityIcon, User.get().getLocalUserState());
                    refreshPhoneNum();
                }

                @Override
                public void onFail(int failType, String errMsg) {
                }
            });
        } else {
            // State 0 shows the unauthenticated icon and text, and like every updateAuthStatus
            // call it also refreshes stats, login views and balance.
            updateAuthStatus(identityIcon, 0);
        }
    }

    /**
     * 刷新用户余额
     */
    private void refreshBalance() {
        // Returns early when logged out, which leaves the balance and coupon count texts as they
        // were.
        if (!UserHelper.isLoggedIn()) return;

        User.get().getUserAmount(new User.RequestListener() {
            @Override
            public void onSuccess() {
                float balance = User.get().getMoneyInfo().getMoney();
                if (context != null) {
                    // R.string.balance is used as a format pattern with the float balance as its
                    // single argument.
                    String money = context.getResources().getString(R.string.balance);
                    String format = String.format(money, balance);
                    balanceText.setText(format);
                }
                // The coupon count is shown with the "张" unit appended.
                couponCountText.setText(User.get().getMoneyInfo().getCoupon_cnt() + "张");
            }

            @Override
            public void onFail(int failType, String errMsg) {

            }
        });
    }

    /**
     * The current page's onLeave runs before the request and onEnter runs in both the success and
     * error callbacks, so each leave is paired with an enter whatever the outcome.
     */
    private void fetchPopList() {
        if (activity != null && activity.getCurrentPage() != null) {
            activity.getCurrentPage().onLeave();
        }
        UserHelper.loadActivityPopups(new ResultCallback<PopListBean>() {
            @Override
            public void callback(PopListBean data) {
                if (activity != null && activity.getCurrentPage() != null) {
                    activity.getCurrentPage().onEnter();
                }
                // After storing the list, reloadMenu builds a new adapter so row 3 rebinds with
                // the ads.
                popList = data;
                reloadMenu();
            }

            @Override
            public void onError(int code, String msg) {
                if (activity != null && activity.getCurrentPage() != null) {
                    activity.getCurrentPage().onEnter();
                }
            }
        });
    }

    /**
     * Passes an empty Bundle with false to PageNavigator.dispatchJump, then closes the drawer from
     * the start edge.
     */
    private void openLogin() {
        Bundle args = new Bundle();
        PageNavigator.dispatchJump(activity, args, false);

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void initMessageEntries() {
        drawerContent.findViewById(R.id.menu_message).setOnClickListener(this);
        messageBadge = (TextView) drawerContent.findViewById(R.id.num_badge);
        // The badge is shown only when the message count is positive and the user is logged in;
        // either a zero count or a logged-out user hides it.
        if (User.get().getMessageCount() > 0) {
            if (UserHelper.isLoggedIn()) {
                messageBadge.setVisibility(View.VISIBLE);
                messageBadge.setText("" + User.get().getMessageCount());
            } else {
                messageBadge.setVisibility(View.GONE);
            }
        } else {
            messageBadge.setVisibility(View.GONE);
        }
        drawerContent.findViewById(R.id.menu_setting).setOnClickListener(this);
    }

    /**
     * Looks up the header and service views, wires their click handlers and shows the first login,
     * authentication and phone state.
     */
    private void initHeader() {
        AppLogger.debug("---------Drawer - update----------------");
        View header = drawerContent.findViewById(R.id.layout_header);
        phoneText = (TextView) header.findViewById(R.id.text_phone);
        avatarView = (ImageView) header.findViewById(R.id.portrait);
        odometerText = (TextView) header.findViewById(R.id.text_drivening_mileage);
        identityIcon = (ImageView) header.findViewById(R.id.icon_identity);
        authStatusText = (TextView) header.findViewById(R.id.identity_status);
        couponText = (TextView) header.findViewById(R.id.text_coupon);
        usageTimeText = (TextView) header.findViewById(R.id.text_rental_time);
        loginPromptText = (TextView) header.findViewById(R.id.text_prompt_login);
        loggedInView = header.findViewById(R.id.view_logged_in);
        // Throttled to damp repeated taps; a logged-in user gets the user info page, anyone else
        // the login flow.
        header.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                UmengConstant.umPoint(context, "A180");
                if (UserHelper.isLoggedIn()) {
                    activity.getPageStack().openPage(activity.getCurrentPage(),
                            UserInfoPage.class);
                } else {
                    openLogin();
                }
            }
        });

        // Starts from the locally stored authentication state, which also fills stats, login views
        // and balance.
        updateAuthStatus(identityIcon, User.get().getLocalUserState());
        refreshLoginState();
        refreshPhoneNum();

        View serviceLayout = drawerContent.findViewById(R.id.layout_services);
        View monthlyCardView = serviceLayout.findViewById(R.id.icon_monthly_card);
        View couponView = serviceLayout.findViewById(R.id.icon_coupon);
        View depositView = serviceLayout.findViewById(R.id.icon_deposit);
        balanceText = (TextView) serviceLayout.findViewById(R.id.text_balance);
        couponCountText = (TextView) serviceLayout.findViewById(R.id.text_coupon_count);
        TextView offlineZoneText = (TextView) serviceLayout.findViewById(R.id.text_offline_zone);

        // The add-coupon icon sits in the header but is handled by the shared onClick below.
        View addCouponView = header.findViewById(R.id.iv_add_coupon);
        addCouponView.setOnClickListener(this);
        monthlyCardView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        depositView.setOnClickListener(this);

        // A stored access token starts a network refresh of user info.
        if (User.get().getAccessToken() != null) {
            refreshUserInfo();
        }

        EventBusHelper.registerIfNotRegistered(this);
    }

    /**
     * 有 token 时显示已登录视图，否则显示登录提示
     */
    private void refreshLoginState() {
        // An empty or null token counts as logged out.
        if (!TextUtils.isEmpty(User.get().getAccessToken())) {
            loggedInView.setVisibility(View.VISIBLE);
            loginPromptText.setVisibility(View.GONE);
        } else {

            loggedInView.setVisibility(View.GONE);
            loginPromptText.setVisibility(View.VISIBLE);
            // A new listener is set each time the logged-out view is shown, replacing the previous
            // one.
            loginPromptText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLogin();
                }
            });
        }
    }


    /**
     * Maps a user state number to icon and label: 0 and 2 unauthenticated, 1, 4 and 7
     * authenticated, 3 in progress, 6 expired; for example state 6 shows the unauthenticated icon
     * with "认证过期". Any other number leaves icon and label unchanged, yet every path still
     * refreshes stats, login views and balance.
     */
    private void updateAuthStatus(ImageView identityIcon, int state) {
        switch (state) {
            case 0:
            case 2:
                identityIcon.setImageResource(R.drawable.icon_unauthentic);
                authStatusText.setText("未认证");
                break;
            case 1:
            case 4:
                identityIcon.setImageResource(R.drawable.icon_authentic);
                authStatusText.setText("认证通过");
                break;
            case 3:
                identityIcon.setImageResource(R.drawable.icon_certification);
                authStatusText.setText("认证中");
                break;
            case 6:
                identityIcon.setImageResource(R.drawable.icon_unauthentic);
                authStatusText.setText("认证过期");
                break;
            case 7:
                identityIcon.setImageResource(R.drawable.icon_authentic);
                authStatusText.setText("认证通过");
                break;
        }
        refreshUserStats();
        refreshBalance();
    }

    /**
     * Does nothing when the value is unchanged; enabling unlocks the drawer and reopens it if it
     * was open when locked, and disabling locks it closed.
     */
    @Override
    public void setDrawerEnabled(boolean enable) {
        if (drawerEnabled != enable) {
            drawerEnabled = enable;
            if (drawerEnabled) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                if (drawerOpened) {
                    openDrawer();
                }
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    /**
     * Refreshes first, then slides the drawer in from the start edge and, when a badge view
     * exists, shows it only for a positive illegal count.
     */
    @Override
    public void openDrawer() {
        refreshDrawer();
        drawerLayout.openDrawer(Gravity.START);
        if (getIllegalBadge() != null) {
            if (User.get().getIllegal() > 0) {
                getIllegalBadge().setVisibility(View.VISIBLE);
            } else {
                getIllegalBadge().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The login check runs before any view id is looked at, so every listed entry sends a
     * logged-out user to login instead.
     */
    @Override
    public void onClick(View v) {
        if (!UserHelper.isLoggedIn()) {
            openLogin();
            return;
        }
        switch (v.getId()) {
            case R.id.menu_message: // 消息
                UmengConstant.umPoint(context, "A170");
                activity.getPageStack().openPage(activity.getCurrentPage(),
                        MessageCatePage.class);
                break;
            case R.id.menu_setting: // 设置
                UmengConstant.umPoint(context, "A160");
                activity.getPageStack().openPage(activity.getCurrentPage(),
                        SettingPage.class);
                break;
            case R.id.icon_deposit:
                activity.getPageStack().openPage(activity.getCurrentPage(),
                        DepositPayPage.class);
                break;
            case R.id.icon_monthly_card: // 月卡
                activity.getPageStack().openPage(activity.getCurrentPage(),
                        JourneyCardPage.class);
                break;
            case R.id.icon_coupon: // 优惠券
                activity.getPageStack().openPage(activity.getCurrentPage(),
                        CouponPage.class);
                break;
            // The add-coupon icon opens CouponPage inside a NormalActivity rather than on the
            // current page stack.
            case R.id.iv_add_coupon:
                net.sydevia.sydevia.app.component.navigation.ActivityLauncher.startActivity(activity, NormalActivity.class, CouponPage.class);
                break;
            default:
                break;
        }
    }

    @Keep
    public void onEventMainThread(BaseEventMsg event) {
        if (event == null) {
            return;
        }
        // Tags are compared with ==, and tags not listed here are ignored.
        if (event.getTag1() == FNPageConstant.UPDATE_PHONE_OK) {
            if (User.get().getPartPhoneNum() != null) {
                phoneText.setText(User.get().getPartPhoneNum());
            }
        } else if (event.getTag1() == FNPageConstant.TAG_GET_MILE_OK) {
            refreshUserStats();
        } else if (event.getTag1() == FNPageConstant.TAG_CLEAR_MESSAGE) {
            if (User.get().getMessageCount() > 0) {
                messageBadge.setVisibility(View.VISIBLE);
                messageBadge.setText("" + User.get().getMessageCount());
            } else {
                messageBadge.setVisibility(View.GONE);
            }
        } else if (event.getTag1() == FNPageConstant.TAG_REFRESH_FIRST_ACT
                || event.getTag1() == FNPageConstant.TAG_REFRESH_FIRST_ACT_2) {
            // Either refresh tag reloads user info and the pop list.
            refreshDrawer();
        }
    }

    /**
     * Read by openDrawer, which skips the badge while this returns null.
     */
    public ImageView getIllegalBadge() {
        return illegalBadge;
    }

    /**
     * Each call inflates the menu into a fresh MenuBuilder and sets a new adapter built from only
     * its visible items, so the list and the row positions below follow the menu resource order.
     */
    public void reloadMenu() {
        menuList = (NoScrollListview) drawerContent.findViewById(R.id.menu_common);
        menuBuilder = new MenuBuilder(context);
        menuInflater.inflate(R.menu.menu_common, menuBuilder);
        ArrayList<MenuItemImpl> items = menuBuilder.getVisibleItems();
        menuAdapter = new MenuAdapter(context, layoutInflater, items);
        menuList.setAdapter(menuAdapter);
    }

    /**
     * Lists drawer menu items with a single row layout; special rows are chosen by position and
     * title.
     */
    private class MenuAdapter extends BaseAdapter {
        /**
         * The visible items handed over by reloadMenu.
         */
        private ArrayList<? extends MenuItem> items;
        LayoutInflater inflater;

        public MenuAdapter(Context context, LayoutInflater inflater, ArrayList<? extends MenuItem> items) {
            this.items = items;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view keeps whatever the previous row set up, so each branch below sets
            // visibility on both sides.
            View view = convertView;
            int type = getItemViewType(position);
            // A row is inflated only when there is no recycled view, and every row is bound.
            // getItemViewType always returns 0, so case 0 always runs.
                switch (type) {
                    case 0:
                        if (view == null) {
                            view = inflater.inflate(R.layout.layout_item_drawer_normal, null);
                        }
                        ImageView imageView = (ImageView) view.findViewById(R.id.img_logo);
                        TextView textView = (TextView) view.findViewById(R.id.text_title);
                        TextView badge = (TextView) view.findViewById(R.id.tv_badge);
                        FrameLayout frame = (FrameLayout) view.findViewById(R.id.fl_icon);
                        ImageView depositIcon = (ImageView) view.findViewById(R.id.iv_deposit_icon);
                        MenuItem item = (MenuItem) getItem(position);
                        imageView.setImageDrawable(item.getIcon());
                        textView.setText(item.getTitle());
                        // The item is stored as the view tag so the click handler reads the item
                        // the row is bound to now, not the one it was first inflated for.
                        view.setTag(item);
                        view.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            public void doClick(View v) {
                                MenuItem item = (MenuItem) v.getTag();
                                // A new MenuItemHandler is made for each click.
                                new MenuItemHandler().onMenuItemClick(item);
                            }
                        });

                        // The wallet row is recognised by its title text; its balance strip needs
                        // a logged-in user with loaded user info.
                        View balance = view.findViewById(R.id.layout_balance);
                        if ("钱包".equals(item.getTitle())
                                && UserHelper.isLoggedIn()
                                && User.get().getmUserInfo() != null) {
                            balance.setVisibility(View.VISIBLE);
                            TextView tvBalance = (TextView) view.findViewById(R.id.tv_balance);
                            tvBalance.setText("余额：" + User.get().getmUserInfo().getMoney() + "元");
                            View rechargeBtn = view.findViewById(R.id.tv_recharge_btn);
                            rechargeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (activity != null && activity.getCurrentPage() != null) {
                                        activity.getCurrentPage().getPageStack().openPage(activity.getCurrentPage(), TopUpPage.class);
                                    }
                                }
                            });
                        } else {
                            balance.setVisibility(View.GONE);
                        }

                        //首次押金
                        if (User.get().getUserInfoLocal().getFirstDeposit() != null
                                && position == 0) {
                            FirstActivityHelper helper = new FirstActivityHelper(activity);
                            helper.bindDepositIcon(depositIcon);
                            balance.setVisibility(View.GONE);
                        } else {
                            depositIcon.setVisibility(View.GONE);
                        }

                        // Row 3 carries the ad flipper; it stays hidden while the pop list is
                        // null, empty or the activity is missing.
                        if (position == 3) {
                            ViewFlipper viewFlipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
                            if (popList == null || popList.getList() == null || popList.getList().size() <= 0 || activity == null) {
                                viewFlipper.setVisibility(View.GONE);
                            } else {
                                viewFlipper.setVisibility(View.VISIBLE);
                                // Old ad views are removed first because a recycled row may
                                // already hold them.
                                viewFlipper.removeAllViews();
                                for (int i = 0; i < popList.getList().size(); i++) {
                                    View flipperView = LayoutInflater.from(activity).inflate(R.layout.layout_ad_view, null);
                                    TextView content = (TextView) flipperView.findViewById(R.id.tv_ad_content);
                                    ConfigDetail.Advert ad = popList.getList().get(i);
                                    content.setText(ad.getActive_info());
                                    viewFlipper.addView(flipperView);
                                    // Each ad opens its URL in a web page for a logged-in user and
                                    // the login flow otherwise.
                                    content.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (UserHelper.isLoggedIn()) {
                                                WebPageUtils.openWebPage(activity, ad.getUrl(), "");
                                            } else {
                                                openLogin();
                                            }
                                        }
                                    });
                                }
                                // Auto-play runs only for two or more ads; a single ad stays
                                // still.
                                if (popList.getList().size() > 1) {
                                    ViewHelper.setFlipperAutoPlay(viewFlipper, true);
                                } else {
                                    ViewHelper.setFlipperAutoPlay(viewFlipper, false);
                                }
                            }
                        } else {
                            view.findViewById(R.id.view_flipper).setVisibility(View.GONE);
                        }

                        // Row 4 takes its title from the invite data and records its URL for the
                        // invite click, so inviteUrl changes only once that row has been bound.
                        if (User.get().getUserInfoLocal().getInvitMoney() != null
                                && position == 4) {
                            textView.setText(User.get().getUserInfoLocal().getInvitMoney().getTitle()); // 动态变化标题
                            inviteUrl = User.get().getUserInfoLocal().getInvitMoney().getUrl();
                        }
                        break;
                }
            return view;
        }

        /**
         * Reports one view type per menu item even though getItemViewType always returns 0.
         */
        @Override
        public int getViewTypeCount() {
            return menuBuilder.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    /**
     * Routes menu row clicks by item id after a login check.
     */
    private class MenuItemHandler implements MenuItem.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // A logged-out user gets the login flow and the handler reports false.
            if (!UserHelper.isLoggedIn()) {
                openLogin();
                return false;
            }
            switch (item.getItemId()) {
                case R.id.menu_orders: // 行程列表
                    UmengConstant.umPoint(context, "A120");
                    activity.getPageStack().openPage(activity.getCurrentPage(),
                            MyTripPage.class);
                    break;
                case R.id.menu_invite:
                    UmengConstant.umPoint(context, "A140");
                    // Uses the invite URL most recently stored when row 4 was bound, or the fixed
                    // link if it never was.
                    WebPageUtils.openWebPageWithCity(activity.getCurrentPage(), inviteUrl, "邀请有奖活动");
                    break;
                case R.id.menu_customer_service:
                    UmengConstant.umPoint(context, "A150");
                    WebPageUtils.openWebPageWithCity(activity.getCurrentPage(), NetContract.WEB_CUSTOM_SERVICE, "客服中心");
                    break;
                case R.id.menu_wallet: // 钱包
                    UmengConstant.umPoint(context, "A110");
                    activity.getPageStack().openPage(activity.getCurrentPage(),
                            WalletPage.class);
                    break;
                case R.id.menu_activity: // 活动
                    // The activity page is opened through the current page's own page stack, with
                    // the activity and page checked for null.
                    if (activity != null && activity.getCurrentPage() != null) {
                        activity.getCurrentPage().getPageStack()
                                .openPage(activity.getCurrentPage(),
                                        ActivityPage.class);
                    }
                    break;
                case R.id.menu_benefit:
                    activity.getPageStack().openPage(activity.getCurrentPage(),
                            BenefitPage.class);
                    break;
                default:
                    break;
            }
            // Reports true for a logged-in user, including ids with no case.
            return true;
        }
    }
}
