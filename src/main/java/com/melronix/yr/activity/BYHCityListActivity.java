/*
 * City picker screen. It shows a fixed set of hot cities and a full city list fetched over HTTP
 * and sorted by pinyin initial. A side letter bar jumps the list, and a typed keyword filters a
 * separate contact-style city list in the background. onCreate only binds views. Every onResume
 * shows a wait dialog, rebuilds the lists and the overlay handler, installs the listeners, sets
 * mReady and starts the fetch, whose success callback builds the adapter and dismisses the dialog.
 * Search state (inSearchMode) is written by SearchListTask on a worker thread and read by its
 * onPostExecute on the UI thread, which also swaps in filterList for the result click handler.
 */
package com.melronix.yr.activity;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.Interface.BYHGetCityInfo;
import com.melronix.yr.R;
import com.melronix.yr.adapter.BYHCityAdapter;
import com.melronix.yr.adapter.BYHCityListAdapter;
import com.melronix.yr.adapter.SearchResultAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHCityData;
import com.melronix.yr.bean.GDCityData;
import com.melronix.yr.citylist.model.BYHCityItem;
import com.melronix.yr.citylist.widget.BYHContactItemInterface;
import com.melronix.yr.citylist.widget.BYHContactListViewImpl;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.utils.BYHPinYin;
import com.melronix.yr.view.BYHLetterView;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BYHCityListActivity extends PJTopActivity implements BYHGetCityInfo {

    /**
     * Created anew on every successful city request. Its alphaIndexer maps a letter to the list
     * position the letter bar jumps to.
     */
    private BYHCityListAdapter cityListAdapter;
    private ListView lvCity;
    private BYHLetterView mLetterView;
    private EditText etSearch;
    /**
     * Filled with eight fixed name/code pairs in getAllCityData and handed to the adapter beside
     * the fetched list.
     */
    private List<GDCityData> hotCityList;
    /**
     * Replaced in the success callback, then filled and sorted. onScroll indexes it by the first
     * visible row.
     */
    private List<GDCityData> allCityList;
    private PJCustomDialog dialog;
    private TextView tvDialog;
    /**
     * Together with overlayThread, hides the letter bubble one second after the last user scroll
     * event.
     */
    private Handler handler;
    private OverlayThread overlayThread;
    /**
     * True only after a touch or fling scroll. The letter bar resets it, so its own setSelection
     * jump does not pop the scroll bubble.
     */
    private boolean isScroll = false;
    /**
     * Set in onResume before the fetch starts. onScroll shows the bubble only once this and
     * isScroll are both true.
     */
    private boolean mReady = false;

    private BYHContactListViewImpl lvResult;
    private TextView tvNoResult;
    /**
     * Source list for keyword search, independent of the fetched allCityList.
     */
    List<BYHContactItemInterface> contactList;
    /**
     * Replaced in SearchListTask.onPostExecute by the list its doInBackground built. Positions in
     * it back the search result list clicks.
     */
    private List<BYHContactItemInterface> filterList;
    /**
     * Computed from the keyword length in doInBackground and read later in onPostExecute to pick
     * which views to show.
     */
    private boolean inSearchMode = false;
    private String searchString;
    private Object searchLock = new Object();
    /**
     * Latest search task. It is cancelled when new text arrives, so a stale search does not reach
     * onPostExecute.
     */
    private SearchListTask curSearchTask = null;
    private TextWatcher searchWatcher;
    public SearchResultAdapter searchResultAdapter;
    private TextView searchImg;

    /**
     * Orders cities by the first character of their pinyin only. For example, "beijing" sorts
     * before "shanghai" because 'b' < 's'. Cities sharing an initial compare equal, so the stable
     * Collections.sort keeps their response order. Every pinyin must be non-empty, or substring(0,
     * 1) throws.
     */
    Comparator comparator = new Comparator<GDCityData>() {
        @Override
        public int compare(GDCityData lhs, GDCityData rhs) {
            String a = lhs.getPinyin().substring(0,
                    1);
            String b = rhs.getPinyin().substring(0,
                    1);
            int flag = a.compareTo(b);
            if (flag == 0) {
                return a.compareTo(b);
            } else {
                return flag;
            }
        }
    };

    /**
     * Only binds views here. All data, listeners and the fetch are set up in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initTopbar("切换城市");
        initView();
    }

    /**
     * Runs on every return to the screen. initData must come before getAllCityData because the
     * latter adds to the freshly created hotCityList. Recreating that list each time keeps the
     * eight hot cities from being added twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showdialog();
        initData();
        setListener();
        mReady = true;
        getAllCityData();
    }

    private void setListener() {
        // Looks up the touched letter's position. Letters with no entry in alphaIndexer are
        // ignored, leaving the list where it is.
        mLetterView.setOnSlidingListener(new BYHLetterView.OnSlidingListener() {
            @Override
            public void sliding(String s) {
                isScroll = false;
                if (cityListAdapter.alphaIndexer.get(s) != null) {
                    int position = cityListAdapter.alphaIndexer.get(s);
                    lvCity.setSelection(position);
                }
            }
        });

        if (searchWatcher != null) {
            etSearch.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Normalises the keyword, e.g. " bj" becomes "BJ", so it can match the upper-cased
                // full name in doInBackground.
                searchString = etSearch.getText().toString().trim().toUpperCase();
                // Cancels any unfinished previous search before starting a new one. Exceptions
                // from cancel are swallowed.
                if (null != curSearchTask
                        && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
                    try {
                        curSearchTask.cancel(true);
                    } catch (Exception ex) {
                    }
                }
                curSearchTask = new SearchListTask();
                curSearchTask.execute(searchString);
            }
        };
        etSearch.addTextChangedListener(searchWatcher);

        lvCity.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only user-driven states arm the bubble. Reaching IDLE leaves isScroll as it was.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScroll = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Derives the bubble letter from the first visible city. Its pinyin passes through
                // BYHPinYin.getPinYin, then the first character is taken and upper-cased, e.g.
                // "beijing" gives "B".
                if (isScroll && mReady) {
                    allCityList.get(
                            firstVisibleItem).getName();
                    String pinyin = allCityList.get(
                            firstVisibleItem).getPinyin();
                    String getAlpha = BYHPinYin.getPinYin(pinyin).substring(0,
                            1).toUpperCase();
                    tvDialog.setText(getAlpha);
                    tvDialog.setVisibility(View.VISIBLE);
                    // Removing before posting restarts the one-second timer, so the bubble hides
                    // one second after the latest scroll event.
                    handler.removeCallbacks(overlayThread);
                    handler.postDelayed(overlayThread, 1000);
                }

            }
        });
    }

    /**
     * Creates fresh lists and a new handler/runnable pair. contactList comes from
     * BYHCityData.getGDContactList.
     */
    private void initData() {
        allCityList = new ArrayList<>();
        hotCityList = new ArrayList<>();
        filterList = new ArrayList<>();
        contactList = BYHCityData.getGDContactList();

        handler = new Handler();
        overlayThread = new OverlayThread();
    }


    /**
     * Hot cities are built locally. The full list comes from a GET request whose JSON response
     * carries a "data" array of city objects.
     */
    private void getAllCityData() {
        hotCityList.add(new GDCityData("北京市", "010"));
        hotCityList.add(new GDCityData("上海市", "021"));
        hotCityList.add(new GDCityData("广州市", "020"));
        hotCityList.add(new GDCityData("南京市", "025"));
        hotCityList.add(new GDCityData("昆明市", "0871"));
        hotCityList.add(new GDCityData("武汉市", "027"));
        hotCityList.add(new GDCityData("深圳市", "0755"));
        hotCityList.add(new GDCityData("重庆市", "023"));
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/client/front/amap/district/search?q=level=city&sortBy=adcode:ASC", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                Toast.makeText(BYHCityListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                allCityList = new ArrayList<>();
                String result = responseInfo.result;
                JSONArray data = JSON.parseObject(result).getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    // Each element of "data" is re-serialised and mapped field by field onto
                    // GDCityData.
                    GDCityData cityData = JSON.parseObject(data.get(i).toString(), GDCityData.class);
                    allCityList.add(cityData);
                }
                dialog.dismiss();
                Collections.sort(allCityList, comparator);
                cityListAdapter = new BYHCityListAdapter(BYHCityListActivity.this, allCityList, hotCityList, getIntent().getStringExtra("cityName"), getIntent().getStringExtra("cityCode"));
                lvCity.setAdapter(cityListAdapter);
                cityListAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * The letter view is given tvDialog so that touching the bar shows the same bubble the scroll
     * listener uses.
     */
    private void initView() {
        lvCity = (ListView) findViewById(R.id.listview_city_list_main);
        lvResult = (BYHContactListViewImpl) findViewById(R.id.lv_city_list_result);
        etSearch = (EditText) findViewById(R.id.et_city_list_search);
        tvDialog = (TextView) findViewById(R.id.tv_city_list_dialog);
        tvNoResult = (TextView) findViewById(R.id.tv_city_list_noresult);
        mLetterView = (BYHLetterView) findViewById(R.id.letterView_city_list);
        mLetterView.setTextView(tvDialog);
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        searchImg = (TextView) findViewById(R.id.search_img);
        searchImg.setTypeface(iconfont);
    }

    /**
     * Closes the screen and ignores both arguments.
     */
    @Override
    public void getCityInfo(String cityName, String cityCode) {
        finish();
    }


    /**
     * A Runnable posted to the main-thread handler, not a separate thread. It hides the letter
     * bubble.
     */
    private class OverlayThread implements Runnable {
        public void run() {
            tvDialog.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The dialog is dismissed only in the fetch success callback.
     */
    private void showdialog() {
        dialog = new PJCustomDialog(this, R.style.MyDialog, R.layout.tip_wait_dialog);
        dialog.setText("数据加载中，请稍候...");
        dialog.show();
    }

    //输入的搜索任务
    private class SearchListTask extends
            AsyncTask<String, Void, String> {
        private final List<BYHContactItemInterface> found = new ArrayList<>();

        public SearchListTask() {
        }

        /**
         * Matches by substring. Keyword "BEI" matches a full name upper-cased to "BEIJING", and
         * Chinese text matches the nick name. An empty keyword leaves the result empty and turns
         * search mode off. The return value is unused.
         */
        @Override
        protected String doInBackground(String... params) {
            found.clear();
            String keyword = params[0];
            inSearchMode = (keyword.length() > 0);
            if (inSearchMode) {
                for (BYHContactItemInterface item : contactList) {
                    BYHCityItem contact = (BYHCityItem) item;
                    boolean isPinyin = contact.getFullName().toUpperCase().indexOf(keyword) > -1;
                    boolean isChinese = contact.getNickName().indexOf(keyword) > -1;
                    if (isPinyin || isChinese) {
                        found.add(item);
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread. In search mode it hides the letter bar and main list and shows
         * either the results or the no-result text. Otherwise it restores the main list and points
         * the hidden result list at the full contactList.
         */
        @Override
        protected void onPostExecute(String result) {
            synchronized (searchLock) {
                filterList = found;
                if (inSearchMode) {
                    mLetterView.setVisibility(View.GONE);
                    lvCity.setVisibility(View.GONE);
                    if (filterList.size() > 0) {
                        lvResult.setVisibility(View.VISIBLE);
                        tvNoResult.setVisibility(View.GONE);
                    } else {
                        lvResult.setVisibility(View.GONE);
                        tvNoResult.setVisibility(View.VISIBLE);
                    }
                    BYHCityAdapter adapter = new BYHCityAdapter(BYHCityListActivity.this,
                            R.layout.item_city, filterList);
                    adapter.setInSearchMode(true);
                    lvResult.setInSearchMode(true);
                    lvResult.setAdapter(adapter);
                    lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Stores the clicked city's nick name and city code in the application
                            // object, flags the city as changed, then closes the screen.
                            BYHCityItem contact = (BYHCityItem) filterList.get(position);
                            MyApplication.getInstance().setCityNameLocal(contact.getNickName());
                            MyApplication.getInstance().setCityCodeLocal(contact.getCitycode());
                            MyApplication.getInstance().setChangedCity(true);
                            finish();
                        }
                    });
                } else {
                    mLetterView.setVisibility(View.VISIBLE);
                    lvCity.setVisibility(View.VISIBLE);
                    lvResult.setVisibility(View.GONE);
                    tvNoResult.setVisibility(View.GONE);
                    BYHCityAdapter adapter = new BYHCityAdapter(BYHCityListActivity.this,
                            R.layout.item_city, contactList);
                    adapter.setInSearchMode(false);
                    lvResult.setInSearchMode(false);
                    lvResult.setAdapter(adapter);
                }
            }
        }
    }
}
