/*
 * Lists the chat client's conversations that have at least one message, sorted by peer id. Each
 * row shows the peer id, the last text message and the unread count. loadConversations fills two
 * shared fields, peerList and conversations, which the adapter reads by position and by id. It
 * runs on every onResume. Tapping a row opens HXPChatActivity with that peer's id.
 */
package com.melronix.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 聊天记录：聊天客户端里的所有会话，点一条进入和对方的聊天
 */
public class PJMessageDetailsActivity extends PJTopActivity {

    private ListView listView;
    private TextView emptyView;
    // 会话对方的id
    private List<String> peerList = new ArrayList<String>();
    /**
     * The adapter looks up each row's conversation here by peer id, so this map must be the one
     * peerList was built from.
     */
    private Map<String, EMConversation> conversations;
    private ConversationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_records);
        initTopbar("聊天记录");
        listView = (ListView) findViewById(R.id.chat_records_listview);
        emptyView = (TextView) findViewById(R.id.chat_records_empty);
        adapter = new ConversationAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PJMessageDetailsActivity.this, HXPChatActivity.class);
                // The row position indexes peerList directly, because the adapter's count is
                // peerList.size().
                intent.putExtra("id", peerList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从聊天界面回来时未读数和最后一条消息会变，每次都重新读
        loadConversations();
    }

    private void loadConversations() {
        // Both the map and the filtered id list are rebuilt on each call before the adapter is
        // told to redraw.
        conversations = EMClient.getInstance().chatManager().getAllConversations();
        peerList.clear();
        for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
            // 没有消息的空会话不显示
            if (!entry.getValue().getAllMessages().isEmpty()) {
                peerList.add(entry.getKey());
            }
        }
        // Sorting by id string gives a stable order across reloads whatever order the map iterates
        // in; for example "bob", "alice" becomes "alice", "bob".
        Collections.sort(peerList);
        adapter.notifyDataSetChanged();
        // The empty-state text shows only when no conversation survived the filter.
        emptyView.setVisibility(peerList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class ConversationAdapter extends BaseAdapter {
        private Context context;

        ConversationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return peerList.size();
        }

        @Override
        public Object getItem(int position) {
            return peerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_record, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.chat_record_name);
            TextView lastMessage = (TextView) convertView.findViewById(R.id.chat_record_last_message);
            TextView unread = (TextView) convertView.findViewById(R.id.chat_record_unread);
            String peer = peerList.get(position);
            EMConversation conversation = conversations.get(peer);
            name.setText(peer);
            List<EMMessage> messages = conversation.getAllMessages();
            // The last element is read without a size check; this relies on loadConversations
            // keeping only conversations whose message list is not empty.
            EMMessageBody body = messages.get(messages.size() - 1).getBody();
            // Image, voice and other non-text bodies show an empty preview.
            if (body instanceof EMTextMessageBody) {
                lastMessage.setText(((EMTextMessageBody) body).getMessage());
            } else {
                lastMessage.setText("");
            }
            int unreadCount = conversation.getUnreadMsgCount();
            // Both branches set visibility, because a recycled row may still show the previous
            // conversation's badge.
            if (unreadCount > 0) {
                unread.setText(String.valueOf(unreadCount));
                unread.setVisibility(View.VISIBLE);
            } else {
                unread.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
