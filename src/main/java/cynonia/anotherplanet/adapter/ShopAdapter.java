/*
 * Lists Item records for a shop screen using the shoplist layout, showing an icon from
 * UI_Methods.itemIcon, a description, a price and an action button. The type string fixed at
 * construction sets the button style for every row. Exactly "sell" gives the sell label on the
 * sealed background in brown; any other value gives the buy label on the border background in
 * white. A tap on the button passes the item's name to the OutListener from setListener, and that
 * listener decides what happens next.
 */
package cynonia.anotherplanet.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.litepal.Item;
import cynonia.anotherplanet.system.UI_Methods;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder>{

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView item;
        TextView description;
        TextView price;
        TextView buy;
        public ViewHolder(View view){
            super(view);
            item = view.findViewById(R.id.item);
            description = view.findViewById(R.id.descrpition);
            price = view.findViewById(R.id.price);
            buy = view.findViewById(R.id.buy);
        }
    }

    /**
     * Compared with equals on every bind, so it must be non-null. The match is case-sensitive, so
     * "Sell" falls into the buy branch.
     */
    private String mType;
    private List<Item> mItemlist;
    public ShopAdapter(String type,List<Item> ItemlistList){
        mType = type;
        mItemlist = ItemlistList;

    }

    @NonNull
    @Override
    public ShopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoplist,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopAdapter.ViewHolder holder, int position) {
        final Item item = mItemlist.get(position);
        holder.item.setImageResource(UI_Methods.itemIcon(item.getName()));
        holder.description.setText(item.getDescription());
        holder.price.setText(item.getPrice());
        // Both branches set the text, background and color. A recycled button therefore never
        // keeps the look of the other mode.
        if (mType.equals("sell")){
            holder.buy.setText("出售");
            holder.buy.setBackgroundResource(R.mipmap.sealed);
            holder.buy.setTextColor(holder.buy.getResources().getColor(R.color.brown));
        }else{
            holder.buy.setText("购买");
            holder.buy.setBackgroundResource(R.mipmap.border);
            holder.buy.setTextColor(holder.buy.getResources().getColor(R.color.white));
        }
        // Only the button reacts to taps, not the rest of the row. listener must be set before the
        // first tap.
        holder.buy.setOnClickListener(new View.OnClickListener() {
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
