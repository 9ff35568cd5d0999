/*
 * Feeds a RecyclerView from a list of Post items with endless paging. A Post with a non-empty
 * title renders as an item_berita row that opens page_detil_posted on tap, and one with an empty
 * title renders as the lay_proses_loading row. Binding the last position asks the LoadMoreListener
 * for more once, guarded by loading. The caller appends to the same list, which the adapter holds
 * by reference, then calls reset() to refresh and re-arm, or setHasMore(false) to stop paging.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yoh316_dombajc.androidesamsatjateng.model.Post;
import com.example.yoh316_dombajc.androidesamsatjateng.page_detil_posted;

import java.util.List;

import psi.bppd.jateng.sakpole.R;

public class PostedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<Post> items;
    LoadMoreListener loadMoreListener;
    /**
     * Set when onLoadMore is fired and cleared only by reset(), so until then no further load is
     * requested.
     */
    boolean loading = false; //is the adapter already loading the data
    boolean hasMore = true;
    private static final int ITEM = 0;
    private static final int PROGRESS = 1;
    Context context;

    public PostedAdapter(Context context, List<Post> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // title must not be null, because an empty string is what marks the loading placeholder.
        return (items.get(position).title.length()>0) ? ITEM : PROGRESS;
    }

    /**
     * With 10 items, binding position 9 meets position >= 9. If hasMore is true, no load is
     * pending and a listener is set, onLoadMore runs once before the row is bound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //If the current position is the last (based on the current page size),
        //call the listener to function to load
        if (position >= getItemCount() - 1 && hasMore && !loading && loadMoreListener != null) {
            //Set loading to true, so we don't get multiple request at the same time
            loading = true;
            //Call the overriden onLoadMore() function
            loadMoreListener.onLoadMore();
        }
        if(getItemViewType(position) == ITEM){
            ((ItemViewHolder)holder).bind(items.get(position));
        }
        // The click reads items.get(position) at tap time and passes idPosted as a string under
        // "SEND_ID", so idPosted must be non-null.
        if(getItemViewType(position) == ITEM) holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, page_detil_posted.class);
                intent.putExtra("SEND_ID", items.get(position).idPosted.toString());
                context.startActivity(intent);
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // viewType comes from getItemViewType, so ITEM inflates the article row and any other
        // value inflates the loading row.
        return (viewType == ITEM) ?
                new ItemViewHolder(inflater.inflate(R.layout.item_berita, parent, false)) :
                new LoadingViewHolder(inflater.inflate(R.layout.lay_proses_loading, parent, false));
    }

    /**
     * Call this after each page is appended: it refreshes every row and allows the next
     * onLoadMore.
     */
    public void reset() {
        notifyDataSetChanged();
        loading = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView, postedView;

        public ItemViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.r_item_judul);
            descriptionView = (TextView) v.findViewById(R.id.r_item_description);
            postedView = (TextView) v.findViewById(R.id.r_item_posted);
        }

        void bind(Post item) {
            titleView.setText(item.title);
            descriptionView.setText(item.descPosted);
            postedView.setText(item.posted);
        }

    }
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
