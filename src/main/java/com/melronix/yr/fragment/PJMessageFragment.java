/*
 * Message hub screen: it sets up six clickable rows, counts incoming chat messages through a
 * Hyphenate EMMessageListener and shows that count as a badge. Each received batch adds to size
 * and posts a message with what 5 to myhandler, whose handleMessage writes size into the badge.
 * The online flag is reread from shared preferences in onResume. While that flag is false, every
 * row click opens the login screen; otherwise it opens the matching detail screen. The listener is
 * registered in onCreate and removed in onDestroy.
 */
package com.melronix.yr.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.activity.PJMessageDetailsActivity;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.message.activity.PJMessageDetailsOnPayProcessListenerActivity;
import com.melronix.yr.message.activity.PJMessageDetailsResumeInformationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class PJMessageFragment extends Activity implements View.OnClickListener{
	private View view;
	private Context context;
	private ImageView resumeMessageTv;
	private ImageView evaluateTv;
	private ImageView orderProcessTv;
	private ImageView payMessageTv;
	private ImageView chatRecordTv;
	private ImageView serviceTv;
	private TextView gonext01;
	private TextView gonext02;
	private TextView gonext03;
	private TextView gonext04;
	private TextView gonext05;
	private TextView gonext06;
	private RelativeLayout resume_information;  
	private RelativeLayout evaluate;
	private RelativeLayout the_order_process;
	private RelativeLayout onpay_process_listener;
	private RelativeLayout chat_log;
	private RelativeLayout customer_service;
    private TextView text_conversationnum;
    private TextView text_resumenum;
    
    /**
     * Cached copy of the "online" preference. It is false until onResume reads it and gates every
     * branch of onClick.
     */
    private boolean online = false;
	@Override
	protected void onCreate(Bundle mbundle) {
		super.onCreate(mbundle);
		setContentView(R.layout.fragment_message);
		context=this;
		initView();
		// Registered after initView because the handler it triggers writes to
		// text_conversationnum, which must already be bound.
		addmsgListener();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * 聊天消息监听
	 */
    int size=0;
    /**
     * Kept in a field so onDestroy can unregister the same instance that addmsgListener
     * registered. The size field above is the running count of chat messages since the chat-log
     * row last cleared the badge.
     */
    private EMMessageListener msgListener;
	private void addmsgListener() {
		 msgListener = new EMMessageListener() {		   
		        @Override
		        public void onMessageReceived(List<EMMessage> messages) {
		            //收到消息
		        	List<EMMessage> mlist= new ArrayList<>();
		        	
		        	Log.e("所有消息:", "聊天消息");
		        	// Adds the whole batch, so a badge showing 3 becomes 5 when a batch of two
		        	// arrives. The view is not touched here but through myhandler.
		        	size+=messages.size();
		        	Message message=new Message();
		        	message.what=5;
		        	myhandler.sendMessage(message);
		        }
		        @Override
		        public void onCmdMessageReceived(List<EMMessage> messages) {
		            //收到透传消息
		        }
		        @Override
		        public void onMessageReadAckReceived(List<EMMessage> messages) {
		            //收到已读回执
		        }
		        @Override
		        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
		            //收到已送达回执
		        }
				@Override
				public void onMessageChanged(EMMessage arg0, Object arg1) {
					
				}
		    };

		    //注册消息监听
		    EMClient.getInstance().chatManager().addMessageListener(msgListener);
		
	}
	/**
	 * Created without a looper argument, so it is bound to the thread that constructs the activity
	 * and runs handleMessage there; that is where the badge text and visibility are set.
	 */
	Handler myhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:
				// Concatenated with an empty string so setText receives the count as text rather
				// than treating the int as a resource id.
				text_conversationnum.setText(""+size);
				text_conversationnum.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};
	private void getResumeNum() {
	}
	private void initView() {
		
		text_resumenum=(TextView)findViewById(R.id.text_resumenum);
		text_conversationnum=(TextView)findViewById(R.id.text_conversationnum);
		// Icon font loaded from assets; the six gonext TextViews use it so their text renders as
		// glyphs from that font.
		Typeface iconfont=Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
		resumeMessageTv=(ImageView)findViewById(R.id.message_resumeMessage);
		
		evaluateTv=(ImageView)findViewById(R.id.message_evaluate);
		
		orderProcessTv=(ImageView)findViewById(R.id.message_orderProcess);
		
		payMessageTv=(ImageView)findViewById(R.id.message_payMessage);
		
		chatRecordTv=(ImageView)findViewById(R.id.message_chatRecord);
		
		serviceTv=(ImageView)findViewById(R.id.message_service);

		gonext01=(TextView)findViewById(R.id.message_gonext01);
		gonext01.setTypeface(iconfont);
		
		gonext02=(TextView)findViewById(R.id.message_gonext02);
		gonext02.setTypeface(iconfont);
		
		gonext03=(TextView)findViewById(R.id.message_gonext03);
		gonext03.setTypeface(iconfont);
		
		gonext04=(TextView)findViewById(R.id.message_gonext04);
		gonext04.setTypeface(iconfont);
		
		gonext05=(TextView)findViewById(R.id.message_gonext05);
		gonext05.setTypeface(iconfont);
		
		gonext06=(TextView)findViewById(R.id.message_gonext06);
		gonext06.setTypeface(iconfont);
		
		//	resume_information
		resume_information=(RelativeLayout)findViewById(R.id.rl_message_resume_information);
		evaluate=(RelativeLayout)findViewById(R.id.rl_message_evaluate);
		the_order_process=(RelativeLayout)findViewById(R.id.rl_message_the_order_process);
		onpay_process_listener=(RelativeLayout)findViewById(R.id.rl_message_onpay_process_listener);
		chat_log=(RelativeLayout)findViewById(R.id.rl_message_chat_log);
		customer_service=(RelativeLayout)findViewById(R.id.rl_message_customer_service);
		
		text_conversationnum=(TextView)findViewById(R.id.text_conversationnum);
		
		// The activity itself handles all six rows, and onClick tells them apart by view id.
		resume_information.setOnClickListener(this);
		evaluate.setOnClickListener(this);
		the_order_process.setOnClickListener(this);
		onpay_process_listener.setOnClickListener(this);
		chat_log.setOnClickListener(this);
		customer_service.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// Reread on every resume, so a login finished in another screen takes effect when the user
		// comes back.
		SharedPreferences sp = context.getSharedPreferences(
				"MobileRemoteMedical", Context.MODE_PRIVATE);
		online = sp.getBoolean("online", false);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the chat client no longer delivers messages to this
		// activity's listener after it is gone.
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// One intent is filled per branch. When offline, every branch targets PJLoginActivity
		// instead of its detail screen.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.rl_message_resume_information:	//收到简历
			if(!online){
				intent.setClass(context,PJLoginActivity.class);
			}else{
				intent.setClass(context, PJMessageDetailsResumeInformationActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rl_message_evaluate:		// 评价列表
			if(!online){
				intent.setClass(context,PJLoginActivity.class);
			}else{
				intent.setClass(context,PJMessageFragmentCopy.class);
			}
			startActivity(intent);
			break;
		case R.id.rl_message_the_order_process:		// 订单进度列表
			if(!online){
				intent.setClass(context,PJLoginActivity.class);
			}else{
				intent.setClass(context,PJMessageFragmentCopy.class);
			}
			startActivity(intent);
			break;
		case R.id.rl_message_onpay_process_listener:		// 待支付流程监听
			if(!online){
				intent.setClass(context,PJLoginActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(context, PJMessageDetailsOnPayProcessListenerActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.rl_message_chat_log:		// 聊天记录
			if(!online){
				intent.setClass(context,PJLoginActivity.class);
				startActivity(intent);
				
			}else{
				// Opening the chat log clears the counter and hides the badge, so the next
				// received batch starts counting from zero.
				size=0;
				text_conversationnum.setVisibility(View.INVISIBLE);
				text_conversationnum.setText("");
				intent.setClass(context, PJMessageDetailsActivity.class);
				// Passes this row's view id as the int "id" extra.
				intent.putExtra("id", R.id.rl_message_chat_log);
				startActivity(intent);
			}
			
			break;
			
		case R.id.rl_message_customer_service:		// 99客服
			if(!online){
				intent.setClass(context,PJLoginActivity.class);
				startActivity(intent);
			}else{
				// Opens a chat directly with the fixed id "514" and a display nickname, using its
				// own intent rather than the shared one.
				Intent chat=new Intent(this,HXPChatActivity.class);
				chat.putExtra("id", "514");
				chat.putExtra("nickname","99客服人员");
				startActivity(chat);
			}
			
			break;
		}
	}


}
