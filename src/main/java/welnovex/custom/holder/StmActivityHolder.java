package welnovex.custom.holder;

import jaldaria.bin.holder.HBGActivityHolder;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.impl.StmActivityHolderImpl;

/**
 * A page of an StmActivity; messages and the loading state go to the owning activity.
 */
public abstract class StmActivityHolder extends HBGActivityHolder implements StmActivityHolderImpl {

    private StmActivity mActivity;

    public StmActivityHolder(StmActivity activity) {
        mActivity = activity;
    }

    @Override
    public StmActivity getActivity() {
        return mActivity;
    }

    @Override
    public void showMessage(CharSequence message) {
        mActivity.showMessage(message);
    }

    @Override
    public void setLoading(boolean isLoading) {
        mActivity.setLoading(isLoading);
    }
}
