/*
 * Binds a list of names to centred text rows and keeps one selected index, which is highlighted on
 * bind. A click asks the listener first; unless it returns true, the clicked position becomes the
 * selection and every row is rebound.
 */
package com.evnonix.family.qupai.editor;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The row of effect assets (by name) in the editor; the selected one is highlighted.
 */
public final class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.Holder> {

    public interface OnItemClickListener {
        /** Returns true when the click is handled, so the adapter does not select the item. */
        boolean onItemClick(AssetListAdapter adapter, int position);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    private final List<String> names;
    private OnItemClickListener listener;
    /**
     * Starts at 0, so the first row is highlighted until setSelected is called.
     */
    private int selected;

    public AssetListAdapter(List<String> names) {
        // The list is held, not copied; getItemCount and binding read it directly.
        this.names = names;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 16 dp converted to pixels for the current screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(names.get(position));
        holder.name.setTextColor(position == selected ? 0xFFFFC107 : Color.WHITE);
        holder.name.setOnClickListener(v -> {
            // Read at click time rather than captured at bind, since a bound holder's position can
            // change; NO_POSITION means the row is no longer in the data.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && (listener == null || !listener.onItemClick(this, pos))) {
                setSelected(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
