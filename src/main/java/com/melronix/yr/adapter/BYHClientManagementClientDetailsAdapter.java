/*
 * Lists the applicants for one order, one row per BYHClientManagementInfoEntityDisplayV0sData,
 * showing photo, name, application time and self-introduction from the resume entity. Each row can
 * open the full resume, open a chat with the applicant and, when type is 0, approve the applicant.
 * Approval goes through a confirm dialog and then a server call with require_id and the
 * applicant's user id. On success a text message is sent to the applicant through the chat SDK and
 * a result dialog is shown. All click handlers are reset on every bind because rows are recycled.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.bean.BYHClientManagementInfoEntityDisplayV0sData;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.myfragment.clientmanagement.BYHClientManagementResumeInfoDialogActivity;
import com.melronix.yr.server.AppliRequire;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.utils.CircleImageView;

import java.util.List;

/**
 * 客户端订单详情列表Adapter
 */
public class BYHClientManagementClientDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<BYHClientManagementInfoEntityDisplayV0sData> list;
	/**
	 * type and require_id are fixed for the adapter's life, so type 0 shows the approve button on
	 * every row.
	 */
	private int type;//为0时显示通过按钮
	private int require_id;//订单id

	public BYHClientManagementClientDetailsAdapter(Context context, List<BYHClientManagementInfoEntityDisplayV0sData> list, int type, int require_id) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.require_id = require_id;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A recycled row keeps its ViewHolder in the view tag, so findViewById runs only once per
		// inflated row.
		if (convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_client_management_client_details,null);
			viewHolder.img = (CircleImageView) convertView.findViewById(R.id.iv_item_client_management_server);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_item_client_management_server_nickAndCreateTime);
			viewHolder.resumeSelfIntroduction= (TextView) convertView.findViewById(R.id.tv_item_client_management_server_resume);
			viewHolder.turnToResumeDetails= (TextView) convertView.findViewById(R.id.tv_item_client_management_server_turnToResumeDetails);
			viewHolder.contact= (TextView) convertView.findViewById(R.id.tv_item_client_management_server_contact);
			viewHolder.pass= (TextView) convertView.findViewById(R.id.tv_item_client_management_server_pass);
			convertView.setTag(viewHolder);
		}else {
			viewHolder= (ViewHolder) convertView.getTag();
		}

		//根据type类型来决定是否显示 通过按钮
		if (type == 0) {
			viewHolder.pass.setVisibility(View.VISIBLE);
		} else {
			viewHolder.pass.setVisibility(View.GONE);
		}

		// Rows without a resume entity get a default photo, empty text and no resume click listener.
		if (list.get(position).getResumeEntity()!=null){
			if (list.get(position).getResumeEntity().getPhoto()!=null){
				// Images are resized to 200 by 200 and centred inside the circle view, with a
				// placeholder while loading and a fallback drawable on error.
				Picasso.with(context).load(Uri.parse(list.get(position).getResumeEntity().getPhoto())).resize(200, 200).centerInside().placeholder(R.drawable.icon_green).error(R.drawable.noimage_round_h).into(viewHolder.img);
			}
			// Example: name A with date D gives "A  |  D申请".
			viewHolder.name.setText(list.get(position).getResumeEntity().getName()+"  |  "+list.get(position).getApplicantTimeDate()+"申请");
			viewHolder.resumeSelfIntroduction.setText(list.get(position).getResumeEntity().getSelf_introduction());
			viewHolder.turnToResumeDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(context, BYHClientManagementResumeInfoDialogActivity.class);
					Bundle bundle=new Bundle();
					// The resume entity is passed as a Serializable inside a Bundle, both under
					// the key "data", so the receiving Activity must unwrap the Bundle first.
					bundle.putSerializable("data",list.get(position).getResumeEntity());
					intent.putExtra("data",bundle);
					context.startActivity(intent);
				}
			});
		} else {
			// Cancelling any pending Picasso load stops an earlier row's image from landing on
			// this recycled view after the default is set.
			Picasso.with(context).cancelRequest(viewHolder.img);
			viewHolder.img.setImageResource(R.drawable.noimage_round_h);
			viewHolder.name.setText("");
			viewHolder.resumeSelfIntroduction.setText("");
			viewHolder.turnToResumeDetails.setOnClickListener(null);
		}

		viewHolder.contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击跳转到聊天页面
				if (list.get(position).getUserExtendEntity() != null) {
					//用户信息不为空，然后去判断环信ID是否为空
					String hxid = list.get(position).getUserExtendEntity().getId() + "";
					if ("".equals(hxid)) {
						//环信ID为空，提示用户刷新试试
						Toast.makeText(context, "网络不给力，请刷新试试！", Toast.LENGTH_SHORT).show();
					} else {
						//环信ID不为空，将环信ID传入HXPChatActivity
						Intent chat = new Intent(context, HXPChatActivity.class);
						// The applicant's user id goes to the chat screen as the string extra
						// "id".
						chat.putExtra("id", list.get(position).getUserExtendEntity().getId() + "");
						context.startActivity(chat);
					}
				} else {
					Toast.makeText(context, "网络不给力，请刷新试试！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//点击通过按钮
		viewHolder.pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Approval asks for confirmation first; only the confirm button triggers the
				// server call.
				final PJCustomDialog dialog = new PJCustomDialog(context, R.style.MyDialog, R.layout.tip_delete_dialog);

				dialog.setText("您确定要通过该申请者并开始此任务吗？");
				dialog.setTitle("温馨提示");
				dialog.setConfirmBtnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						HXPHttpServer ser = new HXPHttpServer();
						// A missing user entity shows the same notice as the contact handler.
						if (list.get(position).getUserExtendEntity() == null) {
							Toast.makeText(context, "网络不给力，请刷新试试！", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
							return;
						}
						// The arguments are the order id, the applicant's user id and a fixed
						// remark, all passed as strings.
						ser.choose_exec_order(require_id + "", list.get(position).getUserExtendEntity().getId() + "",
								"通过申请", new AppliRequire() {
									@Override
									public void getResult(int result) {
										// Result 0 means success, 2 means an applicant was already
										// chosen, and any other value is shown as failure.
										if (result==0){
											//通过环信向接单方推送通知
											EMMessage message= EMMessage.createTxtSendMessage("恭喜, 您报名的订单已经被发布者选中了, 赶紧执行任务吧！",list.get(position).getUserExtendEntity().getId() + "");
											EMClient.getInstance().chatManager().sendMessage(message);
											alertDialog("选择成功");
										}else if (result==2){
											alertDialog("您已经选择过一次");
										}else {
											alertDialog("选择失败");
										}
									}
								});
						// The confirm dialog closes right after the request is issued; the result
						// appears later in a separate dialog from alertDialog.
						dialog.dismiss();
					}
				},"确定");
				dialog.setCancelBtnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				},"取消");
				dialog.show();
			}
		});


		return convertView;
	}
	//弹出提示框
	private void alertDialog(String alertString) {
		// Shows a one-button notice that only dismisses itself, using the hxp_custom_dialog layout
		// rather than the confirmation layout.
		final PJCustomDialog dialog = new PJCustomDialog(context, R.style.MyDialog, R.layout.hxp_custom_dialog);
		dialog.setText(alertString);
		dialog.setConfirmBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		},"确定");
		dialog.show();
	}

	/**
	 * Holds the child views of one inflated row so getView can rebind them without new lookups.
	 */
	class ViewHolder {
		CircleImageView img;
		TextView name,resumeSelfIntroduction,turnToResumeDetails,pass,contact;
	}

}
