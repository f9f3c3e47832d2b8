/*
 * Generic callback that takes one input value and returns a boolean.
 */
package welnovex.custom.listener;

public interface OnReturnBoolListener<TInput> {

    boolean onExecute(TInput param);
}
