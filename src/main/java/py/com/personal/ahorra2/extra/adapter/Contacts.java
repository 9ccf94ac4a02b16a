/*
 * Backs a list of friends who can be challenged, with one row per AvailableFriend showing its
 * name, its maximum level and a checkbox image. The chosen friend is kept in the shared
 * Singleton.availableFriendHolder. getView reads it to decide which row is drawn checked, and the
 * row click handler replaces it and calls ChoiceContactActivity.enableBtnJugar. Rows are inflated
 * only when none is offered for reuse, and their widgets are cached in a Holder kept as the view's
 * tag.
 */
package py.com.personal.ahorra2.extra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.game.multiplayer.ChoiceContactActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.gson.multilevel.localfriendlist.response.AvailableFriend;

public class Contacts extends BaseAdapter{
	private static final String TAG = "adapter.Contacts";
	/**
	 * Holds one row's widgets plus the friend last bound to that row; the same class also serves
	 * as the selection record stored in Singleton.
	 */
	public static class Holder{
		public TextView textview_contact_name;
		public TextView level_label;
		public ImageView checkbox;
		public RelativeLayout rowContainer;
		public AvailableFriend data;
	}
	/**
	 * The friends to show, kept as the list passed in; its size is the row count.
	 */
	private final List<AvailableFriend> data;
	private final Activity activity;
	private final LayoutInflater inflater;
	public Contacts(Activity context, List<AvailableFriend> datos) {
        data = datos;
        this.activity = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return data.size(); 
    }
    @Override
    public Object getItem(int position) {
        return position; 
    }
    @Override
    public long getItemId(int position) {
        return position; 
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {    
        View vi=convertView;
        Holder holder = new Holder();
        
        if(convertView==null){
            vi = inflater.inflate(R.layout.row_contact, null);
            holder.textview_contact_name = (TextView) vi.findViewById(R.id.textview_contact_name);
            holder.rowContainer = (RelativeLayout) vi.findViewById(R.id.rowContainer);
            holder.checkbox = (ImageView) vi.findViewById(R.id.checkbox);
            holder.level_label = (TextView) vi.findViewById(R.id.level_label);
            vi.setTag(holder);
        }else{ 
        	holder = (Holder)vi.getTag();
        }
        // A position past the end of the list throws IndexOutOfBoundsException.
        holder.data = data.get(position);
        
        // Only the row that shows the selected friend is drawn checked, and its checkbox is the one
        // that the next selection clears.
        boolean selected = Singleton.availableFriendHolder!=null && Singleton.availableFriendHolder.data==holder.data;
        // The match is by reference (==), so a friend list rebuilt from new objects shows no
        // checked row even when an equal friend was chosen.
        if(selected)
        	Singleton.availableFriendHolder.checkbox = holder.checkbox;
        holder.checkbox.setImageResource(selected ? R.drawable.check_1 : R.drawable.check_0);
        holder.textview_contact_name.setText(data.get(position).getNombre());
        // For a maximum level of 5 this reads "Nivel máximo: 5".
        holder.level_label.setText("Nivel máximo: "+ data.get(position).getMaxLevel());
        
        final Holder finalHolder = holder;
        // The listener is replaced on every bind and captures this holder. A recycled row reuses
        // the holder, so the selection keeps a holder of its own with the friend picked.
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The play button is enabled on every click, including a click on the row that is
				// already checked.
				ChoiceContactActivity.enableBtnJugar();
				// The previously checked image is cleared before the new selection is recorded, so
				// only one row appears checked.
				if(Singleton.availableFriendHolder!=null)
					Singleton.availableFriendHolder.checkbox
						.setImageResource(R.drawable.check_0);
				Singleton.availableFriendHolder = new Holder();
				Singleton.availableFriendHolder.data = finalHolder.data;
				Singleton.availableFriendHolder.checkbox = finalHolder.checkbox;
				// The clicked row is drawn checked at once, without waiting for the list to
				// rebind.
				finalHolder.checkbox.setImageResource(R.drawable.check_1);
			}
		});
        return vi;
    }
}
