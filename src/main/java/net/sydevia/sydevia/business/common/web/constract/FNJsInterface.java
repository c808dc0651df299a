/*
 * Bridges JavaScript in a page's WebView to native code: each @JavascriptInterface method takes
 * strings from the page, usually parses them as JSON with org.json or Gson, and turns them into a
 * native action. These actions post events on the default EventBus for other subscribers, open a
 * share dialog or share through WXShareAdapter, switch pages or activities, or return a JSON
 * string of base data to the caller. All methods share the BasePage and Context stored by the
 * constructor; several cast that Context to NormalActivity or Activity, so the page must be hosted
 * in such an activity. In the methods that parse, a parse exception is caught and printed, so a
 * malformed payload produces no action instead of an exception back to JavaScript.
 */
package net.sydevia.sydevia.business.common.web.constract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.web.WebHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.JSDataBean;
import net.sydevia.sydevia.business.data.bean.ShareInfoBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.backCarGuidePage.BackCarGuidePage;
import net.sydevia.sydevia.business.main.page.my_trip.MyTripPage;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListPage;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.business.usercenter.invite_new.share_post.SharePostPage;
import net.sydevia.sydevia.business.usercenter.message.message_cate.activity.ActivityPage;
import net.sydevia.sydevia.business.usercenter.paymoney.PayMoneyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapDownloader;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapIOUtils;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.share.ShareHelper;
import net.sydevia.sydevia.fnframe.share.adapter.WXShareAdapter;
import net.sydevia.sydevia.fnframe.share.bean.ShareItem;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.tools.PhoneInfoUtil;
import net.sydevia.sydevia.fnframe.utils.CommonUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class FNJsInterface {
    /**
     * One Gson reused by tellApp; getShareInfo, sharepage and getBaseData each build their own
     * instance instead.
     */
    private Gson mGson;

    /**
     * Stores the page and caches its context once; every bridge method reads these two fields, so
     * page must not be null here.
     */
    public FNJsInterface(BasePage page) {
        mPage = page;
        mContext = page.getContext();
        mGson = new Gson();
    }

    private BasePage mPage;
    /**
     * Package-private context used for toasts, share dialogs and the media-scan broadcast, and
     * cast to an activity for page switches.
     */
    Context mContext;

    @JavascriptInterface
    public void tellApp(String jsonHtmlObject) {
        MLog.d("=======fromJs=======" + jsonHtmlObject);
        try {
            // Any JSON whose shape fits HtmlResponse is accepted; its fields are not checked here,
            // only handed on to whichever EventBus subscriber listens for HtmlResponse.
            HtmlResponse htmlResponse = mGson.fromJson(jsonHtmlObject, HtmlResponse.class);
            // Gson yields null for an empty payload, so nothing is posted in that case.
            if (htmlResponse != null)
                EventBus.getDefault().post(htmlResponse);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * js调用这个方法可以traost一条消息
     *
     * @param msg 要显示的消息内容
     */
    @JavascriptInterface
    public void showToast(String msg) {
        MToast.makeText(mContext, msg, 0).show();
    }

    /**
     * js调用，弹出分享对话框
     *
     * @param jsonObject
     */
    @JavascriptInterface
    public void sharebyapp(String jsonObject) {
        try {
            // title, desc and link are read with getString, so a payload missing any of them
            // throws JSONException and no dialog appears; imgUrl is optional and falls back to
            // null when absent.
            JSONObject object = new JSONObject(jsonObject);
            String title = object.getString("title");
            String desc = object.getString("desc");
            String link = object.getString("link");
            String imgUrl = object.optString("imgUrl", null);
            final ShareItem shareItem = new ShareItem();
            shareItem.setTitle(title);
            shareItem.setDescription(desc);
            shareItem.setType("webpage");
            shareItem.setStringContent(link);
            // Only this method puts the image URL on the item itself; sharebyweixin and
            // sharebyfriend set only a thumbnail.
            shareItem.setImageUrl(imgUrl);
            if (imgUrl != null) {
                // shareItem is final so the callback can fill in its thumbnail; the dialog is
                // opened from onFinish, after the download has reported.
                BitmapDownloader.getInstance().download(imgUrl, "share", new BitmapDownloader.DownloadCallback() {
                    @Override
                    public void onFinish(int code, File file) {
                        // Only code 0 with a file counts as success; any other result still opens
                        // the dialog, just without a thumbnail. For example
                        // {"title":"A","desc":"B","link":"L"} has no imgUrl and takes the else
                        // branch below at once.
                        if (code == 0 && file != null) {
                            Bitmap bitmap = BitmapIOUtils.readFromFile(file.getAbsolutePath());
                            shareItem.setThumb(bitmap);
                        }
                        ShareHelper.popShareDialog(mContext, shareItem);
                    }
                });
            } else {  //防止调取没有图片时
                ShareHelper.popShareDialog(mContext, shareItem);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * js调用分享给微信好友
     */
    @JavascriptInterface
    public void sharebyweixin(String jsonObject) {
        Log.i("fsegagesfssfds", jsonObject);
        try {
            // Parsing and the thumbnail download match sharebyapp, but the item goes straight to
            // WXShareAdapter instead of a dialog; the 0 passed here is the friend target per the
            // javadoc, while sharebyfriend passes 1.
            JSONObject object = new JSONObject(jsonObject);
            String title = object.getString("title");
            String desc = object.getString("desc");
            String link = object.getString("link");
            String imgUrl = object.optString("imgUrl", null);
            final ShareItem shareItem = new ShareItem();
            shareItem.setTitle(title);
            shareItem.setDescription(desc);
            shareItem.setType("webpage");
            shareItem.setStringContent(link);
            if (imgUrl != null) {
                BitmapDownloader.getInstance().download(imgUrl, "share", new BitmapDownloader.DownloadCallback() {
                    @Override
                    public void onFinish(int code, File file) {
                        if (code == 0 && file != null) {
                            Bitmap bitmap = BitmapIOUtils.readFromFile(file.getAbsolutePath());
                            shareItem.setThumb(bitmap);
                        }
                        // Sharing starts only once the download callback has run, with or without
                        // a thumbnail.
                        new WXShareAdapter(0, shareItem).share();
                    }
                });
            } else {
                new WXShareAdapter(0, shareItem).share();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * js调用 分享至微信朋友圈
     */
    @JavascriptInterface
    public void sharebyfriend(String jsonObject) {
        Log.i("fsegagesfssfds", jsonObject);
        try {
            // Same parsing as sharebyweixin; the only difference is the 1 passed to
            // WXShareAdapter, which the javadoc ties to the moments share.
            JSONObject object = new JSONObject(jsonObject);
            String title = object.getString("title");
            String desc = object.getString("desc");
            String link = object.getString("link");
            String imgUrl = object.optString("imgUrl", null);
            final ShareItem shareItem = new ShareItem();
            shareItem.setTitle(title);
            shareItem.setDescription(desc);
            shareItem.setType("webpage");
            shareItem.setStringContent(link);
            if (imgUrl != null) {
                BitmapDownloader.getInstance().download(imgUrl, "share", new BitmapDownloader.DownloadCallback() {
                    @Override
                    public void onFinish(int code, File file) {
                        if (code == 0 && file != null) {
                            Bitmap bitmap = BitmapIOUtils.readFromFile(file.getAbsolutePath());
                            shareItem.setThumb(bitmap);
                        }
                        // As in sharebyweixin, a failed download still shares, only without a
                        // thumbnail.
                        new WXShareAdapter(1, shareItem).share();
                    }
                });
            } else {
                new WXShareAdapter(1, shareItem).share();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * js调用，下载分享图片并跳转分享海报页
     */
    @JavascriptInterface
    public void shareimg(String jsonObject) {

        try {
            JSONObject object = new JSONObject(jsonObject);
            // img is required; a missing key throws JSONException, so no download starts and no
            // page switch happens.
            String img = object.getString("img");
            // The URL is saved on User before the download starts, so it is kept even if the
            // download fails.
            User.get().setShareImg(img);
            //下载
            if (img != null) {
                BitmapDownloader.getInstance().downloadOut(img, "share", new BitmapDownloader.DownloadCallback() {
                    @Override
                    public void onFinish(int code, File file) {
                        if (code == 0 && file != null) {
                            // On success the local path is saved on User, then a media-scanner
                            // broadcast for that file is sent.
                            User.get().setShareURi(file.getAbsolutePath());
                            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            media.setData(Uri.fromFile(file));
                            mContext.sendBroadcast(media);
                        } else {
                            MToast.makeText(mContext, "图片下载失败", 0).show();
                        }
                    }
                });
            }
            // This switch sits outside the callback, so it runs whatever the download result and
            // does not wait for the saved path; it casts mContext to NormalActivity.
            ToggleHelper.gotoNormalActivityPage((NormalActivity) mContext, SharePostPage.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the required "type" field by exact, case-sensitive string match; an unknown
     * type matches no branch and does nothing, and a missing type throws JSONException, which is
     * caught.
     */
    @JavascriptInterface
    public void TuneUpApp(String jsonObject) {
        try {
            JSONObject JS = new JSONObject(jsonObject);
            String js = JS.getString("type");
            if ("illegalPage".equals(js)) {
                //跳转查看违章
                ToggleHelper.gotoNormalActivityPage((NormalActivity) mContext, mPage, PeccancyPage.class);
            } else if ("selfHelpPage".equals(js)) {
                //跳转到自助解冻
                ToggleHelper.gotoNormalActivityPage((NormalActivity) mContext, mPage, PayMoneyPage.class);
            } else if ("ticketPage".equals(js)) {
                //跳转发票列表
                ToggleHelper.gotoNormalActivityPage((NormalActivity) mContext, mPage, ReceiptListPage.class);
            } else if ("customerService".equals(js)) {
                //跳转客服中心
                YGAnalysysHelper.PAGE_NAME = "客服中心";
                // PAGE_NAME is a static field assigned just before this call, so every reader of
                // that field sees the new value afterwards.
                YGAnalysysHelper.trackServiceBtnEvent();
                CommonUtils.callQiyukf(mContext, "", "客服中心", "客服中心发起", "");
            } else if ("costEstimate".equals(js)) {
                //跳转估价
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_COST_ESTIMATE));

            } else if ("guidelinesForReturnArea".equals(js)) {
                //跳转以为还车攻略
                ActivitySwitcher.switchAcitivity((Activity) mContext, NormalActivity.class, BackCarGuidePage.class);
            } else if ("returnSurcharge".equals(js)) {
                //跳转查看还车附加费
            } else if ("excludingDeductible".equals(js)) {
                //跳转自付额减免

            } else if ("completionAnswer".equals(js)) {
                //关闭问卷调查网页
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_VIRUS_ASK));
                // Same sequence as completionAnswer(): the event is posted first, then the hosting
                // activity is finished.
                mPage.getActivity().finish();
            } else if ("parkReducation".equals(js)) {
                //跳转停车减免
                mPage.getPageSwitcher().replacePage(mPage, BenefitPage.class);
            } else if ("couponParticipation".equals(js)) {
                //跳转更多活动
                mPage.getPageSwitcher().replacePage(mPage, ActivityPage.class);
            } else if ("recommendedNode".equals(js)) {
                //跳转推荐加油点
                PageSwitchHelper.goRecommendPoint(mPage.getActivity(), null);
            } else if ("oilCostRule".equals(js)) {
                //跳转油费规则
                WebHelper.loadWebPageExtra(mPage.getActivity(), NetContract.WEB_URL_OIL_RULE, "油费规则");
            } else if ("activeDetail".equals(js)) {
                //跳转自定义网页
                String url = JS.getString("url");
                // This branch alone also needs a "url" field; without it JSONException is thrown
                // and no page opens. The title passed is empty.
                WebHelper.loadWebPageExtra(mPage.getActivity(), url, "");
            } else if ("operationArea".equals(js)) {
                CommonUtils.showGuideDialog(mPage.getContext(), new CallBackListener() {
                    @Override
                    public void callBack() {

                    }
                }, false);
            } else if ("PricingRules".equals(js)) {
                PageSwitchHelper.goTopBarWeb(mPage.getActivity(), NetContract.WEB_VALUATION_RLUES, "", "", "", "", 0, null, null);
            } else if ("activeLogin".equals(js)) {//登录跳转
                ToggleHelper.gotoLogin(mPage.getActivity(), null, false);
            } else if ("idCardAction".equals(js)) {
                PageSwitchHelper.gotoCertification(mPage.getActivity(), true);
            } else if ("drivingLicenseAction".equals(js)) {
                // The driving-licence step opens only when the ID status is 1 or 2; every other
                // value shows a toast instead.
                if (User.get().getIDStatus() == 2 || User.get().getIDStatus() == 1) {
                    PageSwitchHelper.gotoCertification(mPage.getActivity(), false);
                } else {
                    MToast.makeText(mContext, "请先进行身份证认证", 0).show();
                }
            } else if ("homeAction".equals(js)) {
                ToggleHelper.gotoMainPage(mPage.getActivity());
            } else if ("depositAction".equals(js)) {
                PageSwitchHelper.goDepositPage(mPage.getActivity(), null);
            } else if ("backNativeAction".equals(js)) {
                // Closes the hosting activity and returns to whatever lies beneath it.
                mPage.getActivity().finish();
            } else if ("tripListAction".equals(js)) {
                ActivitySwitcher.switchAcitivity((Activity) mContext, NormalActivity.class, MyTripPage.class);
            } else if ("Message_Coupon".equals(js)) {
                ActivitySwitcher.switchAcitivity(mPage.getActivity(), NormalActivity.class, CouponPage.class);
            } else if ("applyCancellation".equals(js)) {
                PageSwitchHelper.goCancelAccount(mPage.getActivity());
                // The cancel-account page is started before the current activity is finished.
                mPage.getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * js调用:根据js交互数据分享网页
     *
     * @param jsonObject
     */
    @JavascriptInterface
    public void getShareInfo(String jsonObject) {
        try {
            //JSON解析网页返回的参数
            MLog.e("shareInfo= " + jsonObject);
            // The payload is mapped onto ShareInfoBean and sent with TAG_GET_SHARE_OK; the same
            // event is produced by sharepage and getWXShareInfo, so a subscriber cannot tell which
            // entry point sent it.
            ShareInfoBean shareInfo = new Gson().fromJson(jsonObject, ShareInfoBean.class);
            if (shareInfo != null)
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GET_SHARE_OK, shareInfo));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * js调用:根据js交互数据分享微信
     */
    @JavascriptInterface
    public void getWXShareInfo(String title, String desc, String thumbUrl) {
        // Takes three plain strings instead of JSON and fills the bean directly, so no field is
        // required or checked.
        try {
            // Logs only title and thumbUrl; desc is not logged.
            MLog.e("shareInfo= " + title + "    msg_title=" + thumbUrl);
            ShareInfoBean shareInfo = new ShareInfoBean();
            shareInfo.setTitle(title);
            shareInfo.setThumbUrl(thumbUrl);
            shareInfo.setDescription(desc);
            EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GET_SHARE_OK, shareInfo));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void sharepage(String data) {
        try {
            //JSON解析网页返回的参数
            MLog.e("shareInfo= " + data);
            // Same handling as getShareInfo under a different JavaScript name.
            ShareInfoBean shareInfo = new Gson().fromJson(data, ShareInfoBean.class);
            if (shareInfo != null)
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GET_SHARE_OK, shareInfo));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable without arguments; it repeats the "completionAnswer" branch of TuneUpApp.
     */
    @JavascriptInterface
    public void completionAnswer() {
        //关闭问卷调查网页
        EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_VIRUS_ASK));
        mPage.getActivity().finish();
    }

    /**
     * 原生将城市、版本号和设备信息传给h5
     */
    @JavascriptInterface
    public String getBaseData() {
        // Runs on a JavaScript call and returns its JSON string synchronously to the caller.
        JSDataBean baseData = new JSDataBean();
        baseData.setCity(User.get().getCheckedCity().getName());
        baseData.setVersion(PhoneInfoUtil.getVersionName());
        // localCity is set only when a location city is known; Gson leaves null fields out by
        // default, so the page then sees no localCity key at all.
        if (User.get().getLocationCity() != null) {
            baseData.setLocalCity(User.get().getLocationCity().getName());
        }
        baseData.setDeviceId(PhoneInfoUtil.getDeviceId());
        return new Gson().toJson(baseData);
    }
}
