/*
 * Exposes Java methods to a WebView's JavaScript through @JavascriptInterface and turns each call
 * into native work. String payloads are parsed with Gson or org.json, then posted as EventBus
 * messages, used to open native or web pages, or built into share requests that may download an
 * image first. The page passed to the constructor supplies the context for toasts, broadcasts and
 * launches. Several methods cast that context to NormalActivity or Activity, so the page must be
 * hosted in one. Each parsing method catches its parse exception and only prints it, so a
 * malformed payload makes the call do nothing.
 */
package net.sydevia.sydevia.business.common.web.constract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.share.ShareHelper;
import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.share.WeChatShare;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.CommonHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.JSDataBean;
import net.sydevia.sydevia.business.data.bean.ShareInfoBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.backCarGuidePage.BackCarGuidePage;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListPage;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.business.usercenter.invite_new.share_post.SharePostPage;
import net.sydevia.sydevia.business.usercenter.message.message_cate.activity.ActivityPage;
import net.sydevia.sydevia.business.usercenter.paymoney.PayMoneyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.PhoneInfo;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class WebJsBridge {
    private BasePage page;
    /**
     * Used only by tellApp; the other parsing and serializing methods create their own Gson.
     */
    private Gson gson;

    /**
     * Taken once from page.getContext() at construction and not refreshed, so every later call
     * uses that same context.
     */
    Context context;

    public WebJsBridge(BasePage page) {
        this.page = page;
        context = page.getContext();
        gson = new Gson();
    }

    /**
     * Deserializes the whole string into an HtmlResponse and posts that object itself as the
     * event, so subscribers must accept HtmlResponse rather than BaseEventMsg. fromJson can return
     * null, and then nothing is posted; malformed JSON raises JsonSyntaxException, which is only
     * printed.
     */
    @JavascriptInterface
    public void tellApp(String html) {
        AppLogger.debug("=======fromJs=======" + html);
        try {
            HtmlResponse response = gson.fromJson(html, HtmlResponse.class);
            if (response != null)
                EventBus.getDefault().post(response);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }


    //js向Android传递分享信息
    @JavascriptInterface
    public void getShareInfo(String sInfo) {
        try {
            AppLogger.error("shareInfo= " + sInfo);
            // Parsed into a ShareInfoBean and posted under TAG_GET_SHARE_OK. sharepage does
            // exactly the same, so listeners cannot tell the two entry points apart.
            ShareInfoBean shareInfoBean = new Gson().fromJson(sInfo, ShareInfoBean.class);
            if (shareInfoBean != null) {
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GET_SHARE_OK, shareInfoBean));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the same TAG_GET_SHARE_OK event from three positional strings instead of JSON. The
     * first becomes the title, the second the description and the third the thumbnail URL,
     * whatever the parameter names say. No argument is checked, so null values go straight into
     * the bean.
     */
    @JavascriptInterface
    public void getWXShareInfo(String title,String msg_desc,String msg_title) {
        try {
            AppLogger.error("shareInfo= " + title +"    msg_title="+msg_title);
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            shareInfoBean.setTitle(title);
            shareInfoBean.setThumbUrl(msg_title);
            shareInfoBean.setDescription(msg_desc);
            EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GET_SHARE_OK, shareInfoBean));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the type field of a JSON object. Unparsable input or a missing type throws
     * JSONException, which is printed, and an unrecognised type falls through every branch without
     * effect. Each known type opens a native page, opens a web page, posts an EventBus message or
     * shows a dialog. Example: {"type":"activeDetail","url":"..."} reads the extra url field and
     * opens it in a web page, while the same type without url throws at the second getString and
     * does nothing.
     */
    @JavascriptInterface
    public void TuneUpApp(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String type = jsonObject.getString("type");

            // The three PageNavigator branches cast context to NormalActivity and open the target
            // on top of this page. Only JSONException is caught, so a context of another type ends
            // in an uncaught ClassCastException.
            if ("illegalPage".equals(type)) {
                PageNavigator.openNormalOnPage((NormalActivity) context, page, PeccancyPage.class);
            } else if ("selfHelpPage".equals(type)) {
                PageNavigator.openNormalOnPage((NormalActivity) context, page, PayMoneyPage.class);
            } else if ("ticketPage".equals(type)) {
                PageNavigator.openNormalOnPage((NormalActivity) context, page, ReceiptListPage.class);
            } else if ("customerService".equals(type)) {
                AnalyticsHelper.defaultButtonName = "";
                AnalyticsHelper.trackButtonClick();
                MiscUtils.openCustomerService(context, "", "", "客服中心发起", "");
            } else if ("costEstimate".equals(type)) {
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_COST_ESTIMATE));
            } else if ("guidelinesForReturnArea".equals(type)) {
                // Starts a new NormalActivity hosting BackCarGuidePage instead of pushing onto
                // this page's stack, and needs context to be an Activity.
                ActivityLauncher.startActivity((Activity) context, NormalActivity.class, BackCarGuidePage.class);
            } else if ("returnSurcharge".equals(type) || "excludingDeductible".equals(type)) {
                // 这两种类型无需处理
            } else if ("completionAnswer".equals(type)) {
                // Same two steps as completionAnswer(): the event is posted before finish() is
                // called on the hosting activity.
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_VIRUS_ASK));
                page.getActivity().finish();
            } else if ("parkReducation".equals(type)) {
                // Pushes onto this page's own stack rather than starting an activity;
                // couponParticipation below does the same for ActivityPage.
                page.getPageStack().openPage(page, BenefitPage.class);
            } else if ("couponParticipation".equals(type)) {
                page.getPageStack().openPage(page, ActivityPage.class);
            } else if ("recommendedNode".equals(type)) {
                PageNavHelper.openRecommendPoint(page.getActivity(), null);
            } else if ("oilCostRule".equals(type)) {
                // The URL comes from NetContract; activeDetail instead takes it from the payload.
                WebPageUtils.openWebPage(page.getActivity(), NetContract.WEB_URL_OIL_RULE, "");
            } else if ("activeDetail".equals(type)) {
                String url = jsonObject.getString("url");
                WebPageUtils.openWebPage(page.getActivity(), url, "");
            } else if ("operationArea".equals(type)) {
                // The guide dialog gets an empty callback, so this branch has no follow-up action
                // after the dialog is shown.
                MiscUtils.showUseGuideDialog(page.getContext(), new VoidCallback() {
                    @Override
                    public void onTrigger() {

                    }
                }, false);
            } else if ("PricingRules".equals(type)) {
                // Only the NetContract valuation URL is passed; every other argument is an empty
                // string, 0 or null.
                PageNavHelper.openRouteWebPage(page.getActivity(), NetContract.WEB_VALUATION_RLUES, "", "", "", "", 0, null, null);
            } else if ("activeDetail".equals(type)) {

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //答题完成后通知app并关闭页面
    @JavascriptInterface
    public void completionAnswer() {
        // Same pair of steps as the completionAnswer branch of TuneUpApp, so JavaScript can use
        // either entry point.
        EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_VIRUS_ASK));
        page.getActivity().finish();
    }

    @JavascriptInterface
    public void showToast(String str) {
        // Displays the raw JavaScript string with the stored context; nothing is parsed or
        // checked.
        MToast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void sharepage(String sInfo) {
        // Identical to getShareInfo: same parse and the same TAG_GET_SHARE_OK event.
        try {
            AppLogger.error("shareInfo= " + sInfo);
            ShareInfoBean shareInfoBean = new Gson().fromJson(sInfo, ShareInfoBean.class);
            if (shareInfoBean != null) {
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GET_SHARE_OK, shareInfoBean));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    //js向Android传递海报图片，下载后打开分享海报页面
    @JavascriptInterface
    public void shareimg(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String img = jsonObject.getString("img");
            // The image URL is stored on User before any download is attempted, so it is set even
            // if the download later fails.
            User.get().setShareImg(img);
            if (img != null) {
                BitmapDownloader.getInstance().downloadQuietly(img, "share", new BitmapDownloader.DownloadListener() {
                    @Override
                    public void onFinish(int status, final File file) {
                        // Status 0 with a non-null file counts as success. The local path is saved
                        // on User and a media-scanner broadcast is sent for that file so it can
                        // show up in media listings. Any other outcome only shows a failure toast.
                        if (status == 0 && file != null) {
                            User.get().setShareURi(file.getAbsolutePath());
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            context.sendBroadcast(intent);
                        } else {
                            MToast.makeText(context, "图片下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            // Opened once the download has been requested, without depending on its result.
            PageNavigator.openNormal((NormalActivity) context, SharePostPage.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //js向Android传递title,desc,link,imgUrl，调起分享
    @JavascriptInterface
    public void sharebyapp(String s) {
        // title, desc and link are required, since getString throws when a key is missing; imgUrl
        // is optional and null when absent. With an image, sharing waits for the download listener
        // and attaches the decoded bitmap only when status is 0. A failed download still shares,
        // just without a bitmap. Without an image, sharing starts at once.
        try {
            JSONObject jsonObject = new JSONObject(s);
            String title = jsonObject.getString("title");
            String desc = jsonObject.getString("desc");
            String link = jsonObject.getString("link");
            String imgUrl = jsonObject.optString("imgUrl", null);
            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setDescription(desc);
            shareInfo.setType("webpage");
            shareInfo.setUrl(link);
            shareInfo.setImageUrl(imgUrl);
            if (imgUrl != null) {
                BitmapDownloader.getInstance().download(imgUrl, "share", new BitmapDownloader.DownloadListener() {
                    @Override
                    public void onFinish(int status, final File file) {
                        if (status == 0 && file != null) {
                            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
                            shareInfo.setBitmap(bitmap);
                        }
                        ShareHelper.share(context, shareInfo);
                    }
                });
            } else {
                ShareHelper.share(context, shareInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //js向Android传递title,desc,link,imgUrl，调起微信分享
    @JavascriptInterface
    public void sharebyfriend(String s) {
        Log.i("", s);
        try {
            // Same parse and download-then-share flow as sharebyapp, with two differences. It
            // sends through WeChatShare with 1 instead of ShareHelper. It also does not copy
            // imgUrl into ShareInfo, so only a downloaded bitmap carries the image.
            JSONObject jsonObject = new JSONObject(s);
            String title = jsonObject.getString("title");
            String desc = jsonObject.getString("desc");
            String link = jsonObject.getString("link");
            String imgUrl = jsonObject.optString("imgUrl", null);
            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setDescription(desc);
            shareInfo.setType("webpage");
            shareInfo.setUrl(link);
            if (imgUrl != null) {
                BitmapDownloader.getInstance().download(imgUrl, "share", new BitmapDownloader.DownloadListener() {
                    @Override
                    public void onFinish(int status, final File file) {
                        if (status == 0 && file != null) {
                            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
                            shareInfo.setBitmap(bitmap);
                        }
                        new WeChatShare(1, shareInfo).share();
                    }
                });
            } else {
                new WeChatShare(1, shareInfo).share();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //js向Android传递title,desc,link,imgUrl，调起微信分享
    @JavascriptInterface
    public void sharebyweixin(String s) {
        Log.i("", s);
        try {
            // Differs from sharebyfriend only in the first WeChatShare argument, 0 instead of 1.
            JSONObject jsonObject = new JSONObject(s);
            String title = jsonObject.getString("title");
            String desc = jsonObject.getString("desc");
            String link = jsonObject.getString("link");
            String imgUrl = jsonObject.optString("imgUrl", null);
            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setDescription(desc);
            shareInfo.setType("webpage");
            shareInfo.setUrl(link);
            if (imgUrl != null) {
                BitmapDownloader.getInstance().download(imgUrl, "share", new BitmapDownloader.DownloadListener() {
                    @Override
                    public void onFinish(int status, final File file) {
                        if (status == 0 && file != null) {
                            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
                            shareInfo.setBitmap(bitmap);
                        }
                        new WeChatShare(0, shareInfo).share();
                    }
                });
            } else {
                new WeChatShare(0, shareInfo).share();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getBaseData() {
        // The only bridge method that returns a value. JavaScript receives a JSON string holding
        // the user's checked city name and the app version name, built fresh on every call. A
        // checked city must already be set on User, since its name is read directly.
        JSDataBean bean = new JSDataBean();
        bean.setCity(User.get().getCheckedCity().getName());
        bean.setVersion(PhoneInfo.getVersionName());
        return new Gson().toJson(bean);
    }

}
