/*
 * A callback that receives a changed date as year, month and day, along with its owner.
 */
package jaldaria.listener;

public interface HBGOnDateChangedListener<Owner> {
    public void onChanged(Owner owner, int year, int month, int day);
}
