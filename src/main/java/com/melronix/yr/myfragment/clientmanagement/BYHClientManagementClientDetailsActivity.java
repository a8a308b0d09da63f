/*
 * Shows one client order, passed in as a serialized BYHClientManagementData under the "data"
 * Intent extra. The header views come from its requireEntity and the list below from its
 * infoEntityDisplayVOs. setData runs after initView because it writes to the bound views. It also
 * stores data in the field that the pull-to-refresh listener reads later. A pull from the header
 * fetches nothing: it rebuilds the list and adapter from that same data object and then ends the
 * refresh.
 */
package com.melronix.yr.myfragment.clientmanagement;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.adapter.BYHClientManagementClientDetailsAdapter;
import com.melronix.yr.bean.BYHClientManagementData;
import com.melronix.yr.bean.BYHClientManagementInfoEntityDisplayV0sData;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.CircleImageView;
import com.melronix.yr.utils.NoScrollListView;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

public class BYHClientManagementClientDetailsActivity extends PJTopActivity {

    private CircleImageView orderImg;
    private TextView details;
    private TextView title;
    private TextView address;
    private TextView tasktime;
    private TextView price;
    private List<BYHClientManagementInfoEntityDisplayV0sData> clientDetailsList;
    private BYHClientManagementClientDetailsAdapter adapter;
    private NoScrollListView listview;
    private PullToRefreshScrollView scrollview;
    /**
     * The order passed in through the Intent, kept so that a refresh can rebuild the list without
     * another request.
     */
    private BYHClientManagementData data;
    /**
     * The order type from data, which the adapter receives along with the requirement id.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_management_client);
        initTopbar("客户详情");
        initView();
        initListener();
        setData();
    }

    private void initListener() {
        scrollview.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                // Only pulls from the header rebuild the list.
                if (refreshView.isShownHeader()) {
                    // A new list and a new adapter are built from the stored data each time. The
                    // list shown after a refresh is therefore always the one that came with the
                    // Intent.
                    clientDetailsList = new ArrayList<BYHClientManagementInfoEntityDisplayV0sData>();
                    for (int i = 0; i < data.getInfoEntityDisplayVOs().size(); i++) {
                        clientDetailsList.add(data.getInfoEntityDisplayVOs().get(i));
                    }
                    adapter = new BYHClientManagementClientDetailsAdapter(BYHClientManagementClientDetailsActivity.this, clientDetailsList, data.getType(), data.getRequireEntity().getId());
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Ends the refresh state so the pull header hides again.
                    scrollview.onRefreshComplete();
                }
            }
        });
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_fragment_client_management_client_orderTitleAndCreateTime);
        orderImg = (CircleImageView) findViewById(R.id.iv_fragment_client_management_client_img);
        price = (TextView) findViewById(R.id.tv_fragment_client_management_client_price);
        tasktime = (TextView) findViewById(R.id.tv_fragment_client_management_client_startTime);
        address = (TextView) findViewById(R.id.tv_fragment_client_management_client_address);
        details = (TextView) findViewById(R.id.tv_fragment_client_management_client_details);
        scrollview = (PullToRefreshScrollView) findViewById(R.id.fragment_client_management_client_scrollview);
        listview = (NoScrollListView) findViewById(R.id.fragment_client_management_client_listview);
    }

    private void setData() {
        // Expects the "data" extra to be present and to hold a BYHClientManagementData.
        data = (BYHClientManagementData) getIntent().getSerializableExtra("data");

        // The cover image is loaded only when its name is non-null. It is resized to 200x200,
        // scaled to fit inside, and uses the icon_green drawable while loading and noimage_round_h
        // if loading fails.
        if (data.getRequireEntity().getCoverimagename() != null) {
            Picasso.with(this).load(Uri.parse(data.getRequireEntity().getCoverimagename())).resize(200, 200).centerInside().placeholder(R.drawable.icon_green).error(R.drawable.noimage_round_h).into(orderImg);
        }
        // Titles of 7 or more characters are cut to their first 6. Example: "ABCDEFGH" shows
        // "ABCDEF  |  <createtime>发布". A 7-character title also loses its last character, while a
        // 6-character title is shown whole.
        if (data.getRequireEntity().getTitle().length() >= 7) {
            title.setText(data.getRequireEntity().getTitle().substring(0, 6) + "  |  " + data.getRequireEntity().getCreatetime() + "发布");
        } else {
            title.setText(data.getRequireEntity().getTitle() + "  |  " + data.getRequireEntity().getCreatetime() + "发布");
        }
        price.setText(data.getRequireEntity().getPrice() + "元");
        tasktime.setText("开始时间:" + data.getRequireEntity().getTasktime());
        address.setText("订单地点:" + data.getRequireEntity().getAddress());
        details.setText("任务描述:" + data.getRequireEntity().getAbstracts());

        // The elements are copied into a new list, so the adapter holds a list object separate
        // from the bean's.
        clientDetailsList = new ArrayList<>();
        for (int i = 0; i < data.getInfoEntityDisplayVOs().size(); i++) {
            clientDetailsList.add(data.getInfoEntityDisplayVOs().get(i));
        }
        type = data.getType();

        adapter = new BYHClientManagementClientDetailsAdapter(this, clientDetailsList, type, data.getRequireEntity().getId());
        listview.setAdapter(adapter);
        // notifyDataSetChanged is called after setAdapter so the list draws with the copied items.
        adapter.notifyDataSetChanged();

    }

}
