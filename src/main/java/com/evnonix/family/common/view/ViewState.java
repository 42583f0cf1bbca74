/*
 * The four display states that StateViewManager switches between.
 */
package com.evnonix.family.common.view;

/**
 * 页面显示状态
 */
public enum ViewState {
    Loaded, Loading, Empty, Error
}
