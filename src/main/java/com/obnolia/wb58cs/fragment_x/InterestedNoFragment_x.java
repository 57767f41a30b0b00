/*
 * Shows a fixed layout with no bound views or data, inflated without attaching to the container,
 * since the fragment manager attaches it.
 */
package com.obnolia.wb58cs.fragment_x;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnolia.wb58cs.R;

public class InterestedNoFragment_x extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_interested_no_x, container, false);
    }
}
