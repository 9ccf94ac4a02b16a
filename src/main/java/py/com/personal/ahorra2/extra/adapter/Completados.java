/*
 * Backs a list of finished challenges. For each Completado entry it fills one row with the two
 * players' names, a level label, a won or lost marker per side and up to three lit stars per side.
 * getView inflates row_desafios_completados only when the list offers no view to reuse, caches the
 * widgets in a Holder stored as the view's tag, and then rebinds the row from the entry at that
 * position. The constructor keeps the list it is given, so getCount and getView read that list as
 * it currently stands.
 */
package py.com.personal.ahorra2.extra.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.extra.gson.multilevel.completados.Completado;

public class Completados extends BaseAdapter{
	private static final String TAG = "adapter.Completados";
	/**
	 * Caches one row's widget lookups so a reused row skips findViewById; data holds the entry
	 * most recently bound to that row.
	 */
	public static class Holder{
		public TextView user_name_a;
		public TextView user_name_b;
		public TextView nivel_desc;
		public ImageView start_a1;
		public ImageView start_a2;
		public ImageView start_a3;
		public ImageView start_b1;
		public ImageView start_b2;
		public ImageView start_b3;
		public ImageView reto_gano_1;
		public ImageView reto_gano_2;
		public ImageView reto_perdio_1;
		public ImageView reto_perdio_2;
		public Completado data;
	}
	/**
	 * Entries backing the rows, in display order; its size is the row count.
	 */
	private final List<Completado> data;
	private final Activity activity;
	private final LayoutInflater inflater;
	/**
	 * The inflater is taken once from the activity's system services and reused for every row.
	 */
	public Completados(Activity context, List<Completado> datos) {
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
        
        // A null convertView means there is no row to recycle, so a fresh one is inflated and its
        // widgets are looked up once; otherwise the Holder saved in the tag at inflation is
        // reused.
        if(convertView==null){
            vi = inflater.inflate(R.layout.row_desafios_completados, null);
            holder.user_name_a = (TextView) vi.findViewById(R.id.user_name_a);
            holder.user_name_b = (TextView) vi.findViewById(R.id.user_name_b);
            holder.nivel_desc = (TextView) vi.findViewById(R.id.nivel_desc);
            
            holder.start_a1 = (ImageView) vi.findViewById(R.id.start_a1);
            holder.start_a2 = (ImageView) vi.findViewById(R.id.start_a2);
            holder.start_a3 = (ImageView) vi.findViewById(R.id.start_a3);
            
            holder.start_b1 = (ImageView) vi.findViewById(R.id.start_b1);
            holder.start_b2 = (ImageView) vi.findViewById(R.id.start_b2);
            holder.start_b3 = (ImageView) vi.findViewById(R.id.start_b3);
            
            holder.reto_gano_1 = (ImageView) vi.findViewById(R.id.reto_gano_1);
            holder.reto_gano_2 = (ImageView) vi.findViewById(R.id.reto_gano_2);
            holder.reto_perdio_1 = (ImageView) vi.findViewById(R.id.reto_perdio_1);
            holder.reto_perdio_2 = (ImageView) vi.findViewById(R.id.reto_perdio_2);
            
            vi.setTag(holder);
        }else{ 
        	holder = (Holder)vi.getTag();
        }
        // The entry is fetched by position on every call, for fresh and recycled rows alike; a
        // position past the end of the list throws IndexOutOfBoundsException.
        holder.data = data.get(position);
        // Logs the entry's toString at info level for every row bound.
        Log.i(TAG,"rowData: "+holder.data.toString());
        holder.user_name_a.setText(holder.data.getNombreProponente());
        holder.user_name_b.setText(holder.data.getNombreDesafiado());
        
        // For a level of 4 the label reads "Nivel 4".
        holder.nivel_desc.setText("Nivel "+holder.data.getLevel());
        
      //ganador
        if(holder.data.getGanadorNombre().equals(holder.data.getNombreProponente())){
        	holder.reto_gano_1.setVisibility(View.VISIBLE);
        	holder.reto_perdio_1.setVisibility(View.INVISIBLE);
        	holder.reto_gano_2.setVisibility(View.INVISIBLE);
        	holder.reto_perdio_2.setVisibility(View.VISIBLE);
        }
        // This test is independent of the one above. If the winner's name equals both players'
        // names, this block runs last and the challenged player's side is the one shown as winner.
        if(holder.data.getGanadorNombre().equals(holder.data.getNombreDesafiado())){
        	holder.reto_gano_2.setVisibility(View.VISIBLE);
        	holder.reto_perdio_2.setVisibility(View.INVISIBLE);
        	holder.reto_gano_1.setVisibility(View.INVISIBLE);
        	holder.reto_perdio_1.setVisibility(View.VISIBLE);
        }
        
        //nro de estrellas
        switch (holder.data.getStarsProponente()) {
			// Each count from 1 to 3 lights that many of the proponent's stars from the left; for
			// example, 2 gives active, active, inactive.
			case 1:
				holder.start_a1.setImageResource(R.drawable.star_big_active);
				holder.start_a2.setImageResource(R.drawable.star_big_inactive);
				holder.start_a3.setImageResource(R.drawable.star_big_inactive);
				break;
			case 2:
				holder.start_a1.setImageResource(R.drawable.star_big_active);
				holder.start_a2.setImageResource(R.drawable.star_big_active);
				holder.start_a3.setImageResource(R.drawable.star_big_inactive);
				break;
			case 3:
				holder.start_a1.setImageResource(R.drawable.star_big_active);
				holder.start_a2.setImageResource(R.drawable.star_big_active);
				holder.start_a3.setImageResource(R.drawable.star_big_active);
				break;
			// Any other count, such as 0, a negative value or more than 3, leaves all three stars
			// inactive.
			default:
				holder.start_a1.setImageResource(R.drawable.star_big_inactive);
				holder.start_a2.setImageResource(R.drawable.star_big_inactive);
				holder.start_a3.setImageResource(R.drawable.star_big_inactive);
				break;
		}
        
        // The same mapping applies to the challenged player's stars in the b widgets.
        switch (holder.data.getStarsDesafiado()) {
			case 1:
				holder.start_b1.setImageResource(R.drawable.star_big_active);
				holder.start_b2.setImageResource(R.drawable.star_big_inactive);
				holder.start_b3.setImageResource(R.drawable.star_big_inactive);
				break;
			case 2:
				holder.start_b1.setImageResource(R.drawable.star_big_active);
				holder.start_b2.setImageResource(R.drawable.star_big_active);
				holder.start_b3.setImageResource(R.drawable.star_big_inactive);
				break;
			case 3:
				holder.start_b1.setImageResource(R.drawable.star_big_active);
				holder.start_b2.setImageResource(R.drawable.star_big_active);
				holder.start_b3.setImageResource(R.drawable.star_big_active);
				break;
			default:
				holder.start_b1.setImageResource(R.drawable.star_big_inactive);
				holder.start_b2.setImageResource(R.drawable.star_big_inactive);
				holder.start_b3.setImageResource(R.drawable.star_big_inactive);
				break;
		}
		
        // Returns either the recycled row or the newly inflated one, now bound to this position.
        return vi;
    }
}
