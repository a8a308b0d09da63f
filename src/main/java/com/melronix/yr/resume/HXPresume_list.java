/*
 * Single-choice picker whose content depends on the "type" Intent extra. Type 1 lists schools for
 * an area fetched from the server; types 2, 3, 5 and 7 list fixed options from the local arrays.
 * Tapping an entry returns it with result code 9 under "result", along with the original "type".
 * For schools, a province list loaded by getdata lets the user switch area, and operatenet refills
 * the shared school list and rebuilds the adapter. The field array always refers to the list
 * currently shown, and both the adapter and the click handler read from it.
 */
package com.melronix.yr.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.Schoolbean;
import com.melronix.yr.bean.Wymprovice;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

public class HXPresume_list extends PJTopActivity {
    private String[] data = {};
    private ListView list_p;
    private int adcode=530000;
    /**
     * Filled by operatenet's callback. It is cleared and refilled in place, so anything that holds
     * this same list sees the new schools.
     */
    private List<String> school;
    /**
     * Current choice list. classifyAdapter reads its size and text from here, and the row click
     * returns array.get(position).
     */
    private List<String> array;
    private List<String> array1;
    private List<Schoolbean.DataBean> mylist;
    private WYMusHttpSever musHttpSever;
    private String sex[]={"男","女"};
    private String college[]={"",""};
    private String schoolar[]={"博士研究生","硕士研究生","本科","专科","其它"};
    private String major[]={"国际经济与贸易","市场营销","财政学","法学","对外汉语","表演","广播电视新闻学","戏剧影视美术设计","应用物理学","天文学","海洋科学","应用心理学",
            "高分子材料与工程","电子信息工程","通信工程","城市规划","园艺","生物工程","服装设计与工程","信息管理与信息系统","工程管理","人力资源管理","金融学","国际政治",
            "舞蹈编导","数学与应用数学","应用化学","生态学","统计学","无机非金属材料工程","自动化","计算机科学与技术","土木工程","测绘工程","给水排水工程","医学检验","中医学",
            "口腔医学","制药工程","护理学","法医学","中药学","食品科学与工程"};
    private String job[]={"学生","销售","会计助理","司机","行政","采购","物流","文员","收银员","医院/医疗/护理","建筑/房地产"};
    private LinearLayout linear;
    private ListView list_classify;
    /**
     * Copied from the "type" extra and sent back with the result, so the caller can tell which
     * field the choice belongs to.
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxpresume_list);
        musHttpSever=new WYMusHttpSever();
        school = new ArrayList<String>();
        array = new ArrayList<String>();
        array1 = new ArrayList<String>();
        list_p = (ListView) findViewById(R.id.province_recycle_wynmschool);
        linear= (LinearLayout) findViewById(R.id.linear_wym);
        list_classify = (ListView) findViewById(R.id.list_resume);
        // If the extra is missing, type defaults to 10. No case matches 10 (or 4, 6 and others),
        // so no adapter is set and the list stays empty.
        type = getIntent().getIntExtra("type",10);
        switch (type){
            case 1:
                list_p.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                getdata();
                // Starts with the fixed area code 530000, before the user picks a province. Both
                // getdata and this call run async, so the school list starts empty.
                operatenet(530000);
                // Aliasing school means a later refill by operatenet also changes what array
                // returns on click, without reassigning array.
                array = school;
                adapter = new classifyAdapter(school);
                list_classify.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                initTopbar("选择学校");
                break;
            case 2:
                linear.setVisibility(View.GONE);
                // array still points at the empty list made in onCreate here, so clearing it
                // affects nothing else. It is then pointed at array1, which holds a copy of the
                // fixed options.
                array1.clear();
                array.clear();
                for (int i = 0;i<major.length;i++){
                    array1.add(major[i]);
                }
                array = array1;
                adapter = new classifyAdapter(array);
                list_classify.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                initTopbar("选择专业");
                break;
            case 3:
                linear.setVisibility(View.GONE);
                array1.clear();
                array.clear();
                for (int i = 0;i<schoolar.length;i++){
                    array1.add(schoolar[i]);
                }
                array = array1;
                adapter = new classifyAdapter(array);
                list_classify.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                initTopbar("选择学历");
                break;
            case 5:
                linear.setVisibility(View.GONE);
                array1.clear();
                array.clear();
                for (int i = 0;i<job.length;i++){
                    array1.add(job[i]);
                }
                array = array1;
                adapter = new classifyAdapter(array);
                list_classify.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                initTopbar("选择职业");
                break;
            case 7:
                linear.setVisibility(View.GONE);
                array1.clear();
                array.clear();
                for (int i = 0;i<sex.length;i++){
                    array1.add(sex[i]);
                }
                array = array1;
                adapter = new classifyAdapter(array);
                list_classify.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                initTopbar("选择性别");
                break;
        }

        // Visible only for type 1. beanList is set by getdata's callback, and this list has no
        // adapter until that callback runs, so no click can arrive before beanList exists.
        list_p.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                operatenet(beanList.get(position).getAreacode());
                // Points array back at the school list, which operatenet will refill when its
                // request returns.
                array = school;

            }
        });
        list_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Intent intent=new Intent();
                // Looked up by position in array, so it returns whatever list array points to when
                // the row is tapped.
                intent.putExtra("result",array.get(position));
                intent.putExtra("type",type);
                setResult(9,intent);
                finish();
            }
        });
    }
    private List<Wymprovice.DataBean> beanList;
    /**
     * Loads provinces for the province list. The server's result object is cast to a List of
     * Wymprovice.DataBean with no type check.
     */
    private void getdata() {
        String ur="http://203.0.113.10/mobile/oauth/resume/area?c="+MyApplication.getInstance().getResult();
        musHttpSever.getProvice(ur, new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                beanList=new ArrayList<Wymprovice.DataBean>();
                // Replaces the empty list made on the line above, so beanList is exactly the
                // object the server returned.
                beanList = (List<Wymprovice.DataBean>) result;
                classifyAdapter1 a1=new classifyAdapter1();
                list_p.setAdapter(a1);
            }
        });
    }
    /**
     * Province rows. Both the count and the labels come from beanList, so this adapter is only
     * created after beanList is assigned.
     */
    class classifyAdapter1 extends BaseAdapter{
        public classifyAdapter1(){
        }
        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder1;
            if(convertView==null){
                holder1=new ViewHolder1();
                convertView= LayoutInflater.from(HXPresume_list.this).inflate(R.layout.item_resume,null);
                holder1.title1=(TextView)convertView.findViewById(R.id.listclassify_text1);
                convertView.setTag(holder1);
            }else{
                holder1= (ViewHolder1) convertView.getTag();
            }
            holder1.title1.setText(beanList.get(position).getArea());
            return convertView;
        }
    }
    static class ViewHolder1 {
        public TextView title1;
    }
