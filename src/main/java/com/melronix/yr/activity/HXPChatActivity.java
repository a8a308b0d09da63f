/*
 * Hosts a one-to-one chat by placing an EaseChatFragment in the layout, with the peer id taken
 * from the launching intent. The top bar shows the peer's nickname when the intent carries one,
 * and the raw id otherwise.
 */
package com.melronix.yr.activity;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

public class HXPChatActivity extends PJTopActivity {
	private String mTargetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hxpchat);
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		EaseChatFragment chatFragment = new EaseChatFragment();
		Bundle args = new Bundle();
		// The fragment reads these argument keys to open a single-user conversation with the given
		// peer id.
		args.putInt("chatType", EaseConstant.CHATTYPE_SINGLE);
		args.putString("userId", id);
		chatFragment.setArguments(args);
		// The fragment is added only on first creation; a recreated activity keeps its restored one.
		if(savedInstanceState==null){
			getFragmentManager().beginTransaction().add(R.id.fragment_conversation, chatFragment).commit();
		}
		// A missing nickname extra falls back to the peer id as the title.
		if(intent.getStringExtra("nickname")!=null){
			initTopbar(intent.getStringExtra("nickname").toString());
		}else{
			initTopbar(id);
		}
	}

	@Override
	protected void initTopbar(String s) {
		super.initTopbar(s);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
