/*
 * Fills the app drawer list: each row gets the entry's label, an icon loaded through a custom
 * Picasso request, and a marker shown only for hidden entries. Taps and long presses are passed to
 * MainActivity. The Activity given to the constructor must be a MainActivity, since every listener
 * casts to it. Each tap also raises that activity's count and saves it under adCount.
 */
package com.selritor.samsung.launcher.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.iconhandler.SectionAppIconHandler;
import com.selritor.samsung.launcher.model.AppEntry;
import com.s9launcher.galaxy.s10.launcher.R;

import java.util.ArrayList;

/**
 * Lists AppEntry rows. Icons come from a SectionAppIconHandler that this adapter registers on its
 * own Picasso instance, built over the same list.
 */
public class DrawerAppListAdapter extends RecyclerView.Adapter<DrawerAppListAdapter.AppViewHolder> {
    private Activity mContext;
    private ArrayList<AppEntry> appsList;
    private Picasso mPicasso;
    /**
     * builder is an instance field, so it is always null when the constructor runs. Each adapter
     * therefore builds its own Picasso with exactly one SectionAppIconHandler.
     */
    private Picasso.Builder builder = null;

    public DrawerAppListAdapter(Activity context, ArrayList<AppEntry> appsList) {
        this.mContext = context;
        this.appsList = appsList;
        if (builder == null)
            builder = new Picasso.Builder(context);
        builder.addRequestHandler(new SectionAppIconHandler(context, appsList));
        mPicasso = builder.build();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mContext.getLayoutInflater().inflate(R.layout.drawer_app_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        holder.tv_app_name.setText(appsList.get(position).label);

        // The icon key is label followed directly by pkg, e.g. label "Mail" and pkg "a.b" give
        // "Maila.b". getUri turns that key into the URI loaded by mPicasso, which carries the
        // handler registered in the constructor.
        mPicasso.load(SectionAppIconHandler.getUri(appsList.get(position).label + appsList.get(position).pkg)).into(holder.iv_icon);


        // INVISIBLE rather than GONE keeps the marker's space reserved when the entry is not
        // hidden.
        holder.iv_hidden_icon.setVisibility(appsList.get(position).isHidden ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).listClickListener(holder.getAdapterPosition());
                ((MainActivity) mContext).count++;
                ((MainActivity) mContext).editor.putInt("adCount", ((MainActivity) mContext).count);
                ((MainActivity) mContext).editor.apply();
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((MainActivity) mContext).listLongClickShowPopup(v, appsList.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                // Returning true consumes the long press, so the touch's end does not also
                // launch the app.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon, iv_hidden_icon;
        TextView tv_app_name;

        AppViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
            iv_hidden_icon = itemView.findViewById(R.id.iv_hidden_icon);
        }
    }


}
