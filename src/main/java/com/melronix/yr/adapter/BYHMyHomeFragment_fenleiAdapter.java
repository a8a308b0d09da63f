/*
 * Shows a grid of categories that the user can remove one at a time while an edit state is on.
 * Turning the edit state on with setShowDelete shows a delete icon on each cell; tapping it drops
 * the item from the shared list right away and sends a GET request to the server. On a failed
 * request, the item is put back at its old index. A ListViewOnListener, if set, gets the new count
 * and a one-element list holding the removed item, and an IsVISIBLEListener is told the edit state
 * on every getView call.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_badafenlei_data;

import java.util.ArrayList;
import java.util.List;

public class BYHMyHomeFragment_fenleiAdapter extends BaseAdapter{


    /**
     * Edit state: getView shows the delete icon only while this is true.
     */
    private boolean isShowDelete;
    private int clickItemIndex = -1;
    Context context;
    List<BYHSy_badafenlei_data> list;
    /**
     * Holds only the most recently removed item. It is replaced by a new one-element list on every
     * delete and passed to ListViewOnListener.onListData.
     */
    List<BYHSy_badafenlei_data> mylist;
    IsVISIBLEListener isVISIBLEListener;

    public BYHMyHomeFragment_fenleiAdapter() {
    }

    public BYHMyHomeFragment_fenleiAdapter(Context context, List<BYHSy_badafenlei_data> list) {
        this.context = context;
        this.list=list;
        if (listViewOnListener!=null){
            listViewOnListener.onListsize(list.size());
            listViewOnListener.onListData(mylist);
        }
    }

    /**
     * notifyDataSetChanged makes every visible cell run getView again, so all delete icons appear
     * or hide at once.
     */
    public  void setShowDelete(boolean isShowDelete ){
        this.isShowDelete=isShowDelete;
        Log.d("WYMis",isShowDelete+"");
        notifyDataSetChanged();
    }

    /**
     * 获取 删除按钮是否可见
     */
    public boolean getShowDelete(){
        return isShowDelete;
    }
    class ViewHolder{
        ImageView imageView;
        ImageView dele;
        TextView textView;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The bean id is a string parsed to a long, so a non-numeric id throws
        // NumberFormatException here.
        return Long.parseLong(list.get(position).getId());
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertview==null){
            viewHolder=new ViewHolder();
            convertview= LayoutInflater.from(context).inflate(R.layout.item_my_gridview,null);
            viewHolder.imageView= (ImageView) convertview.findViewById(R.id.id_img_src);
            viewHolder.dele= (ImageView) convertview.findViewById(R.id.id_imv_dele);
            viewHolder.textView= (TextView)convertview.findViewById(R.id.orderclassify_text);
            convertview.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertview.getTag();
        }
        // The image is loaded only when a path exists. Picasso fits it inside 200x200, showing the
        // placeholder while loading and the error drawable if loading fails.
        if (list.get(position).getImagepath()!=null){
            Picasso.with(context).load(Uri.parse(list.get(position).getImagepath())).resize(200,200).centerInside()
                    .placeholder(R.drawable.downloadimg_round_m)
                    .error(R.drawable.noimg_round_m)
                    .into(viewHolder.imageView);
        }

        viewHolder.textView.setText(list.get(position).getName());
        // Fires once per getView call, so one refresh may report the same edit state many times.
        if (isVISIBLEListener!=null) {
            isVISIBLEListener.onVisible(isShowDelete);
        }
                        viewHolder.dele.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);  //编辑删除状态

        // A click listener is attached only to a visible icon; a hidden icon cannot be tapped even
        // if a recycled view still carries an old listener.
        if (viewHolder.dele.getVisibility()==View.VISIBLE){
            viewHolder.dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps at least three categories. With 4 items the delete goes ahead and
                    // leaves 3; with 3 items only the toast is shown.
                    if (list.size()>=4){
                    // mylist must be set and operatenet called before list.remove. operatenet
                    // reads mylist and looks up the item's index while it is still in the list;
                    // removing first would give index -1, and a failed request could not restore
                    // it.
                    mylist=new ArrayList<BYHSy_badafenlei_data>();
                         mylist.add(list.get(position));
                    operatenet(list.get(position).getId());
                      // The list is shared by reference with whoever built the adapter, so that
                      // caller sees the removal too.
                      list.remove(position);
                    notifyDataSetChanged();
                        if (listViewOnListener!=null){
                            listViewOnListener.onListsize(list.size());
                            listViewOnListener.onListData(mylist);
                        }
                    }else {
                        Toast.makeText(context,"至少.保留3个",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return convertview;
    }


    /**
     * Sends the subscription request for one category with option=0, using the user id and token
     * from MyApplication. It copies mylist and the item's index into locals, so a later delete
     * that replaces mylist cannot change what this request's failure handler restores.
     */
    private void operatenet(String parent_id) {

        String ur= "http://203.0.113.10/mobile/oauth/subscription/addst?subscription_user_id="+ MyApplication.getInstance().getUserId_2()+"&service_type_id="+parent_id+"&option=0&c="+MyApplication.getInstance().getResult();
         Log.d("WYMur","service_type_id="+parent_id);
        final List<BYHSy_badafenlei_data> removed = mylist;
        // For example, deleting position 2 of 5 items gives index 2 here, because the item has not
        // yet been removed.
        final int index = list.indexOf(removed.get(0));
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("WYMSUCCESS","成功");
                // On success the item stays removed, and the listener gets the current size and
                // removed item again.
                if (listViewOnListener!=null){
                    listViewOnListener.onListsize(list.size());
                    listViewOnListener.onListData(mylist);
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMERROR",""+e);
                // Restores the item only if it had a valid index and is not already back, so no
                // duplicate appears. Math.min clamps the slot: if index is 4 but later deletes
                // left 3 items, the item goes in at 3, the end.
                if (index >= 0 && !list.contains(removed.get(0))) {
                    list.add(Math.min(index, list.size()), removed.get(0));
                    notifyDataSetChanged();
                    if (listViewOnListener!=null){
                        listViewOnListener.onListsize(list.size());
                    }
                }
                Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private ListViewOnListener listViewOnListener;
    public void setListViewOnListener(ListViewOnListener listViewOnListener){
        this.listViewOnListener=listViewOnListener;
    }
    /**
     * onListData receives the removed-item list (mylist), and onListsize receives the number of
     * items left.
     */
    public interface ListViewOnListener{
        void onListData(List<BYHSy_badafenlei_data> list);
        void onListsize(int size);
    }

    /**
     * 此处是设置编辑状态的接口
     *
     *
     */
    public interface IsVISIBLEListener{
        public void onVisible(boolean isShow);
    }
    /**
     * Set before getView runs if the caller needs to follow the edit state.
     */
    public void setIsVISIBLEListener(IsVISIBLEListener isVISIBLEListener){
        this.isVISIBLEListener=isVISIBLEListener;
        }
    }
