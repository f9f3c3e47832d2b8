/*
 * Hosts four tabbed pages in a pager, with each page matched to a button that acts as a radio
 * item. The two stay in sync in both directions: checking a button moves the pager to the page
 * with the same id, and selecting a page checks the radio at the same index. The position of each
 * page in mContentPageDetailList is its pager index, its radio index and its view type. Each page
 * holder is built on first use and cached inside its builder. Resume, pause and back presses are
 * forwarded to the pager or the current holder.
 */
package welnovex.feature.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import welranex.bin.HBGBuilderUtils;

import jaldaria.bin.list.HBGActivityPagerView;
import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.status.HBGCheckable;
import jaldaria.status.group.HBGRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.impl.StmActivityHolderImpl;
import welnovex.feature.form.FormCenterActivityHolder;
import welnovex.feature.home.HomeActivityHolder;
import welnovex.feature.notice_center.NoticeActivityHolder;
import welnovex.feature.setting.SettingActivityHolder;

public class MainActivity extends StmActivity {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /* -------------------------------------------------------------------------------------------------------------- */
    protected HBGActivityPagerView mContentPagerView;

    /**
     * The list order fixes the index of each page: home 0, notify 1, form center 2, setting 3.
     * Each id must name a checkable button in activity_main.
     */
    private List<PageDetail> mContentPageDetailList = Arrays.asList(
            new PageDetail(R.id.button_home, new HBGBuilderUtils.AbstractBuilder<StmActivityHolderImpl>() {
                private HomeActivityHolder mHolder;

                @Override
                public StmActivityHolderImpl build() {
                    // Builds the holder on the first call only; later build calls return the same
                    // instance.
                    if (null == mHolder) {
                        mHolder = new HomeActivityHolder(MainActivity.this.getActivity());
                    }
                    return mHolder;
                }
            }),

            new PageDetail(R.id.button_notify, new HBGBuilderUtils.AbstractBuilder<StmActivityHolderImpl>() {
                private NoticeActivityHolder mHolder;

                @Override
                public StmActivityHolderImpl build() {
                    if (null == mHolder) {
                        mHolder = new NoticeActivityHolder(MainActivity.this.getActivity());
                    }
                    return mHolder;
                }
            }),

            new PageDetail(R.id.button_form_center, new HBGBuilderUtils.AbstractBuilder<StmActivityHolderImpl>() {
                private FormCenterActivityHolder mHolder;

                @Override
                public StmActivityHolderImpl build() {
                    if (null == mHolder) {
                        mHolder = new FormCenterActivityHolder(MainActivity.this.getActivity());
                    }
                    return mHolder;
                }
            }),

            new PageDetail(R.id.button_setting, new HBGBuilderUtils.AbstractBuilder<StmActivityHolderImpl>() {
                private SettingActivityHolder mHolder;

                @Override
                public StmActivityHolderImpl build() {
                    if (null == mHolder) {
                        mHolder = new SettingActivityHolder(MainActivity.this.getActivity());
                    }
                    return mHolder;
                }
            })
    );

    private HBGActivityPagerView.Adapter<StmActivityHolderImpl> mContentPagerAdapter = new HBGActivityPagerView.Adapter<StmActivityHolderImpl>() {

        @Override
        protected StmActivityHolderImpl createHolder(@NonNull ViewGroup parent, int position) {
            // Delegates to the page's builder, so a repeat request for the same position returns
            // the cached holder rather than a new one.
            return mContentPageDetailList.get(position).getViewBuilder().build();
        }

        @Override
        public int getCount() {
            return mContentPageDetailList.size();
        }

        @Override
        public int getType(int position) {
            // Every position gets its own type, so holders of different pages are never swapped
            // for one another.
            return position;
        }
    };

    private HBGRadioGroup mContentPagerRadioGroup = new HBGRadioGroup();
    /**
     * Unchecked events are ignored. For a checked button, its view id is looked up in the page
     * list, for example button_form_center gives index 2, and the pager moves to that page with
     * animation.
     */
    private HBGOnCheckedListener mOnPagerRadioChange = (target -> {
        if (target.isChecked()) {
            int targetId = ((View) target).getId();
            for (int i = 0; i < mContentPageDetailList.size(); i++) {
                if (mContentPageDetailList.get(i).getId() == targetId) {
                    mContentPagerView.setCurrentItem(i, true);
                    break;
                }
            }
        }
    });

    /* -------------------------------------------------------------------------------------------------------------- */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContentPagerView = findViewById(R.id.pager_content);
        // Radio items are gathered from the page list before the listeners are attached, so their
        // order matches the pager positions.
        mContentPagerRadioGroup.setCheckables(createContentPagerRadioItemList());
        mContentPagerView.setAdapter(mContentPagerAdapter);
        mContentPagerRadioGroup.addOnCheckedChangeListener(mOnPagerRadioChange);
        mContentPagerView.addOnPageChangeListener(mOnPagerFlip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume is passed to the pager's holders, and the messaging token is uploaded again
        // on every resume, not only after login.
        mContentPagerView.callResume();
        StmApplication.instance().getStmManager().getFcmManager().uploadToken();
    }

    @Override
    protected void onPause() {
        // Pause reaches the pages before super.onPause(), the reverse of resume, which forwards
        // after super.onResume().
        mContentPagerView.callPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        int curPagerIdx = mContentPagerView.getCurrentItem();
        // An index outside 0 to count-1, such as -1, skips the holder and falls back to the
        // default back handling.
        if (0 > curPagerIdx || curPagerIdx >= mContentPagerAdapter.getCount()) {
            super.onBackPressed();
        } else {
            // The current page handles the press first; only when back() returns false does the
            // activity apply its default behavior.
            if (!mContentPagerAdapter.getHolder(curPagerIdx).back()) {
                super.onBackPressed();
            }
        }
    }

    /* -------------------------------------------------------------------------------------------------------------- */
    protected List<HBGCheckable> createContentPagerRadioItemList() {
        List<HBGCheckable> list = new ArrayList<>();
        for (PageDetail pageDetail : mContentPageDetailList) {
            // Each page's button view is added in list order, so radio index i always refers to
            // page i.
            list.add(findViewById(pageDetail.getId()));
        }
        return list;
    }

    private ViewPager.OnPageChangeListener mOnPagerFlip = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping to a page checks the radio at the same index, which is the reverse of
            // mOnPagerRadioChange.
            mContentPagerRadioGroup.setChecked(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Pairs a tab button id with the builder that supplies the page shown for it.
     */
    private class PageDetail {
        private final int mId;
        private final HBGBuilderUtils.AbstractBuilder<StmActivityHolderImpl> mViewBuilder;

        public PageDetail(int id, HBGBuilderUtils.AbstractBuilder<StmActivityHolderImpl> viewBuilder) {
            mId = id;
            mViewBuilder = viewBuilder;
        }

        public int getId() {
            return mId;
        }

        public HBGBuilderUtils.AbstractBuilder<StmActivityHolderImpl> getViewBuilder() {
            return mViewBuilder;
        }
    }
}
