/*
 * Shows one image, loaded from the URL passed at creation. newInstance stores the URL in the
 * arguments bundle, which the framework keeps when it re-creates the fragment, and onCreateView
 * reads it back. An empty or missing URL shows a fixed no-image drawable. Otherwise Picasso loads
 * the URL, showing a placeholder while it loads and an error drawable if the load fails.
 */
package com.melronix.yr.filedatafragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melronix.yr.R;
import com.squareup.picasso.Picasso;

/**
 * 查看执行人提交的审核材料：一页一张图片
 */
public class CHectMaterialFragment extends Fragment {

    /**
     * newInstance and onCreateView must use this same key.
     */
    private static final String IMAGE_URL = "imageUrl";

    public static Fragment newInstance(String imageUrl) {
        CHectMaterialFragment fragment = new CHectMaterialFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chect_material_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.chect_material_image);
        // Null arguments are tolerated, so a fragment built without newInstance falls into the
        // no-image branch.
        String imageUrl = getArguments() == null ? null : getArguments().getString(IMAGE_URL);
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.noimage_square_h);
        } else {
            Picasso.with(getActivity()).load(imageUrl).placeholder(R.drawable.downloadimg_round_m)
                    .error(R.drawable.error).into(imageView);
        }
        return view;
    }
}
