/*
 * Drives the car-condition photo screen used at pickup, or at return when the backCarPic argument
 * is set. On first creation it reads its arguments, refreshes the current order through the
 * presenter, registers for EventBus events and requests camera and storage permissions. Once these
 * are granted, startPhotos either shows the order's existing images (face-to-face) or opens the
 * camera page on the front position. Photos come back as BaseEventMsg events tagged condition_page
 * and fill the four fixed views, the static bitmaps and the presenter's taken flags, while extra
 * photos go into the PhotosAdapter grid. The submit button hands the upload to the presenter.
 */
package net.sydevia.sydevia.business.main.page.condition;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.TouchImageActivity;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.common.display.CodeLabel;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.takePhoto.TakePhotoPage;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.PermissionUtils;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * The views live in ConditonViewHolder, while uploading, saving and the photo pages go through
 * ConditionPresenter, whose public taken flags this page sets directly.
 */
public class ConditonPage extends CommonBasePage<ConditionPresenter, ConditonPage.ConditonViewHolder> {
    /**
     * These are static so the full-size viewer opened from doClick can reach them. They outlive
     * this instance until onDestroy2 clears them.
     */
    public static Bitmap firstPhoto;
    public static Bitmap secondPhoto;
    public static Bitmap thirdPhoto;
    public static Bitmap fourthPhoto;
    /**
     * Selects the slot showPhoto fills: 31 to 34 pick the four fixed views and 35 the extra grid.
     * In this class, only the grid's add cell sets it, to 35.
     */
    private int photoTypeTag;
    /**
     * URLs of order images past the fourth, built by loadCarImages. It stays null until then, and
     * its size offsets grid indices in the delete handler.
     */
    private List<String> extraPic;
    /**
     * Set from the backCarPic argument; it switches the title and button text for a return and is
     * passed to uploadPhotos.
     */
    private boolean isBackCarPic = false;
    /**
     * When true, startPhotos shows the order's stored images and enables submit instead of opening
     * the camera.
     */
    public boolean isFaceToFace = false;
    /**
     * Read from the status argument, 0 when that is absent.
     */
    public int status = 0;

    /**
     * 跳转拍照页
     *
     * @param type 拍照位置
     */
    private void openTakePhoto(int type) {
        // The type travels as the position extra, and TakePhotoPage is hosted inside
        // TouchImageActivity. doClick uses 1 for front, 2 right, 3 rear and 4 left, matching the
        // tag1 cases in onEventMainThread that fill those same views.
        Bundle bundle = new Bundle();
        bundle.putInt("position", type);
        ActivityLauncher.startActivityWithBundle(getActivity(), TouchImageActivity.class,
                TakePhotoPage.class, bundle);
    }

