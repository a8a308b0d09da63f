/*
 * Lists service types with a checkbox each and collects the ones the user prices into a separate
 * selection list. Checking a box marks the item and asks for a whole-number price in a dialog.
 * Confirming stores the price on the item and adds it to the selection, while cancelling the
 * dialog unchecks it again. Unchecking hides the price and removes the item from the selection,
 * which callers read through getShopTypeList. Item names are colored by their parent id.
 */
package com.melronix.yr.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.bean.BYHShopTypeData;

import java.util.ArrayList;
import java.util.List;

public class BYHShopTypeAdapter extends BaseAdapter {
    Context context;
    List<BYHShopTypeData> list;
    /**
     * Items confirmed through the price dialog, in the order they were confirmed; this is separate
     * from list, which holds every type shown.
     */
    private List<BYHShopTypeData> shoptypelist = new ArrayList<>();
    public BYHShopTypeAdapter(Context context,List<BYHShopTypeData> list) {
        this.context=context;
        this.list=list;
    }
    //外部获得选中的技能price
    public List<BYHShopTypeData> getShopTypeList(){
        return shoptypelist;
    }

    class ViewHolder{
        TextView name;
        TextView price;
        CheckBox checkBox;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list!=null?list.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * convertView is always replaced by a freshly inflated row, so no view state or listener
     * carries over between rows.
     */
    public View getView(final int position, View convertView, ViewGroup parent){
       final BYHShopTypeData shopTypeData = (BYHShopTypeData) getItem(position);
        convertView= LayoutInflater.from(context).inflate(R.layout.item_shoptype,null);
        final TextView name=(TextView)convertView.findViewById(R.id.item_shoptype_txt);
        final TextView price=(TextView)convertView.findViewById(R.id.item_shop_price);
        final CheckBox checkBox=(CheckBox)convertView.findViewById(R.id.item_shoptype_checkbox);
        name.setText(list.get(position).getName());
        checkBox.setChecked(shopTypeData.isChecked());
        // The price line is filled only for items already checked; otherwise its text comes from
        // the layout.
        if(shopTypeData.isChecked()){
            price.setText("技能价格：" + shopTypeData.getPrice() + "元");
            }
        // Ten parent ids each map to a fixed name color, and any other id keeps the layout's
        // color. getPid must not return null here, since equals is called on it.
        if(list.get(position).getPid().equals("50")){
            name.setTextColor(Color.parseColor("#fb9c6d"));
        }else if(list.get(position).getPid().equals("51")){
            name.setTextColor(Color.parseColor("#fbb217"));
        }else if(list.get(position).getPid().equals("52")){
            name.setTextColor(Color.parseColor("#608f9f"));
        }else if(list.get(position).getPid().equals("53")){
            name.setTextColor(Color.parseColor("#764d39"));
        }else if(list.get(position).getPid().equals("54")){
            name.setTextColor(Color.parseColor("#b3d66e"));
        }else if(list.get(position).getPid().equals("55")){
            name.setTextColor(Color.parseColor("#390d31"));
        }else if(list.get(position).getPid().equals("56")){
            name.setTextColor(Color.parseColor("#8abeb2"));
        }else if(list.get(position).getPid().equals("57")){
            name.setTextColor(Color.parseColor("#e6b33e"));
        }else if(list.get(position).getPid().equals("60")){
            name.setTextColor(Color.parseColor("#6bc235"));
        }else if(list.get(position).getPid().equals("61")){
            name.setTextColor(Color.parseColor("#458994"));
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The item's state, not the checkbox's own state, decides the branch; the box is
                // then set to match it explicitly.
                if(!shopTypeData.isChecked()){
                   shopTypeData.setChecked(true);
                    checkBox.setChecked(true);
                    //对话框获取用户输入价格
                    final EditText et = new EditText(context);
                    // The number input class limits the keyboard to digits.
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    new AlertDialog.Builder(context).setTitle("输入价格")
                            .setView(et)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String input1 = et.getText().toString();
                                    // Empty input falls back to a price of 29. Otherwise the typed
                                    // digits are stored as the price string, for example "45"
                                    // shows as 45 yuan.
                                    if(input1.equals("")){
                                        //如果用户一个数字都不输入
                                        price.setVisibility(View.VISIBLE);
                                        price.setText("技能价格：29元");
                                        shopTypeData.setPrice("29");
                                    }else{
                                        price.setVisibility(View.VISIBLE);
                                        price.setText("技能价格："+input1+"元");
                                        shopTypeData.setPrice(input1);
                                    }
                                    // The item is added only on confirm, and it stays checked
                                    // because confirming does not trigger the cancel listener.
                                    shoptypelist.add(shopTypeData);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                // Back or a touch outside cancels the dialog and reverts the
                                // check, so an item never enters the selection without a price.
                                public void onCancel(DialogInterface dialog) {
                                    shopTypeData.setChecked(false);
                                    checkBox.setChecked(false);
                                }
                            }).show();

                }else {
                    shopTypeData.setChecked(false);
                    checkBox.setChecked(false);
                    price.setVisibility(View.INVISIBLE);
                    // Removes by equality; an item that was checked in the data but never
                    // confirmed here is simply not found.
                    shoptypelist.remove(shopTypeData);
                }
            }
        });



        return convertView;
    }
}
