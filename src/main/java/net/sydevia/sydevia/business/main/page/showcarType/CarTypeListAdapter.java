/*
 * Paged RecyclerView adapter that draws car-type rows and lets the user pick up to three of them
 * in order. toggleSelection keeps two parallel lists, one of 1-based position strings and one of
 * the picked CarType objects. It then records in CarsTypePresenter.checkedTabs whether this tab
 * has any pick, and redraws every row so the order numbers stay right. onBindItemViewHolder reads
 * the position strings to show each picked row's order number and select-box look.
 */
package net.sydevia.sydevia.business.main.page.showcarType;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class CarTypeListAdapter extends PageListRecyclerView.Adapter<CarType> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Index of this adapter's tab, used only as the key in CarsTypePresenter.checkedTabs; it is
     * not a row position.
     */
    private int position;
    /**
     * Picked rows as 1-based position strings in pick order; the number a row shows is its index
     * here plus one. Picks are kept by position, so setData leaves them in place when it replaces
     * the rows.
     */
    private List<String> selectedPositions = new ArrayList<>();
    /**
     * The same picks as CarType objects in the same order; getSelectedCarTypes returns this list
     * itself, not a copy.
     */
    private List<CarType> selectedCarTypes = new ArrayList<>();

    /** When true, a picked row's view is also put in the selected state. */
    private boolean selectable = true;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** Replaces the rows with carTypes. */
    public void setData(List<CarType> carTypes) {
        clearData();
        addData(carTypes);
    }

    public List<CarType> getSelectedCarTypes() {
        return selectedCarTypes;
    }

    public CarTypeListAdapter(Context context, CarTypeInfoBean bean, int position) {
        this.context = context;
        this.position = position;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int ViewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_car_type, parent, false);
        return new PageViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
        CarType carType = data.get(position);
        if (holder instanceof PageViewHolder) {
            PageViewHolder pageViewHolder = (PageViewHolder) holder;
            pageViewHolder.brandText.setText(carType.getCar_brand());
            ImageLoaderHelper.loadImageWithDefaultPlaceholder(context, pageViewHolder.carImage, carType
                    .getCar_image());
            if (carType.getInfo() != null && carType.getInfo().size() > 0) {
                pageViewHolder.infoText.setVisibility(View.VISIBLE);
                // For a standard list, toString gives a bracketed form such as "[A, B]"; commas
                // become slashes and the first and last characters are cut off, leaving "A/ B".
                String replace = carType.getInfo().toString().replace(",", "/");
                String substring = replace.substring(1, replace.length() - 1);
                pageViewHolder.infoText.setText(substring);
            } else {
                pageViewHolder.infoText.setVisibility(View.GONE);
            }
            // Matches the 1-based strings stored by toggleSelection, so adapter position 2 is
            // looked up as "3".
            String str_position = position + 1 + "";
            // The selected state needs both a pick and selectable; the order number and green box
            // below depend on the pick alone.
            pageViewHolder.itemView.setSelected(selectable && selectedPositions.contains(str_position));
            if (selectedPositions.contains(str_position)) {
                pageViewHolder.selectedIndexText.setVisibility(View.VISIBLE);
                // Example: picking row 4 and then row 1 stores ["5", "2"], so row 4 shows 1 and
                // row 1 shows 2.
                pageViewHolder.selectedIndexText.setText(selectedPositions.indexOf(str_position) + 1 + "");
                Drawable drawable = context.getResources().getDrawable(R.drawable.circle_green_selected_7);
                pageViewHolder.selectBox.setBackground(drawable);
            } else {
                pageViewHolder.selectedIndexText.setVisibility(View.GONE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.circle_grey_selected);
                pageViewHolder.selectBox.setBackground(drawable);
            }

            //车型下架显示
            if (carType.getIs_show() == 0) {
                pageViewHolder.offShelfView.setVisibility(View.VISIBLE);
            } else {
                pageViewHolder.offShelfView.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(carType.getSend_time_intro())) {
                pageViewHolder.dayIntroText.setVisibility(View.GONE);
            } else {
                pageViewHolder.dayIntroText.setVisibility(View.VISIBLE);
                StringFormatUtils.setHighlightedText(pageViewHolder.dayIntroText, carType.getSend_time_intro(),
                        "#999999", 10);
            }
        }
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_foot_view, parent, false);
        return new FootView(itemView);
    }

    public class PageViewHolder extends PageListRecyclerView.ViewHolder {
        TextView brandText;
        TextView infoText;
        ImageView carImage;
        TextView selectedIndexText;
        LinearLayout selectBox;
        View offShelfView;
        TextView dayIntroText;

        public PageViewHolder(View itemView) {
            super(itemView);
            brandText = itemView.findViewById(R.id.car_type_title);
            infoText = itemView.findViewById(R.id.car_info);
            carImage = itemView.findViewById(R.id.car_image);
            TextView mark_text = itemView.findViewById(R.id.price_night);
            selectedIndexText = itemView.findViewById(R.id.tv_selected_index);
            selectBox = itemView.findViewById(R.id.ll_select_box);
            offShelfView = itemView.findViewById(R.id.view_off_shelf);
            dayIntroText = itemView.findViewById(R.id.tv_day_intro);
        }


    }

    /**
     * Takes an adapter position. Unpicking removes the row from both lists and moves later order
     * numbers down by one. Picking a fourth row shows a toast and returns before anything changes,
     * so checkedTabs and the views stay as they were. Removing the CarType relies on CarType's
     * equals. notifyDataSetChanged redraws every row because a single removal can renumber all
     * later picks.
     */
    public void toggleSelection(int position) {
        String position_str = position + 1 + "";

        if (selectedPositions.contains(position_str)) {
            selectedPositions.remove(position_str);
            selectedCarTypes.remove(data.get(position));
        } else {
            if (selectedPositions.size() == 3) {
                MToast.makeTextFromString(context, "最多选择3项", 0).show();
                return;
            }
            selectedPositions.add(position_str);
            selectedCarTypes.add(data.get(position));
        }
        CarsTypePresenter.checkedTabs.put(this.position, selectedCarTypes.size() > 0 ? true : false);
        notifyDataSetChanged();
    }


}
