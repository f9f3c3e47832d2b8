/*
 * Contract for components filled from a single data value of TData.
 */
package welnovex.custom.impl;

public interface StmLoadDataImpl<TData> {

    void loadData(TData data);
}
