package com.zentalia.futures.model.mine.fragment;

/**
 * 对话框回调接口的共同父接口（如 SetNameDialogFragment.SetNameInputListener）。
 */
public interface BaseDialogListener {
}
