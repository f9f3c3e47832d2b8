package jaldaria.impl;

/**
 * 【关于HBGActivityHolderImpl】
 *      1. 作为Activity调用的接口
 */

public interface HBGActivityHolderImpl extends HBGActivityCallImpl , HBGActivityLifeImpl , HBGViewHolderImpl {
}
