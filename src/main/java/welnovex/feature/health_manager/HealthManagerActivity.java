/*
 * Shows a three-column grid of health-management options and opens the matching list screen when
 * one is tapped. onCreate builds the option list, hands it to the inner adapter and takes its
 * layout manager from that same adapter. The adapter uses each item's type as the view type, binds
 * items through holders that implement StmLoadDataImpl, and sends taps back to onHomeOptionClick,
 * which switches on the option id.
 */
package welnovex.feature.health_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.list.HBGRecyclerView;

import java.util.ArrayList;
import java.util.List;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.holder.HomeOptionViewHolder;
import welnovex.custom.impl.StmLoadDataImpl;
import welnovex.data.option.HomeOption;
import welnovex.feature.measure.MeasureListActivity;
import welnovex.feature.medcurr.MedCurrListActivity;
import welnovex.feature.selfreport.SelfReportListActivity;

public class HealthManagerActivity extends StmActivity {
    /**
     * The type values serve both as RecyclerView view types and as the key for span width, while
     * the id values choose the destination among OPTION_TYPE_OTHER items.
     */
    private static final int OPTION_TYPE_WEB = 0;
    private static final int OPTION_TYPE_BANNER = 1;
    private static final int OPTION_TYPE_OTHER = 2;

    private static final int OPTION_ID_MEDCURR = 3;
    private static final int OPTION_ID_SELFREPORT = 4;
    private static final int OPTION_ID_MEASURE = 5;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HealthManagerActivity.class));
    }

    private HomeOptionListAdapter mOptionListAdapter = new HomeOptionListAdapter();
    private HBGRecyclerView mOptionListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_manager);
        mOptionListView = findViewById(R.id.list_option);
        mOptionListView.setAdapter(mOptionListAdapter);
        // The layout manager comes from the adapter because its span lookup reads the adapter's
        // items by position.
        mOptionListView.setLayoutManager(mOptionListAdapter.getLayoutManager());
        mOptionListAdapter.setItems(createHomeOptionList());
    }

    /**
     * Only OPTION_TYPE_OTHER items lead anywhere, and other types are ignored. An OTHER item whose
     * id is not 3, 4 or 5 only shows a long toast.
     */
    protected void onHomeOptionClick(HomeOption item) {
        if (item == null) return;

        if (item.getType() == OPTION_TYPE_OTHER) {
            switch (item.getId()) {
                case OPTION_ID_MEDCURR:
                    MedCurrListActivity.startActivity(getActivity());
                    break;
                case OPTION_ID_SELFREPORT:
                    SelfReportListActivity.startActivity(getActivity());
                    break;
                case OPTION_ID_MEASURE:
                    MeasureListActivity.startActivity(getActivity());
                    break;
                default:
                    Toast.makeText(getActivity(), "未完工", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * List order is display order, so with one span per item the three entries fill exactly one
     * grid row. Each entry has an empty content string because none of them needs a URL.
     */
    private List<HomeOption> createHomeOptionList() {
        List<HomeOption> options = new ArrayList<>();

        options.add(new HomeOption(OPTION_ID_MEDCURR, getActivity().getString(R.string.n_medcurr), R.drawable.ic_medcurr, "", OPTION_TYPE_OTHER));
        options.add(new HomeOption(OPTION_ID_SELFREPORT, getActivity().getString(R.string.n_selfreport_list), R.drawable.ic_selfreport, "", OPTION_TYPE_OTHER));
        options.add(new HomeOption(OPTION_ID_MEASURE, getActivity().getString(R.string.n_measure_list), R.drawable.ic_measure, "", OPTION_TYPE_OTHER));

        return options;
    }

    private class HomeOptionListAdapter extends HBGRecyclerView.Adapter<HomeOption> {
        private GridLayoutManager mLayoutManager;

        public HomeOptionListAdapter() {
            super();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Web and other items share HomeOptionViewHolder, and any other view type throws.
            switch (viewType) {
                case OPTION_TYPE_WEB:
                case OPTION_TYPE_OTHER: {
                    HomeOptionViewHolder holder = new HomeOptionViewHolder(parent.getContext());
                    // One shared listener serves every cell, and the item is looked up at click
                    // time rather than captured per holder.
                    holder.itemView.setOnClickListener(mOnItemClick);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                    return holder;
                }
                default: {
                    throw new NullPointerException("no found match home option type view holder");
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HomeOption item = getItem(position);

            // Only holders that implement StmLoadDataImpl receive the item, and other holders are
            // left unbound.
            if (holder instanceof StmLoadDataImpl) {
                ((StmLoadDataImpl) holder).loadData(item);
            }
        }

        /**
         * Created once and reused, so repeated calls return the same manager. A banner takes all 3
         * spans and any other type takes 1, so three non-banner items fill one row.
         */
        public GridLayoutManager getLayoutManager() {
            if (mLayoutManager == null) {
                mLayoutManager = new GridLayoutManager(getActivity(), 3);
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (OPTION_TYPE_BANNER == getItem(position).getType()) {
                            return 3;
                        }
                        return 1;
                    }
                });
            }
            return mLayoutManager;
        }

        @Override
        public int getItemViewType(int position) {
            // The returned type must be one of the cases handled in onCreateViewHolder, or
            // creation throws.
            return getItem(position).getType();
        }

        private View.OnClickListener mOnItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the view's layout params at click time, so a recycled
                // view resolves to the item it currently shows.
                int position = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
                HomeOption item = getItem(position);
                HealthManagerActivity.this.onHomeOptionClick(item);
            }
        };
    }
}
