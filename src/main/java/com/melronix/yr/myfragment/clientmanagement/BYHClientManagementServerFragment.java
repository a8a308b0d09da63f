/*
 * A Fragment that only inflates fragment_client_management_server. It passes false so that the
 * container attaches the view, and it keeps the root view in a field.
 */
package com.melronix.yr.myfragment.clientmanagement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melronix.yr.R;

public class BYHClientManagementServerFragment extends Fragment{
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.fragment_client_management_server,container,false);
        return view;
    }
}
