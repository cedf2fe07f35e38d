/*
 * Sets up one RecyclerView to show an article's images in a layout chosen by how many images there
 * are. The constructor builds three layout managers and one spacing decoration, which later binds
 * reuse. Each bindImages call picks a manager, resizes the RecyclerView through its LinearLayout
 * params, sets the cell size on a new ImageGridAdapter and attaches that adapter. setContentWidth
 * must be called first, because every layout except the full-width single image sizes itself from
 * contentWidth. The static methods compute the widths, heights and RelativeLayout params that the
 * view holders also use.
 */
package com.android.zenvoria.imagegrid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.zenvoria.R;
import com.android.zenvoria.model.Article;
import com.bratevel.image.ImageLoader;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.ScreenUtils;

import java.util.List;

public class ImageGridHelper {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * This is the RecyclerView's own params object, edited in place and then set back.
     */
    private LinearLayout.LayoutParams layoutParams;

    private LinearLayoutManager linearManager;
    private GridLayoutManager threeColumnManager;
    private GridLayoutManager twoColumnManager;
    private cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration spacingDecoration;

    /**
     * Stays 0 until setContentWidth is called, which would give zero-width grids.
     */
    private int contentWidth;
    private int screenWidth;
    private final int threeSpan = 3;
    private final int twoSpan = 2;

    private final int itemSpacing = 10;


    public ImageGridHelper(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        init();
    }

    private void init() {
        screenWidth = ScreenUtils.getScreenWidth(context);

        spacingDecoration = new cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration(itemSpacing,itemSpacing,false);

        threeColumnManager = new GridLayoutManager(context, threeSpan);
        twoColumnManager = new GridLayoutManager(context, twoSpan);
        linearManager = new LinearLayoutManager(context);
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Prefetch counts match the most items each layout shows: 1 for the single-image row and 4
        // for the two-column grid; the three-column count is set on each bind.
        linearManager.setInitialPrefetchItemCount(1);
        twoColumnManager.setInitialPrefetchItemCount(4);

        ImageLoader.addScrollListener(recyclerView);
        // RecyclerView keeps a list of decorations and adding the same one twice doubles its
        // spacing, so it is removed before it is added.
        recyclerView.removeItemDecoration(spacingDecoration);
        recyclerView.addItemDecoration(spacingDecoration);
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public void bindImages(final List<Article> images, int viewType, int displayType) {
        // A null or empty list leaves the RecyclerView untouched, including any earlier adapter.
        if (CollectionUtils.isNotEmpty(images)) {
            ImageGridAdapter adapter = new ImageGridAdapter(context, images, viewType, displayType);
            int size = images.size();
            int targetWidth = 0;
            switch (size) {
                case 1:

                    // displayType 1 spans the whole screen with no side margins and a height that
                    // follows the content. Any other value uses contentWidth and a fixed height
                    // from getImageHeight.
                    if (displayType == 1) {
                        //单图展示
                        recyclerView.removeItemDecoration(spacingDecoration);
                        // The cast requires the RecyclerView's parent to be a LinearLayout.
                        layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        layoutParams.width = screenWidth;
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        targetWidth = screenWidth;
                    } else {
                        layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        layoutParams.width = contentWidth;
                        layoutParams.height = getImageHeight(context);
                        targetWidth = contentWidth;
                    }

                    recyclerView.removeItemDecoration(spacingDecoration);
                    recyclerView.setLayoutParams(layoutParams);
                    recyclerView.setLayoutManager(linearManager);
                    adapter.setImageSize(targetWidth);
                    break;

                // Two columns of contentWidth / 3 each make the view two thirds of contentWidth;
                // for example, 900 gives a 600-pixel view with 300-pixel cells.
                case 4://四张图时两列展示

                    layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.width = (contentWidth / 3) * 2;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    recyclerView.setLayoutParams(layoutParams);
                    recyclerView.removeItemDecoration(spacingDecoration);
                    recyclerView.addItemDecoration(spacingDecoration);
                    recyclerView.setLayoutManager(twoColumnManager);
                    adapter.setImageSize(contentWidth / 3);
                    break;

                default:

                    layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.width = contentWidth;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                    recyclerView.setLayoutParams(layoutParams);
                    recyclerView.removeItemDecoration(spacingDecoration);
                    recyclerView.addItemDecoration(spacingDecoration);

                    // Prefetches up to nine items, matching the adapter's cap: 6 images give 6 and
                    // 15 give 9.
                    if (size > 9) {
                        threeColumnManager.setInitialPrefetchItemCount(9);
                    } else {
                        threeColumnManager.setInitialPrefetchItemCount(size);
                    }

                    recyclerView.setLayoutManager(threeColumnManager);
                    adapter.setImageSize(contentWidth / 3);
                    break;
            }
            recyclerView.setAdapter(adapter);
        }

    }

    public static int getAvailableWidth(Context context) {
        // The screen width minus twice the left fragment padding, one small user icon and one more
        // fragment padding, each truncated to int. With 1080, 45, 120 and 30 pixels this is 1080 -
        // 90 - 120 - 30 = 840.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        //图片可用宽度
        return screenWidth - (int) context.getResources().getDimension(R.dimen.fragment_padding_left) * 2
                - (int) context.getResources().getDimension(R.dimen.user_icon_small_size)
                - (int) context.getResources().getDimension(R.dimen.fragment_padding);
    }

    public static int getImageHeight(Context context)  {
        // The division comes first: 1080 gives 270 * 2.2 = 594 pixels.
        return (int) (ScreenUtils.getScreenWidth(context) /4 *2.2);
    }

    public static RelativeLayout.LayoutParams getFullWidthParams(Context context) {
        return createLayoutParams(context, ScreenUtils.getScreenWidth(context));
    }

    public static RelativeLayout.LayoutParams createLayoutParams(Context context, int width){
        // Width as given and height always from getImageHeight, so the result is usually not
        // square.
        return new RelativeLayout.LayoutParams(width,getImageHeight(context));
    }

    public static RelativeLayout.LayoutParams getWrapHeightParams(Context context) {
        return new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context), RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

}
