/*
 * Shows a form with company name, job and a job type picked on HXPresume_list (type 5, answered
 * with result code 9 and shown in text_work). The complete button posts a constant JSON
 * notification request to a server address; the body is a fixed string and does not carry the
 * form's text.
 */
package com.melronix.yr.resume;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.view.PJTopActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class HXPActivity_workexperience extends PJTopActivity implements View.OnClickListener{
	private EditText edit_companyname,edit_job;private Button btn_compelet;
	private LinearLayout linear_job;
	private TextView text_work;
    private String appkey="YOUR_APP_KEY:YOUR_MASTER_SECRET";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hxpactivity_resume_workexperience);
		initTopbar("填写简历");
		initView();
	}
	private void initView(){
		edit_companyname=(EditText) findViewById(R.id.edit_companyname);
		edit_job=(EditText) findViewById(R.id.edit_job);
		text_work=(TextView) findViewById(R.id.text_work);
		btn_compelet=(Button) findViewById(R.id.btn_complete);
		linear_job=(LinearLayout) findViewById(R.id.linear_job);
		btn_compelet.setOnClickListener(this);
		linear_job.setOnClickListener(this);
	}
	@Override
	protected void initTopbar(String text) {
		super.initTopbar(text);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only picker replies carry result code 9; a missing type extra defaults to 10 and changes
		// nothing.
		if ((resultCode==9)&&(data!=null)) {
			String text=data.getStringExtra("result");
			int ty=data.getIntExtra("type", 10);
			switch (ty) {
			case 5:
				text_work.setText(text);
				break;

			default:
				break;
			}
		}
	} 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_job:
			Intent job=new Intent(this,HXPresume_list.class);
			job.putExtra("type", 5);
			startActivityForResult(job, 9);
			break;
		case R.id.btn_complete:
			PJCustomDialog pjCustomDialog=new PJCustomDialog(HXPActivity_workexperience.this,
					R.style.MyDialog, R.layout.tip_wait_dialog);
			pjCustomDialog.setText("");
			// Exceptions from building or sending the request are printed, and the screen stays as
			// it is.
			try {
				pushResume();
			}catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void pushResume() throws IllegalStateException, IOException{
        //调用服务器
       String jsonStr1="{\"platform\":\"all\",\"audience\":{\"alias\":[\"96\",\"23\"]},\"notification\":{\"android\":{\"alert\":\"您的订单有人报名啦！\",\"title\":\"报名\",\"builder_id\":1,\"extras\":{\"userid\":\"321\"}},\"ios\":{\"alert\":\"Hi, JPush!\",\"sound\":\"default\",\"badge\":\"+1\",\"extras\":{\"userid\":\"321\"}}}}";
        RequestParams params=new RequestParams();
        //设置请求头
        params.addHeader("Content-Type", "application/json");
        //设置包体
        try {
        // UTF-8 encoding keeps the Chinese alert and title text intact; if the encoding is
        // unsupported, the exception is only printed.
        params.setBodyEntity(new StringEntity(jsonStr1,"utf-8"));
        } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        }
        HttpUtils httpUtils=new HttpUtils();
        // The request runs asynchronously: onClick returns at once and the callbacks run later.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://192.168.8.20:2000/jpush", params, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0, String arg1) {
		// A failure is only logged; the user sees no message.
		Log.e("获取数据", "失败");
		}
		@Override
		public void onSuccess(ResponseInfo<String> ret) {
		String result = ret.result;
		}
		});
}

}
