/*
 * Gathers app-wide user actions as static helpers built around the shared User singleton: login
 * and certification checks, city switching, returning to the car map, small server reports and a
 * large family of ConfirmDialog and MAlterDialog builders. Most ConfirmDialog builders create the
 * dialog, make each button dismiss it and then run a caller callback or open a page, show it, and
 * return it so the caller can keep or dismiss it. The MAlterDialog builders return the dialog
 * without showing it, and they return null when the context or page is missing or the message is
 * empty. State checks read User.get() on each call, so their answers follow whatever the latest
 * user-state reply stored. The request helpers call page.onLeave before sending and page.onEnter
 * when the reply arrives. Many methods near the end are alternate names that forward to one of
 * these builders.
 */
package net.sydevia.sydevia.business.main.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.app.network.cookie.CookieStore;
import net.sydevia.sydevia.app.param.ParamKey;
import net.sydevia.sydevia.app.param.handler.ParamHandler;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.CallBackListenerData;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.PopListBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.face.FacePage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.usercenter.login.LoginPage;
import net.sydevia.sydevia.business.usercenter.paymoney.PayMoneyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;
import net.sydevia.sydevia.fnframe.config.ConfigFlags;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MAlterDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.PhoneEditText;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.tableLayout.TableAdapter;
import net.sydevia.sydevia.fnframe.widget.tableLayout.TableLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装一些全局通用的用户行为
 */
public class UserHelper implements ParamHandler<Map<ParamKey, Object>> {
    /**
     * 城市切换的路由回调接口
     */
    public interface RouteCallback {
        /**
         * switchCity passes getShowCarPageClass() here, so the receiver is told which page to
         * route to after the city change.
         */
        void onRouteSelected(Class pageClass);
    }

    public static boolean isInLocationCity() {
        // Compares the two cities by name, not by object. It is false when no location city is
        // known. It reads the checked city's name without a null check, so a checked city must
        // already be set.
        return User.get().getLocationCity() != null && User.get().getLocationCity().getName().equals(User.get().getCheckedCity().getName());
    }

    public static boolean hasAccessToken() {
        // TextUtils.isEmpty treats both a null token and an empty token as logged out.
        return !TextUtils.isEmpty(User.get().getAccessToken());
    }

    /** Other callers' names for hasAccessToken (logged in) and isInLocationCity. */
    public static boolean hasLogin() {
        return hasAccessToken();
    }

    public static boolean isLoggedIn() {
        return hasAccessToken();
    }

    public static boolean isCheckedCityValid() {
        return isInLocationCity();
    }

    /** Same as showCustomerServiceDialog / showMessageDialog. */
    public static ConfirmDialog buildCallServiceDialog(Context context, String message) {
        return showCustomerServiceDialog(context, message);
    }

    public static ConfirmDialog buildJumpDialog(Context context, String message, String actionText, int errorCode) {
        // The dialog's action button picks its target from errorCode: 90011 opens PayMoneyPage,
        // 90010 opens PeccancyPage, and any other code only closes the dialog.
        return showActionDialog(context, message, actionText, errorCode);
    }

    public static ConfirmDialog buildConfirmDialog(BasePage basePage, String message) {
        // Returns null when the page is null or the message is empty. The returned dialog is not
        // shown yet.
        return showMessageDialog(basePage, message);
    }


