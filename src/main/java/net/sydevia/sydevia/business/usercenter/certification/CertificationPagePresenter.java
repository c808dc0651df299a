/*
 * Holds validation state for the license certification page and submits it. Four flags (driver
 * number entered, ID number valid, front image saved, back image saved) are each set by their own
 * handler, and each handler then calls updateSubmitState, which enables submit only when all four
 * are true. takePhoto picks a file name and opens a chooser with request code 3 for the front or 4
 * for the back. onPhotoSelected then loads a 282x172 image, saves it through User and marks that
 * side done. submitLicense sends both saved images and the two numbers through User and routes on
 * the result.
 */
package net.sydevia.sydevia.business.usercenter.certification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.choose.ChoosePage;
import net.sydevia.sydevia.business.main.page.face.FacePage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CertificationPagePresenter extends BasePresenter<CertificationPage> {
    /**
     * File names from takePhoto, read back by onPhotoSelected when the image comes from the file
     * rather than the intent; each stays null until takePhoto runs for that side.
     */
    private String frontLicensePath;
    private String backLicensePath;
    /**
     * Each flag starts false and is changed only by its own handler.
     */
    boolean hasDriverNumber = false;
    boolean validIdNumber = false;
    boolean frontUploaded = false;
    boolean backUploaded = false;

    public CertificationPagePresenter(CertificationPage page) {
        super(page);
    }

    /**
     * Null input is invalid. The highlight is turned on only for an invalid value of exactly 18
     * characters, so shorter input still being typed is not flagged; this method never turns the
     * highlight off.
     */
    public boolean checkIdNumber(String str){
        if (str != null) {
            validIdNumber = CommonUtils.isValidString(str);
            if(!validIdNumber && str.length()==18) {
                getPage().getUi().setIdNumberHighlight(true);
            }
        } else {
            validIdNumber = false;
        }
        updateSubmitState();
        return validIdNumber;
    }

    public void onDriverNumberChanged(String str){
        // Whitespace-only input counts as empty, so "  " clears the flag.
        if (str == null || str.trim().isEmpty()) {
            hasDriverNumber = false;
        } else {
            hasDriverNumber = true;
        }
        updateSubmitState();
    }

    /**
     * Local states 2 and 6 get their own messages; every other state gets the default prompt.
     */
    public String getStatusMessage() {
        switch (User.get().getLocalUserState()) {
            case 2://认证失败
                return "认证失败，请重新认证";
            case 6:
                return "驾驶证过期，请重新认证";
            default:
                return "不认证是无法享受示例服务的哦！";
        }
    }

    public void finishActivity() {
        PageNavigator.toMain(getPage().getActivity());
    }

    /**
     * isTake chooses between decoding the intent and loading the remembered file; isFront picks
     * both the file and which side is saved. A null bitmap changes nothing, so that side's flag
     * stays false.
     */
    public void onPhotoSelected(boolean isTake, boolean isFront, Intent data) {
        Bitmap bitmap = null;
        if (isTake) {
            bitmap = PhotoPickUtils.getBitmapFromIntent(getPage().getContext(), data, 282, 172);
        } else {
            if (isFront) {
                bitmap = PhotoPickUtils.loadScaledBitmap(frontLicensePath, 282, 172);
            } else {
                bitmap = PhotoPickUtils.loadScaledBitmap(backLicensePath, 282, 172);
            }
        }
        if (bitmap != null) {
            if (isFront) {
                // The flag is set inside the save callback, so submit can enable only after User
                // has finished saving the image.
                User.get().saveLicenseUp(bitmap, new User.SaveListener() {
                    @Override
                    public void onFinish(Bitmap bitmap) {
                        getPage().getUi().setLicenseImage(bitmap, true);
                        frontUploaded = true;
                        updateSubmitState();
                    }
                });
            } else {
                User.get().saveLicenseDown(bitmap, new User.SaveListener() {
                    @Override
                    public void onFinish(Bitmap bitmap) {
                        getPage().getUi().setLicenseImage(bitmap, false);
                        backUploaded = true;
                        updateSubmitState();
                    }
                });
            }
        }
    }

    public void takePhoto(boolean front) {
        if (front) {
            // A new file name is made on each call, so a retake writes to a fresh file rather than
            // the previous one.
            frontLicensePath = CommonUtils.generateFileName("liscensup", "jpg");
            PhotoPickUtils.showPhotoChooser(getPage(), 3,
                    frontLicensePath);
        } else {
            backLicensePath = CommonUtils.generateFileName("liscensdown", "jpg");
            PhotoPickUtils.showPhotoChooser(getPage(), 4,
                    backLicensePath);
        }
    }

    public void submitLicense(String driverNumber, String idNumber) {
        //键盘折叠
        CommonUtils.hideKeyboard(getPage().getActivity().getCurrentFocus());
        //收集参数
        Bitmap[] params = new Bitmap[2];
        // The images come from User's saved copies, not from the bitmaps shown in the UI.
        params[0] = User.get().getLicenseUp();
        params[1] = User.get().getLicenseDown();
        //显示数据加载
        getPage().showLoading();
        //提交驾驶证信息
        User.get().uploadDriveLiscense(driverNumber, idNumber, params, new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPage().hideLoading();
                //人脸状态为0、3、4时需要进行人脸识别
                boolean useface = User.get().getmUserInfo()
                        != null && (User.get().getmUserInfo().getFace_id_status() == 0 || User.get().getmUserInfo().getFace_id_status() == 3 || User.get().getmUserInfo().getFace_id_status() == 4);
                // Config on with face status 0, 3 or 4 opens the face page. Otherwise, if a
                // deposit is needed, the user state is fetched and routed by score; with no
                // deposit needed the confirm dialog is shown.
                boolean hasConfig = User.get().getConfig();
                if (hasConfig && useface) {
                    //提交成功，开始面容识别
                    PageNavigator.openNormal(getPage().getActivity(), FacePage.class);
                } else {
                    if (User.get().getmUserInfo() != null && User.get().getmUserInfo().getNeed_deposit() == 1) {
                        User.get().getUserState(new User.RequestListener() {
                            @Override
                            public void onSuccess() {
                                // A score below 300 opens deposit payment. A score of 300 or more
                                // opens ChoosePage. On failure the message shows and the page
                                // stays as is, with loading already hidden.
                                if (User.get().getmUserInfo().getFn_score() < 300) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("initPage", true);
                                    getPage().getPageSwitcher().navigateToWithBundle(DepositPayPage.class, bundle);
                                } else {
                                    getPage().getPageSwitcher().navigateTo(ChoosePage.class);
                                }
                            }

                            @Override
                            public void onFail(int errorType, String msg) {
                                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        //显示提交完成的页面
                        getPage().getUi().showConfirmDialog();
                    }
                }
            }

            @Override
            public void onFail(int errorType, final String msg) {
                getPage().hideLoading();
                // 90001 shows the message in a dialog; 90003 and every other type show the same
                // message as a toast.
                if (errorType == 90001) {
                    //显示错误提示框
                    getPage().getUi().showDialog(UserHelper.showMessageDialog(getPage(), msg));
                } else if (errorType == 90003) {
                    MToast.makeTextFromString(getPage()
                            .getContext(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    //其它错误直接显示msg;
                    MToast.makeTextFromString(getPage()
                            .getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Inside NormalActivity this returns to the main screen; elsewhere only this page is closed.
     */
    public void exitPage() {
        if (getPage().getActivity() instanceof NormalActivity) {
            finishActivity();
        } else {
            getPage().getPageSwitcher().closePage(getPage(), null);
        }
    }

    /**
     * Recomputes the button from all four flags each time, so it is disabled again once any flag
     * goes back to false.
     */
    public void updateSubmitState() {
        if(hasDriverNumber && validIdNumber && frontUploaded && backUploaded){
            getPage().getUi().setSubmitEnabled(true);
        }else{
            getPage().getUi().setSubmitEnabled(false);
        }
    }
}
