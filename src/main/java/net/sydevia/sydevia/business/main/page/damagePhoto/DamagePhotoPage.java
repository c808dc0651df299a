/*
 * Shows a two-column grid of car damage photos with three required slots and a trailing add slot,
 * and submits them with a memo. A tap on a cell records selectedPosition and asks the presenter to
 * pick a photo; the pick returns through onPageResult to the presenter, which calls onPhotoTaken
 * with the file. photoFiles is kept index-aligned with items, so removing or replacing a photo
 * touches the same index in both, and the presenter uploads it by index.
 */
package net.sydevia.sydevia.business.main.page.damagePhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.DamageItemBean;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DamagePhotoPage extends CommonBasePage<DamagePhotoPresenter, ViewDelegate.ViewHolder> {
    public EditText memoInput;
    private int selectedPosition = 0;
    private DamagePhotoAdapter adapter;
    private List<DamageItemBean> items;
    private RecyclerView recyclerView;
    /**
     * Files by cell index; an entry is null while its required slot has no photo, and the add slot
     * never has an entry.
     */
    public List<File> photoFiles = new ArrayList<>(3);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_damage_photo;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestored) {
        // Views and the four starting cells are built only on a fresh create, not on restore.
        if (!isRestored) {
            recyclerView = getView().findViewById(R.id.recyclerView_asymmetric_group);
            memoInput = getView().findViewById(R.id.memo_input);
            initRecyclerView();
        }
    }

    private void initRecyclerView() {
        items = new ArrayList<>();
        items.add(new DamageItemBean("侧前方", ImageLoaderHelper.loadResourceBitmap(getContext(), R.drawable.car_side_front)));
        items.add(new DamageItemBean("侧后方", ImageLoaderHelper.loadResourceBitmap(getContext(), R.drawable.car_side_back)));
        items.add(new DamageItemBean("碰撞部位", ImageLoaderHelper.loadResourceBitmap(getContext(), R.drawable.car_boom)));
        // The add slot must stay last, because the adapter and onPhotoTaken treat index
        // items.size() - 1 as the add slot.
        items.add(new DamageItemBean("添加补充照片", ImageLoaderHelper.loadResourceBitmap(getContext(), R.drawable.add_photo_slot)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new DamagePhotoAdapter(items);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.photo) {
                    selectedPosition = i;
                    getPresenter2().choosePhoto(i);
                }
                if (view.getId() == R.id.photo_close) {
                    // Both lists shrink at the same index to stay aligned; only supplementary
                    // cells report this click.
                    items.remove(i);
                    photoFiles.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean doClick(View v) {
        int index = v.getId();
        if (index == R.id.submit) {
            // Passing -1 clears no slot and only asks whether all three required slots are filled.
            if (getPresenter2().checkPhotoSlot(-1)) {
                getPresenter2().submitPhotos();
            }
            else {
                MToast.makeText(getContext(), "请补全前三张拍照信息", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }


    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        boolean fromCamera = false;
        switch (requestCode) {
            // Both 105 and 5 reach handlePhotoResult, 105 also marking the result as from the
            // camera; other codes and non-OK results are ignored.
            case 105:
                fromCamera = true;
                // falls through
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    getPresenter2().handlePhotoResult(fromCamera, data);
                }
                break;
        }
    }

    public void onPhotoTaken(File targetFile) {
        Bitmap image = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
        // Slots not yet filled are padded with null so the file lands at its item's index. The add
        // slot inserts a new file, while a filled slot replaces its file in place.
        while (photoFiles.size() < selectedPosition) {
            photoFiles.add(null);
        }
        // Example: with five items and photoFiles [a, b, c, d], picking index 4, the add slot,
        // inserts at 4 for five files, while picking 1 replaces b.
        if (selectedPosition == items.size() - 1 || selectedPosition >= photoFiles.size()) {
            photoFiles.add(selectedPosition, targetFile);
        }
        else {
            photoFiles.set(selectedPosition, targetFile);
        }

        //判断是否是最后一个
        if (selectedPosition == items.size() - 1) {
            // A photo from the add slot becomes a new cell just before it, so the add slot moves
            // one index on.
            items.add(items.size() - 1, new DamageItemBean("补充照片", image));
        }
        else {
            DamageItemBean oItem = items.get(selectedPosition);
            items.set(selectedPosition, new DamageItemBean(oItem.getTitle(), image));
        }
        adapter.notifyDataSetChanged();
        // Only indices 0 to 2 change the required-slot state; supplementary indices leave it as
        // is.
        getPresenter2().checkPhotoSlot(selectedPosition);
    }

    @Override
    public DamagePhotoPresenter createPresenter() {
        return new DamagePhotoPresenter(this);
    }

    @Override
    public ViewDelegate.ViewHolder createViewHolder(View parent) {
        return null;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addDefaultBackButton(this);
        titleBar.setTitle("现车拍照取证");
    }
}
