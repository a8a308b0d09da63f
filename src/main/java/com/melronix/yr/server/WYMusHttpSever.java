/*
 * Wraps the app's calls to its server. Most methods send a GET or POST through the shared
 * HttpUtils from MyApplication, parse the JSON reply here or through WymJson helpers, and pass the
 * result to an HXPGetresultinfo callback. Three methods instead add NoHttp requests to one lazily
 * created static queue, each tagged with an integer code. Their callback is stored in the
 * callbacks map under that code, and the shared onResponseListener picks the parser by the code.
 * Failure handling differs per method: some deliver an empty result, some show a toast, some only
 * log.
 */
package com.melronix.yr.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.bean.WYMCollectsever;
import com.melronix.yr.bean.WYM_BYHSY_data;
import com.melronix.yr.bean.WYMpublishData;
import com.melronix.yr.bean.WymJson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class WYMusHttpSever {
    private ResumeMsg resumeMsg;
    private  WYMusHttpSever musHttpSever;
    /**
     * Static, so every instance shares one queue; it is created on first use by personal,
     * OrderStation or zhPayInformation.
     */
    private static RequestQueue requestQueue;
    /**
     * One callback per request code. A second request of the same kind sent before the first
     * answers replaces the stored callback, so both replies go to the newer one.
     */
    private Map<Integer, HXPGetresultinfo> callbacks = new HashMap<Integer, HXPGetresultinfo>();
    private WYM_BYHSY_data data=new WYM_BYHSY_data();
    /**
     * Overwritten by each queued request and used only by onFailed for its toast, so the toast
     * uses the context of the most recent caller.
     */
    private  Context context;

    //请求标识
    private int OrderStation = 1;
    /**
     * These codes must stay distinct, since they are both the map keys in callbacks and the what
     * values compared in onSucceed.
     */
    private int zhPayInformation = 2;
    private int PersonalInfo = 3;

    /**
     * type must not be null. Type "12" requests the list path and ignores status; any other type
     * requests the order path filtered by status. For example, type "12" with size 10 builds url +
     * userId + "/list?start=0&size=10&c=" + token. start is always 0, so size is the count taken
     * from the first item.
     */
    public void gethttp(final String type, final String url, int size, String status, final HXPGetresultinfo getresultinfo) {
        String ur="";
        Log.d("MUMBER",type+"");
        if(type.equals("12")){
          ur=url+MyApplication.getInstance().getUserId_2()+"/list?start=0&size="+size+"&c="+MyApplication.getInstance().getResult();
        }else{
          ur=url+MyApplication.getInstance().getUserId_2()+"/order?status="+status+"&start=0&size="+size+"&c="+MyApplication.getInstance().getResult();
        }
        Log.d("WYMUR.......BYH",ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                // The reply is parsed on the callback before delivery; ApplicationOrder throws if
                // the body is not JSON.
                getresultinfo.getResultInfo(ApplicationOrder(s));

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMERROR",e+"");
                // On failure an empty list is delivered, so the caller always receives a result.
                getresultinfo.getResultInfo(new ArrayList<BYHSy_xuqiuliebiao_data>());
            }
        });
    }


    /**
     * Expects {"data":{"items":[...]}}. Each item's requireEntityDisplayVO.requireEntity fields
     * are copied into a new entry only when present, with the service type name and image taken
     * from serviceTypeEntity.
     */
    private List<BYHSy_xuqiuliebiao_data> ApplicationOrder(String s){
        JSONObject object=JSON.parseObject(s);
        List<BYHSy_xuqiuliebiao_data> list = new ArrayList<BYHSy_xuqiuliebiao_data>();
        JSONObject data=object.getJSONObject("data");
        BYHSy_xuqiuliebiao_data sy_xuqiuliebiao=new BYHSy_xuqiuliebiao_data();
        if(object.getString("totalItemNum")!=null){
            int max=object.getIntValue("totalItemNum");
            sy_xuqiuliebiao.setTotalItemNum(max);
        }

        // Without a data object the method returns an empty list; when data exists, items must
        // exist too, or the loop throws.
        if (data!=null){
            JSONArray jsonArray=data.getJSONArray("items");
            for (int i = 0; i <jsonArray.size() ; i++) {
                BYHSy_xuqiuliebiao_data sy_xuqiuliebiao_data=new BYHSy_xuqiuliebiao_data();
                JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                JSONObject requireOrderEntity=jsonObject.getJSONObject("requireOrderEntity");
                JSONObject userObject=jsonObject.getJSONObject("userObject");
                JSONObject object1=jsonObject.getJSONObject("requireEntityDisplayVO");
                // Only requireEntityDisplayVO is null-checked; once it exists, requireEntity and
                // serviceTypeEntity inside it are assumed present.
                if(jsonObject.getJSONObject("requireEntityDisplayVO")!=null){
                    JSONObject requireEntity=object1.getJSONObject("requireEntity");
                    if(requireEntity.getString("user_id")!=null){
                        String user_id =requireEntity.getString("user_id");
                        sy_xuqiuliebiao_data.setUserid(user_id);
                    }
                    if(requireEntity.getString("originate_type") != null){
                        String origin =requireEntity.getString("originate_type");
                        sy_xuqiuliebiao_data.setOriginate(origin);
                    }
                    if (requireEntity.getString("createtime")!=null){
                        String createtime=requireEntity.getString("createtime");
                        sy_xuqiuliebiao_data.setCreatetime(createtime);
                    }
                    if (requireEntity.getString("title") != null) {
                        String title = requireEntity.getString("title");
                        Log.d("WYM_Title", title);
                        sy_xuqiuliebiao_data.setTitle(title);
                    }
                    if (requireEntity.getString("price") != null) {
                        String price = requireEntity.getString("price");
                        sy_xuqiuliebiao_data.setPrice(price);
                    }
                    if (requireEntity.getString("abstracts") != null) {
                        String abstracts = requireEntity.getString("abstracts");
                        sy_xuqiuliebiao_data.setAbstracts(abstracts);
                    }
                    if (requireEntity.getString("address") != null) {
                        String address = requireEntity.getString("address");
                        sy_xuqiuliebiao_data.setAddress(address);
                    }
                    if (requireEntity.getString("lng") != null) {
                        String lng = requireEntity.getString("lng");
                        sy_xuqiuliebiao_data.setLng(lng);
                    }
                    if (requireEntity.getString("lat") != null) {
                        String lat = requireEntity.getString("lat");
                        sy_xuqiuliebiao_data.setLat(lat);
                    }
                    if (requireEntity.getString("id") != null) {
                        String id = requireEntity.getString("id");
                        sy_xuqiuliebiao_data.setId(id);
                    }
                    if (requireEntity.getString("mobile_number") != null) {
                        String mobile = requireEntity.getString("mobile_number");
                        Log.d("WYMMO",mobile);
                        sy_xuqiuliebiao_data.setPhone(mobile);
                    }
                    JSONObject serviceTypeEntity = object1.getJSONObject("serviceTypeEntity");
                    if (serviceTypeEntity.getString("name") != null) {
                        String name = serviceTypeEntity.getString("name");
                        sy_xuqiuliebiao_data.setName(name);
                    }
                    // The cover image wins; when coverimagename is missing, the service type's
                    // imagepath is used, which may itself be null.
                    String imagepath="";
                    if (requireEntity.getString("coverimagename") == null) {
                        imagepath = serviceTypeEntity.getString("imagepath");;
                    } else {
                        imagepath = requireEntity.getString("coverimagename");
                    }
                    sy_xuqiuliebiao_data.setImagepath(imagepath);

                }
                // Items without requireEntityDisplayVO still add an empty entry, so the list size
                // equals the item count.
                list.add(sy_xuqiuliebiao_data)   ;
            }


        }
          return list;
    }
    //简历上传方法
    public void photoUpload(final String url, final String qiniuyun_key_prefix_imagekey, File file, ResumeMsg Msg) {
        // Two chained requests. First the file is posted as a multipart "attachment" to the fixed
        // upload endpoint, together with the key and the c token. On success, the returned "url"
        // is sent as "avatar" with the key in a JSON body posted to url. Msg gets true only after
        // both succeed, and false if either one fails.
        RequestParams params = new RequestParams();// 创建参数的载体
        params.addBodyParameter("attachment", file); // file是file类型的文件，第一个参数是上传的参数名称
        HttpUtils httpUtils = new HttpUtils();
        //发送请求上传头像
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://203.0.113.10/file/app/upload/image/single/userextend?" + "qiniuyunkey=" + qiniuyun_key_prefix_imagekey + "&" + "platform=" + "1" + "&" + "c=" + MyApplication.getInstance().getResult(), params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {


                        String result = responseInfo.result;
                        // The upload reply must be JSON carrying a "url" field; otherwise "avatar"
                        // is written as null.
                        JSONObject object_img = JSON.parseObject(result);
                        JSONObject object = new JSONObject();
                        object.put("avatar", object_img.getString("url"));
                        object.put("qiniuyun_key_prefix_imagekey", qiniuyun_key_prefix_imagekey);
                        RequestParams params_text = new RequestParams();
                        params_text.addHeader("Content-Type", "application/json");
                        try {
                            // UTF-8 is a charset every Java platform must support, so this catch
                            // branch is not expected to run.
                            params_text.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String ur=url;
                        Log.d("WYMUR_P",ur);
                        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, ur, params_text, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        Log.d("WYMTRSULT","成功");
                                        Msg.getResume(true);
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        Log.d("WYMTRSULT", "失败");
                                        Log.d("WYMError",e+"");
                                        Msg.getResume(false);

                                    }
                                });
                            }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Msg.getResume(false);
                    }
                });
        // The callbacks above use the captured Msg parameter, not this field.
        resumeMsg=Msg;
    }

    /**
     * Like ApplicationOrder, but each item carries requireEntity and serviceTypeEntity directly,
     * plus a regionName at item level. data, items, requireEntity and serviceTypeEntity must all
     * be present, or a NullPointerException is thrown.
     */
    private List<BYHSy_xuqiuliebiao_data> parseExectorOrder(String result) {
        JSONObject object=JSON.parseObject(result);
        List<BYHSy_xuqiuliebiao_data> list = new ArrayList<BYHSy_xuqiuliebiao_data>();
        JSONObject data1=object.getJSONObject("data");
        JSONArray array1 = data1.getJSONArray("items");
        int max=object.getIntValue("totalItemNum");
        WYMpublishData wymdata=new WYMpublishData();
        wymdata.setMaxsize(max);        //获得总可抢单数目

        for (int i = 0; i < array1.size(); i++) {
            BYHSy_xuqiuliebiao_data sy_xuqiuliebiao_data = new BYHSy_xuqiuliebiao_data();
            JSONObject jsonObject2 = array1.getJSONObject(i);
            JSONObject requireEntity = jsonObject2.getJSONObject("requireEntity");
            if(jsonObject2.getString("regionName")!=null){
                String regionName=jsonObject2.getString("regionName");
                Log.d("regionName",regionName);
                sy_xuqiuliebiao_data.setRegionName(regionName);
            }
            if (requireEntity.getString("createtime")!=null){
                String createtime=requireEntity.getString("createtime");
                sy_xuqiuliebiao_data.setCreatetime(createtime);
            }
            if (requireEntity.getString("title") != null) {
                String title = requireEntity.getString("title");
                sy_xuqiuliebiao_data.setTitle(title);
            }
            if (requireEntity.getString("price") != null) {
                String price = requireEntity.getString("price");
                sy_xuqiuliebiao_data.setPrice(price);
            }
            if (requireEntity.getString("abstracts") != null) {
                String abstracts = requireEntity.getString("abstracts");
                sy_xuqiuliebiao_data.setAbstracts(abstracts);
            }
            if (requireEntity.getString("address") != null) {
                String address = requireEntity.getString("address");
                sy_xuqiuliebiao_data.setAddress(address);
            }
            if (requireEntity.getString("lng") != null) {
                String lng = requireEntity.getString("lng");
                sy_xuqiuliebiao_data.setLng(lng);
            }
            if (requireEntity.getString("lat") != null) {
                String lat = requireEntity.getString("lat");
                sy_xuqiuliebiao_data.setLat(lat);
            }
            if (requireEntity.getString("id") != null) {
                String id = requireEntity.getString("id");
                sy_xuqiuliebiao_data.setId(id);
            }
            JSONObject serviceTypeEntity = jsonObject2.getJSONObject("serviceTypeEntity");
            if (serviceTypeEntity.getString("name") != null) {
                String name = serviceTypeEntity.getString("name");
                sy_xuqiuliebiao_data.setName(name);
            }
            String imagepath="";
            // Same image rule as above: the cover image first, then the service type's imagepath.
            if (requireEntity.getString("coverimagename") == null) {
                imagepath = serviceTypeEntity.getString("imagepath");;
            } else {
                imagepath = requireEntity.getString("coverimagename");
            }
            sy_xuqiuliebiao_data.setImagepath(imagepath);
            list.add(sy_xuqiuliebiao_data);

        }
        return list;
    }

    /**
     * On failure only a log line is written and the callback is never invoked.
     */
    public void WYMWallethttp(String ur, final HXPGetresultinfo getresultinfo) {
        Log.d("WYMUr", ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result=responseInfo.result;
                    getresultinfo.getResultInfo(WymJson.WymWallet(result));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMURError", e + "");

            }
        });
    }


    /**
     * key must equal one of the two labels exactly, and each label selects its own WymJson parser;
     * any other key means no callback at all. On failure a toast is shown and the callback is not
     * invoked.
     */
    public static void WYMScendEvaluated(Context context, String key, String ur, final HXPGetresultinfo getresultinfo) {
        Log.d("WYMUR", ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (key.equals("我发出的评价")) {
                    getresultinfo.getResultInfo(WymJson.WymEvaluatetome(responseInfo.result));
                }
                if (key.equals("我收到的评价")) {
                    getresultinfo.getResultInfo(WymJson.WymEvaluatebyme(responseInfo.result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
                Log.d("WYMERROR", e + "");
            }
        });
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkConnected(Context context) {
        if(context!=null){
            ConnectivityManager mConnectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo=mConnectivityManager.getActiveNetworkInfo();
            if(mNetworkInfo!=null){
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }



    public void WYMCollect(final Context context, String ur, final HXPGetresultinfo getresultinfo) {
        Log.d("WYMUR", ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                getresultinfo.getResultInfo(WymJson.wymCollectsever(result));
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
                Log.d("WYMERROR", e + "");
                // After the toast an empty WYMCollectsever is delivered, so the caller always gets
                // an object and never null.
                getresultinfo.getResultInfo(new WYMCollectsever());
            }
        });
    }
    //订单基本信息
    public  void personal(Context context, String url, HXPGetresultinfo hxpGetresultinfo){
        // The callback must be stored before the request is queued, so the listener can find it
        // under the code when the reply arrives.
        callbacks.put(PersonalInfo, hxpGetresultinfo);
        this.context=context;
        if (requestQueue == null) requestQueue= NoHttp.newRequestQueue();
        Request<String> request= NoHttp.createStringRequest(url);
        requestQueue.add(PersonalInfo,request,onResponseListener);
    }

    /**
     * Parsed by WymJson.wymdataBean; on failure only the error text is logged and no callback
     * runs.
     */
    public void getProvice(String ur, final HXPGetresultinfo hxpGetresultinfo) {
        Log.d("WYMUr", ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur
                , new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        hxpGetresultinfo.getResultInfo(WymJson.wymdataBean(responseInfo.result));
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.d("WYMcode", s);
                    }
                });
    }

    /**
     * Same pattern as getProvice, with WymJson.wymSchool as the parser.
     */
    public void getSchool(String ur, final HXPGetresultinfo hxpget) {
        Log.d("WYMUr", ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hxpget.getResultInfo(WymJson.wymSchool(responseInfo.result));
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMcode",s);
            }
        });

    }

    /**
     * POST with caller-built params and no result callback; the toast appears only on success and
     * only when showToast is true, and failures are only logged.
     */
    public void getShopOrder(final boolean showToast, RequestParams params, final Context context, String ur) {
     Log.d("WYMUr",ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,ur, params,new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                 if(showToast)Toast.makeText(context, "订阅提交成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMERROR",e+"");
            }
        });
    }

    /**
     * Parsed by WymJson.wymShopname; the context is not used, and failures only log.
     */
    public void getShopOrdername(final Context context,String ur, final HXPGetresultinfo hxpget) {
        Log.d("WYMUr", ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hxpget.getResultInfo(WymJson.wymShopname(responseInfo.result));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMcode", s);
            }
        });

    }

    //获取订单站
    public void  OrderStation(Context context, String url, HXPGetresultinfo hxpGetresultinfo){
        // Same queue pattern as personal, under the OrderStation code.
        callbacks.put(OrderStation, hxpGetresultinfo);
        this.context=context;
        if (requestQueue == null) requestQueue= NoHttp.newRequestQueue();
        Request<String> request= NoHttp.createStringRequest(url);
        requestQueue.add(OrderStation,request,onResponseListener);

    }


    //获取支付信息
    public void zhPayInformation(Context context,String url,HXPGetresultinfo hxpGetresultinfo) {
        // Same queue pattern, under the zhPayInformation code.
        callbacks.put(zhPayInformation, hxpGetresultinfo);
        this.context=context;
        if (requestQueue == null) requestQueue= NoHttp.newRequestQueue();
        Request<String> request= NoHttp.createStringRequest(url);
        requestQueue.add(zhPayInformation,request,onResponseListener);
    }

    /**
     * Shared by all three queued requests; it is told apart only by the what code they were added
     * with.
     */
    private  OnResponseListener<String> onResponseListener=new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // For example, what == 2 matches zhPayInformation and its body is parsed by
            // WymJson.wYHBPay. Entries are not removed from callbacks after use.
            if (what == zhPayInformation) {
                callbacks.get(what).getResultInfo(WymJson.wYHBPay(response.get()));     //钱包(余额、申请状态)
            }else if (what== OrderStation){
                callbacks.get(what).getResultInfo(WymJson.wymOrderSteationBean(response.get()));//订单站
            }else if(what== PersonalInfo){
                callbacks.get(what).getResultInfo(WymJson.resumBean(response.get()));//订单基本信息
 }


        }
        @Override
        public void onFailed(int what, Response<String> response) {
            // On failure no callback is invoked; the toast uses the context stored by the latest
            // queued request.
            Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(int what) {
        }
    };



}
