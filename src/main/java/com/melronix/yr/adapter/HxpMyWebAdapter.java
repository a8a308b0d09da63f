/*
 * Supplies the pages of a view pager by building page titles and per-page request codes up front
 * as two parallel lists. Each page fragment is created on demand from the code at its index. The
 * passed fragment list only fixes the page count, and its fragments are never returned. Page 0 is
 * titled "全部" and uses the bare code, and each later page appends a service-type id to that code.
 */
package com.melronix.yr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.bean.WYMOrderShopnameBean;
import com.melronix.yr.fragment.BYHWebCrawlingServicerFragment;

import java.util.ArrayList;
import java.util.List;

public class HxpMyWebAdapter extends FragmentPagerAdapter {
    private String code;
    private boolean isorder;
    private List<Fragment> fragmentList;
    private String myid = "0";
    private ArrayList<String> nameList;
    private ArrayList<String> idList;
    private ArrayList<BYHShopTypeData> myList;
    private String mycode;
    public HxpMyWebAdapter(FragmentManager fm) {
        super(fm);
    }
    public HxpMyWebAdapter(FragmentManager fm,List<Fragment> fragmentList,String mycode) {
        super(fm);
        this.fragmentList=fragmentList;
        this.mycode = mycode;
        nameList = new ArrayList<String>();
        nameList.clear();
        idList = new ArrayList<String>();
        idList.clear();
        nameList.add("全部");
        idList.add(mycode);
    }
    /**
     * The loop adds one entry per fragment after the first, so the source list must hold at least
     * fragmentList.size() - 1 items. isorder picks the shop-name list, which is skipped when null,
     * or myList. With code "c", three fragments and ids 4 and 9, idList becomes "c", "c&st_id=4",
     * "c&st_id=9".
     */
    public HxpMyWebAdapter(FragmentManager fm,List<Fragment> fragmentList,String mycode,boolean isorder,List<WYMOrderShopnameBean.DataBean> list,ArrayList<BYHShopTypeData> myList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.isorder= isorder;
        this.myList = myList;
        this.mycode = mycode;
        nameList = new ArrayList<String>();
        nameList.clear();
        idList = new ArrayList<String>();
        idList.clear();
        nameList.add("全部");
        idList.add(mycode);
        if(isorder){
            if (list != null) {
                for (int i = 0; i < fragmentList.size() - 1; i++) {
                    nameList.add(list.get(i).getService_type_name());
                    idList.add(mycode + "&st_id=" + list.get(i).getService_type_id());
                }
            }
        }else {
            for (int i =0;i<fragmentList.size()-1;i++ ){
                nameList.add(myList.get(i).getName());
                idList.add(mycode + "&st_id=" + myList.get(i).getId());
            }
        }

    }
    /**
     * FragmentPagerAdapter calls this only when the manager holds no fragment for the position
     * yet; myid keeps the last code handed out.
     */
    @Override
    public Fragment getItem(int position) {
        myid = idList.get(position);
        return BYHWebCrawlingServicerFragment.newInstance(myid);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return nameList.get(position);
    }
}
