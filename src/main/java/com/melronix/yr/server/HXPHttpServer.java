/*
 * Wraps the app's calls to its backend. Each method builds a URL, usually from a string field plus
 * a user id or order id and the session value from MyApplication.getResult() passed as the "c"
 * query parameter. It sends the request through xUtils HttpUtils, parses the JSON reply with
 * fastjson, and reports to a caller-supplied callback interface. Several flows chain requests: a
 * file upload runs first, and its reply supplies image paths for a second JSON POST. Two list
 * loaders first read ACache and answer synchronously on a hit. Otherwise they fetch over the
 * network, and getData_gridview also stores the raw reply for next time.
 */
package com.melronix.yr.server;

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
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_badafenlei_data;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.bean.HXPUpdateInformation;
import com.melronix.yr.bean.HXPapplicantionData;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.HXPTools;
import com.melronix.yr.utils.HxpFormatJson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * Some methods create a fresh HttpUtils per call, while others reuse the one held by the
 * application. The class keeps no connection state of its own, only the last callbacks some
 * methods store in fields.
 */
public class HXPHttpServer {
    /**
     * The application singleton is read once when the instance is created. It supplies the session
     * value (getResult), the current user id (getUserId_2), the location (getLat/getLng) and the
     * shared HttpUtils.
     */
    private MyApplication application = MyApplication.getInstance();
    /**
     * URLs ending in "?c=" get the session value appended directly. The others are path prefixes
     * that need an id and a suffix added before the query string.
     */
    private String url_resume = "http://203.0.113.10/mobile/oauth/resume/createwithimage?c=";
    private String search_resume = "http://203.0.113.10/mobile/oauth/resume/";
    private String url_requery = "http://203.0.113.10/client/front/require/frontshow/pagesearch?";
    private String look_resume = "http://203.0.113.10/mobile/oauth/requireapplicant/";
    private String book_require = "http://203.0.113.10/mobile/oauth/requireapplicant/create?c=";
    private String integral_add = "http://203.0.113.10:5000/integral/add";
    /**
     * This URL already carries "?page=5", so getServer appends the location with "&" rather than
     * "?".
     */
    private String homeService = "http://203.0.113.10:5000/homeService?page=5";
    private String jpush = "http://203.0.113.10:5000/jpush";
    private String uploadinfo = "http://203.0.113.10:5000/download/json";
    private String look_applicate_resume = "http://203.0.113.10/mobile/oauth/resume/applicant/";
    private String choose_exector = "http://203.0.113.10/mobile/oauth/requireorder/submit?c=";
    private String lookexecutororder = "http://203.0.113.10/mobile/oauth/requireorder/executor/";
    private String url_fenlei = "http://203.0.113.10/client/front/service/servicetype/search?q=level=1";
    private String upload = "http://203.0.113.10/mobile/oauth/requireorder/";
    private String orderqualified = "http://203.0.113.10/mobile/oauth/requireorder/";
    /**
     * This URL ends in "require_order_id=", so the caller's order id is appended as the value of
     * that query parameter.
     */
    private String lookorderattachmen = "http://203.0.113.10/mobile/oauth/requireorderattchment/search?q=require_order_id=";
    private String comment = "http://203.0.113.10/mobile/oauth/commenttoseller/";
    private String getRegisterid = "http://203.0.113.10/mobile/query/";

    private MsgRecive msgResponse;
    private ResumeMsg resumeMsg;
    private ApplicationRequiremsg applicationmsg;
    public List<BYHSy_xuqiuliebiao_data> list_feilei;
    /**
     * getUpdateinfo assigns this field, and its onSuccess reads the field rather than the
     * parameter. A later getUpdateinfo call on the same instance therefore changes which callback
     * a still-pending response reaches.
     */
    HXPGetresultinfo getresult;

