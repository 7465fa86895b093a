/*
 * Shows Item records as rows of the itemlist layout: an icon that UI_Methods.itemIcon picks from
 * the item's name, the item's description and its number. A tap anywhere on the itembar layout
 * sends the item's name, not its position, to the OutListener registered through setListener. Two
 * items that share a name therefore look the same to the listener. The list passed in is used
 * directly and must be non-null, since getItemCount reads its size.
 */
package cynonia.anotherplanet.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.litepal.Item;
import cynonia.anotherplanet.system.UI_Methods;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder>{

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iview;
        TextView idescription;
        TextView inumber;
        LinearLayout itembar;
        public ViewHolder(View view){
            super(view);
            iview = view.findViewById(R.id.iview);
            // The id spelling idescrpition has to match the itemlist layout as it is written
            // there.
            idescription = view.findViewById(R.id.idescrpition);
            inumber = view.findViewById(R.id.inumber);
            itembar = view.findViewById(R.id.itembar);
        }
    }

    private List<Item> mItemlist;
    public ItemAdapter(List<Item> ItemlistList){
        mItemlist = ItemlistList;

    }

    @NonNull
    @Override
    public ItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemAdapter.ViewHolder holder, int position) {
        final Item item = mItemlist.get(position);
        holder.iview.setImageResource(UI_Methods.itemIcon(item.getName()));
        holder.idescription.setText(item.getDescription());
        holder.inumber.setText(item.getNumber());
        // The click target is the whole itembar, not just the icon. listener is read when the tap
        // happens, so setListener may come after binding but must come before any tap.
        holder.itembar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item.getName());
            }
        });
    }

    private OutListener listener;
    public void setListener(OutListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {return mItemlist.size();}
}
