/*
 * Shows a paged dialog of onboarding steps, each with a title, a notice, an optional description
 * and an image, with previous and next buttons to move between them. Steps come from one of four
 * built-in sets chosen by an index, which use drawable resources and are recorded locally as seen.
 * They can also come from a caller-supplied list whose images are loaded through ImageUtils.
 * Construction shows the dialog at once; the next button on the last page closes it, clears the
 * held references and calls the optional listener.
 */
package net.sydevia.sydevia.business.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.OSUtils;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.data.bean.NewerGuideBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.ImageUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;

public class NewerGuideHelper implements View.OnClickListener {
    /**
     * Set to null when the dialog is closed from the last page.
     */
    private Context context;
    private List<NewerGuideBean> datas;
    /**
     * Index of the page on screen, starting at 0.
     */
    private int selectIndex;
    private CommonCustomDialog dialog;
    private View rootView;
    /**
     * True for the built-in sets, where it selects resource images and the narrower dialog width.
     */
    private boolean isLocalGuide = true;
    private CallBackListener listenter;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvContentDesc;
    private TextView tvLast;
    private TextView tvNext;
    private TextView tvPage;
    private ImageView ivImage;

    public NewerGuideHelper(Context context, int index) {
        this(context, index, null);
    }

    public NewerGuideHelper(Context context, int index, CallBackListener listenter) {
        this(context, index, true, listenter);
    }

    public NewerGuideHelper(Context context, int index, boolean isCheck, CallBackListener listenter) {
        // With isCheck, an index already in the stored record returns early, leaving every field
        // unset and showing no dialog.
        if (isCheck&&User.get().getUserInfoLocal().getLocalNewerGuide().contains(String.valueOf(index))) return;
        this.context = context;
        this.listenter = listenter;
        getListData(index);
        showGuideDialog();
    }

    public NewerGuideHelper(Context context, List<NewerGuideBean> datas, CallBackListener listenter) {
        this.context = context;
        this.listenter = listenter;
        this.datas = datas;
        // Caller-supplied lists are never checked against the stored record or added to it.
        this.isLocalGuide = false;
        showGuideDialog();
    }

    public void showGuideDialog() {
        // When OSUtils.isHuaWei() is true nothing is shown, although getListData has already
        // recorded the index for built-in sets.
        if (OSUtils.isHuaWei()) return;
        // Outside touches and back don't dismiss the dialog, so the last page's next button is the
        // way to close it.
        dialog = new CommonCustomDialog.Builder(context)
                .setCancelTouchEnable(false).setCancelableBack(false).setLightLev(0.6f)
                .setWidthDp(isLocalGuide ? 280 : 340)
                .setView(R.layout.dialog_guide_newer).build();
        dialog.show();
        rootView = dialog.getView();
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvContentDesc = rootView.findViewById(R.id.tv_content_desc);
        tvLast = rootView.findViewById(R.id.tv_last);
        tvNext = rootView.findViewById(R.id.tv_next);
        tvPage = rootView.findViewById(R.id.tv_page);
        ivImage = rootView.findViewById(R.id.iv_image);
        // datas must hold at least one entry, because the first page is shown here.
        showGuideData(datas.get(0));
        dialog.getView().findViewById(R.id.tv_next).setOnClickListener(this);
        dialog.getView().findViewById(R.id.tv_last).setOnClickListener(this);
    }

    private void showGuideData(NewerGuideBean newerGuideBean) {
        tvTitle.setText(newerGuideBean.getTitle());
        tvContent.setText(newerGuideBean.getNotice());
        tvContentDesc.setVisibility(TextUtils.isEmpty(newerGuideBean.getContentDesc()) ? View.GONE : View.VISIBLE);
        tvContentDesc.setText(newerGuideBean.getContentDesc());
        // With four pages at index 1, the previous button is visible, next shows the advance text
        // and the counter reads 2/4. At index 3, next switches to the close text.
        tvLast.setVisibility(selectIndex != 0 ? View.VISIBLE : View.GONE);
        tvNext.setText(selectIndex == datas.size() - 1 ? "关闭" : "下一页");
        tvPage.setText((selectIndex+1)+"/"+datas.size());
        if (isLocalGuide){
            ivImage.setImageResource(newerGuideBean.getImgRes());
        }else {
            ImageUtils.showImage(context,ivImage,newerGuideBean.getImg());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // On the last page, next closes the dialog instead of advancing.
                if (selectIndex == datas.size() - 1) {
                    dialog.dismiss();
                    rootView = null;
                    dialog = null;
                    context = null;
                    if (listenter != null) {
                        listenter.callBack();
                    }
                } else {
                    selectIndex++;
                    if (selectIndex < datas.size()) {
                        showGuideData(datas.get(selectIndex));
                    }
                }
                break;
            case R.id.tv_last:
                selectIndex--;
                // The bound check skips showing when the index drops below 0.
                if (selectIndex >= 0) showGuideData(datas.get(selectIndex));
                break;
        }
    }

    private void getListData(int index) {
        datas = new ArrayList<>();
        String record = User.get().getUserInfoLocal().getLocalNewerGuide();
        // The index is appended before the dialog shows, so the guide counts as seen from here on.
        // After indexes 1 and 3, the record ends in 13 and both match the constructor's contains
        // test.
        User.get().getUserInfoLocal().setLocalNewerGuide(record+index);
        // An index other than 1 to 4 leaves datas empty.
        switch (index) {
            case 1:
                getStepOne(datas);
                break;
            case 2:
                getStepTwo(datas);
                break;
            case 3:
                getStepThree(datas);
                break;
            case 4:
                getStepFour(datas);
                break;
        }
    }

    private void getStepOne(List<NewerGuideBean> datas) {
        datas.add(new NewerGuideBean("4步轻松用车", "1.选择当前城市，多种模式任选，满足出行需求(现在/预约/日租)", "", R.drawable.img_guide_1));
        datas.add(new NewerGuideBean("查看附近车辆", "2.选择取车网点，数字代表可用车辆", "", R.drawable.img_guide_2));
        datas.add(new NewerGuideBean("送车服务，轻松取车", "3.轻松取车或1对1免费服务送车，手机一键开车门", "", R.drawable.img_guide_3));
        // Only the last step of this set and of set four carry a description, so only those pages
        // show the description row.
        datas.add(new NewerGuideBean("随意还车", "4.网点内外随意还车，轻松结束行程", "网点外还车会收服务费哦", R.drawable.img_guide_4));
    }

    private void getStepTwo(List<NewerGuideBean> datas) {
        datas.add(new NewerGuideBean("2步轻松用车", "1.点击导航找到所在位置", "", R.drawable.img_guide_5));
        datas.add(new NewerGuideBean("解锁用车", "2.查看图片锁定车辆，并通过喇叭辅助寻车", "", R.drawable.img_guide_6));
    }

    private void getStepThree(List<NewerGuideBean> datas) {
        datas.add(new NewerGuideBean("2步轻松用车", "1.点击导航找到所在位置，联系骑手辅助寻车", "", R.drawable.img_guide_7));
        datas.add(new NewerGuideBean("解锁用车", "2.查看图片锁定车辆，并通过喇叭辅助寻车", "", R.drawable.img_guide_8));
    }

    private void getStepFour(List<NewerGuideBean> datas) {
        datas.add(new NewerGuideBean("2步轻松还车", "1.在搜索网点输入目的地，查看还车区域", "", R.drawable.img_guide_9));
        datas.add(new NewerGuideBean("随意还车", "2.点击还车区域，查看停车地点，也可以在运营区域内任还车", "非网点还车需支付额外服务费用", R.drawable.img_guide_10));
    }

}
