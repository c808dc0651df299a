/*
 * Shows a full-screen page with the title bar hidden, where the user enters a car plate, searches,
 * and sees one car card with its photo, brand, plate, prices, range, address and up to four tags.
 * The keyboard's search action passes the trimmed text to SearchCarPresenter.searchByPlate, whose
 * reply returns through SearchCarViewHolder.bindCarInfo. bindCarInfo switches between an empty
 * state, a bookable card for status 0 and a disabled card for any other status. The order button
 * calls confirmCar, which acts on the last car the presenter received. doClick handles the back,
 * contact, clear and order views, and every one except clear sends its own analytics event.
 */
package net.sydevia.sydevia.business.main.page.searchCarPage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.widget.PasswordTransformation;

public class SearchCarPage extends CommonBasePage<SearchCarPresenter, SearchCarPage.SearchCarViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // The bar is hidden, and going back is handled by iv_search_car_back_button in doClick.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public SearchCarPresenter createPresenter() {
        return new SearchCarPresenter(this);
    }

    @Override
    public SearchCarViewHolder createViewHolder(View rootView) {
        return new SearchCarViewHolder(rootView);
    }

    @Override
    public void onPageCreate(@Nullable Bundle bundle, boolean first) {
        // Stores this page's name in the static AnalyticsHelper.defaultButtonName on every create,
        // whatever first is, and the value stays set after the page is left.
        AnalyticsHelper.defaultButtonName = "附近车辆搜索车辆";
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_car_back_button: {
                AnalyticsHelper.trackEvent(attachedContext, "btn_nearbycar_find_back");
                getPageStack().back();
                break;
            }
            case R.id.btn_contact: {
                AnalyticsHelper.trackEvent(attachedContext, "btn_nearbycar_find_service");
                AnalyticsHelper.trackButtonClick();
                MiscUtils.showContactDialog(attachedContext, "", "service", "客服中心");
                break;
            }
            case R.id.iv_clear: {
                // Clearing the text fires afterTextChanged, which hides the clear icon, and the
                // card that is already shown stays as it is.
                getBinding().searchEdit.setText("");
                break;
            }
            case R.id.btn_order_now: {
                AnalyticsHelper.trackEvent(attachedContext, "btn_nearbycar_find_ordersure");
                // confirmCar uses the car from the last successful search, not the text currently
                // in the field.
                presenter().confirmCar();
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPagePause() {
        // Hides the keyboard whenever the page pauses.
        CommonUtils.hideKeyboard(getActivity().getCurrentFocus());
    }


    @Override
    public void onPageStart() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.sfn_car_search_page1;
    }

    @Override
    public void onPageDestroy() {
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Holds every view of the search bar and car card. After a search, bindCarInfo is the method
     * that changes their contents and visibility.
     */
    public class SearchCarViewHolder extends ViewDelegate.ViewHolder {
        private EditText searchEdit;
        private LinearLayout carInfoLayout;
        private LinearLayout bookLayout;
        private ImageView carImage;
        private TextView brandText;
        private TextView plateText;
        private LinearLayout unavailableLayout;
        private LinearLayout tagLayout;
        private TextView dayPriceText;
        private TextView powerOnPriceText;
        private TextView powerOffPriceText;
        private TextView rangeText;
        private TextView addressText;
        private RelativeLayout emptyLayout;
        private LinearLayout cardLayout;
        private ImageView clearIcon;
        private LinearLayout footerLayout;
        private RelativeLayout orderButtonLayout;

        public SearchCarViewHolder(View rootView) {
            super(rootView);
            searchEdit = (EditText) rootView.findViewById(R.id.et_plate);
            carInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_car_detail);
            bookLayout = (LinearLayout) rootView.findViewById(R.id.ll_book);
            TextView updateText = (TextView) rootView.findViewById(R.id.tv_update_time);
            carImage = (ImageView) rootView.findViewById(R.id.iv_car);
            brandText = (TextView) rootView.findViewById(R.id.tv_car_brand);
            plateText = (TextView) rootView.findViewById(R.id.tv_car_plate);
            unavailableLayout = (LinearLayout) rootView.findViewById(R.id.ll_disable);
            tagLayout = (LinearLayout) rootView.findViewById(R.id.ll_car_tag);
            dayPriceText = (TextView) rootView.findViewById(R.id.tv_per_day_price);
            powerOnPriceText = (TextView) rootView.findViewById(R.id.tv_per_minute_price_1);
            powerOffPriceText = (TextView) rootView.findViewById(R.id.tv_per_minute_price_2);
            rangeText = (TextView) rootView.findViewById(R.id.tv_battery);
            addressText = (TextView) rootView.findViewById(R.id.tv_map_address);
            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
            cardLayout = (LinearLayout) rootView.findViewById(R.id.card_view);
            clearIcon = (ImageView) rootView.findViewById(R.id.iv_clear);
            footerLayout = (LinearLayout) rootView.findViewById(R.id.layout_footer);
            orderButtonLayout = (RelativeLayout) rootView.findViewById(2131297620);

            // PasswordTransformation changes only how the characters are displayed, and getText
            // still returns the typed plate.
            searchEdit.setTransformationMethod(new PasswordTransformation());
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Only the keyboard's search action starts a lookup, using the trimmed text,
                    // and other actions do nothing here.
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        AnalyticsHelper.trackEvent(attachedContext, "btn_nearbycar_find_search");
                        presenter().searchByPlate(searchEdit.getText().toString().trim());
                    }
                    // Returning false lets the system still apply its default handling to the
                    // action.
                    return false;
                }
            });


            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The clear icon is visible exactly while the field holds text, and this also
                    // holds after a programmatic setText.
                    if (editable.toString().length() > 0) {
                        clearIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearIcon.setVisibility(View.GONE);
                    }
                }
            });
        }

        public void bindCarInfo(OrderDetail.CarInfo carInfo) {
            // A null car or one without an id shows the empty layout and hides the details, while
            // the hidden views keep the previous car's contents.
            if (carInfo == null || TextUtils.isEmpty(carInfo.getCar_id())) {
                emptyLayout.setVisibility(View.VISIBLE);
                carInfoLayout.setVisibility(View.GONE);
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            carInfoLayout.setVisibility(View.VISIBLE);
            plateText.setText(carInfo.getCar_plate());
            brandText.setText(carInfo.getCar_brand());
            ImageLoaderHelper.loadImageWithDefaultPlaceholder(attachedContext, carImage, carInfo.getCar_image());
            // Only status 0 shows the booking area, footer and order button, and every other value
            // takes the disabled branch.
            if (carInfo.getStatus() == 0) {
                // 空闲状态
                bookLayout.setVisibility(View.VISIBLE);
                unavailableLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
                orderButtonLayout.setVisibility(View.VISIBLE);
                // The bookable branch sets a border drawable and the disabled branch sets a plain
                // color, so every bind replaces the background.
                cardLayout.setBackgroundResource(R.drawable.fnr_card_border);

                // Prices are set only when brand_price exists; otherwise the three price views
                // keep their text from an earlier car.
                if (carInfo.getBrand_price() != null) {
                    dayPriceText.setText(carInfo.getBrand_price().getDay_price() + "元/天");
                    powerOnPriceText.setText(carInfo.getBrand_price().getPower_on_price() + "元/分钟");
                    powerOffPriceText.setText(carInfo.getBrand_price().getPower_off_price() + "元/分钟");
                }
                // A getRemile value of 120 is shown as "约120km".
                rangeText.setText("约" + carInfo.getRemile() + "km");
                addressText.setText(carInfo.getFull_address());
                // Old tags are removed first so that a new search does not stack tags from the
                // previous car.
                tagLayout.removeAllViews();
                if (!TextUtils.isEmpty(carInfo.getTag())) {
                    tagLayout.setVisibility(View.VISIBLE);
                    // Tags are comma separated, and because the child count is checked before each
                    // add, only the first four appear; for example, "a,b,c,d,e" shows a to d.
                    String[] tags = carInfo.getTag().split(",");
                    for (String tag : tags) {
                        if (tagLayout.getChildCount() < 4)
                            tagLayout.addView(ViewHelper.createTagView(attachedContext, tag, false));
                    }
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
            } else {
                unavailableLayout.setVisibility(View.VISIBLE);
                // The booking area is made INVISIBLE rather than GONE, so it keeps its space.
                // Price, range, address and tags are not updated in this branch.
                bookLayout.setVisibility(View.INVISIBLE);
                footerLayout.setVisibility(View.GONE);
                orderButtonLayout.setVisibility(View.GONE);
                cardLayout.setBackgroundColor(getResources().getColor(R.color.simple_black_3));
            }

        }
    }
}
