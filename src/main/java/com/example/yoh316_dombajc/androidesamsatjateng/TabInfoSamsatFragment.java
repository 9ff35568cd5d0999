/*
 * Inflates the SAMSAT info tab layout and returns it as the fragment's view; onCreate runs first
 * and looks at the fragment arguments only when a Bundle was supplied.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import psi.bppd.jateng.sakpole.R;

public class TabInfoSamsatFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the inflated root so it stays reachable after onCreateView returns.
     */
    private View rootView;

    public TabInfoSamsatFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built through the empty constructor without
        // setArguments.
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_tab_info_samsat, container, false);



        return rootView;
    }

}
