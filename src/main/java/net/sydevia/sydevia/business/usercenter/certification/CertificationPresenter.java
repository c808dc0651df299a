/*
 * Presenter for the driver-licence certification page: it picks photos of both licence sides,
 * saves them through User, gates the submit button on four readiness flags, and submits the
 * licence, then routes the user. The flags change only in checkName, checkIDNum and the photo save
 * callbacks, and each of those calls tryLightSubmitButton afterwards so the button matches the
 * latest state. showChoosePhotoDialog must run before onPhotoResult for a file result, because it
 * creates the file name read there. After a successful submit the user goes to face verification,
 * the deposit page, the choose page or a success dialog, in that order of checks.
 */
package net.sydevia.sydevia.business.usercenter.certification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.choose.ChoosePage;
import net.sydevia.sydevia.business.main.page.face.FacePage;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.CameraUtil;
import net.sydevia.sydevia.fnframe.tools.Utils;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CertificationPresenter extends IPagePresenter<CertificationPage> {
    /**
     * Fresh names are made by showChoosePhotoDialog and read by onPhotoResult when the photo comes
     * from a file.
     */
    private String photoNameUp; //调用摄像头后照片的名称，用于获取
    private String photoNameDown;
    /**
     * Readiness flags: the submit button is enabled only while all four are true.
     */
    boolean checkName = false;
    boolean checkIDNum = false;
    boolean checkPhotoUp = false;
    boolean checkPhotoDown = false;

    public CertificationPresenter(CertificationPage page) {
        super(page);
    }

    public void gotoMainPage() {
        ToggleHelper.gotoMainPage(getPage().getActivity());
    }


    /**
     * 从相册选择，或启动相机拍摄
     *
     * @param isUp 是否是正面
     */
    public void showChoosePhotoDialog(boolean isUp) {
        // The front uses request code 3 and the back 4; each call makes a new name with
        // Utils.addTimeStamp.
        if (isUp) {
            photoNameUp = Utils.addTimeStamp("liscensup", "jpg");
            CameraUtil.showChooseDialog(getPage(), 3, photoNameUp);
        } else {
            photoNameDown = Utils.addTimeStamp("liscensdown", "jpg");
            CameraUtil.showChooseDialog(getPage(), 4, photoNameDown);
        }
    }

    /**
     * 获取提示文字
     * @return
     */
    public String getTipText(){
        String tipInfo ;
        // Local states 6 and 2 each get their own retry message; every other state gets the
        // default prompt.
        int userState = User.get().getLocalUserState();
        switch (userState){
            case 6:
                tipInfo = "驾驶证过期，请重新认证";
                break;
            case 2:
                tipInfo = "认证失败，请重新认证";
                break;
            default:
                tipInfo = "不认证是无法享受烽鸟出行服务的哦！";
                break;
        }
        return tipInfo;
    }

    /**
     * 拿到摄像头应用返回的图像
     */
    public void onPhotoResult(boolean isCamera, boolean isUp, Intent data) {
        Bitmap photo;
        if (isCamera) {
            // Both camera and file results are decoded at 282 by 172.
            photo = CameraUtil.getPhoto(getPage().getContext(), data, 282, 172);
        } else {
            if (isUp) {
                photo = CameraUtil.getPhoto(photoNameUp, 282, 172);
            } else {
                photo = CameraUtil.getPhoto(photoNameDown, 282, 172);
            }
        }
        // A null photo saves nothing and leaves the side's flag as it was.
        if (photo != null) {
            if (isUp) {
                // The flag is set only inside the save callback, after User has finished storing
                // the photo.
                User.get().saveLicenseUp(photo, new User.SaveListener() {

                    @Override
                    public void onFinish(Bitmap photo) {
                        getPage().getViewHolder().setLisenceImage(photo, true);
                        checkPhotoUp = true;
                        tryLightSubmitButton();
                    }

                });
            } else {
                User.get().saveLicenseDown(photo, new User.SaveListener() {

                    @Override
                    public void onFinish(Bitmap photo) {
                        getPage().getViewHolder().setLisenceImage(photo, false);
                        checkPhotoDown = true;
                        tryLightSubmitButton();
                    }
                });
            }
        }
    }

    public void checkName(String name) {
        // A null or whitespace-only name counts as missing.
        if (null != name && !name.trim().isEmpty()) {
            checkName = true;
        } else {
            checkName = false;
        }
        tryLightSubmitButton();

    }

    public boolean checkIDNum(String IDNum) {
        if (null != IDNum) {
            checkIDNum = Utils.checkIDNum(IDNum);
            // The error colour is set only for an 18-character number that fails the check, so
            // shorter or longer input gets no error colour here.
            if (!checkIDNum && IDNum.length() == 18) {
                getPage().getViewHolder().errorIDNumberTextColor(true);
            }

        } else {
            checkIDNum = false;
        }
        tryLightSubmitButton();
        return checkIDNum;
    }

    public void tryLightSubmitButton() {
        // All four of name, ID number, front photo and back photo must be ready.
        if (checkName && checkIDNum && checkPhotoUp && checkPhotoDown) {
            getPage().getViewHolder().enableSubmitButton(true);
        } else {
            getPage().getViewHolder().enableSubmitButton(false);
        }
    }

    public void submit(String LicenseNo, String IDName) {
        //隐藏键盘
        View view = getPage().getActivity().getCurrentFocus();
        // The keyboard is hidden from whichever view currently has focus.
        Utils.hideSoftKeyboard(view);
        //提交认证
        Bitmap[] driverLicenseBitmaps = new Bitmap[2];
        // Uploads the copies saved through User rather than the bitmaps shown on screen.
        driverLicenseBitmaps[0] = User.get().getLicenseUp();
        driverLicenseBitmaps[1] = User.get().getLicenseDown();
        getPage().showProgressDialog();
        User.get().uploadDriveLiscense(LicenseNo, IDName, driverLicenseBitmaps,
                new User.RequestListener() {

                    @Override
                    public void onSuccess() {
                        getPage().hideProgressDialog();
                        boolean showFace = false;
                        // Face status 0, 3 or 4 marks the user for face verification.
                        if (null != User.get().getmUserInfo() && (User.get().getmUserInfo().getFace_id_status() == 0
                                || User.get().getmUserInfo().getFace_id_status() == 3 || User.get().getmUserInfo().getFace_id_status() == 4)) {
                            showFace = true;
                        }

                        // Face verification comes first when the config flag is set; otherwise, if
                        // need_deposit is 1, the user state is fetched before choosing; otherwise
                        // the success dialog opens.
                        if (User.get().getConfig() && showFace) {
                            //去人脸识别
                            ToggleHelper.gotoNormalActivityPage(getPage().getActivity(), FacePage.class);

                        } else if (null != User.get().getmUserInfo() && User.get().getmUserInfo().getNeed_deposit() == 1) {
                            User.get().getUserState(new User.RequestListener() {
                                @Override
                                public void onSuccess() {
                                    // A score below 300 opens the deposit page (e.g. 250); 300 or
                                    // more replaces this page with the choose page.
                                    if (User.get().getmUserInfo().getFn_score() < 300) {
                                        PageSwitchHelper.goDepositPage(getPage().getActivity(), null);
                                    } else {
                                        getPage().getPageSwitcher().replacePage(ChoosePage.class);
                                    }
                                }

                                @Override
                                public void onFail(int errorId, String message) {
                                    MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            getPage().getViewHolder().showCerCommitSuccessDialog();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        getPage().hideProgressDialog();
                        // Error 90001 shows a confirm dialog with the message; every other code,
                        // 90003 included, shows the message as a toast.
                        if (errorCode == 90001) {
                            MDialog dialog = UserHelper.buildConfirmDialog((BasePage)getPage(),message);
                            getPage().getViewHolder().showDialog(dialog);
                            return;
                        } else if (errorCode == 90003) {
                            MToast.makeText(getPage().getContext(),message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        MToast.makeText(getPage().getContext(),message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 提交成功之后跳转
     * 在NormalActivity中则进入主页,否则返回上一页
     */
    public void submitSuccess() {
        // Inside a NormalActivity the user goes to the main page; in any other activity the page
        // switcher goes back from this page.
        if (getPage().getActivity() instanceof NormalActivity) {
            gotoMainPage();
        } else {
            getPage().getPageSwitcher().goBack((BasePage)getPage(), null);
        }
    }


}