    public void integral_add(String id,ResumeMsg resumeMsg){
        HttpUtils http=new HttpUtils();
        JSONObject object=new JSONObject();
        object.put("userid",id);
        object.put("type","other");
    }
    //选择任务执行者
    public void choose_exec_order(final String require_id, final String executor_id, final String remark, final AppliRequire appresult) {
        // Posts {require_id, executor_id, remark} as JSON and maps the reply to codes for
        // appresult. 0 means flag "000000" with an empty desc, 2 means flag "100000", and 3 covers
        // every other reply and any transport failure.
        HttpUtils http = new HttpUtils();
        JSONObject object = new JSONObject();
        object.put("require_id", require_id);
        object.put("executor_id", executor_id);
        object.put("remark", remark);
        String ur = choose_exector + application.getResult();
        RequestParams params_text = new RequestParams();
        params_text.addHeader("Content-Type", "application/json");
        try {
            // Java always supports UTF-8, so the checked UnsupportedEncodingException is caught
            // only so that the code compiles.
            params_text.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("获取选择任务执行者", ur);
        http.send(HttpRequest.HttpMethod.POST, ur, params_text, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("获取选择任务执行者", responseInfo.result);
                String result = responseInfo.result;
                JSONObject jsonObject = JSON.parseObject(result);
                String flag = jsonObject.getString("flag");
                String desc = jsonObject.getString("desc");
                // Both conditions are needed for code 0. For example, flag "000000" with desc "ok"
                // fails the first test, is not "100000", and so yields 3.
                if (flag.equals("000000") && desc.equals("")) {
                    appresult.getResult(0);

                } else if (flag.equals("100000")) {
                    appresult.getResult(2);
                } else {
                    appresult.getResult(3);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network or HTTP failure gives the same code 3 as an unrecognised flag, so
                // callers cannot tell the two apart.
                appresult.getResult(3);
            }
        });
    }

