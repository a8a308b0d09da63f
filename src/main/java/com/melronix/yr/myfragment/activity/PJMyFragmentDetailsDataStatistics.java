/*
 * Shows visit, resume and order statistics for the signed-in user and for the whole system, plus a
 * bar chart. onCreate binds every view in initView, then setData sends an asynchronous GET whose
 * callback fills the TextViews by matching each JSON entry's name. The chart is filled right away
 * from locally built values and does not wait for the response. The click handler expands or
 * collapses the personal and system row groups independently of each other. All state lives in
 * view fields, which must be bound before setData or its callback touch them.
 */
package com.melronix.yr.myfragment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

public class PJMyFragmentDetailsDataStatistics extends PJTopActivity  {

    /**
     * Rows under the personal header; click shows or hides all four together, based on ll_my_1's
     * state.
     */
    private LinearLayout ll_my_1;
    private LinearLayout ll_my_2;
    private LinearLayout ll_my_3;
    private LinearLayout ll_my_4;

    /**
     * Rows under the system header; click toggles all three together, based on ll_total_1's state.
     */
    private LinearLayout ll_total_1;
    private LinearLayout ll_total_2;
    private LinearLayout ll_total_3;

    /**
     * Each metric has three TextViews for today, yesterday and total, which the callback in
     * setData fills from the todaycount, yesterdaycount and totalcount fields.
     */
    private TextView myPVCount_today;
    private TextView myPVCount_yestoday;
    private TextView myPVCount_total;

    private TextView totalPVCount_today;
    private TextView totalPVCount_yestoday;
    private TextView totalPVCount_total;

    private TextView mySendedResumeCount_today;
    private TextView mySendedResumeCount_yestoday;
    private TextView mySendedResumeCount_total;

    private TextView myReceivedResumeCount_today;
    private TextView myReceivedResumeCount_yestoday;
    private TextView myReceivedResumeCount_total;

    private TextView totalSendedAndReceivedResumeCount_today;
    private TextView totalSendedAndReceivedResumeCount_yestoday;
    private TextView totalSendedAndReceivedResumeCount_total;

    private TextView myOrderCount_today;
    private TextView myOrderCount_yestoday;
    private TextView myOrderCount_total;

    private TextView totalOrderCount_today;
    private TextView totalOrderCount_yestoday;
    private TextView totalOrderCount_total;


