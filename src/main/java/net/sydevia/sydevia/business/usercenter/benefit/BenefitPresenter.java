/*
 * Drives a refund-claim page. The user adds receipt photos by camera or album, each photo is
 * compressed with Luban, and it is filed under the category given by the page's currentClick code.
 * The presenter then checks the form, shows a refund-method dialog and uploads the claim with its
 * photos. editPortrait must run before onPhotoResult, because both use the fileName field it sets.
 * checkSelectOrder picks the money text and photo map for the page's benefitModel, and both
 * showChooseTypeDialog and commit rely on it having just run.
 */
package net.sydevia.sydevia.business.usercenter.benefit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.refund.RefundBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.dialog.ReturnTypeDialog;
import net.sydevia.sydevia.business.main.page.addAlipay.AddAliPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.CameraUtil;
import net.sydevia.sydevia.fnframe.tools.UrlUtils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Keeps photo state for one BenefitPage. Photos are stored by the currentClick codes 51 to 56 and
 * submitted by the benefitModel values 1, 6, 3 and 11.
 */
public class BenefitPresenter extends IPagePresenter<BenefitPage> {


    /**
     * Built anew by every editPortrait call.
     */
    ConfirmDialog mPhotoChooserDialog;
    ReturnTypeDialog returnTypeDialog;
    /**
     * removeImage sets each flag to whether its category map still holds a photo, for oil, park,
     * dot and other in that order.
     */
    boolean checkOne = false;
    boolean checkThree = false;
    boolean checkDot = false;
    boolean checkOther = false;
    /**
     * Name of the photo now being taken or picked. editPortrait sets it, and the photo result,
     * saveImages and saveName read it, so a later editPortrait call replaces the key used for a
     * result still pending.
     */
    private String fileName;
    /**
     * Photo files per category, keyed by generated file name. Codes 51 and 52 store into mapOil,
     * 53 and 54 into mappark, 55 into mapDot and 56 into mapOther.
     */
    private HashMap<String, File> mapOil = new HashMap<>();
    private HashMap<String, File> mappark = new HashMap<>();
    private HashMap<String, File> mapDot = new HashMap<>();
    private HashMap<String, File> mapOther = new HashMap<>();
    /**
     * Names added by saveName, in the order added. removeImage reads the key at a given position
     * in these lists, so their order decides which photo a position removes.
     */
    private List<String> listOilName = new ArrayList<>();
    private List<String> listParkName = new ArrayList<>();
    private List<String> listDotName = new ArrayList<>();
    private List<String> listOtherName = new ArrayList<>();

    public BenefitPresenter(BenefitPage page) {
        super(page);

    }

    /**
     * Makes a fresh name for the next photo and opens CameraUtil's chooser with it, so the result
     * can later be stored, or for a camera shot found, under that same name.
     */
    public void editPortrait(int public_reason) {
        fileName = createPhotoFileName(public_reason);
        mPhotoChooserDialog = CameraUtil.showChooseDialog(getPage(), 5, fileName);
        if (!mPhotoChooserDialog.isShowing()) {
            mPhotoChooserDialog.show();
        }
    }

