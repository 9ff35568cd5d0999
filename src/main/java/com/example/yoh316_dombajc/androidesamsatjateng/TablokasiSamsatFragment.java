/*
 * A fragment that only inflates its fixed layout and adds no behaviour; the view is not attached
 * here, the fragment manager attaches it to the container.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class TablokasiSamsatFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(psi.bppd.jateng.sakpole.R.layout.fragment_tablokasisamsat,container,false);
    }
}