/**
 * Fetches the schools for one area code. Each call shows the code in a toast, then requests the
 * list.
 */
private void operatenet(int adcode1) {
    Toast.makeText(HXPresume_list.this,""+adcode1,Toast.LENGTH_SHORT).show();
    String url="http://203.0.113.10/mobile/oauth/resume/area/school?areacode="+adcode1+"&c="+MyApplication.getInstance().getResult();
        musHttpSever.getSchool(url, new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                mylist=new ArrayList<Schoolbean.DataBean>();
                mylist= (List<Schoolbean.DataBean>) result;
                // A null result leaves the previous school list and adapter unchanged.
                if (mylist!=null) {
                    school.clear();
                    for (int i=0;i<mylist.size();i++){
                        school.add(mylist.get(i).getSchool_name());
                    }
                    // A new adapter is made for each response. Its count still comes from array,
                    // so it shows the new schools only while array points at school.
                    adapter = new classifyAdapter(school);
                    list_classify.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    private classifyAdapter adapter;
    /**
     * Stores the list it is given, but getCount and getView read the activity's array field. What
     * it shows therefore follows array, not the constructor argument.
     */
    public class classifyAdapter extends BaseAdapter {
        private List<String> arraylist;

        public classifyAdapter(List<String> arraylist) {
            this.arraylist = arraylist;
        }
        @Override
        public int getCount() {
            return array.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position rather than the string. The click handler reads array directly
            // instead.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(HXPresume_list.this).inflate(
                        R.layout.resume_list_item, null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.listclassify_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(array.get(position));
            return convertView;
        }

    }
    static class ViewHolder {
        public TextView title;
    }
    @Override
    protected void initTopbar(String text) {
        // Passes null as the second argument to the two-argument initTopbar of the base class.
        initTopbar(text, null);
    }
}
