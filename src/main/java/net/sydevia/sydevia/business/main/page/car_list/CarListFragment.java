/*
 * Shows one tab's list of cars and turns taps into order-flow actions. The list arrives in the
 * fragment arguments under carListData, is read in onCreate and handed to ListCarInfoAdapter when
 * the view is built. Tapping a row copies that car's brand, category and prices into the shared
 * User state and posts TAG_SELECT_CAR on the default EventBus. Tapping the price text posts a
 * rules-page event, and tapping the button panel opens the return-store flow.
 */
package net.sydevia.sydevia.business.main.page.car_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CarListFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Stays null when no arguments were set, and is passed to the adapter as it is.
     */
    private List<OrderDetail.CarInfo> carList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // CarListPage.buildTabs sets this key on each tab's fragment.
            carList = getArguments().getParcelableArrayList("carListData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is not attached here; the fragment attaches the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_car_list_page, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_carlist);
        setupRecycler(recyclerView);
        return view;

    }


    private void setupRecycler(RecyclerView recyclerView) {
        // Fixed size fits here because the list content is set once from the arguments and this
        // fragment never changes it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ListCarInfoAdapter carInfoAdapter = new ListCarInfoAdapter(carList);
        carInfoAdapter.bindToRecyclerView(recyclerView);
        carInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked car is read from the adapter's own data by position, so the
                // selection matches the rows shown.
                OrderDetail.CarInfo carInfo = (OrderDetail.CarInfo) adapter.getData().get(position);
                User.get().setSeclectCar(new Car(carInfo));
                User.get().setCarTypeName(carInfo.getCar_brand());
                User.get().setCateName(carInfo.getBrand_cate());
                // Prices reach CarPriceInfo in mixed forms: some raw, some through String.valueOf,
                // and three through Float.parseFloat. The half-day, all-day and power-on prices
                // must therefore be numeric strings.
                User.get().setCarTypePrice(new CarPriceInfo(
                        carInfo.getDay_price(),
                        String.valueOf(carInfo.getPower_off_price()),
                        String.valueOf(carInfo.getPower_on_price()),
                        String.valueOf(carInfo.getActive_info()),
                        Float.parseFloat(carInfo.getHalf_day_price()),
                        Float.parseFloat(carInfo.getAll_day_price()),
                        carInfo.getPrice_per_km(),
                        Float.parseFloat(carInfo.getPower_on_price()),
                        carInfo.getNight_power_off_price(), carInfo.getPrice_type()));
                // CarListPage receives this on the main thread and opens the take-car page.
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_SELECT_CAR));
            }
        });
        carInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item gives an empty brandCate for the rules event, while the return-store
                // branch stops without acting.
                OrderDetail.CarInfo carInfo = (OrderDetail.CarInfo) adapter.getItem(position);
                String brandCate = carInfo != null ? carInfo.getBrand_cate() : "";
                switch (view.getId()) {
                    case R.id.tv_remain_amount:
                        // Carries "1" as tag2 and the category as data; CarListPage uses only the
                        // data, as the category for the rules web page.
                        EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GO_RULES_PAGE, "1", brandCate));
                        break;
                    case R.id.rely_button_panel:
                        if (carInfo == null) return;
                        CarOrderHelper.openReturnStore(getActivity(), carInfo);
                        break;
                }
            }
        });


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
