/*
 * Binds Friend records to rows of the friendlist layout. Each row shows the friend's name, plus a
 * friendship text and a photo background that are both looked up through UI_Methods from the
 * friend's data. The Handler given to the constructor is kept and passed, with the friend's name,
 * to Web.messageCheck when the row's send view is tapped. Unlike the other adapters here, it takes
 * no OutListener.
 */
package cynonia.anotherplanet.adapter;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.litepal.Friend;
import cynonia.anotherplanet.system.UI_Methods;
import cynonia.anotherplanet.web.Web;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder>{

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView friendship;
        TextView name;
        TextView photo;
        TextView send;
        public ViewHolder(View view){
            super(view);
            name = view.findViewById(R.id.fname);
            photo = view.findViewById(R.id.fphoto);
            send = view.findViewById(R.id.fsend);
            friendship = view.findViewById(R.id.ffriendship);
        }
    }

    /**
     * Held only so it can be handed to Web.messageCheck; the adapter itself never posts to it.
     */
    private Handler mhandler;
    private List<Friend> mFriendlist;
    public FriendAdapter(List<Friend> FriendlistList,Handler handler){
        mFriendlist = FriendlistList;
        mhandler = handler;
    }

    @NonNull
    @Override
    public FriendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friendlist,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendAdapter.ViewHolder holder, int position) {
        final Friend friend = mFriendlist.get(position);
        holder.name.setText(friend.getFriend());
        holder.friendship.setText(UI_Methods.friendship(friend.getFriendship()));
        // UI_Methods.photo picks a resource id from the friend's name, and that id is set as the
        // background of a TextView rather than loaded into an image view.
        holder.photo.setBackgroundResource(UI_Methods.photo(friend.getFriend()));
        // The listener is replaced on each bind, so a recycled row sends for the friend now at
        // this position.
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Web.messageCheck(friend.getFriend(),mhandler);
            }
        });
    }

    @Override
    public int getItemCount() {return mFriendlist.size();}
}
