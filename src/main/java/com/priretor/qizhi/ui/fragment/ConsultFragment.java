package com.priretor.qizhi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.VipData;
import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.ui.vip.VIPConsultTeacherActivity;
import com.priretor.qizhi.ui.vip.VipActivity;
import com.zentalia.library.utils.ELogUtils;

/**
 * Hosted only by VipActivity, since setConsultState casts the activity to it. Shows the consult
 * teacher and embeds an IM fragment.
 */
public class ConsultFragment extends Fragment {

    TextView teacher_name_tv;
    View mView;
    VipData vipData;
    private Fragment fragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and kept. Later calls return the same view and do not add the IM fragment
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_consult, null);

            teacher_name_tv = (TextView) mView.findViewById(R.id.teacher_name_tv);
            // Must come after teacher_name_tv is found, because setConsultState writes into it.
            setConsultState();

            View consult_layout = mView.findViewById(R.id.consult_layout);
            consult_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the teacher chat only when the consult data has a positive teacherId.
                    if (vipData != null && vipData.consult != null && vipData.consult.teacherId > 0) {
                        VIPConsultTeacherActivity.startActivity(getActivity(), vipData.consult.teacherId, vipData.consult.teacherName);
                    }
                }
            });
            LYSPUtils lysp = new LYSPUtils(getActivity());
            String account = lysp.getString("vipstaff_imaccount");
            if (QzcManager.getLiveListener() != null) {
                fragment = QzcManager.getLiveListener().openIMFragment(account);
                // Added through the parent's fragment manager, as a sibling. That is why hidden
                // changes and activity results are forwarded by hand below.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fl_im_content, fragment);
                // Does not throw if the state is already saved, but the add may then be lost on
                // restore.
                transaction.commitAllowingStateLoss();
            }
        }
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragment.onHiddenChanged(hidden);
        ELogUtils.e("recentContact " + hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Can be called again to refresh. Returns while detached. Without a teacher, nothing changes.
     * The unread dot shows only when unReadNum > 0.
     */
    public void setConsultState() {
        if (getActivity() == null) {
            return;
        }
        vipData = ((VipActivity) getActivity()).viewData;
        if (vipData != null && vipData.consult != null && vipData.consult.teacherId > 0) {
            teacher_name_tv.setText("咨询" + vipData.consult.teacherName);

            View unReadView = mView.findViewById(R.id.unread_view);
            unReadView.setVisibility(vipData.consult.unReadNum > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
