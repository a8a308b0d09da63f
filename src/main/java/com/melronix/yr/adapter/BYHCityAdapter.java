/*
 * Fills each row of a city list with the display text of its item. The row layout and row handling
 * come from the BYHContactListAdapter base class.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.citylist.widget.BYHContactItemInterface;
import com.melronix.yr.citylist.widget.BYHContactListAdapter;

import java.util.List;

public class BYHCityAdapter extends BYHContactListAdapter
{

    
    public BYHCityAdapter(Context _context, int _resource, List<BYHContactItemInterface> _items)
    {
        super(_context, _resource, _items);
    }

    @Override
    public void populateDataForRow(View parentView, BYHContactItemInterface item, int position)
    {
        // The city name view is looked up inside the infoRowContainer child, so the row layout
        // must contain that container.
        View infoRowContainer = parentView.findViewById(R.id.infoRowContainer);
        TextView cityNameView = (TextView)infoRowContainer.findViewById(R.id.cityName);
        cityNameView.setText(item.getDisplayInfo());
    }

    
 
}
