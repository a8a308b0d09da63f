/*
 * Shows a paged, pull-to-refresh list of applications received by the current shop user, each with
 * the request's details, a two-minute countdown from its creation time, and actions to chat, call
 * and accept. onCreateView finds the views, fetches the first ten items, then installs the refresh
 * listeners. Each fetch parses the server's data array and appends the items to the adapter, which
 * holds the only copy of the list. Accepting first queries the user's bound payment account: if
 * one exists, a dialog confirms it and then posts the order; if none exists, the dialog offers to
 * bind one. A successful post updates the row's views, and when the countdown ends the item's
 * status becomes 2, after which tapping accept only shows a toast.
 */
package com.melronix.yr.message.activity.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHClientManagementRequireEntityData;
import com.melronix.yr.bean.BYHClientManagementUserExtendEntityData;
import com.melronix.yr.bean.PJRecommendApply;
import com.melronix.yr.bean.ZHBpayData;
import com.melronix.yr.coupons.CustomDigitalClock;
import com.melronix.yr.filedatafragment.activity.ZHBPayInformationaActivity;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshListView;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.utils.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * The fragment owns the paging offset and the adapter; the inner adapter reaches back into the
 * fragment for getActivity, startActivity and the request code.
 */
public class PJRecommendApplyFragment extends Fragment {

    /**
     * Root inflated in onCreateView; initView looks up every child view through it, so it must be
     * set first.
     */
    private View mView;
    private PullToRefreshListView mRefreshListView;
    private ApplyListViewAdapter mAdapter;
    /**
     * Item offset sent as the start parameter, not a page number: with a page size of 10 it runs
     * 0, 10, 20 and so on.
     */
    private int mPageIndex = 0;
    /**
     * Visible until the first response, success or failure, arrives; both callbacks hide it.
     */
    private LoadingView mLoadingView;
    /**
     * Request code passed to requestPermissions when the call permission has not been granted yet.
     */
    private static final int PERMISSIONS_CALL_PHONE = 1;

