/*
 * Empty presenter that ties request handling to the community fragment; everything it does is
 * inherited from the base request presenter.
 */
package com.zentalia.futures.model.community.presenter;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.model.community.fragment.CommunityFragment;

public class CommunityPresenter extends BaseRequestPresenter<CommunityFragment> {


}
