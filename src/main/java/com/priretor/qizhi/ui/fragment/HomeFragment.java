/*
 * Loading fragment that adds nothing to LoadingFragment's behaviour.
 */
package com.priretor.qizhi.ui.fragment;

public class HomeFragment extends LoadingFragment {

}
