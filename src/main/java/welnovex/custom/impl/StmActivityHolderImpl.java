/*
 * Adds owning-StmActivity access, message display and a loading toggle to the base holder
 * contract.
 */
package welnovex.custom.impl;

import jaldaria.impl.HBGActivityHolderImpl;

import welnovex.custom.activity.StmActivity;

public interface StmActivityHolderImpl extends HBGActivityHolderImpl {

    StmActivity getActivity();
    void showMessage(CharSequence message);
    void setLoading(boolean isLoading);
}
