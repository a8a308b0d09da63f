/*
 * Supplies an endless-looking banner: getCount reports a huge page count and each position maps
 * back to an image by modulo. Tapping a page starts BYHViewPagerActivity with that image's index.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melronix.yr.activity.BYHViewPagerActivity;

import java.util.List;

/**
 * 首页轮播图：页数很大，按 position % 图片数 取图，所以可以一直往后翻；点击打开对应的网页
 */
public class BYHMyPagerAdapter extends PagerAdapter {
    // 轮播每2.5秒往后翻一页，这个页数足够一直翻下去
    private static final int COUNT = Integer.MAX_VALUE / 2;

    private Context context;
    private List<Integer> imageIds;

    public BYHMyPagerAdapter(Context context, List<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        // A null or empty list reports 0 pages, so instantiateItem never takes a modulo by zero.
        return imageIds == null || imageIds.size() == 0 ? 0 : COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 3 images, position 7 maps to index 1, and position 1073741822 maps to
        // index 2.
        final int index = position % imageIds.size();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageIds.get(index));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第几张图就打开第几个网页
                Intent intent = new Intent(context, BYHViewPagerActivity.class);
                // The extra named "webviewurl" carries the int image index, not a URL string.
                intent.putExtra("webviewurl", index);
                context.startActivity(intent);
            }
        });
        // The ImageView is both the page and its key object, which isViewFromObject compares by
        // identity.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