    public static void refreshUserState() {
        // Sends a user-state request and ignores both outcomes, so any effect comes from what User
        // does with the reply. No loading state is shown on any page.
        User.get().getUserStateWithoutLogin(new User.RequestListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }


    @Keep
    public static class Content {
        private String 里程;
        private String 价格;

        public Content(String number, String price) {
            this.里程 = number;
            this.价格 = price;
        }

        public String[] toArray() {
            // Keeps the column order of bindTableContent: mileage first, then price.
            return new String[]{this.里程, this.价格};
        }
    }


    public static ConfirmDialog showAuthDialogSimple(BasePage page, int authType) {
        // Uses authType as the licence status (isIdAuth false). With no callback, the dialog can
        // be dismissed with back and its confirm button only closes it.
        return showAuthDialog(page, authType, false, null);
    }

    public static ConfirmDialog showAuthDialog(final BasePage page, final int authStatus, final boolean isIdAuth, final ObjectCallback callback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492939);
        TextView descText = (TextView) confirmDialog.findViewById(net.sydevia.sydevia.R.id.content);
        if (descText != null) {
            // When either the ID or the local user state already passes, only the missing document
            // is asked for, chosen by isIdAuth. When neither passes, both are asked for.
            if (isIdVerified() || isLocalUserAuthed()) {
                descText.setText(isIdAuth ? "请前去完成身份证的认证" : "请前去完成驾驶证的认证");
            } else {
                descText.setText("请前去完成身份证和驾驶证的认证");
            }

        }
        // With a callback, the dialog cannot be cancelled by back, so the user has to press a
        // button. The confirm button then hands the dialog to the callback.
        confirmDialog.setCancelable(callback == null);
        confirmDialog.setConfirmClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                if (callback != null) {
                    callback.onResult(confirmDialog);
                }
            }
        });
        confirmDialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                // The cancel slot is the one that navigates. For ID auth it opens certification
                // only if the ID is still unverified. For the licence it does so only when
                // authStatus is 2, 6 or 0. For example, authStatus 1 with isIdAuth false just
                // closes the dialog.
                if (isIdAuth) {
                    if (!isIdVerified()) {
                        PageNavHelper.openCertificationPage(page.getActivity(), isIdAuth);
                    }
                } else if (authStatus == 2 || authStatus == 6 || authStatus == 0) {
                    PageNavHelper.openCertificationPage(page.getActivity(), isIdAuth);
                }
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }


    public static ConfirmDialog showDepositDialog(BasePage page, String message) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492942);
        TextView desc = (TextView) confirmDialog.findViewById(2131296577);
        // The text view is used without a null check, so the dialog's layout must contain that id.
        desc.setText(message);
        // The confirm button only closes the dialog. The cancel slot is the one that leads to
        // DepositPayPage on the page's own stack.
        confirmDialog.bindConfirmDismiss();
        confirmDialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                page.getPageStack().open(page, DepositPayPage.class);
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }


    public static ConfirmDialog showDepositConfirmDialog(BasePage page, String leftText, String rightText, String message) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492942);
        // The message view shows rightText and the title shows the parameter named message. The
        // texts follow these setter calls, not the parameter names.
        confirmDialog.setMessage(rightText);
        confirmDialog.setTitle(message);
        confirmDialog.setCancelButton(leftText, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                page.getPageStack().open(page, DepositPayPage.class);
            }
        });
        // The button in the confirm slot is labelled 取消 and only closes the dialog. The cancel
        // slot, labelled leftText, leads to DepositPayPage.
        confirmDialog.setConfirmButton("取消", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }

    public static ConfirmDialog showBlockingDialog(BasePage page, boolean button, String leftText, String rightText,
                                                   String title, String message, final ThrottledClickListener callback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492948);
        // hideMessageIf(button) hides the message part when button is true. Like the builders
        // below, this one passes title to setMessage and message to setTitle.
        confirmDialog.hideMessageIf(button);
        confirmDialog.setMessage(title);
        confirmDialog.setTitle(message);
        // The dialog cannot be cancelled, so it closes only through the leftText button. The
        // rightText button keeps it open.
        confirmDialog.setCancelable(false);
        confirmDialog.setConfirmButton(leftText, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                // callback gets the clicked view here. From the other button it gets
                // confirmDialog.getInputView() instead, and the dialog stays showing. The callback
                // therefore has to tell the two cases apart.
                callback.doClick(v);
            }
        });
        confirmDialog.setCancelButton(rightText, new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                callback.doClick(confirmDialog.getInputView());
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }


    public static ConfirmDialog showTwoButtonDialog(BasePage page, boolean button, String leftText, String rightText,
                                                    String title, String message, final ThrottledClickListener callback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492942);
        confirmDialog.hideMessageIf(button);
        confirmDialog.setMessage(title);
        confirmDialog.setTitle(message);
        // The leftText button only closes the dialog. The rightText button closes it and then runs
        // callback, which is called without a null check and so must be given.
        confirmDialog.setConfirmButton(leftText, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCancelButton(rightText, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                callback.doClick(v);
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }


    public static ConfirmDialog showNonCancelableDialog(BasePage page, boolean button, String leftText, String rightText,
                                                        String title, String message, final ThrottledClickListener leftCallback,
                                                        final ThrottledClickListener rightCallback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492942);
        confirmDialog.hideMessageIf(button);
        confirmDialog.setMessage(title);
        confirmDialog.setTitle(message);
        confirmDialog.setExtraVisible(false);
        // Neither back nor an outside touch closes this dialog, so one of the two buttons must be
        // pressed.
        confirmDialog.setCancelable(false);
        // The callbacks are crossed: the leftText button runs rightCallback and the rightText
        // button runs leftCallback. Both dismiss first and call their callback without a null
        // check.
        confirmDialog.setConfirmButton(leftText, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                rightCallback.doClick(v);
            }
        });
        confirmDialog.setCancelButton(rightText, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                leftCallback.doClick(v);
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }


    public static ConfirmDialog showConfirmDialog(BasePage page, boolean button, String leftText, String rightText,
                                                  String title, String message, final ThrottledClickListener cancelCallback,
                                                  final ThrottledClickListener confirmCallback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492968);
        confirmDialog.hideMessageIf(button);
        confirmDialog.setMessage(title);
        confirmDialog.setTitle(message);
        // The leftText button runs confirmCallback and the rightText button runs cancelCallback,
        // each after dismissing. Both callbacks are called unchecked, so both are required.
        confirmDialog.setConfirmButton(leftText, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                confirmCallback.doClick(v);
            }
        });
        confirmDialog.setCancelButton(rightText, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                cancelCallback.doClick(v);
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }


    public static ConfirmDialog showOutsideDismissDialog(BasePage page, boolean button, String leftText, String rightText,
                                                         String title, String message, final ThrottledClickListener cancelCallback,
                                                         final ThrottledClickListener confirmCallback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492969);
        confirmDialog.hideMessageIf(button);
        confirmDialog.setMessage(title);
        confirmDialog.setTitle(message);
        // An outside touch closes the dialog without running either callback. The callbacks fire
        // only from the two buttons.
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setConfirmButton(leftText, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                confirmCallback.doClick(v);
            }
        });
        confirmDialog.setCancelButton(rightText, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                cancelCallback.doClick(v);
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }


    /**
     * Shows the status tip from StatusTexts. The dialog cannot be cancelled by back, and its
     * confirm button closes it.
     */
    public static ConfirmDialog showLoadingAnimDialog(final BasePage page, final int status, final User.ResuletListener listener) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492947);
        confirmDialog.setCancelable(false);
        confirmDialog.bindConfirmDismiss();
        LinearLayout initPageLinear = (LinearLayout) confirmDialog.findViewById(2131297030);
        TextView initPageText = (TextView) confirmDialog.findViewById(2131296576);
        initPageText.setText(StatusTexts.getTipText(status));
        ImageView initPageImage = (ImageView) confirmDialog.findViewById(2131296906);
        // For any status other than 0, the icon is set as a background and cast to
        // AnimationDrawable before starting. StatusTexts.getIconResId(status) must therefore give
        // an animation resource for those statuses.
        if (status != 0) {
            initPageImage.setBackgroundResource(StatusTexts.getIconResId(status));
            AnimationDrawable faceLoading = (AnimationDrawable) initPageImage.getBackground();
            faceLoading.start();
        } else {
            // Status 0 shows a still image instead. The background is cleared so no animation
            // stays behind, and the image is resized to 200 by 78 dp, converted to pixels with the
            // application context. The surrounding layout also gets a different background.
            initPageImage.setImageResource(StatusTexts.getIconResId(status));
            initPageImage.setBackground(null);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) initPageImage.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(ActivityTracker.getInstance().getAppContext(), 200.0f);
            layoutParams.height = DensityUtil.dpToPx(ActivityTracker.getInstance().getAppContext(), 78.0f);
            initPageImage.setLayoutParams(layoutParams);
            initPageLinear.setBackgroundResource(2131230964);
        }

        confirmDialog.show();
        return confirmDialog;
    }

    public static ConfirmDialog showFaceDialog(BasePage page, String content) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492943);
        TextView title = (TextView) confirmDialog.findViewById(net.sydevia.sydevia.R.id.content);
        // An empty or null content keeps the layout's default text.
        if (!TextUtils.isEmpty(content)) {
            title.setText(content);
        }
        // This view only closes the dialog. The cancel slot opens FacePage as a normal activity,
        // not for a result.
        confirmDialog.findViewById(2131296867).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                PageNavigator.openNormal(page.getActivity(), FacePage.class);
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }


    public static ConfirmDialog showSimpleVerifyDialog(BasePage page, String content, int requestCode) {
        // No callback is passed, so the dialog can be dismissed with back.
        return showVerifyDialog(page, content, requestCode, null);
    }

    public static ConfirmDialog showVerifyDialog(final BasePage page, String content, final int requestCode, final ObjectCallback callback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492943);
        // As in showAuthDialog, a callback makes the dialog non-cancelable. The close view then
        // closes it and passes the dialog to the callback.
        confirmDialog.setCancelable(callback == null);
        TextView title = (TextView) confirmDialog.findViewById(net.sydevia.sydevia.R.id.content);
        if (!TextUtils.isEmpty(content) && title != null) {
            title.setText(content);
        }
        confirmDialog.findViewById(2131296867).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                if (callback != null) {
                    callback.onResult(confirmDialog);
                }
            }
        });
        confirmDialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
                // The bundle asks FacePage for face_code true and faceSteps 1. Opening it for a
                // result means the reply comes back to page under requestCode; checkAuthWithLogin
                // uses 422.
                Bundle bundle = new Bundle();
                bundle.putBoolean("face_code", true);
                bundle.putInt("faceSteps", 1);
                page.getPageStack().openForResult(page, FacePage.class, requestCode,
                        bundle, true, null);
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }

    public static ConfirmDialog showOptionalDialog(
            Context context, String leftText, String rightText, String title,
            String message, boolean outsideDismiss,
            final ThrottledClickListener leftCallback,
            final ThrottledClickListener rightCallback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, 2131493100);
        // An empty title hides the message part. As elsewhere, title goes to setMessage and
        // message goes to setTitle.
        confirmDialog.hideMessageIf(TextUtils.isEmpty(title));
        confirmDialog.setMessage(title);
        confirmDialog.setTitle(message);
        confirmDialog.setCanceledOnTouchOutside(outsideDismiss);
        // outsideDismiss controls both outside touches and back, so false forces a button press.
        confirmDialog.setCancelable(outsideDismiss);
        if (TextUtils.isEmpty(leftText)) {
            // An empty leftText hides the confirm button completely. Otherwise VISIBLE is set
            // again, because the same button may have been hidden earlier.
            confirmDialog.getConfirmButton().setVisibility(View.GONE);
        } else {
            confirmDialog.getConfirmButton().setVisibility(View.VISIBLE);
            confirmDialog.setConfirmButton(leftText, new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    confirmDialog.dismiss();
                    // Crossed as in showNonCancelableDialog: the leftText button runs
                    // rightCallback and the rightText button runs leftCallback. Both are
                    // null-checked here, so either may be absent.
                    if (rightCallback != null) {
                        rightCallback.doClick(v);
                    }
                }
            });
        }
        confirmDialog.setCancelButton(rightText,
                new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        confirmDialog.dismiss();
                        if (leftCallback != null) {
                            leftCallback.doClick(v);
                        }
                    }
                });
        confirmDialog.showCancelButton();
        // These two views are hidden after the buttons are set, so their final state is always
        // GONE, whatever the calls above did to them.
        confirmDialog.findViewById(net.sydevia.sydevia.R.id.dialog_confirm).setVisibility(View.GONE);
        confirmDialog.findViewById(net.sydevia.sydevia.R.id.dialog_cancel).setVisibility(View.GONE);
        confirmDialog.show();
        return confirmDialog;
    }


    public static ConfirmDialog showTitledDialog(BasePage page, int drawable, String leftText, String rightText,
                                                 String title, String message, boolean outsideDismiss,
                                                 final ThrottledClickListener cancelCallback,
                                                 final ThrottledClickListener confirmCallback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131493145);
        // Same text and cancel rules as showOptionalDialog, plus an icon from the drawable
        // resource.
        confirmDialog.hideMessageIf(TextUtils.isEmpty(title));
        confirmDialog.setMessage(title);
        confirmDialog.setTitle(message);
        confirmDialog.setCanceledOnTouchOutside(outsideDismiss);
        confirmDialog.setCancelable(outsideDismiss);
        confirmDialog.setIconResource(drawable);
        if (TextUtils.isEmpty(leftText)) {
            confirmDialog.getConfirmButton().setVisibility(View.GONE);
        } else {
            // This button runs confirmCallback, which is null-checked. The rightText button calls
            // cancelCallback without a check, so cancelCallback must be given.
            confirmDialog.setConfirmButton(leftText, new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    confirmDialog.dismiss();
                    if (confirmCallback != null) {
                        confirmCallback.doClick(v);
                    }
                }
            });
        }
        confirmDialog.setCancelButton(rightText,
                new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        confirmDialog.dismiss();
                        cancelCallback.doClick(v);
                    }
                });
        confirmDialog.show();
        return confirmDialog;
    }


    public static ConfirmDialog showImageTipDialog(BasePage page) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(page.getContext(), 2131492972);
        // Only the close image gets a listener here. The other three images are filled by
        // ImageLoaderHelper and have no click behaviour set in this method.
        ImageView closeImage = (ImageView) confirmDialog.findViewById(2131296757);
        ImageView firstImage = (ImageView) confirmDialog.findViewById(2131296949);
        ImageView secondImage = (ImageView) confirmDialog.findViewById(2131296957);
        ImageView thirdImage = (ImageView) confirmDialog.findViewById(2131296956);
        ImageLoaderHelper.showPointIcon(firstImage);
        ImageLoaderHelper.showStoreIcon(secondImage, 5);
        ImageLoaderHelper.showStoreIcon(thirdImage, 0);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
        return confirmDialog;
    }


    public static void reportFirstOpen(String cityName) {
        // The anonymous TypeToken subclass keeps the generic type FNResponseData<Object>, so the
        // reply can be parsed into it.
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        int isStart;
        // is_start_app is sent as 1 normally and as 0 when ConfigFlags.mockServer is set.
        if (!ConfigFlags.mockServer) {
            isStart = 1;
        } else {
            isStart = 0;
        }
        // The query is appended by plain string concatenation, giving the base URL plus "city=" +
        // cityName + "&is_start_app=" + isStart. Both the result and any error are ignored.
        NetUploadUtils.getCached(RequestCommonHandler.completeBaseUrl("/v2/user/first-open-app") + "city=" + cityName + "&is_start_app=" + isStart, type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 拨打客服电话
     */
    public static ConfirmDialog showCustomerServiceDialog(final Context context, String message) {
        // Returns null with no dialog when context is null or message is empty. Otherwise it
        // records a UmengConstant point and returns an unshown MAlterDialog, so the caller must
        // call show().
        if (context != null && !TextUtils.isEmpty(message)) {
            UmengConstant.umPoint(context, "A061");
            final MAlterDialog dialog = new MAlterDialog(context);
            dialog.setTitle(message);
            dialog.setActionText("拨打客服");
            dialog.setCanceledOnTouchOutside(true);
            // The action button labelled 拨打客服 sits in the cancel slot. It closes the dialog and
            // then dials through CommonUtils.dialServiceHotline.
            dialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    CommonUtils.dialServiceHotline(context);
                }
            });
            return dialog;
        }
        return null;
    }

    /**
     * 传入回调的
     */
    public static ConfirmDialog showConfirmCallbackDialog(final BasePage basePage, final User.ResuletListener resuletListener) {
        final ConfirmDialog mConfirmDialog = new ConfirmDialog(basePage.getContext(), 2131492940);
        // The dialog cannot be cancelled. The confirm button only closes it, and only the cancel
        // slot reports back through resuletListener.onResult().
        mConfirmDialog.setCancelable(false);
        mConfirmDialog.bindConfirmDismiss();
        mConfirmDialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                mConfirmDialog.dismiss();
                resuletListener.onResult();
            }
        });
        mConfirmDialog.show();
        return mConfirmDialog;
    }

    public static ConfirmDialog showMessageDialog(BasePage basePage, String message) {
        if (basePage != null && !TextUtils.isEmpty(message)) {
            final MAlterDialog dialog = new MAlterDialog(basePage.getContext());
            dialog.setTitle(message);
            dialog.setActionText("确定");
            // The 确定 action only closes the dialog. No outside-touch setting is made here, unlike
            // the customer-service and action dialogs.
            dialog.bindActionDismiss();
            return dialog;
        }
        return null;
    }

    /**
     * 弹框带两个常用交互动作
     */
    public static ConfirmDialog showActionDialog(final Context context, String message, String actionText, final int error_code) {
        // Returns null, not a dialog, when context is null or message is empty. The returned
        // dialog has not been shown.
        if (context != null && !TextUtils.isEmpty(message)) {
            final MAlterDialog dialog = new MAlterDialog(context);
            dialog.setTitle(message);
            dialog.setActionText(actionText);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    // context is cast to Activity only for codes 90011 and 90010, so for those
                    // codes the caller must pass an Activity. Other codes just close the dialog.
                    if (error_code == 90011) {
                        PageNavigator.openNormal((Activity) context, PayMoneyPage.class);
                    } else if (error_code == 90010) {
                        PageNavigator.openNormal((Activity) context, PeccancyPage.class);
                    }
                }
            });
            return dialog;
        }
        return null;
    }


    public static void bindTableContent(TableLayout tableLayout, final List<Content> tb_content_bean) {
        // The header strings double as field names of Content. Their count sets the column count,
        // and their order sets which field feeds which column.
        final String[] tb_content_list = new String[]{"里程", "价格"};
        tableLayout.setAdapter(new TableAdapter() {
            @Override
            public int getColumnCount() {
                return tb_content_list.length;
            }

            @Override
            public String[] getColumnValues(int columnpPosition) {
                // Each column is built as an array with one entry per row. For column 1 the field
                // 价格 is read from every Content, giving the header 价格(元) followed by each price.
                String[] results = new String[tb_content_bean.size()];
                Field field;
                try {
                    // fields are looked up by their Chinese names
                    field = Content.class.getDeclaredField(tb_content_list[columnpPosition]);
                    field.setAccessible(true);
                    for (int i = 0; i < tb_content_bean.size(); i++) {
                        results[i] = (String) field.get(tb_content_bean.get(i));
                    }

                } catch (NoSuchFieldException e) {
                    // On a lookup or access failure the exception is printed and the array is
                    // returned still full of nulls. The table is not stopped.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return results;
            }
        });
    }


    public static ConfirmDialog showPriceDialog(BasePage basePage) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(basePage.getContext(), 2131492950);
        TableLayout tableLayout = (TableLayout) confirmDialog.findViewById(2131297804);
        ArrayList<Content> arrayList = new ArrayList<>();
        // The first Content is the header row. The table adapter treats it as data, so it takes
        // the first position in each column.
        Content content = new Content("里程(公里)", "价格(元)");
        arrayList.add(content);
        // Adds one row per return_car_money entry: keys gives the mileage and val gives the price.
        // With no checked city or no list, the table holds only the header row.
        if (User.get().getCheckedCity() != null && User.get().getCheckedCity().getReturn_car_money() != null) {
            for (int i = 0; i < User.get().getCheckedCity().getReturn_car_money().size(); i++) {
                content = new Content(User.get().getCheckedCity().getReturn_car_money().get(i).getKeys(), User.get().getCheckedCity().getReturn_car_money().get(i).getVal());
                arrayList.add(content);
            }
        }
        bindTableContent(tableLayout, arrayList);
        // 价格表的确定按钮只能做消失处理
        confirmDialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
        return confirmDialog;
    }


    /**
     * 修改用驾人手机号 currentPhone：当前手机号，mPlanCode：订单号
     * 对后台返回的模糊手机号做显示用
     *
     * @param currentPhone 当前手机号
     */
    public static void showPhoneBindDialog(final BasePage page, final String currentPhone, final String newPhoneNum, final String mPlanCode) {
        // Builds a full-width sheet at the bottom of the screen with 0.6 dimming, which an outside
        // tap closes.
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(page.getContext());
        builder.setContentView2(2131492961);
        builder.setFullWidth(true);
        builder.setGravity(Gravity.BOTTOM);
        builder.setDimAmount(0.6f);
        builder.setCancelableOnTouchOutside(true);
        final CommonCustomDialog dialog = builder.build();

        TextView title = (TextView) dialog.getContentView().findViewById(2131298278);
        LinearLayout ll_old = (LinearLayout) dialog.getContentView().findViewById(2131297124);
        LinearLayout ll_edit = (LinearLayout) dialog.getContentView().findViewById(2131297219);
        final PhoneEditText edit_phone = (PhoneEditText) dialog.getContentView().findViewById(2131297511);
        TextView tv_old_num = (TextView) dialog.getContentView().findViewById(2131298279);
        // Both the title and the old-number row show currentPhone as formatted by
        // CommonUtils.formatPhoneNumber.
        title.setText(CommonUtils.formatPhoneNumber(currentPhone));
        tv_old_num.setText(CommonUtils.formatPhoneNumber(currentPhone));
        dialog.getContentView().findViewById(2131297930).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getContentView().findViewById(2131297929).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This button closes the sheet and shows newPhoneNum in a toast. After a
                // successful change, newPhoneNum is the phone_num returned by the server.
                MiscUtils.showToast(page.getContext(), newPhoneNum);

            }
        });
        dialog.getContentView().findViewById(2131298471).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps the old-number row for the edit row and moves focus into the phone field,
                // so the number can be typed straight away.
                ll_old.setVisibility(View.GONE);
                ll_edit.setVisibility(View.VISIBLE);
                edit_phone.setFocusable(true);
                edit_phone.requestFocus();
                //展示软键盘
                CommonUtils.showKeyboard(edit_phone);


            }
        });
        //手机号输入只支持11位
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped before counting, so a formatted entry still reaches 11. A
                // request is sent every time an edit leaves exactly 11 characters. At 10 or at 12
                // characters nothing happens, and an invalid 11-digit string only shows a toast.
                String newPhoneNumber = s.toString().trim().replace(" ", "");
                if (newPhoneNumber.length() == 11) {
                    if (CommonUtils.isPhoneNumber(newPhoneNumber)) {
                        bindPhoneNumber(page, mPlanCode, newPhoneNumber, dialog);
                    } else {
                        MToast.makeTextFromString(page.getContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.show();

    }

    private static void bindPhoneNumber(final BasePage page, final String mPlanCode, final String newPhoneNumber, final CommonCustomDialog dialog) {
        // A null page returns silently. The request is not sent and the sheet stays open.
        if (page == null) {
            return;
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("order_id", mPlanCode);
        body.put("phone", newPhoneNumber);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        // The page is put into its leave state before the request. Both callbacks call onEnter
        // again before doing anything else.
        page.onLeave();
        NetUploadUtils.postCached(body, "/v2/plan/edit-num-bind", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                page.onEnter();
                if (data != null) {
                    try {
                        Gson gson = new Gson();
                        // The reply object is turned back into JSON through Gson so phone_num can
                        // be read with JSONObject. A reply without phone_num throws JSONException,
                        // which is printed, and the sheet stays open.
                        String dataJson = gson.toJson(data);
                        JSONObject jsonObject = new JSONObject(dataJson);
                        String phone_num = jsonObject.getString("phone_num");
                        dialog.dismiss();
                        // Reopens the sheet with the newly bound number as the current phone and
                        // the server's phone_num as the text its second button shows.
                        showPhoneBindDialog(page, newPhoneNumber, phone_num, mPlanCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MToast.makeTextFromString(page.getContext(), "修改号码失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                page.onEnter();
                // On error the server's own message is shown in the toast.
                MToast.makeTextFromString(page.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isLocalUserAuthed() {
        final int localUserState = User.get().getLocalUserState();
        // Local user states 1 and 3 count as authenticated. Any other value, including 0, does
        // not.
        return localUserState == 1 || localUserState == 3;
    }


    public static void switchCity(boolean mIsCacheHit, final CommonBasePage basePage, final City city, final RouteCallback callback) {
        if (city != null) {
            // A null city leaves the checked city unchanged. The later steps still read city's
            // name and location, though.
            User.get().setCheckedCity(city);
        }
        if (basePage.getTitleBar() != null) {
            basePage.getTitleBar().refresh();
        }
        // Without an activity the method stops after the title refresh, so the map, repository and
        // callback are not touched. The activity is cast to MainActivity, so this works only from
        // the main activity's pages.
        if (basePage.getActivity() == null) {
            return;
        }
        final MapController mapHelper = ((MainActivity) basePage.getActivity()).getMapHelper();
        mapHelper.resetMap();
        CityRepository.getInstance().setCityName(city.getName());
        if (callback != null) {
            if (mIsCacheHit) {
                // On a cache hit, the city config is fetched first. The route callback then runs
                // 100 ms after the config callback, on a Handler bound to the looper of the thread
                // that runs onTrigger. On a cache miss, it routes at once.
                HomeRequest.getCityConfig(new VoidCallback() {
                    @Override
                    public void onTrigger() {
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onRouteSelected(getShowCarPageClass());
                            }
                        }, 100L);
                    }
                });
            } else {
                callback.onRouteSelected(getShowCarPageClass());
            }
        }

        // If the chosen city is the one the user is in, the camera goes to the user's latest fix
        // at zoom 17, and that fix is stored as the city location. Otherwise the city's own
        // coordinates are used for both.
        if (User.get().getLocationCity() != null && User.get().getLocationCity().getName().equals(city.getName())) {
            mapHelper.moveCamera(17.0f, User.get().getLatestLatlng());
            User.get().setCityLocation(User.get().getLatestLatlng());
        } else {
            User.get().setCityLocation(city.getLatLng());
            mapHelper.moveCamera(17.0f, city.getLatLng());
        }
    }

    public static Class<? extends BasePage> getShowCarPageClass() {
        // The single place that decides the route target. switchCity and RouteCallback receivers
        // rely on it.
        return ShowCarPage.class;
    }

    /**
     * The home map is the root page, which has no back-stack entry to go back to by name: the
     * stack is cleared back to the root, and a root other than the map (an order's page opened at
     * the start) is replaced by it.
     */
    public static void backToShowCarPage(BasePage page) {
        FragmentManager fragments = page.getActivity().getSupportFragmentManager();
        // The pending transactions are run before the container is checked, so the check sees the
        // fragment that remains after clear(), not the one about to be removed.
        page.getPageStack().clear();
        fragments.executePendingTransactions();
        // A root of any other type is replaced by a new ShowCarPage opened as root. If ShowCarPage
        // is already the root, it is kept as is.
        if (!(fragments.findFragmentById(net.sydevia.sydevia.R.id.activity_container) instanceof ShowCarPage)) {
            page.getPageStack().openAsRoot(ShowCarPage.class);
        }
    }

    public static void loadActivityPopups(final ResultCallback<PopListBean> resultCallback) {
        // Without a checked city, onError(-999, "") is reported and no request is sent.
        if (User.get().getCheckedCity() == null) {
            resultCallback.onError(-999, "");
            return;
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("city", User.get().getCheckedCity().getName());
        // login_attribute 2 is added only when the token is null. An empty token still leaves it
        // out, unlike hasAccessToken, which counts empty as logged out.
        if (User.get().getAccessToken() == null)
            body.put("login_attribute", "2");
        Type type = new TypeToken<FNResponseData<PopListBean>>() {
        }.getType();
        NetUploadUtils.postCached(body, "/user-center/activity-list", type, new IDataSource.LoadDataCallback<PopListBean>() {
            @Override
            public void onDataLoaded(PopListBean data) {
                resultCallback.callback(data);
            }

            @Override
            public void onError(int code, String msg) {
                resultCallback.onError(code, msg);
            }
        });
    }

    /**
     * callback runs only when the state request succeeds. It does not run on any failure.
     */
    public static void checkLoginState(final boolean clearOnLogout, final BasePage page, final VoidCallback callback) {
        if (page == null) {
            return;
        }
        page.onLeave();
        User.get().getUserStateWithoutLogin(new User.RequestListener() {
            @Override
            public void onSuccess() {
                page.onEnter();
                callback.onTrigger();
            }

            @Override
            public void onFail(int error_code, String msg) {

                page.onEnter();
                // Codes -2 and 10001 show the logout dialog only when clearOnLogout is true and
                // are otherwise silent. Every other failure shows msg in a toast.
                if (error_code == -2 || error_code == 10001) {
                    if (clearOnLogout) {
                        DialogHelper.showLogoutDialog(page.getContext());
                    }
                } else {
                    MToast.makeTextFromString(page.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void checkAuthAndRun(BasePage page, String verifyReason, final VoidCallback callback) {
        // verifyReason is passed through as reason. With a null verifyCallback, any auth or face
        // dialog that follows can be dismissed with back.
        checkAuthWithLogin(page, verifyReason, true, callback, null);
    }

    public static boolean isIdVerified() {
        // Reads the ID status from getUserInfoLocal(). Values 1 and 2 count as verified, the same
        // rule isVerifiedStatus applies to any status passed in.
        final int idState = User.get().getUserInfoLocal().getIDStatus();
        return idState == 2 || idState == 1;
    }

    public static boolean isVerifiedStatus(int status) {
        return status == 2 || status == 1;
    }

    public static void checkAuthWithLogin(final BasePage page, final String reason,
                                          final boolean clearOnLogout,
                                          final VoidCallback callback, final ObjectCallback verifyCallback) {
        if (page == null) {
            return;
        }
        // The whole check runs on a fresh user-state reply, not on cached flags alone, so
        // certification finished elsewhere is picked up.
        page.onLeave();
        User.get().getUserStateWithoutLogin(new User.RequestListener() {
            @Override
            public void onSuccess() {
                // If the page has been detached by the time the reply arrives, the method returns
                // without onEnter or any dialog, because there is no page left to show them on.
                if (!page.isAdded()) {
                    return;
                }
                page.onEnter();
                final int idState = User.get().getIDStatus();
                final int localState = User.get().getLocalUserState();
                final int faceState = User.get().getFaceStatus();
                // Checks run in order: ID, then local user, then face. The first one that fails
                // picks the dialog. The ID check uses isIdVerified's source, while the dialog
                // receives User.get().getIDStatus().
                if (isIdVerified()) {
                    if (isLocalUserAuthed()) {
                        // Face states 1 and 2 pass and run callback. Any other state opens the
                        // face dialog with the tip from StringFormatUtils and request code 422,
                        // and callback does not run.
                        if (faceState == 1 || faceState == 2) {
                            callback.onTrigger();
                        } else {
                            UserHelper.showVerifyDialog(page, StringFormatUtils.getFaceAuthTip(faceState), 422, verifyCallback);
                        }

                    } else {
                        UserHelper.showAuthDialog(page, localState, false, verifyCallback);
                    }
                } else {
                    UserHelper.showAuthDialog(page, idState, true, verifyCallback);
                }
            }

            @Override
            public void onFail(int error_code, String msg) {
                if (!page.isAdded()) {
                    return;
                }
                page.onEnter();
                // For -2 and 10001 with clearOnLogout, cookies and the token are cleared before
                // LoginPage is launched, so the login screen starts logged out. MainActivity is
                // finished only after the launch, so an activity is still present while the new
                // one starts.
                if (error_code == -2 || error_code == 10001) {
                    if (clearOnLogout) {
                        CookieStore.getInstance().clearCookies();
                        User.get().setAccessToken(null);
                        ActivityLauncher.startActivity(ActivityTracker.getInstance().getCurrentPage(), NormalActivity.class, LoginPage.class);
                        if (ActivityTracker.getInstance().getCurrentPage() instanceof MainActivity) {
                            ActivityTracker.getInstance().getCurrentPage().finish();
                        }
                    }
                } else {
                    // Any other failure code shows the server message and does not run callback.
                    MToast.makeTextFromString(page.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // ---- The names the pages' error-code and dialog branches call these dialogs by ----

    /** Error 90000 (same as showCustomerServiceDialog). */
    public static ConfirmDialog createRealNameDialog(Context context, String message) {
        return showCustomerServiceDialog(context, message);
    }

    public static ConfirmDialog createAuthDialog(Context context, String message) {
        return showCustomerServiceDialog(context, message);
    }

    public static ConfirmDialog createNoticeDialog(Context context, String message) {
        return showCustomerServiceDialog(context, message);
    }

    public static ConfirmDialog createErrorDialog(Context context, String message) {
        return showCustomerServiceDialog(context, message);
    }

    /** Errors 90010/90011 (same as showActionDialog). */
    public static ConfirmDialog createHandleDialog(Context context, String message, String actionText, int errorCode) {
        return showActionDialog(context, message, actionText, errorCode);
    }

    public static ConfirmDialog createLockDialog(Context context, String message, String actionText, int errorCode) {
        return showActionDialog(context, message, actionText, errorCode);
    }

    public static ConfirmDialog createActionDialog(Context context, String message, String actionText, int errorCode) {
        return showActionDialog(context, message, actionText, errorCode);
    }

    /** Error 90001 (same as showMessageDialog). */
    public static ConfirmDialog createUndueOrderDialog(BasePage page, String message) {
        return showMessageDialog(page, message);
    }

    public static ConfirmDialog createUnavailableDialog(BasePage page, String message) {
        return showMessageDialog(page, message);
    }

    public static ConfirmDialog createPageNoticeDialog(BasePage page, String message) {
        return showMessageDialog(page, message);
    }

    public static ConfirmDialog createPageDialog(BasePage page, String message) {
        return showMessageDialog(page, message);
    }

    public static ConfirmDialog createTipDialog(BasePage page, String message) {
        return showMessageDialog(page, message);
    }

    /** Error 90004 (same as showDepositDialog). */
    public static ConfirmDialog showCompleteInfoDialog(BasePage page, String message) {
        return showDepositDialog(page, message);
    }

    public static ConfirmDialog showModifyInfoDialog(BasePage page, String message) {
        return showDepositDialog(page, message);
    }

    public static ConfirmDialog showLimitDialog(BasePage page, String message) {
        return showDepositDialog(page, message);
    }

    public static ConfirmDialog showTipDialog(BasePage page, String message) {
        return showDepositDialog(page, message);
    }

    public static ConfirmDialog showDepositTip(BasePage page, String message) {
        return showDepositDialog(page, message);
    }

    /** Error 90005 (same as showFaceDialog). */
    public static ConfirmDialog showFaceStateDialog(BasePage page, String content) {
        return showFaceDialog(page, content);
    }

    public static ConfirmDialog showMoneyOweDialog(BasePage page, String content) {
        return showFaceDialog(page, content);
    }

    public static ConfirmDialog showZmxyDialog(BasePage page, String content) {
        return showFaceDialog(page, content);
    }

    public static ConfirmDialog showWarningDialog(BasePage page, String content) {
        return showFaceDialog(page, content);
    }

    public static ConfirmDialog showNoticeDialog(BasePage page, String content) {
        return showFaceDialog(page, content);
    }

    public static ConfirmDialog showOrderFailTip(BasePage page, String content) {
        return showFaceDialog(page, content);
    }

    /** Face check with a result request code (same as showSimpleVerifyDialog). */
    public static ConfirmDialog showFaceStateDialog(BasePage page, String content, int requestCode) {
        // Unlike the two-argument showFaceStateDialog, this one opens FacePage for a result under
        // requestCode.
        return showSimpleVerifyDialog(page, content, requestCode);
    }

    /** Error 90006 (same as showDepositConfirmDialog). */
    public static ConfirmDialog showDepositDialog(BasePage page, String leftText, String rightText, String message) {
        // This four-string overload leads to showDepositConfirmDialog. The two-argument
        // showDepositDialog puts the message in a text view instead.
        return showDepositConfirmDialog(page, leftText, rightText, message);
    }

    public static ConfirmDialog showDepositeValueDialog(BasePage page, String leftText, String rightText, String message) {
        return showDepositConfirmDialog(page, leftText, rightText, message);
    }

    public static ConfirmDialog showGoToDialog(BasePage page, String leftText, String rightText, String message) {
        return showDepositConfirmDialog(page, leftText, rightText, message);
    }

    /** Certification state (same as showAuthDialogSimple). */
    public static ConfirmDialog showCerStateDialog(BasePage page, int authType) {
        // authType is used as the licence status with no callback, so the dialog can be dismissed.
        return showAuthDialogSimple(page, authType);
    }

    public static ConfirmDialog handleUserState(BasePage page, int authType) {
        return showAuthDialogSimple(page, authType);
    }

    /** Find-car (whistle/flash) animation (same as showLoadingAnimDialog). */
    public static ConfirmDialog buildMarkCarDialog(BasePage page, int status, User.ResuletListener listener) {
        return showLoadingAnimDialog(page, status, listener);
    }

    public static ConfirmDialog buildCloseLightenDialog(BasePage page, User.ResuletListener listener) {
        // Forwards to showConfirmCallbackDialog, not to the animation dialog, so listener.onResult
        // runs from its cancel slot.
        return showConfirmCallbackDialog(page, listener);
    }

    /** Mileage price table (same as showPriceDialog). */
    public static ConfirmDialog buildPriceMileDialog(BasePage page) {
        return showPriceDialog(page);
    }

    public static ConfirmDialog showReturnCarFeeStandard(BasePage page) {
        return showPriceDialog(page);
    }

    public static void callPhoneDialog(BasePage page, String currentPhone, String newPhoneNum, String planCode) {
        showPhoneBindDialog(page, currentPhone, newPhoneNum, planCode);
    }

    public static ConfirmDialog showHorizontalDialog(Context context, String leftText, String rightText, String title,
                                                     String message, boolean outsideDismiss,
                                                     MOnclickListener leftCallback, MOnclickListener rightCallback) {
        // Null listeners stay null through throttled, which showOptionalDialog accepts, so either
        // side may be left out.
        return showOptionalDialog(context, leftText, rightText, title, message, outsideDismiss,
                throttled(leftCallback), throttled(rightCallback));
    }

    /** One-callback two-button dialog (same as showTwoButtonDialog). */
    public static ConfirmDialog showDialog(BasePage page, boolean button, String leftText, String rightText,
                                           String title, String message, MOnclickListener callback) {
        // showTwoButtonDialog calls its callback without a check, so callback must not be null
        // here.
        return showTwoButtonDialog(page, button, leftText, rightText, title, message, throttled(callback));
    }

    public static ConfirmDialog showNoLocationDialog(BasePage page, boolean button, String leftText, String rightText,
                                                     String title, String message, MOnclickListener callback) {
        return showTwoButtonDialog(page, button, leftText, rightText, title, message, throttled(callback));
    }

    public static ConfirmDialog showDetailDialog(BasePage page, boolean button, String leftText, String rightText,
                                                 String title, String message, ThrottledClickListener callback) {
        return showTwoButtonDialog(page, button, leftText, rightText, title, message, callback);
    }

    /** Two-callback dialogs (same as showConfirmDialog / showOutsideDismissDialog). */
    public static ConfirmDialog showDialogCache(BasePage page, boolean button, String leftText, String rightText,
                                                String title, String message, MOnclickListener cancelCallback,
                                                MOnclickListener confirmCallback) {
        // Both listeners are called unchecked by showConfirmDialog, so both must be given. The
        // leftText button runs confirmCallback.
        return showConfirmDialog(page, button, leftText, rightText, title, message,
                throttled(cancelCallback), throttled(confirmCallback));
    }

    public static ConfirmDialog showDialogLarge(BasePage page, boolean button, String leftText, String rightText,
                                                String title, String message, MOnclickListener cancelCallback,
                                                MOnclickListener confirmCallback) {
        // Same button wiring as showDialogCache, but an outside touch also closes the dialog, with
        // no callback.
        return showOutsideDismissDialog(page, button, leftText, rightText, title, message,
                throttled(cancelCallback), throttled(confirmCallback));
    }

    private static ThrottledClickListener throttled(final MOnclickListener listener) {
        // A null listener becomes null, not a wrapper, so each builder's own null handling still
        // applies.
        if (listener == null) {
            return null;
        }
        return new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                listener.doClick(v);
            }
        };
    }

    /** Runs callback once ID, licence and face checks pass (same as checkAuthWithLogin). */
    public static void checkUserStatus(BasePage page, String reason, final CallBackListener callback) {
        // The method reference adapts CallBackListener.callBack to VoidCallback. No verify
        // callback is passed, so auth and face dialogs can be dismissed.
        checkAuthWithLogin(page, reason, true, callback::callBack, null);
    }

    public static void checkUserStatus(BasePage page, String reason, boolean clearOnLogout,
                                       final CallBackListener callback, final CallBackListenerData verifyCallback) {
        // A null verifyCallback stays null, which makes the later dialogs cancelable. A non-null
        // one is adapted and receives the dialog object from the dialog's close button.
        checkAuthWithLogin(page, reason, clearOnLogout, callback::callBack,
                verifyCallback == null ? null : verifyCallback::callBack);
    }

    /** Back to the car map (same as backToShowCarPage). */
    public static void gotoMainPage(BasePage page) {
        backToShowCarPage(page);
    }

    public static void openShowCarPage(BasePage page) {
        backToShowCarPage(page);
    }

    /** The points shop (the user's point_url web page). */
    public static void openShop(BasePage page) {
        // Opens the web page through PageSwitchHelper.goVipWeb using the page's activity.
        PageSwitchHelper.goVipWeb(page.getActivity());
    }

    /**
     * Location keeps being followed (and car distances shown) only while the user has a fix in the
     * city being browsed.
     */
    public static boolean isTracking() {
        // Needs a latest fix, a known location city, and a checked city with the same name. The
        // null check on the location city comes before isInLocationCity reads it.
        return User.get().getLatestLatlng() != null && User.get().getLocationCity() != null && isInLocationCity();
    }

    public static boolean needContinuousLocation() {
        return isTracking();
    }

}
