/*
 * Shows categories the user has not subscribed to in a grid of image cells. Tapping an image sends
 * a GET request with option=1 to the same subscription endpoint the fenlei adapter calls with
 * option=0. It then removes the cell locally at once. When the response arrives, whether success
 * or failure, it shows a toast and calls the RefreshData callback so the owner can reload both
 * lists from the server.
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

import java.util.List;

public class BYHMyHomeFragment_norderAdapter extends BaseAdapter{

    Context context;
    /**
     * Shared by reference with the caller, so the removals in getView change the caller's list.
     */
    List<BYHSy_badafenlei_data>list;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public BYHMyHomeFragment_norderAdapter() {
    }

    public BYHMyHomeFragment_norderAdapter(Context context, List<BYHSy_badafenlei_data> list) {
        this.context = context;
        this.list = list;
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
        // The string id is parsed to a long; a non-numeric id throws NumberFormatException.
        return Long.parseLong(list.get(position).getId());
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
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
        // Only loaded when a path exists, fitted inside 200x200, with this adapter's own
        // placeholder and error drawables.
        if (list.get(position).getImagepath()!=null){
            Picasso.with(context).load(Uri.parse(list.get(position).getImagepath())).resize(200,200).centerInside()
                    .placeholder(R.drawable.icon_green)
                    .error(R.drawable.noimage_round_h)
                    .into(viewHolder.imageView);
        }
        // The layout is shared with the fenlei adapter, but here the delete icon is always hidden
        // and the whole image acts as the button.
        viewHolder.dele.setVisibility(View.GONE);
        viewHolder.textView.setText(list.get(position).getName());
        // The item is removed before any reply arrives and is never put back here. A failed
        // request is instead handled by the refresh callback, which lets the owner reload the real
        // state.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              netOperate(list.get(position).getId());
                list.remove(position);
                notifyDataSetChanged();

            }
        });
        return convertview;
    }

    class ViewHolder{
        ImageView imageView;
        ImageView dele;
        TextView textView;
    }
    /**
     * Builds the request from the user id and token in MyApplication; option=1 is the only
     * difference from the fenlei adapter's request.
     */
    private void netOperate(String id){
        String ur="http://203.0.113.10/mobile/oauth/subscription/addst?subscription_user_id="+MyApplication.getInstance().getUserId_2()+"&service_type_id="+id+"&option=1&c="+MyApplication.getInstance().getResult();
        Log.d("My爱奇艺","service_type_id="+id);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Toast.makeText(context,"订阅添加成功",Toast.LENGTH_SHORT).show();
                // Refresh runs on success and on failure alike, so the owner reloads after every
                // response.
                if (refreshData!=null){
                    refreshData.refresh();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMERROR",""+e);
                Toast.makeText(context,"订阅添加失败",Toast.LENGTH_SHORT).show();
                if (refreshData!=null){
                    refreshData.refresh();
                }
            }
        });

    }
    private RefreshData refreshData;
    public void setRefreshData(RefreshData refreshData){
        this.refreshData=refreshData;
    }
    /**
     * Set through setRefreshData; if unset, responses only show a toast.
     */
    public interface RefreshData{
        void refresh();
    }
    }
