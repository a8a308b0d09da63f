/*
 * Shows a scrolling list of posted requests, each with a title, price, abstract, round image and
 * straight-line distance from the location held in MyApplication. When the adapter is built with
 * the mode value 1, each row also shows a button that opens a popup with two actions, delist and
 * postpone. The tapped row's position is stored in position1, and the action dialogs read it to
 * build a POST request through the shared HTTP client. On a successful delist the item is removed
 * and the rows are redrawn, and after either action succeeds a new thread posts a message to the
 * adapter's Handler. Item clicks and long clicks go to an optional listener with the row's layout
 * position.
 */
package com.melronix.yr.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.utils.BYHMarqueeTextView;
import com.melronix.yr.utils.CircleImageView;

import java.math.BigDecimal;
import java.util.List;

public class BYHMyHomeFragment_recyclerViewAdapter extends RecyclerView.Adapter<BYHMyHomeFragment_recyclerViewAdapter.ViewHolder> {
    /**
     * Backing list. addlist appends into this same object, while setlist swaps the reference, so
     * later appends go into whichever list was set last.
     */
    List<BYHSy_xuqiuliebiao_data> list;
    Context context;
    /**
     * Adapter position of the row whose action button was tapped last. It is set in that button's
     * click and read when the delist or postpone dialog is built, so a dialog must only open after
     * such a click.
     */
    int position1;
    /**
     * Only the value 1 shows and wires the per-row action button; the two-argument constructor
     * leaves it at 0.
     */
    int isNeedShowButton =0;
    /**
     * Bound to the looper of the thread that creates the adapter; the action callbacks send their
     * message here.
     */
    Handler handler = new Handler();
    public BYHMyHomeFragment_recyclerViewAdapter(Context context, List<BYHSy_xuqiuliebiao_data> list) {
        this.context=context;
        this.list=list;
    }
    public BYHMyHomeFragment_recyclerViewAdapter(Context context, List<BYHSy_xuqiuliebiao_data> list,int isNeedShowButton) {
        this.context=context;
        this.list=list;
        this.isNeedShowButton = isNeedShowButton;
    }
    /**
     * Appends the given items to the current list in place and redraws every row; the caller's
     * list object itself is not kept.
     */
    public void addlist(List<BYHSy_xuqiuliebiao_data> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public List<BYHSy_xuqiuliebiao_data> getlist(){
        return list;
    }
    /**
     * Replaces the backing reference, so the adapter and the caller share one list object from
     * then on.
     */
    public void setlist(List<BYHSy_xuqiuliebiao_data> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {

        // Inflates with no parent, so the row is not attached here; RecyclerView adds it to the
        // list itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sy_listview,null));
    }

    @Override
    public void onBindViewHolder(  ViewHolder viewHolder,int position) {
        // Click listeners are attached only if an item listener was set before this bind. They
        // read the holder's layout position at click time rather than the bound position, so they
        // follow later moves.
        if(mOnItemClickLitener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, pos);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(viewHolder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        // In any other mode the button keeps the visibility that the row layout gives it.
        if(isNeedShowButton == 1){
            viewHolder.downOrDelay.setVisibility(View.VISIBLE);
            viewHolder.downOrDelay.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The adapter position is stored here because the dialogs index list with it.
                    position1 = viewHolder.getAdapterPosition();
                    showPopupwindow_downOrDelay(v);
                }
            });
        }

        // Rows whose origin value is "2" get no text, distance or image bound here.
        if (!"2".equals(list.get(position).getOriginate())) {
            viewHolder.tv_name.setText(list.get(position).getTitle());
            viewHolder.tv_price.setText("￥"+list.get(position).getPrice());
            viewHolder.tv_abstracts.setText(list.get(position).getAbstracts());
            // A null or empty latitude, or a latitude or longitude of "0", shows a prompt to
            // locate again instead of a distance; otherwise both strings are parsed as doubles.
            if (list.get(position).getLat()==null||"".equals(list.get(position).getLat())
                    ||list.get(position).getLat().equals("0")||list.get(position).getLng().equals("0")){
                viewHolder.distence.setText("请重新定位");
            }
            else {
                LatLng startLatlng = new LatLng(Double.parseDouble(list.get(position).getLat()), Double.parseDouble(list.get(position).getLng()));
                LatLng endLatlng = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance()
                        .getLng());
                // Meters are cut to a whole number before the unit is chosen. Example: 1534.7 m
                // becomes 1534, which is at least 1000, so 1.534 is rounded half-up to one decimal
                // and shown as 1.5km. 842.9 m becomes 842 and prints as 842.0m because the value
                // is a float.
                float distence = (int) AMapUtils.calculateLineDistance(startLatlng, endLatlng);
                if (distence >= 1000) {
                    float distenceKm = new BigDecimal(distence / 1000).setScale(1,
                            BigDecimal.ROUND_HALF_UP).floatValue();
                    viewHolder.distence.setText("距我" + distenceKm + "km");
                } else {
                    viewHolder.distence.setText("距我" + distence + "m");
                }
            }
            // The image is scaled to fit within 200 by 200, with one drawable while loading and
            // another on error; a null path is passed to Picasso as a null Uri.
            Picasso.with(context).load(list.get(position).getImagepath() == null ? null : Uri.parse(list.get(position).getImagepath())).resize(200, 200).centerInside().placeholder(R.drawable.downloadimg_round_m).error(R.drawable.noimg_round_m).into(viewHolder.img);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds a row's views, looked up once for each inflated row and reused on every later bind of
     * that row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView img;
        BYHMarqueeTextView tv_name;
        TextView distence;
        TextView tv_abstracts;
        TextView tv_time;
        TextView tv_price;
        Button downOrDelay;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (CircleImageView) itemView.findViewById(R.id.sy_listview_img);
            tv_name = (BYHMarqueeTextView) itemView.findViewById(R.id.sy_listview_name);
            tv_abstracts = (TextView) itemView.findViewById(R.id.sy_listview_requireAbstract);
            tv_price = (TextView) itemView.findViewById(R.id.sy_listview_price);
            distence = (TextView) itemView.findViewById(R.id.sy_listview_distence);
            downOrDelay = (Button) itemView.findViewById(R.id.sy_listview_downOrDelay);
        }
    }
    /**
     * Plain message dialog whose single button only closes it; used to report a successful action.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 作用：下架和延期的弹出框
     */
    private void showPopupwindow_downOrDelay(View v) {
        //1.添加一个LinearLayout
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_base, null);
        //2.声明一个popupWindow
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //3.设置popupwindow的属性
        popupWindow.setTouchable(true);
        //4.设置popupwindow的背景
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_publish));
        //5.显示popupwindow的位置
        popupWindow.showAsDropDown(v);
        //6.在LinearLayout里面完成需要显示的内容
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.popupwindow_base_ll);
        // The popup is already showing by this point; the two option views are added to its
        // content afterwards.
        layout.setPadding(10, 10, 10, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first option gets these params, giving it a 10 px bottom margin that separates
        // it from the second.
        params.setMargins(0, 0, 0, 10);
        // Both options are built with the application context rather than the adapter's context.
        TextView tv1 = new TextView(MyApplication.getInstance().getApplicationContext());
        tv1.setText("下架");
        tv1.setGravity(Gravity.CENTER_HORIZONTAL);
        tv1.setTextSize(18);
        tv1.setLayoutParams(params);
        tv1.setTextColor(Color.parseColor("#333333"));
        TextView tv2 = new TextView(MyApplication.getInstance().getApplicationContext());
        tv2.setText("延期");
        tv2.setGravity(Gravity.CENTER_HORIZONTAL);
        tv2.setTextSize(18);
        tv2.setTextColor(Color.parseColor("#333333"));
        layout.addView(tv1);
        layout.addView(tv2);
        // Each option closes the popup first and then opens its confirmation dialog, which reads
        // position1.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDialog1();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDialog2();
            }
        });
    }
    /**
     * Confirmation dialog for delisting the row at position1.
     */
    private void showDialog1() {
        // The URL takes the item's id and the application's result value as parameter c, and is
        // fixed when the dialog is built.
        String undercariage = "http://203.0.113.10/mobile/oauth/require/undercarriage?id=" + list.get(position1).getId() + "&c=" + MyApplication.getInstance().getResult();
        // The item object is captured now, so the success callback removes that exact object even
        // if positions have shifted by then.
        final BYHSy_xuqiuliebiao_data item = list.get(position1);
        final PJCustomDialog dialog = new PJCustomDialog(context, R.style.MyDialog, R.layout.tip_delete_dialog);
        dialog.setText("您确定要下架吗？下架后的需求可在“已下架”中重新发布");
        dialog.setTitle("温馨提示");

        // The dialog's confirm slot is labeled as the cancel action and only closes the dialog;
        // the cancel slot below carries the confirm label and sends the request.
        dialog.setConfirmBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, "取消");
        dialog.setCancelBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, undercariage, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On failure a toast is shown and the dialog is closed, and the list is
                        // left unchanged.
                        Toast.makeText(context, "网络不给力，请刷新试试", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        showDialog("下架需求成功！可在“已下架”处重新发布！");
                        // The item is removed by identity, then the whole list is redrawn.
                        list.remove(item);
                        notifyDataSetChanged();
                        // A short-lived thread posts a message with this what code to handler; a
                        // successful postpone sends the same code.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg =  Message.obtain();
                                msg.what = 1193046;
                                handler.sendMessage(msg);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                });
            }
        }, "确定下架");
        dialog.show();
    }

    /**
     * Confirmation dialog for postponing the row at position1; unlike delisting, it leaves the
     * list as it is.
     */
    private void showDialog2() {
        // The number of days in the request is fixed at 2.
        String delayUrl = "http://203.0.113.10/mobile/oauth/require/postpone?id=" + list.get(position1).getId() + "&daysNum=" + 2 + "&c=" + MyApplication.getInstance().getResult();
        Log.i("delayUrl", delayUrl);
        final PJCustomDialog dialog = new PJCustomDialog(context, R.style.MyDialog, R.layout.tip_delete_dialog);
        dialog.setText("您确定要延期吗？该需求最多延期两次，每次延期两天！");
        dialog.setTitle("温馨提示");
        dialog.setConfirmBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, "取消");
        dialog.setCancelBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request flow as delisting: a toast and close on failure, and a success
                // dialog plus the handler message on success.
                MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, delayUrl, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Toast.makeText(context, "网络不给力，请刷新试试", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        showDialog("延期需求成功！");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg =  Message.obtain();
                                msg.what = 1193046;
                                handler.sendMessage(msg);
                            }
                        }).start();
                        dialog.dismiss();

                    }
                });

            }
        }, "确定延期");
        dialog.show();
    }

    /**
     * Both callbacks receive the row view and its layout position at the time of the tap.
     */
    public static interface OnItemClickLitener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The listener must be set before rows are bound, or those rows get no click listeners
     * attached.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
}
