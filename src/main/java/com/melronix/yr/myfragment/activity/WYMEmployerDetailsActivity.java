/*
 * Loads one employer's details by id and fills the profile views. onCreate binds the views, reads
 * the id from the "employer" Intent extra and calls setNetData, which sends a GET through the
 * app-wide xUtils HttpUtils. On success the callback reads three optional objects under "data":
 * userExtendEntity, resumeEntity and integralEntity. Each string that is present is stored in its
 * field and set on its view at once. Failures are logged and shown as a toast.
 */
package com.melronix.yr.myfragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.view.PJTopActivity;

/**
 * 雇主详情页面
 */

public class WYMEmployerDetailsActivity extends PJTopActivity {
    private TextView tv_nickname;
    private ImageView image;
    private TextView tv_name;
    private TextView tv_id;
    private TextView tv_sex;
    private TextView tv_signature;
    private TextView tv_adress;
    private TextView tv_integral;
    private TextView tv_discredit;
    /**
     * Employer id taken from the Intent extra. It goes into the URL path between the base path and
     * "/employerdetail".
     */
    private String id;
    /**
     * The String fields start as "" and keep their last value whenever a reply lacks the key.
     * setData writes all of them to the views.
     */
    private String name="";
    private String nickname="";
    private String t_id="";
    private String sex ="";
    private String signature="";
    private String adress="";
    /**
     * Photo URL. Unlike the other String fields it has no starting value, so it stays null until a
     * reply with a photo arrives.
     */
    private String imagepath ;
    private String integral ="";
    private String discredit="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wymemployer_details);
        initTopbar("雇主详情");
        initView();
        Intent intent =getIntent();
        id=intent.getStringExtra("employer");
        // The id must be read before this call, because setNetData builds the URL from it.
        setNetData();
    }

    private void setData() {

        tv_nickname.setText(nickname);
        tv_name.setText(name);
        tv_id.setText(t_id);
        tv_sex.setText(sex);
        tv_signature.setText(signature);
        tv_adress.setText(adress);
        tv_integral.setText(integral);
        tv_discredit.setText(discredit);
        Picasso.with(this).load(imagepath).placeholder(R.drawable.replace).error(R.drawable.error).into(image);
    }
    /*
    从网上获取数据
     */
    private void setNetData() {
        String url="/employerdetail?c="+MyApplication.getInstance().getResult();
        String jiekou="http://203.0.113.10/mobile/oauth/userextend/";
        // Example: id "42" gives the base path + "42/employerdetail?c=" followed by the value from
        // getResult.
        String net=jiekou+id+url;
        Log.d("WYMUR",net);
        // The HttpUtils instance comes from the application singleton, so all screens that use it
        // share it.
        HttpUtils mHttpUtils =  MyApplication.getInstance().getHttpUtils();

        mHttpUtils.send(HttpRequest.HttpMethod.GET, net, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                JSONObject object= JSON.parseObject(result);
                // Nothing is updated unless flag equals "000000"; with any other flag the views
                // stay as they were and no message is shown.
                if (object.getString("flag").equals("000000")){
                    JSONObject data=object.getJSONObject("data");

                    // Each of the three objects may be absent. The null checks skip only that
                    // section, so the other sections still fill in.
                    JSONObject userExtendEntity=data.getJSONObject("userExtendEntity");
                    if (userExtendEntity!=null){

                        // A field is overwritten only when its key has a value, so a missing key
                        // leaves both the field and its view unchanged.
                        if (userExtendEntity.getString("nickname") != null) {
                            nickname = userExtendEntity.getString("nickname");
                            tv_nickname.setText(nickname);
                            Log.d("NICK",nickname);
                        }

                        if (userExtendEntity.getString("user_id") != null) {
                            t_id = userExtendEntity.getString("user_id");
                            tv_id.setText(t_id);
                        }
                        if (userExtendEntity.getString("signature") != null) {
                            signature = userExtendEntity.getString("signature");
                            tv_signature.setText(signature);
                        }
                    }
                    JSONObject resumeEntity=data.getJSONObject("resumeEntity");
                    if (resumeEntity!=null){
                        if (resumeEntity.getString("name") !=null)
                        {
                            name=resumeEntity.getString("name");
                            tv_name.setText(name);
                        }
                        if (resumeEntity.getString("sex") !=null)
                        {
                            sex=resumeEntity.getString("sex");
                            tv_sex.setText(sex);
                        }
                        if(resumeEntity.getString("photo") !=null){
                            imagepath=resumeEntity.getString("photo");
                            // The photo loads straight into the ImageView. It shows the replace
                            // drawable while loading and the error drawable if loading fails.
                            Picasso.with(WYMEmployerDetailsActivity.this).load(imagepath).placeholder(R.drawable.replace).error(R.drawable.error).into(image);
                        }

                        if (resumeEntity.getString("address") !=null)
                        {
                            adress=resumeEntity.getString("address");
                            tv_adress.setText(adress);
                        }

                    }
                    JSONObject integralEntity=data.getJSONObject("integralEntity");
                    if (integralEntity!=null)
                    {
                        if (integralEntity.getString("integral")!=null){
                            integral=integralEntity.getString("integral");
                            // integral_minus is read whenever integral is present and is not
                            // checked on its own.
                            discredit=integralEntity.getString("integral_minus");
                            tv_integral.setText(integral);
                            tv_discredit.setText(discredit);
                        }
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Errors are logged under this tag and the user gets a toast; the views keep
                // whatever they showed before.
                Log.d("WYMERROR_1",""+error);
                Toast.makeText(WYMEmployerDetailsActivity.this, "获取雇主详情失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        image=(ImageView)findViewById(R.id.img_activity_wymemployer);
        tv_nickname=(TextView)findViewById(R.id.tv_wymemployer_nickname);
        tv_name=(TextView)findViewById(R.id.tv_wymemployer_name);
        tv_id=(TextView)findViewById(R.id.tv_wymemployer_id);
        tv_sex=(TextView)findViewById(R.id.tv_wymemployer_sex);
        tv_signature=(TextView)findViewById(R.id.tv_wymemployer_signature);
        tv_adress=(TextView)findViewById(R.id.tv_wymemployer_adress);
        tv_integral=(TextView)findViewById(R.id.tv_wymemployer_integral);
        tv_discredit=(TextView)findViewById(R.id.tv_wymemployer_discredit);
    }

}
