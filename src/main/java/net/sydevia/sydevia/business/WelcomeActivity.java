/*
 * Shows a swipeable guide of six full-page images in a ViewPager, with an enter button that
 * appears only on the last page. The enter button and the back key both leave through
 * PageNavigator.backToMain. ImagePagerAdapter inflates each page once and keeps it in an array
 * indexed by position, so a page that ViewPager removes and asks for again is reused rather than
 * inflated a second time. The page count and the image for each position both come from
 * pageImages, so that array is the single list to edit.
 */
package net.sydevia.sydevia.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class WelcomeActivity extends Activity {

    private int[] pageImages;
    ImageButton enterButton;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.welcome_activity);
        enterButton = (ImageButton) findViewById(R.id.btn_enter);
        enterButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                PageNavigator.backToMain(WelcomeActivity.this);
            }
        });

        // 显示引导页逻辑
        ViewPager viewPager = (ViewPager) findViewById(R.id.id_welcome_view_pager);

        // The adapter's page count and each page's image both come from this array, so adding an
        // entry adds a page.
        pageImages = new int[]{R.drawable.bg_page1, R.drawable.bg_page2, R.drawable.bg_page3, R.drawable.bg_page4, R.drawable.bg_page5, R.drawable.bg_page6};

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(pageImages.length);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int index, float positionOffset, int px) {
                // onPageScrolled reports the leftmost visible page, so with six pages the button
                // shows only when index 5 is on screen and hides again as soon as a drag back
                // begins.
                if (index == pageImages.length - 1) {
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    class ImagePagerAdapter extends PagerAdapter {
        private int pageCount = 0;
        private View[] pageViews;

        public ImagePagerAdapter(int pages) {
            pageCount = pages;
            pageViews = new View[pages];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only a view that matches the one cached for this position is removed; the cached
            // copy stays in pageViews for reuse.
            if (object != null && object.equals(pageViews[position])) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position >= 0 && position <= pageCount) {
                // A page is inflated on first request only; after that the cached view is added
                // back to the container.
                if (pageViews[position] == null) {
                    View v = LayoutInflater.from(getApplicationContext()).inflate(
                            R.layout.welcome_view_page, null);
                    ImageView imageView = (ImageView) v.findViewById(R.id.iv_page_image);
                    pageViews[position] = v;
                    imageView.setImageResource(pageImages[position]);

                }
                container.addView(pageViews[position]);
                return pageViews[position];
            } else
                return null;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so the key object and the view are the
            // same instance.
            return arg1 != null && arg1.equals(arg0);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key never reaches super.onKeyDown, so default back handling is skipped and
            // leaving goes through backToMain instead.
            PageNavigator.backToMain(WelcomeActivity.this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
