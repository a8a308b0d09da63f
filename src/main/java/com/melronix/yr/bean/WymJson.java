/*
 * Static helpers that turn response strings into bean objects. Each one builds a new Gson and maps
 * the whole string onto one wrapper class. Most then return its data part, some return the wrapper
 * itself, and getResult returns the text untouched. Missing data is handled in different ways: the
 * wallet parser gives an empty list, the evaluation and position parsers give null, and the others
 * return the parsed value as it is.
 */
package com.melronix.yr.bean;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WymJson {
    /*
    钱包账户余额等接口的解析
     */
    public static List<Wymhttpdata.DataBean> WymWallet(String result){
        // Starts empty, so when the response has no data field the caller gets an empty list
        // instead of null.
        List<Wymhttpdata.DataBean>databeans=new ArrayList<>();
        Gson gson=new Gson();
        Wymhttpdata wymhttpdata=gson.fromJson(result,Wymhttpdata.class);
        if (wymhttpdata.getData()!=null){
            databeans=wymhttpdata.getData();
        }
        return databeans;
    }

    /*
    给用户服务评价的解析
     */
    public static WYMEvaluateData.DataBean WymEvaluatetome(String result){
        // Stays null when the response has no data object, so callers must check for null before
        // use.
        WYMEvaluateData.DataBean wymEvaluatetome=null;
        Gson gson=new Gson();
        WYMEvaluateData wymEvaluateData=gson.fromJson(result,WYMEvaluateData.class);
        if (wymEvaluateData.getData()!=null){
            wymEvaluatetome=wymEvaluateData.getData();
        }
        return wymEvaluatetome;
    }

/*
用户服务评价的解析
   */
    public static WYMEvaluate_data.DataBean WymEvaluatebyme(String result){
        // Works like WymEvaluatetome but with the WYMEvaluate_data wrapper, and also yields null
        // when data is absent.
        WYMEvaluate_data.DataBean wymEvaluateByme=null;
        Gson gson=new Gson();
        WYMEvaluate_data wymEvaluate_Data=gson.fromJson(result,WYMEvaluate_data.class);
        if (wymEvaluate_Data.getData()!=null){
           wymEvaluateByme=wymEvaluate_Data.getData();
        }
        return wymEvaluateByme;
    }
/*
收藏服务方
 */
public static WYMCollectsever wymCollectsever(String response){
    // Writes the raw response to the debug log under the tag WYMJson before parsing.
    Log.d ( "WYMJson",response );
    Gson gson=new Gson();
    return gson.fromJson(response,WYMCollectsever.class);
}

    /*
    简历的解析
    */
    public static ResumeBean resumBean(String response){
        Gson gson=new Gson();
        // Returns the whole parsed wrapper, so the caller reads any inner fields itself.
        return gson.fromJson(response,ResumeBean.class);
    }
    /*
    获取返回的result
     */
    public static String getResult(String response){
        // Returns the argument unchanged; no parsing happens.
        return response;
    }
    /*
    获取所有省市的信息
     */
    public static List<Wymprovice.DataBean> wymdataBean(String response){
        Wymprovice wymprovice;
        Gson gson=new Gson();
        wymprovice=gson.fromJson(response,Wymprovice.class);
        // Returns the data list as Gson filled it, which is null when the field is missing from
        // the response.
        return wymprovice.getData();
    }
    /*
    获取学校的信息
     */
    public static List<Schoolbean.DataBean> wymSchool(String result){
        Schoolbean schoolbean;
        Gson gson=new Gson();
        schoolbean=gson.fromJson(result,Schoolbean.class);
       return schoolbean.getData();
    }
    /*
    获取店铺名字
     */
    public static List<WYMOrderShopnameBean.DataBean> wymShopname(String result){
        WYMOrderShopnameBean wymOrderShopnameBean;
        Gson gson=new Gson();
        wymOrderShopnameBean=gson.fromJson(result,WYMOrderShopnameBean.class);
        return wymOrderShopnameBean.getData();
    }
    /*
    获取岗位信息
     */
    public static List<WYMOrderSteationBean.DataBean.ItemsBean > wymOrderSteationBean(String result){
        WYMOrderSteationBean wymOrderSteationBean;
        // Null unless the parsed bean, its data object and its items list all exist; one missing
        // level is enough to return null.
        List<WYMOrderSteationBean.DataBean.ItemsBean> dataBeanList = null;
        Gson gson=new Gson();
        wymOrderSteationBean=gson.fromJson(result,WYMOrderSteationBean.class);
        // Gson's fromJson returns null for an empty input string, so the wrapper itself is checked
        // before its data is read.
        if (wymOrderSteationBean!=null){
            if (wymOrderSteationBean.getData()!=null){
                if (wymOrderSteationBean.getData().getItems()!=null){
                    dataBeanList=wymOrderSteationBean.getData().getItems();
                }
            }
        }
        return dataBeanList;
    }
    /*
    获取材料预算费
     */
    public static WYMmaterialBean material(String result){
	    Gson gson=new Gson();
        // Returns the whole WYMmaterialBean wrapper rather than an inner data part.
        return gson.fromJson(result,WYMmaterialBean.class);
    }
    /*
    支付需要的
     */
    public static ZHBpayData wYHBPay(String result){
        Gson gson=new Gson();
        // Also returns the full parsed object, so callers read its payment fields themselves.
        return gson.fromJson(result,ZHBpayData.class);
    }
}
