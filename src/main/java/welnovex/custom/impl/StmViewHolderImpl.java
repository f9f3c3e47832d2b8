/*
 * Marker type that adds nothing to the base view-holder contract.
 */
package welnovex.custom.impl;

import jaldaria.impl.HBGViewHolderImpl;

public interface StmViewHolderImpl extends HBGViewHolderImpl {
}
