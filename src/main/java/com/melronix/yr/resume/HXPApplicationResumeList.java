/*
 * Shows the resumes of the applicants for one requirement as a list and opens a detail screen for
 * the one tapped. onCreate reads a serialized applicant bundle and a requirement id from the
 * launching intent, then replaces the shared field resumelist with the bundle's resume list. The
 * inner adapter reads that same list for row count, items and row text. A row tap forwards the
 * requirement id and the tapped resume's id to HXPPersonal_resume. Rows are recycled, and each
 * row's child views are cached in a ViewHolder kept in the row's tag.
 */
package com.melronix.yr.resume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.bean.HXPapplicantionData;
import com.melronix.yr.bean.HXPresumData;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

public class HXPApplicationResumeList extends PJTopActivity {
    private ListView listView;
    /**
     * The adapter and the click listener both index this field, so a list-view position is also a
     * list index.
     */
    List<HXPresumData> resumelist = new ArrayList<>();
    private String requireid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_resumelist);
        initTopbar("申请者详情");
        // The caller must supply both "resume" and "requireid". The cast needs the serialized
        // extra to be an HXPapplicantionData.
        HXPapplicantionData resumedata= (HXPapplicantionData) getIntent().getSerializableExtra("resume");
        requireid = getIntent().getStringExtra("requireid");
        Log.d("requireid",requireid);
        // This has to happen before setAdapter, because the adapter reads resumelist as soon as
        // the list view lays out its rows.
        resumelist=resumedata.getResumelist();
        listView =(ListView)findViewById(R.id.list_applicationresume);
        listView.setAdapter(new applicationResumeAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(HXPApplicationResumeList.this,HXPPersonal_resume.class);
                // requireid is passed on unchanged. userid comes from the tapped row: tapping the
                // third row sends resumelist.get(2).getId().
                intent.putExtra("requireid",requireid);
                intent.putExtra("userid",resumelist.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initTopbar(String title) {
        // Only delegates to the superclass, so the top bar behaves exactly as in PJTopActivity.
        super.initTopbar(title);
    }

    private class applicationResumeAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context context;
              public applicationResumeAdapter(Context context){
            this.context=context;
        }

        @Override
        public int getCount() {
            return resumelist.size();
        }

        @Override
        public Object getItem(int position) {
            return resumelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so the id passed to onItemClick equals its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflation and the findViewById lookups happen only for a fresh row. A recycled row
            // already carries its ViewHolder in the tag set below, so scrolling skips the lookups.
            if (convertView==null){
                viewHolder=new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_applicationresume, null);
                viewHolder.education=(TextView)convertView.findViewById(R.id.text_applicationresume_education);
                viewHolder.major=(TextView)convertView.findViewById(R.id.text_applicationresume_major);
                viewHolder.img=(ImageView)convertView.findViewById(R.id.img_application_img);
                viewHolder.name=(TextView)convertView.findViewById(R.id.text_applicationresume_name);
                viewHolder.sex=(TextView)convertView.findViewById(R.id.text_applicationresume_sex);
                viewHolder.birthday=(TextView)convertView.findViewById(R.id.text_applicationresume_birthday);
                viewHolder.school=(TextView)convertView.findViewById(R.id.tv_item_application_school);
                viewHolder.address=(TextView)convertView.findViewById(R.id.tv_item_application_address);
                viewHolder.email=(TextView)convertView.findViewById(R.id.tv_item_application_email);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Every text field is set again on each call, so a recycled row never keeps text from
            // the applicant it showed before.
            viewHolder.school.setText(resumelist.get(position).getSchool());
            viewHolder.education.setText(resumelist.get(position).getEducation());
            viewHolder.major.setText(resumelist.get(position).getMajor());
            viewHolder.name.setText(resumelist.get(position).getUsername());
            viewHolder.sex.setText(resumelist.get(position).getSex());
            viewHolder.birthday.setText(resumelist.get(position).getBirthday());
            viewHolder.address.setText(resumelist.get(position).getAddress());
            viewHolder.email.setText(resumelist.get(position).getEmail());

            return convertView;
        }
        class ViewHolder{
            TextView name;
            TextView school;
            TextView education;
            TextView major;
            TextView sex;
            TextView birthday;
            ImageView img;
            TextView address;
            TextView email;
        }
    }
}
