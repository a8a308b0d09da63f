/*
 * Lets a RecyclerView play a grid layout animation by giving each child the row and column data
 * that GridLayoutAnimationController reads. When an adapter is set and the layout manager is a
 * GridLayoutManager, the cell is computed from the child's index and the span count. In all other
 * cases the default RecyclerView parameters are used.
 */
package com.melronix.yr.resume;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

/**
 * 支持网格布局动画（GridLayoutAnimationController）的 RecyclerView：
 * 使用 GridLayoutManager 时，按行列给每个子项算出动画参数，scheduleLayoutAnimation 后逐格播放。
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params,
                                                   int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        if (getAdapter() != null && layoutManager instanceof GridLayoutManager) {
            // Reuses parameters already stored on the child's layout params, creating them only
            // once.
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            int columns = ((GridLayoutManager) layoutManager).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Rows round up. Example: count 7 with 3 columns gives rowsCount 3, and index 5 lands
            // at row 1, column 2.
            animationParams.rowsCount = (count + columns - 1) / columns;
            animationParams.column = index % columns;
            animationParams.row = index / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