    private void loadCarImages() {
        // The current order detail must be non-null. A missing order_info or car_img list just
        // leaves every view untouched and extraPic empty.
        OrderDetail.OrderInfo info = User.get().getCurOrderDetail().getOrder_info();
        extraPic = new ArrayList<>();
        if (info != null && info.getCar_img() != null) {
            for (int i = 0; i < info.getCar_img().size(); i++) {
                // Elements are cast to String, so a non-string entry throws ClassCastException.
                String url = (String) info.getCar_img().get(i);
                // Indices 0 to 3 are also downloaded into the static bitmaps so the full-size
                // viewer can open them. For six URLs, indices 0 to 3 fill the four fixed views,
                // while 4 and 5 go to extraPic and the grid.
                if (i <= 3){
                    cachePhoto(i, url);
                }
                if (i == 0) {
                    ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), viewHolder().firstPhotoView, url);
                } else if (i == 1) {
                    ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), viewHolder().secondPhotoView, url);
                } else if (i == 2) {
                    ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), viewHolder().thirdPhotoView, url);
                } else if (i == 3) {
                    ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), viewHolder().fourthPhotoView, url);
                } else {
                    extraPic.add(url);
                    // Extra images reach the grid only when their asynchronous download calls
                    // back; each one is then appended through addPhoto.
                    ImageLoaderHelper.downloadBitmap(url, "extra_pic_namei", new ObjectCallback() {
                        @Override
                        public void onResult(Object o) {
                            Bitmap bitmap = (Bitmap) o;
                            getPhotosAdapter().addPhoto(bitmap);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("取车拍照");
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                // Back from the title bar logs an event and closes the whole activity.
                AnalyticsHelper.trackEvent(ConditonPage.this.context, "btn_takePic_back_start");
                ConditonPage.this.getActivity().finish();
            }
        });
    }

    public PhotosAdapter getPhotosAdapter() {
        return viewHolder().photosAdapter;
    }

    /**
     * Type 0 to 3 selects firstPhoto through fourthPhoto, and any other type downloads but stores
     * nothing. A null download leaves the slot as it was.
     */
    public void cachePhoto(int type, String url){
        ImageLoaderHelper.downloadBitmap(url, "four_pic_index_" + type, new ObjectCallback() {
            @Override
            public void onResult(Object o) {
                if (o == null){
                    return;
                }
                Bitmap bitmap = (Bitmap) o;
                switch (type){
                    case 0:
                        firstPhoto = bitmap;
                        break;
                    case 1:
                        secondPhoto = bitmap;
                        break;
                    case 2:
                        thirdPhoto = bitmap;
                        break;
                    case 3:
                        fourthPhoto = bitmap;
                        break;
                }
            }
        });
    }

    @Override
    public ConditionPresenter createPresenter() {
        return new ConditionPresenter(this);
    }

    @Override
    public ConditonViewHolder createViewHolder(View v) {
        return new ConditonViewHolder(v);
    }

    /**
     * 设置拍照结果到页面
     *
     * @param bitmap 照片
     */
    public void showPhoto(Bitmap bitmap) {
        // Each fixed-view case also raises the matching presenter flag; an unknown tag shows
        // nothing.
        switch (photoTypeTag) {
            case 31:
                viewHolder().firstPhotoView.setImageBitmap(bitmap);
                presenter().frontTaken = true;
                break;
            case 32:
                viewHolder().secondPhotoView.setImageBitmap(bitmap);
                presenter().leftTaken = true;
                break;
            case 33:
                viewHolder().thirdPhotoView.setImageBitmap(bitmap);
                presenter().rightTaken = true;
                break;
            case 34:
                viewHolder().fourthPhotoView.setImageBitmap(bitmap);
                presenter().rearTaken = true;
                break;
            case 35:
                getPhotosAdapter().addPhoto(bitmap);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRefresh) {
        // A refresh skips all setup, so argument reading, event registration and the permission
        // request happen once per page.
        if (!isRefresh) {
            UmengConstant.umPoint(getContext(), "A320");
            // Without arguments, the page keeps its pickup defaults: not a return, not
            // face-to-face, status 0.
            if (getArguments() != null) {
                boolean isCondition = getArguments().getBoolean("is_condition");
                boolean isFree = getArguments().getBoolean("isFree");
                isBackCarPic = getArguments().getBoolean("backCarPic");
                boolean isActivity = getArguments().getBoolean("isActivity", false);
                isFaceToFace = getArguments().getBoolean("isFaceToFace", false);
                status = getArguments().getInt("status", 0);
                if (isBackCarPic) {
                    getTitleBar().setTitle("还车拍照");
                    viewHolder().submitButton.setText("继续还车");
                }
            }
            Log.e("Current:", "current page ------------------------------:ConditonPage");
            presenter().refreshCurrentOrder();
            // Registration comes before startPhotos can open the camera page, so BaseEventMsg and
            // CodeLabel events are received from here until onDestroy2.
            EventBusHelper.registerIfNotRegistered(this);
            // Request code 1 must match the case in onRequestPermissionsResult. When permissions
            // are already granted, the flow continues here. Otherwise it resumes in that callback,
            // which follows the same face-to-face choice.
            boolean isGrant = PermissionUtils.requestFragmentPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    1);
            if (isGrant){
                startPhotos();
            }

        }
    }

    private void startPhotos() {
        // Face-to-face enables submit straight away and shows the order's images; otherwise the
        // camera page opens on the front position.
        if (isFaceToFace) {
            viewHolder().submitButton.setEnabled(true);
            viewHolder().submitButton.setBackgroundResource(R.drawable.shape_m_button_radius);
            loadCarImages();
        } else {
            openTakePhoto(1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_condition;
    }

    @Override
    public boolean doClick(View v) {
        // Tapping a fixed photo or its background opens the full-size page on that slot's static
        // bitmap: right shows secondPhoto, left fourthPhoto, rear thirdPhoto and front firstPhoto.
        // A slot that was never filled passes null.
        switch (v.getId()) {
            case R.id.right_photo:
            case R.id.right_photo_bg:
                presenter().openPhotoPage(secondPhoto);
                break;
            case R.id.left_photo:
            case R.id.left_photo_bg:
                presenter().openPhotoPage(fourthPhoto);
                break;
            case R.id.rear_photo:
            case R.id.rear_photo_bg:
                presenter().openPhotoPage(thirdPhoto);
                break;
            case R.id.front_photo:
            case R.id.front_photo_bg:
                presenter().openPhotoPage(firstPhoto);
                break;
            // The take buttons reopen the camera for one slot, using the position numbers listed
            // at openTakePhoto.
            case R.id.take_left_photo:
                openTakePhoto(4);
                break;
            case R.id.take_front_photo:
                openTakePhoto(1);
                break;
            case R.id.take_rear_photo:
                openTakePhoto(3);
                break;
            case R.id.take_right_photo:
                openTakePhoto(2);
                break;
            case R.id.submit_button:
                // Both branches upload with the same flag; only the return case also logs an
                // analytics event.
                if (isBackCarPic) {
                    AnalyticsHelper.trackEvent(context, "btn_confinue_back_car");
                    presenter().uploadPhotos(isBackCarPic);
                } else {
                    presenter().uploadPhotos(isBackCarPic);
                }
                break;
            default:
                break;
        }
        // Always false, whichever view was tapped.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onDestroy2() {
        // Registered until the page goes: the camera's activity pauses it while the photos are taken.
        EventBusHelper.unregisterIfRegistered(this);
        // Clearing the static bitmaps drops references that would otherwise outlive the page.
        firstPhoto = null;
        secondPhoto = null;
        thirdPhoto = null;
        fourthPhoto = null;

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Requests 5 and 105 both hand the result to onPhotoResult, with true for 105; cancelled
        // or failed results are dropped.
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
            default:
                break;
        }
    }

    @Keep
    public void onEventMainThread(BaseEventMsg event) {
        // Events with any other tag2 are ignored, and the data must be a Bitmap or the cast
        // throws.
        if (event == null || !"condition_page".equals(event.getTag2())) {
            return;
        }
        Bitmap bitmap = (Bitmap) event.getData();
        // tag1 picks the slot: the bitmap is shown and kept in the static field for the viewer,
        // the presenter flag is raised, and savePhoto gets the same number. A value outside 1 to 4
        // does nothing.
        switch (event.getTag1()) {
            case 1:
                viewHolder().firstPhotoView.setImageBitmap(bitmap);
                firstPhoto = bitmap;
                presenter().frontTaken = true;
                presenter().savePhoto(1, firstPhoto);
                break;
            case 2:
                viewHolder().secondPhotoView.setImageBitmap(bitmap);
                secondPhoto = bitmap;
                presenter().leftTaken = true;
                presenter().savePhoto(2, secondPhoto);
                break;
            case 3:
                viewHolder().thirdPhotoView.setImageBitmap(bitmap);
                thirdPhoto = bitmap;
                presenter().rightTaken = true;
                presenter().savePhoto(3, thirdPhoto);
                break;
            case 4:
                viewHolder().fourthPhotoView.setImageBitmap(bitmap);
                fourthPhoto = bitmap;
                presenter().rearTaken = true;
                presenter().savePhoto(4, fourthPhoto);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A single denied permission counts as refusal, while an empty result array counts
                // as granted and goes on to startPhotos.
                boolean isRefuse = false;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isRefuse = true;
                    }
                }
                if (isRefuse) {
                    // A refusal shows a toast asking for camera and storage permission, then
                    // closes the activity.
                    MToast.makeTextFromString(getContext(), "请打开拍照与存储权限", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }else{
                    startPhotos();
                }
                break;
        }
    }

    @Keep
    public void onEventMainThread(CodeLabel codeLabel) {
        if (codeLabel != null) {
            // getLabel must be non-null here, since equals is called on it.
            if (codeLabel.getLabel().equals("delete_photo")) {
                // The order's own extras (face to face) fill the grid's first cells and are not uploaded.
                if (extraPic != null && codeLabel.getCode() < extraPic.size()) {
                    extraPic.remove(codeLabel.getCode());
                } else {
                    // Codes below extraPic's size remove an order image URL, and higher codes are
                    // shifted down by that size before they reach the presenter. With two order
                    // extras, code 1 removes extraPic[1] and code 3 becomes removeExtraPhoto(1).
                    presenter().removeExtraPhoto(codeLabel.getCode() - (extraPic == null ? 0 : extraPic.size()));
                }
            }
        }
    }

    /**
     * Looks up the four fixed photo views and the submit button, and wires the extra-photo grid to
     * its adapter.
     */
    public class ConditonViewHolder extends ViewDelegate.ViewHolder {
        ImageView secondPhotoView;
        ImageView firstPhotoView;
        ImageView thirdPhotoView;
        ImageView fourthPhotoView;
        Button submitButton;
        RecyclerView photoList;
        PhotosAdapter photosAdapter;
        /**
         * Request code for extra photos; it is incremented before each use, so the first is 1001,
         * then 1002.
         */
        int requestCode = 1000;

        public ConditonViewHolder(View view) {
            super(view);
            firstPhotoView = (ImageView) view.findViewById(R.id.front_photo);
            secondPhotoView = (ImageView) view.findViewById(R.id.right_photo);
            thirdPhotoView = (ImageView) view.findViewById(R.id.rear_photo);
            fourthPhotoView = (ImageView) view.findViewById(R.id.left_photo);
            submitButton = (Button) view.findViewById(R.id.submit_button);
            photoList = (RecyclerView) view.findViewById(R.id.photo_list);
            // Three columns, with 15 dp of spacing converted to pixels for this context.
            photoList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dpToPx(ConditonPage.this.getContext(), 15.0F), false));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ConditonPage.this.getContext(), 3);
            photoList.setLayoutManager(gridLayoutManager);
            photosAdapter = new PhotosAdapter(ConditonPage.this.getContext());
            photosAdapter.setAddClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.trackEvent(ConditonPage.this.context, "btn_takePic_more");
                    UmengConstant.umPoint(ConditonPage.this.getContext(), "G306");
                    // Tags the next photo for the grid (case 35 in showPhoto) before the presenter
                    // starts the camera.
                    photoTypeTag = 35;
                    requestCode++;
                    outerPage().presenter().takePhoto(requestCode);
                }
            });
            photoList.setAdapter(photosAdapter);
        }

        /**
         * Lets the anonymous add listener reach the page's presenter.
         */
        final ConditonPage outerPage() {
            return ConditonPage.this;
        }
    }

}
