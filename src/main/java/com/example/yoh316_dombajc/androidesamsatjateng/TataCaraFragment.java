package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import psi.bppd.jateng.sakpole.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class TataCaraFragment extends Fragment {


    /**
     * Required by the framework to re-create the fragment, so it must keep this public no-argument
     * form.
     */
    public TataCaraFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        // false: the fragment manager attaches the view itself.
        view = inflater.inflate(R.layout.fragment_tabinfotatacara, container, false);
        return view;
    }




}
