/*
 * Backs a list of pending challenges, each row showing two names drawn from an ItemDesafio and the
 * current user. Which name goes on the left and which on the right depends on the item's section:
 * received, sent or active. Rows are inflated only when none is offered for reuse, and their two
 * text views are cached in a Holder kept as the view's tag.
 */
package py.com.personal.ahorra2.extra.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.extra.gson.multilevel.pendientes.response.ItemDesafio;
import py.com.personal.ahorra2.extra.model.User;

public class Pendientes extends BaseAdapter{
	private static final String TAG = "adapter.Pendientes";
	public static class Holder{
		public TextView user_name_a;
		public TextView user_name_b;
		public ItemDesafio data;
	}
	private final List<ItemDesafio> data;
	private final Activity activity;
	private final LayoutInflater inflater;
	public Pendientes(Activity context, List<ItemDesafio> datos) {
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
            vi = inflater.inflate(R.layout.row_desafio, null);
            holder.user_name_a = (TextView) vi.findViewById(R.id.user_name_a);
            holder.user_name_b = (TextView) vi.findViewById(R.id.user_name_b);
            vi.setTag(holder);
        }else{ 
        	holder = (Holder)vi.getTag();
        }
        // A position past the end of the list throws IndexOutOfBoundsException.
        holder.data = data.get(position);
        // Logs each bound entry at info level.
        Log.i(TAG,"rowData: "+holder.data.toString());
        
        // getSection must not return null, because switching on a null enum throws
        // NullPointerException.
        switch (holder.data.getSection()) {
		// For a received challenge the challenged player's name goes on the left and the current
		// user's on the right; a sent challenge puts the current user first.
		case RECIBIDO:
			holder.user_name_a.setText(holder.data.getNombreDesafiado());
			holder.user_name_b.setText(User.getCurrentUser().name);
			break;
		case ENVIADO:
			holder.user_name_a.setText(User.getCurrentUser().name);
			holder.user_name_b.setText(holder.data.getNombreDesafiado());
			break;
		case ACTIVO:
			// For an active challenge the proponent field is compared with the current user's
			// email to decide whether the user appears on the left; getProponente must not return
			// null.
			if(holder.data.getProponente().equals(User.getCurrentUser().email)){
				holder.user_name_a.setText(User.getCurrentUser().name);
				holder.user_name_b.setText(holder.data.getNombreDesafiado());
			}else{
				holder.user_name_a.setText(holder.data.getNombreDesafiado());
				holder.user_name_b.setText(User.getCurrentUser().name);
			}
		default:
			break;
		}

        return vi;
    }
}
