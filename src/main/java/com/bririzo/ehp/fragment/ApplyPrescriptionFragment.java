package com.bririzo.ehp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bririzo.ehp.R;

/**
 * 求药列表的一页，参数(key为类名)：状态 "1"待处理 "2"已处理 "99"全部
 */
public class ApplyPrescriptionFragment extends Fragment {

    private String status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            status = getArguments().getString(ApplyPrescriptionFragment.class.getName());
        }
        return inflater.inflate(R.layout.fragment_apply_prescription, container, false);
    }
}
