package jaldaria.method;

/**
 * 【关于HBGViewHolder】
 *      1. 持有并提供一个内容的根View
 */
public interface HBGViewHolder<T> {

    /**
     * 获取根View
     * @return 根View
     */
    public T getParentView();
}