    /**
     * Order matters: initView must create the list and adapter before getData, because the
     * callback writes into both of them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message_recommend_apply, null);
        initView();
        getData(mPageIndex);
        listener();
        return mView;
    }

    /**
     * The list was set to Mode.BOTH in initView, so both callbacks below can fire.
     */
    private void listener() {
        mRefreshListView.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(BYHPullToRefreshBase<ListView> refreshView) {
                // 下拉Label
                mRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
                // 刷新Label
                mRefreshListView.getLoadingLayoutProxy(true, false)
                        .setRefreshingLabel("正在刷新...");
                // 释放Label
                mRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");
                // 显示最后更新时间
                String time = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间：" + time);
                // Pull-down clears the adapter and resets the offset before fetching, so the first
                // ten items replace the list instead of being appended to it.
                mAdapter.removeAll();
                mPageIndex = 0;
                getData(mPageIndex);
            }

            // Pull-up keeps the current rows and fetches the next block after them.
            @Override
            public void onPullUpToRefresh(BYHPullToRefreshBase<ListView> refreshView) {
                // 下拉Label
                mRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
                // 刷新Label
                mRefreshListView.getLoadingLayoutProxy(true, false)
                        .setRefreshingLabel("正在刷新...");
                // 释放Label
                mRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");
                // 显示最后更新时间
                String time = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间：" + time);
                // Adds the page size used in the request (size=10), so the next start points just
                // past the items already loaded, for example 0 becomes 10.
                mPageIndex += 10;
                getData(mPageIndex);
            }
        });
    }

    /**
     * Fetches up to ten applications starting at offset index and appends them to the adapter; it
     * never clears the list itself, so callers reset it when they need to.
     */
    private void getData(int index) {
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/mobile/oauth/shopapplicant/own/receive/applicant?shop_user_id=" + MyApplication.getInstance().getUserId_2() + "&start=" + index + "&size=10&c=" + MyApplication.getInstance().getResult(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Hidden on every successful response, including an empty one, so the initial
                // spinner goes away even when there are no items.
                mLoadingView.setVisibility(View.GONE);
                String str = responseInfo.result;
                // Only the data array is read; if it is absent or empty, nothing is added, and the
                // refresh indicator is still closed below.
                JSONArray dataArray = JSON.parseObject(str).getJSONArray("data");
                if (dataArray != null && dataArray.size() > 0) {
                    List<PJRecommendApply> applyList = new ArrayList<>();
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        // Each element becomes one item built from its applicant_status,
                        // requireEntity and userExtendEntity fields, with the two nested objects
                        // mapped to their bean classes.
                        PJRecommendApply apply = new PJRecommendApply();
                        apply.setApplicant_status(data.getInteger("applicant_status"));
                        JSONObject requireEntity = data.getJSONObject("requireEntity");
                        BYHClientManagementRequireEntityData applyRequireEntityData = JSON.toJavaObject(requireEntity, BYHClientManagementRequireEntityData.class);
                        apply.setRequireEntity(applyRequireEntityData);
                        JSONObject userExtendEntity = data.getJSONObject("userExtendEntity");
                        BYHClientManagementUserExtendEntityData applyUserExtendEntityData = JSON.toJavaObject(userExtendEntity, BYHClientManagementUserExtendEntityData.class);
                        apply.setUserExtendEntity(applyUserExtendEntityData);
                        applyList.add(apply);
                    }
                    // Appends to whatever is already listed and triggers a redraw through
                    // notifyDataSetChanged.
                    mAdapter.addAll(applyList);
                }
                // 延迟结束刷新状态
                mRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // 延迟结束刷新状态
                mRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListView.onRefreshComplete();
                    }
                }, 1000);
                mLoadingView.setVisibility(View.GONE);
                // The fragment may already be detached when the failure arrives, so the toast is
                // shown only while an activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.ptrlv_recommend_apply_listview);
        // BOTH enables pull-down and pull-up, which feed the two callbacks in listener.
        mRefreshListView.setMode(BYHPullToRefreshBase.Mode.BOTH);
        mLoadingView = (LoadingView) mView.findViewById(R.id.lv_recommend_apply_loadingView);

        mAdapter = new ApplyListViewAdapter();
        mRefreshListView.setAdapter(mAdapter);
    }

    /**
     * Holds the loaded applications in arrival order, and binds each row's text, avatar, countdown
     * and buttons to one item.
     */
    class ApplyListViewAdapter extends BaseAdapter {
        private List<PJRecommendApply> dataList = new ArrayList<>();

        /**
         * Every change goes through addAll or removeAll, which redraw the list after changing it.
         */
        public void addAll(List<PJRecommendApply> list) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }

        public void removeAll() {
            dataList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since items have no stable id of their own here.
            return position;
        }

        /**
         * Reuses row views through a ViewHolder stored as the tag. Every field is set again on
         * each bind, because a recycled row still shows the previous item's values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its child views are cached once; later binds reuse the
            // holder from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recommend_apply, null);
                viewHolder.imageCiv = (CircleImageView) convertView.findViewById(R.id.civ_item_recommend_apply_image);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_item_recommend_apply_name);
                viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_item_recommend_apply_time);
                viewHolder.addressTv = (TextView) convertView.findViewById(R.id.tv_item_recommend_apply_address);
                viewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.tv_item_recommend_apply_description);
                viewHolder.priceTv = (TextView) convertView.findViewById(R.id.tv_item_recommend_apply_price);
                viewHolder.chatLl = (LinearLayout) convertView.findViewById(R.id.ll_item_recommend_apply_chatting);
                viewHolder.callLl = (LinearLayout) convertView.findViewById(R.id.ll_item_recommend_apply_call);
                viewHolder.clockCdc = (CustomDigitalClock) convertView.findViewById(R.id.cdc_item_recommend_apply_count_down);
                viewHolder.acceptanceBtn = (Button) convertView.findViewById(R.id.btn_item_recommend_apply_acceptance_request);
                viewHolder.showLl = (LinearLayout) convertView.findViewById(R.id.ll_item_recommend_apply_show);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The item, the request and the user objects are final so the click and countdown
            // callbacks below can capture them.
            final PJRecommendApply applyData = dataList.get(position);
            final BYHClientManagementRequireEntityData requireEntityData = applyData.getRequireEntity();
            final BYHClientManagementUserExtendEntityData userExtendEntityData = applyData.getUserExtendEntity();

            // Each label keeps its prefix and is left empty when the value is null or "", which
            // clears stale text on recycled rows.
            if (userExtendEntityData.getNickname() != null && !"".equals(userExtendEntityData.getNickname())) {
                viewHolder.nameTv.setText("申请人：" + userExtendEntityData.getNickname());
            } else {
                viewHolder.nameTv.setText("申请人：");
            }
            if (requireEntityData.getCreatetime() != null && !"".equals(requireEntityData.getCreatetime())) {
                viewHolder.timeTv.setText("时间：" + requireEntityData.getCreatetime());
            } else {
                viewHolder.timeTv.setText("时间：");
            }
            if (requireEntityData.getAddress() != null && !"".equals(requireEntityData.getAddress())) {
                viewHolder.addressTv.setText("地址：" + requireEntityData.getAddress());
            } else {
                viewHolder.addressTv.setText("地址：");
            }
            if (requireEntityData.getAbstracts() != null && !"".equals(requireEntityData.getAbstracts())) {
                viewHolder.descriptionTv.setText("内容描述：" + requireEntityData.getAbstracts());
            } else {
                viewHolder.descriptionTv.setText("内容描述：");
            }
            // Unlike the fields above, the price is checked only against "", not against null.
            if (!"".equals(requireEntityData.getPrice())) {
                viewHolder.priceTv.setText("￥" + requireEntityData.getPrice());
            } else {
                viewHolder.priceTv.setText("￥");
            }

            // A final copy of the holder for the countdown and accept callbacks to capture.
            final ViewHolder finalViewHolder = viewHolder;
            // Status 0 shows the action area and enables the button. Status 1 hides the area but
            // leaves the button enabled. Status 2 hides it and shows the disabled accepted label.
            // Any other value changes none of these views.
            switch (applyData.getApplicant_status()) {
                case 0:
                    viewHolder.showLl.setVisibility(View.VISIBLE);
                    viewHolder.acceptanceBtn.setEnabled(true);
                    viewHolder.acceptanceBtn.setText("接受申请");
                    break;
                case 1:
                    viewHolder.showLl.setVisibility(View.INVISIBLE);
                    viewHolder.acceptanceBtn.setEnabled(true);
                    viewHolder.acceptanceBtn.setText("接受申请");
                    break;
                case 2:
                    viewHolder.showLl.setVisibility(View.INVISIBLE);
                    viewHolder.acceptanceBtn.setEnabled(false);
                    viewHolder.acceptanceBtn.setText("接单成功");
                    break;
            }

            // The image is loaded asynchronously, scaled to fit 200x200, and the same placeholder
            // is shown both while loading and on error.
            Picasso.with(getActivity()).load(requireEntityData.getCoverimagename()).resize(200, 200).centerInside().placeholder(R.drawable.noimage_round_h).error(R.drawable.noimage_round_h).into(viewHolder.imageCiv);

            // The deadline is the creation time plus 120000 ms, two minutes. For example, an item
            // created 30 s ago still has 90 s left and takes this branch. An unparsable or null
            // time gives -1 and goes to the else branch.
            if ((timeStrToSecond(requireEntityData.getCreatetime()) + 120 * 1000 - System.currentTimeMillis()) > 0) {
                viewHolder.clockCdc.setEndTime(timeStrToSecond(requireEntityData.getCreatetime()) + 120 * 1000);
                viewHolder.clockCdc.setClockListener(new CustomDigitalClock.ClockListener() {
                    @Override
                    public void remainFiveMinutes() {

                    }

                    @Override
                    public void timeEnd() {
                        // When the countdown expires, the item is marked 2 in the model, so the
                        // accept click then takes the toast path, and the row's action area is
                        // hidden.
                        applyData.setApplicant_status(2);
                        finalViewHolder.showLl.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                // Past deadlines get a listener that does nothing, set before setEndTime, which
                // replaces any expiry listener left by the row's previous item.
                viewHolder.clockCdc.setClockListener(new CustomDigitalClock.ClockListener() {
                    @Override
                    public void remainFiveMinutes() {

                    }

                    @Override
                    public void timeEnd() {

                    }
                });
                viewHolder.clockCdc.setEndTime(timeStrToSecond(requireEntityData.getCreatetime()) + 120 * 1000);
            }

            viewHolder.chatLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent chat = new Intent(getActivity(), HXPChatActivity.class);
                    // The user id is turned into a string by concatenation before it is passed
                    // along with the nickname.
                    chat.putExtra("id", userExtendEntityData.getUser_id() + "");
                    chat.putExtra("nickname", userExtendEntityData.getNickname());
                    startActivity(chat);
                }
            });

            viewHolder.callLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an empty number shows the toast; any other value goes on to the
                    // permission check.
                    if (!"".equals(requireEntityData.getMobile_number())) {
                        callPhone(requireEntityData.getMobile_number());
                    } else {
                        Toast.makeText(getActivity(), "对方未留下联系方式", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            viewHolder.acceptanceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 2, whether from the server or from an expired countdown, blocks
                    // acceptance; any other status starts the payment-account check.
                    if (applyData.getApplicant_status() != 2) {
                        getAlipayInfo(requireEntityData.getId(), requireEntityData.getUser_id(), requireEntityData.getOriginate_type(), finalViewHolder.showLl, finalViewHolder.acceptanceBtn);
                    } else {
                        Toast.makeText(getActivity(), "此订单已经被其他店铺接单", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        /**
         * Queries the current user's bound payment accounts and chooses one of two dialogs based
         * on the result. Only the confirm path of the first dialog goes on to commit, so an order
         * is posted only after the user confirms the account.
         */
        private void getAlipayInfo(final int require_id, final int require_user_id, final String originate_type, final LinearLayout linearLayout, final Button btn) {
            WYMusHttpSever wyMusHttpSever = new WYMusHttpSever();
            wyMusHttpSever.zhPayInformation(getActivity(), "http://203.0.113.10/mobile/oauth/bind/thirdpay/query?user_id=" + MyApplication.getInstance().getUserId_2() + "&c=" + MyApplication.getInstance().getResult(), new HXPGetresultinfo() {

                @Override
                public void getResultInfo(Object result) {
                    ZHBpayData zhBpayData = (ZHBpayData) result;
                    // Only the first account in the list is shown, and an empty account string
                    // shows no dialog at all.
                    if (zhBpayData != null && zhBpayData.getData() != null && zhBpayData.getData().size() > 0) {
                        String account = zhBpayData.getData().get(0).getAccount();
                        if (!"".equals(account)) {
                            final PJCustomDialog dialog = new PJCustomDialog(getActivity(), R.style.MyDialog, R.layout.tip_delete_dialog);
                            dialog.setTitle("任务完成将转账到此帐号");
                            dialog.setText("支付宝账号：" + account);
                            dialog.setConfirmBtnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The dialog is dismissed before the order is posted, and the
                                    // row's views are passed through so commit can update them on
                                    // success.
                                    commit(require_id, require_user_id, originate_type, linearLayout, btn);
                                }
                            }, "确定");
                            dialog.setCancelBtnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The other-account choice opens the account screen with a
                                    // change-account extra instead of posting the order.
                                    Intent intent = new Intent(getActivity(), ZHBPayInformationaActivity.class);
                                    intent.putExtra("zfb", "更换帐号");
                                    startActivity(intent);
                                }
                            }, "其他帐号");
                            dialog.show();
                        }
                    } else if (zhBpayData != null && zhBpayData.getData() != null && zhBpayData.getData().size() == 0) {
                        final PJCustomDialog dialog = new PJCustomDialog(getActivity(), R.style.MyDialog, R.layout.tip_delete_dialog);
                        dialog.setTitle("您还没有绑定支付宝帐号");
                        dialog.setText("现在去绑定支付宝帐号");
                        dialog.setConfirmBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), ZHBPayInformationaActivity.class);
                                intent.putExtra("zfb", "绑定支付宝");
                                startActivity(intent);
                            }
                        }, "绑定");
                        dialog.setCancelBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, "稍后再说");
                        dialog.show();
                    }
                }
            });
        }

        /**
         * Posts a JSON body that ties the request and its original poster to the current user as
         * executor. On success it updates the views it was given; a failure leaves them unchanged.
         */
        private void commit(int require_id, int require_user_id, String originate_type, final LinearLayout linearLayout, final Button btn) {
            JSONObject jsonObject = null;
            RequestParams params = new RequestParams();
            // The header marks the body as JSON, because the payload is sent as a raw string
            // entity and not as form fields.
            params.addHeader("Content-Type", "application/json");
            jsonObject = new JSONObject();
            jsonObject.put("require_id", require_id);
            //原始发布需求人
            jsonObject.put("require_user_id", require_user_id);
            //接单执行人
            jsonObject.put("executor_id", MyApplication.getInstance().getUserId_2());
            jsonObject.put("originate_type", originate_type);
            try {
                // If encoding the entity throws, the exception is only printed and the request is
                // still sent, without this body.
                params.setBodyEntity(new StringEntity(jsonObject.toJSONString()));
                Log.e("jsonObject", jsonObject.toJSONString());
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/mobile/oauth/requireorder/submit?c=" + MyApplication.getInstance().getResult(), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    Log.e("responseInfo", str);
                    String flag = JSON.parseObject(str).getString("flag");
                    // The views change only when the response flag matches this exact string. The
                    // item's status in the model is not changed, so a rebind shows whatever the
                    // server status was.
                    if ("000000".equals(flag)) {
                        Toast.makeText(getActivity(), "接单成功，可以去执行任务了", Toast.LENGTH_SHORT).show();
                        linearLayout.setVisibility(View.INVISIBLE);
                        btn.setEnabled(false);
                        btn.setText("接单成功");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }

        /**
         * Goes through the permission check before any call is placed.
         */
        private void callPhone(String phone) {
            permissionForM(phone);
        }

        /**
         * 已有拨打电话权限则直接拨号，否则申请权限
         *
         * @param tel
         */
        public void permissionForM(String tel) {
            // Dials at once when CALL_PHONE is already granted. Otherwise it only asks for the
            // permission, and no call is placed on that path.
            if (PackageManager.PERMISSION_GRANTED == ContextCompat
                    .checkSelfPermission(getActivity(),
                            Manifest.permission.CALL_PHONE)) {
                call(tel);
            } else {
                // The request goes through the host activity with PERMISSIONS_CALL_PHONE as the
                // request code.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[] { Manifest.permission.CALL_PHONE },
                        PERMISSIONS_CALL_PHONE);
            }
        }

        /**
         * ACTION_CALL places the call directly rather than opening the dialer, which is why the
         * permission check comes first.
         */
        public void call(String tel) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + tel));
            startActivity(intent);

        }

        /**
         * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns epoch
         * milliseconds. It returns -1 when the string is null or does not parse.
         */
        public Long timeStrToSecond(String time) {
            // The -1 sentinel makes createtime + 120000 - now negative, so bad times fall into the
            // countdown's already-expired branch.
            Long timeMillis = -1l;
            if (time == null) {
                return timeMillis;
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date d = sdf.parse(time);
                timeMillis = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return timeMillis;
        }

        /**
         * Caches one row's views so getView calls findViewById only when a row is first inflated.
         */
        class ViewHolder {
            CircleImageView imageCiv;
            TextView nameTv, timeTv, addressTv, descriptionTv, priceTv;
            LinearLayout chatLl, callLl;
            CustomDigitalClock clockCdc;
            Button acceptanceBtn;
            LinearLayout showLl;
        }
    }
}