    //获取是否更新的信息
    public void getUpdateinfo(HXPGetresultinfo result) {
        HttpUtils http = new HttpUtils();
        // The update description is fetched with a plain GET and no session value.
        http.send(HttpRequest.HttpMethod.GET, uploadinfo, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.e("获取的值", result);
                JSONObject jsonObject = JSON.parseObject(result);
                // This instance is passed to the callback but never filled. Every value below is
                // written to static fields of HXPUpdateInformation, and receivers must read those.
                HXPUpdateInformation information = new HXPUpdateInformation();
                String appname = jsonObject.getString("appname");
                HXPUpdateInformation.appname = appname;
                String serverVersion = jsonObject.getString("serverVersion");
                // getString returns the text form, which is converted with parseInt. A missing or
                // non-numeric value throws NumberFormatException inside the callback, and the
                // receiver is then never called.
                HXPUpdateInformation.serverVersion = Integer.parseInt(serverVersion);
                String serverFlag = jsonObject.getString("serverFlag");
                HXPUpdateInformation.serverFlag = Integer.parseInt(serverFlag);
                String lastForce = jsonObject.getString("lastForce");
                HXPUpdateInformation.lastForce = Integer.parseInt(lastForce);
                String updateurl = jsonObject.getString("updateurl");
                HXPUpdateInformation.updateurl = updateurl;
                String upgradeinfo = jsonObject.getString("upgradeinfo");
                HXPUpdateInformation.upgradeinfo = upgradeinfo;
                getresult.getResultInfo(information);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the error is only logged; the stored callback is not invoked.
                Log.e("获取的值", error.toString());
            }
        });
        // The field is assigned after send returns. It is set before the asynchronous onSuccess
        // reads it because the reply arrives later on the callback path.
        getresult = result;
    }

    //获取抢单执行的结果
    public void applyrequire(String id, final String require_user_id, final AppliRequire appresult) {
        // book_require ends in "?c=", so the session value completes the URL.
        String book = book_require + application.getResult();
        Log.d("book_require", book);
        HttpUtils http = new HttpUtils();
        JSONObject object = new JSONObject();
        object.put("require_id", id);
        object.put("require_user_id", require_user_id);
        // The applicant is always the logged-in user taken from the application, not a parameter.
        object.put("applicant_id", application.getUserId_2());
        RequestParams params_text = new RequestParams();
        params_text.addHeader("Content-Type", "application/json");
        try {
            params_text.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("json", object.toString());
        http.send(HttpRequest.HttpMethod.POST, book, params_text, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                JSONObject jsonObject = JSON.parseObject(result);
                String flag = jsonObject.getString("flag");
                String desc = jsonObject.getString("desc");
                Log.e("", result);
                // Code 0 means success (flag "000000" with an empty desc). Code 1 means flag
                // "100000" with a desc containing "无需重复" followed by a newline, i.e. "no need to
                // repeat", an already-applied reply. Every other reply gives 2.
                if (flag.equals("000000") && desc.equals("")) {
                    appresult.getResult(0);

                } else if (flag.equals("100000") && desc.contains("无需重复\n")) {
                    appresult.getResult(1);

                } else {
                    appresult.getResult(2);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure is reported as 2, the same as an unrecognised server reply.
                appresult.getResult(2);
            }
        });


    }



    //获取是那个报名者拥有的简历
    public void getResume_list(int size, final ApplicationRequiremsg applicationmsg) {
        List<HXPapplicantionData> applicantionlist = new ArrayList<HXPapplicantionData>();
        HttpUtils http = new HttpUtils();
        // The list always starts at offset 0, so a larger size simply returns more entries. For
        // example, size 10 gives
        // ".../requireapplicant/<userId>/applicantlist?start=0&size=10&c=<session>".
        String ur = look_resume + application.getUserId_2() + "/applicantlist?start=0&size=" + size + "&c=" + application.getResult();
        Log.d("ur", ur);
        http.send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.d("获取报名的简历", result);
                // HxpFormatJson turns the raw body into HXPapplicantionData items before they are
                // handed to the caller.
                List<HXPapplicantionData> data = HxpFormatJson.parseApplicationresume(result);
                applicationmsg.getapplcationmsg(data);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure is signalled by passing null instead of a list, so receivers must check
                // for null.
                applicationmsg.getapplcationmsg(null);
            }
        });
        this.applicationmsg = applicationmsg;
    }

    //获取首页服务
    public void getServer(final HXPGetresultinfo resultinfo) {
        HttpUtils http = new HttpUtils();
        // Latitude and longitude come from the application's current location and are appended as
        // "lat" and "lon".
        String ur = homeService + "&lat=" + application.getLat() + "&lon=" + application.getLng();
        http.send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // The parsed shop data is passed back as an Object. A failed request produces no
                // callback at all.
                resultinfo.getResultInfo(HxpFormatJson.getshopinfo(result));
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    //查看某个报名的简历
    public void getOneApplicatResume(String userid, final getApplicatResume applicatresume) {
        // Builds ".../resume/applicant/<userid>/resume?c=<session>" for the applicant whose resume
        // is viewed, not for the current user.
        String ur = look_applicate_resume + userid + "/resume?c=" + application.getResult();
        Log.d("查看某人的简历", ur);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String reslult = responseInfo.result;
                Log.d("oneresume", reslult);
                // The body goes through HxpFormatJson.getresumedata before reaching the caller. A
                // failure leaves the caller without a callback.
                applicatresume.getapplicatresume(HxpFormatJson.getresumedata(reslult));
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    //获取需求列表 linearlayout
    public void getData_list(int i, final int position, final int size, final int id, final MsgRecive msgResponse) {
        new ArrayList<>();
        HttpUtils http = new HttpUtils();
        // A cached list stored under the category id as text is used unless i is 1, so i == 1
        // forces a network request. For example, id 3 with i 0 and a cached entry "3" answers
        // synchronously and sends nothing.
        if (ACache.get(application.getApplicationContext()).getAsString(id+"")!=null&&i!=1){
            String require = ACache.get(application.getApplicationContext()).getAsString(id + "");
            msgResponse.getRsoponse(HxpFormatJson.getrequireList(require));
        }else {
            String s;
            // The URL carries getCityCode() when the local city code is non-empty. Otherwise it
            // uses the fixed city code written into the literal.
            String cityCode=MyApplication.getInstance().getCityCodeLocal();
            // An id of 0 requests all categories, while a non-zero id adds "st_pid=<id>". Here
            // position is the start offset and size the page length, both passed through
            // unchanged.
            if (id == 0) {
                if (cityCode!=null&&!cityCode.equals("")){
                    s = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode="+
                            MyApplication.getInstance().getCityCode() + "&sortby=2&startLat="
                            + MyApplication.getInstance().getLat() + "&startLng="
                            + MyApplication.getInstance().getLng() + "&start=" + position
                            + "&size=" + size + "&c=" + MyApplication.getInstance().getResult();
                }else {
                    s= "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=0871&sortby=2&startLat="
                            + MyApplication.getInstance().getLat() + "&startLng="
                            + MyApplication.getInstance().getLng() + "&start=" + position
                            + "&size=" + size + "&c=" + MyApplication.getInstance().getResult();
                }
            } else {
                if (cityCode!=null&&!cityCode.equals("")){
                    s = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode="+
                            MyApplication.getInstance().getCityCode() + "&sortby=2&st_pid=" + id
                            + "&startLat=" + MyApplication.getInstance().getLat()
                            + "&startLng=" + MyApplication.getInstance().getLng() + "&start=" + position
                            + "&size=" + size + "&c=" + MyApplication.getInstance().getResult();
                }else {
                    s="http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=0871&sortby=2&st_pid="+id+"&startLat="+ MyApplication.getInstance().getLat()
                            +"&startLng="+MyApplication.getInstance().getLng()+"&start="+ position
                            +"&size="+size+"&c="+MyApplication.getInstance().getResult();
                }
            }
            Log.e("s",s);
            http.send(HttpRequest.HttpMethod.GET, s, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String data = responseInfo.result;
                    Log.e("缓存", data);
                    // The raw body is cached under the fixed key "nearrequire" whatever id,
                    // position or size were requested, so each successful page overwrites the
                    // previous one.
                    ACache.get(application.getApplicationContext()).put("nearrequire", data);
                    msgResponse.getRsoponse(HxpFormatJson.getrequireList(data));
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed request is only logged, and msgResponse is not called.
                    Log.e("获取数据", "失败");
                }
            });
        }

    }



    //有简历就直接检索确定已有简历了
    public void searchResume(ResumeMsg resumeMsg) {
        // Looks up the current user's resume. The server answers with flag "000000" in both cases
        // and signals whether a resume exists through the presence of "data".
        String url = search_resume + application.getUserId_2().toString() + "/resume?c="
                + application.getResult().toString();
        RequestParams params_text = new RequestParams();
        params_text.addHeader("Content-Type", "application/json;charset=UTF-8");
        // This call uses the application's shared HttpUtils and sends the JSON content-type header
        // with a GET.
        application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(),
                params_text, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        JSONObject jsonObject = JSON.parseObject(result);
                        String flag = jsonObject.getString("flag");
                        Log.e("查询简历的结果：", result);
                        // The callback receives true only when flag is "000000" and "data" is
                        // present. A null or absent "data", or any other flag, gives false.
                        if (flag.equals("000000")) {
                            if (null == jsonObject.getString("data")) {
                                resumeMsg.getResume(false);
                            } else {
                                resumeMsg.getResume(true);
                            }
                        } else {
                            resumeMsg.getResume(false);
                        }


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure shows a toast and does not call resumeMsg, so the
                        // caller receives no result.
                        Toast.makeText(application.getApplicationContext(), "网络不给力，请再试一次", Toast.LENGTH_LONG).show();
                    }
                });
        this.resumeMsg = resumeMsg;

    }

    //无简历上传信息的
    public void uploadResume(final String qingniu, File file, final String name, final String email, final String birthday, final String sex, final String mobile_number,
                             final String school, final String major, final String educational, final String self_introduction, final String adddress, final ResumeMsg
                                     resumeMsg) {
        // Step one sends the photo file as multipart field "attachment" to the image upload
        // endpoint, passing the qingniu key and platform=1.
        RequestParams params_img = new RequestParams();
        HttpUtils http = new HttpUtils();
        params_img.addBodyParameter("attachment", file);
        http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/file/app/upload/image/single/resume?qiniuyunkey=" + qingniu + "&platform=1&c="
                + MyApplication.getInstance().getResult(), params_img, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Step two runs only after the photo upload succeeds, because the resume needs the
                // "url" returned by that upload.
                String ur = url_resume + application.getResult();
                String result = responseInfo.result;
                JSONObject object_img = JSON.parseObject(result);
                JSONObject object = new JSONObject();
                object.put("address", adddress);
                object.put("birthday", birthday);
                object.put("email", email);
                // The mobile number is trimmed; every other field is sent exactly as given.
                object.put("mobile_number", mobile_number.trim());
                object.put("name", name);
                object.put("photo", object_img.getString("url"));
                object.put("school", school);
                object.put("major", major);
                object.put("educational", educational);
                object.put("self_introduction", self_introduction);
                object.put("user_id", application.getUserId_2());
                object.put("sex", sex);
                object.put("qiniuyun_key_prefix_imagekey", qingniu);
                // The server expects the resume under "currentEntity" and the photo again as the
                // single element of "imagelist".
                JSONObject postObject = new JSONObject();
                postObject.put("currentEntity", object);
                List<String> imageUrlList = new ArrayList<String>();
                imageUrlList.add(object_img.getString("url"));
                postObject.put("imagelist", imageUrlList);
                RequestParams params_text = new RequestParams();
                params_text.addHeader("Content-Type", "application/json");
                try {
                    params_text.setBodyEntity(new StringEntity(postObject.toString(), "UTF-8"));
                    Log.i("postObject", postObject + "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                application.getHttpUtils().send(HttpRequest.HttpMethod.POST, ur,
                        params_text, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("查看返回结果", responseInfo.result);
                                // Any HTTP success reports true; the reply body is only logged,
                                // not checked.
                                resumeMsg.getResume(true);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Log.e("上传失败", error.toString());
                                resumeMsg.getResume(false);
                            }
                        });

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // If the photo upload fails the resume is never posted, and resumeMsg is not
                // called, only a toast is shown.
                Toast.makeText(application.getApplicationContext(), "网络不给力，请再试一次", Toast.LENGTH_LONG).show();

            }
        });
        this.resumeMsg = resumeMsg;
    }

    /*
    上传文件
     */
    public void UpLoad_material(final List<File> filelist, final String require_order_id, final String submit_user_id, final String message, final ResumeMsg resumeMsg) {
        // Runs three requests in order. It obtains an image key pair, uploads all files, then
        // posts the task-completion record referencing the uploaded paths.
        final HXPTools tools = new HXPTools();
        tools.getImageKey(new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                // The key result is expected to be a list whose index 0 is sent as
                // "imagelibrarykey" and index 1 as the key prefix. A null result ends the flow
                // with false.
                final List<String> list = (List<String>) result;
                if (list == null) {
                    resumeMsg.getResume(false);
                    return;
                }
                RequestParams params_img = new RequestParams();
                for (int i = 0; i < filelist.size(); i++) {
                    // Files are added as "attachment0", "attachment1", and so on, in list order.
                    params_img.addBodyParameter("attachment" + i, filelist.get(i));
                }

                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/file/app/upload/image/multi/require_order_attachment?qiniuyunkey=" +
                        list.get(1) + "&platform=1&c=" + MyApplication.getInstance().getResult(), params_img, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        resumeMsg.getResume(false);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply is read as a JSON string array, and this takes its first
                        // element as the cover image. For example, ["p1.jpg","p2.jpg"] gives
                        // indexOf('"', 2) = 8, so substring(2, 8) = "p1.jpg".
                        String path = responseInfo.result.substring(2, responseInfo.result.indexOf('"', 2));
                        JSONObject object = new JSONObject();
                        object.put("require_order_id", require_order_id);
                        object.put("submit_user_id", submit_user_id);
                        object.put("remark", message);
                        // attachment_type is always "0" for uploads sent from here.
                        object.put("attachment_type", "0");
                        object.put("imagelibrarykey", list.get(0));
                        object.put("qiniuyun_key_prefix_imagelibrarykey", list.get(1));
                        object.put("coverimagename", path);
                        JSONObject postObject = new JSONObject();
                        postObject.put("currentEntity", object);
                        // The outer brackets are dropped, the text is split on commas, and each
                        // piece loses its surrounding quotes. ["p1.jpg","p2.jpg"] becomes p1.jpg
                        // and p2.jpg. This requires that no path contains a comma.
                        String[] sourceStrArray = responseInfo.result.substring(1, responseInfo.result.length() - 1).split(",");
                        List<String> imageList = new ArrayList<String>();
                        for (int i = 0; i < sourceStrArray.length; i++) {
                            String pa = sourceStrArray[i];
                            Log.e("获取1", pa.substring(1, pa.length() - 1));
                            String imgpath = pa.substring(1, pa.length() - 1);
                            imageList.add(imgpath);
                        }
                        postObject.put("imagelist", imageList);
                        // The order id appears both in the path and in the body's
                        // require_order_id.
                        String ur = upload + require_order_id + "/taskcomplete?c=" + MyApplication.getInstance().getResult();
                        RequestParams params_text = new RequestParams();
                        params_text.addHeader("Content-Type", "application/json");
                        try {
                            params_text.setBodyEntity(new StringEntity(postObject.toString(), "UTF-8"));
                            application.getHttpUtils().send(HttpRequest.HttpMethod.POST, ur, params_text, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    Log.e("返回：", responseInfo.result);
                                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                                    String flag = jsonObject.getString("flag");
                                    String desc = jsonObject.getString("desc");
                                    // Only flag "000000" counts as success; desc is read but does
                                    // not affect the outcome.
                                    if (flag.equals("000000")) {
                                        resumeMsg.getResume(true);
                                    } else {
                                        resumeMsg.getResume(false);
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    resumeMsg.getResume(false);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            // The final POST is built inside this try, so if the entity could not
                            // be created, no request would be sent and no callback fired.
                            e.printStackTrace();
                        }

                    }
                });
            }
        });


    }

    /*获取订单附件urll
     */
    public void lookorderattchment(String require_order_id, getApplicatResume applicatresume) {
        // The order id is appended as the value of require_order_id, followed by "&c=" and the
        // session value.
        String ur = lookorderattachmen + require_order_id + "&c=" + application.getResult();
        application.getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /*
    确定交付
     */
    public void orderComplete(String orderid, int type, final ResumeMsg resumeMsg) {
        // The type selects the endpoint suffix. 1 gives "taskcompleteok", 2 gives
        // "taskcompleteng", and any other value, including 0, gives "taskfailed".
        String ur = orderqualified + orderid;
        if (type == 1) {
            ur = ur + "/taskcompleteok?c=" + application.getResult();
        } else if (type == 2) {
            ur = ur + "/taskcompleteng?c=" + application.getResult();
        } else {
            ur = ur + "/taskfailed?c=" + application.getResult();
        }
        // The POST carries no body; the order id and outcome are in the URL alone.
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any HTTP success reports true without reading the reply.
                resumeMsg.getResume(true);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                resumeMsg.getResume(false);
            }
        });
    }

    /*
    评论
     */
    public void commenttoseller(String from_user_id, String from_subject_id, String to_user_id, String service_attitude_score, String credit_score,
                                String service_quality_score, String skill_level_score, String remark, final ResumeMsg resumeMsg) {
        // from_subject_id is used both as the path segment and inside the JSON body.
        String ur = comment + from_subject_id + "/comment?c=" + application.getResult();
        JSONObject object = new JSONObject();
        object.put("from_user_id", from_user_id);
        object.put("from_subject_id", from_subject_id);
        object.put("to_user_id", to_user_id);
        // The scores are sent as strings, exactly as received, with no range check.
        object.put("service_attitude_score", service_attitude_score);
        object.put("credit_score", credit_score);
        object.put("service_quality_score", service_quality_score);
        object.put("skill_level_score", skill_level_score);
        object.put("remark", remark);
        JSONObject postObject = new JSONObject();
        postObject.put("currentEntity", object);
        // Unlike the upload methods, "imagelist" here is an empty string rather than an array.
        postObject.put("imagelist", "");
        RequestParams params_text = new RequestParams();
        params_text.addHeader("Content-Type", "application/json");
        try {
            params_text.setBodyEntity(new StringEntity(postObject.toString(), "UTF-8"));
            application.getHttpUtils().send(HttpRequest.HttpMethod.POST, ur, params_text, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("返回：", responseInfo.result);
                    // Any HTTP success reports true; the reply is only logged.
                    resumeMsg.getResume(true);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    resumeMsg.getResume(false);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /*发送jpush
     */
    public void sendJpush(JSONObject object) {
        // Posts a caller-built JSON object to the jpush endpoint without a session value. The
        // reply is only logged, and failures pass silently.
        RequestParams params_text = new RequestParams();
        params_text.addHeader("Content-Type", "application/json");
        try {
            params_text.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
            MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, jpush, params_text, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("jpush", responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        } catch (UnsupportedEncodingException e) {

        }


    }

    /**
     * 查询用户的注册id
     */
    public void lookRegisterId(String userID, final HXPGetresultinfo getresultinfo) {
        // The URL is getRegisterid + userID + "/register" and carries no session value.
        String ur = getRegisterid + userID + "/register";
        Log.e("ur", ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject object = JSON.parseObject(responseInfo.result);
                // When "data" is present, the callback gets the register_id text, or the literal
                // string "false" if that key is missing. When "data" is absent, or the request
                // fails, no callback is made.
                if (object.getJSONObject("data") != null) {
                    JSONObject data = object.getJSONObject("data");
                    if (data.getString("register_id") != null) {
                        String register = data.getString("register_id");
                        getresultinfo.getResultInfo(register);
                    } else {
                        getresultinfo.getResultInfo("false");
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    //查询订单站内信息
    public void getOrderStation(String ur, final HXPGetresultinfo getresultinfo) {
        // The caller supplies the whole URL, including any query parameters. The body is parsed by
        // HxpFormatJson.formartOrderCollect.
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                getresultinfo.getResultInfo(HxpFormatJson.formartOrderCollect(responseInfo.result));
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Loads the top-level service categories, serving the raw JSON cached under "classify" when
     * present. Otherwise it fetches url_fenlei and stores the reply under that key, so later calls
     * skip the network.
     */
    public void getData_gridview(final HXPGetresultinfo getresult) {
        if (ACache.get(application.getApplicationContext()).getAsString("classify")!=null){
            String require=ACache.get(application.getApplicationContext()).getAsString("classify");
            JSONArray array=JSON.parseObject(require).getJSONArray("data");
            List<BYHSy_badafenlei_data> totallist=new ArrayList<BYHSy_badafenlei_data>();
            // Each element of the "data" array becomes one BYHSy_badafenlei_data holding its
            // imagepath, name and id, in server order.
            for (int i=0;i<array.size();i++){
                JSONObject jsonObject2=array.getJSONObject(i);
                String imagepath=jsonObject2.getString("imagepath");
                String name=jsonObject2.getString("name");
                String id=jsonObject2.getString("id");
                BYHSy_badafenlei_data sy_badafenlei_data=new BYHSy_badafenlei_data();
                sy_badafenlei_data.setImagepath(imagepath);
                sy_badafenlei_data.setName(name);
                sy_badafenlei_data.setId(id);
                totallist.add(sy_badafenlei_data);
            }
            // On the cached branch the callback runs synchronously, before this method returns.
            getresult.getResultInfo(totallist);
        }else {
            application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url_fenlei, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String data = responseInfo.result;
                    // The raw body is cached before parsing, so the cached branch above later
                    // reparses exactly the same text.
                    ACache.get(application.getApplicationContext()).put("classify",data);
                    JSONArray array=JSON.parseObject(data).getJSONArray("data");
                    List<BYHSy_badafenlei_data> totallist=new ArrayList<BYHSy_badafenlei_data>();
                    for (int i=0;i<array.size();i++){
                        JSONObject jsonObject2=array.getJSONObject(i);
                        String imagepath=jsonObject2.getString("imagepath");
                        String name=jsonObject2.getString("name");
                        String id=jsonObject2.getString("id");
                        BYHSy_badafenlei_data sy_badafenlei_data=new BYHSy_badafenlei_data();
                        sy_badafenlei_data.setImagepath(imagepath);
                        sy_badafenlei_data.setName(name);
                        sy_badafenlei_data.setId(id);
                        totallist.add(sy_badafenlei_data);
                    }
                    // On the network branch the callback arrives asynchronously. A failed request
                    // produces no callback.
                    getresult.getResultInfo(totallist);
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        }

    }


    //查询抢单执行者的工单
    public void lookExecutorOrder(final int size, final HXPGetresultinfo getresult) {
        HttpUtils http = new HttpUtils();
        // Lists the current user's orders as executor with status=-1, starting at offset 0 and
        // returning up to size entries.
        String ur = lookexecutororder + MyApplication.getInstance().getUserId_2() + "/order?status=-1&start=0&size=" + size + "&c=" + MyApplication.getInstance().getResult();
        http.send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                getresult.getResultInfo(HxpFormatJson.parseExectorOrder(result));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure is only logged, and getresult is never called.
                Log.e("获取的值", error.toString());
            }
        });
    }
}
