// Part of the stand-in for the app's HTTP JSON backend: résumés (mine, create with photo, edit; one per
// user), the school picker's provinces and schools (from seed.json) and an employer's profile, built
// from that user's profile, résumé and credit points.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResumeCalls {
    /** 简历的字段 */
    static final String[] FIELDS = {"name", "sex", "email", "address", "educational", "mobile_number", "major", "school",
            "institute", "self_introduction", "birthday", "photo"};

    static void install(BackendServer backend) {
        final Store store = backend.store;

        // 我的简历：data 为简历或 null；birthday 以毫秒数的字符串发出（个人资料页按毫秒解析）
        backend.route("GET", "/mobile/oauth/resume/{uid}/resume", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) throws ParseException {
                JSONObject resume = store.resumes.get(user.id);
                if (resume == null) {
                    return Reply.ok(null);
                }
                JSONObject data = new JSONObject(true);
                data.putAll(resume);
                if (resume.getString("birthday") != null) {
                    data.put("birthday", String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(resume.getString("birthday")).getTime()));
                }
                return Reply.ok(data);
            }
        });

        // 带照片创建简历：{currentEntity: 简历字段 + user_id、qiniuyun_key_prefix_imagekey, imagelist}；姓名不能为空
        backend.route("POST", "/mobile/oauth/resume/createwithimage", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONObject entity = JSON.parseObject(new String(req.raw, Charset.forName("UTF-8"))).getJSONObject("currentEntity");
                if (entity == null || entity.getString("name") == null || entity.getString("name").trim().length() == 0) {
                    return new Reply(400, Reply.refuse("请填写姓名"));
                }
                return Reply.ok(save(store, user, entity));
            }
        });

        // 修改简历：平的 JSON（没有 currentEntity），没有简历就新建
        backend.route("POST", "/mobile/oauth/resume/update/{uid}/resume", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                return Reply.ok(save(store, user, JSON.parseObject(new String(req.raw, Charset.forName("UTF-8")))));
            }
        });

        // 学校选择的省份：data[]{area, areacode}
        backend.route("GET", "/mobile/oauth/resume/area", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONArray data = new JSONArray();
                JSONArray provinces = store.seed.getJSONArray("provinces");
                for (int i = 0; i < provinces.size(); i++) {
                    JSONObject province = new JSONObject(true);
                    province.put("area", provinces.getJSONObject(i).getString("area"));
                    province.put("areacode", provinces.getJSONObject(i).getIntValue("areacode"));
                    data.add(province);
                }
                return Reply.ok(data);
            }
        });

        // 一个省的学校：areacode，data[]{school_name}
        backend.route("GET", "/mobile/oauth/resume/area/school", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User user) {
                JSONArray data = new JSONArray();
                JSONArray provinces = store.seed.getJSONArray("provinces");
                for (int i = 0; i < provinces.size(); i++) {
                    if (provinces.getJSONObject(i).getString("areacode").equals(req.query("areacode"))) {
                        for (Object school : provinces.getJSONObject(i).getJSONArray("schools")) {
                            JSONObject item = new JSONObject(true);
                            item.put("school_name", school);
                            data.add(item);
                        }
                    }
                }
                return Reply.ok(data);
            }
        });

        // 雇主详情：userExtendEntity{nickname,user_id,signature}、resumeEntity{name,sex,photo,address}、
        // integralEntity{integral,integral_minus}
        backend.route("GET", "/mobile/oauth/userextend/{employerId}/employerdetail", new UserHandler(store) {
            @Override
            Object handle(Request req, Store.User viewer) {
                Store.User employer = store.user(Integer.parseInt(req.path.split("/")[4]));
                if (employer == null) {
                    return Reply.refuse("该用户不存在");
                }
                JSONObject extend = new JSONObject(true);
                extend.put("nickname", employer.nickname);
                extend.put("user_id", employer.id);
                extend.put("signature", employer.signature);
                JSONObject resume = store.resumes.get(employer.id);
                JSONObject resumeEntity = null;
                if (resume != null) {
                    resumeEntity = new JSONObject(true);
                    for (String key : new String[]{"name", "sex", "photo", "address"}) {
                        resumeEntity.put(key, resume.get(key));
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("userExtendEntity", extend);
                data.put("resumeEntity", resumeEntity);
                data.put("integralEntity", store.integral(employer.id));
                return Reply.ok(data);
            }
        });
    }

    /**
     * 写入（或更新）用户的简历：只取简历的字段，生日存成 yyyy-MM-dd（收到毫秒数也换算）
     */
    static JSONObject save(Store store, Store.User user, JSONObject posted) {
        JSONObject resume = store.resumes.get(user.id);
        if (resume == null) {
            resume = new JSONObject(true);
            resume.put("user_id", user.id);
            store.resumes.put(user.id, resume);
        }
        for (String key : FIELDS) {
            if (posted.containsKey(key)) {
                resume.put(key, posted.getString(key));
            }
        }
        String birthday = resume.getString("birthday");
        if (birthday != null && birthday.matches("\\d+")) {
            resume.put("birthday", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(birthday))));
        } else if (birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            resume.remove("birthday");
        }
        return resume;
    }
}
