/*
 * Shows a three-column grid of built-in action options and opens the matching screen when one is
 * tapped. onCreate attaches the inner adapter and that adapter's own grid layout manager, then
 * fills the adapter from createHomeOptionList. The adapter picks a view holder from each option's
 * type, lets banner-type items span the full row, and routes every tap through one shared
 * listener. That listener finds the tapped item from the view's adapter position and chooses a
 * screen by option id.
 */
package welnovex.feature.action_manager;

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
import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.HomeOptionViewHolder;
import welnovex.custom.impl.StmLoadDataImpl;
import welnovex.data.detail.UserDetail;
import welnovex.data.option.HomeOption;

public class ActionManagerActivity extends StmActivity{

    private UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();

    /**
     * These type codes are also the RecyclerView view types returned by getItemViewType, so
     * onCreateViewHolder and the span lookup both branch on them.
     */
    private static final int OPTION_TYPE_WEB = 0; //網頁
    private static final int OPTION_TYPE_BANNER = 1; //輪播
    private static final int OPTION_TYPE_OTHER = 2; //內建功能


    /**
     * Option ids are matched in the click listener's inner switch to choose which screen or
     * message a tap leads to.
     */
    private static final int OPTION_ID_QRCODE = 3;
    private static final int OPTION_ID_ACTION_CHECK_IN = 4;//簽到退
    private static final int OPTION_ID_ACTION_CREATE = 5;//活動建立
    private static final int OPTION_ID_ACTION_SIGN_UP = 6;//活動報名


    private HBGRecyclerView mOptionListView;
    private HomeOptionListAdapter mOptionListAdapter = new HomeOptionListAdapter();



    public static void startActivity(Context context) {
        Intent starter = new Intent(context, ActionManagerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_manager);
        mOptionListView = findViewById(R.id.list_option);
        mOptionListView.setAdapter(mOptionListAdapter);
        // The layout manager comes from the adapter because its span lookup reads the adapter's
        // items to size each cell.
        mOptionListView.setLayoutManager( mOptionListAdapter.getLayoutManager());
        mOptionListAdapter.setItems(createHomeOptionList());
    }

    private List<HomeOption> createHomeOptionList() {
        List<HomeOption> list = new ArrayList<>();

        // Every entry is OPTION_TYPE_OTHER, so each takes one grid cell and is shown by
        // HomeOptionViewHolder. The order added here is the order shown in the grid.
        list.add( new HomeOption(OPTION_ID_QRCODE, getActivity().getString(R.string.n_action_qrcode), R.drawable.ic_qr, "", OPTION_TYPE_OTHER));
        list.add( new HomeOption(OPTION_ID_ACTION_CHECK_IN, getActivity().getString(R.string.n_action_check_in), R.drawable.ic_qrcodescan, "", OPTION_TYPE_OTHER));
        list.add( new HomeOption(OPTION_ID_ACTION_SIGN_UP, getActivity().getString(R.string.n_action_sign_up), R.drawable.ic_signup, "", OPTION_TYPE_OTHER));
        return list;
    }


    /**
     * Adapter for the option grid. It owns both the view holders and the grid layout manager, so
     * item types, span sizes and click routing all read the same item list.
     */
    private class HomeOptionListAdapter extends HBGRecyclerView.Adapter<HomeOption> {

        private GridLayoutManager mLayoutManager;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            switch (viewType) {
                case OPTION_TYPE_WEB:
                case OPTION_TYPE_OTHER:
                    viewHolder = new HomeOptionViewHolder(parent.getContext());
                    break;
                // Any other type ends here and throws, including OPTION_TYPE_BANNER. An option of
                // that type must not be added unless a case is added for it.
                default: throw new NullPointerException("no found match home option type view holder");
            }

            // One listener serves every holder. It locates its item through
            // RecyclerView.LayoutParams, which is why the next line sets that params type on each
            // item view.
            viewHolder.itemView.setOnClickListener( mOnItemClick );
            viewHolder.itemView.setLayoutParams( new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
            HomeOption option = getItem(position);

            // Only holders that implement StmLoadDataImpl get the option's data; any other holder
            // is left unbound.
            if ( holder instanceof StmLoadDataImpl ) {
                ( (StmLoadDataImpl)holder ).loadData( option );
            }

        }

        @Override
        public int getItemViewType(int position) {
            HomeOption option = getItem(position);
            return option.getType();
        }

        /**
         * Built lazily on first call and then reused, so later calls return the same manager and
         * span lookup.
         */
        public GridLayoutManager getLayoutManager() {
            if ( mLayoutManager == null ) {
                mLayoutManager = new GridLayoutManager( getActivity(), 3) ;
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        HomeOption option = getItem(position);
                        // Example: a banner item at position 0 takes all 3 spans and fills its
                        // row, while the other items take 1 span each and sit three to a row.
                        return ( OPTION_TYPE_BANNER == option.getType() ? 3 : 1);
                    }
                });
            }
            return mLayoutManager;
        }

        private View.OnClickListener mOnItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast relies on the RecyclerView.LayoutParams set in onCreateViewHolder.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
                int position = lp.getViewAdapterPosition();
                HomeOption option = getItem(position);
                if ( option == null ) return;

                // Only built-in options react to taps. A web-type option falls through the switch
                // and nothing happens.
                switch ( option.getType() ) {
                    case OPTION_TYPE_OTHER:
                        switch ( option.getId() ) {
                            case OPTION_ID_QRCODE:
                                 //二維條碼
                                ActionQRCodeActivity.startActivity(getActivity());
                                break;
                            case OPTION_ID_ACTION_CHECK_IN:
                                //簽到退
                                ActionCheckInOutListActivity.startActivity(getActivity());
                                break;
                            case OPTION_ID_ACTION_SIGN_UP:
                                //活動報名
                                ActionList.startActivity(getActivity());
                                break;
                            case OPTION_ID_ACTION_CREATE:
                                //活動建立
                                Toast.makeText(getActivity(), "活動建立", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                //未完工
                                Toast.makeText(getActivity(), "未完工", Toast.LENGTH_LONG).show();
                                break;

                        }
                        break;
                }

            }
        };
    }

}