    /**
     * isAlbum true means data holds a picked image URI, which is turned into a file path.
     * Otherwise the shot is looked up by fileName. Either way the file is compressed
     * asynchronously, and on success it is stored, decoded and shown.
     */
    public void onPhotoResult(boolean isAlbum, Intent data) {
        Log.e("DEVTAG", "  data：" + data);
        if (isAlbum) {
            Uri uri = data.getData();
            // Picks the path resolver by API level: getImageAbsolutePath from KitKat on,
            // getRealPathFromURI before it.
            String imagePath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                    UrlUtils.getImageAbsolutePath(getPage().getContext(), uri) :
                    UrlUtils.getRealPathFromURI(uri, getPage().getContext());
            Log.e("DEVTAG", "imagePath:" + imagePath);
            File photo = new File(imagePath);
            // If the path is not an existing file, nothing is compressed, stored or shown, and no
            // message appears.
            if (photo.exists()) {
                Luban.with(getPage().getContext())
                        .load(photo)                     //传人要压缩的图片
                        .ignoreBy(100)                                  //忽略不压缩图片的大小
                        .setTargetDir(FNPageConstant.parent)                        //设置压缩后文件存储位置
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                // TODO 压缩开始前调用，可以在方法内启动 loading UI
                                MToast.makeText(getPage().getContext(), "", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(File file) {
                                // TODO 压缩成功后调用，返回压缩后的图片文件
                                if (file.exists()) {
                                    String path = file.getAbsolutePath();

                                    saveImages(fileName, file);
                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    getPage().showImage(bitmap);
                                    tryLightSubmitButton();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // TODO 当压缩过程出现问题时调用
                                MToast.makeText(getPage().getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }).launch();    //启动压缩

            }
        } else {
            // A camera shot is found by the name editPortrait made. A null file skips compression
            // entirely.
            File file = CameraUtil.getPhotoFile(fileName);
            if (file != null) {
                String path = file.getAbsolutePath();
                String parent = file.getParent();
                Log.d("DEVTAG", "path:" + path + "    parent:" + parent);
                // The compressed camera shot is written into the shot's own directory, while album
                // picks go to FNPageConstant.parent.
                Luban.with(getPage().getContext())
                        .load(file)                     //传人要压缩的图片
                        .ignoreBy(100)                                  //忽略不压缩图片的大小
                        .setTargetDir(parent)                        //设置压缩后文件存储位置
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                // TODO 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override
                            public void onSuccess(File file) {
                                // TODO 压缩成功后调用，返回压缩后的图片文件
                                if (file.exists()) {
                                    String path = file.getAbsolutePath();

                                    saveImages(fileName, file);
                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    getPage().showImage(bitmap);
                                    tryLightSubmitButton();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // TODO 当压缩过程出现问题时调用
                                MToast.makeText(getPage().getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }).launch();

            }
        }

    }

    /**
     * For example, reason 53 gives "fn_benefit_53_<time>.jpg". The time part gives each photo
     * for one reason its own key.
     */
    public String createPhotoFileName(int public_reason) {
        StringBuilder builder = new StringBuilder();
        builder.append("fn_benefit_");
        builder.append(public_reason);
        builder.append("_");
        builder.append(System.currentTimeMillis());
        builder.append(".jpg");
        return builder.toString();
    }


    public void tryLightSubmitButton() {

    }

    /**
     * Appends the current fileName to the name list for codes 51, 53, 55 and 56. Any other code,
     * 52 and 54 included, adds no name even though saveImages stores the file.
     */
    public void saveName() {
        switch (getPage().currentClick){
            case 51:
                listOilName.add(fileName);
                break;
            case 53:
                listParkName.add(fileName);
                break;
            case 55:
                listDotName.add(fileName);
                break;
            case 56:
                listOtherName.add(fileName);
                break;
        }

    }

    /**
     * Puts the file into the map for the current currentClick code, keyed by the fileName field.
     * Both callers pass that same field as name. Codes outside 51 to 56 store nothing, and a
     * repeated key replaces the earlier file.
     */
    public void saveImages(String name, File file) {
        switch (getPage().currentClick) {
            case 51:
                mapOil.put(fileName, file);
                break;
            case 52:
                mapOil.put(fileName, file);
                break;
            case 53:
                mappark.put(fileName, file);
                break;
            case 54:
                mappark.put(fileName, file);
                break;
            case 55:
                mapDot.put(fileName, file);
                break;
            case 56:
                mapOther.put(fileName, file);
                break;
        }
    }

    /**
     * The list entry at position gives the key, and the map entry with that key is dropped. The
     * category flag turns false once its map is empty. For example, with oil names [a, b] and
     * position 1, b leaves both the list and mapOil, and checkOne stays true because a remains.
     * Codes 52 and 54 change nothing.
     */
    public void removeImage(int position   ) {
        String s = "";
        switch (getPage().currentClick) {
            case 51:
                s = listOilName.remove(position);
                mapOil.remove(s);
                checkOne = !mapOil.isEmpty();
                break;
            case 53:
                s = listParkName.remove(position);
                mappark.remove(s);
                checkThree = !mappark.isEmpty();
                break;
            case 55:
                s = listDotName.remove(position);
                mapDot.remove(s);
                checkDot = !mapDot.isEmpty();
                break;
            case 56:
                s = listOtherName.remove(position);
                mapOther.remove(s);
                checkOther = !mapOther.isEmpty();
                break;
        }
        tryLightSubmitButton();


    }

    /**
     * checkSelectOrder fills both fields for the current benefitModel. map refers to one of the
     * four category maps, not a copy. For any other model, both keep their last values.
     */
    String money = null;
    HashMap map = new HashMap();

    /**
     * Checks the form in order: a memo for model 11, a park address for model 6, the order choice,
     * the money, then at least one photo. It stops at the first failure with a toast. The money
     * and photo checks must come after checkSelectOrder, since that call sets money and map. If
     * all checks pass, it opens the refund-method dialog and loads refund details into it.
     */
    public void showChooseTypeDialog() {
        if (getPage().benefitModel == 11 && TextUtils.isEmpty(getPage().getViewHolder().memoOther.getText())) {
            MToast.makeText(getPage().getContext(), "请填写备注", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getPage().benefitModel == 6 && TextUtils.isEmpty(getPage().getViewHolder().parkAddress.getText().toString())) {
            MToast.makeText(getPage().getContext(), "请填写停车场位置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkSelectOrder()) return;

        if (TextUtils.isEmpty(money)) {
            MToast.makeText(getPage().getContext(), "请填写金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (map == null || map.size() == 0) {
            MToast.makeText(getPage().getContext(), "请选择照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Confirming dismisses the dialog and runs commit. The Alipay link opens AddAliPage
        // through ToggleHelper.
        returnTypeDialog = new ReturnTypeDialog.Builder(getPage().getContext())
                .setConfirmBtn("", new View.OnClickListener() {
                    public void onClick(View v) {

                        returnTypeDialog.dismiss();
                        commit();
                    }
                })
                .setAddAlipay(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToggleHelper.gotoThirdActivityPage(getPage().getActivity(), AddAliPage.class);
                    }
                })
                .show();
        // hideTypeTipss gets false only for model 1, so every other model has the type tips
        // hidden.
        if (getPage().benefitModel == 1) {
            returnTypeDialog.hideTypeTipss(false);
        } else {
            returnTypeDialog.hideTypeTipss(true);
        }
        // The dialog is already showing when this request starts, and getRefundInfo fills it in
        // when the reply arrives.
        getRefundInfo();
    }

    /**
     * Asks for refund details for the page's order, the entered money and the model, with a
     * progress dialog until either callback. A non-null result is cast to RefundBean and pushed
     * into returnTypeDialog, which showChooseTypeDialog creates first. A failure shows its
     * message.
     */
    public void getRefundInfo() {

        getPage().showProgressDialog();
        User.get().getRefundInfo(getPage().order_id, money, getPage().benefitModel, new User.ResultObjectListener() {

            @Override
            public void onResult(Object object) {
                getPage().hideProgressDialog();
                if (object != null) {
                    returnTypeDialog.updateView((RefundBean) object);
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * If an order is chosen for the current model, copies that model's money text into money and
     * its map into map. Model 1 uses the oil views and mapOil, 6 the park views and mappark, 3 the
     * dot views and mapDot, and 11 the other views and mapOther. Any other model returns true and
     * changes nothing.
     */
    private boolean checkSelectOrder() {
        if (getPage().benefitModel == 1) {
            if (TextUtils.isEmpty(getPage().getViewHolder().mOrderId.getText().toString().trim())) {
                MToast.makeText(getPage().getContext(), "请选择订单", Toast.LENGTH_SHORT).show();
                return false;
            }
            money = getPage().getViewHolder().mEditOilMoney.getText().toString().trim();
            map = mapOil;
        } else if (getPage().benefitModel == 6) {
            // For parking, the order check is skipped when the page was opened with initShowPark
            // set.
            if (!getPage().initShowPark && TextUtils.isEmpty(getPage().getViewHolder().mOrderParkId.getText().toString().trim())) {
                MToast.makeText(getPage().getContext(), "请选择订单", Toast.LENGTH_SHORT).show();
                return false;
            }
            money = getPage().getViewHolder().mEditParkMoney.getText().toString().trim();
            map = mappark;
        } else if (getPage().benefitModel == 3) {
            if (TextUtils.isEmpty(getPage().getViewHolder().orderIDDot.getText().toString().trim())) {
                MToast.makeText(getPage().getContext(), "请选择订单", Toast.LENGTH_SHORT).show();
                return false;
            }
            money = getPage().getViewHolder().backCostDot.getText().toString().trim();
            map = mapDot;
        } else if (getPage().benefitModel == 11) {
            if (TextUtils.isEmpty(getPage().getViewHolder().orderIDOther.getText().toString().trim())) {
                MToast.makeText(getPage().getContext(), "请选择订单", Toast.LENGTH_SHORT).show();
                return false;
            }
            money = getPage().getViewHolder().backCostOther.getText().toString().trim();
            map = mapOther;
        }
        return true;
    }


    /**
     * Runs checkSelectOrder again, so money and map match the fields at confirm time. It then
     * requires a refund method from the dialog, where a negative pay type means none was chosen. A
     * memo is required only for model 11.
     */
    public void commit() {
        String memo = "";
        String orderNo = "";
        boolean ismemo = false;
        String park_address = "";
        if (!checkSelectOrder()) return;
        if (returnTypeDialog.getPayType() < 0) {
            MToast.makeText(getPage().getContext(), "请选择退款方式", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getPage().benefitModel == 1) {
            memo = getPage().getViewHolder().mOilCommitMore.getText();
            ismemo = false;
        } else if (getPage().benefitModel == 6) {
            memo = getPage().getViewHolder().mParkCommitMore.getText();
            ismemo = false;
        } else if (getPage().benefitModel == 3) {
            memo = getPage().getViewHolder().memoDot.getText();
            ismemo = false;
        } else if (getPage().benefitModel == 11) {
            memo = getPage().getViewHolder().memoOther.getText();
            ismemo = true;
        }
        if (ismemo && TextUtils.isEmpty(memo)) {
            MToast.makeText(getPage().getContext(), "请填写备注", Toast.LENGTH_SHORT).show();
            return;
        }

        // The park address is read and sent for every model, even when empty. refund_from is
        // always 0.
        park_address = getPage().getViewHolder().parkAddress.getText().toString().trim();
        orderNo = getPage().order_id;
        uploadRefund(returnTypeDialog.getPayType(), memo, 0, orderNo, park_address, money, getPage().benefitModel, map);

    }

    /**
     * Sends the claim to /order/refund through VolleyRequestUtils.requestFiles. The text fields go
     * in mapParams, and each file in the given map goes under the name refund_img[]. The anonymous
     * TypeToken subclass keeps the generic FNResponseData<Object> type for parsing the reply.
     */
    private void uploadRefund(int payType, String memo, int refundFrom, String orderNo, String park_address, String money, int type, HashMap<String, File> mapOil) {
        getPage().showProgressDialog();
        Type mType = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("order_id", orderNo);
        mapParams.put("money", String.valueOf(money));
        mapParams.put("type", String.valueOf(type));
        mapParams.put("channel", String.valueOf(payType));
        mapParams.put("refund_from", String.valueOf(refundFrom));
        mapParams.put("memo", memo);
        mapParams.put("park_address", park_address);
        VolleyRequestUtils.requestFiles(mapParams, mapOil,
                "refund_img[]", "/order/refund", mType, new IDataSource.LoadDataCallback<Object>() {

                    @Override
                    public void onDataLoaded(Object object) {
                        // On success the activity finishes when the page was opened with
                        // initShowPark. Otherwise the page switcher goes back from this page.
                        getPage().hideProgressDialog();
                        MToast.makeText(getPage().getContext(), "提交成功，订单完成后1-3个工作日审核退款", Toast.LENGTH_SHORT).show();
                        if (getPage().initShowPark) {
                            getPage().getActivity().finish();
                        } else {
                            getPage().getPageSwitcher().goBack(getPage(), null);
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {

                        // On failure the page stays open with its photos and fields as they were,
                        // so the user can submit again.
                        getPage().hideProgressDialog();
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();

                    }
                });


    }
}
