/*
 * Lets the user pick photos proving a violation was handled, then submits them. The grid starts
 * with two required placeholder tiles and a trailing add tile. Tapping a tile records its index
 * and asks the presenter to open a photo chooser. The chosen image returns through
 * onActivityResult2 to the presenter, which calls PeccancyUploadHolder.addPhoto to fill that slot.
 * The submit button uploads only after the presenter's required-photo check passes.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.peccancy_deal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.DamageItemBean;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PeccancyUploadPage extends CommonBasePage<PeccancyUploadPresenter, PeccancyUploadPage.PeccancyUploadHolder> {
    /**
     * Record id passed by PeccancyDealPage under "id" and sent along with the upload.
     */
    private String peccancyId;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addDefaultBackButton(this);
        titleBar.setTitle("上传处理凭证");
    }

    @Override
    public PeccancyUploadPresenter createPresenter() {
        return new PeccancyUploadPresenter(this);
    }

    @Override
    public PeccancyUploadHolder createViewHolder(View rootView) {
        return new PeccancyUploadHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean recreated) {
        // Arguments are read and the presenter is reset only on first creation, not on recreation.
        if (!recreated) {
            if(getArguments()!=null)
                peccancyId = getArguments().getString("id");
            getPresenter2().onReset();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_peccancy_uplpad;
    }

    @Override
    public boolean doClick(View view) {

        switch (view.getId()) {
            case R.id.text_return_money_commit:
                // Passing -1 matches neither required position, so this call only reads the
                // current state and clears nothing.
                if (getPresenter2().checkRequired(-1)) {
                    getPresenter2().submitPhotos(peccancyId);
                } else {
                    MToast.makeTextFromString(getContext(), "请补全前两张照片", 0).show();

                }

        }
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        boolean fromCrop = false;
        switch (requestCode) {
            // 5 is the request code the photo chooser is opened with
            case 5:
                fromCrop = false;
                break;
            // Code 105 marks the result as coming from the crop step, and the presenter passes
            // that flag on to CameraResultUtils.
            case 105:
                fromCrop = true;
                break;
            default:
                return;
        }
        // Cancelled or failed picks are ignored, so the selected slot keeps what it had.
        if (resultCode == Activity.RESULT_OK) {
            getPresenter2().handleCameraResult(fromCrop, data);
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    /**
     * Both are created by the holder's initRecycler. damageItems is the adapter's own data list,
     * so changing it and then calling notifyDataSetChanged redraws the grid.
     */
    private PeccancyUpoadAdapter adapter;
    private List<DamageItemBean> damageItems;


    public class PeccancyUploadHolder extends ViewDelegate.ViewHolder {

        RecyclerView recyclerView;
        /**
         * Index of the last tapped tile. addPhoto uses it to decide whether to replace a slot or
         * append a new one.
         */
        private int selectedIndex = -1;

        /**
         * Kept index-aligned with damageItems for deletion, which clears or removes the same index
         * in both lists.
         */
        public List<File> photoFiles = new ArrayList<>(Arrays.asList((File) null, (File) null));

        public PeccancyUploadHolder(View container) {
            super(container);
            recyclerView = container.findViewById(R.id.rv_peccancy_upload);
            initRecycler();
        }

        private void initRecycler() {
            // Two required placeholders come first, then the add tile. All their titles are empty,
            // so none of them shows a delete icon.
            damageItems = new ArrayList<>();

            damageItems.add(new DamageItemBean("", ImageLoaderHelper.loadResourceBitmap(getContext(), R.drawable.bg_chuchegn)));

            damageItems.add(new DamageItemBean("", ImageLoaderHelper.loadResourceBitmap(getContext(), R.drawable.bg_fengmian_chuli)));

            damageItems.add(new DamageItemBean("", ImageLoaderHelper.loadResourceBitmap(getContext(), R.drawable.bg_add)));

            recyclerView.setHasFixedSize(true);
            // Three columns with 15 dp gaps, matching the span of the GridLayoutManager below.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dpToPx(getContext(), 15), false));
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

            adapter = new PeccancyUpoadAdapter(damageItems);
            adapter.bindToRecyclerView(recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Saved before the chooser opens, because the result arrives later through
                    // onActivityResult2.
                    selectedIndex = i;
                    getPresenter2().choosePhoto(i);
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    if (view.getId() == R.id.img_delete) {
                        // A required photo (position 0 or 1) gets its placeholder back and is
                        // missing again; an extra photo is removed.
                        if (i < 2) {
                            damageItems.set(i, new DamageItemBean("", ImageLoaderHelper.loadResourceBitmap(getContext(), i == 0 ? R.drawable.bg_chuchegn : R.drawable.bg_fengmian_chuli)));
                            photoFiles.set(i, null);
                            getPresenter2().markMissing(i);
                        } else {
                            // Extra photos start at position 2. Removing the same index from both
                            // lists keeps damageItems exactly one entry longer than photoFiles;
                            // the add tile is that extra entry.
                            damageItems.remove(i);
                            photoFiles.remove(i);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Tapping the add tile (the last index) appends a photo. With three tiles, index 2 adds
         * the file to photoFiles and inserts the new tile at 2, which pushes the add tile to 3.
         * Any other index replaces that slot in both lists.
         */
        public void addPhoto(File photoFile) {
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            if (selectedIndex != damageItems.size() - 1)
                photoFiles.set(selectedIndex, photoFile);
            else
                photoFiles.add(photoFile);
            if (selectedIndex == damageItems.size() - 1) {
                // Inserted before the add tile so the add tile stays last. The non-empty title
                // makes the adapter show the delete icon.
                damageItems.add(damageItems.size() - 1, new DamageItemBean("11", bitmap));
            } else {
                DamageItemBean item = damageItems.get(selectedIndex);
                damageItems.set(selectedIndex, new DamageItemBean("11", bitmap));
            }
            adapter.notifyDataSetChanged();
            // Clears the missing bit for positions 0 and 1; other positions change nothing, and
            // the result is not used here.
            getPresenter2().checkRequired(selectedIndex);
        }
    }
}
