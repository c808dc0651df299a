/*
 * Drives a fee-relief request screen with four tabs, coded 1, 6, 3 and 11. Each tab has its own
 * panels, order-number field, inputs and photo lists. A tab click sets currentTab and calls
 * showTab, which toggles visibility and asks the presenter to refresh; text watchers on several
 * inputs trigger the same refresh. A photo pick runs from an adapter's add button, through
 * pickerType and a per-type counter, to the presenter, and the bitmap returns through
 * onBitmapPicked, which routes it by pickerType. Order numbers come from the arguments or from the
 * order picker page (request code 43), and the broadcast receiver and EventBus subscription live
 * from onCreate2 to onDestroy2.
 */
package net.sydevia.sydevia.business.usercenter.benefit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.display.CodeLabel;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.condition.PhotosAdapter;
import net.sydevia.sydevia.business.usercenter.benefit.benefit_list.BenefitListPage;
import net.sydevia.sydevia.business.usercenter.benefit.order.OrderIdPage;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.InputText;
import net.sydevia.sydevia.fnframe.widget.SpacesItemDecoration;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * The generic parameters bind the page to RefundPresenter and BenefitViewHolder, which presenter()
 * and getBinding() return throughout the class.
 */
public class BenefitPage extends CommonBasePage<RefundPresenter, BenefitPage.BenefitViewHolder> {

    /**
     * Starts from the arguments or the current order detail, and is replaced whenever the order
     * picker returns a result that carries bundle_order_NO.
     */
    public String orderId;
    /**
     * Order number from the arguments; when it is non-empty, fillOrderNumbers copies it into every
     * tab and locks those fields.
     */
    public String orderNo;
    /**
     * Photo type of the last add click, set in setupPhotoList's listener. onBitmapPicked reads it
     * to decide where the bitmap goes, so it must be set before the picker result arrives.
     */
    int pickerType;
    private PayResultReceiver payResultReceiver;
    /**
     * Starts at 1 to match tabOneButton being preselected in the view holder; onActivityResult2
     * uses it to choose which order field gets a picked number.
     */
    int currentTab = 1;
    boolean fromBenefit = false;

    /**
     * One counter per photo type, each starting in its own hundred and pre-incremented before use,
     * so the first pick for type 55 passes 1001 and the second passes 1002.
     */
    private int photoIndex55 = 1000;
    private int photoIndex56 = 1100;
    private int photoIndex51 = 1200;
    private int photoIndex53 = 1300;

    /**
     * Any type other than 51, 53, 55 or 56 matches no case, so no picker opens.
     */
    private void advancePhotoIndex(int type) {
        switch (type) {
            case 51:
                presenter().showPhotoPicker(++photoIndex51);
                break;
            case 53:
                presenter().showPhotoPicker(++photoIndex53);
                break;
            case 55:
                presenter().showPhotoPicker(++photoIndex55);
                break;
            case 56:
                presenter().showPhotoPicker(++photoIndex56);
                break;
        }
    }


    /**
     * Called only from the from_benifit path in onCreate2, alongside hideSummaryPanel.
     */
    private void hideDetailPanel() {
        getBinding().detailPanel.setVisibility(View.GONE);
    }


    private void hideSummaryPanel() {
        getBinding().summaryPanel.setVisibility(View.GONE);
    }

