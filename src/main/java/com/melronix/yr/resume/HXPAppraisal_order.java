/*
 * Lets the user rate a finished order's taker on four criteria, add a written remark, and POST the
 * result as JSON. onCreate first brings the "order" extra into one shape: a
 * hxpOrderRequireCollection is converted into an ItemsBean through a JSON round trip. It then
 * picks the submission URL and builds a RecyclerView with six fixed rows. Row 0 shows order
 * details. Rows 1 to 4 are rating bars whose listeners write into the activity's four score
 * fields. Row 5 has a remark box and a submit button that checks all five inputs before sending.
 * On success, a dialog leads to PJMainActivity.
 */
package com.melronix.yr.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.WYMOrderSteationBean;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.view.PJTopActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class HXPAppraisal_order extends PJTopActivity {

    private RecyclerView recyclerView;
    private HxpAppraisalAdapter hxpAppraisalAdapter;
    /**
     * These are the labels for rating rows 1 to 4. Row p uses grade[p - 1], so this order must
     * match the position checks in the rating listener and the scores sent on submit.
     */
    private String[] grade = {"服务态度", "信用履行", "服务质量", "技能水平"};
    private WYMOrderSteationBean.DataBean.ItemsBean order;
    private String ur ;
    /**
     * Each score stays null until its rating bar changes; the submit handler uses null to spot an
     * unrated criterion. Once set, a score holds the float as text, so a rating of 4.5f becomes
     * "4.5".
     */
    String serviceAttitude ; // 服务态度
    String creditPerformance ;// 信用履行
    String servicequality ;// 服务质量
    String skill ;// 技能水平
    String atmostall ;
    private String jumpcpde = "";//接收跳转的字段
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hxpappraisal_order);
        initTopbar("评价");

        Serializable extra = getIntent().getSerializableExtra("order");
        if (extra instanceof hxpOrderRequireCollection) {
            // 需求详情（已完成）传来的是 hxpOrderRequireCollection：按订单列表项的字段名转成 ItemsBean
            JSONObject item = new JSONObject();
            item.put("requireOrderEntity", ((hxpOrderRequireCollection) extra).getRequireorderEntity());
            item.put("requireEntityDisplayVO", ((hxpOrderRequireCollection) extra).getRequirevo());
            // fastjson writes the two nested objects under the key names ItemsBean uses, and Gson
            // parses them back. The nested beans therefore need matching field names on both
            // sides.
            extra = new Gson().fromJson(item.toJSONString(), WYMOrderSteationBean.DataBean.ItemsBean.class);
        }
        // An extra that was not converted above must already be an ItemsBean, or this cast throws
        // ClassCastException.
        order = (WYMOrderSteationBean.DataBean.ItemsBean) extra;
        jumpcpde = getIntent().getStringExtra("hxpcode");
        // With "Jump", the caller supplies the whole URL in "hxpur". With any other value, the
        // comment URL is built from the order's require id, with the application's result value as
        // the c parameter.
        if (jumpcpde.equals("Jump")){
            ur = getIntent().getStringExtra("hxpur");
            Log.d("WYMUr", ur);
        }else {
            ur = "http://203.0.113.10/mobile/oauth/commenttoseller/"+order.getRequireOrderEntity().getRequire_id()+"/comment?c="+ MyApplication.getInstance().getResult();
        }
        initview();


    }
    void initview(){
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_appraisal);
        hxpAppraisalAdapter = new HxpAppraisalAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(hxpAppraisalAdapter);
    }

    class HxpAppraisalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types equal positions, so type 0 gets the title layout, type 5 gets the remark
            // and button layout, and types 1 to 4 get the rating layout.
            return viewType == 0 ?
                    new appraisalTitle(LayoutInflater.from(HXPAppraisal_order.this).inflate(R.layout.item_hxpappraisal_title, parent, false)) :
                    viewType == 5 ? new appraisalMessage(LayoutInflater.from(HXPAppraisal_order.this).inflate(R.layout.item_appraisal_bottom, parent, false)) : new appraisalGrade(LayoutInflater.from(HXPAppraisal_order.this).inflate(R.layout.item_hxpappraisal_ratingbar, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof appraisalTitle) {
                bindappraisalTitle((appraisalTitle) holder);
            } else if (holder instanceof appraisalGrade) {
                bindappraisalGrade((appraisalGrade) holder, position);
            } else {
                bindappraisalbotto((appraisalMessage) holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // The count is fixed: one title row, four rating rows and one remark row.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            // Because the type is the position, each row has its own type. RecyclerView therefore
            // never reuses a holder at another position, which keeps grade[postion - 1] and each
            // listener's captured position correct.
            return position;
        }
        void bindappraisalTitle(appraisalTitle holder) {
            holder.title.setText(order.getRequireEntityDisplayVO().getRequireEntity().getTitle());
            // The service-type text also shows the requirement title, and the taker line shows the
            // executor id under a fixed label.
            holder.personalname.setText("接单人\n" + order.getRequireOrderEntity().getExecutor_id());
            holder.servertype.setText(order.getRequireEntityDisplayVO().getRequireEntity().getTitle());
            // Picasso scales the cover image to 200 by 200 and shows noimage_round_h if loading
            // fails.
            Picasso.with(HXPAppraisal_order.this).load(order.getRequireEntityDisplayVO().getRequireEntity().getCoverimagename()).resize(200, 200).error(R.drawable.noimage_round_h).into(holder.img);
        }

        void bindappraisalGrade(appraisalGrade holder, final int postion) {
            Log.e("ps", grade[postion - 1] + ":" + postion);
            holder.text_hxpappraisal_ratingbar.setText(grade[postion - 1]);
            // Setting a listener replaces any earlier one on rebind. The captured postion decides
            // which of the four score fields the new rating goes to.
            holder.ratingBarGrade.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (postion == 1) {
                        serviceAttitude = rating+"";
                    } else if (postion == 2) {
                        creditPerformance =rating+"";
                    } else if (postion == 3) {
                        servicequality=rating+"";
                    } else if (postion == 4){
                        skill = rating+"";
                    }
                }
            });
        }

        void alertToast(String str) {
            Toast.makeText(HXPAppraisal_order.this, str, Toast.LENGTH_SHORT).show();
        }

        void bindappraisalbotto(final appraisalMessage holder, final int postion) {
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checks run in row order and stop at the first missing input, so one tap
                    // shows at most one toast.
                    if (serviceAttitude == null) {
                        alertToast("请评价服务态度");
                    }else if (creditPerformance==null){
                        alertToast("请评价信用履行");
                    }else if (servicequality==null){
                        alertToast("请评价信服务质量");
                    }else if (skill==null){
                        alertToast("请评价技能水平");
                    }else if (holder.text.getText()==null||holder.text.getText().toString().equals("")){
                        alertToast("请填写评价");
                    }else {
                        RequestParams params = new RequestParams();
                        JSONObject jsonObject = new JSONObject();
                        JSONObject objectsingle = new JSONObject();
                        objectsingle.put("from_user_id", MyApplication.getInstance().getUserId_2());
                        // The ids are parsed with Integer.valueOf, so a non-numeric id throws
                        // NumberFormatException before any request is built.
                        objectsingle.put("from_subject_id", Integer.valueOf(order.getRequireOrderEntity().getRequire_id()));
                        objectsingle.put("to_user_id", Integer.valueOf(order.getRequireOrderEntity().getExecutor_id()));
                        // The scores are sent as the strings stored by the rating listener, not as
                        // numbers.
                        objectsingle.put("service_attitude_score", serviceAttitude);
                        objectsingle.put("credit_score", creditPerformance);
                        objectsingle.put("service_quality_score", servicequality);
                        objectsingle.put("skill_level_score", skill);
                        // The remark is trimmed here, after the emptiness check above has already
                        // passed.
                        objectsingle.put("remark", holder.text.getText().toString().trim());
                        JSONArray array = new JSONArray();
                        jsonObject.put("currentEntity", objectsingle);
                        // imagelist is always an empty array in this request.
                        jsonObject.put("imagelist", array);
                        // The body is raw JSON encoded as UTF-8, and this header tells the server
                        // so.
                        params.addHeader("Content-Type", "application/json");
                        try {
                            params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The request runs asynchronously, and the result arrives only in one of
                        // the two callbacks below. Neither callback resets the scores, so a retry
                        // after failure resends the same values.
                        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, ur, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException e, String s) {
                                // A failed request logs the URL and tells the user with a toast.
                                Log.i("url", ur);
                                alertToast("评价提交失败，请重试");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.i("url", ur);
                                PJCustomDialog pjCustomDialog = new PJCustomDialog(HXPAppraisal_order.this, R.style.MyDialog, R.layout.hxp_custom_dialog);
                                //为按钮绑定点击事件监听器
                                pjCustomDialog.setText("评价成功！");
                                // The confirm button opens PJMainActivity. This activity is not
                                // finished here, so it stays in the back stack.
                                pjCustomDialog.setConfirmBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), PJMainActivity.class);
                                        startActivity(intent);
                                    }
                                }, "确定");
                                pjCustomDialog.show();

                            }
                        });
                    }
                }
            });
        }


        /**
         * Holds the title row's views. price, createtime and ratingBar are looked up here but not
         * filled by bindappraisalTitle.
         */
        class appraisalTitle extends RecyclerView.ViewHolder {
            TextView title;
            TextView price;
            TextView createtime;
            TextView servertype;
            TextView personalname;
            ImageView img;
            RatingBar ratingBar;

            public appraisalTitle(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.text_appraisal_ordertitle);
                price = (TextView) itemView.findViewById(R.id.text_appraisal_orderprice);
                createtime = (TextView) itemView.findViewById(R.id.text_appraisal_ordercreatetime);
                servertype = (TextView) itemView.findViewById(R.id.text_appraisal_orderservicetype);
                personalname = (TextView) itemView.findViewById(R.id.text_appraisal_ordername);
                img = (ImageView) itemView.findViewById(R.id.img_appraisal_orderimg);
                ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar_appraisal_orderRatingBarall);
            }
        }

        /**
         * Holds one rating row: its label and the bar whose changes feed a score field.
         */
        class appraisalGrade extends RecyclerView.ViewHolder {
            TextView text_hxpappraisal_ratingbar;
            RatingBar ratingBarGrade;

            public appraisalGrade(View itemView) {
                super(itemView);
                text_hxpappraisal_ratingbar = (TextView) itemView.findViewById(R.id.text_hxpappraisal_ratingbar);
                ratingBarGrade = (RatingBar) itemView.findViewById(R.id.ratingbar_grade);
            }
        }


        /**
         * Holds the submit button and the remark box, whose text the submit handler reads
         * directly.
         */
        class appraisalMessage extends RecyclerView.ViewHolder {
            Button btn;
            EditText text;

            public appraisalMessage(View itemView) {
                super(itemView);
                btn = (Button) itemView.findViewById(R.id.btn_appraisal);
                text = (EditText) itemView.findViewById(R.id.edit_appraisal_message);
            }
        }
    }
}
