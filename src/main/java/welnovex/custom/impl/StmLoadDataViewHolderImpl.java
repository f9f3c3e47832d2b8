/*
 * Combines data loading with keyed tag storage for view holders.
 */
package welnovex.custom.impl;

public interface StmLoadDataViewHolderImpl<TData> extends StmLoadDataImpl<TData>, StmViewHolderImpl {

    void setTag(int key, Object object);
    Object getTag(int key);
}
