/*
 * Turns fastjson response strings from the server into the app's bean objects for orders, resumes,
 * demand listings, shops, applicants and executor orders. Each method parses a fresh JSONObject or
 * JSONArray, walks it and copies fields by key into new beans; nothing is cached or shared between
 * calls. Most methods expect an envelope whose "data" object holds an "items" array, and they
 * return an empty list or empty bean when "data" is absent. getshopinfo instead reads a bare
 * top-level array. Demand listings also read the current position held by MyApplication to fill in
 * a distance.
 */
package com.melronix.yr.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.bean.HXPExectorOrder;
import com.melronix.yr.bean.HXPapplicantionData;
import com.melronix.yr.bean.HXPresumData;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.bean.requireEntityDisplayVO;
import com.melronix.yr.bean.requireOrderEntity;
import com.melronix.yr.bean.userObject;

import java.util.ArrayList;
import java.util.List;

public class HxpFormatJson {
    /*****
     * 获取订单的信息
     ***/
    public static List<hxpOrderRequireCollection> formartOrderCollect(String result) {

        // Results keep the order of data.items, with one entry per item. Each of the three
        // sub-objects is optional, and a missing one leaves that part of the entry unset.
        List<hxpOrderRequireCollection> collections = new ArrayList<hxpOrderRequireCollection>();

        // A missing "data" object returns the empty list, but once "data" exists its "items" array
        // must exist or size() throws.
        JSONObject object = JSON.parseObject(result);
        if (object.getJSONObject("data") != null) {
            JSONObject data = object.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("items");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                hxpOrderRequireCollection hxpOrderRequireCollection = new hxpOrderRequireCollection();
                // Only statusCode and statusName are kept from userObject.
                if (jsonObject.getJSONObject("userObject") != null) {
                    userObject userEntity = new userObject();
                    JSONObject userObject = jsonObject.getJSONObject("userObject");
                    String statuCode = userObject.getString("statusCode");
                    userEntity.setStatusCode(statuCode);
                    String statusName = userObject.getString("statusName");
                    userEntity.setStatusName(statusName);
                    hxpOrderRequireCollection.setUserobject(userEntity);
                }
             /********订单处理*************/
                if (jsonObject.getJSONObject("requireOrderEntity") != null) {
                    // Copies the order record's ids, delete flag, creation time and document
                    // number as strings. getString gives null for absent keys, so these setters
                    // may receive null.
                    requireOrderEntity requireOrderEntity = new requireOrderEntity();
                    JSONObject requireorderObject = jsonObject.getJSONObject("requireOrderEntity");
                    String id = requireorderObject.getString("id");
                    requireOrderEntity.setId(id);
                    String delflag = requireorderObject.getString("delflag");
                    requireOrderEntity.setDelflag(delflag);
                    String createtime = requireorderObject.getString("createtime");
                    requireOrderEntity.setCreatetime(createtime);
                    String docno = requireorderObject.getString("docno");
                    requireOrderEntity.setDocno(docno);
                    // The docno is logged as text, so a record without "docno" logs "null".
                    Log.e("docno", "" + requireOrderEntity.getDocno());
                    String require_user_id = requireorderObject.getString("require_user_id");
                    requireOrderEntity.setRequire_user_id(require_user_id);
                    String executor_id = requireorderObject.getString("executor_id");
                    requireOrderEntity.setExecutor_id(executor_id);
                    Log.e("id", "" + requireOrderEntity.getExecutor_id());
                    String require_id = requireorderObject.getString("require_id");
                    requireOrderEntity.setRequire_id(require_id);
                    hxpOrderRequireCollection.setRequireorderEntity(requireOrderEntity);
                }
                // Inside requireEntityDisplayVO, both requireEntity and serviceTypeEntity must be
                // present, since each is read without a null check and a missing one throws on its
                // first getString.
                if (jsonObject.getJSONObject("requireEntityDisplayVO") != null) {
                    JSONObject EntityDisplayVO = jsonObject.getJSONObject("requireEntityDisplayVO");
                    JSONObject requireEntity = EntityDisplayVO.getJSONObject("requireEntity");
                    requireEntityDisplayVO requirevo = new requireEntityDisplayVO();
                    String orderid = requireEntity.getString("id");
                    requirevo.getRequireEntity().setId(orderid);
                    String createtime = requireEntity.getString("createtime");
                    requirevo.getRequireEntity().setCreatetime(createtime);
                    String imagepath = requireEntity.getString("coverimagename");
                    requirevo.getRequireEntity().setCoverimagename(imagepath);
                    String title = requireEntity.getString("title");
                    requirevo.getRequireEntity().setTitle(title);
                    String abstracts = requireEntity.getString("abstracts");
                    requirevo.getRequireEntity().setAbstracts(abstracts);
                    String address = requireEntity.getString("address");
                    requirevo.getRequireEntity().setAddress(address);
                    String tasktime = requireEntity.getString("tasktime");
                    requirevo.getRequireEntity().setTasktime(tasktime);
                    String mobileNumber = requireEntity.getString("mobile_number");
                    requirevo.getRequireEntity().setMobile_number(mobileNumber);
                    String userid = requireEntity.getString("user_id");
                    requirevo.getRequireEntity().setUser_id(userid);
                    // getDoubleValue yields 0 for a missing lat or lng, so an absent coordinate
                    // becomes 0.0 rather than null.
                    double lat = requireEntity.getDoubleValue("lat");
                    requirevo.getRequireEntity().setLat(lat);
                    double lng = requireEntity.getDoubleValue("lng");
                    requirevo.getRequireEntity().setLng(lng);
                    String price = requireEntity.getString("price");
                    requirevo.getRequireEntity().setPrice(price);
                    String orininate = requireEntity.getString("originate_type");
                    // Prefixing with "" turns a missing originate_type into the four-character
                    // text "null" instead of a null reference.
                    requirevo.getRequireEntity().setOrininate("" + orininate);
                    // Logs the price; a missing price logs as "null".
                    Log.e("图片", "" + requirevo.getRequireEntity().getPrice());
                    JSONObject serviceTypeEntity = EntityDisplayVO.getJSONObject("serviceTypeEntity");
                    // Only the service type's name is kept from serviceTypeEntity.
                    String servicetypename = serviceTypeEntity.getString("name");
                    requirevo.getServiceTypeEntity().setName(servicetypename);
                    hxpOrderRequireCollection.setRequirevo(requirevo);
                }
                // Every item is added, even one with none of the three sub-objects, which gives an
                // entry whose fields are all unset.
                collections.add(hxpOrderRequireCollection);
            }
        }
        return collections;
    }

    /*****
     * 获取简历数据
     */

    public static HXPresumData getresumedata(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        // The bean is created up front so the method never returns null. When "data" is missing,
        // the replacement bean in the null branch gives the same empty result.
        HXPresumData resumedata = new HXPresumData();
        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
        if (jsonObject2 == null) {
            resumedata = new HXPresumData();

        } else {
            // Logs the whole data object, contact fields included, before any copying.
            Log.e("获取数据：", jsonObject2.toString());
            // Each field is set only when its key is present, so absent keys keep the bean's own
            // defaults. Some keys map to differently named setters: "institute" to setInstitude,
            // "educational" to setEducation and "self_introduction" to setSelfIntroducation.
            if (jsonObject2.getString("name") != null) {
                String username = jsonObject2.getString("name");
                resumedata.setUsername(username);
            }
            if (jsonObject2.getString("email") != null) {
                String email = jsonObject2.getString("email");
                resumedata.setEmail(email);
            }
            if (jsonObject2.getString("mobile_number") != null) {
                String number = jsonObject2.getString("mobile_number");
                resumedata.setMobile_number(number);
            }
            if (jsonObject2.getString("institute") != null) {
                String institute = jsonObject2.getString("institute");

                resumedata.setInstitude(institute);
            }
            if (jsonObject2.getString("major") != null) {
                String major = jsonObject2.getString("major");
                resumedata.setMajor(major);
            }
            if (jsonObject2.getString("birthday") != null) {
                String birthday = jsonObject2.getString("birthday");
                resumedata.setBirthday(birthday);
            }
            if (jsonObject2.getString("sex") != null) {
                String sex = jsonObject2.getString("sex");
                resumedata.setSex(sex);
            }
            if (jsonObject2.getString("educational") != null) {
                String educational = jsonObject2.getString("educational");
                resumedata.setEducation(educational);
            }
            if (jsonObject2.getString("address") != null) {
                String address = jsonObject2.getString("address");
                resumedata.setAddress(address);
            }
            if (jsonObject2.getString("school") != null) {
                String school = jsonObject2.getString("school");
                resumedata.setSchool(school);
            }
            if (jsonObject2.getString("self_introduction") != null) {
                String selfinteduction = jsonObject2.getString("self_introduction");
                resumedata.setSelfIntroducation(selfinteduction);
            }
            if (jsonObject2.getString("photo") != null) {
                String photo = jsonObject2.getString("photo");
                resumedata.setPhoto(photo);
            }
        }
        return resumedata;
    }

    /*****
     * 获取用户需求数据
     **/
    public static List<BYHSy_xuqiuliebiao_data> getrequireList(String data) {


        // A missing "data" gives an empty list; a missing "items" here throws.
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject data2 = jsonObject.getJSONObject("data");
        if (data2 == null) {
            return new ArrayList<BYHSy_xuqiuliebiao_data>();
        }
        JSONArray array = data2.getJSONArray("items");


        // Only items that pass the originate_type filter below are added, so the list can be
        // shorter than items.
        List<BYHSy_xuqiuliebiao_data> totallist_listview = new ArrayList<BYHSy_xuqiuliebiao_data>();
        for (int i = 0; i < array.size(); i++) {
            BYHSy_xuqiuliebiao_data sy_xuqiuliebiao_data = new BYHSy_xuqiuliebiao_data();

            JSONObject jsonObject2 = array.getJSONObject(i);

            // Every item must carry requireEntity; a missing one throws at its first read.
            JSONObject requireEntity = jsonObject2.getJSONObject("requireEntity");
            // Keeps an item when originate_type is absent or exactly "1". For example, "2" or "01"
            // skips the whole item, and no entry is added for it.
            if (requireEntity.getString("originate_type") == null || (requireEntity.getString("originate_type") != null && "1".equals(requireEntity.getString("originate_type")))) {
                // regionName is read from the item itself, not from requireEntity.
                if (jsonObject2.getString("regionName") != null) {
                    String regionName = jsonObject2.getString("regionName");


                    sy_xuqiuliebiao_data.setRegionName(regionName);
                }
                if (requireEntity.getString("mobile_number") != null) {
                    String phone = requireEntity.getString("mobile_number");
                    sy_xuqiuliebiao_data.setPhone(phone);
                }

                if (requireEntity.getString("createtime") != null) {
                    String createtime = requireEntity.getString("createtime");
                    sy_xuqiuliebiao_data.setCreatetime(createtime);
                }
                if (requireEntity.getString("title") != null) {
                    String title = requireEntity.getString("title");

                    sy_xuqiuliebiao_data.setTitle(title);
                }
                if (requireEntity.getString("tasktime") != null) {
                    String tasktime = requireEntity.getString("tasktime");

                    sy_xuqiuliebiao_data.setTasktime(tasktime);
                }
                if (requireEntity.getString("user_id") != null) {
                    String userid = requireEntity.getString("user_id");
                    sy_xuqiuliebiao_data.setUserid(userid);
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
                // The presence of lng gates both coordinates and the distance. lat is read without
                // its own check and both strings go through Double.parseDouble, so lat must be a
                // parsable number whenever lng exists.
                if (requireEntity.getString("lng") != null) {
                    String lng = requireEntity.getString("lng");
                    sy_xuqiuliebiao_data.setLng(lng);
                    String lat = requireEntity.getString("lat");
                    sy_xuqiuliebiao_data.setLat(lat);
                    /****
                     * 距离
                     ***/
                    LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    // The second point is the app's current position from MyApplication. LatLng
                    // takes latitude first, matching the first point.
                    LatLng latLng2 = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
                    // calculateLineDistance gives straight-line metres as a float, and the cast
                    // truncates, so 1523.8 m becomes 1523.
                    int distance = (int) AMapUtils.calculateLineDistance(latLng, latLng2);
                    sy_xuqiuliebiao_data.setDistance(distance);
                }
                if (requireEntity.getString("id") != null) {
                    String id = requireEntity.getString("id");
                    sy_xuqiuliebiao_data.setId(id);
                }
                // serviceTypeEntity must exist on every kept item, since its name and possibly its
                // image path are read without a null check.
                JSONObject serviceTypeEntity = jsonObject2.getJSONObject("serviceTypeEntity");
                if (serviceTypeEntity.getString("name") != null) {
                    String name = serviceTypeEntity.getString("name");
                    sy_xuqiuliebiao_data.setName(name);
                }
                String imagepath;
                // The item's own cover image wins. Only when coverimagename is absent does the
                // service type's imagepath stand in, and that value may itself be null.
                if (requireEntity.getString("coverimagename") == null) {
                    imagepath = serviceTypeEntity.getString("imagepath");

                } else {
                    imagepath = requireEntity.getString("coverimagename");

                }
                sy_xuqiuliebiao_data.setImagepath(imagepath);
                totallist_listview.add(sy_xuqiuliebiao_data);
            }


        }

        return totallist_listview;
    }

    /******
     * 获取商家
     **********/
    public static List<BYHShopInfoData> getshopinfo(String data) {
        // Input is a bare JSON array rather than the data/items envelope, and each element becomes
        // one shop entry in the same order.
        JSONArray array = JSONObject.parseArray(data);
        List<BYHShopInfoData> shopdata = new ArrayList<BYHShopInfoData>();
        for (int i = 0; i < array.size(); i++) {
            BYHShopInfoData item = new BYHShopInfoData();
            JSONObject jsonObject2 = array.getJSONObject(i);

            if (jsonObject2.getString("title") != null) {

            }
            // JSON keys map onto differently named setters: content to setSkil, companyname to
            // setName, number to setMobile_number and introduction to setDescription.
            if (jsonObject2.getString("content") != null) {
                item.setSkil(jsonObject2.getString("content"));
            }
            if (jsonObject2.getString("companyname") != null) {
                item.setName(jsonObject2.getString("companyname"));
            }
            if (jsonObject2.getString("address") != null) {
                item.setAddress(jsonObject2.getString("address"));
            }
            if (jsonObject2.getString("number") != null) {
                item.setMobile_number(jsonObject2.getString("number"));
            }
            if (jsonObject2.getString("introduction") != null) {
                item.setDescription(jsonObject2.getString("introduction"));
            }
            // getInteger returns null for a missing distance, so the check leaves the bean's
            // default in place.
            if (jsonObject2.getInteger("distance") != null) {
                item.setDistance(jsonObject2.getInteger("distance"));
            }
            // These three fields are copied without a presence check, so a missing key passes null
            // to the setter.
            item.setService_day(jsonObject2.getString("service_day"));
            item.setStarttime(jsonObject2.getString("starttime"));
            item.setEndtime(jsonObject2.getString("endtime"));

            shopdata.add(item);
        }
        return shopdata;
    }

    /**********
     * 获取所有申请的改需求的用户简历
     ********/
    public static List<HXPapplicantionData> parseApplicationresume(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject data2 = jsonObject.getJSONObject("data");
        List<HXPapplicantionData> hxpapplicationdata;
        // No "data" gives an empty list; once "data" is present, "items" must exist.
        if (data2 == null) {
            hxpapplicationdata = new ArrayList<HXPapplicantionData>();
        } else {
            JSONArray array = data2.getJSONArray("items");
            hxpapplicationdata = new ArrayList<HXPapplicantionData>();
            // Each item yields one HXPapplicantionData that pairs the demand, built as a
            // BYHSy_xuqiuliebiao_data, with the resumes of everyone who applied to it.
            for (int i = 0; i < array.size(); i++) {
                HXPapplicantionData appdata = new HXPapplicantionData();
                BYHSy_xuqiuliebiao_data applicationRequire = new BYHSy_xuqiuliebiao_data();
                JSONObject jsonObject2 = array.getJSONObject(i);
                // requireEntity must exist on every item, since its fields are read without a null
                // check.
                JSONObject requireEntity = jsonObject2.getJSONObject("requireEntity");
                if (jsonObject2.getString("regionName") != null) {
                    String regionName = jsonObject2.getString("regionName");
                    applicationRequire.setRegionName(regionName);
                }
                if (requireEntity.getString("createtime") != null) {
                    String createtime = requireEntity.getString("createtime");
                    applicationRequire.setCreatetime(createtime);
                }
                if (requireEntity.getString("title") != null) {
                    String title = requireEntity.getString("title");

                    applicationRequire.setTitle(title);
                }
                if (requireEntity.getString("user_id") != null) {
                    String userid = requireEntity.getString("user_id");
                    applicationRequire.setUserid(userid);
                }

                if (requireEntity.getString("tasktime") != null) {
                    String tasktime = requireEntity.getString("tasktime");

                    applicationRequire.setTasktime(tasktime);
                }
                if (requireEntity.getString("price") != null) {
                    String price = requireEntity.getString("price");
                    applicationRequire.setPrice(price);
                }
                /*****需求图片****/
                if (requireEntity.getString("qiniuyun_key_prefix_imagelibrarykey") != null) {
                    // The image path is the key prefix joined directly to coverimagename. For
                    // example, "img/" and "a.jpg" give "img/a.jpg", and a missing coverimagename
                    // appends the text "null".
                    String imagekey = requireEntity.getString("qiniuyun_key_prefix_imagelibrarykey");
                    String coverimagename = requireEntity.getString("coverimagename");
                    applicationRequire.setImagepath(imagekey + coverimagename);
                }
                /****需求介绍**/
                if (requireEntity.getString("abstracts") != null) {
                    String abstracts = requireEntity.getString("abstracts");

                    applicationRequire.setAbstracts(abstracts);

                }

                if (requireEntity.getString("address") != null) {
                    String address = requireEntity.getString("address");
                    applicationRequire.setAddress(address);
                }
                // Unlike getrequireList, coordinates here are stored as text with separate checks,
                // and no distance is computed.
                if (requireEntity.getString("lng") != null) {
                    String lng = requireEntity.getString("lng");
                    applicationRequire.setLng(lng);
                }
                if (requireEntity.getString("lat") != null) {
                    String lat = requireEntity.getString("lat");
                    applicationRequire.setLat(lat);
                }
                if (requireEntity.getString("id") != null) {
                    String id = requireEntity.getString("id");
                    applicationRequire.setId(id);
                }

                appdata.setData(applicationRequire);
                /******简历**********/
                JSONArray applicationuserarray = jsonObject2.getJSONArray("applicantBaseinfo");
                List<HXPresumData> userlist = new ArrayList<HXPresumData>();
                for (int h = 0; h < applicationuserarray.size(); h++) {
                    JSONObject userobject = applicationuserarray.getJSONObject(h);
                    HXPresumData resumedata = new HXPresumData();
                    // user_id is copied as the resume id without a presence check, so it may be
                    // null; the other fields are set only when present.
                    String id = userobject.getString("user_id");
                    resumedata.setId(id);
                    if (userobject.getString("name") != null) {
                        String username = userobject.getString("name");
                        resumedata.setUsername(username);
                    }
                    if (userobject.getString("email") != null) {
                        String email = userobject.getString("email");
                        resumedata.setEmail(email);
                    }
                    if (userobject.getString("school") != null) {
                        String school = userobject.getString("school");
                        resumedata.setSchool(school);

                    }
                    if (userobject.getString("educational") != null) {
                        String educational = userobject.getString("educational");
                        resumedata.setEducation(educational);

                    }
                    if (userobject.getString("major") != null) {
                        String major = userobject.getString("major");
                        resumedata.setMajor(major);

                    }
                    if (userobject.getString("sex") != null) {
                        String sex = userobject.getString("sex");
                        Log.e("sex", sex);
                        resumedata.setSex(sex);
                    }
                    if (userobject.getString("birthday") != null) {
                        String birthday = userobject.getString("birthday");

                        resumedata.setBirthday(birthday);
                    }
                    if (userobject.getString("address") != null) {
                        String address = userobject.getString("address");

                        resumedata.setAddress(address);
                    }
                    if (userobject.getString("mobile_number") != null) {
                        String mobile_number = userobject.getString("mobile_number");
                        resumedata.setMobile_number(mobile_number);
                    }

                    userlist.add(resumedata);
                }
                appdata.setResumelist(userlist);
                hxpapplicationdata.add(appdata);
            }
        }
        return hxpapplicationdata;
    }

    /*****
     * 解析执行者执行的订单
     **/
    public static List<HXPExectorOrder> parseExectorOrder(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        List<HXPExectorOrder> listOrder = new ArrayList<HXPExectorOrder>();
        // A missing "data" leaves the list empty. Each element of data.items is a flat record, not
        // nested under requireEntity as in the other list parsers.
        if (jsonObject.getJSONObject("data") != null) {
            JSONArray array = jsonObject.getJSONObject("data").getJSONArray("items");
            for (int i = 0; i < array.size(); i++) {
                HXPExectorOrder appdata = new HXPExectorOrder();
                JSONObject jsonObjectitem = array.getJSONObject(i);
                if (jsonObjectitem.getString("require_id") != null) {
                    appdata.setRequireid(jsonObjectitem.getString("require_id"));
                }
                if (jsonObjectitem.getString("title") != null) {
                    appdata.setTitle(jsonObjectitem.getString("title"));
                }
                if (jsonObjectitem.getString("coverimagename") != null) {
                    // coverimagename goes to setConverimagename and statusName to setStatucName.
                    // Absent keys are skipped, which leaves the bean's defaults.
                    appdata.setConverimagename(jsonObjectitem.getString("coverimagename"));
                }
                if (jsonObjectitem.getString("order_id") != null) {
                    appdata.setOrder_id(jsonObjectitem.getString("order_id"));
                }
                if (jsonObjectitem.getString("createtime") != null) {
                    appdata.setCreatetime(jsonObjectitem.getString("createtime"));
                }
                if (jsonObjectitem.getString("statusCode") != null) {
                    appdata.setStatusCode(jsonObjectitem.getString("statusCode"));
                }
                if (jsonObjectitem.getString("statusName") != null) {
                    appdata.setStatucName(jsonObjectitem.getString("statusName"));
                }
                if (jsonObjectitem.getString("executor_id") != null) {
                    appdata.setExecutor_id(jsonObjectitem.getString("executor_id"));
                }
                if (jsonObjectitem.getString("require_price") != null) {
                    appdata.setRequire_price(jsonObjectitem.getString("require_price"));
                }
                if (jsonObjectitem.getString("abstracts") != null) {
                    appdata.setAbstracts(jsonObjectitem.getString("abstracts"));
                }
                listOrder.add(appdata);

            }
        }
        return listOrder;
    }
}