    /**
     * Chart state built in setData: yVals holds the bar entries, and dataSet and data wrap them
     * for the chart.
     */
    private BarChart chart;
    private BarData  data;
    private List<String> xVals;
    private List<BarEntry> yVals;
    private BarDataSet     dataSet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfragment_details_data_statistics);

        initTopbar("数据统计");

        // initView must come first, because setData and its callback use the fields it assigns,
        // and a null chart would throw inside setData.
        initView();
        setData();
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The request path carries the user id and the c query parameter, both read from the
        // MyApplication singleton at call time.
        String dataUrl = "http://203.0.113.10/mobile/require/vistics/"+ MyApplication.getInstance().getUserId_2()+"/visticscount?c="+MyApplication.getInstance().getResult();
        // send returns at once and the callback runs later, so the chart code after this call
        // executes before any counts arrive.
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, dataUrl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast; the TextViews keep whatever text the
                // layout gave them.
                Toast.makeText(PJMyFragmentDetailsDataStatistics.this, "网络不给力，请刷新试试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                // A RuntimeException while parsing (for example malformed JSON, or a null parse
                // result) and a missing data key both end up as null here, so a single toast
                // covers every unusable response.
                JSONArray data = null;
                try {
                    data = JSON.parseObject(result).getJSONArray("data");
                } catch (RuntimeException e) {
                    data = null;
                }
                if (data == null) {
                    Toast.makeText(PJMyFragmentDetailsDataStatistics.this, "网络不给力，请刷新试试", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Entries are matched by exact name, so their order in the array does not matter,
                // and a name that matches none of the seven branches is skipped.
                for (int i =0;i < data.size();i++){
                    JSONObject dataEntity = data.getJSONObject(i);
                    // A null or blank name stops the loop outright, so no entry after it is shown,
                    // even a valid one.
                    if(null == dataEntity.getString("name") || dataEntity.getString("name").trim().equals("")){
                        break;
                    }
                    if(dataEntity.getString("name").equals("我的需求")){
                        // Counts are copied as strings; a missing key makes getString return null,
                        // which setText shows as empty text.
                        myPVCount_today.setText(dataEntity.getString("todaycount"));
                        myPVCount_yestoday.setText(dataEntity.getString("yesterdaycount"));
                        myPVCount_total.setText(dataEntity.getString("totalcount"));
                    }else if(dataEntity.getString("name").equals("我发送的简历")){
                        mySendedResumeCount_today.setText(dataEntity.getString("todaycount"));
                        mySendedResumeCount_yestoday.setText(dataEntity.getString("yesterdaycount"));
                        mySendedResumeCount_total.setText(dataEntity.getString("totalcount"));
                    }else if(dataEntity.getString("name").equals("我收到的简历")){
                        myReceivedResumeCount_today.setText(dataEntity.getString("todaycount"));
                        myReceivedResumeCount_yestoday.setText(dataEntity.getString("yesterdaycount"));
                        myReceivedResumeCount_total.setText(dataEntity.getString("totalcount"));
                    }else if(dataEntity.getString("name").equals("我的订单量")){
                        myOrderCount_today.setText(dataEntity.getString("todaycount"));
                        myOrderCount_yestoday.setText(dataEntity.getString("yesterdaycount"));
                        myOrderCount_total.setText(dataEntity.getString("totalcount"));
                    }else if(dataEntity.getString("name").equals("系统需求")){
                        totalPVCount_today.setText(dataEntity.getString("todaycount"));
                        totalPVCount_yestoday.setText(dataEntity.getString("yesterdaycount"));
                        totalPVCount_total.setText(dataEntity.getString("totalcount"));
                    }else if(dataEntity.getString("name").equals("系统发送简历")){
                        // A single system entry feeds the totalSendedAndReceivedResumeCount views,
                        // while the personal side uses two separate entries for sent and received
                        // resumes.
                        totalSendedAndReceivedResumeCount_today.setText(dataEntity.getString("todaycount"));
                        totalSendedAndReceivedResumeCount_yestoday.setText(dataEntity.getString("yesterdaycount"));
                        totalSendedAndReceivedResumeCount_total.setText(dataEntity.getString("totalcount"));
                    }else if(dataEntity.getString("name").equals("系统订单量")){
                        totalOrderCount_today.setText(dataEntity.getString("todaycount"));
                        totalOrderCount_yestoday.setText(dataEntity.getString("yesterdaycount"));
                        totalOrderCount_total.setText(dataEntity.getString("totalcount"));
                    }
                }

            }
        });
        xVals = new ArrayList<>();
        yVals = new ArrayList<>();

        // Builds twelve bars: entry i sits at x = i with height i, so index 0 is a zero-height bar
        // and index 11 reaches 11. xVals gets the labels 1 to 12, each with a suffix.
        for (int i =0;i<12;i++){
            yVals.add(new BarEntry(i,i));
            xVals.add((i+1)+"月");
        }
        // The label string is what the chart legend shows for this data set.
        dataSet = new BarDataSet(yVals, "访问量统计图");
        // setColors takes the library's fixed COLORFUL_COLORS palette and cycles through it bar by
        // bar.
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);


        data = new BarData(dataSet);
        // This needs chart to be bound already, which is why initView runs before setData.
        chart.setData(data);
        //给出描述
        chart.setDescription("访问量统计图");
        // Bars grow along the Y axis over 3000 ms, that is three seconds.
        chart.animateY(3000);

    }

    private void initView() {
        ll_my_1 = (LinearLayout) findViewById(R.id.ll_data_statistics_myData_1);
        ll_my_2 = (LinearLayout) findViewById(R.id.ll_data_statistics_myData_2);
        ll_my_3 = (LinearLayout) findViewById(R.id.ll_data_statistics_myData_3);
        ll_my_4 = (LinearLayout) findViewById(R.id.ll_data_statistics_myData_4);

        ll_total_1 = (LinearLayout) findViewById(R.id.ll_data_statistics_totalData_1);
        ll_total_2 = (LinearLayout) findViewById(R.id.ll_data_statistics_totalData_2);
        ll_total_3 = (LinearLayout) findViewById(R.id.ll_data_statistics_totalData_3);

        chart = (BarChart) findViewById(R.id.chart_myfragment_dataStatistics_mpAndroidChart);

        myPVCount_today = (TextView) findViewById(R.id.tv_data_statistics_myPV_today);
        myPVCount_yestoday = (TextView) findViewById(R.id.tv_data_statistics_myPV_yestoday);
        myPVCount_total = (TextView) findViewById(R.id.tv_data_statistics_myPV_total);

        totalPVCount_today = (TextView) findViewById(R.id.tv_data_statistics_totalPV_today);
        totalPVCount_yestoday = (TextView) findViewById(R.id.tv_data_statistics_totalPV_yestoday);
        totalPVCount_total = (TextView) findViewById(R.id.tv_data_statistics_totalPV_total);

        mySendedResumeCount_today = (TextView) findViewById(R.id.tv_data_statistics_mySendedResume_today);
        mySendedResumeCount_yestoday = (TextView) findViewById(R.id.tv_data_statistics_mySendedResume_yestoday);
        mySendedResumeCount_total = (TextView) findViewById(R.id.tv_data_statistics_mySendedResume_total);

        myReceivedResumeCount_today = (TextView) findViewById(R.id.tv_data_statistics_myReceivedResume_today);
        myReceivedResumeCount_yestoday = (TextView) findViewById(R.id.tv_data_statistics_myReceivedResume_yestoday);
        myReceivedResumeCount_total = (TextView) findViewById(R.id.tv_data_statistics_myReceivedResume_total);

        totalSendedAndReceivedResumeCount_today = (TextView) findViewById(R.id.tv_data_statistics_totalSendAndReceiveResumeCount_today);
        totalSendedAndReceivedResumeCount_yestoday = (TextView) findViewById(R.id.tv_data_statistics_totalSendAndReceiveResumeCount_yestoday);
        totalSendedAndReceivedResumeCount_total = (TextView) findViewById(R.id.tv_data_statistics_totalSendAndReceiveResumeCount_total);

        myOrderCount_today = (TextView) findViewById(R.id.tv_data_statistics_myOrderCount_today);
        myOrderCount_yestoday = (TextView) findViewById(R.id.tv_data_statistics_myOrderCount_yestoday);
        myOrderCount_total = (TextView) findViewById(R.id.tv_data_statistics_myOrderCount_total);

        totalOrderCount_today = (TextView) findViewById(R.id.tv_data_statistics_totalOrderCount_today);
        totalOrderCount_yestoday = (TextView) findViewById(R.id.tv_data_statistics_totalOrderCount_yestoday);
        totalOrderCount_total = (TextView) findViewById(R.id.tv_data_statistics_totalOrderCount_total);
    }
    /**
     * Expands or collapses one header's rows, judging the whole group from its first row alone.
     * Example: if ll_total_1 is GONE, one click makes all three total rows VISIBLE and the next
     * click makes them GONE. View ids other than the two headers are ignored.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.rl_data_statistics_myData:
                if(ll_my_1.getVisibility() == View.GONE){
                    ll_my_1.setVisibility(View.VISIBLE);
                    ll_my_2.setVisibility(View.VISIBLE);
                    ll_my_3.setVisibility(View.VISIBLE);
                    ll_my_4.setVisibility(View.VISIBLE);
                }else{
                    ll_my_1.setVisibility(View.GONE);
                    ll_my_2.setVisibility(View.GONE);
                    ll_my_3.setVisibility(View.GONE);
                    ll_my_4.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_data_statistics_totalData:
                if(ll_total_1.getVisibility() == View.GONE){
                    ll_total_1.setVisibility(View.VISIBLE);
                    ll_total_2.setVisibility(View.VISIBLE);
                    ll_total_3.setVisibility(View.VISIBLE);
                }else{
                    ll_total_1.setVisibility(View.GONE);
                    ll_total_2.setVisibility(View.GONE);
                    ll_total_3.setVisibility(View.GONE);
                }
                break;
        }
    }

}