    /**
     * Used for the tab 3 and 11 order fields found inside sectionTwo and sectionEleven; tabs 1 and
     * 6 open the same picker from doClick. Request code 43 is handled in onActivityResult2.
     */
    private void bindOrderPicker(TextView orderNo) {
        orderNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPageStack().startPageForResult(BenefitPage.this, OrderIdPage.class, 43);
            }
        });
    }


    /**
     * Does nothing for a null or empty orderNo, which leaves every order field tappable so the
     * user can pick an order.
     */
    private void fillOrderNumbers() {
        if (!TextUtils.isEmpty(orderNo)) {
            getBinding().orderNoTextOne.setText(orderNo);
            getBinding().orderNoTextSix.setText(orderNo);
            getBinding().orderNoTextFour.setText(orderNo);
            getBinding().orderNoTextThree.setText(orderNo);
            makeReadOnly(getBinding().orderNoTextOne);
            makeReadOnly(getBinding().orderNoTextSix);
            makeReadOnly(getBinding().orderNoTextFour);
            makeReadOnly(getBinding().orderNoTextThree);
        }
    }

    /**
     * A disabled view does not fire its click listener, so a preset order number cannot be
     * replaced through the picker.
     */
    private void makeReadOnly(TextView orderNoTextOne) {
        orderNoTextOne.setClickable(false);
        orderNoTextOne.setSelected(false);
        orderNoTextOne.setEnabled(false);
    }

    /**
     * 选择补偿方式
     */

    private void showTab(int tab) {

        // A tab code other than 1, 6, 3 or 11 deselects every button and hides every panel listed
        // here.
        getBinding().tabOneButton.setSelected(tab == 1);
        getBinding().tabSixButton.setSelected(tab == 6);
        getBinding().tabThreeButton.setSelected(tab == 3);
        getBinding().tabElevenButton.setSelected(tab == 11);

        getBinding().orderPanel.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        getBinding().rulePanel.setVisibility(tab == 6 ? View.VISIBLE : View.GONE);
        getBinding().tabPanelThree.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
        getBinding().tabPanelEleven.setVisibility(tab == 11 ? View.VISIBLE : View.GONE);
        getBinding().amountInputEleven.setVisibility(tab == 11 ? View.VISIBLE : View.GONE);
        getBinding().amountInput.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
        getBinding().inputFour.setVisibility(tab == 11 ? View.VISIBLE : View.GONE);
        getBinding().inputThree.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
        getBinding().tabSixContent.setVisibility(tab == 6 ? View.VISIBLE : View.GONE);
        getBinding().tabOneContent.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        getBinding().sectionTwo.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
        getBinding().sectionEleven.setVisibility(tab == 11 ? View.VISIBLE : View.GONE);

        // Every tab switch refreshes the presenter, just as the text watchers do on each edit.
        presenter().refreshPhotos();

    }

    @Override
    protected void initTitleBar(FNTitleBar mTitleBar) {
        mTitleBar.setTitle("费用减免");
        mTitleBar.addDefaultBackButton(this);
        // The history button reports point G310 and opens BenefitListPage.
        mTitleBar.addRightButton("历史记录", new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                UmengConstant.umPoint(BenefitPage.this.getContext(), "G310");
                getPageStack().startPage(BenefitPage.this, BenefitListPage.class);
            }
        });
        StatusBarUtils.setStatusBarBackground(getActivity(), 2131230984);
    }

    /**
     * The add-click listener captures type. For example, a tap on the list set up with 53 sets
     * pickerType to 53 and opens the picker with the next 13xx index, 1301 on the first tap.
     */
    public void setupPhotoList(RecyclerView recyclerView, PhotosAdapter photosAdapter, int type) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        //照片的点击监听
        photosAdapter.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerType = type;
                advancePhotoIndex(pickerType);
            }
        });
        recyclerView.setAdapter(photosAdapter);
    }


    /**
     * 生成一个和 view 绑定的 presenter，提供 viewholder 中数据
     */
    @Override
    public RefundPresenter createPresenter() {
        return new RefundPresenter(this);
    }

    /**
     * 生成 view 绑定的 view holder，管理和 view 有关的对象
     */
    @Override
    public BenefitViewHolder createViewHolder(View rootView) {
        return new BenefitViewHolder(rootView);
    }

    /**
     * addImageName runs for every bitmap, including type 52 and unmatched types, before the
     * switch. Each list case also sets the matching has*Photo flag on the presenter, while type 52
     * only fills photoPreview.
     */
    public void onBitmapPicked(Bitmap bmp) {
        presenter().addImageName();
        switch (pickerType) {
            case 51:
                getBinding().photoAdapter51.addPhoto(bmp);
                presenter().hasOrderPhoto = true;
                break;
            case 52:
                getBinding().photoPreview.setImageBitmap(bmp);
                getBinding().photoPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 53:
                getBinding().photoAdapter53.addPhoto(bmp);
                presenter().hasParkingPhoto = true;
                break;
            case 55:
                getBinding().photoAdapter55.addPhoto(bmp);
                presenter().hasPartPhoto = true;
                break;
            case 56:
                getBinding().photoAdapter56.addPhoto(bmp);
                presenter().hasOtherPhoto = true;
                break;
        }
    }

    /**
     * Attached only to phoneInput; it does the same as RefreshTextWatcher.
     */
    private class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            presenter().refreshPhotos();
        }
    }


    @Override
    public int getLayoutId() {
        return 2131493287;
    }

    /**
     * 可以直接获取之前页面传递到此页面的数据，对应生成的 viewholder 直接使用 getBinding() 获取即可
     */
    @Override
    public void onCreate2(@Nullable Bundle pageData, boolean reCreate) {
        // Point A130 is reported on first creation only, not when the page is recreated.
        if (!reCreate) {
            UmengConstant.umPoint(getContext(), "A130");
        }

        // Without arguments, orderId and orderNo stay null and no tab switch happens here.
        if (getArguments() != null) {
            String from_page = getArguments().getString("form_page");
            // booleanData sets fromBenefit first; a from_benifit source then forces it to true.
            fromBenefit = getArguments().getBoolean("booleanData");
            if ("from_benifit".equals(from_page)) {
                fromBenefit = true;
                // On this path the page opens straight on tab 6, with the detail and summary
                // panels hidden and its own title.
                boolean island = true;
                if (island) {
                    currentTab = 6;
                    showTab(6);
                    hideDetailPanel();
                    hideSummaryPanel();
                    getTitleBar().setTitle("自付停车费减免");
                } else {
                    showTab(currentTab);
                }
                // Here the order id comes from the current order detail held by User, not from the
                // arguments.
                orderId = String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id());
            } else {
                orderId = getArguments().getString("bundle_order_id");
            }
            // orderNo is read from the arguments on both paths, and fillOrderNumbers then decides
            // whether to lock the fields.
            orderNo = getArguments().getString("bundle_order_NO");
            fillOrderNumbers();
        }
        // The receiver is registered on the activity, so it outlives this page unless onDestroy2
        // unregisters it.
        payResultReceiver = new PayResultReceiver();
        IntentFilter policeStatusFilter = new IntentFilter();
        policeStatusFilter.addAction("com.action.broadcast.zhifubao");
        getActivity().registerReceiver(payResultReceiver, policeStatusFilter);
        // This registration is what delivers CodeLabel events to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * Registered on the activity in onCreate2 and removed in onDestroy2.
     */
    public class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast with the registered action reloads the refund info, whatever the
            // intent carries.
            presenter().loadRefundInfo();
        }
    }

    private class RefreshTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            presenter().refreshPhotos();
        }
    }

    @Keep
    public void onEventMainThread(CodeLabel codeLabel) {
        if (codeLabel == null) {
            return;
        }
        String label = codeLabel.getLabel();
        // Only the delete_photo label is handled; its code is passed to removeImage, and any other
        // label is ignored.
        if (label.equals("delete_photo")) {
            presenter().removeImage(codeLabel.getCode());
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onDestroy2() {
        // The receiver is nulled after unregistering, so a second call does not unregister it
        // again. That would throw IllegalArgumentException.
        if (getActivity() != null && payResultReceiver != null) {
            getActivity().unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
        EventBusHelper.unregisterIfRegistered(this);
    }


    /**
     * The tab cases keep currentTab in step with the shown tab, so onActivityResult2 fills the
     * right order field. The method always returns false.
     */
    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.tabOneButton:
                currentTab = 1;
                showTab(1);
                break;
            case R.id.tabSixButton:
                currentTab = 6;
                showTab(6);
                break;
            case R.id.tabThreeButton:
                currentTab = 3;
                showTab(3);
                break;
            case R.id.tabElevenButton:
                currentTab = 11;
                showTab(11);
                break;
            case R.id.btnSubmit://提交按钮
                presenter().confirmRefund();
                break;
            case R.id.orderNoTextOne:
                getPageStack().startPageForResult(this, OrderIdPage.class, 43);
                break;
            case R.id.orderNoTextSix:
                getPageStack().startPageForResult(this, OrderIdPage.class, 43);
                break;
        }
        return false;
    }


    @Override
    public void onPause2() {
        // Hides the keyboard for the focused view when the page pauses; this relies on
        // getActivity() being non-null at that point.
        CommonUtils.hideKeyboard(getActivity().getCurrentFocus());
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Codes 5 and 105 both go to onPhotoResult and differ only in the boolean flag. Cancelled
        // results and unlisted codes are ignored.
        switch (requestCode) {
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    presenter().onPhotoResult(false, data);
                }
                break;
            case 105:
                if (resultCode == Activity.RESULT_OK) {
                    presenter().onPhotoResult(true, data);
                }
                break;
            case 43:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A result without bundle_order_NO changes nothing, not even orderId.
                    if (data.hasExtra("bundle_order_NO")) {
                        orderId = data.getStringExtra("bundle_order_id");
                        // This local shadows the orderNo field, so only orderId and the current
                        // tab's text view change. For example, with currentTab 11 the number goes
                        // into orderNoTextFour.
                        String orderNo = data.getStringExtra("bundle_order_NO");
                        if (currentTab == 1) {
                            getBinding().orderNoTextOne.setText(orderNo);
                        } else if (currentTab == 6) {
                            getBinding().orderNoTextSix.setText(orderNo);
                        } else if (currentTab == 11) {
                            getBinding().orderNoTextFour.setText(orderNo);
                        } else if (currentTab == 3) {
                            getBinding().orderNoTextThree.setText(orderNo);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Looks up every view once, when it is created, and wires up the text watchers, photo lists
     * and order pickers; the page reads these views through getBinding().
     */
    public class BenefitViewHolder extends ViewDelegate.ViewHolder {

        View orderPanel;
        View rulePanel;
        View tabPanelThree;
        View tabPanelEleven;
        View summaryPanel;
        View detailPanel;
        TextView tabOneButton;
        TextView tabSixButton;
        TextView tabThreeButton;
        TextView tabElevenButton;
        TextView orderNoTextOne;
        TextView orderNoTextSix;
        View tabOneContent;
        View bottomBar;
        View tabSixContent;
        RecyclerView photoListTop;
        RecyclerView photoListSide;
        EditText phoneInput;
        EditText reasonInput;
        EditText noteInput;
        ImageView photoPreview;

        InputText inputOne;
        InputText inputTwo;
        View sectionTwo;
        View sectionEleven;

        TextView orderNoTextThree;
        EditText amountInput;
        InputText inputThree;
        RecyclerView photoListThree;

        TextView orderNoTextFour;
        EditText amountInputEleven;
        InputText inputFour;
        RecyclerView photoListFour;
        PhotosAdapter photoAdapter55;
        PhotosAdapter photoAdapter56;
        PhotosAdapter photoAdapter51;
        PhotosAdapter photoAdapter53;

        public BenefitViewHolder(View parentView) {
            super(parentView);
            orderPanel = parentView.findViewById(R.id.orderPanel);
            rulePanel = parentView.findViewById(R.id.rulePanel);
            tabPanelThree = parentView.findViewById(R.id.tabPanelThree);
            tabPanelEleven = parentView.findViewById(R.id.tabPanelEleven);

            summaryPanel = parentView.findViewById(R.id.summaryPanel);
            detailPanel = parentView.findViewById(R.id.detailPanel);
            tabOneButton = parentView.findViewById(R.id.tabOneButton);
            // Tab 1 starts selected, matching the initial value of currentTab.
            tabOneButton.setSelected(true);
            tabSixButton = parentView.findViewById(R.id.tabSixButton);
            tabThreeButton = parentView.findViewById(R.id.tabThreeButton);
            tabElevenButton = parentView.findViewById(R.id.tabElevenButton);


            orderNoTextOne = parentView.findViewById(R.id.orderNoTextOne);
            orderNoTextSix = parentView.findViewById(R.id.orderNoTextSix);
            tabOneContent = parentView.findViewById(R.id.tabOneContent);
            bottomBar = parentView.findViewById(R.id.bottomBar);
            tabSixContent = parentView.findViewById(R.id.tabSixContent);
            photoListTop = parentView.findViewById(R.id.photoListTop);
            photoListSide = parentView.findViewById(R.id.photoListSide);
            EditText nameInput = parentView.findViewById(R.id.nameInput);
            phoneInput = parentView.findViewById(R.id.phoneInput);
            reasonInput = parentView.findViewById(R.id.reasonInput);
            noteInput = parentView.findViewById(R.id.noteInput);

            // Edits in the phone, reason, amount and note fields each trigger a presenter refresh.
            phoneInput.addTextChangedListener(new InputTextWatcher());
            reasonInput.addTextChangedListener(new RefreshTextWatcher());

            photoPreview = parentView.findViewById(R.id.photoPreview);
            Button btn = parentView.findViewById(R.id.btnSubmit);
            inputOne = parentView.findViewById(R.id.inputOne);
            inputTwo = parentView.findViewById(R.id.inputTwo);
            sectionTwo = parentView.findViewById(R.id.sectionTwo);
            sectionEleven = parentView.findViewById(R.id.sectionEleven);
            // The same ids occur inside sectionTwo and sectionEleven, so each lookup is scoped to
            // its section to get distinct views. orderNoTextThree and orderNoTextFour, for
            // example, are both found by the orderNoTextSix id.
            TextView textThree = sectionEleven.findViewById(R.id.keyText);
            textThree.setText(BenefitPage.this.getResources().getString(2131820635));
            TextView keyText2 = sectionEleven.findViewById(R.id.valueText);
            keyText2.setText(BenefitPage.this.getResources().getString(2131820636));

            orderNoTextThree = sectionTwo.findViewById(R.id.orderNoTextSix);
            amountInput = sectionTwo.findViewById(R.id.amountInput);
            inputThree = sectionTwo.findViewById(R.id.inputThree);
            photoListThree = sectionTwo.findViewById(R.id.photoListThree);

            orderNoTextFour = sectionEleven.findViewById(R.id.orderNoTextSix);
            amountInputEleven = sectionEleven.findViewById(R.id.feeInput);
            inputFour = sectionEleven.findViewById(R.id.inputFour);
            photoListFour = sectionEleven.findViewById(R.id.photoListThree);

            amountInput.addTextChangedListener(new RefreshTextWatcher());
            amountInputEleven.addTextChangedListener(new RefreshTextWatcher());

            noteInput.addTextChangedListener(new RefreshTextWatcher());

            // One adapter per photo type. The type passed with each list must match the case in
            // onBitmapPicked that adds to that adapter: top is 51, side is 53, three is 55 and
            // four is 56.
            photoAdapter55 = new PhotosAdapter(BenefitPage.this.getContext());
            photoAdapter56 = new PhotosAdapter(BenefitPage.this.getContext());
            photoAdapter51 = new PhotosAdapter(BenefitPage.this.getContext());
            photoAdapter53 = new PhotosAdapter(BenefitPage.this.getContext());
            setupPhotoList(photoListTop, photoAdapter51, 51);
            setupPhotoList(photoListSide, photoAdapter53, 53);
            setupPhotoList(photoListThree, photoAdapter55, 55);
            setupPhotoList(photoListFour, photoAdapter56, 56);
            // Only the tab 3 and 11 order fields get a click listener here.
            bindOrderPicker(orderNoTextThree);
            bindOrderPicker(orderNoTextFour);
        }
    }
}
