/*
 * Backs a grid of chosen images, with an "add" tile at the end while there is room. setData keeps
 * the caller's list as sendData and copies its entries into items, plus a placeholder whose type
 * is -1. Each item's type is its view type, and bindItem uses it to choose between opening the
 * gallery and opening the image preview. removeItem deletes from both lists and appends the
 * placeholder again if it had been left out.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.adapter.goods.SendDataImageViewHolder;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.AppUtils;
import com.android.yo.umsharelibrary.UrlUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.bratevel.media.bean.SendDataBean;

import java.util.ArrayList;
import java.util.List;

public class SendDataAdapter extends RecyclerView.Adapter{
    private List<SendDataBean> sendData;
    private int maxCount = 0;
    private Context context;
    private List<SendDataBean> items;
    private boolean readOnly;
    private int itemWidth;
    private int screenWidth;

    public SendDataAdapter(Context context, int maxCount) {
        this.context = context;
        this.items = new ArrayList<>();
        this.maxCount = maxCount;
    }

    public void setData(List<SendDataBean> listDatas) {
        // Reset first, so a null list leaves sendData null and items empty, with no placeholder
        // tile.
        this.sendData=null;
        items.clear();
        if (listDatas != null) {
            this.sendData=listDatas;
            appendData(listDatas);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<SendDataBean> listData) {
        items.clear();
        items.addAll(listData );
        // 未达上限时在末尾追加 type 为 -1 的“添加”占位项
        if (getItemCount() < maxCount) {
            SendDataBean sendDataBean=new SendDataBean();
            sendDataBean.type=-1;
            items.add(sendDataBean);
        }
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth=screenWidth;
        // Four tiles per row: a 1080-pixel screen gives tiles 270 wide.
        itemWidth=screenWidth/4;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SendDataImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Returns true, so a tap on the placeholder always opens the gallery.
     */
    public boolean canAddMore() {
        return true;
    }

    public SendDataImageViewHolder createImageViewHolder(
            ViewGroup parent, int viewType) {
        return SendDataImageViewHolder.create(context, parent);
    }

    public void bindItem(SendDataImageViewHolder holder, final int position) {
        final int itemViewType = getItemViewType(position);
        holder.setShowDelete(!readOnly);
        holder.setImageSize(itemWidth);
        holder.bindData(items.get(position),position);

        // The handlers capture this bind's position. removeItem calls notifyDataSetChanged, so
        // rows are bound again with current positions.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(position);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemViewType == -1) {
                    // The gallery is asked for maxCount - items.size() + 1 pictures. With maxCount
                    // 9 and 4 images plus the placeholder, that is 9 - 5 + 1 = 5.
                    if (canAddMore()) {
                        // 打开图片选择器
                        ActivityNavigator.openGallery(context, 5, maxCount - items.size()+1);
                    }
                } else {
                   //打开图片浏览器
                    List<String> toltalImg= AppState.extractPicPaths(sendData);

                    // Preview paths come from sendData, and the tapped position is the start
                    // index. The first path picks the viewer: a URL opens the network preview,
                    // anything else the local one.
                    if(CollectionUtils.isNotEmpty(toltalImg)){

                        if(UrlUtils.isUrl(toltalImg.get(0))){
                             ActivityNavigator.openImagePreview(context,AppUtils.toTagItems(toltalImg),position);
                        }else{
                          ActivityNavigator.openLocalImagePreviewDefault(context,toltalImg,position);
                        }
                    }

                }

            }
        });

    }

    private void removeItem(int position) {
        items.remove(position);
        // sendData is the same list that was passed to setData, so this removal also changes the
        // caller's list.
        sendData.remove(position);
        // Equal sizes mean the grid was full and had no placeholder. Removing one image makes
        // room, so the add tile is appended again.
        if(sendData.size()==items.size()){
            SendDataBean sendDataBean=new SendDataBean();
            sendDataBean.type=-1;
            items.add(sendDataBean);
        }
        notifyDataSetChanged();
    }

}
