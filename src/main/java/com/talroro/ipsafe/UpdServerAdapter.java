/*
 * RecyclerView adapter that shows a flag image and a name for each ServerData in the list it is
 * given. A tap on a row is reported as the row's adapter position to the listener set through
 * SetOnItemClick. Each holder copies the listener when it is created, so SetOnItemClick must be
 * called before the RecyclerView creates its first holders.
 */
package com.talroro.ipsafe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class UpdServerAdapter extends RecyclerView.Adapter<UpdServerAdapter.RecViewHolder> {
    /**
     * Held by reference, so a position from a click indexes the caller's own list.
     */
    List<ServerData> list;
    OnitemClicklistner mlistner;


    interface  OnitemClicklistner
    {
        void onitemclick(int position);
    }

    void SetOnItemClick(OnitemClicklistner listener){
        this.mlistner = listener;
    }


    public UpdServerAdapter(List<ServerData> list) {
        this.list = list;

    }

    @NonNull
    @Override
    public RecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upd_serverlist, parent, false);
        // The current listener is passed in here; changing mlistner later doesn't reach holders
        // that already exist.
        return new RecViewHolder(view,mlistner);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewHolder holder, int position) {
        // The flag is used as a drawable resource id, and the name as the label text.
        holder.country_Flag.setImageResource(list.get(position).get_flag_contry());
        holder.country_name.setText(list.get(position).get_contryName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class RecViewHolder extends RecyclerView.ViewHolder
    {
        TextView country_name;
        ImageView country_Flag;


        public RecViewHolder( View itemView, final OnitemClicklistner listner) {
            super(itemView);

            country_name = itemView.findViewById(R.id.mytxt);
            country_Flag = itemView.findViewById(R.id.myimg);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listner != null)
                    {
                        // The position is read at tap time instead of being stored at bind time,
                        // so it stays correct after items move.
                        int position = getAdapterPosition();
                        // NO_POSITION (-1) comes back while the holder is detached or its item is
                        // being removed; without this check the listener would index the list with
                        // -1.
                        if (position != RecyclerView.NO_POSITION)
                        {
                            listner.onitemclick(position);
                        }

                    }


                }
            });


        }
    }

}
