/*
 * Feeds a RecyclerView with Book rows. Each row inflates the booklist layout and shows one title
 * in a TextView. The adapter keeps the caller's list reference rather than a copy, so the caller
 * has to notify the adapter before changes to that list appear. A tap on a title passes that title
 * string to the OutListener given through setListener.
 */
package cynonia.anotherplanet.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.litepal.Book;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder>{

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView book;
        public ViewHolder(View view){
            super(view);
            book = view.findViewById(R.id.book);
        }
    }

    private List<Book> mBooklist;
    public BookAdapter(List<Book> BooklistList){
        mBooklist = BooklistList;

    }

    @NonNull
    @Override
    public BookAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's size parameters resolve against it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booklist,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookAdapter.ViewHolder holder, int position) {
        final Book book = mBooklist.get(position);
        holder.book.setText(book.getTitle());
        // A new listener is set on every bind, so a recycled holder reports the book it shows now
        // rather than an earlier one. listener is read at tap time, so setListener has to run
        // before the first tap.
        holder.book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    listener.onItemClick(book.getTitle());
            }
        });
    }

    private OutListener listener;
    public void setListener(OutListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {return mBooklist.size();}
}
