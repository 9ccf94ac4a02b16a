/*
 * Backs the level picker, one box per Level. Each box shows its number on a color from
 * personal_colors, either a lock or a clickable overlay, a checkbox, and up to three stars.
 * Whether a level is open depends on shared Singleton state: the opponent is
 * Singleton.RETO.randomUser when that is set, otherwise the friend in
 * Singleton.availableFriendHolder, and an opponent limits the open levels to its maximum level.
 * Clicking an open box stores its position in Singleton.current_level and moves the checked image
 * from Singleton.oldHolder to that box. Singleton.singlegame must hold a Levelgame for every
 * position shown.
 */
package py.com.personal.ahorra2.extra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.gson.game.Level;
import py.com.personal.ahorra2.extra.gson.game.Levelgame;
import py.com.personal.ahorra2.extra.gson.multilevel.localfriendlist.response.AvailableFriend;

public class Levels extends BaseAdapter{
	private static final String TAG = "adapter.Levels";
	/**
	 * Holds one box's widgets plus the Level last bound to it; Singleton.oldHolder keeps one of
	 * these so its checkbox can be cleared later.
	 */
	public static class Holder{
		public TextView level_number;
		public ImageView candado;
		public LinearLayout btn_overlay;
		public ImageView checkbox;
		private ImageView star_1;
		private ImageView star_2;
		private ImageView star_3;
		public Level row;
	}
	private final List<Level> data;
	private final Activity activity;
	private final LayoutInflater inflater;
	private Holder current_holder;
	public Levels(Activity activity, List<Level> datos) {
        data = datos;
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(final int position, View convertView, ViewGroup parent) {    
        View vi=convertView;
        Holder holder = new Holder();
        // The color array is read on every bind and indexed directly by position, so it needs at
        // least as many colors as there are levels shown.
        int[] PersonalRainbow = activity.getResources().getIntArray(R.array.personal_colors);
        
        //inicializo las vistas
        if(convertView==null){
            vi = inflater.inflate(R.layout.level_box, null);
            holder.level_number = (TextView) vi.findViewById(R.id.level_number); // numero
            holder.star_1 = (ImageView) vi.findViewById(R.id.star_1);
            holder.star_2 = (ImageView) vi.findViewById(R.id.star_2);
            holder.star_3 = (ImageView) vi.findViewById(R.id.star_3);
            holder.candado = (ImageView) vi.findViewById(R.id.candado);
            holder.btn_overlay = (LinearLayout) vi.findViewById(R.id.btn_overlay);
            holder.checkbox = (ImageView) vi.findViewById(R.id.checkbox);
            vi.setTag(holder);
        }else{ 
        	holder = (Holder)vi.getTag();
        }
        
        // Levelgame entries are paired with Levels by list position, not by level number.
        final List<Levelgame> singlegame = Singleton.singlegame.getSinglegame();
        final Levelgame levelgame = singlegame.get(position);
        
        holder.row = data.get(position);
        holder.level_number.setText(String.valueOf(holder.row.getNumero()));
        holder.level_number.setBackgroundColor(PersonalRainbow[position]);
        
        final Holder finalHolder = holder;
        // Only the picked level's box is drawn checked, and its checkbox is the one that the next
        // pick clears.
        boolean picked = position==Singleton.current_level;
        if(picked)
        	Singleton.oldHolder = holder;
        holder.checkbox.setImageResource(picked ? R.drawable.check_1 : R.drawable.check_0);
        AvailableFriend retado = null;
        
        // A random opponent takes precedence over a chosen friend; when neither is set, retado
        // stays null.
        if(Singleton.RETO.randomUser!=null){
        	retado = Singleton.RETO.randomUser;
        }else if(Singleton.availableFriendHolder!=null)
        	retado = Singleton.availableFriendHolder.data;
        
        // A box is open if it is at position 0 whatever its enabled flag, or if it is enabled and
        // there is no opponent, or if it is enabled and its zero-based position is below the
        // opponent's maximum level. For example, a maximum level of 3 opens positions 0 to 2.
        if( 
        		position==0 || 
        		( retado==null && holder.row.getHabilitado() ) ||
        		( retado!=null && position <= (retado.getMaxLevel()-1) && holder.row.getHabilitado() ) ){
        	// Open boxes show the overlay and hide the lock. Locked boxes show the lock, and with
        	// the overlay gone they receive no clicks.
        	holder.btn_overlay.setVisibility(View.VISIBLE);
        	holder.candado.setVisibility(View.GONE);
        }else{
        	holder.btn_overlay.setVisibility(View.GONE);
        	holder.candado.setVisibility(View.VISIBLE);
        }
        	
        
        // The listener is set on every bind, whether the box is open or not, and it captures this
        // bind's position and holder.
        holder.btn_overlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getView compares current_level with each position to decide which box is drawn
				// checked, so this stored value drives later redraws.
				Singleton.current_level = position;
				if(Singleton.oldHolder!=null)
					Singleton.oldHolder.checkbox.setImageResource(R.drawable.check_0);
				Singleton.oldHolder = finalHolder;
				finalHolder.checkbox.setImageResource(R.drawable.check_1);
			}
		});
        
        //inicializo las estrellas de cada level
        holder.star_1.setImageResource(R.drawable.ic_dark_star);
        holder.star_2.setImageResource(R.drawable.ic_dark_star);
        holder.star_3.setImageResource(R.drawable.ic_dark_star);
        // Stars light only for a level that has at least one question and passes the same open
        // test as the overlay; otherwise all three stay dark.
        if((levelgame.getPreguntas().size() > 0) && 
        		( position==0 || 
        				(retado==null && holder.row.getHabilitado()) 
        				||
        			( retado!=null && position <= (retado.getMaxLevel()-1) && holder.row.getHabilitado() )
        		)
        	){
        	// Lights that many stars from the left; for example, 2 whitens star_1 and star_2. A
        	// count of 0 or any other value keeps all three dark.
        	switch (holder.row.getStars()) {
				case 1:
					holder.star_1.setImageResource(R.drawable.estrella_blanca);
					break;
				case 2:
					holder.star_1.setImageResource(R.drawable.estrella_blanca);
					holder.star_2.setImageResource(R.drawable.estrella_blanca);
					break;
				case 3:
					holder.star_1.setImageResource(R.drawable.estrella_blanca);
					holder.star_2.setImageResource(R.drawable.estrella_blanca);
					holder.star_3.setImageResource(R.drawable.estrella_blanca);
					break;
				default:
					break;
			}
        }
        
        return vi;
    }
}
