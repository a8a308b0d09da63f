/*
 * Builds a tab pager whose page count follows the given fragment list but whose pages are new
 * fragments, each made from an id string. The constructor fills two parallel lists, titles and
 * ids, with one slot per page. Slot 0 is the unfiltered tab, and each later slot adds a service
 * type taken from orderlist when isorder is set, or from myList otherwise. getItem and
 * getPageTitle both index these lists by position.
 */
package com.melronix.yr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.bean.WYMOrderShopnameBean;
import com.melronix.yr.fragment.BYHSYClassifyFjfwsFragment;

import java.util.ArrayList;
import java.util.List;

public class Sy_wymp_ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<WYMOrderShopnameBean.DataBean> orderlist;
    private String mycode;
    private String myid="0";
    public Sy_wymp_ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private ArrayList<String> nameList;

    private boolean isorder;
    /**
     * The loops run fragmentList.size() - 1 times and read the source list by index, so that list
     * needs at least that many entries. If isorder is set and orderlist is null, only slot 0
     * exists. For example, 3 fragments run i = 0 and 1, giving 3 titles and 3 ids.
     */
    public Sy_wymp_ViewPagerAdapter(FragmentManager fm,List<Fragment> fragmentList,String mycode,List<WYMOrderShopnameBean.DataBean> orderlist,
                                    boolean isorder,ArrayList<BYHShopTypeData> myList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.mycode=mycode;
        this.orderlist=orderlist;
        this.isorder=isorder;
        this.myList=myList;
        nameList = new ArrayList<>();
        nameList.clear();
        idList = new ArrayList();
        idList.clear();
        kk = new ArrayList<>();
        kk.clear();
        nameList.add("全部");
        // Slot 0 uses mycode unchanged, so the first tab carries no st_id filter.
        idList.add(mycode);
        if(isorder){
            if(orderlist!=null){
                for(int i = 0; i < fragmentList.size() - 1; i++){
                    nameList.add(orderlist.get(i).getService_type_name());
                    // For example, mycode "abc" with type id 5 gives "abc&st_id=5".
                    idList.add(mycode+"&st_id="+orderlist.get(i).getService_type_id());
                }
            }

        }else{
            for(int i = 0; i < fragmentList.size() - 1; i++){
                nameList.add(myList.get(i).getName());
                idList.add(mycode+"&st_id="+myList.get(i).getId());
            }
        }

    }

    @Override
    public Fragment getItem(int position) {
        // This logs the id of the previously built page, because myid is only updated on the next
        // line.
        Log.i("myid",myid);

        myid = idList.get(position);
        return BYHSYClassifyFjfwsFragment.newInstance(myid);
    }

    @Override
    public int getCount() {
        // Only the list's size is used; its fragments are never returned by getItem.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return nameList.get(position);
    }
    private ArrayList<Integer> kk;
    private ArrayList<BYHShopTypeData> myList;
    private ArrayList<String> idList;
}
